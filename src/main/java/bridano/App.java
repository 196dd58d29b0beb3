/*
 * Starts the MIDlet once: the first startApp stores this instance and a UI for its display in
 * static fields, then shows a form titled bridano with an Exit command. Later startApp calls find
 * ui set and leave the screen alone. Choosing Exit ends the app through PhoneUtils.exitApp.
 */
package bridano;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts; PhoneUtils reaches it and its UI through the static fields.
 */
public class App extends MIDlet implements CommandListener
{
    static App midlet;
    static UI ui;

    protected void startApp() {
        // ui doubles as the started flag, so resuming after pauseApp does not build a second form.
        if (App.ui == null) {
            App.midlet = this;
            App.ui = new UI(Display.getDisplay(this));
            final Form form = new Form("bridano");
            form.addCommand(new Command("Exit", Command.EXIT, 1));
            form.setCommandListener(this);
            App.ui.show(form);
        }
    }
    protected void pauseApp() {
    }
    protected void destroyApp(final boolean unconditional) {
    }
    public void commandAction(final Command command, final Displayable displayable) {
        PhoneUtils.exitApp();
    }
}

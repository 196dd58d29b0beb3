/*
 * Wraps the display and records the last screen passed to show. Calls that set the display
 * directly bypass that record.
 */
package bridano;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The display and the screen it last showed.
 */
final class UI
{
    final Display display;
    private Displayable currentScreen;

    UI(final Display display) {
        this.display = display;
    }
    void show(final Displayable screen) {
        currentScreen = screen;
        display.setCurrent(screen);
    }
    Displayable getCurrentScreen() {
        return currentScreen;
    }
}

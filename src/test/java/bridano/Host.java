/*
 * Boots the emulator once per JVM with no window and App as its MIDlet. Record stores live in
 * memory and files live under target/home. Tests can then poll until a given screen is current.
 */
package bridano;

import java.io.File;

import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/** Starts MicroEmulator without a window, with the App in it, once a JVM. */
final class Host
{
    static final File HOME = new File("target/home").getAbsoluteFile();

    static synchronized void start() {
        if (App.ui != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        System.setProperty("user.home", HOME.getPath());
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--impl", "org.microemu.cldc.file.FileSystem", "bridano.App"});
    }

    /** Display.setCurrent takes effect on the host's event thread: waits for it. */
    static Displayable awaitCurrent(final Displayable expected) throws InterruptedException {
        // Polls at most 50 times at 100 ms, about five seconds, then returns whatever is current,
        // so a caller's assertSame fails instead of hanging.
        for (int i = 0; i < 50 && App.ui.display.getCurrent() != expected; i++) {
            Thread.sleep(100);
        }
        return App.ui.display.getCurrent();
    }
}

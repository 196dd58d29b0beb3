/*
 * Starts the host and checks that, after PhoneUtils.exitApp, the host no longer reports the stored
 * App instance as its current MIDlet.
 */
package bridano;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** In a JVM of its own: after exitApp no test can use the host. */
public class QuitTest
{
    @Test
    public void exitAppEndsTheMidlet() throws Exception {
        Host.start();
        assertSame(App.midlet, MIDletBridge.getCurrentMIDlet());
        PhoneUtils.exitApp();
        assertNotSame(App.midlet, MIDletBridge.getCurrentMIDlet());
    }
}

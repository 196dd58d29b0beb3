/*
 * Drives PhoneUtils against the headless host that Host.start brings up once for the class,
 * covering its screen, URL, platform, memory, parsing, file, download and record helpers. All
 * tests share one running MIDlet and its UI, so exitApp is left to QuitTest.
 */
package bridano;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class PhoneUtilsTest
{
    @BeforeClass
    public static void startHost() {
        Host.start();
    }

    @Test
    public void startShowsTheForm() throws Exception {
        // The current MIDlet is the instance startApp stored, so the host launched App itself.
        assertSame(App.midlet, MIDletBridge.getCurrentMIDlet());
        final Displayable form = App.ui.getCurrentScreen();
        assertSame(form, Host.awaitCurrent(form));
        assertEquals("bridano", form.getTitle());
    }

    @Test
    public void showDisplayBringsTheScreenBack() throws Exception {
        final Displayable form = App.ui.getCurrentScreen();
        final Form other = new Form("other");
        // Setting the display directly leaves UI's record on the form, which showDisplay must
        // bring back after clearDisplay.
        App.ui.display.setCurrent(other);
        Host.awaitCurrent(other);
        PhoneUtils.clearDisplay();
        PhoneUtils.showDisplay();
        assertSame(form, Host.awaitCurrent(form));
    }

    @Test
    public void openUrlAddsHttpOnlyWhereNoSchemeIsGiven() throws Exception {
        final StringBuffer messages = new StringBuffer();
        // openUrl reports to the host's message listeners, and this one collects their text.
        Message.addListener(new MessageListener() {
            public void showMessage(final int level, final String title, final String text, final Throwable t) {
                messages.append(text).append('\n');
            }
        });
        PhoneUtils.openUrl("example.org/a");
        PhoneUtils.openUrl("FILE:///c/x");
        // The host hands messages on from a thread of its own.
        for (int i = 0; i < 50 && messages.indexOf("FILE:///c/x") == -1; i++) {
            Thread.sleep(100);
        }
        assertTrue(messages.indexOf("http://example.org/a") != -1);
        assertTrue(messages.indexOf("FILE:///c/x") != -1);
        assertEquals(-1, messages.indexOf("http://FILE"));
    }

    @Test
    public void identifiesTheHandset() {
        // classExists is true for a class the host provides and false for one that cannot be
        // loaded.
        assertTrue(PhoneUtils.classExists("javax.microedition.lcdui.Form"));
        assertFalse(PhoneUtils.classExists("bridano.Missing"));
        // No property of that name is set on the host: the fallback string is returned.
        assertEquals("_\u0e5b\u090b\u0939sY-hAcKeR\u090b\u0939\u0e5b_", PhoneUtils.getPlatform());
    }

    @Test
    public void reportsMemory() {
        final long free = PhoneUtils.getFreeMemory();
        assertTrue(free > 0);
        assertTrue(free <= PhoneUtils.getTotalMemory());
    }

    @Test
    public void runtimeHelpers() {
        assertEquals(42, PhoneUtils.parseInt("42"));
        // 4294967297 is 2^32 + 1, so the expected 1 shows the parsed value wraps to 32 bits; text
        // that does not parse gives 0.
        assertEquals(1, PhoneUtils.parseInt("4294967297"));
        assertEquals(0, PhoneUtils.parseInt("x"));
        for (int i = 0; i < 100; i++) {
            assertTrue(PhoneUtils.nextRandom() >= 0);
        }
    }

    @Test
    public void browsesThePhonesFiles() throws Exception {
        final StringList list = new StringList();
        // listRoots returns 0 on success and names each root with a trailing slash.
        assertEquals(0, PhoneUtils.listRoots(list));
        assertTrue(list.contains("c/"));
        assertTrue(list.contains("e/"));
        final File c = new File(Host.HOME, ".microemulator/filesystem/c");
        new File(c, "sub").mkdir();
        final OutputStream out = new FileOutputStream(new File(c, "a.txt"));
        out.write("hello".getBytes());
        out.close();
        // A size of 2 means listing replaces the roots left in the list rather than appending, and
        // directories carry a trailing slash.
        assertEquals(0, PhoneUtils.listDirectory("c/", list));
        assertEquals(2, list.size());
        assertTrue(list.contains("a.txt"));
        assertTrue(list.contains("sub/"));
        // The size is the byte count, 5 for hello.
        assertEquals(5, PhoneUtils.fileSize2("c/a.txt"));
        // A missing directory and an empty path both give -1.
        assertEquals(-1, PhoneUtils.listDirectory("c/missing/", list));
        assertEquals(-1, PhoneUtils.fileSize2(""));
    }

    @Test
    public void downloadsDataOfAKnownLength() throws Exception {
        final byte[] body = {1, 2, 3, 4};
        // Port 0 lets the system pick a free port, read back from the server's address.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data", new HttpHandler() {
            public void handle(final HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            final String url = "http://127.0.0.1:" + server.getAddress().getPort();
            assertArrayEquals(body, PhoneUtils.downloadData(url + "/data").data);
            // No context matches /missing, so the server answers 404 and downloadData returns
            // null.
            assertNull(PhoneUtils.downloadData(url + "/missing"));
        }
        finally {
            server.stop(0);
        }
    }

    @Test
    public void keepsTheLatestRecord() {
        PhoneUtils.saveRecord("prefs", new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, PhoneUtils.loadRecord("prefs"));
        // After a second save under the same name, loading returns only the latest bytes; an
        // unknown name loads as null.
        PhoneUtils.saveRecord("prefs", new byte[] {4});
        assertArrayEquals(new byte[] {4}, PhoneUtils.loadRecord("prefs"));
        assertNull(PhoneUtils.loadRecord("never"));
    }
}

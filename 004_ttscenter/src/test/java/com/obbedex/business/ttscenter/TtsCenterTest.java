/*
 * Starts the local HTTP servers from StubServers and then the TTS centre on port 10040, and calls
 * it over Ice as the phone line does. Voice rows in t_tts_voice are looked up by id or by text, or
 * queued by tts() and by direct inserts. The centre's timer later fills voice_url and sets nstate
 * to 1. The tests poll the database for that and then fetch the WAV over HTTP.
 */
package com.obbedex.business.ttscenter;

import com.my.test.AppProcess;
import com.obbedex.business.ttscenter.app.TtsCenterApp;
import com.obbedex.business.ttscenter.zeroc.ttscenter.ITtsCenterByICEServicePrx;
import com.obbedex.stubs.StubServers;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.Util;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The TTS centre run as its README command runs it, called over Ice as the phone line would.
 */
public class TtsCenterTest {
    private static final int PORT = 10040;
    private static AppProcess app;
    private static Communicator ice;
    private static ITtsCenterByICEServicePrx tts;

    @BeforeClass
    public static void start() throws Exception {
        // StubServers start before the centre process.
        StubServers.start();
        app = AppProcess.start(TtsCenterApp.class, PORT);
        ice = Util.initialize();
        tts = ITtsCenterByICEServicePrx.checkedCast(
                ice.stringToProxy("TtsCenterServie:tcp -h 127.0.0.1 -p " + PORT));
    }

    @AfterClass
    public static void deletingProcStopsIt() throws Exception {
        ice.destroy();
        // Stopping must succeed, and the Ice port must be closed afterwards.
        assertTrue("the centre exits when proc is deleted", app.stopByProc());
        assertFalse(AppProcess.listening(PORT));
    }

    private static String unique(String text) {
        // A nanoTime suffix keeps each text new, because lookups are by text and rows stay from
        // earlier runs.
        return text + System.nanoTime();
    }

    @Test
    public void answersTest() {
        assertEquals("test", tts.test());
    }

    @Test
    public void voiceUrlLookUp() throws Exception {
        long withUrl = AppProcess.sql("insert into t_tts_voice (text, voice_url, nstate) values (?, ?, 1)",
                unique("lookup"), "http://127.0.0.1/a.wav");
        long withoutUrl = AppProcess.sql("insert into t_tts_voice (text, nstate) values (?, 0)", unique("pending"));
        assertEquals("http://127.0.0.1/a.wav", tts.getVoiceURL(withUrl));
        // A row with no URL gives an empty string, not null.
        assertEquals("", tts.getVoiceURL(withoutUrl));

        // The batch returns only ids that have a URL. The pending row and id −1 are dropped.
        Map<Long, String> urls = tts.getVoiceURL2(new long[]{withUrl, withoutUrl, -1});
        assertEquals(Map.of(withUrl, "http://127.0.0.1/a.wav"), urls);
        // 101 ids, all zero, give an empty map. Batches are capped at 100 ids here.
        assertTrue("more than 100 ids give nothing", tts.getVoiceURL2(new long[101]).isEmpty());
    }

    @Test
    public void textToExistingVoiceId() throws Exception {
        String text = unique("已有的提示");
        long id = AppProcess.sql("insert into t_tts_voice (text, nstate) values (?, 0)", text);
        // Leading and trailing spaces are ignored when text is matched to a row.
        assertEquals(id, tts.getVoiceId("  " + text + " "));
        // 0 means no row holds that text.
        assertEquals(0, tts.getVoiceId(unique("unknown")));
    }

    @Test
    public void ttsSynthesizesEachTextIntoAWav() throws Exception {
        String first = unique("您好，请稍后");
        String second = unique("送水服务");
        // tts returns a row id straight away, even for an empty text. The leading space is
        // ignored, so getVoiceId(first) finds the same row.
        long firstId = tts.tts(" " + first);
        long secondId = tts.tts(second);
        long emptyId = tts.tts("");
        assertTrue(firstId > 0 && secondId > 0 && emptyId > 0 && firstId != secondId);
        assertEquals("the id comes back for the same text", firstId, tts.getVoiceId(first));

        assertWavAtUrl(waitForVoice(firstId));
        assertWavAtUrl(waitForVoice(secondId));
        assertTrue(tts.getVoiceURL(firstId) != tts.getVoiceURL(secondId));
        List<Object[]> empty = AppProcess.query("select voice_url, nstate from t_tts_voice where id=?", emptyId);
        assertNull("an empty text gives no voice", empty.get(0)[0]);
        // The empty text's row never gets a voice: its URL stays null and its state stays 0.
        assertEquals(0, ((Number) empty.get(0)[1]).intValue());
    }

    @Test
    public void timerSynthesizesPendingRows() throws Exception {
        // A row inserted directly in state 0 with voice_type 0 is enough for the timer to pick it
        // up.
        long id = AppProcess.sql("insert into t_tts_voice (text, create_time, nstate, voice_type) values (?, ?, 0, 0)",
                unique("欢迎致电"), System.currentTimeMillis());
        assertWavAtUrl(waitForVoice(id));
    }

    /** Waits (the timer runs 30 s after start, then each minute) until the row holds a URL in state 1. */
    private static String waitForVoice(long id) throws Exception {
        // 150 s covers the first timer run at 30 s plus two more runs a minute apart.
        long end = System.currentTimeMillis() + 150_000;
        while (System.currentTimeMillis() < end) {
            List<Object[]> rows = AppProcess.query("select voice_url, nstate from t_tts_voice where id=?", id);
            // A row counts as done only when it has a URL and state 1.
            if (rows.get(0)[0] != null && ((Number) rows.get(0)[1]).intValue() == 1) {
                return (String) rows.get(0)[0];
            }
            Thread.sleep(1000);
        }
        throw new AssertionError("no voice for row " + id);
    }

    private static void assertWavAtUrl(String url) throws Exception {
        byte[] data;
        try (InputStream in = new URL(url).openStream()) {
            data = in.readAllBytes();
        }
        assertTrue(data.length > 1000);
        // A WAV file starts with "RIFF", has a 4-byte size at 4…8, and then "WAVE" at 8…12.
        assertArrayEquals("RIFF".getBytes(), java.util.Arrays.copyOfRange(data, 0, 4));
        assertArrayEquals("WAVE".getBytes(), java.util.Arrays.copyOfRange(data, 8, 12));
    }
}

package com.alibaba.idst.nls;

import com.alibaba.idst.nls.event.NlsEvent;
import com.alibaba.idst.nls.event.NlsListener;
import com.alibaba.idst.nls.protocol.NlsRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Aliyun's speech client (old SDK, no registry serves it): instead of Aliyun's service it
 * hands the request's text to Debian's espeak-ng (voice from the system property nls.voice, default cmn)
 * and gives back the WAV it writes.
 */
public class NlsClient {
    private volatile boolean open;

    public void init() {
        open = true;
    }

    public void close() {
        open = false;
    }

    public NlsFuture createNlsFuture(NlsRequest request, NlsListener listener) throws Exception {
        if (!open) {
            throw new IllegalStateException("NlsClient is not initialized");
        }
        String text = request.getTtsText();
        if (text == null || text.trim().isEmpty()) {
            listener.onOperationFailed(new NlsEvent("empty tts text"));
            listener.onChannelClosed(new NlsEvent("closed"));
            return new NlsFuture(new byte[0]);
        }
        // Sample rate, encode type, app key and credentials on the request are not passed to
        // espeak-ng, so the result is always espeak-ng's WAV, where Aliyun's service returns audio
        // in the requested encoding and rate.
        List<String> cmd = new ArrayList<>();
        cmd.add("espeak-ng");
        File wav = File.createTempFile("nls", ".wav");
        cmd.add("-w");
        cmd.add(wav.getPath());
        cmd.add("-v");
        cmd.add(System.getProperty("nls.voice", "cmn"));
        cmd.add("-a");
        cmd.add(String.valueOf(Math.max(0, Math.min(200, request.getVolume() * 2))));
        cmd.add("-s");
        cmd.add(String.valueOf(175 + request.getSpeechRate() / 5));
        cmd.add(text);
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        int exit = process.waitFor();
        byte[] data = Files.readAllBytes(wav.toPath());
        Files.deleteIfExists(wav.toPath());
        if (exit != 0 || data.length == 0) {
            listener.onOperationFailed(new NlsEvent("espeak-ng failed: " + exit));
            listener.onChannelClosed(new NlsEvent("closed"));
            return new NlsFuture(new byte[0]);
        }
        listener.onMessageReceived(new NlsEvent("synthesized " + data.length + " bytes"));
        listener.onChannelClosed(new NlsEvent("closed"));
        return new NlsFuture(data);
    }
}

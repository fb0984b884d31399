package com.alibaba.idst.nls;

import java.util.Arrays;

/**
 * Stand-in for the SDK's future: the synthesized audio, read in chunks; null at the end.
 */
public class NlsFuture {
    private static final int CHUNK = 8192;
    private final byte[] data;
    private int pos;

    NlsFuture(byte[] data) {
        this.data = data;
    }

    public byte[] read() {
        if (pos >= data.length) {
            return null;
        }
        int end = Math.min(data.length, pos + CHUNK);
        byte[] chunk = Arrays.copyOfRange(data, pos, end);
        pos = end;
        return chunk;
    }
}

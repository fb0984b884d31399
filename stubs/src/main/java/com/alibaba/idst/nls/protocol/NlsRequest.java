package com.alibaba.idst.nls.protocol;

/**
 * Stand-in for the request of Aliyun's old speech SDK (com.alibaba.idst.nls, served by no registry here):
 * only the members the TTS centre calls. See stubs/README in the root README.
 */
public class NlsRequest {
    private String appKey;
    private String ttsText;
    private String sampleRate;
    private String encodeType;
    private int volume = 50;
    private int speechRate;
    private String accessKeyId;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTtsRequest(String text, String sampleRate) {
        this.ttsText = text;
        this.sampleRate = sampleRate;
    }

    public void setTtsEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }

    public void setTtsVolume(int volume) {
        this.volume = volume;
    }

    public void setTtsSpeechRate(int speechRate) {
        this.speechRate = speechRate;
    }

    public void setTtsBackgroundMusic(int id, int offset) {
        // no background music in the stand-in
    }

    public void authorize(String id, String secret) {
        this.accessKeyId = id;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getTtsText() {
        return ttsText;
    }

    public String getSampleRate() {
        return sampleRate;
    }

    public String getEncodeType() {
        return encodeType;
    }

    public int getVolume() {
        return volume;
    }

    public int getSpeechRate() {
        return speechRate;
    }
}

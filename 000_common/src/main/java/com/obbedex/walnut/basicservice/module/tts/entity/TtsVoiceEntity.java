/*
 * Maps one t_tts_voice row through JPA annotations and inherits its base fields from AutoIdEntity.
 * Plain getters and setters carry each column. TtsVoiceDBServiceImpl keys a cache entry on the
 * text and pages through pending rows by nstate.
 */
package com.obbedex.walnut.basicservice.module.tts.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A prompt text and the URL of its voice file; nstate 0 waits for synthesis, 1 is done.
 */
@Entity
@Table(name = "t_tts_voice")
public class TtsVoiceEntity extends AutoIdEntity {
    /**
     * TtsVoiceDBServiceImpl builds its text cache key from this value, so a voice with a null text
     * gets no text key.
     */
    private String text;
    private String voiceURL;
    private Long createTime;
    private Long finishTime;
    /**
     * Boxed, so a row may hold null here, and getNeedTTSVoice fetches only rows whose value is 0.
     */
    private Integer nstate;
    private Integer voiceType;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVoiceURL() {
        return voiceURL;
    }

    public void setVoiceURL(String voiceURL) {
        this.voiceURL = voiceURL;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
    }

    public Integer getNstate() {
        return nstate;
    }

    public void setNstate(Integer nstate) {
        this.nstate = nstate;
    }

    public Integer getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(Integer voiceType) {
        this.voiceType = voiceType;
    }
}

/*
 * Maps one row of t_kf_corp_kfinfo: a company's settings, with four groups of phone numbers, each
 * stored as one semicolon-separated string. The four get...TelList methods turn those strings into
 * lists through one shared splitter. They are marked JsonIgnore, so JSON carries only the raw
 * strings. The IEntity key methods return no sub-keys and a null main key.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.entity;

import com.google.common.collect.Lists;
import com.my.mycommon.orm.IEntity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.annotate.JsonIgnore;

@Entity
@Table(name = "t_kf_corp_kfinfo")
public class CorpKfInfoEntity implements IEntity {

    /**
     * Backs both getId and getCorpId, so the id and the corp id are always the same value and
     * setting either changes both.
     */
    private Long corpId;
    private String name;
    private Integer state;
    private String sipTels;
    private String humanTels;
    private String kfTels;
    private String loadTels;

    @Column(name = "corp_id")
    @Id
    public Long getId() {
        return corpId;
    }

    public void setId(Long id) {
        this.corpId = id;
    }

    @Override
    @JsonIgnore
    public String[] getSubKeys() {
        return new String[0];
    }

    @Override
    @JsonIgnore
    public String getMainKey() {
        return null;
    }


    /**
     * StringUtils.split treats runs of separators as one and drops empty tokens, so "a;;b;" yields
     * [a, b]. A null or empty string, or any exception, yields a new empty list. Each call builds
     * a fresh list that does not write back to the field.
     */
    @JsonIgnore
    private List<String> TelString2TelList(String telString) {

        try {
            if (StringUtils.isNotEmpty(telString)) {
                String[] telArray = StringUtils.split(telString, ";");
                if (null != telArray) {
                    return Lists.newArrayList(telArray);
                }
            }

        } catch (Exception e) {

        }
        return Lists.newArrayList();
    }

    @JsonIgnore
    public List<String> getKFTelList() {

        String telString = getKfTels();
        return TelString2TelList(telString);

    }

    @JsonIgnore
    public List<String> getSipTelList() {

        String telString = getSipTels();
        return TelString2TelList(telString);

    }

    @JsonIgnore
    public List<String> getLoadTelList() {

        String telString = getLoadTels();
        return TelString2TelList(telString);

    }

    @JsonIgnore
    public List<String> getHumanTelList() {

        String telString = getHumanTels();
        return TelString2TelList(telString);

    }



    /**
     * Maps corp_id again alongside getId, which reads the same field.
     */
    @Column(name = "corp_id")
    public Long getCorpId() {
        return corpId;
    }

    public void setCorpId(Long corpId) {
        this.corpId = corpId;
    }

    @Column(name = "name", length = 64)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "state")
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Each of the four tel columns holds at most 1024 characters of joined numbers.
     */
    @Column(name = "sip_tels", length = 1024)
    public String getSipTels() {
        return sipTels;
    }

    public void setSipTels(String sipTels) {
        this.sipTels = sipTels;
    }

    @Column(name = "kf_tels", length = 1024)
    public String getKfTels() {
        return kfTels;
    }

    public void setKfTels(String kfTels) {
        this.kfTels = kfTels;
    }

    @Column(name = "load_tels", length = 1024)
    public String getLoadTels() {
        return loadTels;
    }

    public void setLoadTels(String loadTels) {
        this.loadTels = loadTels;
    }

    @Column(name = "human_tels", length = 1024)
    public String getHumanTels() {
        return humanTels;
    }

    public void setHumanTels(String humanTels) {
        this.humanTels = humanTels;
    }
}

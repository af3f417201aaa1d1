/*
 * Plain data holder for a doll's name, status and logo, all kept as strings. The no-argument
 * constructor leaves every field null, and the three-argument one sets them in name, status, logo
 * order.
 */
package com.dordetra.catchtoy.modle.response;

/**
 * 返回娃娃的信息
 */
@Deprecated
public class Doll {

    private String dollName;
    private String dollStatus;
    private String dollLogo;

    public Doll() {
    }

    public Doll(String dollName, String dollStatus, String dollLogo) {
        this.dollName = dollName;
        this.dollStatus = dollStatus;
        this.dollLogo = dollLogo;
    }

    public String getDollName() {
        return dollName;
    }

    public void setDollName(String dollName) {
        this.dollName = dollName;
    }

    public String getDollStatus() {
        return dollStatus;
    }

    public void setDollStatus(String dollStatus) {
        this.dollStatus = dollStatus;
    }

    public String getDollLogo() {
        return dollLogo;
    }

    public void setDollLogo(String dollLogo) {
        this.dollLogo = dollLogo;
    }
}

/*
 * Holds three strings, figureurl_qq_2, gender and nickname, each stored and returned unchanged by
 * its getter and setter.
 */
package com.zennetro.chembeango.dto;

public class QQLoginUserInfo {

    /**
     * The field name keeps its underscores and digit, so its accessors are getFigureurl_qq_2 and
     * setFigureurl_qq_2.
     */
    private String figureurl_qq_2;
    private String gender;
    private String nickname;

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

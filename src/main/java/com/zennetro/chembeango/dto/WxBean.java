package com.zennetro.chembeango.dto;

/**
 * Mutable record of headimgurl, openid, an int sex, access_token and nickname.
 */
public class WxBean {

    /**
     * The field names are lowercase, one contains an underscore, and the accessors keep them as
     * they are, as in getAccess_token.
     */
    private String headimgurl;
    private String openid;
    /**
     * sex is an int that reads 0 when unset.
     */
    private int sex;
    private String access_token;
    private String nickname;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

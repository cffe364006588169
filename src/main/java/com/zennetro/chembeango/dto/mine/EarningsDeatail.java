package com.zennetro.chembeango.dto.mine;

/**
 * Mutable pair of cash and name Strings. cash is text, so totals need parsing.
 */
public class EarningsDeatail {

    private String cash;
    private String name;

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

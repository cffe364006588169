/*
 * Records integer review counters for one goods item: score, normal, bad, pic, totalCount and
 * good. All default to 0, and no method checks that the counts add up to totalCount.
 */
package com.zennetro.chembeango.dto.shop;

public class ShopGoodsDetailCommont {
    private int score;
    private int normal;
    private int bad;
    private int pic;

    private int totalCount;
    /**
     * Being an int, this value cannot hold a fraction such as 98.5.
     */
    private int good; // 好评率

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }
}

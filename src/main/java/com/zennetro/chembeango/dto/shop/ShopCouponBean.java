/*
 * Represents one coupon record, with an accessor pair for each field. Field names keep the
 * underscore spelling of the sample keys above, and the accessors follow it, as in getCreate_date.
 * Ids, counts and amount are ints, while the date-like fields and rule_a and rule_b are longs.
 * Nothing here checks or relates the values, so comparing dates or applying the rules is left to
 * callers.
 */
package com.zennetro.chembeango.dto.shop;

public class ShopCouponBean {

    /**
     * code : exfq
     * create_date : 1524634771000
     * end_date : 1524634771000
     * user_id : 0
     * receive_end_date : 1524925028000
     * id : 10
     * goods_type : 0
     * name : 满100减10
     * receive_start_date : 1524547716000
     * start_date : 1524547716000
     * status : 1
     * company_id : 38
     * use_limit : 4
     * amount : 10
     * isreceive :
     * goods_ids :
     * isEnd :
     * update_date :
     * rule_b :
     * rule_a :
     */

    private String code;
    /**
     * These are long because a value like the sample 1524634771000 is about 700 times the int
     * maximum of 2147483647 and would not fit in an int.
     */
    private long create_date;
    private long end_date;
    private int user_id;
    /**
     * store_name has no entry in the sample list above. Like code, name and goods_ids, it is a
     * String that stays null until set.
     */
    private String store_name;
    private long receive_end_date;
    private int id;
    private int goods_type;
    private String name;
    private long receive_start_date;
    private long start_date;
    private int status;
    private int company_id;
    private int use_limit;
    /**
     * amount is an int while rule_a and rule_b are longs, so arithmetic that mixes them produces a
     * long.
     */
    private int amount;
    /**
     * isreceive and isEnd are ints, not booleans, so any flag meaning rests on the numbers callers
     * store; both default to 0.
     */
    private int isreceive;
    private String goods_ids;
    private int isEnd;
    private long update_date;
    /**
     * Neither rule field is compared here with amount or with any price.
     */
    private long rule_b;
    private long rule_a;

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public int getUse_limit() {
        return use_limit;
    }

    public void setUse_limit(int use_limit) {
        this.use_limit = use_limit;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getIsreceive() {
        return isreceive;
    }

    public void setIsreceive(int isreceive) {
        this.isreceive = isreceive;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public long getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(long update_date) {
        this.update_date = update_date;
    }

    public long getRule_b() {
        return rule_b;
    }

    public void setRule_b(long rule_b) {
        this.rule_b = rule_b;
    }

    public long getRule_a() {
        return rule_a;
    }

    public void setRule_a(long rule_a) {
        this.rule_a = rule_a;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public long getReceive_end_date() {
        return receive_end_date;
    }

    public void setReceive_end_date(long receive_end_date) {
        this.receive_end_date = receive_end_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public long getReceive_start_date() {
        return receive_start_date;
    }

    public void setReceive_start_date(long receive_start_date) {
        this.receive_start_date = receive_start_date;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

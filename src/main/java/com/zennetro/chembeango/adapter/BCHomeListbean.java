/*
 * Holds one list row's data as mutable fields. There are int ids, codes and counts, String names,
 * chemical details and paths, a selection flag and an unread count. Each getter and setter only
 * reads or writes its matching field, with no checks, parsing or conversion. Every String field
 * starts as the empty string, so a newly built object returns non-null text from its getters until
 * a setter stores null.
 */
package com.zennetro.chembeango.adapter;

/**
 * Bean Cart列表的Bean
 */

public class BCHomeListbean {
    /**
     * Like every int field below, this starts at 0 when the object is built, so a value that was
     * never set reads back as 0, not as missing.
     */
    private int beancart_id;

    private int bur_id;

    private int chat_room_id;

    private int come_from_user;

    /**
     * All String fields are initialised to the empty string, so callers that concatenate or
     * measure them need no null check unless a setter was given null.
     */
    private  String transmitremark="";

    /**
     * Held as text and never parsed in this class, so its format is whatever the setter received.
     */
    private String modify_time="";

    private  int permission_type;

    private  int msg_flag;

    private  int chemical_id;

    private String enname="";

    private String chname="";

    private String cas="";

    private String molformula="";

    /**
     * Kept as text as well, so no numeric rounding or conversion happens here.
     */
    private String mole_weight="";

    private String chemicalimgname="";

    private String projectnum="";

    private int  type;

    private  int seller_status;
    private String  customer="";

    private String  cur_user_name="";

    private String  form_name="";

    private String  to_name="";

    private String  company_name="";

    private String  spec="";

    /**
     * count, status and quotecount are plain ints with no range check, so negative values are
     * stored exactly as given.
     */
    private int  count;
    private int  status;
    private int  quotecount;

    private String  picpath="";

    private String  chemical_name="";

    private int solvtion_type;

    /**
     * The boolean uses the isSelected()/setSelected() accessor pair. Changing it touches no other
     * field of the row.
     */
    private boolean isSelected;

    /**
     * Stored as given with no lower bound, and nothing in this class changes it apart from its
     * setter.
     */
    private int  unRead;


    public int getBeancart_id() {
        return beancart_id;
    }

    public void setBeancart_id(int beancart_id) {
        this.beancart_id = beancart_id;
    }

    public int getBur_id() {
        return bur_id;
    }

    public void setBur_id(int bur_id) {
        this.bur_id = bur_id;
    }

    public int getChat_room_id() {
        return chat_room_id;
    }

    public void setChat_room_id(int chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public int getCome_from_user() {
        return come_from_user;
    }

    public void setCome_from_user(int come_from_user) {
        this.come_from_user = come_from_user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTransmitremark() {
        return transmitremark;
    }

    public void setTransmitremark(String transmitremark) {
        this.transmitremark = transmitremark;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public int getPermission_type() {
        return permission_type;
    }

    public void setPermission_type(int permission_type) {
        this.permission_type = permission_type;
    }

    public int getMsg_flag() {
        return msg_flag;
    }

    public void setMsg_flag(int msg_flag) {
        this.msg_flag = msg_flag;
    }

    public int getChemical_id() {
        return chemical_id;
    }

    public void setChemical_id(int chemical_id) {
        this.chemical_id = chemical_id;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getChname() {
        return chname;
    }

    public void setChname(String chname) {
        this.chname = chname;
    }

    public String getCas() {
        return cas;
    }

    public void setCas(String cas) {
        this.cas = cas;
    }

    public String getMolformula() {
        return molformula;
    }

    public void setMolformula(String molformula) {
        this.molformula = molformula;
    }

    public String getMole_weight() {
        return mole_weight;
    }

    public void setMole_weight(String mole_weight) {
        this.mole_weight = mole_weight;
    }

    public String getChemicalimgname() {
        return chemicalimgname;
    }

    public void setChemicalimgname(String chemicalimgname) {
        this.chemicalimgname = chemicalimgname;
    }

    public String getProjectnum() {
        return projectnum;
    }

    public void setProjectnum(String projectnum) {
        this.projectnum = projectnum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSeller_status() {
        return seller_status;
    }

    public void setSeller_status(int seller_status) {
        this.seller_status = seller_status;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCur_user_name() {
        return cur_user_name;
    }

    public void setCur_user_name(String cur_user_name) {
        this.cur_user_name = cur_user_name;
    }

    public String getForm_name() {
        return form_name;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getQuotecount() {
        return quotecount;
    }

    public void setQuotecount(int quotecount) {
        this.quotecount = quotecount;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getChemical_name() {
        return chemical_name;
    }

    public void setChemical_name(String chemical_name) {
        this.chemical_name = chemical_name;
    }

    public int getSolvtion_type() {
        return solvtion_type;
    }

    public void setSolvtion_type(int solvtion_type) {
        this.solvtion_type = solvtion_type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter name differs from the field, so no this. prefix is needed. If the parameter
     * were renamed to isSelected, the line would assign the parameter to itself and leave the
     * field unchanged.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}

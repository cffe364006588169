/*
 * Holds a logged-in user's profile as public fields that are read and written directly. String
 * constants name the stored preference keys.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class LoginResponse {

    /*
    登录后用户资料保存在SharedPreferences中的键，其他地方直接用字面值读写的键与此一致。
     */
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String PHOTO = "photo";
    public static final String GENDER = "gender";
    public static final String BIRTHDAY = "birthday";
    public static final String DEGREE = "degree";
    public static final String FIELD = "field";
    public static final String REALNAME = "realName";
    public static final String ENGNAME = "engName";
    public static final String MAINEMAIL = "mainEmail";
    public static final String EMAILS = "emails";
    public static final String PHONE = "phone";
    public static final String COMPANYS = "companys";
    /**
     * AP and BP hold "A" and "B", which differ from the field names pointsA and pointsB. Every
     * other key constant here equals the name of its field.
     */
    public static final String AP = "A";
    public static final String BP = "B";
    public static final String EXP = "exp";
    public static final String PARTNER = "partner";
    public static final String APPROVAL = "approval";

    /**
     * These are public mutable fields with no accessors, so any holder of the object can change
     * them. An unset userId reads as 0.
     */
    public int userId;
    public String userName;
    public String photo;
    public String gender;
    public String birthday;
    public String degree;
    public String field;
    public String realName;
    public String engName;
    public String mainEmail;
    public List<String> emails;
    public String phone;
    public List<Company> companys;
    public int pointsA;
    public int pointsB;
    public int exp;
    public boolean partner;
    public boolean approval;
    /**
     * isAuth, isAgent and ryToken have no key constant above.
     */
    public int isAuth;
    public String isAgent;
    public String ryToken;
}

/*
 * Mutable nested data holder with scalar profile fields (name, contact details, gender, salary and
 * others) plus seven lists of nested entry types. Getters return the stored list object itself,
 * and setters store the caller's list as given. A change made to a list through either side
 * therefore also changes the bean. Every nested type except Paper extends ResuemProjectListItem
 * and carries whatever that base type adds; Paper entries do not.
 */
package com.zennetro.chembeango.dto;

import com.zennetro.chembeango.base.ResuemProjectListItem;

import java.util.List;

public class ResumeBean {

    private String location;
    /**
     * age, seniority, beginWorkYear and birthday are all Strings, so this class enforces no date
     * or number format.
     */
    private String age;
    private String email;
    /**
     * gender, isPublic and level are ints that read 0 when unset. This class does not define what
     * each code means.
     */
    private int gender;
    private String img;
    private String introduction;
    private int isPublic;
    private String name;
    /**
     * Each list field stays null until its setter runs, so callers must null-check before
     * iterating. Element types are named through the ResumeBean-qualified nested classes.
     */
    private List<ResumeBean.Paper> paper;
    private String phone;
    private String seniority;
    private String beginWorkYear;
    private String birthday;
    private List<ResumeBean.Cert> cert;
    private List<ResumeBean.Edubackground> edubackground;
    private String findWorkState;
    private String homePage;
    private List<ResumeBean.Language> language;
    private int level;
    private String marriageState;
    private String nature;
    private List<ResumeBean.Projectexp> projectexp;
    private String salary;
    private String title;
    private List<ResumeBean.Train> train;
    private String type;
    private String workPlace;
    private List<ResumeBean.WorkexperienceBean> workexperience;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list directly, so adding to or clearing the result alters this bean.
     */
    public List<ResumeBean.Paper> getPaper() {
        return paper;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show up
     * here.
     */
    public void setPaper(List<ResumeBean.Paper> paper) {
        this.paper = paper;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSeniority() {
        return seniority;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public String getBeginWorkYear() {
        return beginWorkYear;
    }

    public void setBeginWorkYear(String beginWorkYear) {
        this.beginWorkYear = beginWorkYear;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public List<ResumeBean.Cert> getCert() {
        return cert;
    }

    public void setCert(List<ResumeBean.Cert> cert) {
        this.cert = cert;
    }

    public List<ResumeBean.Edubackground> getEdubackground() {
        return edubackground;
    }

    public void setEdubackground(List<ResumeBean.Edubackground> edubackground) {
        this.edubackground = edubackground;
    }

    public String getFindWorkState() {
        return findWorkState;
    }

    public void setFindWorkState(String findWorkState) {
        this.findWorkState = findWorkState;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public List<ResumeBean.Language> getLanguage() {
        return language;
    }

    public void setLanguage(List<ResumeBean.Language> language) {
        this.language = language;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMarriageState() {
        return marriageState;
    }

    public void setMarriageState(String marriageState) {
        this.marriageState = marriageState;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public List<ResumeBean.Projectexp> getProjectexp() {
        return projectexp;
    }

    public void setProjectexp(List<ResumeBean.Projectexp> projectexp) {
        this.projectexp = projectexp;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ResumeBean.Train> getTrain() {
        return train;
    }

    public void setTrain(List<ResumeBean.Train> train) {
        this.train = train;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    public List<ResumeBean.WorkexperienceBean> getWorkexperience() {
        return workexperience;
    }

    public void setWorkexperience(List<ResumeBean.WorkexperienceBean> workexperience) {
        this.workexperience = workexperience;
    }

    /**
     * Unlike the outer class, the nested entry types expose public fields with no accessors. This
     * one extends ResuemProjectListItem and adds ceritification, score and timeToGet text.
     */
    public static class Cert extends ResuemProjectListItem {
        public String ceritification;
        public String score;
        public String timeToGet;
    }

    public static class Edubackground extends ResuemProjectListItem {
        public String studyTime;
        /**
         * stillInCollege is an int flag, not a boolean, so it reads 0 when absent.
         */
        public int stillInCollege;
        public String major;
        public String schoolName;
        public String clubActivity;
        public String instruction;
        public String credits;
        public String degree;
    }

    public static class Language extends ResuemProjectListItem {
        public String masteryDegree;
        public String language;
    }

    /**
     * Paper is the only nested type that does not extend ResuemProjectListItem. Code that handles
     * entries as that base type cannot take a Paper.
     */
    public static class Paper {
        public String fileName;
        public String fileUrl;
        /**
         * published is an int and defaults to 0.
         */
        public int published;
        public String thesesDescription;
    }

    public static class Projectexp extends ResuemProjectListItem {
        public String projectName;
        public String projectTime;
        public String projectDescription;
    }

    public static class Train extends ResuemProjectListItem {
        public String courses;
        public String trainingTime;
        public String institution;
        public String trainingDescription;
        public String trainingLocation;
    }

    public static class WorkexperienceBean extends ResuemProjectListItem {
        public String workTime;
        /**
         * stillOnJob is an int, like stillInCollege, and defaults to 0.
         */
        public int stillOnJob;
        public String companyName;
        public String jobTitle;
        public String workDescription;
        public String workArea;
    }
}

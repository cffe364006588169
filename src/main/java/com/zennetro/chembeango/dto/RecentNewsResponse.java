/*
 * A mutable model for one news-style entry: ids, type, text, author, counts held as strings,
 * like/favourite/urgent flags, and job-application fields. changeBean fills it from a
 * NewsCommentNotice and returns this, adding one to the type and parsing the id from text. copy
 * fills it from a NewsDeatailBean and overwrites id, type and url only when the source id is
 * non-zero. clone makes a shallow copy that shares the inner Data object. Several boolean flags
 * have two accessor pairs that read and write the same field.
 */
package com.zennetro.chembeango.dto;

/**
 * Implementing Cloneable is what lets super.clone() in clone() succeed instead of throwing
 * CloneNotSupportedException.
 */
public class RecentNewsResponse implements Cloneable {
    private int type;
    private int id;
    private String title = "";
    private String url = "";
    private String imgUrl = "";
    private String content = "";
    private String author = "";
    private String authorImg = "";
    private String time = "";
    private String commentNo = "";
    private String likeNo = "";
    private String favouriteNo = "";
    private String userId = "";
    private String source = "";
    private boolean isFavourite;
    private String answerNo = "";
    private String bestAnswer = "";
    /**
     * An int rather than a boolean. copy sets it from the source's getIsTop.
     */
    private int isTop;
    private int flag;
    private int sourceId;// 博客id
    private int originalId;// 新闻id

    /**
     * Uses reward, which is declared further down. Java allows that, and the "" initializer runs
     * at construction regardless of where the field sits in the file.
     */
    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    private String reward = "";
    private boolean isUrgent;
    private String myAnswer = "";
    /**
     * 是否点赞
     */
    private boolean isLike;
    /**
     * Starts at 1 rather than 0. changeBean leaves it alone, while copy overwrites it with the
     * source's value.
     */
    private int currentType = 1;
    /**
     * Data is an inner (non-static) class, so each Data holds a hidden reference to the
     * RecentNewsResponse that created it. Building one from outside needs an outer instance, as in
     * outer.new Data().
     */
    private Data data = new Data();
    /**
     * 应聘再存储这里
     */
    private String position;
    /**
     * Like position and the fields after it, this has no initializer, so it reads null rather than
     * "" until set.
     */
    private String workingPlace;
    private String workingYears;
    private String education;
    private String salary;
    private String company;
    private boolean applyed;

    /**
     * getIsUrgent and isUrgent both read the same field, and setIsUrgent and setUrgent both write
     * it. A change through either pair is visible through the other.
     */
    public boolean getIsUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(boolean urgent) {
        isUrgent = urgent;
    }

    /**
     * Writes the same field as setIsLike. isLike and getIsLike both read it back.
     */
    public void setLike(boolean like) {
        isLike = like;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCommentNo() {
        return commentNo;
    }

    public void setCommentNo(String commentNo) {
        this.commentNo = commentNo;
    }

    public String getLikeNo() {
        return likeNo;
    }

    public void setLikeNo(String likeNo) {
        this.likeNo = likeNo;
    }

    public String getFavouriteNo() {
        return favouriteNo;
    }

    public void setFavouriteNo(String favouriteNo) {
        this.favouriteNo = favouriteNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Reads the same field as isFavourite, and setIsFavourite and setFavourite both write it.
     */
    public boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getAnswerNo() {
        return answerNo;
    }

    public void setAnswerNo(String answerNo) {
        this.answerNo = answerNo;
    }

    public String getBestAnswer() {
        return bestAnswer;
    }

    public void setBestAnswer(String bestAnswer) {
        this.bestAnswer = bestAnswer;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean likes) {
        isLike = likes;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getWorkingPlace() {
        return workingPlace;
    }

    public void setWorkingPlace(String workingPlace) {
        this.workingPlace = workingPlace;
    }

    public String getWorkingYears() {
        return workingYears;
    }

    public void setWorkingYears(String workingYears) {
        this.workingYears = workingYears;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public boolean isLike() {
        return isLike;
    }

    public boolean isUrgent() {
        return isUrgent;
    }

    public void setUrgent(boolean urgent) {
        isUrgent = urgent;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getOriginalId() {
        return originalId;
    }

    public boolean isApplyed() {
        return applyed;
    }

    public void setApplyed(boolean applyed) {
        this.applyed = applyed;
    }

    public void setOriginalId(int originalId) {
        this.originalId = originalId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Overwrites fields on this object from the notice and returns this, not a new instance, so it
     * can be chained. The type is the notice's newsType plus one: newsType 0 becomes type 1 and 2
     * becomes 3. Fields the notice does not carry, such as isTop, source, currentType and data,
     * keep their earlier values.
     */
    public RecentNewsResponse changeBean(NewsCommentNotice newsCommentNotice) {
        setType(newsCommentNotice.getNewsType() + 1);
        // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric newsId,
        // for example "12a". The type set on the line before has already been changed by then, so
        // the object is left partly updated.
        setId(Integer.parseInt(newsCommentNotice.getNewsId()));
        setTitle(newsCommentNotice.getNewsTitle());
        setUrl(newsCommentNotice.getNewsUrl());
        setImgUrl(newsCommentNotice.getNewsImgUrl());
        setIsFavourite(newsCommentNotice.isNewsIsCollection());
        setUserId(newsCommentNotice.getNewsAuthorId());
        setImgUrl(newsCommentNotice.getNewsImgUrl());
        setContent(newsCommentNotice.getNewsThumbnailContent());
        setAuthor(newsCommentNotice.getNewsAuthorName());
        setAuthorImg(newsCommentNotice.getNewsAuthorImgUrl());
        setTime(newsCommentNotice.getNewsPublishedTime());
        setCommentNo(newsCommentNotice.getNewsCommentNum());
        setLikeNo(newsCommentNotice.getNewsLikeNum());
        setIsLike(newsCommentNotice.isNewsIsLike());
        setFavouriteNo(newsCommentNotice.getNewsCollectionNum());
        setUserId(newsCommentNotice.getNewsAuthorId());
        return this;
    }

    /**
     * Object.clone gives a shallow copy: primitives are duplicated and String references are
     * shared, which is harmless since strings are immutable. The same Data instance is shared too,
     * so setImgUrl on one copy's Data is seen by both copies.
     */
    @Override
    public RecentNewsResponse clone() {
        try {
            return (RecentNewsResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            // Since the class implements Cloneable, Object.clone does not throw here. If it ever
            // did, the method would return the same instance rather than a copy.
            e.printStackTrace();
            return this;
        }
    }

    /**
     * 把NewsDeatailBean的属性复制到RecentNewsResponse
     */
    public void copy(NewsDeatailBean newsDetail) {
        // An id of 0 counts as "no id". In that case id, type and url keep their current values,
        // while the remaining fields below are still overwritten from the source.
        if (newsDetail.getId() != 0) {
            setId(newsDetail.getId());
            setType(newsDetail.getType());
            setUrl(newsDetail.getUrl());
        }
        setTitle(newsDetail.getTitle());
        setImgUrl(newsDetail.getImgUrl());
        setContent(newsDetail.getContent());
        setTime(newsDetail.getTime());
        // Concatenating with "" turns the source value into text, so 42 becomes "42". The count
        // fields below are converted the same way because this class keeps them as strings.
        setUserId(newsDetail.getUserId() + "");
        setAuthor(newsDetail.getAuthor());
        setCommentNo(newsDetail.getCommentNo() + "");
        setLikeNo(newsDetail.getLikeNo() + "");
        setFavouriteNo(newsDetail.getFavouriteNo() + "");
        // copy sets the like, favourite and top flags. isUrgent, reward, myAnswer, answerNo,
        // bestAnswer, flag, data and the job fields are left as they were.
        setIsLike(newsDetail.isLike());
        setIsFavourite(newsDetail.isFavourite());
        setIsTop(newsDetail.getIsTop());
        setSource(newsDetail.getSource());
        setSourceId(newsDetail.getSourceId());
        setOriginalId(newsDetail.getOriginalId());
        setCurrentType(newsDetail.getCurrentType());
    }

    /**
     * Holds only an image URL, defaulting to "". It is separate from the outer imgUrl, and neither
     * method that fills this object touches it.
     */
    public class Data {
        String imgUrl = "";

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}

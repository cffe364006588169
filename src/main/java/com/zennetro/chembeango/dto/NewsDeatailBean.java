/*
 * Holds the full detail of one news item: text and web content, author, counts, flags and type
 * codes, plus two nested lists of Evidence and Provenance entries. Each field has a plain getter
 * and setter that store and return values unchanged. Both list setters keep the caller's list
 * reference. The nested classes are static, so their entries can be built without an outer
 * instance.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class NewsDeatailBean {

    /**
     * This is the item's own id. originalId and sourceId further down are separate ints with their
     * own accessors, so the three are independent.
     */
    private int id;
    private String imgUrl;
    private String title;
    private int userId;
    private String content;
    /**
     * currentType and type are two distinct int codes with separate accessors. No constants for
     * either are defined here, and both read 0 until set.
     */
    private int currentType;
    private String source;
    private String author;
    /**
     * Null until setEvidences is called, so code that iterates it has to check for null.
     */
    private List<NewsDeatailBean.Evidence> evidences;
    /**
     * keywords is one string rather than a list, so any splitting into separate words happens
     * outside this class.
     */
    private String keywords;
    private int originalId;
    /**
     * The like flag is read through isLike, the same is prefix used for accept and favourite.
     */
    private boolean like;
    private String authorImg;
    /**
     * The comment, like and favourite counts and views are strings here, while Evidence keeps its
     * own commentNo as an int. The two cannot be compared without parsing.
     */
    private String commentNo;
    private String flag;
    private String likeNo;
    /**
     * original is an int stored beside originalId. Nothing here links them, so updating one leaves
     * the other unchanged.
     */
    private int original;
    private List<NewsDeatailBean.Provenance> provenance;
    private String time;
    private int type;
    /**
     * url and webContent are independent strings, so setting one neither clears nor changes the
     * other.
     */
    private String url;
    private String webContent;
    private boolean accept;
    private boolean favourite;
    private String categoryChemistry;
    private String chemcialKey;
    private String favouriteNo;
    private String fromtype;
    /**
     * isTop is an int rather than a boolean, so its getter is getIsTop and any int value, not just
     * 0 or 1, can be stored.
     */
    private int isTop;
    private String serialNumber;
    private int sourceId;
    /**
     * summary and content are separate fields, so no summary is derived from content here.
     */
    private String summary;
    private String views;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<NewsDeatailBean.Evidence> getEvidences() {
        return evidences;
    }

    public void setEvidences(List<NewsDeatailBean.Evidence> evidences) {
        this.evidences = evidences;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getOriginalId() {
        return originalId;
    }

    public void setOriginalId(int originalId) {
        this.originalId = originalId;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public String getCommentNo() {
        return commentNo;
    }

    public void setCommentNo(String commentNo) {
        this.commentNo = commentNo;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLikeNo() {
        return likeNo;
    }

    public void setLikeNo(String likeNo) {
        this.likeNo = likeNo;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public List<NewsDeatailBean.Provenance> getProvenance() {
        return provenance;
    }

    public void setProvenance(List<NewsDeatailBean.Provenance> provenance) {
        this.provenance = provenance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebContent() {
        return webContent;
    }

    public void setWebContent(String webContent) {
        this.webContent = webContent;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public String getCategoryChemistry() {
        return categoryChemistry;
    }

    public void setCategoryChemistry(String categoryChemistry) {
        this.categoryChemistry = categoryChemistry;
    }

    public String getChemcialKey() {
        return chemcialKey;
    }

    public void setChemcialKey(String chemcialKey) {
        this.chemcialKey = chemcialKey;
    }

    public String getFavouriteNo() {
        return favouriteNo;
    }

    public void setFavouriteNo(String favouriteNo) {
        this.favouriteNo = favouriteNo;
    }

    public String getFromtype() {
        return fromtype;
    }

    public void setFromtype(String fromtype) {
        this.fromtype = fromtype;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * Describes one evidence entry: a result type, a comment count, an id, payment and bounty
     * strings, the poster's id, image and name, and accept and bought flags.
     */
    public static class Evidence {
        /**
         * resultType is an int code with no constants here, and it reads 0 until set.
         */
        private int resultType;
        private int commentNo;
        private int id;
        /**
         * payment and bountyNo are strings, so amounts are neither parsed nor range-checked in
         * this class.
         */
        private String payment;
        private String bountyNo;
        private String time;
        private int userId;
        private String userImg;
        private String userName;
        /**
         * This accept flag belongs to a single entry and is separate from the outer item's accept
         * field.
         */
        private boolean accept;
        /**
         * Reads false until setBought(true) is called.
         */
        private boolean bought;

        public int getResultType() {
            return resultType;
        }

        public void setResultType(int resultType) {
            this.resultType = resultType;
        }

        public int getCommentNo() {
            return commentNo;
        }

        public void setCommentNo(int commentNo) {
            this.commentNo = commentNo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getBountyNo() {
            return bountyNo;
        }

        public void setBountyNo(String bountyNo) {
            this.bountyNo = bountyNo;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public boolean isAccept() {
            return accept;
        }

        public void setAccept(boolean accept) {
            this.accept = accept;
        }

        public boolean isBought() {
            return bought;
        }

        public void setBought(boolean bought) {
            this.bought = bought;
        }
    }

    /**
     * Pairs a content string with a link string. Neither is checked, so either may be null or
     * empty.
     */
    public static class Provenance {
        private String content;
        private String link;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}

/*
 * Gives a read-only view of a news item: author details, image links, counts, title, type, URL,
 * and like and collection flags. There are no setters, so other classes can only read these
 * values.
 */
package com.zennetro.chembeango.dto;

public class NewsCommentNotice {

    private String newsAuthorId;
    private String newsImgUrl;
    private String newsAuthorImgUrl;
    private String newsAuthorName;
    /**
     * The collection, comment and like counts are strings, so callers have to parse them before
     * doing arithmetic.
     */
    private String newsCollectionNum;
    private String newsCommentNum;
    private String newsId;
    private String newsLikeNum;
    private String newsPublishedTime;
    private String newsThumbnailContent;
    private String newsTitle;
    /**
     * newsType is the only int field. Every other field except the two booleans is a string,
     * newsId included.
     */
    private int newsType;
    private String newsUrl;
    /**
     * The boolean getters add an is prefix, which gives the names isNewsIsCollection and
     * isNewsIsLike.
     */
    private boolean newsIsCollection;
    private boolean newsIsLike;

    public String getNewsAuthorId() {
        return newsAuthorId;
    }

    public String getNewsImgUrl() {
        return newsImgUrl;
    }

    public String getNewsAuthorImgUrl() {
        return newsAuthorImgUrl;
    }

    public String getNewsAuthorName() {
        return newsAuthorName;
    }

    public String getNewsCollectionNum() {
        return newsCollectionNum;
    }

    public String getNewsCommentNum() {
        return newsCommentNum;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsLikeNum() {
        return newsLikeNum;
    }

    public String getNewsPublishedTime() {
        return newsPublishedTime;
    }

    public String getNewsThumbnailContent() {
        return newsThumbnailContent;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public boolean isNewsIsCollection() {
        return newsIsCollection;
    }

    public boolean isNewsIsLike() {
        return newsIsLike;
    }
}

/*
 * Read-only view of a comment and its list of replies. Every member has a getter but no setter, so
 * the private fields keep their defaults (null or 0) unless they are filled by means other than
 * this class's methods.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class CommentRes {

    private List<CommentRes.CommentBean> chemCommentReplies;
    private String content;
    private int id;
    private int star;

    public List<CommentRes.CommentBean> getChemCommentReplies() {
        return chemCommentReplies;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getStar() {
        return star;
    }

    /**
     * Each nested entry pairs reply text with an int replyIdentity, again with no setters.
     */
    public static class CommentBean {
        private String content;
        private int replyIdentity;

        public String getContent() {
            return content;
        }

        public int getReplyIdentity() {
            return replyIdentity;
        }
    }
}

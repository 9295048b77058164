/*
 * Models a page of post comments. DataBean pairs the server's total count with this response's
 * list, and each Comment can hold further Comment objects as its replies, so the structure is a
 * recursive tree. Every field has only a getter, so nothing in these classes changes a comment
 * once its fields are set.
 */
package com.telmetix.ayg.home.bean;

import java.util.List;

/**
 * 帖子评论列表，评论下可带回复（同一结构）
 */
public class CommentsM {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Count for the whole result, kept apart from list, which holds only what this response
         * carries.
         */
        private int total;
        private List<Comment> list;

        public int getTotal() {
            return total;
        }

        public List<Comment> getList() {
            return list;
        }

        public static class Comment {
            private int id;
            /**
             * "0","1" 商家评论；"2","3" 用户评论
             */
            private String commentTypes;
            private String shopLogo;
            private String shopName;
            private String userPicture;
            private String userNickname;
            private String createTimeStr;
            private String content;
            /**
             * Replies reuse the Comment type, so a reply can carry its own replies; walking code
             * should allow for this field being null or empty.
             */
            private List<Comment> comments;
            /**
             * adminId and userId identify the author, a shop or a user, matching the kind that
             * commentTypes gives.
             */
            private int adminId;
            private int userId;
            /**
             * Name of the shop or user that this comment answers, one field for each kind of
             * author.
             */
            private String toShopName;
            private String toUserNickname;
            /**
             * A String although id is an int, so compare it with String.valueOf(id) and equals,
             * never with ==.
             */
            private String parentId;

            public int getId() {
                return id;
            }

            public String getCommentTypes() {
                return commentTypes;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public String getShopName() {
                return shopName;
            }

            public String getUserPicture() {
                return userPicture;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public String getCreateTimeStr() {
                return createTimeStr;
            }

            public String getContent() {
                return content;
            }

            public List<Comment> getComments() {
                return comments;
            }

            public int getAdminId() {
                return adminId;
            }

            public int getUserId() {
                return userId;
            }

            public String getToShopName() {
                return toShopName;
            }

            public String getToUserNickname() {
                return toUserNickname;
            }

            public String getParentId() {
                return parentId;
            }
        }
    }
}

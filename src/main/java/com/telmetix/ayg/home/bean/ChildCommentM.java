/*
 * Describes one reply under a comment: its author, the nickname it answers, its text and a
 * preformatted creation time. The outer class holds no data and only encloses ChildComment.
 */
package com.telmetix.ayg.home.bean;

/**
 * 评论的回复列表
 */
public class ChildCommentM {

    public static class ChildComment {
        private int userId;
        private String userNickname;
        private String toUserNickname;
        private String content;
        private String createTimeStr;

        public int getUserId() {
            return userId;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public String getToUserNickname() {
            return toUserNickname;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }
    }
}

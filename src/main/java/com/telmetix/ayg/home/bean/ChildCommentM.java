package com.telmetix.ayg.home.bean;

import java.util.List;

/**
 * 评论的回复列表
 */
public class ChildCommentM {

    private List<ChildComment> data;

    public List<ChildComment> getData() {
        return data;
    }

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

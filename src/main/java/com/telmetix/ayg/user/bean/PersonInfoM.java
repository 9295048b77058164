/*
 * Holds a personal or shop home page, with the owner's profile in user and one page of posts in
 * pageInfo. The posts reuse the Thread type from the home bean package. Fields are private and
 * read through getters. setIsFollow is the only setter, so the follow state is the one value a
 * caller can change after the object is filled.
 */
package com.telmetix.ayg.user.bean;

import java.util.List;

/**
 * 个人/店铺主页：资料和帖子（分页）
 */
public class PersonInfoM {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;
        private PageInfoBean pageInfo;

        public UserBean getUser() {
            return user;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public static class UserBean {
            private String nickname;
            private String picture;
            private String member;
            private String grade;
            /**
             * 1 已关注
             */
            private int isFollow;
            /**
             * 1 自己的主页
             */
            private int isMyself;
            private int totalFollowAmount;
            private int totalFansAmount;
            /**
             * Total and average are separate doubles, and the average is stored as given rather
             * than divided out of the total and wearerScoreNum.
             */
            private double wearerTotalScore;
            private double wearerAverageScore;
            private int wearerTotalPraiseNum;
            private int wearerScoreNum;

            public String getNickname() {
                return nickname;
            }

            public String getPicture() {
                return picture;
            }

            public String getMember() {
                return member;
            }

            public String getGrade() {
                return grade;
            }

            public int getIsFollow() {
                return isFollow;
            }

            /**
             * Stores any int as it is; per the field note, 1 means followed.
             */
            public void setIsFollow(int isFollow) {
                this.isFollow = isFollow;
            }

            public int getIsMyself() {
                return isMyself;
            }

            public int getTotalFollowAmount() {
                return totalFollowAmount;
            }

            public int getTotalFansAmount() {
                return totalFansAmount;
            }

            public double getWearerTotalScore() {
                return wearerTotalScore;
            }

            public double getWearerAverageScore() {
                return wearerAverageScore;
            }

            public int getWearerTotalPraiseNum() {
                return wearerTotalPraiseNum;
            }

            public int getWearerScoreNum() {
                return wearerScoreNum;
            }
        }

        public static class PageInfoBean {
            private int total;
            private List<com.telmetix.ayg.home.bean.Thread> list;

            public int getTotal() {
                return total;
            }

            /**
             * Returns the stored list itself, not a copy, so changes made to it show through this
             * object.
             */
            public List<com.telmetix.ayg.home.bean.Thread> getList() {
                return list;
            }
        }
    }
}

/*
 * Holds a wear-circle profile: name, picture, sex, membership and grade, wear scores, and counts
 * of fans, follows and praise. All fields are private with getters and no setters, so once filled
 * the object is read-only to callers.
 */
package com.telmetix.ayg.user.bean;

/**
 * 穿搭圈个人基本信息
 */
public class UserBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String picture;
        private String sex;
        private String member;
        private String grade;
        /**
         * Total and average are separate doubles, and the average is stored, not computed from the
         * total and wearerScoreNum.
         */
        private double wearerTotalScore;
        private double wearerAverageScore;
        private int wearerScoreNum;
        private int totalFansAmount;
        private int totalFollowAmount;
        private int totalPraiseAmount;

        public String getNickname() {
            return nickname;
        }

        public String getPicture() {
            return picture;
        }

        public String getSex() {
            return sex;
        }

        public String getMember() {
            return member;
        }

        public String getGrade() {
            return grade;
        }

        public double getWearerTotalScore() {
            return wearerTotalScore;
        }

        public double getWearerAverageScore() {
            return wearerAverageScore;
        }

        public int getWearerScoreNum() {
            return wearerScoreNum;
        }

        public int getTotalFansAmount() {
            return totalFansAmount;
        }

        public int getTotalFollowAmount() {
            return totalFollowAmount;
        }

        public int getTotalPraiseAmount() {
            return totalPraiseAmount;
        }
    }
}

/*
 * Models one outfit-circle post with its author, pictures, location, topic and counters. The
 * author is a user or a shop as userType says, so either the user fields or the shop fields apply.
 * Most fields are read-only, but follow, praise and score state have setters so the client can
 * change a post in place after the user acts.
 */
package com.telmetix.ayg.home.bean;

import java.util.List;

/**
 * 穿搭圈帖子（ThreadM、SingleThreadM、PersonInfoM 的列表元素）
 */
public class Thread {

    private int id;
    /**
     * 0 用户发帖，1 商家发帖
     */
    private int userType;
    private String member;
    /**
     * userGrade is a String but shopGrade an int, so the two grades cannot be compared without
     * converting one.
     */
    private String userGrade;
    private String userPicUrl;
    private String userNickName;
    private String userSex;
    private String shopPicUrl;
    private String shopName;
    private int shopGrade;
    private int userId;
    /**
     * adminId is a String while userId is an int; convert before comparing it with other ids.
     */
    private String adminId;
    /**
     * 1 已关注
     */
    private int isFollow;
    private List<PicsBean> pics;
    private String position;
    private String createTimeStr;
    private String content;
    private String topicName;
    private int commentNum;
    /**
     * "0" 评分帖，其他为点赞帖
     */
    private String type;
    /**
     * The three score fields have separate setters and nothing keeps them consistent; if
     * averageScore is kept as totalScore over scoreNum, adding a score of 8 to 2 scores totalling
     * 14 means setting 3, 22 and 22 / 3.0, about 7.33, since integer division would give 7.
     */
    private int scoreNum;
    private int totalScore;
    private double averageScore;
    /**
     * 1 已点赞
     */
    private int isPraise;
    /**
     * Set apart from isPraise; toggling a like means updating both, for example isPraise to 1 and
     * praiseNum from 5 to 6.
     */
    private int praiseNum;
    /**
     * "1" 已评分
     */
    private String isScore;
    /**
     * Set by its own setter alongside isScore; nothing ties the two together.
     */
    private int score;

    public int getId() {
        return id;
    }

    public int getUserType() {
        return userType;
    }

    public String getMember() {
        return member;
    }

    public String getUserGrade() {
        return userGrade;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getShopPicUrl() {
        return shopPicUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public int getShopGrade() {
        return shopGrade;
    }

    public int getUserId() {
        return userId;
    }

    public String getAdminId() {
        return adminId;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public String getPosition() {
        return position;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getContent() {
        return content;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getType() {
        return type;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public double getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(double averageScore) {
        this.averageScore = averageScore;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getIsScore() {
        return isScore;
    }

    public void setIsScore(String isScore) {
        this.isScore = isScore;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * One picture of the post, given only by its URL.
     */
    public static class PicsBean {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }
}

/*
 * Holds one user or shop from a search, with nickname and picture for a user or shopName and
 * shopLogo for a shop, plus a follow state.
 */
package com.telmetix.ayg.user.bean;

/**
 * 搜索结果中的用户或店铺
 */
public class User {

    /**
     * 用户 id 或店铺 id
     */
    private int id;
    private String nickname;
    private String picture;
    private String shopName;
    private String shopLogo;
    /**
     * "1" 已关注，"0" 未关注
     */
    private String isFllow;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicture() {
        return picture;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getIsFllow() {
        return isFllow;
    }

    /**
     * The only setter, so the follow state is the one value a caller can change after the object
     * is filled.
     */
    public void setIsFllow(String isFllow) {
        this.isFllow = isFllow;
    }
}

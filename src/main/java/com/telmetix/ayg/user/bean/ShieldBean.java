/*
 * Holds the block list, where each entry is either a user with id, nickname and picture or a shop
 * with id, name and logo, told apart by type.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 屏蔽列表（用户或商家）
 */
public class ShieldBean {

    public ArrayList<Data> data;

    public static class Data {
        /**
         * "3" 用户，"2" 商家
         */
        public String type;
        public int toUserId;
        public int toAdminId;
        public String nickName;
        public String picture;
        public String shopName;
        public String shopLogo;
    }
}

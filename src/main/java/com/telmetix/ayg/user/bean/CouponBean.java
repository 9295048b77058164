/*
 * Holds the user's coupons, each with its shop, name, amount, validity text, state and the links
 * for sharing and its picture.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 我的优惠券（未使用、已赠送、已过期、已使用）
 */
public class CouponBean {

    public Data data;

    public static class Data {
        public ArrayList<CouponList> list;

        public static class CouponList {
            public int id;
            public int adminId;
            public String shopName;
            public String name;
            public double amount;
            public String remark;
            /**
             * Start and end times are held as ready-made text, not as timestamps.
             */
            public String startTimeStr;
            public String endTimeStr;
            public String state;
            /**
             * "0" 可赠送
             */
            public String isGet;
            public String type;
            public String shareUrl;
            public String picUrl;
        }
    }
}

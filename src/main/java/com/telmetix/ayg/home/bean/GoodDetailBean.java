/*
 * Holds the detail of one goods item: prices, sales figures, shop contact fields, image lists and
 * descriptive text all sit on a single Data object. Two fields start with defaults, isFavorite at
 * 0 and countDownTime at "0", so both read as zero if never assigned.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class GoodDetailBean {
    public String message;
    public String result;
    public Data data;

    public class Data {
        public int id;
        public int adminId;
        public String name;
        public String image;
        public double price;
        public double discountPrice;
        public double discount;
        public double memberPrice;
        public double distribution;
        public int saleNumber;
        public String commentsRate;
        public ArrayList<String> images;
        public String sizeImage;
        public double tagPrice;
        public int monthSales;
        public String shopName;
        public String mobile;
        public String shopPhone;
        public double highestPrice;
        public String introduces;
        public String descriptions;
        public String attributeids;
        public int commentsNum;
        public int isFavorite = 0;//是否收藏 0 未收藏 1 已收藏
        public String shopLogo;

        public String isDiscount;
        public String activityName;
        public String isFine;
        public double fineDiscountPrice;
        public double fineDiscount;

        public ArrayList<String> masterImages;

        /**
         * Kept as a String, so any numeric use needs parsing, and the "0" default keeps that parse
         * from meeting null.
         */
        public String countDownTime = "0";      //秒杀时间倒计时
        public int favoriteCount;
    }
}

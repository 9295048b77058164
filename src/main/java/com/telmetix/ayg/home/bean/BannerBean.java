/*
 * Holds a home-page style payload: a result and message string plus a Data object that groups four
 * lists, which are banners, navigation entries, hot goods and activity banners. Each list element
 * is a non-static inner class of Data, so an element can only be created with an enclosing Data
 * instance. Nothing here is computed, and every field is public and read or written directly.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class BannerBean {

    public String message;
    public String result;
    public Data data;

    public class Data{
        public ArrayList<Banner> banner;
        public ArrayList<Nav> nav;
        public ArrayList<HotGoods> hotGoods;
        public ArrayList<ActivityBanners> activityBanners;
        public class Banner{
            public int id;
            public String type;
            public String subType;
            public String name;
            public String picUrl;
            public String picUrlLink;
        }
        public class Nav{
            public int id;
            public String code;
            public String name;
            public String picUrl;
            public int sort;
        }
        public class HotGoods{
            public int id;
            public String name;
            public double price;
            public double discountPrice;
            public double discount;
            public String saleNumber;
            public String commentsRate;
            public String image;
            public int adminId;
        }
        /**
         * Same shape as Banner but without subType, and it adds createTime and modifyTime held as
         * long values.
         */
        public class ActivityBanners{
            public int id;
            public String type;
            public String name;
            public String picUrl;
            public String picUrlLink;
            public long createTime;
            public long modifyTime;
        }
    }
}

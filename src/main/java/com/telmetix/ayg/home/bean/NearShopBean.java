/*
 * Holds a paged shop list. Each shop has distance and fee Strings, month sales, star and grade
 * ints, and lists of activities and goods.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class NearShopBean {

    public String message;
    public String result;
    public Data data;

    /**
     * 基础类
     */
    public class Data{
        public int total;      //总条数
        public int pageNum;      //页码
        public int pageSize;  //每页数量
        public ArrayList<ShopList> list;

        /**
         * 店铺列表
         */
        public class ShopList{
            public int id;
            public String shopName;
            public String shopLogo;	//店铺头像
            public String shopPic;	//店铺广告
            /**
             * distance and basicChargeFee default to "0", so they read as zero rather than null
             * when never assigned, while chargingFee has no default and can be null.
             */
            public String distance = "0";	//距离
            public String basicChargeFee = "0";		//基础运费
            public String chargingFee;	//超出运费
            public int monthSales;  //月销量
            public int star;   //星级
            public int grade; //信用等级
            public ArrayList<ShopActivitys> activitys;
            public ArrayList<ShopGoods> goods;
            public class ShopActivitys{
                public int id; //活动id
                public String name; //活动名称
                public String type; //那种活动 满减活动:ManjianActivity  商品中折扣活动:Activity 折扣券活动:CouponsActivity 设置特价商品活动:goodsTypePriceActivity  优惠套餐活动:TaocanActivity
            }
            /**
             * Declares no fields, so only the number of goods entries is kept.
             */
            public class ShopGoods{
            }
        }
    }
}

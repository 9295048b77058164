/*
 * Holds a shop page with two parts: a paged Data block of ShopList entries, and a list of Pics
 * that sits at the top level beside data. Each shop carries distance and fee fields as Strings,
 * sales and fan counts as ints, and lists of activities and goods.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class NearSecondShopBean {

    public String message;
    public String result;
    public Data data;
    /**
     * Sits beside data, not inside it as the picture list does in CouponCenterBean.
     */
    public ArrayList<Pics> pics;

    public class Pics{
        public int id;
        public int industryId;
        public String picUrl;
        public String hrefUrl;
        public int isDel;
        public long createTime;
        public long modifyTime;
    }

    public class Data{
        public int total;
        public int pageNum;
        public int pageSize;
        public ArrayList<ShopList> list;

        public class ShopList{
            public int id;
            public String shopName;
            public String shopLogo;	//店铺头像
            public String shopPic;	//店铺广告
            public String distance;	//距离
            public String basicChargeFee;		//基础运费
            public String chargingFee;	//超出运费
            public int monthSales;  //月销量
            public int fansNum;  //粉丝数量
            public int isFollow;//是否关注
            public ArrayList<ShopActivitys> activitys;
            public ArrayList<ShopGoods> goods;
            public int star;
            public class ShopActivitys{
                public int id; //活动id
                public String name; //活动名称
                public String type; //那种活动 满减活动:ManjianActivity  商品中折扣活动:Activity 折扣券活动:CouponsActivity 设置特价商品活动:goodsTypePriceActivity  优惠套餐活动:TaocanActivity
            }
            /**
             * Declares no fields, so a goods list of these records only how many entries there
             * are, not their contents.
             */
            public class ShopGoods{
            }
        }
    }
}

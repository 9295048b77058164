/*
 * Holds a paged shop list close to NearShopBean, but with no default values and with fansNum and
 * isFollow added. Each shop has fee and distance Strings, sales, grade and star ints, and lists of
 * activities and goods.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class ShopListBean {

    public String message;
    public String result;
    public Data data;

    public class Data{
        public int total;      //总条数
        public int pageNum;      //页码
        public int pageSize;  //每页数量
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
            public int grade ; //信用评分
            public int star ;//星级
            /**
             * Both fansNum and isFollow are Strings here, unlike the int fields of the same names
             * in NearSecondShopBean and ShopCenterBean, so comparisons must be done on text.
             */
            public String fansNum;
            public String isFollow;

            public ArrayList<ShopActivitys> activitys;
            public ArrayList<ShopGoods> goods;
            public class ShopActivitys{
                public int id; //活动id
                public String name; //活动名称
                public String type; //那种活动 满减活动:ManjianActivity  商品中折扣活动:Activity 折扣券活动:CouponsActivity 设置特价商品活动:goodsTypePriceActivity  优惠套餐活动:TaocanActivity
            }
            public class ShopGoods{
            }
        }
    }
}

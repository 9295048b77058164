/*
 * Holds a paged goods list whose entries carry both plain and seckill fields. Each HotGoodList has
 * price and discount markers, seckill counters and limits, a start and end time, and a list of
 * master images.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class HotGoodsBean {
    public String message;
    public String result;
    public Data data;

    public class Data {
        public int total;      //总条数
        public int pageNum;      //页码
        public int pageSize;  //每页数量
        public ArrayList<HotGoodList> list;

        public class HotGoodList {
            public int id;
            public int adminId;
            public int goodsId;
            //默认商品信息
            public String name;
            /**
             * goodsName and goodsImage fill the same role as name and image under other keys, and
             * nothing in this class keeps the two pairs in step.
             */
            public String goodsName;
            public String image;
            public String goodsImage;
            public double price;

            public double tagPrice;
            public int monthSales;   //销量
            public String shopName;

            public String activityName;
            public String isDiscount;
            public String isFine;
            public double fineDiscountPrice;
            public double discount;

            public String types;             //秒杀类型   (2:正在秒杀，3：即将秒杀)
            public int seckillNum;           //秒杀商品销量
            public double percentage;        //（秒杀类型）秒杀销量百分比
            public int avtivityState;        //1:可购买  2：不可购买
            public int buyLimit;             //购买数量限制
            public int inventory;            //秒杀活动商品，默认可购买数量值

            public double commentsRate;
            public double discountPrice;
            public int saleNumber;

            /**
             * Times are held as raw long values, and no conversion happens in this class.
             */
            public long startTime;
            public long endTime;
            public String state;

            public String attributeids;
            public String brandName;

            public ArrayList<String> masterImages;//商品主图列表

        }
    }

}

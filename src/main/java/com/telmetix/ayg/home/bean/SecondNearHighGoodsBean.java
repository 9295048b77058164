/*
 * Holds a paged list of shops, each carrying its own nested list of goods in goodsInfoVO along
 * with a goodsSortNum count. The nested goods entries repeat the price, sales and discount fields
 * of the other goods beans.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class SecondNearHighGoodsBean {
    public String message;
    public String result;
    public Data data;


    public class Data {
        public int total;
        public int pageNum;
        public int pageSize;
        public ArrayList<DataList> list;

        public class DataList {
            public int id;
            public String shopLogo;
            public String distance;
            public String shopName;
            public String shopPic;
            public int monthSales;
            public int saleNum;
            public ArrayList<DataGoods> goodsInfoVO;
            public int goodsSortNum;

            public class DataGoods {
                public int id;
                public int adminId;
                public String name;
                public String image;
                public double price;
                public int saleNumber;
                public int monthSales;
                public int inventory;
                public String attributeids;
                public double tagPrice;
                /**
                 * Here commentsRate is an int and fineDiscount a String, where several other beans
                 * hold them as doubles.
                 */
                public int commentsRate;
                public double discountPrice;
                public String isDiscount;
                public String fineDiscount;
                public double fineDiscountPrice;
            }
        }
    }
}

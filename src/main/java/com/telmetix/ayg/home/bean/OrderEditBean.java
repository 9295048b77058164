/*
 * Groups one Shop, the list of Goods being ordered and the list of stored Addresses. Goods mirror
 * cart lines, with cart and goods ids, a count, several price fields and spec strings. Of the
 * three inner types, only Addresses declares Serializable.
 */
package com.telmetix.ayg.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderEditBean {

    public Data data;
    public String result;
    public String message;

    public class Data{
        public Shop shop;
        public ArrayList<Goods> goods;
        public ArrayList<Addresses> addresss;

        /**
         * Shop matches the shop summaries in the shop list beans. Distance and fees are Strings,
         * while sales, goods and fan counts, the follow flag, star and grade are ints.
         */
        public class Shop{
            public int id;
            public String shopName;
            public String shopLogo;
            public String shopPic;
            public String distance;
            public String basicChargeFee;
            public String chargingFee;
            public int monthSales;
            public int goodsNum;
            public int fansNum;
            public int isFollow;
            public int star;
            public int grade;
        }


        public class Goods{
           public int cartId;
           public int goodsId;
           public String goodsName;
           public int goodsNum;
           public double goodsPrice;
           public String goodsImage;
           public int adminId;
           public int isDiscount;
           public double discountPrice;
           public String member;
           public double memberPrice;
           public double discount;
           public double originalGoodsPrice;
           public int userId;
           public int num;
           /**
            * Starts as an empty list, so a goods line without specs iterates over nothing.
            */
           public List<String> specs = new ArrayList<>();
            public String isFine;
            public double fineDiscountPrice;
            public double fineDiscount;
        }

        public class Addresses implements Serializable{
            public int id;
            public int userId;
            public int departmentId;
            public int provinceId;
            public String provinceName;
            public int cityId;
            public String cityName;
            public String location;
            public String address;
            public String receiver;
            public String receiverPhone;
            /**
             * Coordinates are held as doubles alongside the province and city ids, the location
             * text and the address text.
             */
            public double longitude;
            public double dimension;
            public String tag;
            public long createTime;
            public long modifyTime;
        }
    }
}

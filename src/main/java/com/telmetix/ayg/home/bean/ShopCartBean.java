/*
 * Holds a cart grouped by shop: each Data entry is one shop with its goods list, and both the shop
 * and each goods line have their own ischeck flag. Data also has childIsChecked, which starts
 * false. Nothing in this class keeps a shop's flags in step with its goods' flags.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;
import java.util.List;

public class ShopCartBean {

    public ArrayList<Data> data;
    public String result;
    public String message;

    public class Data {
        public int adminId;
        public String shopName;
        public String shopLogo;
        public String shopPic;
        public ArrayList<Goods> goods;
        public boolean ischeck;
        public boolean childIsChecked = false;

        public class Goods {
            public int cartId;
            public int goodsId;
            public String goodsName;
            public int goodsNum;
            public double goodsPrice;
            public String state;
            public String goodsImage;
            public int adminId;
            public String isDiscount;
            public double discountPrice;
            public String member;
            public double originalGoodsPrice;
            public int userId;
            public int num;
            /**
             * Starts as an empty list, so a line without specs iterates over nothing.
             */
            public List<String> specs = new ArrayList<>();
            public boolean ischeck;

            public String isFine;
            public double fineDiscountPrice;
            public double fineDiscount;
            public double memberPrice;


        }



    }
}

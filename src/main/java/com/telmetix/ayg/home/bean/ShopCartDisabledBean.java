/*
 * Holds a flat list of cart lines with the same fields as ShopCartBean's Goods, but not grouped
 * under a shop. Each line still has its own ischeck flag and a specs list that starts empty.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;
import java.util.List;

public class ShopCartDisabledBean {

    public ArrayList<Data> data;
    public String result;
    public String message;

    public class Data {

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
        public List<String> specs = new ArrayList<>();
        public boolean ischeck;

        public String isFine;
        public double fineDiscountPrice;
        public double fineDiscount;
        public double memberPrice;

    }
}

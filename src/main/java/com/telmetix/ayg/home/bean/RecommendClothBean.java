/*
 * Holds a paged goods list. Each entry has prices, sales and inventory figures, discount and
 * fine-discount fields, an int isFavorite, and lists of master images and attribute strings.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class RecommendClothBean {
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
            public int adminId;
            public String name;
            public String image;
            public double price;
            public int saleNumber;
            public int inventory;
            public int monthSales;
            public String shopName;
            public double discountPrice;
            public double tagPrice;
            public double discount;
            public String brandName;
            public String isDiscount;
            public double commentsRate;

            /**
             * fineDiscountPrice and fineDiscount sit beside discountPrice and discount as separate
             * values, and nothing in this class derives one pair from the other.
             */
            public double  fineDiscountPrice;
            public double fineDiscount;
            public ArrayList<String> masterImages;

            public int isFavorite;

            public ArrayList<String> attrs;

        }
    }
}

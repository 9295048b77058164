/*
 * Holds a paged goods list. Each entry has prices, inventory, sales and discount fields, plus a
 * num with plain accessors. commentsRate is a String here, not a number as in some other goods
 * beans.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class ShopGoodsListBean {

    public String message;
    public String result;
    public Data data;

    public class Data{
        public int pageSize;
        public int pageNum;
        public int total;
        public ArrayList<GoodsList> list;

        public class GoodsList{
            public int id;
            public int adminId;
            public String name;
            public String image;
            public String commentsRate;
            public double price;
            public String attributeids;
            public int inventory;
            public int saleNumber;
            public double discount;
            public double discountPrice;
            public String isDiscount;
            public int num;

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}

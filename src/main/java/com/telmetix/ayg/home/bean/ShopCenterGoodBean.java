/*
 * Holds a shop's goods grouped by category: each Data entry is one group with an id, a name, a
 * picture and a goods list, plus a count and a selected flag that starts false. Goods entries
 * carry both cart_num and num. Only count and num have accessors, and these simply read and write
 * the field.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class ShopCenterGoodBean {

    public String message;
    public String result;
    public ArrayList<Data> data;

    public class Data {
        public int id;
        public String name;
        public String picture;
        public ArrayList<Goods> goods;
        public int count;
        public boolean selected = false;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public class Goods {
            public int id;
            public int adminId;
            public String name;
            public String image;
            public int monthSales;
            public double price;

            public double fineDiscountPrice;
            public String isFine;
            public double discount;
            public String  attributeids;
            public int saleNumber;
            public double commentsRate;
            public double discountPrice;
            public int inventory;
            public String isDiscount;
            /**
             * cart_num and num are separate ints, and setNum changes only num.
             */
            public int cart_num;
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

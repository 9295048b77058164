/*
 * Holds one page of orders as a total and a list; each order carries its shop, state and type
 * codes, creation time text, prices and goods items.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 订单列表（分页）
 */
public class OrderBean {

    public Data data;

    public static class Data {
        public int total;
        public ArrayList<OrdertList> list;

        public static class OrdertList {
            public int id;
            public String orderNo;
            public String shopName;
            public String shopLogo;
            public String orderState;
            public String type;
            public String createTimeStr;
            /**
             * actualPrice and totalPrice are separate doubles, and this class computes neither
             * from the other.
             */
            public double actualPrice;
            public double totalPrice;
            public ArrayList<OrderItems> items;

            /**
             * One goods line of an order, with goods id, name, image, quantity in num and the
             * chosen spec as text.
             */
            public static class OrderItems {
                public int goodsId;
                public String goodsName;
                public String goodsImage;
                public int num;
                public String specInfo;
            }
        }
    }
}

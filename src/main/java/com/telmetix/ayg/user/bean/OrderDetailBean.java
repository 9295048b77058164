/*
 * Holds one order's full details: state and type codes, the shop, a breakdown of fees and
 * deductions, payment and delivery data, the receiving address and the goods items. Delivery comes
 * in two shapes, the flat deliveryName, deliveryCompany and deliveryNo fields and a nested
 * deliveryUser with its own name and phone.
 */
package com.telmetix.ayg.user.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailBean {

    public Data data;

    public static class Data {
        public int id;
        public String orderNo;
        /**
         * 订单状态 "0","2".."16"
         */
        public String orderState;
        /**
         * "0" 可评价
         */
        public String type;
        public int adminId;
        public String shopName;
        public String shopLogo;
        public String shopPhone;
        /**
         * Money fields are doubles stored as given, and this class derives no totals from them.
         */
        public double actualPrice;
        public double baggingFee;
        public double basicChargeFee;
        public double couponDeductibleFee;
        public double memberDeductiblePrice;
        public double memberPrice;
        public double memberTotalGoodsAmount;
        public double totalGoodsAmount;
        public String member;
        public String payType;
        public String remark;
        /**
         * A long, unlike the text creation time used by the order list.
         */
        public long createTime;
        public String deliveryName;
        /**
         * "3" 商家配送
         */
        public String deliveryType;
        public String deliveryCompany;
        public String deliveryNo;
        public int deliveryUserId;
        public DeliveryUser deliveryUser;
        /**
         * An int flag, while orderState, type and deliveryType are String codes.
         */
        public int isAfterSale;
        public Address address;
        public List<Items> items;

        public static class Address {
            public String provinceName;
            public String cityName;
            public String countyName;
            public String location;
            public String address;
            public String receiver;
            public String receiverPhone;
        }

        public static class DeliveryUser {
            public String deliveryName;
            public String deliveryPhone;
        }

        /**
         * One goods line with its quantity and prices: current, member, original and line total.
         */
        public static class Items {
            public int goodsId;
            public String goodsName;
            public String goodsImage;
            public int num;
            public double goodsPrice;
            public double memberPrice;
            public double originalGoodsPrice;
            public double totalPrice;
            public String specInfo;
        }
    }
}

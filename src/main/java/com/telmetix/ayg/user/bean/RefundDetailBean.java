/*
 * Holds a refund or after-sale detail: order price, time text, payment method, and a log of steps,
 * each with a name, remark and creation time.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 退款/售后详情
 */
public class RefundDetailBean {

    public Data data;

    public static class Data {
        public double orderPrice;
        public String time;
        /**
         * "alipay" / "wx" / "wallet"
         */
        public String payType;
        public ArrayList<Logs> logs;

        public static class Logs {
            public String name;
            public String remark;
            public long createTime;
        }
    }
}

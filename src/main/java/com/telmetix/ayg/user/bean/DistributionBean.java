/*
 * Holds distribution earnings: a total in sumAmount, plus a pageInfo list of the orders that
 * earned it, each with buyer, goods, shop and amount.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 分销收益
 */
public class DistributionBean {

    public Data data;

    public static class Data {
        public double sumAmount;
        public PageInfo pageInfo;

        public static class PageInfo {
            public ArrayList<DistributionList> list;

            public static class DistributionList {
                public String userName;
                public String goodsName;
                public double goodsPrice;
                public String goodsPic;
                public double amount;
                public String shopName;
                /**
                 * Held as a long, not as formatted text.
                 */
                public long createTime;
            }
        }
    }
}

/*
 * Holds wear-value records: a sum in sumAmount and a page of entries with a total, each entry with
 * a remark, an amount and a long creation time.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 穿搭值记录
 */
public class WearBean {

    public Data data;

    public static class Data {
        public double sumAmount;
        public PageInfo pageInfo;

        public static class PageInfo {
            public int total;
            public ArrayList<MyList> list;

            public static class MyList {
                public String remark;
                public double amount;
                public long createTime;
            }
        }
    }
}

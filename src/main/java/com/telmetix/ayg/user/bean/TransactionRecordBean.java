/*
 * Holds one page of wallet records with a total; each record has its direction in type, an amount,
 * a remark and a long creation time.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 钱包交易记录（分页）
 */
public class TransactionRecordBean {

    public Data data;

    public static class Data {
        public int total;
        public ArrayList<RecordList> list;

        public static class RecordList {
            /**
             * "inflow" 收入 / "outflow" 支出
             */
            public String type;
            public double amount;
            public String remark;
            public long createTime;
        }
    }
}

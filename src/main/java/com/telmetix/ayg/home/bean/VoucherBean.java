/*
 * Holds a list of vouchers with amounts, counts, validity times and a status.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class VoucherBean {

    public ArrayList<Data> data;
    public String result;
    public String message;

    public class Data{
        public int id;
        public int adminId;
        public double amount;
        public String name;
        public double reductionAmount;
        public String type;
        public int num;
        public String remark;
        public long startTime;
        public long endTime;
        public int totalNum;
        public int useTime;
        public long createTime;
        public long modifyTime;
        public String status;

        /**
         * Starts as the string "0" rather than a boolean, so any selection check has to compare
         * text.
         */
        public String isSelect = "0";
    }
}

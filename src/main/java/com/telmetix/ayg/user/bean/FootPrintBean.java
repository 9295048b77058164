/*
 * Holds browsing history grouped by date, with each group holding its date string and the goods
 * viewed that day.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 足迹（按日期分组）
 */
public class FootPrintBean {

    public ArrayList<Data> data;

    public static class Data {
        public String date;
        public ArrayList<FootList> lists;

        /**
         * One viewed goods entry, where images is a single String; isCheck is public and starts
         * false.
         */
        public static class FootList {
            public int id;
            public int goodsId;
            public String goodsName;
            public double goodsPrice;
            public String images;
            /**
             * 编辑时是否选中
             */
            public boolean isCheck;
        }
    }
}

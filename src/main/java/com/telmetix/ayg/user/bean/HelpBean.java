/*
 * Holds the help center question list, each item a title and its content text.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 帮助中心问题列表
 */
public class HelpBean {

    public Data data;

    public static class Data {
        public ArrayList<HelpList> list;

        public static class HelpList {
            public String title;
            public String content;
        }
    }
}

/*
 * Holds the message reminder switches, each with an id, a value and a state string.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 消息提醒开关
 */
public class MessageSetBean {

    public ArrayList<Data> data;

    public static class Data {
        public int id;
        public String value;
        /**
         * "1" 开，"0" 关
         */
        public String state;
    }
}

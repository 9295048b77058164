/*
 * Holds the customer service QQ numbers, each as a String.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 客服 QQ 列表
 */
public class QQListBean {

    public ArrayList<Data> data;

    public static class Data {
        public String qq;
    }
}

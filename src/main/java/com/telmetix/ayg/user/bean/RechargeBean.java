/*
 * Holds the recharge options, each with an amount, a remark and a type code that picks its color.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 充值档位
 */
public class RechargeBean {

    public ArrayList<Data> data;

    public static class Data {
        public double amount;
        public String remark;
        /**
         * "0" 黄色，"1" 红色
         */
        public String type;
    }
}

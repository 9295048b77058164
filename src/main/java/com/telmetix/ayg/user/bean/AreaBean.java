/*
 * Holds one level of area entries, each an id, adname and adcode.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 省、市、区、街道（逐级查询）
 */
public class AreaBean {

    public ArrayList<Data> data;

    public static class Data {
        public int id;
        public String adname;
        public String adcode;
    }
}

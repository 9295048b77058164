/*
 * Holds an area tree in which each Data nests its child areas in areasList, using the same type at
 * every level.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 省 → 市 → 区 三级列表，每级结构相同
 */
public class CityListBean {

    public ArrayList<Data> data;

    public static class Data {
        public int id;
        public String adname;
        public ArrayList<Data> areasList;
    }
}

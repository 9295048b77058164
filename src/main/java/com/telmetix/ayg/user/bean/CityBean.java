/*
 * Holds a flat list of cities, each an id and a name.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 城市列表
 */
public class CityBean {

    public ArrayList<Data> data;

    public static class Data {
        public int id;
        public String name;
    }
}

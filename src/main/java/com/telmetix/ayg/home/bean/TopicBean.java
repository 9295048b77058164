/*
 * Holds a list of topics, each an id and a name with long create and modify times.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class TopicBean {


    public ArrayList<Data> data;
    public String result;
    public String message;

    public class Data{
        public int id;
        public String name;
        public long createTime;
        public long modifyTime;
    }
}

/*
 * Holds a single version record in data, with a version string, an int versionCode, a url, content
 * text and long create and modify times.
 */
package com.telmetix.ayg.home.bean;

public class CheckUpdateBean {
    public Data data;
    public String result;
    public String message;

    public class Data{
        public String version;
        public int id;
        public String type;
        public String url;
        public String content;
        public int versionCode;
        public long createTime;
        public long modifyTime;
    }
}

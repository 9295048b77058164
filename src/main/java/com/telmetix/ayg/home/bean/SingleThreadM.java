package com.telmetix.ayg.home.bean;

/**
 * 帖子详情
 */
public class SingleThreadM {

    private String result;
    private String message;
    private Thread data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Thread getData() {
        return data;
    }
}

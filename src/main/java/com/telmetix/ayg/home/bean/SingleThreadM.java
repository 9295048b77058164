/*
 * Wraps one post as a detail response; Thread here is this package's post type, which shadows
 * java.lang.Thread.
 */
package com.telmetix.ayg.home.bean;

/**
 * 帖子详情
 */
public class SingleThreadM {

    private Thread data;

    public Thread getData() {
        return data;
    }
}

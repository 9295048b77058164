/*
 * Wraps one page of posts: the server's total count and this page's list of Thread objects, this
 * package's post type rather than java.lang.Thread.
 */
package com.telmetix.ayg.home.bean;

import java.util.List;

/**
 * 帖子列表（关注、推荐、同城、搜索、我的帖子、收藏）
 */
public class ThreadM {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<Thread> list;

        public int getTotal() {
            return total;
        }

        public List<Thread> getList() {
            return list;
        }
    }
}

/*
 * Holds one page of searched users or shops, with a total and a list of User entries, both read
 * through getters.
 */
package com.telmetix.ayg.user.bean;

import java.util.List;

/**
 * 搜索到的用户或店铺（分页）
 */
public class UserListM {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<User> list;

        public int getTotal() {
            return total;
        }

        public List<User> getList() {
            return list;
        }
    }
}

/*
 * Holds the filter groups for a shop's goods list: each DataBean is a named, typed group whose
 * SortListBean options carry a client-side selected flag. The nested types are Serializable so
 * they can travel in an Intent, but the outer wrapper is not, so only the data list or its
 * elements can be passed that way.
 */
package com.telmetix.ayg.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺商品筛选条件（随 Intent 以 "listData" 传递，需可序列化）
 */
public class GoodSortBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private String type;
        private List<SortListBean> sortList;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public List<SortListBean> getSortList() {
            return sortList;
        }

        public static class SortListBean implements Serializable {
            private int id;
            private String name;
            /**
             * 客户端选中状态
             */
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * The only way the flag changes; every option starts unselected.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}

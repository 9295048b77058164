/*
 * Holds the attribute groups, such as colour or size, offered when adding a product to the cart:
 * each group has a name and a list of values, and the client marks which value is selected.
 */
package com.telmetix.ayg.home.bean;

import java.util.List;

/**
 * 加入购物车弹窗的商品属性（颜色、尺码…）
 */
public class AttributionBean {

    public List<Data> data;

    public static class Data {
        public String name;
        public List<Values> values;

        public static class Values {
            public String id;
            public String value;
            private boolean isSelected;

            public boolean getIsSelected() {
                return isSelected;
            }

            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }
        }
    }
}

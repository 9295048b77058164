/*
 * Holds a cart response whose data is a list of cart lines, each with goods identifiers, prices,
 * quantities, spec strings and a selection flag. The only behaviour is plain accessors for num and
 * isSelected.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;
import java.util.List;

public class CartBean {

    /**
     * Starts as an empty list rather than null, so reading it before anything is assigned yields
     * zero entries.
     */
    public List<Data> data = new ArrayList<>();
    public String result;
    public String message;

    public class Data {

        public int cartId;              //购物车id
        public int goodsId;
        public String goodsImage;
        public String goodsName;
        public double goodsPrice = 0;
        public int goodsNum;            // 购物车的商品数量
        public int goodsRelationId;
        public int adminId;
        public double discountPrice = 0;
        public int isDiscount;
        public String member;
        public double memberPrice;
        public double discount;
        public double originalGoodsPrice;
        public int userId;
        public int num;
        /**
         * Also starts empty, so a line with no specs iterates over nothing until the list is
         * replaced.
         */
        public List<String> specs = new ArrayList<>();
        public boolean isSelected;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isSelected() {
            return isSelected;
        }
    }
}

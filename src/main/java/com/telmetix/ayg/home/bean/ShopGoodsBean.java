/*
 * Models one page of a shop's goods: DataBean pairs the server's total count with the goods on
 * this page, and each ListBean gives a product's name, image, monthly sales, rating and several
 * prices. commentsRate is a fraction, so 0.956 shows as 95.6. The discount and fine flags are
 * Strings, and callers pick which price to show from them.
 */
package com.telmetix.ayg.home.bean;

import java.util.List;

/**
 * 店铺商品列表（分页）
 */
public class ShopGoodsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String name;
            private String image;
            private int monthSales;
            /**
             * 好评率（小数，显示时乘 100）
             */
            private double commentsRate;
            /**
             * Prices are doubles, so sums over several items can pick up rounding error; round
             * before showing totals.
             */
            private double price;
            private double tagPrice;
            private double discountPrice;
            private double fineDiscountPrice;
            /**
             * Kept as Strings, not booleans, so test them with equals against the expected flag
             * text.
             */
            private String isDiscount;
            private String isFine;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public int getMonthSales() {
                return monthSales;
            }

            public double getCommentsRate() {
                return commentsRate;
            }

            public double getPrice() {
                return price;
            }

            public double getTagPrice() {
                return tagPrice;
            }

            public double getDiscountPrice() {
                return discountPrice;
            }

            public double getFineDiscountPrice() {
                return fineDiscountPrice;
            }

            public String getIsDiscount() {
                return isDiscount;
            }

            public String getIsFine() {
                return isFine;
            }
        }
    }
}

/*
 * Lists the coupons a shop offers at checkout: each ListBean has a discount amount, a minimum
 * spend, a validity window and a client-side selection flag. Only the selection flag can be
 * changed; every other field has just a getter.
 */
package com.telmetix.ayg.home.bean;

import java.util.List;

/**
 * 下单时店铺可用的优惠券
 */
public class VoucherM {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            /**
             * The discount applies once the order reaches reductionAmount; for example, amount 10
             * with reductionAmount 99 takes 10 off a 120 order but not off an 80 one.
             */
            private double amount;
            /**
             * 满多少可用
             */
            private double reductionAmount;
            private String name;
            private long startTime;
            private long endTime;
            /**
             * 客户端选中状态 "0"/"1"
             */
            private String isSelect = "0";

            public int getId() {
                return id;
            }

            public double getAmount() {
                return amount;
            }

            public double getReductionAmount() {
                return reductionAmount;
            }

            public String getName() {
                return name;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            /**
             * Starts as "0", not null, so an unselected coupon can be tested with equals("1")
             * without a null check.
             */
            public String getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(String isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}

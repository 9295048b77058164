/*
 * Carries the bank name that a card-number lookup returns, nested inside a result object.
 */
package com.telmetix.ayg.home.bean;

/**
 * 银行卡号查询结果
 */
public class CardInfoM {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String bank;

        public String getBank() {
            return bank;
        }
    }
}

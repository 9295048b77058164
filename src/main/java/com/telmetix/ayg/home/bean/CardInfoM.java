package com.telmetix.ayg.home.bean;

/**
 * 银行卡号查询结果（retCode 为 "200" 时有效）
 */
public class CardInfoM {

    private String retCode;
    private ResultBean result;

    public String getRetCode() {
        return retCode;
    }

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

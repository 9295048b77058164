package com.telmetix.ayg.user.bean;

import java.util.List;

/**
 * 退款/售后原因
 */
public class RefundReasonM {

    private String result;
    private String message;
    private List<Reason> data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Reason> getData() {
        return data;
    }

    public static class Reason {
        private int id;
        private String name;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

/*
 * Holds the refund or after-sale reasons as a list read through getData, each with an id, a name
 * and a select flag.
 */
package com.telmetix.ayg.user.bean;

import java.util.List;

/**
 * 退款/售后原因
 */
public class RefundReasonM {

    private List<Reason> data;

    public List<Reason> getData() {
        return data;
    }

    public static class Reason {
        private int id;
        private String name;
        /**
         * The only field with a setter, and it starts false, so the list begins with nothing
         * chosen.
         */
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

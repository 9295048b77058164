/*
 * Holds the list of reasons for a complaint about a rider.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 投诉骑手原因
 */
public class ComplaintBean {

    public ArrayList<Data> data;

    public static class Data {
        public int id;
        public String name;
        /**
         * Private, unlike id and name, so it is read and written only through getSelect and
         * setSelect, and it starts false.
         */
        private boolean select;

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

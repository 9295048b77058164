/*
 * Holds a list of search terms, each with an id, a name, a count and long times, plus a selection
 * flag whose bean-style accessors simply read and write isSelected.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class HotSearchBean {

    public ArrayList<Data> data;
    public String result;
    public String message;

    public class Data{
        public long createTime;
        public int id;
        public long modifyTime;
        public String name;
        public int num;
        public boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}

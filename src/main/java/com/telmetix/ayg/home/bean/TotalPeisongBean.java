/*
 * Holds a list of entries that pair a name and a code with an adminId and a single double fee.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class TotalPeisongBean {

    public ArrayList<Data> data;
    public String result;
    public String message;

    public class Data{
        public String name;
        public int adminId;
        public double fee;
        public String code;
    }
}

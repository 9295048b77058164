/*
 * Holds a list of delivery options. Each has a name, a type, a deliveryId, a Fee block that splits
 * packing, delivery and service charges, and a list of time strings.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class PeiSongBean {

    public ArrayList<Data> data;
    public String result;
    public String message;

    public class Data{
        public String name;
        public String type;
        public Fee fee;
        public int deliveryId;
        public ArrayList<String> time;
        public class Fee{
            public double packFee;
            public double deliveryFee;
            public double serviceFee;
        }
    }
}

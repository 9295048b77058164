/*
 * Data holder for the saved delivery address list, where each entry has a receiver, a phone, a tag
 * and the province, city, county, location and address text.
 */
package com.telmetix.ayg.user.bean;

import java.util.ArrayList;

/**
 * 收货地址列表
 */
public class AddressBean {

    public Data data;

    public static class Data {
        public ArrayList<AddressList> list;

        public static class AddressList {
            public int id;
            public int userId;
            public String receiver;
            public String receiverPhone;
            public String tag;
            public String provinceName;
            public String cityName;
            public String countyName;
            public String location;
            public String address;
        }
    }
}

/*
 * Holds one shop's header data inside Data.shop: name, logo and picture, distance and fee Strings,
 * fan and sales counts, star and grade, an int isFollow, and a list of activities each with an id,
 * a name and a type.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class ShopCenterBean {

    public String message;
    public String result;
    public Data data;

    public class Data {
        public Shop shop;

        public class Shop {
            public int id;
            public String shopName;
            public String shopLogo;
            public String shopPic;
            public String distance;
            public String chargingFee;
            public String basicChargeFee;
            public int fansNum;
            public int monthSales;
            public int star; //星级
            public int grade; //信用等级

            public int isFollow;
            public ArrayList<Activitys> activitys;

            public class Activitys {
                public int id;
                public String name;
                public String type;
            }
        }
    }
}

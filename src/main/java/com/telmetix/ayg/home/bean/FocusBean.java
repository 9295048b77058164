/*
 * Holds a paged follow list: Data has total, pageNum and pageSize and a list of FocusList entries.
 * Each entry carries two sets of identity fields. One set is prefixed with follow, and the other
 * is unprefixed (userId, userName, userPic, shopName and similar). Each entry also has isFollow as
 * a String and long create and modify times.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class FocusBean {

    public String message;
    public String result;
    public Data data;

    public class Data{
        public int total;
        public int pageNum;
        public int pageSize;
        public ArrayList<FocusList> list;
        public class FocusList{
            public int id;
            public int followAdminId;
            public String followShopLogo;
            public String followShopName;
            public String followShopGrade;
            public String follwType;
            public int followUserId;
            public String followUserName;
            public String followUserPic;
            public String isFollow;
            public long createTime;
            public long modifyTime;
            public String shopName;
            public int userId;
            public String userName;
            public String userPic;
            public String userGrage;
            public String shopGrade;
            public String followShopPic;
            public String shopPic;
        }
    }
}

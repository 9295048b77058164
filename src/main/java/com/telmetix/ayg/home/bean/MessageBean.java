/*
 * Holds a paged message list, and unlike most of the other beans here it also carries a code
 * String at the top level. Each MessageList entry names an admin and a user by id and name, and
 * separately a target admin and a target user. Each entry keeps createTime both as a long and as
 * createTimeStr.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class MessageBean {

    public String message;
    public String result;
    public String code;
    public Data data;

    public class Data{
       public int total;
       public int pageNum;
       public int pageSize;
        public ArrayList<MessageList> list;
        public class MessageList{
            public int id;
            public String title;
            public String content;
            public String type;
            public String typeName;
            public String isRead;
            public int adminId;
            public String adminName;
            public int userId;
            public String userName;
            public int targetUserId;
            public String targetUserName;
            public int targetAdminId;
            public String targetAdminName;
            public long createTime;
            public String createTimeStr;
            public long modifyTime;
            public String isDel;
            public String params;
        }
    }

}

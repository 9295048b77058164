/*
 * Holds one page of fans as a total and a list in which each entry is either a shop or a user,
 * told apart by followType. Fields are private and read through getters. isFollow is the only
 * field with a setter, so the follow state is the one value a caller can change after the object
 * is filled.
 */
package com.telmetix.ayg.user.bean;

import java.util.List;

/**
 * 我的粉丝（分页）
 */
public class MyFansM {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<MyFans> list;

        public int getTotal() {
            return total;
        }

        public List<MyFans> getList() {
            return list;
        }

        public static class MyFans {
            /**
             * "0","1" 店铺；"2","3" 用户
             */
            private String followType;
            /**
             * Follow state kept as a String, and setIsFollow lets a caller update it in place on
             * the entry.
             */
            private String isFollow;
            /**
             * Per the followType note, adminId, shopName and shopLogo describe a shop entry, while
             * userId, userName, userPic and userGrage describe a user entry.
             */
            private int adminId;
            private String shopName;
            private String shopLogo;
            private int userId;
            private String userName;
            private String userPic;
            private String userGrage;

            public String getFollowType() {
                return followType;
            }

            public String getIsFollow() {
                return isFollow;
            }

            public void setIsFollow(String isFollow) {
                this.isFollow = isFollow;
            }

            public int getAdminId() {
                return adminId;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPic() {
                return userPic;
            }

            public String getUserGrage() {
                return userGrage;
            }
        }
    }
}

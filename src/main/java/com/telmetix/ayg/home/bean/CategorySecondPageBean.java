/*
 * Holds a second-level category page: Data pairs a list of banners with a list of category
 * entries. The banners carry a navigationId and long create and modify times, and each category
 * entry names its parentId and a platformCategoryId string.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class CategorySecondPageBean {

    public String message;
    public String result;
    public Data data;

    public class Data{
        public ArrayList<Banner> banner;
        public ArrayList<CategoryVOList> categoryVOList;
        public class Banner{
            public int id;
            public String type;
            public String subType;
            public String name;
            public String picUrl;
            public String picUrlLink;
            public int navigationId;
            public long createTime;
            public long modifyTime;
        }
        public class CategoryVOList{
            public int id;
            public int parentId;
            public String name;
            public String picture;
            public String platformCategoryId;
        }
    }
}

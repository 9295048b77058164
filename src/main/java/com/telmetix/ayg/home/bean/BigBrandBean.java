/*
 * Holds a paged list response: Data carries the page number, page size and total count alongside a
 * list of entries, each with an id, a shop logo and a shop picture.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class BigBrandBean {

    public String message;
    public String result;
    public Data data;

    public class Data{
        public int pageNum;
        public int pageSize;
        public int total;
        public ArrayList<DataList> list;

        public class DataList{
            public int id;
            public String shopLogo;
            public String shopPic;

        }
    }
}

/*
 * Holds a three-level category tree: each top-level Data entry has a list of FirstList children,
 * and each FirstList has a list of SecondList children. All three levels declare Serializable,
 * while the outer CategoryBean does not. The top level stores parentId as a String, while the two
 * lower levels use int.
 */
package com.telmetix.ayg.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryBean {

    public ArrayList<Data> data;
    public String result;
    public String message;

    public class Data implements Serializable{
        public int id;
        public String picture;
        public String name;
        public String type;
        public String parentId;
        public String createTime;
        public String modifyTime;
       public ArrayList<FirstList> list;
        public boolean chick;

        public class FirstList implements Serializable{
            public int id;
            public String picture;
            public String name;
            public String type;
            public int parentId;
            public String createTime;
            public String modifyTime;
            public ArrayList<SecondList> list;
            public class SecondList implements Serializable{
                public int id;
                public String picture;
                public String name;
                public String type;
                public int parentId;
                public String createTime;
                public String modifyTime;
                /**
                 * At this deepest level list is a plain String, not a further list, so the tree
                 * stops here.
                 */
                public String list;
            }
        }
    }
}

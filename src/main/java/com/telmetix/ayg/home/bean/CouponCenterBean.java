/*
 * Holds a coupon-centre payload: Data combines a list of picture entries with a paged Coupons
 * block. Coupons carries the page number, page size and total next to its list of CouponList
 * entries. Each coupon stores its start and end times twice, once as long values and once as
 * preformatted strings.
 */
package com.telmetix.ayg.home.bean;

import java.util.ArrayList;

public class CouponCenterBean {

    public String message;
    public String result;
    public Data data;

    public class Data{
        public ArrayList<Pic> pic;
        public Coupons coupons;
        public class Pic{
            public int id;
            public int industryId;
            public String picUrl;
            public String hrefUrl;
            public int isDel;
            public long createTime;
            public long modifyTime;
        }
        public class Coupons{
           public ArrayList<CouponList> list;
           public int pageSize;
           public int pageNum;
           public int total;

           /**
            * One coupon entry; amount and reductionAmount are doubles, while num, totalNum,
            * useTime and isReceive are ints.
            */
           public class CouponList{
               public int id;
               public String shopName;
               public String shopLogo;
               public String name;
               public double amount;
               public double reductionAmount;
               public String type;
               public long startTime;
               public long endTime;
               public int num;
               public int adminId;
               public String status;
               public int totalNum;
               public String remark;
               public int useTime;
               public int isReceive;
               public String startTimeStr;
               public String endTimeStr;
               public int recrivePercentage;

           }
        }
    }
}

/*
 * Holds a list of purchasable combinations, each with a price, an inventory count and the Specs
 * that make it up. A Specs value's identity rests only on attributeValueId: hashCode returns it,
 * equals compares it and compareTo orders by it. As a result, specs with the same id collapse into
 * one in hash sets and sort ascending by id.
 */
package com.telmetix.ayg.home.bean;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class NewSpecBean {

    public String result;
    public String message;
    public ArrayList<Data> data;

    public class Data{
        public double price;
        public int inventory;
        public ArrayList<Specs> specs;
        public class Specs implements Comparable<Specs>{
            public int attributeValueId;
            public String attributeName;
            public String attributeValue;

            @Override
            public int hashCode() {
                // 以属性值id作为哈希值
                return attributeValueId;
            }
            @Override
            public boolean equals(Object obj) {
                // 属性值id相等即视为相同规格
                Specs spec=(Specs)obj;
                return (this.attributeValueId == spec.attributeValueId);
            }
            @Override
            public int compareTo(@NonNull Specs o) {
                // Branches instead of subtracting, so the result is only ever -1, 0 or 1. For
                // example, ids 3 against 7 give -1, and 7 against 3 give 1.
                if(o.attributeValueId==attributeValueId){
                    return 0;
                }else if(this.attributeValueId>o.attributeValueId){
                    return 1;
                }else {
                    return -1;
                }
            }
        }


    }
}

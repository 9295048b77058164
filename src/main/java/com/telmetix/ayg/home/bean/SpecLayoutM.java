/*
 * Describes the spec picker: each DataBean is a named spec group holding ValuesBean options, each
 * with an attribute id, a label and two client flags, gray and selected. Every field except isGray
 * has both a getter and a setter.
 */
package com.telmetix.ayg.home.bean;

import java.util.List;

/**
 * 规格选择布局数据，由 NewSpecBean 在客户端组装
 */
public class SpecLayoutM {

    public static class DataBean {
        private String name;
        private List<ValuesBean> values;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ValuesBean> getValues() {
            return values;
        }

        public void setValues(List<ValuesBean> values) {
            this.values = values;
        }

        public static class ValuesBean {
            private int attributeId;
            private String value;
            /**
             * 置灰（不可选）
             */
            public boolean isGray;
            /**
             * Independent of isGray; nothing here stops an option from being both gray and
             * selected.
             */
            private boolean isSelected;

            public int getAttributeId() {
                return attributeId;
            }

            public void setAttributeId(int attributeId) {
                this.attributeId = attributeId;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * The only accessor for isGray; reads use the public field directly because no getter
             * exists.
             */
            public void setGray(boolean gray) {
                isGray = gray;
            }

            public boolean getIsSelected() {
                return isSelected;
            }

            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }
        }
    }
}

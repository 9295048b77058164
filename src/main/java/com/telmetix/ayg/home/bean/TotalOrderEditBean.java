/*
 * Models the confirm-order data returned for checkout: a list of per-shop ListBean groups, each
 * with its cart goods, and the user's saved addresses. Shop data such as name, logo, member
 * deduction, bagging fee and isPackage has only getters. The delivery choice, message, totals and
 * coupon have setters so the client can fill in each shop's order. CartGoodsBean gives each line's
 * quantity, specs and prices, and AddressBean the receiver details.
 */
package com.telmetix.ayg.home.bean;

import java.util.List;

/**
 * 购物车结算/立即购买返回的确认订单数据（按店铺分组）
 */
public class TotalOrderEditBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * A list, not one address; the caller picks the entry to ship to, and the list can be
         * empty or absent, so check before taking one.
         */
        private List<AddressBean> address;

        public List<ListBean> getList() {
            return list;
        }

        public List<AddressBean> getAddress() {
            return address;
        }

        public static class ListBean {
            /**
             * 店铺 id
             */
            private int id;
            /**
             * adminId has only a setter and the shop id only a getter, so the shop is read through
             * getId while adminId is written by the client and never read through this class.
             */
            private int adminId;
            private String shopName;
            private String shopLogo;
            /**
             * Member deduction for this shop, a server amount the client reads but cannot change
             * here.
             */
            private double memberDeductiblePrice;
            /**
             * Bagging fee for this shop; whether it adds to a total is left to the caller.
             */
            private double baggingFee;
            /**
             * "1" 包邮
             */
            private String isPackage;
            // 以下为客户端选择的配送方式、留言、金额和优惠券
            private String code;
            /**
             * name and fee describe the chosen delivery option together with code; set all three
             * together, or a shop can show one method's name with another's fee.
             */
            private String name;
            private double fee;
            /**
             * Only a getter: a shop group's goods come as received and the client does not replace
             * the list.
             */
            private List<CartGoodsBean> cartGoods;
            /**
             * Buyer message for this shop; null until setLeaveMessage is called.
             */
            private String leaveMessage;
            /**
             * Both totals are stored, not computed, and the class never derives one from the
             * other, so set both whenever the goods, fee or coupon change.
             */
            private double totalGoodMoney;
            private double actualTotalGoodMoney;
            /**
             * A String, while VoucherM coupon ids are ints, so copying a chosen voucher in needs
             * String.valueOf.
             */
            private String couponId;
            /**
             * Keep couponId and couponPrice in step; clearing only one leaves a stale id or
             * discount.
             */
            private double couponPrice;

            public int getId() {
                return id;
            }

            public void setAdminId(int adminId) {
                this.adminId = adminId;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public double getMemberDeductiblePrice() {
                return memberDeductiblePrice;
            }

            public double getBaggingFee() {
                return baggingFee;
            }

            public String getIsPackage() {
                return isPackage;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getFee() {
                return fee;
            }

            public void setFee(double fee) {
                this.fee = fee;
            }

            public List<CartGoodsBean> getCartGoods() {
                return cartGoods;
            }

            public String getLeaveMessage() {
                return leaveMessage;
            }

            public void setLeaveMessage(String leaveMessage) {
                this.leaveMessage = leaveMessage;
            }

            public double getTotalGoodMoney() {
                return totalGoodMoney;
            }

            public void setTotalGoodMoney(double totalGoodMoney) {
                this.totalGoodMoney = totalGoodMoney;
            }

            public double getActualTotalGoodMoney() {
                return actualTotalGoodMoney;
            }

            public void setActualTotalGoodMoney(double actualTotalGoodMoney) {
                this.actualTotalGoodMoney = actualTotalGoodMoney;
            }

            public String getCouponId() {
                return couponId;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public double getCouponPrice() {
                return couponPrice;
            }

            public void setCouponPrice(double couponPrice) {
                this.couponPrice = couponPrice;
            }

            /**
             * One cart line in a shop group, with ids, name, image, quantity, specs and several
             * prices; all of it is read-only here.
             */
            public static class CartGoodsBean {
                /**
                 * cartId, goodsId and goodsRelationId are three separate ids and must not be
                 * swapped for one another.
                 */
                private int cartId;
                private int goodsId;
                private int goodsRelationId;
                private String goodsName;
                private String goodsImage;
                /**
                 * Quantity bought; a line amount is num times the chosen unit price, for example 3
                 * at 19.90 gives 59.70.
                 */
                private int num;
                /**
                 * Four unit prices are sent: base, discount, member and fine discount; the class
                 * does not choose between them, so the caller must.
                 */
                private double goodsPrice;
                private double discountPrice;
                private double memberPrice;
                private double fineDiscountPrice;
                /**
                 * isDiscount is an int here but a String in ShopGoodsBean, while isFine is a
                 * String in both, so compare each with the matching type.
                 */
                private int isDiscount;
                private String isFine;
                private String member;
                /**
                 * Spec labels as plain strings with no attribute ids, so they can be shown but not
                 * mapped back to SpecLayoutM options.
                 */
                private List<String> specs;

                public int getCartId() {
                    return cartId;
                }

                public int getGoodsId() {
                    return goodsId;
                }

                public int getGoodsRelationId() {
                    return goodsRelationId;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getGoodsImage() {
                    return goodsImage;
                }

                public int getNum() {
                    return num;
                }

                public double getGoodsPrice() {
                    return goodsPrice;
                }

                public double getDiscountPrice() {
                    return discountPrice;
                }

                public double getMemberPrice() {
                    return memberPrice;
                }

                public double getFineDiscountPrice() {
                    return fineDiscountPrice;
                }

                public int getIsDiscount() {
                    return isDiscount;
                }

                public String getIsFine() {
                    return isFine;
                }

                public String getMember() {
                    return member;
                }

                public List<String> getSpecs() {
                    return specs;
                }
            }
        }

        /**
         * A saved shipping address split into province, city, county, location and street, plus
         * receiver name and phone; the caller joins the parts to show a full address.
         */
        public static class AddressBean {
            private int id;
            private int userId;
            private String provinceName;
            private String cityName;
            private String countyName;
            private String location;
            private String address;
            private String receiver;
            /**
             * Kept as a String, so leading zeros and formatting survive.
             */
            private String receiverPhone;

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getCountyName() {
                return countyName;
            }

            public String getLocation() {
                return location;
            }

            public String getAddress() {
                return address;
            }

            public String getReceiver() {
                return receiver;
            }

            public String getReceiverPhone() {
                return receiverPhone;
            }
        }
    }
}

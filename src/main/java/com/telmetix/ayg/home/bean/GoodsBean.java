/*
 * Declares GoodsBean, a public class with no fields or methods.
 */
package com.telmetix.ayg.home.bean;

public class GoodsBean {
}

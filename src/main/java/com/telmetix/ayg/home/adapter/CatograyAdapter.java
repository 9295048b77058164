package com.telmetix.ayg.home.adapter;

/**
 * 店铺商品分类的旧适配器，已由 Catogray2Adapter 代替（ShopDetailActivity 只保留了字段声明）
 */
public class CatograyAdapter {
}

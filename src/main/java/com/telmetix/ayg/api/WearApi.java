/*
 * Turns each server call the app makes into one static method, so a screen passes a request code,
 * its inputs and a CallBack and never builds a request itself. Each public method takes a URL from
 * Constant, sometimes adding an id or path segment or replacing its /code/ segment, and hands it
 * to one of six private builders chosen by HTTP form: get, post, put, json, deleteJson or upload.
 * All six end in send, which adds the token header, turns the key/value varargs into string
 * parameters and starts the request. Replies come back through a callback made by back(), or by
 * dialog() when a Context is passed, and each carries the request code unchanged.
 */
package com.telmetix.ayg.api;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.telmetix.ayg.App;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.api.callback.StringDialog2Callback;
import com.telmetix.ayg.api.callback.StringDialogCallback;
import com.telmetix.ayg.utils.StorageUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 网络请求：每个方法把请求发到 Constant 里的地址，登录 token 放在请求头 Auth-token，
 * 回复交给 CallBack.onSuccess(what, response) 或 onFail(what, response)，最后 onFinish(what)。
 * 带 Context 的方法在请求期间显示加载对话框。
 */
public class WearApi {

    /**
     * Header name for the login token. send adds it only when the token passed in is not null, so
     * a request made with a null token carries no such header at all.
     */
    private static final String TOKEN_HEADER = "Auth-token";

    /* ==================== 用户、登录、资料、验证码、支付密码 ==================== */

    public static void userInfo(int what, String tokenId, CallBack callBack) {
        get(Constant.USERINFO_URL, tokenId, back(what, callBack));
    }

    /**
     * The body is jsonObject.toString(), so the server gets the object exactly as the caller built
     * it. A null jsonObject throws NullPointerException on this line, before any request is
     * created. The same holds for every method here that takes a JSONObject.
     */
    public static void perfectInfo(int what, String tokenId, JSONObject jsonObject, CallBack callBack) {
        json(Constant.PERFECT_INFO_URL, tokenId, jsonObject.toString(), back(what, callBack));
    }

    /**
     * A form POST with no fields, so the server can tell whose session to end only from the token
     * header. A null tokenId sends the request without that header.
     */
    public static void logout(int what, String tokenId, CallBack callBack) {
        post(Constant.LOGOUT_URL, tokenId, back(what, callBack));
    }

    /**
     * Takes no tokenId and uses the stored token through token(). Because a Context is passed, the
     * loading dialog stays up while the request runs.
     */
    public static void thirdLoginBindPhone(int what, Context context, JSONObject jsonObject, CallBack callBack) {
        json(Constant.THIRD_LOGIN_BIND_URL, token(), jsonObject.toString(), dialog(context, what, callBack));
    }

    /**
     * The mobile number is appended to the URL path as given, with no separator added here.
     * getCommonSmsCode below has the same shape but a different base URL.
     */
    public static void getBindSmsCode(int what, String mobile, CallBack callBack) {
        get(Constant.GET_SMSCODE_URL + mobile, token(), back(what, callBack));
    }

    /**
     * Same form as getBindSmsCode; the two differ only in the Constant URL, so a caller picks the
     * endpoint by picking the method.
     */
    public static void getCommonSmsCode(int what, String mobile, CallBack callBack) {
        get(Constant.GET_CODE_URL + mobile, token(), back(what, callBack));
    }

    /**
     * Unlike the two methods above, the token comes from the caller and not from token(), so a
     * caller with no session can pass null and the header is left out.
     */
    public static void forgetCode(int what, String tokenId, String mobile, CallBack callBack) {
        get(Constant.FORGET_CODE_URL + mobile, tokenId, back(what, callBack));
    }

    /**
     * send reads the trailing arguments in pairs, key then value, so each key string must sit
     * directly before its value. Swapping two of them would send a value under the wrong name.
     */
    public static void forgetPayPwd(int what, String tokenId, String mobile, String code, String payPassword, CallBack callBack) {
        post(Constant.FORGET_PAY_PWD_URL, tokenId, back(what, callBack),
                "mobile", mobile, "code", code, "payPassword", payPassword);
    }

    /**
     * The password goes into the form exactly as passed; nothing here changes or encodes it.
     */
    public static void setPwd(int what, String tokenId, String payPassword, CallBack callBack) {
        post(Constant.SET_PAY_PWD, tokenId, back(what, callBack), "payPassword", payPassword);
    }

    /**
     * The old and the new password travel as two separate form fields in one POST.
     */
    public static void updatePwd(int what, String tokenId, String oldPayPassword, String payPassword, CallBack callBack) {
        post(Constant.UPDATE_PAY_PWD, tokenId, back(what, callBack),
                "oldPayPassword", oldPayPassword, "payPassword", payPassword);
    }

    /**
     * A GET with no parameters; the answer exists only in the reply body that the CallBack
     * receives.
     */
    public static void checkSetPayPwd(int what, String tokenId, CallBack callBack) {
        get(Constant.CHECK_SET_PAY_PWD, tokenId, back(what, callBack));
    }

    // 更换绑定手机号：新手机号和发到新手机号的验证码
    public static void updateMobile(int what, String tokenId, String mobile, String code, CallBack callBack) {
        // Both values go as form fields in the POST body, not in the URL, and the request carries
        // the App tag like every other POST here.
        post(Constant.UPDATE_MOBILE_URL, tokenId, back(what, callBack), "mobile", mobile, "code", code);
    }

    public static void login(int what, Context context, String mobile, String code, CallBack callBack) {
        // Uses the stored token, which may not exist before the first login; send then just leaves
        // the header out. The dialog shows because a Context is passed.
        post(Constant.LOGIN_URL, token(), dialog(context, what, callBack), "mobile", mobile, "code", code);
    }

    public static void thirdLoginIsFirst(int what, String openId, CallBack callBack) {
        // Sends only openId in the form body, together with the stored token.
        post(Constant.THIRD_LOGIN_ISFIRST_URL, token(), back(what, callBack), "openId", openId);
    }

    /* ==================== 首页、分类、品牌 ==================== */

    public static void getLunbo(int what, CallBack callBack) {
        get(Constant.LUNNBO_URL, token(), back(what, callBack));
    }

    /**
     * The signature takes pageSize before page, while activityGoods and others take page first.
     * Both are ints, so a swapped call still compiles; callers must match each signature.
     */
    public static void getRecommendGoodsList(int what, String tokenId, int pageSize, int page, CallBack callBack) {
        get(Constant.RECOMEND_GOODS_URL, tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    /**
     * Latitude travels under the key "dimension", as in every coordinate request here. send turns
     * both doubles into text with String.valueOf, so 30.5 goes out as "30.5".
     */
    public static void nearShops(int what, String tokenId, double longitude, double latitude, String showType,
                                 int pageSize, int page, CallBack callBack) {
        get(Constant.NEAR_MERCHANTS_URL, tokenId, back(what, callBack), "longitude", longitude, "dimension", latitude,
                "showType", showType, "pageNum", page, "pageSize", pageSize);
    }

    /**
     * Sends only the token header; the reply body goes to the CallBack as it arrives.
     */
    public static void messageUnReadNum(int what, String tokenId, CallBack callBack) {
        get(Constant.MESSAGE_UNREAD_NUM, tokenId, back(what, callBack));
    }

    /**
     * Takes page before pageSize, the reverse of getRecommendGoodsList. It has no tokenId
     * argument, so the stored token is used.
     */
    public static void activityGoods(int what, int page, int pageSize, CallBack callBack) {
        get(Constant.ACTIVITY_GOODS_URL, token(), back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    /**
     * Sends no query fields; the stored token is the only thing added to the request.
     */
    public static void category(int what, CallBack callBack) {
        get(Constant.CATEGORYS_URL, token(), back(what, callBack));
    }

    /**
     * Like category, sends no query fields and relies only on the stored token.
     */
    public static void brand(int what, CallBack callBack) {
        get(Constant.BRAND_URL, token(), back(what, callBack));
    }

    /**
     * categoryId, page and pageSize all become query parameters. The ints pass through
     * String.valueOf, so page 1 is sent as "1".
     */
    public static void categoryShopList(int what, int categoryId, int page, int pageSize, CallBack callBack) {
        get(Constant.CATEGORYS_SHOP_LIST_URL, token(), back(what, callBack),
                "categoryId", categoryId, "pageNum", page, "pageSize", pageSize);
    }

    /**
     * brandId takes the place of categoryId; the rest matches categoryShopList, including the
     * page-before-pageSize argument order.
     */
    public static void brandShopList(int what, int brandId, int page, int pageSize, CallBack callBack) {
        get(Constant.BRAND_SHOP_LIST_URL, token(), back(what, callBack),
                "brandId", brandId, "pageNum", page, "pageSize", pageSize);
    }

    /**
     * The shop id is sent under the key "adminId", the name used for a shop in every request here
     * that sends one.
     */
    public static void categoryShopGoodsList(int what, int categoryId, int shopId, int page, int pageSize, CallBack callBack) {
        get(Constant.CATEGORYS_SHOP_GOODS_LIST_URL, token(), back(what, callBack),
                "categoryId", categoryId, "adminId", shopId, "pageNum", page, "pageSize", pageSize);
    }

    /**
     * Same as categoryShopGoodsList, with brandId in place of categoryId.
     */
    public static void brandShopGoodsList(int what, int brandId, int shopId, int page, int pageSize, CallBack callBack) {
        get(Constant.BRAND_SHOP_GOODS_LIST_URL, token(), back(what, callBack),
                "brandId", brandId, "adminId", shopId, "pageNum", page, "pageSize", pageSize);
    }

    // 地址里的 code 是导航分类编码的占位
    public static void getCategorySecondPage(int what, String code, int navigationId, CallBack callBack) {
        get(withCode(Constant.CATEGORY_SECOND_PAGE_URL, code), token(), back(what, callBack), "navigationId", navigationId);
    }

    /**
     * withCode puts the code into the URL path. Unlike getCategorySecondPage, no navigationId is
     * sent.
     */
    public static void bigBrand(int what, String code, CallBack callBack) {
        get(withCode(Constant.BIG_BRAND_URL, code), token(), back(what, callBack));
    }

    /**
     * Combines a code in the path with location and paging in the query. The coordinates go
     * through String.valueOf like all doubles here.
     */
    public static void secondNearHighGoods(int what, String code, double longitude, double latitude, int page, int pageSize,
                                           CallBack callBack) {
        get(withCode(Constant.SECOND_NEAR_GOODS_URL, code), token(), back(what, callBack),
                "longitude", longitude, "dimension", latitude, "pageNum", page, "pageSize", pageSize);
    }

    /**
     * categoryId and type are strings here and are sent as given; a null one is passed to the
     * request as a null value.
     */
    public static void secondNearHighGoodsDetail(int what, String categoryId, String type, int pageSize, int page,
                                                 CallBack callBack) {
        get(Constant.SECOND_NEAR_GOODS_DETAIL_URL, token(), back(what, callBack),
                "categoryId", categoryId, "type", type, "pageNum", page, "pageSize", pageSize);
    }

    /* ==================== 店铺 ==================== */

    public static void shopCenter(int what, String tokenId, Context context, String shopId, double longitude, double latitude,
                                  CallBack callBack) {
        get(Constant.SHOP_CENTER_URL + shopId, tokenId, dialog(context, what, callBack),
                "longitude", longitude, "dimension", latitude);
    }

    /**
     * The shop id is a String here and is appended to the path as is; getShopSort below takes an
     * int.
     */
    public static void getShopType(int what, String shopId, CallBack callBack) {
        get(Constant.GET_SHOP_TYPE_URL + shopId, token(), back(what, callBack));
    }

    /**
     * String concatenation turns the int into text, so shopId 15 gives the URL GET_SHOP_SORT
     * followed by "15".
     */
    public static void getShopSort(int what, int shopId, CallBack callBack) {
        get(Constant.GET_SHOP_SORT + shopId, token(), back(what, callBack));
    }

    /**
     * The filter object goes as the JSON body with the stored token, and the dialog shows during
     * the request.
     */
    public static void getShopGoodsList(int what, Context context, JSONObject jsonObject, CallBack callBack) {
        json(Constant.GET_SHOP_GOODS_LIST, token(), jsonObject.toString(), dialog(context, what, callBack));
    }

    /**
     * Builds the path from the shop id and "/goods". The two methods below share this base and end
     * in "/fine/goods" and "/activity/goods".
     */
    public static void shopGoodList(int what, String shopId, CallBack callBack) {
        get(Constant.SHOP_GOODS_LIST_URL + shopId + "/goods", token(), back(what, callBack));
    }

    /**
     * Unlike shopGoodList, this one takes a caller token and paging, and shows a dialog when a
     * Context is passed.
     */
    public static void shopFineGoodsList(int what, Context context, int shopId, String tokenId, int pageSize, int page,
                                         CallBack callBack) {
        get(Constant.SHOP_GOODS_LIST_URL + shopId + "/fine/goods", tokenId, dialog(context, what, callBack),
                "pageNum", page, "pageSize", pageSize);
    }

    /**
     * Identical to shopFineGoodsList except for the "/activity/goods" path ending.
     */
    public static void shopActivityGoodsList(int what, Context context, int shopId, String tokenId, int pageSize, int page,
                                             CallBack callBack) {
        get(Constant.SHOP_GOODS_LIST_URL + shopId + "/activity/goods", tokenId, dialog(context, what, callBack),
                "pageNum", page, "pageSize", pageSize);
    }

    public static void searchGoodsList(int what, int pageSize, int page, String keyword, int shopId, CallBack callBack) {
        // A form POST, not a GET, so keyword and paging travel in the body; the shop is sent as
        // adminId.
        post(Constant.SEARCH_GOODS_LIST, token(), back(what, callBack),
                "keyword", keyword, "adminId", shopId, "pageNum", page, "pageSize", pageSize);
    }

    public static void shopSearchList(int what, int shopId, String keyword, CallBack callBack) {
        // Posts to the same URL as searchGoodsList, but sends no pageNum or pageSize fields at
        // all.
        post(Constant.SEARCH_GOODS_LIST, token(), back(what, callBack), "keyword", keyword, "adminId", shopId);
    }

    // 首页搜索：热门搜索词、按关键字搜店铺（带当前位置算距离）
    public static void hotSearch(int what, CallBack callBack) {
        get(Constant.HOT_SEARCH_LIST_URL, token(), back(what, callBack));
    }

    public static void searchShopList(int what, String keyword, String longitude, String latitude, int page, int pageSize,
                                      CallBack callBack) {
        // The coordinates arrive as strings, and String.valueOf returns them unchanged; latitude
        // is sent under "dimension".
        post(Constant.SEARCH_SHOP_LIST, token(), back(what, callBack), "keyword", keyword, "longitude", longitude,
                "dimension", latitude, "pageNum", page, "pageSize", pageSize);
    }

    /* ==================== 商品、规格、收藏 ==================== */

    public static void goodsDetail(int what, String tokenId, int goodsId, CallBack callBack) {
        get(Constant.GOODS_DETAIL_URL + goodsId, tokenId, back(what, callBack));
    }

    /**
     * Shows a dialog while fetching. goodsId goes in the query here, not in the path as in
     * goodsDetail.
     */
    public static void shopCartPopup(int what, Context context, int goodsId, CallBack callBack) {
        get(Constant.SHOPCART_POPUP_URL, token(), dialog(context, what, callBack), "goodsId", goodsId);
    }

    /**
     * Same shape as shopCartPopup, with a different URL.
     */
    public static void getSpecList(int what, Context context, int goodsId, CallBack callBack) {
        get(Constant.GET_SPEC_LIST, token(), dialog(context, what, callBack), "goodsId", goodsId);
    }

    // sku：按规格组顺序用逗号连接的属性值 id
    public static void specInfo(int what, int goodsId, String sku, CallBack callBack) {
        get(Constant.SPECINFO_URL, token(), back(what, callBack), "goodsId", goodsId, "sku", sku);
    }

    public static void addCollect(int what, String tokenId, int goodsId, CallBack callBack) {
        // The goods id is appended to the path, and the POST body stays empty.
        post(Constant.ADD_COLLECT_URL + goodsId, tokenId, back(what, callBack));
    }

    /**
     * The parameters start with context, then what, unlike most methods here, which begin with
     * what.
     */
    public static void collectSingleDelete(Context context, int what, String tokenId, String goodsId, CallBack callBack) {
        post(Constant.DELETE_COLLECT_SINGLE, tokenId, dialog(context, what, callBack), "goodsId", goodsId);
    }

    // 我的收藏（商品）
    public static void goodsCollect(int what, String tokenId, int page, int pageSize, CallBack callBack) {
        get(Constant.GOODS_COLLECT_URL, tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    // goodsIds 如 "2,5"
    public static void deleteCollect(int what, String tokenId, String goodsIds, CallBack callBack) {
        // One form field holds all the ids, so the caller joins them into one string before the
        // call.
        post(Constant.DELETE_COLLECT_URL, tokenId, back(what, callBack), "goodsIds", goodsIds);
    }

    /* ==================== 购物车、结算 ==================== */

    public static void addCart(int what, String tokenId, Context context, JSONObject jsonObject, CallBack callBack) {
        // The cart entry is posted as JSON with the caller's token, under a loading dialog.
        json(Constant.ADD_CART_URL, tokenId, jsonObject.toString(), dialog(context, what, callBack));
    }

    /**
     * Lists the cart of one shop, whose id is appended to the path. shopCartList below takes no
     * shop and uses a different URL.
     */
    public static void getShopCartList(int what, String tokenId, int shopId, CallBack callBack) {
        get(Constant.SHOPCART_LIST_URL + shopId, tokenId, back(what, callBack));
    }

    public static void shopCartList(int what, String tokenId, CallBack callBack) {
        get(Constant.SHOPCART_TOTAL_LIST_URL, tokenId, back(what, callBack));
    }

    public static void shopcartsDisabled(int what, String tokenId, CallBack callBack) {
        get(Constant.SHOPCARTS_DISABLED_URL, tokenId, back(what, callBack));
    }

    public static void shopCartsChoiceDelete(int what, Context context, String tokenId, String cartIds, CallBack callBack) {
        // cartIds is one form field; the caller supplies the ids already joined.
        post(Constant.SHOPCARTS_CHOICE_DELETE, tokenId, dialog(context, what, callBack), "cartIds", cartIds);
    }

    public static void cartClear(int what, String tokenId, CallBack callBack) {
        // No body fields; only the token header tells the server whose cart is cleared.
        post(Constant.SHOPCART_CLEAR_URL, tokenId, back(what, callBack));
    }

    public static void cartGoodsNumAdd(int what, String tokenId, int cartId, CallBack callBack) {
        // Adding and removing are separate endpoints that each take only cartId; no amount of
        // change is sent.
        post(Constant.SHOPCART_ADD_URL, tokenId, back(what, callBack), "cartId", cartId);
    }

    public static void cartGoodsNumMinus(int what, String tokenId, int cartId, CallBack callBack) {
        post(Constant.SHOPCART_MINUS_URL, tokenId, back(what, callBack), "cartId", cartId);
    }

    public static void settlement(int what, String tokenId, Context context, int shopId, String cartIds, CallBack callBack) {
        // Sends the shop as adminId and the chosen cart ids as one string field, with a dialog
        // when a Context is given.
        post(Constant.SETTLEMENT_URL, tokenId, dialog(context, what, callBack), "adminId", shopId, "cartIds", cartIds);
    }

    // jsonArray：每个店铺一项 {"adminId":..,"cartIds":".."}
    public static void balanceAll(int what, Context context, String tokenId, String jsonArray, CallBack callBack) {
        // jsonArray is already text, so it is posted as given, with no conversion step.
        json(Constant.BALANCE_ALL_URL, tokenId, jsonArray, dialog(context, what, callBack));
    }

    public static void quickBuy(int what, String tokenId, int shopId, int goodsId, int num, String sku, CallBack callBack) {
        // All four values become form fields. sku goes through String.valueOf like the rest, and a
        // null sku is passed on as null.
        post(Constant.QUICK_BUY_URL, tokenId, back(what, callBack),
                "adminId", shopId, "goodsId", goodsId, "num", num, "sku", sku);
    }

    /* ==================== 订单、配送 ==================== */

    public static void distributionMode(int what, String tokenId, int shopId, int addressId, CallBack callBack) {
        // Posts the shop and the chosen address; what to do with the reply is left to the
        // CallBack.
        post(Constant.DISTRIBUTION_MODE_URL, tokenId, back(what, callBack), "adminId", shopId, "addressId", addressId);
    }

    /**
     * A GET keyed by shop only, sent as adminId.
     */
    public static void dispatchAndShipState(int what, String tokenId, int shopId, CallBack callBack) {
        get(Constant.DISPATCH_FREE_AND_FREE_SHIP_STATE, tokenId, back(what, callBack), "adminId", shopId);
    }

    /**
     * adminIds is one string naming several shops, unlike the single int adminId used elsewhere.
     */
    public static void getDeliveryInfos(int what, Context context, String tokenId, String adminIds, int addressId,
                                        CallBack callBack) {
        get(Constant.GET_DELIVERYINFOS_URL, tokenId, dialog(context, what, callBack),
                "adminIds", adminIds, "addressId", addressId);
    }

    public static void orderSubmit(int what, String tokenId, JSONObject jsonObject, CallBack callBack) {
        // There is no Context parameter, so no dialog shows while the order is submitted.
        json(Constant.ORDER_SUBMIT_URL, tokenId, jsonObject.toString(), back(what, callBack));
    }

    public static void submitAll(int what, Context context, String tokenId, String jsonArray, CallBack callBack) {
        // The multi-shop counterpart of orderSubmit: it takes a ready JSON array string and shows
        // a dialog.
        json(Constant.SUBMIT_ALL_URL, tokenId, jsonArray, dialog(context, what, callBack));
    }

    // orderState：0 全部，noevaluates 待评价，refunds 退款/售后
    public static void OrderList(Context context, int what, String tokenId, int page, int pageSize, String orderState,
                                 CallBack callBack) {
        get(Constant.ORDER_LIST_URL + orderState, tokenId, dialog(context, what, callBack),
                "pageNum", page, "pageSize", pageSize);
    }

    /**
     * The order id follows "detail/" on the same base that OrderList extends with orderState.
     */
    public static void orderDetail(int what, String tokenId, int orderId, CallBack callBack) {
        get(Constant.ORDER_LIST_URL + "detail/" + orderId, tokenId, back(what, callBack));
    }

    public static void orderCancel(int what, String tokenId, int orderId, CallBack callBack) {
        // Cancel and confirm are both POSTs with the order id in the path and an empty body.
        post(Constant.ORDER_LIST_URL + "cancel/" + orderId, tokenId, back(what, callBack));
    }

    public static void orderConfirm(int what, String tokenId, int orderId, CallBack callBack) {
        post(Constant.ORDER_LIST_URL + "confirm/" + orderId, tokenId, back(what, callBack));
    }

    // 催单
    public static void cuiDan(int what, String tokenId, String orderNo, int adminId, CallBack callBack) {
        // The only PUT request here; the order number and shop go as form fields.
        put(Constant.CUIDAN_URL, tokenId, back(what, callBack), "orderNo", orderNo, "adminId", adminId);
    }

    // 支付宝、微信支付前取支付信息：单个订单用订单号，多店铺订单用批次号
    public static void getPayInfo(int what, String tokenId, String orderNo, String payType, CallBack callBack) {
        get(Constant.GET_PAYINFO_URL, tokenId, back(what, callBack), "orderNo", orderNo, "payType", payType);
    }

    /**
     * Same parameters as getPayInfo against another URL, so callers choose the single or batch
     * case by choosing the method.
     */
    public static void getTotalPayInfo(int what, String tokenId, String orderNo, String payType, CallBack callBack) {
        get(Constant.GET_TOTAL_PAYINFO_URL, tokenId, back(what, callBack), "orderNo", orderNo, "payType", payType);
    }

    // 钱包支付，payPassword 为支付密码的 md5
    public static void walletPay(int what, Context context, String tokenId, String orderNo, String payPassword, CallBack callBack) {
        // The password value is posted as received, and the dialog shows during payment.
        post(Constant.WALLET_PAY, tokenId, dialog(context, what, callBack), "orderNo", orderNo, "payPassword", payPassword);
    }

    /* ==================== 退款、售后、投诉、上传图片 ==================== */

    public static void getReasons(int what, String tokenId, CallBack callBack) {
        get(Constant.REFUND_REASONS, tokenId, back(what, callBack));
    }

    public static void orderRefund(int what, String tokenId, JSONObject jsonObject, CallBack callBack) {
        // The refund request is posted as JSON to ORDER_REFUND; orderRefundDetail reads from the
        // same base with the order number appended.
        json(Constant.ORDER_REFUND, tokenId, jsonObject.toString(), back(what, callBack));
    }

    public static void orderRefundDetail(int what, String tokenId, String orderNo, CallBack callBack) {
        get(Constant.ORDER_REFUND + orderNo, tokenId, back(what, callBack));
    }

    public static void getAfterReasons(int what, String tokenId, CallBack callBack) {
        get(Constant.APPLY_AFTER_REASON, tokenId, back(what, callBack));
    }

    public static void applyAfter(int what, String tokenId, JSONObject jsonObject, CallBack callBack) {
        // After-sale follows the refund pattern: POST JSON to APPLY_AFTER, and GET details from
        // APPLY_AFTER plus the order number.
        json(Constant.APPLY_AFTER, tokenId, jsonObject.toString(), back(what, callBack));
    }

    public static void orderAfterSaleDetail(int what, String tokenId, String orderNo, CallBack callBack) {
        get(Constant.APPLY_AFTER + orderNo, tokenId, back(what, callBack));
    }

    public static void complaintRiderReason(int what, String tokenId, CallBack callBack) {
        get(Constant.COMLPAINT_RIDER_REASON_URL, tokenId, back(what, callBack));
    }

    public static void complaintRider(int what, String tokenId, JSONObject jsonObject, CallBack callBack) {
        // The complaint body is the caller's JSON object; the reasons are loaded separately by
        // complaintRiderReason.
        json(Constant.COMLPAINT_RIDER_URL, tokenId, jsonObject.toString(), back(what, callBack));
    }

    // 回复的 data 是图片地址数组，顺序同上传顺序
    public static void uploadImgs(int what, Context context, List<File> files, CallBack callBack) {
        // Uses the stored token and sends all the files in one multipart request.
        upload(Constant.UPLOAD_IMGS_URL, token(), files, dialog(context, what, callBack));
    }

    // 单张图片（头像），回复的 data 是图片地址
    public static void uploadImg(int what, Context context, File file, CallBack callBack) {
        // Wraps the single file in an immutable one-element list, so it takes the same multipart
        // path as uploadImgs, under the part name "files" too.
        upload(Constant.UPLOAD_IMG_URL, token(), Collections.singletonList(file), dialog(context, what, callBack));
    }

    /* ==================== 优惠券 ==================== */

    // shopId 为 0 时是全部店铺
    public static void couponCanUseList(int what, String tokenId, int page, int pageSize, int shopId, CallBack callBack) {
        get(Constant.COUPON_LIST_URL, tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize, "adminId", shopId);
    }

    /**
     * couponGive, couponOverdueList, couponUsedList and couponCenter share one shape: the caller's
     * token plus pageNum and pageSize in the query.
     */
    public static void couponGive(int what, String tokenId, int page, int pageSize, CallBack callBack) {
        get(Constant.COUPON_GIVE_URL, tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    public static void couponOverdueList(int what, String tokenId, int page, int pageSize, CallBack callBack) {
        get(Constant.COUPON_INVALID_URL, tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    public static void couponUsedList(int what, String tokenId, int page, int pageSize, CallBack callBack) {
        get(Constant.COUPON_USED_URL, tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    public static void couponCenter(int what, String tokenId, int page, int pageSize, CallBack callBack) {
        get(Constant.COUPON_CENTER_URL, tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    /**
     * The shop id is a String appended straight to the path.
     */
    public static void shopCouponList(int what, String tokenId, String shopId, CallBack callBack) {
        get(Constant.SHOP_VOUCHER_COUPON_URL + shopId, tokenId, back(what, callBack));
    }

    // 领取优惠券
    public static void getCoupon(int what, String tokenId, int adminId, int couponId, CallBack callBack) {
        // Builds the path as the base, adminId, a slash, then couponId, so adminId 3 and couponId
        // 8 end in "3/8".
        post(Constant.SHOP_VOUCHER_COUPON_GET_URL + adminId + "/" + couponId, tokenId, back(what, callBack));
    }

    /* ==================== 钱包、提现、分销、柠檬干、推广码、银行卡 ==================== */

    public static void getMyYuE(int what, String tokenId, CallBack callBack) {
        get(Constant.MY_YUE, tokenId, back(what, callBack));
    }

    // type：all、inflow、outflow
    public static void transactionRecord(int what, String tokenId, String type, int pageSize, int page, CallBack callBack) {
        get(Constant.TRANSACTION_RECORD_URL, tokenId, back(what, callBack), "type", type, "pageNum", page, "pageSize", pageSize);
    }

    public static void getMyCanWithdrawYuE(int what, String tokenId, CallBack callBack) {
        get(Constant.MY_CAN_WITHDRAW_YUE, tokenId, back(what, callBack));
    }

    public static void getAliPayAcount(int what, String tokenId, CallBack callBack) {
        get(Constant.GET_ALIPAY_ACOUNT, tokenId, back(what, callBack));
    }

    public static void bindAlipay(int what, String tokenId, String code, String alipayAccount, CallBack callBack) {
        // Sends the verification code together with the account in the form body.
        post(Constant.BIND_ALIPAY_URL, tokenId, back(what, callBack), "code", code, "alipayAccount", alipayAccount);
    }

    public static void unBindAlipay(int what, String tokenId, CallBack callBack) {
        // No body fields; the token alone identifies the binding.
        post(Constant.UNBIND_ALIPAY_URL, tokenId, back(what, callBack));
    }

    public static void withdrawToAli(int what, String tokenId, double amount, String code, String realName, String payPassword,
                                     CallBack callBack) {
        // The amount is a double converted by String.valueOf in send, so 50 goes out as "50.0";
        // the other three values pass as given.
        post(Constant.WITHDRAW_TOALI, tokenId, back(what, callBack),
                "amount", amount, "code", code, "realName", realName, "payPassword", payPassword);
    }

    public static void getTotalFenxiao(int what, String tokenId, CallBack callBack) {
        get(Constant.GET_TORTAL_FENXIAO_MONEY_URL, tokenId, back(what, callBack));
    }

    public static void tixianFenxiao(int what, String tokenId, double amount, String realName, String code, CallBack callBack) {
        // Same amount handling as withdrawToAli. The fields come in a different order, which does
        // not matter, since each key stays next to its own value.
        post(Constant.TIXIAN_FENXIAO_URL, tokenId, back(what, callBack), "amount", amount, "realName", realName, "code", code);
    }

    /**
     * Starts with context, then what, like collectSingleDelete and OrderList.
     */
    public static void dittribution_money(Context context, int what, String tokenId, int page, int pageSize, CallBack callBack) {
        get(Constant.DISTRIBUTION_MONEY_URL, tokenId, dialog(context, what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    /**
     * Same shape as dittribution_money against a different URL, with a dialog when a Context is
     * given.
     */
    public static void wear_coins(Context context, int what, String tokenId, int page, int pageSize, CallBack callBack) {
        get(Constant.WEAR_COINS_URL, tokenId, dialog(context, what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    // 充值档位：data 为 [{amount, remark, type}]
    public static void rechargeActivity(int what, String tokenId, CallBack callBack) {
        get(Constant.WALLET_ACTIVITY, tokenId, back(what, callBack));
    }

    // 充值下单，payType：alipay、wx；回复的 data 带 orderInfo 交给支付
    public static void recharge(int what, String tokenId, double amount, String payType, CallBack callBack) {
        // amount is formatted by String.valueOf, so 0.01 is sent as "0.01" and 100 as "100.0".
        post(Constant.RECHARGE, tokenId, back(what, callBack), "amount", amount, "payType", payType);
    }

    public static void getShareCode(int what, String tokenId, CallBack callBack) {
        get(Constant.SHARE_CODE, tokenId, back(what, callBack));
    }

    public static void bindCard(int what, Context context, String tokenId, String userName, String cardNum, String bankName,
                                CallBack callBack) {
        // All three card details are posted as form fields while a dialog shows.
        post(Constant.BIND_CARD, tokenId, dialog(context, what, callBack),
                "userName", userName, "cardNum", cardNum, "bankName", bankName);
    }

    // 第三方银行卡查询接口，不带 token
    public static void getBankCardInfo(int what, String cardNo, CallBack callBack) {
        get(Constant.GET_CARD_INFO + "key=" + Constant.CARD_INFO_KEY + "&card=" + cardNo, null, back(what, callBack));
    }

    /* ==================== 收货地址、地区 ==================== */

    public static void AddressList(int what, String tokenId, int page, int pageSize, CallBack callBack) {
        get(Constant.ADDRESS_LIST_URL, tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    /**
     * Adding posts the JSON to ADDRESS_LIST_URL itself. Editing posts to the same base plus
     * "/update", and listing sends a GET to the base.
     */
    public static void AddAddressList(int what, String tokenId, JSONObject jsonObject, CallBack callBack) {
        json(Constant.ADDRESS_LIST_URL, tokenId, jsonObject.toString(), back(what, callBack));
    }

    public static void editAddressList(int what, String tokenId, JSONObject jsonObject, CallBack callBack) {
        json(Constant.ADDRESS_LIST_URL + "/update", tokenId, jsonObject.toString(), back(what, callBack));
    }

    /**
     * Reads one address, by the id appended after a slash.
     */
    public static void searchAddress(int what, String tokenId, int addressId, CallBack callBack) {
        get(Constant.ADDRESS_LIST_URL + "/" + addressId, tokenId, back(what, callBack));
    }

    public static void deleteAddress(int what, String tokenId, int addressId, CallBack callBack) {
        // Deleting uses its own base URL, ADDRESS_DELETE_LIST_URL, not the list base, with the id
        // after a slash.
        post(Constant.ADDRESS_DELETE_LIST_URL + "/" + addressId, tokenId, back(what, callBack));
    }

    // adcode 为 "0" 时是省份列表
    public static void getAreaList(int what, String adcode, CallBack callBack) {
        get(Constant.AREALIST + adcode, token(), back(what, callBack));
    }

    public static void getAddressList(int what, Context context, String tokenId, CallBack callBack) {
        get(Constant.GET_ADDRESSINFO_URL, tokenId, dialog(context, what, callBack));
    }

    /* ==================== 足迹、关注 ==================== */

    public static void footPrints(int what, Context context, String tokenId, CallBack callBack) {
        get(Constant.FOOTPRINT_URL, tokenId, dialog(context, what, callBack));
    }

    public static void deleteFootPrints(int what, String tokenId, String ids, CallBack callBack) {
        // ids is a single form field holding the caller's joined ids.
        post(Constant.FOOTPRINT_URL + "/delete", tokenId, back(what, callBack), "ids", ids);
    }

    // {"followAdminId":..} 或 {"followUserId":..}
    public static void addFocus(int what, String tokenId, JSONObject jsonObject, CallBack callBack) {
        // Posted as JSON; deleteFocus sends the same kind of body with HTTP DELETE.
        json(Constant.ADD_FOCUS_URL, tokenId, jsonObject.toString(), back(what, callBack));
    }

    public static void deleteFocus(int what, String tokenId, JSONObject jsonObject, CallBack callBack) {
        // The only DELETE request here, and it carries a JSON body that deleteJson sets with
        // upJson.
        deleteJson(Constant.DELETE_FOCUS_URL, tokenId, jsonObject.toString(), back(what, callBack));
    }

    /**
     * tokenId comes before context here, the reverse of most methods that take a Context.
     */
    public static void focusBusiness(int what, String tokenId, Context context, int page, int pageSize, CallBack callBack) {
        get(Constant.FOCUS_BUSINESS_URL, tokenId, dialog(context, what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    public static void focusUser(int what, String tokenId, Context context, int page, int pageSize, CallBack callBack) {
        get(Constant.FOCUS_USER_URL, tokenId, dialog(context, what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    // followId 是关注记录的 id
    public static void focusCancel(int what, String tokenId, int followId, CallBack callBack) {
        // The follow record id is appended straight to the path, and the body is empty.
        post(Constant.FOCUS_CANCEL_URL + followId, tokenId, back(what, callBack));
    }

    // MY_FANS 以 "?" 结尾，参数直接接在后面
    public static void getMyFans(int what, String tokenId, int page, int pageSize, CallBack callBack) {
        get(Constant.MY_FANS + "pageNum=" + page + "&pageSize=" + pageSize, tokenId, back(what, callBack));
    }

    /* ==================== 穿搭圈：帖子、评论、点赞、评分、屏蔽 ==================== */
    // sort / showTag / searchType 为 "0" 时是时尚（wearerOutfit）帖子，其余是日常（wearers）帖子

    public static void getRecommendThread(int what, String tokenId, int anchorId, int pageSize, int page, String sort,
                                          CallBack callBack) {
        get("0".equals(sort) ? Constant.RECOMMEND_THREAD1 : Constant.RECOMMEND_THREAD, tokenId, back(what, callBack),
                "anchorId", anchorId, "pageNum", page, "pageSize", pageSize);
    }

    /**
     * "0".equals(sort) is false for null, so a null sort picks FOCUS_THREAD, the same as any value
     * other than "0".
     */
    public static void getFocusThread(int what, String tokenId, int anchorId, int pageSize, int page, String sort,
                                      CallBack callBack) {
        get("0".equals(sort) ? Constant.FOCUS_THREAD1 : Constant.FOCUS_THREAD, tokenId, back(what, callBack),
                "anchorId", anchorId, "pageNum", page, "pageSize", pageSize);
    }

    // 注意：纬度在经度前
    public static void getCityThread(int what, String tokenId, int anchorId, int pageSize, int page, double latitude,
                                     double longitude, String sort, CallBack callBack) {
        get("0".equals(sort) ? Constant.CITY_THREAD1 : Constant.CITY_THREAD, tokenId, back(what, callBack),
                "anchorId", anchorId, "pageNum", page, "pageSize", pageSize, "longitude", longitude, "dimension", latitude);
    }

    // searchType："0" 时尚帖子，"1" 日常帖子，"2" 用户，"3" 商家
    public static void wearSearch(int what, String tokenId, int page, int pageSize, String keywords, String searchType,
                                  CallBack callBack) {
        get("0".equals(searchType) ? Constant.WEARS_SEARCH1 : Constant.WEARS_SEARCH, tokenId, back(what, callBack),
                "keywords", keywords, "type", searchType, "pageNum", page, "pageSize", pageSize);
    }

    /**
     * Uses the stored token and sends no parameters.
     */
    public static void topicList(int what, CallBack callBack) {
        get(Constant.TOPIC_URL, token(), back(what, callBack));
    }

    /**
     * The thread id follows THREAD_INFO. The comment, user and shop queries below reuse this base
     * with their own path parts.
     */
    public static void getThreadInfo(int what, String tokenId, int threadId, CallBack callBack) {
        get(Constant.THREAD_INFO + threadId, tokenId, back(what, callBack));
    }

    /**
     * Adds "/comments" after the thread id and pages the list.
     */
    public static void getThreadComment(int what, String tokenId, int threadId, int pageSize, int page, CallBack callBack) {
        get(Constant.THREAD_INFO + threadId + "/comments", tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    /**
     * The comment id follows COMMENT_COMMENTS directly; paging goes in the query.
     */
    public static void getCommentComments(int what, String tokenId, int commentId, int page, int pageSize, CallBack callBack) {
        get(Constant.COMMENT_COMMENTS + commentId, tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    public static void addComment(int what, String tokenId, JSONObject jsonObject, CallBack callBack) {
        json(Constant.ADD_COMMENT, tokenId, jsonObject.toString(), back(what, callBack));
    }

    public static void deleteComment(int what, String tokenId, int commentId, CallBack callBack) {
        // The comment id follows a slash added here.
        post(Constant.DELETE_COMMENT + "/" + commentId, tokenId, back(what, callBack));
    }

    public static void threadPraises(int what, String tokenId, JSONObject jsonObject, CallBack callBack) {
        // Likes are added as JSON, while deletePraise removes one with a POST that has the thread
        // id in the path.
        json(Constant.THREAD_PRAISES, tokenId, jsonObject.toString(), back(what, callBack));
    }

    public static void deletePraise(int what, String tokenId, int threadId, CallBack callBack) {
        // The thread id follows DELETE_PRAISE directly, with nothing in the body.
        post(Constant.DELETE_PRAISE + threadId, tokenId, back(what, callBack));
    }

    public static void threadScore(int what, String tokenId, JSONObject jsonObject, CallBack callBack) {
        json(Constant.THREAD_SCORE, tokenId, jsonObject.toString(), back(what, callBack));
    }

    public static void deleteThread(int what, String tokenId, int threadId, CallBack callBack) {
        // Deletion is a POST with the thread id appended, not an HTTP DELETE.
        post(Constant.DELETE_THREAD + threadId, tokenId, back(what, callBack));
    }

    // 日常帖子
    public static void submitNote(int what, Context context, String tokenId, JSONObject jsonObject, CallBack callBack) {
        // submitNote and submitNote1 differ only in URL. Both show a dialog and post the JSON body
        // as built.
        json(Constant.SUBMIT_NOTE_URL, tokenId, jsonObject.toString(), dialog(context, what, callBack));
    }

    // 时尚帖子
    public static void submitNote1(int what, Context context, String tokenId, JSONObject jsonObject, CallBack callBack) {
        json(Constant.SUBMIT_NOTE_URL1, tokenId, jsonObject.toString(), dialog(context, what, callBack));
    }

    public static void getUserBaseInfo(int what, String tokenId, CallBack callBack) {
        get(Constant.MY_BASE_INFO, tokenId, back(what, callBack));
    }

    /**
     * A null showTag, or any value but "0", picks GET_DYNAMICS; only "0" selects GET_DYNAMICS1.
     */
    public static void getMyThread(int what, String tokenId, String showTag, int pageSize, int page, CallBack callBack) {
        get("0".equals(showTag) ? Constant.GET_DYNAMICS1 : Constant.GET_DYNAMICS, tokenId, back(what, callBack),
                "pageNum", page, "pageSize", pageSize);
    }

    public static void getMyCommentsThread(int what, String tokenId, int pageSize, int page, CallBack callBack) {
        get(Constant.GET_COMMENTS, tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    public static void getCollectThread(int what, String tokenId, int pageSize, int page, CallBack callBack) {
        get(Constant.GET_COLLECTS, tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    // 注意：sort 在 tokenId 前。sort："0" 时尚，"1" 日常，"2" 评论
    public static void getPersonInfo(int what, String sort, String tokenId, String userId, int page, int pageSize,
                                     CallBack callBack) {
        get(Constant.THREAD_INFO + "user/" + userId, tokenId, back(what, callBack),
                "type", sort, "pageNum", page, "pageSize", pageSize);
    }

    /**
     * Here tokenId comes before sort, the opposite of getPersonInfo. The shop variant uses "shop/"
     * in the path and sends the same type and paging fields.
     */
    public static void getShopInfo(int what, String tokenId, String sort, String adminId, int page, int pageSize,
                                   CallBack callBack) {
        get(Constant.THREAD_INFO + "shop/" + adminId, tokenId, back(what, callBack),
                "type", sort, "pageNum", page, "pageSize", pageSize);
    }

    // toUserId 为 -1、toAdminId 为 "-1" 表示不是这一类
    public static void shield(int what, String tokenId, int toUserId, String toAdminId, CallBack callBack) {
        // Both fields are always sent. toUserId goes through String.valueOf, so -1 becomes "-1",
        // the same text as the string marker for toAdminId.
        post(Constant.SHIELD, tokenId, back(what, callBack), "toUserId", toUserId, "toAdminId", toAdminId);
    }

    public static void cancelShield(int what, String tokenId, int toUserId, String toAdminId, CallBack callBack) {
        // Same fields as shield, sent to CANCEL_SHIELD.
        post(Constant.CANCEL_SHIELD, tokenId, back(what, callBack), "toUserId", toUserId, "toAdminId", toAdminId);
    }

    public static void shieldList(int what, Context context, String tokenId, CallBack callBack) {
        get(Constant.SHIELD_LIST_URL, tokenId, dialog(context, what, callBack));
    }

    /* ==================== 消息设置 ==================== */

    public static void messageSet(int what, String tokenId, CallBack callBack) {
        get(Constant.MESSAGE_SET_LIST, tokenId, back(what, callBack));
    }

    /**
     * Open and close each append the setting id to their own URL and post an empty body.
     */
    public static void messageOpen(int what, String tokenId, int id, CallBack callBack) {
        post(Constant.MESSAGE_OPEN + id, tokenId, back(what, callBack));
    }

    public static void messageClose(int what, String tokenId, int id, CallBack callBack) {
        post(Constant.MESSAGE_CLOSE + id, tokenId, back(what, callBack));
    }

    /* ==================== 消息中心 ==================== */

    public static void messageList(int what, String tokenId, int page, int pageSize, CallBack callBack) {
        get(Constant.MESSAGE_LIST_URL, tokenId, back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    public static void messageRead(int what, String tokenId, int id, CallBack callBack) {
        // Read and delete follow the same pattern: the message id appended to the path and an
        // empty body.
        post(Constant.MESSAGE_READ + id, tokenId, back(what, callBack));
    }

    public static void deleteMessage(int what, String tokenId, int id, CallBack callBack) {
        post(Constant.DELETE_MESSAGE + id, tokenId, back(what, callBack));
    }

    /* ==================== 帮助中心、在线客服 ==================== */

    // 帮助中心：帮助文章和常见问题（各为分页的 {total, list}）
    public static void helpCenter(int what, int page, int pageSize, CallBack callBack) {
        get(Constant.HELP_CENTER_URL, token(), back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    /**
     * Same paging as helpCenter, using the stored token since no tokenId is taken.
     */
    public static void problemsList(int what, int page, int pageSize, CallBack callBack) {
        get(Constant.PROBLEMS_LIST_URL, token(), back(what, callBack), "pageNum", page, "pageSize", pageSize);
    }

    // 客服 QQ 列表
    public static void kefuList(int what, CallBack callBack) {
        get(Constant.KEFU_LIST_URL, token(), back(what, callBack));
    }

    /* ==================== 请求方式 ==================== */

    // params 为 键, 值, 键, 值 ...；GET 放在地址里
    private static void get(String url, String tokenId, StringCallback callback, Object... params) {
        // GET requests get no tag, unlike every other kind below, so cancelling by the App tag
        // does not stop them; their params end up in the query string.
        send(OkGo.<String>get(url), tokenId, callback, params);
    }

    // 表单 POST；带 App 的 tag，ReleaseActivity 退出时按此取消
    private static void post(String url, String tokenId, StringCallback callback, Object... params) {
        send(OkGo.<String>post(url).tag(App.getInstance()), tokenId, callback, params);
    }

    private static void put(String url, String tokenId, StringCallback callback, Object... params) {
        // Same as post but with the PUT method, so params are still sent as form fields in the
        // body.
        send(OkGo.<String>put(url).tag(App.getInstance()), tokenId, callback, params);
    }

    // POST 一段 JSON（对象或数组的文本）
    private static void json(String url, String tokenId, String json, StringCallback callback) {
        // upJson sets the body to the given text as JSON. send gets no params, so nothing is added
        // besides the token header.
        send(OkGo.<String>post(url).tag(App.getInstance()).upJson(json), tokenId, callback);
    }

    private static void deleteJson(String url, String tokenId, String json, StringCallback callback) {
        // Same as json, but with the DELETE method.
        send(OkGo.<String>delete(url).tag(App.getInstance()).upJson(json), tokenId, callback);
    }

    // multipart 上传，每个文件一个 files 部分
    private static void upload(String url, String tokenId, List<File> files, StringCallback callback) {
        // send gets no varargs here, so the request holds only the file parts and the token
        // header.
        send(OkGo.<String>post(url).tag(App.getInstance()).addFileParams("files", files), tokenId, callback);
    }

    /**
     * The last step shared by all six builders; params must alternate String key and value. For
     * ("pageNum", 2, "pageSize", 10) it adds pageNum=2 and pageSize=10.
     */
    private static void send(Request<String, ?> request, String tokenId, StringCallback callback, Object... params) {
        // A null token, whether from a caller or from token(), leaves the header off;
        // getBankCardInfo relies on this by passing null.
        if (tokenId != null) {
            request.headers(TOKEN_HEADER, tokenId);
        }
        // The test i + 1 < params.length keeps each step inside the array: with five items, i
        // takes 0 and 2, and the unpaired fifth key is dropped.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // A key that is not a String throws ClassCastException. Values are turned into text by
            // String.valueOf, giving 12.5 as "12.5", 100.0 as "100.0" and doubles of ten million
            // or more in E notation, such as "1.0E7"; a null value stays null.
            request.params((String) params[i], params[i + 1] == null ? null : String.valueOf(params[i + 1]));
        }
        // execute with a callback sends asynchronously, so every public method returns before any
        // reply, and results reach the caller only through the callback.
        request.execute(callback);
    }

    /* ==================== 回调 ==================== */

    // 调用方没有传 token 的请求用已保存的登录 token
    private static String token() {
        // Read fresh on each call, so a token saved after login applies to the next request
        // without any setup here.
        return StorageUtil.getTokenId(App.getInstance());
    }

    private static String withCode(String url, String code) {
        // String.replace swaps every "/code/" occurrence: a URL such as .../code/brand with code
        // 12 becomes .../12/brand, and a URL without the segment is returned unchanged.
        return url.replace("/code/", "/" + code + "/");
    }

    /**
     * what and callBack are captured as final, so each reply reports the request code it was made
     * with, and one CallBack can tell several requests apart.
     */
    private static StringCallback back(final int what, final CallBack callBack) {
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Passes on the raw Response, so parsing the body is the CallBack's job.
                callBack.onSuccess(what, response);
            }

            @Override
            public void onError(Response<String> response) {
                // Any response OkGo reports as an error reaches the CallBack as onFail, with the
                // same code.
                callBack.onFail(what, response);
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so work needed in both cases belongs
                // in the CallBack's onFinish.
                callBack.onFinish(what);
            }
        };
    }

    // 请求期间显示加载对话框：Activity 用 StringDialogCallback，其他 Context 用 StringDialog2Callback
    private static StringCallback dialog(Context context, final int what, final CallBack callBack) {
        // A null context is not an Activity, so it falls through to StringDialog2Callback.
        if (context instanceof Activity) {
            // The Activity-bound callback, given the text "加载中..." for its dialog. Its onSuccess
            // and onError forward to the CallBack without calling super.
            return new StringDialogCallback((Activity) context, "加载中...") {
                @Override
                public void onSuccess(Response<String> response) {
                    // Same forwarding as in back(), but inside the dialog callback.
                    callBack.onSuccess(what, response);
                }

                @Override
                public void onError(Response<String> response) {
                    callBack.onFail(what, response);
                }

                @Override
                public void onFinish() {
                    // super.onFinish() runs before the caller's onFinish, so the base class's
                    // finish handling stays in place; dropping this call would skip that handling.
                    super.onFinish();
                    callBack.onFinish(what);
                }
            };
        }
        // Any other Context, including an application context or null, gets the Context-based
        // variant with the same text.
        return new StringDialog2Callback(context, "加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                callBack.onSuccess(what, response);
            }

            @Override
            public void onError(Response<String> response) {
                callBack.onFail(what, response);
            }

            @Override
            public void onFinish() {
                // Same order as above: the base finish handling first, then the caller.
                super.onFinish();
                callBack.onFinish(what);
            }
        };
    }
}

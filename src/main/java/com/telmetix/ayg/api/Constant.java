/*
 * Holds, as string constants, the HTTP addresses the app requests or opens, plus one shared
 * mutable map. Most addresses join a relative path to BASE_URL, and a few are spelled out in full.
 * Callers read the fields directly and add IDs, path segments or query parameters themselves, so
 * the last character of each value decides how it is extended: a slash, a question mark, or
 * nothing. Because every initializer reads only fields declared above it, the order of
 * declarations has to be kept.
 */
package com.telmetix.ayg.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so code uses Constant.NAME without creating an instance. The implicit
 * public constructor still allows instances, but an instance holds nothing of its own.
 */
public class Constant {

    /**
     * Same host as BASE_URL but without the trailing slash, so any path appended here must bring
     * its own leading '/'. For example, BASE_URL2 + "/api/v1/my" and BASE_URL + "api/v1/my" give
     * the same string.
     */
    public static final String BASE_URL2 = "http://www.shop.example";
    /**
     * Prefix for most constants below, which is why their paths have no leading slash. It and the
     * fields built from it are constant expressions, so javac copies the final strings into the
     * classes that read them, and a host change also means recompiling those classes. It must stay
     * declared above every field that names it, since a forward reference in a static initializer
     * does not compile.
     */
    public static final String BASE_URL="http://www.shop.example/";


    //obtain and set up the store’s category

    public static final String GET_SHOP_TYPE_URL = BASE_URL + "api/v1/shop/get/type/"; //get
    /**
     * Like GET_SHOP_TYPE_URL, it ends in '/', so a caller appends the next segment directly: a
     * value "12" gives ".../api/v1/shop/get/sort/12".
     */
    public static final String GET_SHOP_SORT = BASE_URL + "api/v1/shop/get/sort/"; //get

    /**
     * search goods(top bar)
     */
    public static final String SEARCH_GOODS_LIST = BASE_URL + "api/v1/searchs/shop/goods";//post

    //units
    public static final String GET_SPEC_LIST = BASE_URL + "api/v1/goods/all/spec";

    /**
     * Ends with neither '/' nor '?', so any query string must start with '?' and any extra segment
     * with '/'.
     */
    public static final String ACTIVITY_GOODS_URL = BASE_URL + "api/v1/index/activity/goods";
    /**
     * USERINFO_URL is the bare api/v1/my path that many account addresses below extend. With no
     * trailing slash, appending to it needs a leading '/'.
     */
    public static final String USERINFO_URL = BASE_URL + "api/v1/my";
    //顶部搜索（首页）
    public static final String SEARCH_SHOP_LIST = BASE_URL + "api/v1/searchs/shops";//post
    //热门搜索
    public static final String HOT_SEARCH_LIST_URL = BASE_URL + "api/v1/searchs/hots";
    /**
     * 会员页面
     */
    public static final String MEMBER_URL = BASE_URL + "ayg/html/member/member.html";

    /**
     * 获取店铺分类
     */
    public static final String CATEGORYS_URL = BASE_URL + "api/v1/categorys";//get
    /**
     * 获取分类店铺列表
     */
    public static final String CATEGORYS_SHOP_LIST_URL = BASE_URL + "api/v1/categorys/shops";
    /**
     * 获取分类商品列表
     */
    public static final String CATEGORYS_SHOP_GOODS_LIST_URL = BASE_URL + "api/v1/categorys/shop/goods";
    /**
     * 获取品牌信息
     */
    public static final String BRAND_URL = BASE_URL + "api/v1/brands";//get
    /**
     * 获取品牌店铺列表
     */
    public static final String BRAND_SHOP_LIST_URL = BASE_URL + "api/v1/brands/shops";
    /**
     * 获取品牌商品列表
     */
    public static final String BRAND_SHOP_GOODS_LIST_URL = BASE_URL + "api/v1/brands/shops/goods";
    /**
     * 分类商品详情
     */
    public static final String CATEGORY_SECOND_PAGE_URL = BASE_URL + "api/v1/index/code/goods/detail";
    /**
     * 检查更新
     **/
    public static final String CHECK_FOR_UPDATE_URL = BASE_URL + "api/v1/index/app/version";

    /**
     * 注册登录
     **/
    //获取验证码
    public static final String GET_CODE_URL = BASE_URL + "api/v1/sms/code/";//get 用+mobile
    //校验验证码
    public static final String VERIFY_CODE_URL = BASE_URL + "api/v1/sms/verify";//post
    //登录
    public static final String LOGIN_URL = BASE_URL + "api/v1/user/login";//post
    //退出登录
    public static final String LOGOUT_URL = BASE_URL + "api/v1/user/logout";//post
    //第三方登录绑定提交
    public static final String THIRD_LOGIN_BIND_URL = BASE_URL + "api/v1/user/bind";//post
    //第三方登录验证
    public static final String THIRD_LOGIN_ISFIRST_URL = BASE_URL + "api/v1/user/isExist";//post
    //忘记密码获取验证码
    public static final String FORGET_CODE_URL = BASE_URL + "api/v1/my/forget/code/";//get 用+mobile
    //忘记密码
    public static final String FORGET_PAY_PWD_URL = BASE_URL + "api/v1/my/forget/payPassword";//post

    /**
     * 完善信息,上传单张图片用的上传图片,上传多张图片用的上传图片
     **/
    //完善信息
    public static final String PERFECT_INFO_URL = BASE_URL + "api/v1/my/update";//post
    //上传单张图片
    public static final String UPLOAD_IMG_URL = BASE_URL + "api/v1/upload/image";//post
    //上传多张图片
    public static final String UPLOAD_IMGS_URL = BASE_URL + "api/v1/upload/images";//post
    //上传图片到文件服务
    public static final String UPLOAD_IMAGE_URL = BASE_URL + "fastdfs-service/fastdfs/upload/image/sample";
    //更改手机号验证是否设置了支付密码
    public static final String CHECK_SET_PAY_PWD = BASE_URL + "api/v1/my/confirm/isPayPassword";//get 用sid
    //设置、更改、验证支付密码，更改手机号
    public static final String SET_PAY_PWD = BASE_URL + "api/v1/my/make/payPassword";//post
    /**
     * Follows the same api/v1/my/<verb>/payPassword pattern as SET_PAY_PWD and FORGET_PAY_PWD.
     * Only the make, update or forget segment tells the three apart.
     */
    public static final String UPDATE_PAY_PWD = BASE_URL + "api/v1/my/update/payPassword";//get 用sid
    /**
     * APPLY_CHANGE_PHONE_URL further down is this string plus "/apply", so the two share one
     * prefix.
     */
    public static final String UPDATE_MOBILE_URL = BASE_URL + "api/v1/my/update/mobile";//post

    /**
     * 获取地址列表
     **/
    public static final String GET_ADDRESSINFO_URL = BASE_URL + "api/v1/my/addresss/getall";//post
    //获取地址列表
    public static final String ADDRESS_LIST_URL = BASE_URL + "api/v1/my/addresss";//post
    //删除地址
    public static final String ADDRESS_DELETE_LIST_URL = BASE_URL + "api/v1/my/addresss/delete";

    /**
     * 导航获取商家列表
     **/
    public static final String NAVIGATOR_MERCHANTS_URL = BASE_URL + "api/v1/index/";//get    nearshops
    /**
     * Does not start from BASE_URL: it names its own host and port, so changing BASE_URL leaves it
     * as it is. The "{code}" segment is plain text to Java, so callers must replace it, for
     * example with String.replace, before making the request; otherwise the braces go out as
     * written.
     */
    public static final String NAVIGATOR_NEAR_MERCHANTS_URL = "http://203.0.113.10:8080/api/v1/index/{code}/nearshops";//get    nearshops

    /**
     * 获取商家列表
     */
    public static final String NEAR_MERCHANTS_URL = BASE_URL + "api/v1/index/shops";//get

    /**
     * 获取商家商品列表+商品商品分类详细信息
     **/
    public static final String GOODS_DETAIL_URL = BASE_URL + "api/v1/goods/";//then add goods_id//get

    /**
     * Ends with '?', so callers append only "key=value" pairs joined by '&'. Adding a second '?'
     * would make it part of the first parameter's name.
     */
    public static final String GOODS_DETAIL = BASE_URL + "ayg/html/sharepage/commmess.html?";

    /**
     * Same '?' ending as GOODS_DETAIL, so only the query pairs are appended.
     */
    public static final String SHOP_DETAIL = BASE_URL + "ayg/html/sharepage/shopsmess.html?";

    /**
     * Same '?' ending as GOODS_DETAIL. The next two shop constants, SHOP_GOODS_LIST_URL and
     * SHOP_CENTER_URL, hold the identical string, as do NAVIGATOR_MERCHANTS_URL and LUNNBO_URL.
     * Editing one field of such a pair leaves the other unchanged.
     */
    public static final String THREAD_INFO_H5 = BASE_URL + "ayg/html/MyWearRing/MyWearRingcomment/commentlist.html?";
    /**
     * 获取商家商品列表商品
     **/
    public static final String SHOP_GOODS_LIST_URL = BASE_URL + "api/v1/shop/";//get还要加详细路径
    //店铺中心
    public static final String SHOP_CENTER_URL = BASE_URL + "api/v1/shop/";
    /**
     * 获取精品推荐
     **/
    public static final String RECOMEND_GOODS_URL = BASE_URL + "api/v1/index/fine/goods";//get

    /**
     * 获取二级分类商品
     **/
    public static final String SECOND_NEAR_GOODS_URL = BASE_URL + "api/v1/index/code/nearshops/goods/saleNum?arraryType=10";//get

    /**
     * 二级分类商品排序
     **/
    public static final String SECOND_NEAR_GOODS_DETAIL_URL = BASE_URL + "api/v1/categorys/goods/sort";//get

    /**
     * 获取首页轮转区的数据信息
     **/
    public static final String LUNNBO_URL = BASE_URL + "api/v1/index/";//get
    /**
     * 获取大牌推荐
     **/
    public static final String BIG_BRAND_URL = BASE_URL + "api/v1/index/code/shops?arraryType=1";//get
    /**
     * 获取热门折扣
     **/
    public static final String HOT_DISCOUNT_URL = BASE_URL + "api/v1/index/hotgoods";//get

    /**
     * 订单提交和详情
     **/
    public static final String ORDER_SUBMIT_URL = BASE_URL + "api/v1/my/orders/submit";//post
    //待评价须先请求商品列表
    public static final String ORDER_UN_EVALUATED_LIST_URL = BASE_URL + "api/v1/my/orders/noevaluates";
    //订单列表
    public static final String ORDER_LIST_URL = BASE_URL + "api/v1/my/orders/";//get

    //订单分账提交
    public static final String SUBMIT_ALL_URL = BASE_URL + "api/v1/my/orders/submit/orders";
    //订单分账合计金额
    public static final String GET_TOTAL_PAYINFO_URL = BASE_URL + "api/v1/my/orders/toPays";
    //查询订单是否需要包装费，是否满足免包装费条件
    public static final String DISPATCH_FREE_AND_FREE_SHIP_STATE = BASE_URL + "api/v1/my/orders/packfee";

    /**
     * Ends in '/', so a refund segment is appended directly. REFUND_REASONS further down writes
     * out this same path plus "reasons" as a full literal instead of building on BASE_URL, so a
     * host change must edit both.
     */
    public static final String ORDER_REFUND = BASE_URL + "api/v1/my/refund/";

    /**
     * 订单付款详情
     **/
    public static final String GET_PAYINFO_URL = BASE_URL + "api/v1/my/orders/toPay";//get用order_no

    /**
     * 订单配送信息
     **/
    public static final String GET_DELIVERYINFOS_URL = BASE_URL + "api/v1/my/orders/deliveryInfos";//get用order_no

    //商品收藏list
    public static final String GOODS_COLLECT_URL = BASE_URL + "api/v1/my/favorites";

    //收藏添加
    public static final String ADD_COLLECT_URL = BASE_URL + "api/v1/my/favorites/";

    //取消收藏
    public static final String DELETE_COLLECT_URL = BASE_URL + "api/v1/my/favorites/delete";
    //单个商品取消收藏
    public static final String DELETE_COLLECT_SINGLE = BASE_URL + "api/v1/my/favorites/single/delete";

    /**
     * 关注
     **/
    //关注的商家列表
    public static final String FOCUS_BUSINESS_URL = BASE_URL + "api/v1/my/follows/shops";

    //关注的用户列表
    public static final String FOCUS_USER_URL = BASE_URL + "api/v1/my/follows/users";

    //取消关注
    public static final String FOCUS_CANCEL_URL = BASE_URL + "api/v1/my/follows/cancel/";

    //添加关注
    public static final String ADD_FOCUS_URL = BASE_URL + "api/v1/my/follows/add";

    //删除关注
    public static final String DELETE_FOCUS_URL = BASE_URL + "api/v1/my/follows/delete";//delete

    /**
     * 优惠卷列表
     **/
    public static final String COUPON_LIST_URL = BASE_URL + "api/v1/my/coupons/";//get

    //赠送优惠券
    public static final String COUPON_GIVE_URL = BASE_URL + "api/v1/my/coupons/give";

    //已失效优惠券
    public static final String COUPON_INVALID_URL = BASE_URL + "api/v1/my/coupons/invalids";

    //已使用优惠券
    public static final String COUPON_USED_URL = BASE_URL + "api/v1/my/coupons/useds";

    //优惠券使用说明和领取条件
    public static final String SHOP_VOUCHER_COUPON_URL = BASE_URL + "api/v1/my/coupons/shops/";

    //店铺优惠券优惠券的领取
    public static final String SHOP_VOUCHER_COUPON_GET_URL = BASE_URL + "api/v1/my/coupons/";

    //优质服务说明
    public static final String HIGH_SERVICE_URL = BASE_URL + "ayg/html/wordfile/highservice.html";

    //领券中心
    public static final String COUPON_CENTER_URL = BASE_URL + "api/v1/my/coupon/center";
    /**
     * The only non-final member: one static HashMap, created when the class loads and shared by
     * all code that reads Constant. Entries put by one caller stay visible to every other until
     * they are removed. HashMap has no synchronization and accepts null keys and values, so use
     * from several threads needs outside coordination. Because the field is not final, it can also
     * be reassigned to another map.
     */
    public static Map<Integer, Integer> listCoupons = new HashMap<>();


    /**
     * 个人浏览足迹
     **/
    public static final String FOOTPRINT_URL = BASE_URL + "api/v1/my/footprints";//get

    /**
     * 美币收益记录
     **/
    public static final String WEAR_COINS_URL = BASE_URL + "api/v1/my/coins";//get

    /**
     * 派单、免包邮、发货方式
     **/
    public static final String DISTRIBUTION_MODE_URL = BASE_URL + "api/v1/my/orders/deliveryinfo";//post

    /**
     * 提交反馈意见
     **/
    public static final String FEEDBACK_URL = BASE_URL + "api/v1/my/advice/";//post

    /*
    发送崩溃日志到服务器
     */
    public static final String CRASH_LOG_URL = BASE_URL + "api/v1/content/app/logs";

    /**
     * 绑定邀请码
     **/
    public static final String BIND_CODE_URL = BASE_URL + "api/v1/user/bindCode/";

    /**
     * 获取BD码
     **/
    public static final String SHARE_CODE = BASE_URL + "api/v1/my/shareCode";

    /**
     * 绑定支付宝账号
     **/
    public static final String BIND_ALIPAY_URL = BASE_URL + "api/v1/my/binding/alipay";//post
    /**
     * 获取支付宝授权信息
     **/
    public static final String ALI_AUTHINFO_URL = BASE_URL + "api/v1/alipay/authinfo";//post
    /**
     * 获取支付宝授权凭证
     **/
    public static final String ALI_ACCESSTOKEN_URL = BASE_URL + "api/v1/alipay/accesstoken";//post
    /**
     * 解绑支付宝账号
     **/
    public static final String UNBIND_ALIPAY_URL = BASE_URL + "api/v1/my/untie/alipay";//post
    /**
     * 获取店铺勾选商品列表
     **/
    public static final String GET_SHOP_GOODS_LIST = BASE_URL + "api/v1/shop/choice/goods";//post
    /**
     * 获取分销提现说明地址
     **/
    public static final String FENXIAO_SHUOMING_URL = BASE_URL + "ayg/html/wordfile/distributionexplain.html";

    /**
     * 获取获取美币列表
     **/
    public static final String TRANSACTION_RECORD_URL = BASE_URL + "api/v1/my/wallet/flows";

    /**
     * 美币提现
     **/
    public static final String WITHDRAW = BASE_URL + "api/v1/my/apply/withdraw";


    /**
     * 钱包余额
     **/
    public static final String MY_YUE = BASE_URL + "api/v1/my/wallet/balance";

    //可提现余额
    public static final String MY_CAN_WITHDRAW_YUE = BASE_URL + "api/v1/my/wallet/withdraw/balance";
    //可使用余额
    public static final String MY_CAN_USED_YUE = BASE_URL + "api/v1/my/wallet/used/balance";

    //微信支付AppId
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Ends in the same "toPays" as GET_TOTAL_PAYINFO_URL, but under api/v1/my/wallet instead of
     * api/v1/my/orders; only that middle segment differs.
     */
    public static final String WALLET_PAY = BASE_URL + "api/v1/my/wallet/toPays";

    //美币兑换
    public static final String WALLET_ACTIVITY = BASE_URL + "api/v1/my/wallet/activity";

    //美币提现到支付宝余额
    public static final String WITHDRAW_TOALI = BASE_URL + "api/v1/my/wallet/withdraw";

    //获取支付宝账户
    public static final String GET_ALIPAY_ACOUNT = BASE_URL + "api/v1/my/alipay";

    /**
     * 申请更换手机号
     **/
    public static final String APPLY_CHANGE_PHONE_URL = BASE_URL + "api/v1/my/update/mobile/apply";

    /**
     * 前往充值
     **/
    public static final String RECHARGE = BASE_URL + "api/v1/my/wallet/toRecharge";

    /**
     * 退款理由
     **/
    public static final String REFUND_REASONS = "http://www.shop.example/api/v1/my/refund/reasons";

    /**
     * 用户协议
     **/
    public static final String USER_PROTOCOL_URL = BASE_URL + "ayg/html/wordfile/useragreeexplain.html";

    /**
     * 穿着说明
     **/
    public static final String WEAR_DESCRIBE_URL = BASE_URL + "ayg/html/wordfile/apparelexplain.html";

    /**
     * 帮助中心
     **/
    public static final String HELP_CENTER_URL = BASE_URL + "api/v1/content";
    //问题列表
    public static final String PROBLEMS_LIST_URL = BASE_URL + "api/v1/content/problems";
    //联系客服列表
    public static final String KEFU_LIST_URL = BASE_URL + "api/v1/content/guest/list";

    /**
     * 穿衣圈
     **/
    public static final String WEAR_CIRCLE_URL = "http://www.shop.example/ayg/html/WearRing/WearRing.html";

    /**
     * 分销招募说明
     **/
    public static final String DISTRIBUTION_RECRUITMENT_URL = "http://www.shop.example/ayg/html/wordfile/Distexplain.html";

    /**
     * 入驻声明
     **/
    public static final String ADMISSION_STATEMENT_URL = "http://www.shop.example/ayg/html/wordfile/enterexplain.html";

    /**
     * 免责声明
     **/
    public static final String DISCLAIMER_URL = "http://www.shop.example/ayg/html/wordfile/FreeStatementexplain.html";

    /**
     * 我的穿衣圈
     **/
    public static final String MY_WEAR_CIRCLE_URL = "http://www.shop.example/ayg/html/MyWearRing/MyWearRing.html";

    /**
     * 我的评价
     **/
    public static final String MY_EVALUATE_URL = "http://www.shop.example/ayg/html/MyEvaluate/MyEvaluate.html";

    /**
     * 评价列表
     **/
    public static final String EVALUATE_LIST_URL = "http://www.shop.example/ayg/html/MyEvaluate/shopMyEvaluate.html";

    /**
     * 评价商品
     **/
    public static final String EVALUATE_ORDER_URL = "http://www.shop.example/ayg/html/MyEvaluate/evaluateform.html";

    /**
     * 个人主页
     **/
    public static final String PERSONAL_HOMEPAGE_URL = "http://www.shop.example/ayg/html/minedetails/minedetails.html";

    /**
     * 用户信息页（需拼接参数）
     **/
    public static final String USER_INFO_H5 = "http://www.shop.example/ayg/html/minedetails/minedetails.html?";

    /**
     * 上拉下拉
     **/
    public static final String PULL_DOWN_PAGE_URL = "http://www.shop.example/ayg/html/PullDownPage/pullrefresh.html";

    /**
     * 每日签到
     **/
    public static final String SIGN_URL = "http://www.shop.example/ayg/html/SignIn/signIn.html";

    /**
     * 提现分销佣金
     **/
    public static final String TIXIAN_FENXIAO_URL = "http://www.shop.example/api/v1/my/rebates/withdraw";

    /**
     * 获取分销佣金总额
     **/
    public static final String GET_TORTAL_FENXIAO_MONEY_URL = "http://www.shop.example/api/v1/my/rebates/amount";

    /**
     * 获取分销佣金记录
     **/
    public static final String DISTRIBUTION_MONEY_URL = "http://www.shop.example/api/v1/my/rebates";


    //------------------------ ------------------------购物车------------------------ ------------------------
    // 获取购物车
    public static final String SHOPCART_LIST_URL = BASE_URL + "api/v1/my/shopcarts/";

    // 获取全部购物车
    public static final String SHOPCART_TOTAL_LIST_URL = BASE_URL + "api/v1/my/shopcarts";

    // 添加购物车商品
    public static final String ADD_CART_URL = BASE_URL + "api/v1/my/shopcarts/addCart";

    // 删除选中的购物车商品
    public static final String SHOPCARTS_CHOICE_DELETE = BASE_URL + "api/v1/my/shopcarts/choice/delete";

    // 添加购物车商品
    public static final String SHOPCART_ADD_URL = BASE_URL + "api/v1/my/shopcarts/add";

    // 减少购物车商品数量
    public static final String SHOPCART_MINUS_URL = BASE_URL + "api/v1/my/shopcarts/minus";

    // 清空购物车商品
    public static final String SHOPCART_CLEAR_URL = BASE_URL + "api/v1/my/shopcarts/delete";

    // 失效商品
    public static final String SHOPCARTS_DISABLED_URL = BASE_URL + "api/v1/my/shopcarts/disabled";

    // 点击显示商品条目
    public static final String SHOPCART_POPUP_URL = BASE_URL + "api/v1/goods/spec";

    // 购物车结算
    public static final String SETTLEMENT_URL = BASE_URL + "api/v1/my/shopcarts/balance";
    // 购物车全部结算
    public static final String BALANCE_ALL_URL = BASE_URL + "api/v1/my/shopcarts/balanceAll";
    // 立即购买结算
    public static final String QUICK_BUY_URL = BASE_URL + "api/v1/my/shopcarts/buy/orderNow";
    /**
     * 规格计算
     **/
    public static final String SPECINFO_URL = BASE_URL + "api/v1/goods/specinfo";//get

    //----------公共----------
    public static final String THREAD_INFO = BASE_URL + "api/v1/wearers/";
    /**
     * Begins the "1"-suffixed set, which mirrors the wearers paths under wearerOutfit:
     * THREAD_INFO/THREAD_INFO1, CITY_THREAD/CITY_THREAD1, FOCUS_THREAD/FOCUS_THREAD1,
     * WEARS_SEARCH/WEARS_SEARCH1, RECOMMEND_THREAD/RECOMMEND_THREAD1,
     * SUBMIT_NOTE_URL/SUBMIT_NOTE_URL1 and GET_DYNAMICS/GET_DYNAMICS1. Like THREAD_INFO, it ends
     * in '/' so an ID is appended directly.
     */
    public static final String THREAD_INFO1 = BASE_URL + "api/v1/wearerOutfit/";
    /**
     * Sits under the same my/wearers/user prefix as MY_BASE_INFO, GET_COMMENTS, GET_COLLECTS,
     * GET_DYNAMICS and MY_FANS.
     */
    public static final String SHIELD_LIST_URL = BASE_URL + "api/v1/my/wearers/user/shields";//get
    /**
     * SHIELD and CANCEL_SHIELD differ by a "delete/" segment before "shield" rather than by a
     * suffix, so one is not a prefix of the other.
     */
    public static final String SHIELD = BASE_URL + "api/v1/my/wearers/shield";
    public static final String CANCEL_SHIELD = BASE_URL + "api/v1/my/wearers/delete/shield";
    /**
     * Ends in '/', so the item ID is appended as the last segment, for example
     * ".../my/wearers/delete/" + id.
     */
    public static final String DELETE_THREAD = BASE_URL + "api/v1/my/wearers/delete/";
    /**
     * Unlike DELETE_THREAD and DELETE_PRAISE, it has no trailing slash, so an ID cannot be joined
     * to it as a path segment without adding '/'.
     */
    public static final String DELETE_COMMENT = BASE_URL + "api/v1/my/wearers/comment/delete";
    /**
     * Ends in '/', so an ID is appended directly, the same as DELETE_THREAD.
     */
    public static final String DELETE_PRAISE = BASE_URL + "api/v1/my/wearers/deletePraise/";
    /**
     * Ends in '/', so an area ID is appended directly. CITY_LIST_URL below equals this prefix plus
     * "list".
     */
    public static final String AREALIST = BASE_URL + "api/v1/areas/";//get
    public static final String CITY_LIST_URL = BASE_URL + "api/v1/areas/list";
    //----------话题区----------
    public static final String CITY_THREAD = BASE_URL + "api/v1/wearers/citys";//get
    /**
     * The "fllow" segment is sent exactly as written. FOCUS_THREAD1 uses the same spelling, so any
     * change to this path must touch both.
     */
    public static final String FOCUS_THREAD = BASE_URL + "api/v1/my/wearers/fllow";//get
    /**
     * The only entry in this topic block without a wearerOutfit counterpart in the "1"-suffixed
     * set.
     */
    public static final String TOPIC_URL = BASE_URL + "api/v1/wearers/topics";
    public static final String WEARS_SEARCH = BASE_URL + "api/v1/wearers/search";
    public static final String RECOMMEND_THREAD = BASE_URL + "api/v1/wearers/recommends";
    /**
     * Ends in '/' under api/v1/my/wearers, the prefix that DELETE_THREAD extends with "delete/".
     */
    public static final String SUBMIT_NOTE_URL = BASE_URL + "api/v1/my/wearers/";//post
    //----------话题区----------
    public static final String CITY_THREAD1 = BASE_URL + "api/v1/wearerOutfit/citys";//get
    /**
     * Same "fllow" segment as FOCUS_THREAD, under my/wearerOutfit instead of my/wearers.
     */
    public static final String FOCUS_THREAD1 = BASE_URL + "api/v1/my/wearerOutfit/fllow";//get
    public static final String WEARS_SEARCH1 = BASE_URL + "api/v1/wearerOutfit/search";
    public static final String RECOMMEND_THREAD1 = BASE_URL + "api/v1/wearerOutfit/recommends";
    public static final String SUBMIT_NOTE_URL1 = BASE_URL + "api/v1/my/wearerOutfit/";//post
    //----------个人信息----------
    public static final String MY_BASE_INFO = BASE_URL + "api/v1/my/wearers/user";
    /**
     * GET_COMMENTS and GET_COLLECTS differ only in their last segment; sid and type go in the
     * query string.
     */
    public static final String GET_COMMENTS = BASE_URL + "api/v1/my/wearers/user/comments";//get（评论）用sid和type
    public static final String GET_COLLECTS = BASE_URL + "api/v1/my/wearers/user/collects";//get（点赞、收藏）用sid和type
    public static final String GET_DYNAMICS = BASE_URL + "api/v1/my/wearers/user/dynamics";//get（动态）
    /**
     * Ends with '?', so the query pairs follow directly without another '?'.
     */
    public static final String MY_FANS = BASE_URL + "api/v1/my/wearers/user/fans?";//get（粉丝）
    /**
     * Exists only under wearerOutfit; the wearers set has no score path.
     */
    public static final String THREAD_SCORE = BASE_URL + "api/v1/my/wearerOutfit/score";//get（评分）用id
    public static final String GET_DYNAMICS1 = BASE_URL + "api/v1/my/wearerOutfit/user/dynamics";
    /**
     * Placed with the personal-info paths, but it extends api/v1/my/messages like the message
     * block below, with a trailing '/' for the ID.
     */
    public static final String DELETE_MESSAGE = BASE_URL + "api/v1/my/messages/delete/";
    //----------消息----------
    public static final String MESSAGE_LIST_URL = BASE_URL + "api/v1/my/messages";//get用sid，和type（可选）
    public static final String MESSAGE_SET_LIST = BASE_URL + "api/v1/my/messages/settings";//get
    /**
     * MESSAGE_OPEN and MESSAGE_CLOSE differ only in open/close and both end in '/', so the setting
     * segment is appended directly.
     */
    public static final String MESSAGE_OPEN = BASE_URL + "api/v1/my/messages/setting/open/";//post
    public static final String MESSAGE_CLOSE = BASE_URL + "api/v1/my/messages/setting/close/";//post
    /**
     * No trailing slash, so type goes in the query string.
     */
    public static final String MESSAGE_UNREAD_NUM = BASE_URL + "api/v1/my/messages/count/noReadNum";//get用type
    /**
     * Ends in '/', so a segment is appended directly before any query parameters.
     */
    public static final String MESSAGE_READ = BASE_URL + "api/v1/my/messages/read/";//post用sid和type（可选）
    //----------消息----------
    public static final String COMMENT_COMMENTS = BASE_URL + "api/v1/wearers/comments/";
    public static final String THREAD_PRAISES = BASE_URL + "api/v1/my/wearers/praises";
    /**
     * Adds comments under my/wearers. COMMENT_COMMENTS above reads them under api/v1/wearers and
     * ends in '/', while this one has no trailing slash.
     */
    public static final String ADD_COMMENT = BASE_URL + "api/v1/my/wearers/comments";


    /**
     * One of three code endpoints, each ending in '/' for the appended value: sms/code/
     * (GET_CODE_URL), my/forget/code/ (FORGET_CODE_URL) and user/code/ here. Choosing the wrong
     * one sends the request to a different server path.
     */
    public static final String GET_SMSCODE_URL = BASE_URL + "api/v1/user/code/";//get
    //----------售后----------
    public static final String APPLY_AFTER_REASON = BASE_URL + "api/v1/my/service/reasons";//get
    /**
     * Ends in '/', so the order ID is appended directly as the last segment.
     */
    public static final String APPLY_AFTER = BASE_URL + "api/v1/my/service/";//post？用order_id

    /**
     * The rider-complaint pair: this one ends in "/reasons", and COMLPAINT_RIDER_URL is the same
     * path without it.
     */
    public static final String COMLPAINT_RIDER_REASON_URL = BASE_URL + "api/v1/my/complaint/rider/reasons";//get
    public static final String COMLPAINT_RIDER_URL = BASE_URL + "api/v1/my/complaint/rider";//post
    public static final String CURR_CARD = BASE_URL + "api/v1/my/bank/card";//get
    /**
     * No trailing slash, so an order ID appended as a segment needs a leading '/'.
     */
    public static final String CUIDAN_URL = BASE_URL + "api/v1/my/orders/reminder";//put order_id

    /**
     * Sits under api/v1/my/binding beside BIND_ALIPAY_URL; only the last segment differs.
     */
    public static final String BIND_CARD = BASE_URL + "api/v1/my/binding/card";//post
    public static final String CARD_INFO_KEY = "YOUR_CARD_INFO_KEY";

    //银行卡信息查询，拼接get参数
    public static final String GET_CARD_INFO = "http://apicloud.mob.com/appstore/bank/card/query?";
}

/*
 * Runs the app's home screen: a banner carousel, four activity images, a horizontal hot-goods
 * list, a category grid, and one two-column grid that shows either recommended goods or nearby
 * shops. Every network reply comes back through the single callBack field, which branches on the
 * request code passed to WearApi: 1 for banner data, 2 for recommended goods, 3 for nearby shops
 * and 4 for the unread-message count. The page counter is shared by both grid feeds, so
 * pull-to-refresh, the sort tabs and load-more reset or advance it before each request. Load-more
 * picks its feed by checking which adapter the grid holds. Coordinates come from the AMap client
 * started in onResume or from the address picker, whose result stops continuous location; both
 * write the same StorageUtil keys.
 */
package com.telmetix.ayg.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmetix.ayg.App;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseFragment;
import com.telmetix.ayg.home.CheckAddressActivity;
import com.telmetix.ayg.home.ClothNewActivity;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.home.HighServiceActivity;
import com.telmetix.ayg.home.MessageCenterActivity2;
import com.telmetix.ayg.home.PromotionActivity;
import com.telmetix.ayg.home.SearchActivity;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.home.adapter.BGABannerAdapter;
import com.telmetix.ayg.home.adapter.HomeRecommendClothAdapter;
import com.telmetix.ayg.home.adapter.HotListAdapter;
import com.telmetix.ayg.home.adapter.NearShopViewHolder;
import com.telmetix.ayg.home.adapter.SortAdapter;
import com.telmetix.ayg.home.bean.BannerBean;
import com.telmetix.ayg.home.bean.NearShopBean;
import com.telmetix.ayg.home.bean.RecommendClothBean;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.user.userCenter.RechargeActivity;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.utils.UIThread;
import com.telmetix.ayg.utils.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also handles back presses through FragmentBackHandler; onBackPressed returns true on every
 * press, so the fragment itself decides when the app exits.
 */
public class HomeFragment extends BaseFragment implements FragmentBackHandler {
    private static final String TAG="HomeFragment";
    private SimpleAdapter adapter;
    private List<Map<String,Object>> dataList ;
    /**
     * Created lazily by initLocation on the first onResume that needs it, and released and set to
     * null in destroyLocation.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private static final int REQUEST_CODE = 1;
    /**
     * Decimal strings set by a successful location fix or by the address picker, and null until
     * one of them arrives. They are parsed with Double.parseDouble when nearby shops are
     * requested; the sort tabs check both for null first.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * One-based page index shared by the recommended-goods and nearby-shop requests.
     * Pull-to-refresh and both sort tabs reset it to 1, and load-more advances it before asking
     * for the next page.
     */
    private int page =1;
    /**
     * Accumulates nearby shops across pages. It is cleared when page 1 arrives and when a sort tab
     * is tapped, and each shop response shows the whole list.
     */
    private ArrayList<NearShopBean.Data.ShopList> totalList = new ArrayList<>();
    /**
     * Recreated by every shop response. Its identity with the grid's current adapter tells
     * load-more that the grid is showing shops.
     */
    private RecyclerArrayAdapter<NearShopBean.Data.ShopList> nearShopAdapter;
    /**
     * Becomes "relocation" once the user picks an address. From then on onResume no longer starts
     * location, so a later fix cannot overwrite the picked coordinates.
     */
    private String type="";
    /**
     * Passed as the sort argument of every nearby-shop request, including load-more pages, and
     * switched only by the two sort tabs.
     */
    private String showType = "0";//0距离 1商品数量
    private int localPosition = 0;
    /**
     * An empty string is treated as logged out by the unread-count request, the message icon and
     * the recharge banner. The value is re-read in onResume, so a login done in another screen is
     * picked up on return.
     */
    private String tokenId;
    /**
     * Holds the last parsed recommended-goods page; its data.total bounds load-more for that feed.
     */
    private RecommendClothBean recommendClothBean;
    /**
     * The list the recommended adapter is built over. Page 1 clears it and later pages append to
     * it, and the adapter is then told its data changed.
     */
    private ArrayList<RecommendClothBean.Data.DataList> recList = new ArrayList<>();
    private HomeRecommendClothAdapter homeRecommendClothAdapter;
    /**
     * Page size of recommended goods, used both in the request and in the load-more arithmetic;
     * nearby shops use a literal 10 instead.
     */
    private int recPageSize = 10;
    private View view;
    /**
     * Extra keys read from the address picker's result in onActivityResult.
     */
    public static final String KEY_LNG = "lng";
    public static final String KEY_LAT = "lat";
    public static final String KEY_DES = "des";
    public static final String HIGH_RECOMMEND="SY_JXSP";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.location)
    TextView mLocation;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.unread_num)
    TextView unreadNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.banner_pager)
    BGABanner bannerPager;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_title2)
    ImageView tvTitle2;

    @BindView(R.id.see_more)
    TextView seeMore;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;//秒杀列表
    @BindView(R.id.recyclerview_near_shop)
    EasyRecyclerView recyclerviewNearShop;//推荐商品/附近商家列表
    @BindView(R.id.gridView)
    GridView gridview;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.goods_num)
    TextView goodsNum;
    @BindView(R.id.distance_tag)
    View distanceTag;
    @BindView(R.id.goods_tag)
    View goodsTag;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fl_goods_num)
    FrameLayout flGoodsNum;
    @BindView(R.id.fl_distance)
    FrameLayout flDistance;
    @BindView(R.id.view_tag1)
    View viewTag1;
    @BindView(R.id.iv_01)
    ImageView iv01;
    @BindView(R.id.iv_02)
    ImageView iv02;
    @BindView(R.id.iv_03)
    ImageView iv03;
    @BindView(R.id.iv_04)
    ImageView iv04;
    @BindView(R.id.find_good_shop)
    ImageView findGoodShop;
    @BindView(R.id.rl_miaosha)
    RelativeLayout rlMiaosha;
    @BindView(R.id.recyclerview_sort)
    RecyclerView recyclerviewSort;
    @BindView(R.id.location_address)
    ImageView locationAddress;

    Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The inflated root is kept in the view field, and onCreateView binds the ButterKnife
        // fields against the view that super.onCreateView returns.
        view = inflater.inflate(R.layout.fragment_home,container,false);
        return view;
    }

    @Override
    protected void initListener() {
        // Sets up both lists and the refresh callbacks, then issues the first banner request and
        // the first recommended-goods page. The grid gets its adapter only when a reply arrives.
        tokenId= StorageUtil.getTokenId(getActivity());
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tvTitle1.getPaint().setFakeBoldText(true);
        recyclerview.setLayoutManager(layoutManager);//秒杀列表
        recyclerviewNearShop.setLayoutManager(new GridLayoutManager(getActivity(),2));//推荐商品列表
        // Pull-to-refresh always reloads the banner data and page 1 of recommended goods, even
        // while nearby shops are shown. The page-1 reply then puts the recommended adapter back on
        // the grid.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                WearApi.getLunbo(1,callBack);//轮播列表
                // Clears a no-more-data state left by an earlier load-more, so paging works again
                // after the refresh.
                refreshLayout.setNoMoreData(false);
                page=1;
                loadData();
                }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // While the grid shows the nearby shops, a load-more asks for their next page, 10
                // shops a page in the chosen order, instead of more recommended goods.
                if(nearShopBean!=null&&recyclerviewNearShop.getAdapter()==nearShopAdapter){
                    // Shops come 10 to a page. With total 25, page 1 gives 10<25 and page 2 is
                    // requested, page 2 gives 20<25 and page 3 follows, then page 3 gives 30<25,
                    // false, so paging stops.
                    if(page*10<nearShopBean.data.total){
                        page++;
                        WearApi.nearShops(3,tokenId,Double.parseDouble(mLongitude),Double.parseDouble(mLatitude),showType,10,page,callBack);
                    }else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                // Works out whether another recommended page exists from the total, with d the
                // remainder and p the count of full pages. For total 25, d=5 and p=2, so pages 1
                // and 2 each fetch the next page and page 3 stops. For total 20, d=0 and p=2, so
                // only page 1 fetches page 2. For total 0, p=0, so the first load-more stops at
                // once. When d is positive it is always below recPageSize, since it is a
                // remainder.
                if(recommendClothBean!=null&&recommendClothBean.data!=null) {
                    int d = recommendClothBean.data.total%recPageSize;
                    int p = (int) recommendClothBean.data.total / recPageSize;
                    // Resets the no-more flag before the branches below, which may set it again.
                    refreshLayout.setNoMoreData(false);
                    if (d > 0 && d < recPageSize) {//有余数
                        if (page <= p) {
                            page++;
                            loadData();
                        } else {//表示数据溢出，不需要再加载数据
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else if (d == 0) {//没有余数，表示刚好整除
                        if (page < p) {
                            page++;
                            loadData();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }else {
                    // No recommended page has been parsed yet, so the spinner is closed after a
                    // 3000 ms delay, reported as successful and without marking the end of the
                    // data.
                    refreshLayout.finishLoadMore(3000,true,false);
                }
            }
        });
        WearApi.getLunbo(1,callBack);//轮播列表
        loadData();
    }

    /**
     * Requests the current page with request code 2, so the reply lands in the recommended-goods
     * branch of callBack.
     */
    private void loadData() {
         //获取推荐列表
        WearApi.getRecommendGoodsList(2,tokenId,recPageSize,page,callBack);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen. Location starts unless an address was picked, and
        // the client is built only once; restarting an already built client reuses its listener
        // and options.
        tokenId=StorageUtil.getTokenId(getActivity());
        if(!"relocation".equals(type)){
            if(locationClient==null){
                initLocation();
            }
            startLocation();
        }
        // The unread badge is requested only for a logged-in user, so a logged-out user's badge
        // keeps whatever state it had.
        if(!"".equals(tokenId)){
            WearApi.messageUnReadNum(4,tokenId,callBack);
        }
    }

    private void startLocation() {
        // Needs initLocation to have run first, because locationClient is null until then;
        // onResume keeps that order.
        locationClient.startLocation();
    }
    /**
     * 初始化定位
     */
    private void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(getActivity());
        //设置定位参数
        locationOption = getDefaultOption();
        // The listener field is assigned when the fragment is constructed, so it is already set by
        // the time onResume reaches this point.
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(){
        // Builds continuous location: a fix every 600000 ms, which is 10 minutes, with GPS first,
        // a 30000 ms network timeout and a reverse-geocoded address. The address is what fills the
        // district label.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(600000);//设置定位间隔
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // A static setter, so the protocol applies to every AMapLocationClientOption in the
        // process, not just this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(false); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if(location.getErrorCode() == 0){
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + location.getLocationType() + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + location.getProvider() + "\n");

                    sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + location.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + location.getSatellites() + "\n");
                    sb.append("国    家    : " + location.getCountry() + "\n");
                    sb.append("省            : " + location.getProvince() + "\n");
                    sb.append("市            : " + location.getCity() + "\n");
                    sb.append("城市编码 : " + location.getCityCode() + "\n");
                    sb.append("区            : " + location.getDistrict() + "\n");
                    sb.append("区域 码   : " + location.getAdCode() + "\n");
                    sb.append("地    址    : " + location.getAddress()+"-----"+location.getStreetNum()+ "\n");
                    sb.append("PoiName   : " + location.getPoiName() + "\n");
                    sb.append("AoiName    : " + location.getAoiName() + "\n");
                    sb.append("Street    : " + location.getStreet()+ "\n");
                    sb.append("兴趣点    : " + location.getPoiName()+location.getAoiName()+location.getDescription()+location.getStreet() + "\n");
                    sb.append("定位时间: " + Utils.formatUTC(location.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");

                    // Updating these fields does not request nearby shops by itself; the new
                    // coordinates are used on the next sort-tab tap, load-more or search.
                    mLongitude = location.getLongitude()+"";
                    mLatitude = location.getLatitude()+"";
                    StorageUtil.setKeyValue(getActivity(),"longitude",location.getLongitude()+"");
                    StorageUtil.setKeyValue(getActivity(),"latitude",location.getLatitude()+"");
                    StorageUtil.setKeyValue(getActivity(),"current_longitude",location.getLongitude()+"");
                    StorageUtil.setKeyValue(getActivity(),"current_latitude",location.getLatitude()+"");
                    StorageUtil.setKeyValue(getActivity(),"location_city",location.getCity());
                    // A null district fails the second test, because "".equals(null) is false, so
                    // only a non-empty district replaces the stored one.
                    if(!"".equals(location.getDistrict())&&location.getDistrict()!=null){//只保存非空的区域
                        StorageUtil.setKeyValue(getActivity(),"location_now",location.getDistrict());
                    }
                    // The label shows the stored value, not the fresh district, so a fix with no
                    // district keeps the last saved district or picked address.
                    String location_now=StorageUtil.getValue(getActivity(),"location_now");
                    // The bound view is null once the view is destroyed and unbound, while the
                    // location client keeps delivering fixes until onDestroy.
                    if(mLocation!=null){
                        mLocation.setText(location_now);
                    }

                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                //定位质量报告
                sb.append("***定位质量报告***").append("\n");
                // The quality report is appended after both success and failure, so it assumes a
                // location report comes with every callback.
                sb.append("* WIFI开关：").append(location.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
                sb.append("* GPS状态：").append(getGPSStatusString(location.getLocationQualityReport().getGPSStatus())).append("\n");
                sb.append("* GPS星数：").append(location.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("* 网络类型：" + location.getLocationQualityReport().getNetworkType()).append("\n");
                sb.append("* 网络耗时：" + location.getLocationQualityReport().getNetUseTime()).append("\n");
                sb.append("****************").append("\n");
                //定位之后的回调时间
                sb.append("回调时间: " + Utils.formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");

                //解析定位结果
                String result = sb.toString();

                Log.i(TAG, "onLocationChanged: "+result);
            } else {
                Log.i(TAG, "onLocationChanged: 定位失败，loc is null");

            }
        }
    };

    /**
     * 获取GPS状态的字符串
     * @param statusCode GPS状态码
     */
    private String getGPSStatusString(int statusCode){
        // Maps the quality report's GPS status code to the message shown in the log. Codes other
        // than 0 through 4 fall through and give an empty string.
        String str = "";
        switch (statusCode){
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

    @Override
    protected void initData() {

    }

    /**
     * Last parsed nearby-shop page. Once it is set and the grid holds nearShopAdapter, load-more
     * pages shops, and its data.total bounds that paging.
     */
    private NearShopBean nearShopBean;//商家 实体类
    private void showHot(ArrayList<BannerBean.Data.HotGoods> hotGoods) {
        // A new adapter is built for each banner reply. Tapping an item opens GoodsActivity with
        // type "0", while recommended goods pass "1".
        final HotListAdapter hotListAdapter = new HotListAdapter(R.layout.item_hot_discount,hotGoods);
        recyclerview.setAdapter(hotListAdapter);
        hotListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(getActivity(),GoodsActivity.class);
                intent.putExtra("id",""+hotListAdapter.getItem(position).id);
                intent.putExtra("type","0");
                startActivity(intent);
            }
        });
    }

    private void iniSortView(final ArrayList<BannerBean.Data.Nav> nav) {
        // Four-column category grid, rebuilt on each banner reply. A tap passes the item's name,
        // id and code to ClothNewActivity, with id and code converted to strings.
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),4);
        recyclerviewSort.setLayoutManager(layoutManager);//分类导航
        final SortAdapter sortAdapter = new SortAdapter(R.layout.item_gridview,nav);
        recyclerviewSort.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(getActivity(),ClothNewActivity.class);
                intent.putExtra("name",sortAdapter.getItem(position).name);
                intent.putExtra("navigation_id",""+sortAdapter.getItem(position).id);
                intent.putExtra("code",""+sortAdapter.getItem(position).code);
                startActivity(intent);
            }
        });
    }

    private void showNearShopList(final ArrayList<NearShopBean.Data.ShopList> list) {
        // Page 1 starts a fresh list and later pages add to it, so totalList holds every shop
        // loaded so far for the current sort.
        if(page==1){
            totalList.clear();
        }
        totalList.addAll(list);
        // A new adapter is made for each reply and filled with the whole accumulated list. Page 2
        // of 10-shop pages shows all 20 shops, and the grid loses the recommended adapter, which
        // switches load-more to the shop feed.
        if(recyclerview !=null){
            nearShopAdapter = new RecyclerArrayAdapter<NearShopBean.Data.ShopList>(getActivity()) {
                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    NearShopViewHolder nearShopViewHolder = new NearShopViewHolder(parent, getActivity());
                    return nearShopViewHolder;
                }
            };
            recyclerviewNearShop.setAdapterWithProgress(nearShopAdapter);
        }
        nearShopAdapter.addAll(totalList);
        nearShopAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent =new Intent(getActivity(),ShopActivity.class);
                intent.putExtra("shopId",""+nearShopAdapter.getItem(position).id);
                startActivity(intent);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens here, after the base class returns the root view. The unbinder it
        // returns must be kept so onDestroyView can release the view references.
        unbinder=ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the ButterKnife view fields are null, so later replies and location
        // fixes check them before use.
        unbinder.unbind();
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            // Branches on the request code each WearApi call was given; replies with codes that
            // have no case are ignored.
            switch (what) {
                case 4://未读消息数
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status=jsonObject.getString("result");
                        // Shows the count for 1 to 99, "99+" above that, and hides the badge at 0.
                        // With 150 the text is first set to "150" and then replaced by "99+"; a
                        // negative count leaves the badge as it was.
                        if("success".equals(status) && unreadNum != null) {
                            Log.i(TAG, "onSuccess: " + status);
                            int data = jsonObject.optInt("data");
                            if(data>0){
                                unreadNum.setVisibility(View.VISIBLE);
                                unreadNum.setText(""+data);
                            }else if(data==0){
                                unreadNum.setVisibility(View.GONE);
                            }
                            if(data>99){
                                unreadNum.setVisibility(View.VISIBLE);
                                unreadNum.setText("99+");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://商品列表
                    // Stops both the refresh and load-more spinners first, so a failure response
                    // or parse error still ends them.
                    if(refreshLayout!=null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                        try {
                            JSONObject jsonObject = new JSONObject(result.body());
                            String status = jsonObject.getString("result");
                            // getString throws when "message" is absent, and the catch below then
                            // drops the whole reply, including a successful list.
                            String message=jsonObject.getString("message");
                            if ("success".equals(status)) {
                                recommendClothBean = new Gson().fromJson(result.body(), RecommendClothBean.class);
                                if (page == 1) {
                                    recList.clear();
                                }
                                recList.addAll(recommendClothBean.data.list);
                                // The adapter is created once over recList and put back on the
                                // grid by a first page when another adapter replaced it; otherwise
                                // a change notification shows the items appended to that same list.
                                if (homeRecommendClothAdapter == null) {
                                    // Adapter listeners are set again on each reply; the click
                                    // passes type "1" to GoodsActivity.
                                    homeRecommendClothAdapter = new HomeRecommendClothAdapter(R.layout.item_my_live, recList);
                                }
                                if (recyclerviewNearShop != null && page == 1 && recyclerviewNearShop.getAdapter() != homeRecommendClothAdapter) {
                                    recyclerviewNearShop.setAdapter(homeRecommendClothAdapter);
                                } else {
                                    homeRecommendClothAdapter.notifyDataSetChanged();
                                }
                                homeRecommendClothAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent intent = new Intent(getActivity(), GoodsActivity.class);
                                        intent.putExtra("id", "" + homeRecommendClothAdapter.getItem(position).id);
                                        intent.putExtra("type", "1");
                                        startActivity(intent);
                                    }
                                });
                            }else {
                                ToastManager.show(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    break;
                // Ignored when the reply is not "success" or the view has been unbound.
                case 1://首页轮播图
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        if ("success".equals(status) && bannerPager != null) {
                            final BannerBean bannerBean = new Gson().fromJson(result.body(), BannerBean.class);
                            // The four activity images are filled only when at least four activity
                            // banners come back; with fewer, the images and their click handlers
                            // stay as they were.
                            if(bannerBean.data.activityBanners.size()>=4){
                                GlideLoadUtils.getInstance().loadImageCrop(getActivity(),bannerBean.data.activityBanners.get(0).picUrl,iv01,R.mipmap.shangpin);
                                GlideLoadUtils.getInstance().glideLoad(getActivity(),bannerBean.data.activityBanners.get(1).picUrl,iv02);
                                GlideLoadUtils.getInstance().glideLoad(getActivity(),bannerBean.data.activityBanners.get(2).picUrl,iv03);
                                GlideLoadUtils.getInstance().glideLoad(getActivity(),bannerBean.data.activityBanners.get(3).picUrl,iv04);
                                iv01.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A tap opens ShopActivity only when that banner has a
                                        // non-empty link, which is passed as the shop id.
                                        if(bannerBean.data.activityBanners.get(0).picUrlLink != null && !"".equals(bannerBean.data.activityBanners.get(0).picUrlLink)) {
                                            Intent intent = new Intent(getActivity(), ShopActivity.class);
                                            intent.putExtra("shopId", bannerBean.data.activityBanners.get(0).picUrlLink);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                iv02.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(bannerBean.data.activityBanners.get(1).picUrlLink != null && !"".equals(bannerBean.data.activityBanners.get(1).picUrlLink)) {
                                            Intent intent = new Intent(getActivity(), ShopActivity.class);
                                            intent.putExtra("shopId", bannerBean.data.activityBanners.get(1).picUrlLink);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                iv03.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(bannerBean.data.activityBanners.get(2).picUrlLink != null && !"".equals(bannerBean.data.activityBanners.get(2).picUrlLink)) {
                                            Intent intent = new Intent(getActivity(), ShopActivity.class);
                                            intent.putExtra("shopId", bannerBean.data.activityBanners.get(2).picUrlLink);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                iv04.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(bannerBean.data.activityBanners.get(3).picUrlLink != null && !"".equals(bannerBean.data.activityBanners.get(3).picUrlLink)) {
                                            Intent intent = new Intent(getActivity(), ShopActivity.class);
                                            intent.putExtra("shopId", bannerBean.data.activityBanners.get(3).picUrlLink);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                                // An empty hot-goods list hides the section, and otherwise the
                                // list is rebuilt.
                                if(bannerBean.data.hotGoods.size() == 0) {
                                    rlMiaosha.setVisibility(View.GONE);
                                } else {
                                    rlMiaosha.setVisibility(View.VISIBLE);
                                    showHot(bannerBean.data.hotGoods);//秒杀列表
                                }

                                ArrayList<BannerBean.Data.Banner> banner = bannerBean.data.banner;//首页轮播图
                                BGABannerAdapter adapter1 = new BGABannerAdapter(getActivity());

                                bannerPager.setAdapter(adapter1);

                                // The banner takes parallel image and title lists, so one empty
                                // title is added per image to keep both the same length.
                                ArrayList<String> bannerTitle = new ArrayList<>();
                                List<String> bannerImage = new ArrayList<>();
                                for (int i = 0; i < banner.size(); i++) {
                                    bannerTitle.add("");
                                    bannerImage.add(banner.get(i).picUrl);
                                }
                                bannerPager.setData(bannerImage, bannerTitle);
                                bannerPager.setDelegate(new BGABanner.Delegate() {
                                    @Override
                                    public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                                        if("5".equals(bannerBean.data.banner.get(position).subType)){
                                            Intent intent=new Intent(getActivity(),HighServiceActivity.class);
                                            intent.putExtra("picUrlLink",bannerBean.data.banner.get(position).picUrlLink);
                                            intent.putExtra("name",bannerBean.data.banner.get(position).name);
                                            startActivity(intent);
                                        }else if("3".equals(bannerBean.data.banner.get(position).subType)){
                                            Intent intent=new Intent(getActivity(),ShopActivity.class);
                                            intent.putExtra("shopId",bannerBean.data.banner.get(position).picUrlLink);
                                            startActivity(intent);
                                        }else if("4".equals(bannerBean.data.banner.get(position).subType)){
                                            if("".equals(tokenId)){
                                                ToastManager.show("请先登录");
                                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                            }else {
                                                Intent intent = new Intent(getActivity(), RechargeActivity.class);
                                                startActivity(intent);
                                            }
                                        }else if("6".equals(bannerBean.data.banner.get(position).subType)){
                                            Intent intent=new Intent(getActivity(),GoodsActivity.class);
                                            intent.putExtra("id",bannerBean.data.banner.get(position).picUrlLink);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                // The category grid is built from the same reply, after the banner
                                // and hot goods.
                                iniSortView(bannerBean.data.nav);
                            }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    break;
                case 3://附近商家
                    // Stops both spinners before parsing, as the goods branch does.
                    if(refreshLayout!=null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        if ("success".equals(status) && recyclerviewNearShop != null) {
                            // Kept in a field because load-more reads its total and uses its
                            // presence to pick the shop feed.
                            nearShopBean = new Gson().fromJson(result.body(), NearShopBean.class);
                            showNearShopList(nearShopBean.data.list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        @Override
        public void onFail(int what, Response<String> result) {
            // A failed request only ends the spinners; the page counter is not rolled back and no
            // message is shown.
            if(refreshLayout!=null){
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
               }
        }

        @Override
        public void onFinish(int what) {
        }
    };

    @OnClick({R.id.fl_distance, R.id.fl_goods_num, R.id.iv_sign,R.id.location, R.id.see_more, R.id.toolbar_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_distance://距离
                // Both sort tabs reset paging, clear the shop list and restyle the tabs, with the
                // chosen one in text_color5 and a red underline. Page 1 is requested only when
                // coordinates are known; without them nothing is loaded and the grid keeps what it
                // showed.
                showType="0";
                page=1;
                if(refreshLayout!=null){
                    refreshLayout.setNoMoreData(false);}
                totalList.clear();
                distance.setTextColor(getActivity().getResources().getColor(R.color.text_color5));
                goodsNum.setTextColor(getActivity().getResources().getColor(R.color.text_color4));
                goodsTag.setBackgroundColor(getActivity().getResources().getColor(R.color.translate));
                distanceTag.setBackgroundColor(getActivity().getResources().getColor(R.color.common_red));
                if(mLongitude!=null&&mLatitude!=null){
                    WearApi.nearShops(3,tokenId,Double.parseDouble(mLongitude),Double.parseDouble(mLatitude),showType,10,page,callBack);
                }
                break;
            case R.id.fl_goods_num://商品数量
                showType="1";
                page=1;
                if(refreshLayout!=null){
                    refreshLayout.setNoMoreData(false);}
                totalList.clear();
                distance.setTextColor(getActivity().getResources().getColor(R.color.text_color4));
                goodsNum.setTextColor(getActivity().getResources().getColor(R.color.text_color5));
                goodsTag.setBackgroundColor(getActivity().getResources().getColor(R.color.common_red));
                distanceTag.setBackgroundColor(getActivity().getResources().getColor(R.color.translate));
                if(mLongitude!=null&&mLatitude!=null){
                    WearApi.nearShops(3,tokenId,Double.parseDouble(mLongitude),Double.parseDouble(mLatitude),showType,10,page,callBack);
                }
                break;
            case R.id.iv_sign:
                if("".equals(tokenId)){
                    ToastManager.show("请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), MessageCenterActivity2.class));
                }
                break;
            case R.id.location://选择地址
                // Opens the address picker, whose result arrives in onActivityResult under
                // REQUEST_CODE.
                Intent intent = new Intent(getActivity(), CheckAddressActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.see_more://更多推荐
                Intent intent1 = new Intent(getActivity(),PromotionActivity.class);
                startActivity(intent1);
                break;
            case R.id.toolbar_title://购物搜索
                // locationListener is assigned when the fragment is built, so the search opens
                // here even before a fix, with the coordinate extras still null.
                if(locationListener==null){
                    return;
                }
                Intent searchIntent = new Intent(getActivity(),SearchActivity.class);
                searchIntent.putExtra("longitude",mLongitude);
                searchIntent.putExtra("latitude",mLatitude);
                startActivity(searchIntent);
                break;
        }
    }


    private boolean isDoubleClick = false;

    @Override
    public boolean onBackPressed() {
        // A second press within 1000 ms of the first exits the app through App. Otherwise the
        // toast is shown and the flag is cleared after the delay, so the press has to be repeated.
        if (isDoubleClick) {
            App.getInstance().exit(2);
        } else {
            ToastManager.show("再次点击一次退出程序");
            isDoubleClick = true;
            UIThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    isDoubleClick = false;
                }
            }, 1000);
        }
        // Returns true on every path, so the back press is always consumed here.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client only when the fragment itself is destroyed, not when its
        // view is.
        destroyLocation();
    }
    /**
     * 销毁定位
     */
    private void destroyLocation(){
        // Nulling the references after onDestroy makes a repeated call harmless and lets onResume
        // build a new client.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker's request code is handled, and only when a result Intent came
        // back; resultCode is not checked.
        if(data != null) {
            if (REQUEST_CODE == requestCode) {
                String location = data.getStringExtra(KEY_DES);
                mLongitude = data.getStringExtra(KEY_LNG);
                mLatitude = data.getStringExtra(KEY_LAT);
                mLocation.setText(location);
                // Set before the next onResume, which follows this result, so location stays off
                // and the picked point is not overwritten by a fresh fix.
                type="relocation";
                if(locationClient!=null){
                    locationClient.stopLocation();
                }
                // Writes the same keys a location fix writes, so other screens reading them get
                // the picked address and coordinates.
                StorageUtil.setKeyValue(getActivity(),"location_now",location);
                StorageUtil.setKeyValue(getActivity(),"longitude",mLongitude);
                StorageUtil.setKeyValue(getActivity(),"latitude",mLatitude);
                StorageUtil.setKeyValue(getActivity(),"current_longitude",mLongitude);
                StorageUtil.setKeyValue(getActivity(),"current_latitude",mLatitude);
            }
        }
    }
}

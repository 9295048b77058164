/*
 * Shows the user's orders as a paged list, filtered by the orderType argument, and loads each page
 * through WearApi.OrderList with request code 1. Pull-to-refresh and onResume restart at page 1.
 * Load-more moves to the next page, using the total from the last successful response. Every
 * response goes to callBack, which clears or appends to the shared list; the adapter is built once
 * over that same list and is only notified afterwards. A failed request moves page back by one.
 */
package com.telmetix.ayg.user.userCenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseFragment;
import com.telmetix.ayg.user.bean.OrderBean;
import com.telmetix.ayg.user.userCenter.AfterSaleDetailActivity;
import com.telmetix.ayg.user.userCenter.OrderDetailActivity;
import com.telmetix.ayg.user.userCenter.OrderEvaluateActivity;
import com.telmetix.ayg.user.userCenter.RefundDetailActivity;
import com.telmetix.ayg.user.userCenter.adapter.OrderListAdapter;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部订单
 */
public class AllOrderFragment extends BaseFragment {
    /**
     * Bound by ButterKnife in onCreateView through unbinder1.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    Unbinder unbinder;
    /**
     * Read once in initListener and sent with every list request.
     */
    private String tokenId;
    /** "all", "evaluate" or "refund", as OrderActivity hands it on. */
    private String orderType;
    /**
     * The last successful response. Load-more reads data.total from it; while it is null,
     * load-more stops without requesting.
     */
    private OrderBean orderBean;
    /**
     * page is 1-based. Refresh and onResume reset it to 1, load-more raises it, and onFail lowers
     * it again after a failure.
     */
    private int page = 1, pageSize = 10;
    private OrderListAdapter orderListAdapter;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder1;
    /**
     * Rows from every page loaded so far; the adapter shows this same list, so changing it and
     * notifying is enough.
     */
    private ArrayList<OrderBean.Data.OrdertList> list = new ArrayList<>();

    /**
     * Receives the placeholder image when the list is empty.
     */
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.iv_empty)
    FrameLayout ivEmpty;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Root view kept from initView so callBack can look up iv_empty.
     */
    private View view;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_order, container, false);
        return view;
    }

    @Override
    protected void initListener() {
        tokenId = StorageUtil.getTokenId(getActivity());
        // Falls back to "all" when there are no arguments or the key is missing.
        orderType = getArguments() == null ? "all" : getArguments().getString("orderType", "all");
        //设置layoutManager,PS：这个真的不能忘
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The callback clears list only when page is 1, so resetting page here is what
                // makes a refresh replace the rows.
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (orderBean != null && orderBean.data != null) {
                    // Example with total 25: maxPage is 2 and the remainder is 5, so load-more
                    // runs while page <= 2 and fetches page 3, then reports no more data. With
                    // total 20: the remainder is 0, so it stops once page reaches 2.
                    int maxPage = orderBean.data.total / pageSize;
                    int isRemainder = orderBean.data.total % pageSize;
                    if (isRemainder > 0 && isRemainder < pageSize) {
                        if (page <= maxPage) {
                            page++;
                            getData();
                        } else {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (page < maxPage) {
                            page++;
                            getData();
                        } else {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // No response has arrived yet, so the page count is unknown; the load-more
                    // ends after a 3000 ms delay.
                    refreshlayout.finishLoadMore(3000, true, true);
                }
            }
        });
    }

    private void getData() {
        // "evaluate" maps to "noevaluates", "refund" to "refunds", and any other type, "all"
        // included, to "0". Request code 1 is the one onSuccess checks.
        String kind = orderType.equals("evaluate") ? "noevaluates" : orderType.equals("refund") ? "refunds" : "0";
        WearApi.OrderList(getActivity(), 1, tokenId, page, pageSize, kind, callBack);
    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder1 = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder1.unbind();
    }

    /**
     * 显示订单列表
     */
    private void showOrderList(ArrayList<OrderBean.Data.OrdertList> list) {
        if (orderListAdapter != null) {
            orderListAdapter.notifyDataSetChanged();
        } else {
            orderListAdapter = new OrderListAdapter(R.layout.item_order_all, list, orderType);
            recyclerview.setAdapter(orderListAdapter);

            orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // The order id is passed as a string.
                    intent.putExtra("orderId", orderListAdapter.getItem(position).id + "");
                    startActivity(intent);
                }
            });
            orderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    OrderBean.Data.OrdertList order = orderListAdapter.getItem(position);
                    Intent intent;
                    // The evaluate button sends the id under "OrderId". Every other child view
                    // opens the after-sale or refund screen, keyed by order number.
                    if (view.getId() == R.id.evaluate) {
                        intent = new Intent(getActivity(), OrderEvaluateActivity.class);
                        intent.putExtra("OrderId", order.id + "");
                    } else {
                        // 与订单详情一致：已售后完成看售后进度，其余退款状态看退款进度
                        intent = new Intent(getActivity(), order.orderState.equals("12") ? AfterSaleDetailActivity.class : RefundDetailActivity.class);
                        intent.putExtra("orderNumber", order.orderNo);
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Handles only request code 1; onSuccess ignores any other code.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int requestCode, Response<String> response) {
            if (requestCode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    // Both indicators stop before the result is checked, so the spinners also end
                    // on a server-side failure. The null check covers a response that arrives
                    // after the views were unbound.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    if (result.equals("success")) {
                        // Replaced on every success so the next load-more uses the latest total.
                        orderBean = new Gson().fromJson(response.body(), OrderBean.class);

                        // Page 1 replaces the rows; later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(orderBean.data.list);

                        ivEmpty = view.findViewById(R.id.iv_empty);
                        if (list.size() == 0) {
                            ivEmpty.setVisibility(View.VISIBLE);
                            // Loads the R.mipmap.zuji resource into img with an empty URL. The
                            // adapter is notified so rows left from an earlier load disappear.
                            GlideLoadUtils.getInstance().glideLoad(getActivity(), "", img, R.mipmap.zuji);
                            if (orderListAdapter != null) {
                                orderListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ivEmpty.setVisibility(View.GONE);
                            showOrderList(list);
                        }
                    } else {
                        // A non-success result shows the server's message and leaves list
                        // unchanged.
                        ToastManager.show(message);
                    }
                } catch (JSONException e) {
                    // Also reached when "result" or "message" is missing, because getString
                    // throws; the indicators are still stopped.
                    e.printStackTrace();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        }

        @Override
        public void onFail(int requestCode, Response<String> response) {
            // Steps back so the next load-more requests the failed page again; page never drops
            // below 1.
            if (page > 1) {
                page--;
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onFinish(int requestCode) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, starting again from the first page with load-more open again.
        page = 1;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        getData();
    }
}

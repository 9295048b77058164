/*
 * Loads coupons through a single WearApi.couponUsedList request made from initListener (page 1,
 * page size 1000, request code 1) and shows them with CouponAdapter in "used" mode. On each
 * successful response the shared couponLists is cleared and refilled. The adapter is created once,
 * with an empty-state view, and is reattached and notified on later loads. A failure or a
 * non-success result leaves the current list as it is.
 */
package com.telmetix.ayg.user.userCenter.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseFragment;
import com.telmetix.ayg.user.adapter.CouponAdapter;
import com.telmetix.ayg.user.bean.CouponBean;
import com.telmetix.ayg.utils.StorageUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponUsedFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    Unbinder unbinder;

    private String tokenId;

    private CouponBean couponBean;
    /**
     * Backing list of the adapter; it is filled in place so the adapter sees changes after a
     * notify.
     */
    private ArrayList<CouponBean.Data.CouponList> couponLists = new ArrayList<>();
    private CouponAdapter couponAdapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }

    @Override
    protected void initListener() {
        tokenId = StorageUtil.getTokenId(getActivity());
        //设置layoutManager,PS：这个真的不能忘
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));


        // There is no paging: one page of up to 1000 coupons.
        WearApi.couponUsedList(1, tokenId, 1, 1000, callBack);
    }

    @Override
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Released in onDestroyView; after that the bound fields are null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int requestCode, Response<String> response) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                String result = jsonObject.getString("result");
                if (result.equals("success")) {
                    couponBean = new Gson().fromJson(response.body(), CouponBean.class);

                    // The list is replaced rather than appended, so a repeated load does not
                    // duplicate coupons.
                    couponLists.clear();
                    couponLists.addAll(couponBean.data.list);

                    // The view was unbound before the response arrived; the data stays in
                    // couponLists for a later attach.
                    if (recyclerview == null) {
                        return;
                    }

                    if (couponAdapter == null) {
                        couponAdapter = new CouponAdapter(R.layout.item_coupon_used, couponLists, "used");
                        // The empty view appears whenever couponLists has no items.
                        couponAdapter.setEmptyView(R.layout.view_coupon_empty, recyclerview);
                        recyclerview.setAdapter(couponAdapter);
                    } else {
                        // Reattaches when the RecyclerView holds another adapter or none, then
                        // notifies so the rows match the refilled list.
                        if (recyclerview.getAdapter() != couponAdapter) {
                            recyclerview.setAdapter(couponAdapter);
                        }
                        couponAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, Response<String> response) {

        }

        @Override
        public void onFinish(int requestCode) {

        }
    };

}

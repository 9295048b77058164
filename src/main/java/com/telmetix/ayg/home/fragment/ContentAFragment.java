/*
 * Lists the second-level entries of one category, passed in as the serializable "info" argument,
 * in an EasyRecyclerView. Tapping a nested entry opens ShopListActivity for that entry's id.
 * initView reads the argument and calls Init. Init sets a vertical layout manager, builds an
 * adapter that gives each view holder a click callback, and loads the list.
 */
package com.telmetix.ayg.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseFragment;
import com.telmetix.ayg.home.ShopListActivity;
import com.telmetix.ayg.home.adapter.ContentADetailViewHolder;
import com.telmetix.ayg.home.bean.CategoryBean;
import com.telmetix.ayg.utils.ToastManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;

public class ContentAFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    EasyRecyclerView recyclerview;
    Unbinder unbinder;
    private CategoryBean.Data info;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_content_a, container, false);
        // Looked up directly because ButterKnife binds only after super.onCreateView returns,
        // while Init needs the view now.
        recyclerview = view.findViewById(R.id.recyclerview);

        // The fragment must be created with an "info" argument, as CategoryContent2Fragment does;
        // without it, this line or the next one throws NullPointerException.
        info = (CategoryBean.Data) getArguments().getSerializable("info");

        Init(info.list);
        return view;
    }

    private RecyclerArrayAdapter<CategoryBean.Data.FirstList> contentADetailAdapter;

    private void Init(ArrayList<CategoryBean.Data.FirstList> list) {

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An anonymous RecyclerArrayAdapter whose OnCreateViewHolder gives every new holder its
        // own click callback.
        contentADetailAdapter = new RecyclerArrayAdapter<CategoryBean.Data.FirstList>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                ContentADetailViewHolder contentADetailViewHolder = new ContentADetailViewHolder(parent, getActivity());
                contentADetailViewHolder.setCallBack(new ContentADetailViewHolder.allCheck() {
                    @Override
                    public void OnItemClickListener(CategoryBean.Data.FirstList.SecondList data) {
                        // The toast shows the tapped entry's id before the shop list opens.
                        ToastManager.show("" + data.id);
                        Intent intent = new Intent(getActivity(), ShopListActivity.class);
                        // The id goes into the intent as a String made by concatenating with "",
                        // and "sort" is fixed to "category" for every tap.
                        intent.putExtra("id", data.id + "");
                        intent.putExtra("sort", "category");
                        startActivity(intent);
                    }
                });
                return contentADetailViewHolder;
            }
        };

        // The adapter is attached first, and addAll then fills it with the category's entries.
        recyclerview.setAdapterWithProgress(contentADetailAdapter);
        contentADetailAdapter.addAll(list);


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

/*
 * Shows the list inside a CategoryBean.Data argument as a three-column grid and opens
 * ShopListActivity for a tapped item. initView reads the Data from the arguments and passes its
 * list to Init, which sets the layout manager and adapter before adding the items. ButterKnife
 * binds in onCreateView and unbinds in onDestroyView.
 */
package com.telmetix.ayg.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseFragment;
import com.telmetix.ayg.home.ShopListActivity;
import com.telmetix.ayg.home.adapter.ContentBDetailViewHolder;
import com.telmetix.ayg.home.bean.CategoryBean;
import com.telmetix.ayg.utils.ToastManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;

public class ContentBFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    EasyRecyclerView recyclerview;

    /**
     * Assigned inside the setAdapterWithProgress argument in Init; the click callback reads items
     * back through this field by position.
     */
    private RecyclerArrayAdapter<CategoryBean.Data.FirstList> contentBDetailAdapter;

    Unbinder unbinder;
    private CategoryBean.Data info;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_content_a, container, false);
        // Looked up directly from the inflated view so Init can configure it without relying on
        // the ButterKnife binding.
        recyclerview = (EasyRecyclerView) view.findViewById(R.id.recyclerview);
        // Requires an arguments Bundle whose "info" entry is a CategoryBean.Data; with no
        // arguments or no such entry, this line or info.list throws a NullPointerException.
        info = (CategoryBean.Data) getArguments().getSerializable("info");
        Init(info.list);
        return view;
    }

    private void Init(ArrayList<CategoryBean.Data.FirstList> list) {
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(),3));

        // The assignment inside the argument completes before setAdapterWithProgress runs, so
        // contentBDetailAdapter is non-null by the time any holder is created.
        recyclerview.setAdapterWithProgress(contentBDetailAdapter = new RecyclerArrayAdapter<CategoryBean.Data.FirstList>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                ContentBDetailViewHolder contentBDetailViewHolder = new ContentBDetailViewHolder(parent,getActivity());
                // Runs on every holder creation, each time installing an equivalent adapter-wide
                // listener.
                contentBDetailAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        ToastManager.show(contentBDetailAdapter.getItem(position).id+"");
                        Intent intent = new Intent(getActivity(), ShopListActivity.class);
                        // The id is sent as a string, so an item with id 12 yields the extra "id"
                        // = "12".
                        intent.putExtra("id", contentBDetailAdapter.getItem(position).id+"");
                        intent.putExtra("sort", "brand");
                        startActivity(intent);
                    }
                });
                return contentBDetailViewHolder;
            }
        });
        contentBDetailAdapter.addAll(list);

    }



    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

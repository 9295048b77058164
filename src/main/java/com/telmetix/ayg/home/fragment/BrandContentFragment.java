/*
 * Shows a list of categories fetched with WearApi.brand and, beside it, a child ContentBFragment
 * for the selected entry inside fragment_container. initListener starts the request. The shared
 * callBack then parses the reply, fills the ListView through ContentAAdapter, marks the first
 * entry and shows its child fragment. It also installs a click listener that moves the mark and
 * swaps the child fragment. Views are bound in onCreateView and released in onDestroyView, and the
 * callback's null check on listview skips replies that arrive after that.
 */
package com.telmetix.ayg.home.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseFragment;
import com.telmetix.ayg.home.adapter.ContentAAdapter;
import com.telmetix.ayg.home.bean.CategoryBean;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandContentFragment extends BaseFragment {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    Unbinder unbinder;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_brand_content, container, false);
        return view;
    }
    @Override
    protected void initListener() {
        // Request code 1 is the only code that callBack.onSuccess acts on; replies with any other
        // code are ignored.
        WearApi.brand(1, callBack);
    }
    @Override
    protected void initData() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs only after super.onCreateView has returned the inflated view, so listview
        // and fragmentContainer are usable from here until onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields, which is what makes listview null for
        // a reply that arrives later.
        unbinder.unbind();
    }

    /**
     * Only onSuccess does any work; a failed request leaves the list empty and shows no child
     * fragment.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                if (what == 1) {
                    if (listview == null) {
                        return;
                    }
                    // The body is parsed twice: once with JSONObject just to read "result", then
                    // with Gson into CategoryBean. A body without "result" throws JSONException,
                    // which is caught below and leaves the screen blank.
                    JSONObject object = new JSONObject(result.body());
                    String code = object.getString("result");
                    if (code.equals("success")) {
                        CategoryBean categoryBean = new Gson().fromJson(result.body(), CategoryBean.class);
                        final ContentAAdapter contentAAdapter = new ContentAAdapter(getActivity(), categoryBean.data);
                        listview.setAdapter(contentAAdapter);
                        // An empty list still gets its adapter, so the ListView shows nothing, but
                        // no child fragment or click listener is installed.
                        if(categoryBean.data.size() == 0){
                            return;
                        }
                        // The first entry starts out marked with chick, the same flag the click
                        // handler later moves to the tapped row.
                        categoryBean.data.get(0).chick = true;
                        ContentBFragment contentAFragment = new ContentBFragment();
                        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container,  contentAFragment);
                        Bundle mBundle = new Bundle();
                        // The chosen Data entry reaches the child only through the serializable
                        // "info" argument.
                        mBundle.putSerializable("info", categoryBean.data.get(0));
                        contentAFragment.setArguments(mBundle);
                        // commitAllowingStateLoss lets the transaction run even if the reply lands
                        // after the host saved its state, at the price that this change may be
                        // lost on restore.
                        fragmentTransaction.commitAllowingStateLoss();

                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Rows are matched by name, not by position: with names [A, B, A],
                                // tapping position 2 sets chick on positions 0 and 2 and clears
                                // position 1.
                                CategoryBean.Data data = categoryBean.data.get(position);
                                for (int i = 0; i < categoryBean.data.size(); i++) {
                                    if (categoryBean.data.get(i).name.equals(data.name)) {
                                        categoryBean.data.get(i).chick = true;
                                    } else {
                                        categoryBean.data.get(i).chick = false;
                                    }
                                }
                                contentAAdapter.notifyDataSetChanged();
                                // Every tap builds a new child and replaces the current one, even
                                // when the same row is tapped again.
                                ContentBFragment contentAFragment = new ContentBFragment();
                                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_container,  contentAFragment);

                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("info", categoryBean.data.get(position));
                                contentAFragment.setArguments(mBundle);

                                fragmentTransaction.commitAllowingStateLoss();

                            }
                        });

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onFail(int what, Response<String> result) {

        }
    };

}

/*
 * Shows a list of categories fetched with WearApi.category and, beside it, a child
 * ContentAFragment for the selected category inside fragment_container. initListener starts the
 * request. callBack parses the reply, fills the ListView through ContentAAdapter, marks the first
 * entry and shows its child. It then installs a click listener that moves the mark and replaces
 * the child. Views are bound in onCreateView and released in onDestroyView, and listview being
 * null tells the callback that the view is already gone.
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

public class CategoryContent2Fragment extends BaseFragment  {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    Unbinder unbinder;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_category_content2, container, false);

        return view;
    }
    @Override
    protected void initListener() {
        // Request code 1 must match the what == 1 check in onSuccess, or the reply is ignored.
        WearApi.category(1, callBack);
    }
    @Override
    protected void initData() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view   =  super.onCreateView(inflater, container, savedInstanceState);
        // Bound fields exist only between this call and unbind in onDestroyView.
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
        public void onSuccess(int what, Response<String> result) {
            try {
                if (what == 1) {
                    // Skips a reply that arrives after onDestroyView, when unbind has cleared
                    // listview.
                    if (listview == null) {
                        return;
                    }
                    // JSONObject is used only to check that "result" equals "success"; Gson then
                    // maps the same body into CategoryBean. A missing "result" key throws
                    // JSONException and nothing is shown.
                    JSONObject object = new JSONObject(result.body());
                    String code = object.getString("result");
                    if (code.equals("success")) {
                        CategoryBean categoryBean = new Gson().fromJson(result.body(), CategoryBean.class);
                        final ContentAAdapter contentAAdapter = new ContentAAdapter(getActivity(), categoryBean.data);
                        listview.setAdapter(contentAAdapter);
                        // With no categories, the adapter is set on an empty list and no child
                        // fragment or click listener is created.
                        if(categoryBean.data.size() == 0){
                            return;
                        }
                        // The first category is pre-marked through chick, and the click handler
                        // later moves that mark.
                        categoryBean.data.get(0).chick = true;

                        ContentAFragment contentAFragment = new ContentAFragment();
                        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container,  contentAFragment);

                        Bundle mBundle = new Bundle();
                        // ContentAFragment reads this entry back from the "info" argument in its
                        // initView.
                        mBundle.putSerializable("info", categoryBean.data.get(0));
                        contentAFragment.setArguments(mBundle);
                        // The first load allows state loss, so a reply arriving after the host
                        // saved its state still shows the child.
                        fragmentTransaction.commitAllowingStateLoss();

                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                CategoryBean.Data data = categoryBean.data.get(position);
                                for (int i = 0; i < categoryBean.data.size(); i++) {
                                    // Selection is by name: if two rows share a name, tapping
                                    // either marks both.
                                    if (categoryBean.data.get(i).name.equals(data.name)) {
                                        categoryBean.data.get(i).chick = true;
                                    } else {
                                        categoryBean.data.get(i).chick = false;
                                    }
                                }
                                // Redraws the rows so the new chick flags become visible.
                                contentAAdapter.notifyDataSetChanged();
                                ContentAFragment contentAFragment = new ContentAFragment();
                                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_container,  contentAFragment);

                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("info", categoryBean.data.get(position));
                                contentAFragment.setArguments(mBundle);
                                // Unlike the first load, this uses plain commit, which the
                                // framework rejects with IllegalStateException if called after the
                                // host saved its state.
                                fragmentTransaction.commit();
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

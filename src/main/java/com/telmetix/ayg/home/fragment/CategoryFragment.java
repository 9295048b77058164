/*
 * Hosts two switchable panes in R.id.frame through FragmentController2, colors the label of the
 * active pane, and handles the back key with a press-twice-to-exit rule. initListener gets the
 * controller and shows pane 0. Clicks on the category and brand labels switch between panes 0 and
 * 1 and recolor both labels, while the search row only shows a toast. onBackPressed and a delayed
 * runnable share the isDoubleClick flag.
 */
package com.telmetix.ayg.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telmetix.ayg.App;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseFragment;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.utils.UIThread;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment  extends BaseFragment implements FragmentBackHandler {

    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.brand)
    TextView brand;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.frame)
    FrameLayout frame;
    Unbinder unbinder;

    private FragmentController2 controller;
    private View view;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_category, container, false);

        return view;
    }
    @Override
    protected void initListener() {

        // The controller is created for this activity and the frame container; index 0 is the pane
        // this class pairs with the category label.
        controller = FragmentController2.getInstance(getActivity(), R.id.frame);
        controller.showFragment(0);
        // The starting highlight uses R.color.red, while the click handler paints the same label
        // with colorAccent.
        category.setTextColor(getResources().getColor(R.color.red));
        brand.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view   =  super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * On success this only checks that "result" equals "success" and changes nothing on screen.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                if (what == 1) {
                    JSONObject object = new JSONObject(result.body());
                    String code = object.getString("result");
                    if (code.equals("success")) {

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


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * One handler serves all three views; the switch on the view id picks the action.
     */
    @OnClick({R.id.category, R.id.brand, R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.category:
                controller.showFragment(0);
                category.setTextColor(getResources().getColor(R.color.colorAccent));
                brand.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.brand:
                controller.showFragment(1);
                category.setTextColor(getResources().getColor(R.color.black));
                brand.setTextColor(getResources().getColor(R.color.colorAccent));

                break;
            case R.id.ll_search:
                ToastManager.show("搜索");
                break;
            default:
                break;
        }
    }


    /**
     * Set by the first back press and cleared by a runnable 1000 ms later, so a second press only
     * exits while it is still true.
     */
    private boolean isDoubleClick = false;


    @Override
    public boolean onBackPressed() {
        // Example: a press at 0 ms shows the toast and sets the flag; a second press at 600 ms
        // calls exit(2). If the second press comes at 1200 ms instead, the flag has been reset, so
        // the toast shows again and a new window starts.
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
        // Both branches return true, reporting the back press as handled.
        return true;
    }
}

/*
 * Builds a category browser with a vertical menu of category names in a ScrollView and a ViewPager
 * of per-category pages, and keeps the two in step. initView sends WearApi.category and shows pane
 * 0 of FragmentController2 in R.id.frame. When the reply succeeds, callBack stores categoryBean
 * and initTools inflates one menu row per category before initViewPager attaches the pager
 * adapter. Tapping a row pages the ViewPager to that row's index, held as the row's view id, and
 * the page listener scrolls the menu to the row and recolors it. currentItem is the index shared
 * by both directions; it is saved into savedState when the view is destroyed and read back in
 * onActivityCreated.
 */
package com.telmetix.ayg.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.Config;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseFragment;
import com.telmetix.ayg.home.adapter.CategorizeProductAdapter;
import com.telmetix.ayg.home.bean.CategoryBean;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyFragment extends BaseFragment {
    private CategorizeProductAdapter categorizeProductAdapter;
    private int currentItem = 0;
    private ArrayList<String> listMenus;// 菜单内容

    // 声明节点（需要联动显示的View)
    private View[] shopViews;
    // 菜单中的条目封装对象数组
    private TextView[] listMenuTextViews;
    private LayoutInflater linflater;
    private View view;
    @BindView(R.id.tools)
    LinearLayout tools;


    private Bundle savedState;
    Unbinder unbinder;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
         view = inflater.inflate(R.layout.fragment_classify, container, false);

        setHasOptionsMenu(true);
        linflater = LayoutInflater.from(getContext());

        // The request goes out while the view is still being inflated, before ButterKnife binds
        // the fields, and the reply is handled in callBack.
        WearApi.category(1, callBack);
        // Assigned by hand here, and assigned again by ButterKnife.bind from the view that
        // super.onCreateView returns.
        viewPager = view.findViewById(R.id.goods);
        controller = FragmentController2.getInstance(getActivity(), R.id.frame);
        controller.showFragment(0);
        return view;
    }

    /**
     * These labels only switch the controller between indexes 1 and 0; unlike CategoryFragment, no
     * text colors change here.
     */
    @OnClick({R.id.brand, R.id.category})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brand:
                showBrandFragment();
                break;
            case R.id.category:
                showCategoryFragment();
                break;
        }
    }
    private void showBrandFragment() {
        controller.showFragment(1);
    }

    private void showCategoryFragment() {
        controller.showFragment(0);
    }

    @BindView(R.id.goods)
    ViewPager viewPager;
    @BindView(R.id.tools_scrollView)
    ScrollView toolsScrollView;
    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.brand)
    TextView brand;
    @BindView(R.id.category)
    TextView category;

    /**
     * Null until a category reply succeeds; initViewPager reads it, so that method must run only
     * after the reply.
     */
    private CategoryBean categoryBean;
    // viewpage切换监听函数
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            // In onPageSelected the pager is normally already on arg0, so this guard avoids
            // setting the same page again.
            if (viewPager.getCurrentItem() != arg0) {
                viewPager.setCurrentItem(arg0);
            }
            //因为我们移动时以条目为单位的，所以这里我们用条目的position来判断当前的移动和跳动;
            if (currentItem != arg0) {
                changeTextLocation(arg0);
            }
            // The color is applied on every selection, even when currentItem already equals arg0
            // and the scroll step was skipped.
            changeTextColor(arg0);
            currentItem = arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private void initViewPager() {
        for (int i = 0; i < categoryBean.data.size(); i++) {
        }
        categorizeProductAdapter = new CategorizeProductAdapter(getChildFragmentManager(), categoryBean.data);
        viewPager.setAdapter(categorizeProductAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // currentItem may come from savedState through restoreState. For example, if page 3 was
        // selected when the view was destroyed, the rebuilt pager opens on page 3.
        viewPager.setCurrentItem(currentItem);

    }

    // 当左菜单条目发生改变时,改变条目颜色
    private void changeTextColor(int position) {
        // Every other row is reset to transparent with black text, and the selected row is then
        // painted white with 0xffff5d5e text. position must be below listMenus.size(), or the
        // array access throws.
        for (int i = 0; i < listMenus.size(); i++) {

            if (position == i) {

            } else {
                listMenuTextViews[i].setBackgroundColor(Color.TRANSPARENT);
                listMenuTextViews[i].setTextColor(Color.BLACK);
            }
        }
        listMenuTextViews[position].setBackgroundColor(Color.WHITE);
        listMenuTextViews[position].setTextColor(0xffff5d5e);
    }

    // 当ViewPager发生改变时,滚动菜单到对应条目
    private void changeTextLocation(int clickPosition) {
        // getTop gives the row's offset inside the menu's LinearLayout. For example, a row at top
        // 320 px scrolls the menu so that row sits at the top edge, as far as the ScrollView can
        // scroll.
        int y = shopViews[clickPosition].getTop();
        toolsScrollView.smoothScrollTo(0, y);
    }

    // 菜单条目点击监听函数
    View.OnClickListener ListItemMenusClickListener = new View.OnClickListener() {

        // This works because initTools sets each row's id to its index; the third row has id 2 and
        // selects page 2.
        @Override
        public void onClick(View v) {
            // 点击后切换到指定viewpager条目
            viewPager.setCurrentItem(v.getId());
        }
    };

    private void initTools(View layoutView, ArrayList<CategoryBean.Data> data) {
        // A new list is built on each call, with names in the same order as data, so index i means
        // the same category everywhere.
        listMenus = new ArrayList<String>();

        for (int i = 0; i < data.size(); i++) {
            listMenus.add(data.get(i).name);
        }
        // shopViews is sized from the menu list, one entry per category row.
        shopViews = new View[listMenus.size()];
        // Kept the same length as shopViews, so index i of listMenus, shopViews, listMenuTextViews
        // and the pager all refer to one category.
        listMenuTextViews = new TextView[listMenus.size()];

        LinearLayout toolsLayout = layoutView.findViewById(R.id.tools);
        for (int i = 0; i < listMenus.size(); i++) {
            // Inflated with a null parent, so the root's XML layout params are dropped and addView
            // applies the tools layout's defaults.
            View view = linflater.inflate(R.layout.itemview_categorize_listmenus, null);
            // The row id stores the row's index, which ListItemMenusClickListener reads back as
            // the page number.
            view.setId(i);
            view.setOnClickListener(ListItemMenusClickListener);
            TextView textView = view.findViewById(R.id.textView);
            textView.setText(listMenus.get(i));
            toolsLayout.addView(view);

            listMenuTextViews[i] = textView;
            shopViews[i] = view;
        }
        // The pager is attached only after both arrays are filled, because the page listener
        // indexes into them.
        initViewPager();
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                if (what == 1) {
                    JSONObject object = new JSONObject(result.body());
                    String code = object.getString("result");
                    if (code.equals("success")) {
                        categoryBean  = new Gson().fromJson(result.body(), CategoryBean.class);

                        // A null viewPager means the view was unbound, so the menu is not built;
                        // categoryBean is still stored.
                        if (viewPager != null) {
                            initTools(view, categoryBean.data);
                        }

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
    protected void initListener() {

    }

    @Override
    protected void initData() {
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
        // This runs after unbind and records only currentItem, in a Bundle held by this fragment
        // instance.
        savedState = saveState();
    }

    private FragmentController2 controller;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // Reads back only the Bundle this instance kept in onDestroyView; savedInstanceState is
        // not consulted.
        restoreState();
    }
    private void restoreState() {
        if (savedState != null) {
            currentItem = savedState.getInt("index");
        }
    }
    private Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt("index", currentItem);
        return state;
    }

}

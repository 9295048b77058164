/*
 * Takes a search term and opens the results screen with it. No setup is needed in setListener or
 * processLogic, because both buttons are handled by the @OnClick method.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.utils.ToastManager;

/**
 * 穿搭圈搜索框：输入关键字后打开 SearchResultActivity（extra "keywords"）。
 */
public class CircleSearchActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_circle_search);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @OnClick({R.id.iv_back, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.search:
                // Trimmed first, so input of only spaces counts as empty and shows the toast
                // instead of opening results.
                String keywords = etContent.getText().toString().trim();
                if ("".equals(keywords)) {
                    ToastManager.show("请输入搜索内容");
                } else {
                    Intent intent = new Intent(this, SearchResultActivity.class);
                    intent.putExtra("keywords", keywords);
                    // This screen is not finished, so going back from the results returns here
                    // with the text still in the box.
                    startActivity(intent);
                }
                break;
        }
    }
}

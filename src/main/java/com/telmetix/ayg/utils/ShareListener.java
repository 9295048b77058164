package com.telmetix.ayg.utils;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

/**
 * Tells the user how a share ended. Holds the screen weakly, so a pending share does not keep a
 * closed screen in memory.
 */
public class ShareListener implements UMShareListener {

    private final WeakReference<Context> mContext;

    public ShareListener(Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        show(platform + " 分享成功啦");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        show(platform + " 分享失败啦");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        show(platform + " 分享取消了");
    }

    private void show(String message) {
        Context context = mContext.get();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}

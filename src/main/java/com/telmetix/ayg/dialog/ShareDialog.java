/*
 * Offers three share targets for a goods item and hands the chosen one to the Umeng share library.
 * onCreateView reads the stored user id and fills the distribution text from goodDetailBean. A
 * button click then calls share, which builds a web link from that user id and the item's id and
 * sends it with the item's name, description and image. share closes the dialog at once, and the
 * outcome arrives later in CustomShareListener, which holds the activity only weakly.
 */
package com.telmetix.ayg.dialog;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.home.bean.GoodDetailBean;
import com.telmetix.ayg.utils.StorageUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.lang.ref.WeakReference;

public class ShareDialog extends BaseDialog<ShareDialog> {
    private TextView fenxiaojin;
    private ImageView mWenxin, mFriendsCircle, mWeibo;
    private UMShareListener mShareListener;
    private ShareAction mShareAction;
    private ShareBoardConfig config;
    private String userId;
    /**
     * The field is typed as GoodsActivity because both ShareAction and the listener are built from
     * it.
     */
    private GoodsActivity activity;
    private GoodDetailBean goodDetailBean;

    public ShareDialog(GoodsActivity activity, GoodDetailBean goodDetailBean) {
        super(activity);
        this.activity = activity;
        this.goodDetailBean = goodDetailBean;
    }

    @Override
    public View onCreateView() {
        final View inflate = View.inflate(activity, R.layout.share_dialog, null);
        mWenxin = inflate.findViewById(R.id.weixin);
        fenxiaojin = inflate.findViewById(R.id.fenxiaojin);
        mFriendsCircle = inflate.findViewById(R.id.friends_circle);
        mWeibo = inflate.findViewById(R.id.sina);

        userId = StorageUtil.getUserId(activity);
        // When data is present the sentence includes data.distribution as the amount; when data is
        // null a generic sentence with no amount is shown.
        if (goodDetailBean.data != null) {
            fenxiaojin.setText("商家将给予您" + goodDetailBean.data.distribution + "元分销金，分销金可");
        } else {
            fenxiaojin.setText("商家将给予您相应分销金，分销金可");
        }
        return inflate;
    }


    @Override
    public void setUiBeforShow() {
        mWenxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(SHARE_MEDIA.WEIXIN);
            }
        });
        mFriendsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        mWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(SHARE_MEDIA.SINA);
            }
        });
    }

    private void share(SHARE_MEDIA share) {
        // Without item data there is nothing to link to, so the dialog closes without sharing.
        if (goodDetailBean.data == null) {
            dismiss();
            return;
        }
        // A new listener is made for each share and tied to the activity, not to this dialog,
        // because the dialog is dismissed before the result comes back.
        mShareListener = new CustomShareListener(activity);
        // The link's query carries the stored userId and the item's data.id. userId is set in
        // onCreateView, which also creates the buttons, so it is read before any click.
        UMWeb web = new UMWeb("http://www.share.example/html/sharepage/commmess.html?userid=" + userId + "&shopid=" + goodDetailBean.data.id);
        Log.e("weeeee", "http://www.share.example/html/sharepage/commmess.html?userid=" + userId + "&shopid=" + goodDetailBean.data.id);
        web.setTitle(goodDetailBean.data.name);//标题
        web.setDescription(goodDetailBean.data.descriptions);//描述
        web.setThumb(new UMImage(activity, goodDetailBean.data.image));
        config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        mShareAction = new ShareAction(activity);
        // Only the platform of the pressed button is set on the action.
        mShareAction.setPlatform(share);
        mShareAction.withMedia(web);
        mShareAction.setCallback(mShareListener);
        mShareAction.share();
        // The dialog closes right after share() is called and does not wait for the outcome.
        dismiss();
    }

    /**
     * The class is static so it keeps no reference to the dialog. The activity is held through a
     * WeakReference, so a pending share result does not stop it from being collected.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<GoodsActivity> mActivity;

        private CustomShareListener(GoodsActivity activity) {
            mActivity = new WeakReference<GoodsActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The platform is matched by its enum name. WEIXIN_FAVORITE gets a saved toast, and
            // every other platform gets no toast on success.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast and the log of the Throwable's message happen only for platforms
            // outside these twelve. WEIXIN, WEIXIN_CIRCLE and SINA, the three offered here, are
            // not in the list, so their failures get the toast.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // The cancel toast is shown for every platform, without the list check used for
            // errors.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

}

/*
 * Referral sharing screen. On setup it asks for storage write permission on Android M and later,
 * creates the share listener and requests the share code. The callback turns the returned URL into
 * an 800×800 QR code with the app logo and shows it. The save button snapshots the rlSpreadBac
 * layout through its drawing cache and writes it with ImgDownloads. The share button opens a share
 * panel for that URL and does nothing until the URL has arrived. shareUrl is the state that links
 * the callback to the share button.
 */
package com.telmetix.ayg.user.userCenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.utils.ImgDownloads;
import com.telmetix.ayg.utils.QRCodeUtil;
import com.telmetix.ayg.utils.ShareListener;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SpreadServiceActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.spread_code)
    ImageView spreadCode;
    @BindView(R.id.share_friend)
    TextView shareFriend;
    @BindView(R.id.preservation)
    TextView preservation;
    @BindView(R.id.rl_spread_bac)
    RelativeLayout rlSpreadBac;

    /**
     * Used only for the share-code request.
     */
    private String tokenId;
    /**
     * Null until a successful response sets it from "data"; the share button checks for this.
     */
    private String shareUrl;
    /**
     * Rebuilt on every share tap.
     */
    private ShareAction mShareAction;
    /**
     * Created once in setListener and passed to each ShareAction as its callback.
     */
    private UMShareListener mShareListener;

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        tokenId = StorageUtil.getTokenId(this);

        // Runtime permission requests exist only from API 23 onward; on earlier versions the
        // manifest grant alone applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 101;
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            //验证是否许可权限
            for (String str : permissions) {
                // The request runs inside the loop, for the whole array, whenever a permission is
                // not granted. The code does not wait for the answer: the share-code request below
                // is sent regardless.
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    requestPermissions(permissions, REQUEST_CODE_CONTACT);
                }
            }
        }

        // Built from mContext; the share action uses it to report the share outcome.
        mShareListener = new ShareListener(mContext);

        //分享二维码
        WearApi.getShareCode(1, tokenId, callBack);
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            // Only request code 1, the share-code request, is acted on.
            if (what == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(result.body());
                    String status = jsonObject.getString("result");
                    // getString requires "message" even on success; if it is missing, a
                    // JSONException is thrown and no QR code is drawn.
                    String message = jsonObject.getString("message");
                    if (status.equals("success")) {
                        // The "data" field is read as the URL, encoded in the QR code and reused
                        // for sharing.
                        shareUrl = jsonObject.getString("data");
                        // The logo is decoded on each response and passed to QRCodeUtil together
                        // with the URL and the 800-pixel width and height.
                        Bitmap logoMp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo, null);
                        Bitmap qrCodeBitmap = QRCodeUtil.createQRImage(shareUrl, 800, 800, logoMp);
                        spreadCode.setImageBitmap(qrCodeBitmap);
                    } else if (status.equals("failed")) {
                        ToastManager.show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A failed request leaves the QR image empty and shareUrl null, so sharing stays inert.
        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_spread_service);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @OnClick({R.id.back, R.id.preservation, R.id.share_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.preservation:
                // Enabling the drawing cache lets getDrawingCache return a bitmap of the layout as
                // drawn. Disabling it afterward destroys that cache, so the bitmap is usable only
                // between the two calls.
                rlSpreadBac.setDrawingCacheEnabled(true);
                // 获得Bitmap
                Bitmap bitmap = rlSpreadBac.getDrawingCache();
                try {
                    // An IOException is only logged; this code shows the user no message.
                    ImgDownloads.saveCodeFile(this, bitmap, "");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                rlSpreadBac.setDrawingCacheEnabled(false);
                break;
            case R.id.share_friend:
                // Uses whatever shareUrl holds at the moment of the tap; nothing is shared until it is set.
                if (shareUrl == null) {
                    break;
                }
                // The link goes out as a web card with a fixed title, description and thumbnail.
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle("i衣购");
                web.setDescription("同城 购物 配送");
                web.setThumb(new UMImage(mContext, R.mipmap.share_logo));  //缩略图
                // The share panel offers the WEIXIN, WEIXIN_CIRCLE and SINA targets, and results
                // go to mShareListener.
                mShareAction = new ShareAction(SpreadServiceActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(mShareListener);
                mShareAction.open();
                break;
        }
    }
}

/*
 * Lets the user apply for after-sale service on one order, with a reason, a written description
 * and up to three photos. setListener reads the intent extras, builds the photo grid, and sends
 * the order-detail request (code 1) and the reason-list request (code 2). All responses go to the
 * shared callBack, which branches on that code. On submit, with photos selected, the photos are
 * compressed and uploaded first (code 3), and that response triggers the apply request (code 4);
 * with no photos, code 4 is sent directly. afterReason and afterDescription are captured at submit
 * and read again when the upload returns, and a successful code 4 closes the screen.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.RefundReasonDialog;
import com.telmetix.ayg.home.adapter.ImageAdapter;
import com.telmetix.ayg.user.bean.OrderDetailBean;
import com.telmetix.ayg.user.bean.RefundReasonM;
import com.telmetix.ayg.utils.FilesUtil;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.MyListView;
import com.telmetix.ayg.widget.RoundImageView;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名: ApplyAfterSaleActivity 申请售后Activity
 */

public class ApplyAfterSaleActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.shop_img)
    RoundImageView shopImg;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.order_goods_lv)
    MyListView order_goods_lv;
    @BindView(R.id.pic_gv)
    RecyclerView pic_gv;
    @BindView(R.id.detail_reason)
    EditText detailReason;
    @BindView(R.id.after_sale_way)
    TextView afterSaleWay;
    @BindView(R.id.refund_money)
    TextView refundMoney;
    @BindView(R.id.select_after_sale_reason)
    RelativeLayout selectAfterSaleReason;
    @BindView(R.id.reason_content)
    TextView reasonContent;
    @BindView(R.id.submit_apply)
    TextView submitApply;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;

    /**
     * Receives the list returned by the photo picker; its contents are copied into ps and it is
     * then cleared.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * Local paths of the selected photos and the list given to imageAdapter; onActivityResult
     * trims it to at most three entries.
     */
    private ArrayList<String> ps = new ArrayList<>();
    /**
     * Image URLs from the upload response; only the first three become image1, image2 and image3
     * in the apply request.
     */
    private ArrayList<String> pic=new ArrayList<>();
    private String orderId;
    private String tokenId;
    private String member;
    private String payType;
    private ImageAdapter imageAdapter;
    private OrderDetailBean orderDetailBean;
    private File filedan;
    /**
     * Compressed copies of the photos in ps; cleared and rebuilt on every submit that has photos.
     */
    ArrayList<File> files = new ArrayList<>();
    /**
     * Id of the chosen reason as a string, where an empty value means none is chosen; set on
     * submit and read again in case 3 after the upload.
     */
    private String afterReason = "";
    private String afterDescription = "";
    /**
     * Filled by the code 2 response and handed to RefundReasonDialog; on submit the first entry
     * whose getSelect() is true supplies afterReason.
     */
    private List<RefundReasonM.Reason> reasons = new ArrayList<>();
    /**
     * Camera tile shown after the photos; hidden once three photos are selected and shown again
     * when one is deleted.
     */
    private View header;

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        tokenId = StorageUtil.getTokenId(this);
        // orderId is passed through Integer.parseInt below, so this extra must hold a number.
        orderId = getIntent().getStringExtra("orderId");
        // A member value of "1" selects member pricing both for the refund amount and for each
        // goods row.
        member = getIntent().getStringExtra("member");
        payType = getIntent().getStringExtra("payType");
        tvRight.setVisibility(View.GONE);
        toolbarTitle.setText("申请售后");
        // The adapter is built on ps, which onActivityResult changes before it calls
        // notifyDataSetChanged.
        imageAdapter = new ImageAdapter(R.layout.layout, ps);
        header=LayoutInflater.from(this).inflate(R.layout.layoutxiangji,null);
        ((ImageView)header.findViewById(R.id.iamge)).setImageResource(R.mipmap.takephtto);
        // As a footer, the camera tile comes after the photo items, so positions 0 to ps.size()-1
        // are photos.
        imageAdapter.addFooterView(header);
        pic_gv.setAdapter(imageAdapter);
        pic_gv.setLayoutManager(new GridLayoutManager(this, 3));


        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.delete) {
                    // Acts only on positions inside the photo range, which excludes the footer
                    // position.
                    if (i <= ps.size() - 1) {
                        imageAdapter.remove(i);
                        // Below three photos there is room for another, so the camera tile
                        // returns.
                        if (ps.size()<3){
                            header.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

        });
        // The first argument is the code that callBack switches on to tell the four responses
        // apart.
        WearApi.orderDetail(1, tokenId, Integer.parseInt(orderId), callBack);

        WearApi.getAfterReasons(2, tokenId, callBack);

        submitApply.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                afterReason = "";
                afterDescription = detailReason.getText().toString
                        ().trim();
                // Takes the first selected reason and stops scanning there.
                for (int a = 0; a < reasons.size(); a++) {
                    if (reasons.get(a).getSelect()) {
                        afterReason = "" + reasons.get(a).getId();
                        break;
                    }
                }
                // Checks run in order: reason, then description, then loaded order; for example, a
                // chosen reason with a blank description shows only the description toast.
                if ("".equals(afterReason)) {
                    ToastManager.show("请选择售后原因");
                } else if ("".equals(afterDescription)) {
                    ToastManager.show("请输入售后说明");
                } else if (orderDetailBean == null) {
                    ToastManager.show("订单信息加载中，请稍后重试");
                } else {
                    // With photos, the apply request is sent only from case 3, once the upload has
                    // returned URLs.
                    if (ps.size() != 0) {
                        files.clear();
                        for (String s : ps) {
                            // Each path is turned into a smaller image file before the upload.
                            filedan=FilesUtil.getSmallBitmap(ApplyAfterSaleActivity.this, s);
                            files.add(filedan);
                        }
                        WearApi.uploadImgs(3,ApplyAfterSaleActivity.this,files,callBack);
                    }else {
                        // Without photos the request carries the same three keys and no image
                        // keys.
                        Map<String, String> params = new HashMap<>();
                        params.put("orderNo", orderDetailBean.data.orderNo);
                        params.put("remark", afterDescription);
                        params.put("serviceReasonId", afterReason);

                        JSONObject jsonObject2 = new JSONObject(params);
                        WearApi.applyAfter(4, tokenId, jsonObject2, callBack);
                    }

                }
            }
        });

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_apply_after_sale);
    }

    @Override
    protected void processLogic() {

    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        // Only a "success" result updates the screen; a missing "result" key
                        // throws JSONException, which is caught and printed.
                        if (result1.equals("success")) {
                            orderDetailBean = new Gson().fromJson(result.body(), OrderDetailBean.class);
                            GlideLoadUtils.getInstance().glideLoad(ApplyAfterSaleActivity.this, orderDetailBean.data.shopLogo, shopImg, R.mipmap.def_shop);
                            shopName.setText(orderDetailBean.data.shopName);
                            // The refund shown is memberTotalGoodsAmount when member is "1" or
                            // payType is "wallet", otherwise totalGoodsAmount. For example, member
                            // "0", payType "wallet" and a member total of 0 shows ¥0, a toast, and
                            // hides the submit button.
                            if ("1".equals(member)) {
                                refundMoney.setText("¥" + orderDetailBean.data.memberTotalGoodsAmount);
                                if (orderDetailBean.data.memberTotalGoodsAmount == 0) {
                                    ToastManager.show("退款金额为0，不可提交");
                                    submitApply.setVisibility(View.GONE);
                                }
                            } else if ("wallet".equals(payType)) {
                                refundMoney.setText("¥" + orderDetailBean.data.memberTotalGoodsAmount);
                                if (orderDetailBean.data.memberTotalGoodsAmount == 0) {
                                    ToastManager.show("退款金额为0，不可提交");
                                    submitApply.setVisibility(View.GONE);
                                }
                            } else {
                                refundMoney.setText("¥" + orderDetailBean.data.totalGoodsAmount);
                                if (orderDetailBean.data.totalGoodsAmount == 0) {
                                    ToastManager.show("退款金额为0，不可提交");
                                    submitApply.setVisibility(View.GONE);
                                }
                            }
                            Log.i("size--", orderDetailBean.data.items.size() + "--");
                            // The adapter is set only after orderDetailBean is assigned, because
                            // GoodsAdapter reads that field on every call.
                            order_goods_lv.setAdapter(new GoodsAdapter());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        Log.d("获取售后原因", message);
                        if (result1.equals("success")) {
                            RefundReasonM refundReasonM = new Gson().fromJson(result.body(), RefundReasonM.class);
                            // Appends to the same list the dialog was given, so a dialog opened
                            // after this response shows these reasons.
                            reasons.addAll(refundReasonM.getData());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show(message);
                            // Copies each element of the data array into pic in the order the
                            // server returned them.
                            JSONArray data = jsonObject.getJSONArray("data");
                            pic.clear();
                            for (int i = 0; i < data.length(); i++) {
                                pic.add(data.get(i).toString());
                            }
                            Map<String, String> params = new HashMap<>();
                            if (pic.size() > 0) {
                                params.put("image1", pic.get(0));
                            }
                            if (pic.size() > 1) {
                                params.put("image2", pic.get(1));
                            }
                            if (pic.size() > 2) {
                                params.put("image3", pic.get(2));
                            }
                            // orderDetailBean is not null here, because submit refuses to start
                            // the upload until the order has loaded.
                            params.put("orderNo", orderDetailBean.data.orderNo);
                            params.put("remark", afterDescription);
                            params.put("serviceReasonId", afterReason);

                            JSONObject jsonObject2 = new JSONObject(params);
                            WearApi.applyAfter(4,tokenId,jsonObject2,callBack);
                        }else if (result1.equals("failed")){
                            ToastManager.show("发布失败，请重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // The server message is shown for every result; only "success" adds the
                        // confirmation toast and closes the screen.
                        ToastManager.show(message);
                        if ("success".equals(result1)) {
                            ToastManager.show("提交成功，正在审核中");
                            ApplyAfterSaleActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Lists the order's goods for the list view; every method reads orderDetailBean.data.items
     * directly, so it works only once the order has loaded.
     */
    private class GoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderDetailBean.data.items.size();
        }

        @Override
        public Object getItem(int position) {
            return orderDetailBean.data.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            GoodsHolder goodsHolder;
            // A recycled row keeps its GoodsHolder in the view tag, so lookups by id happen only
            // when a row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_refund_goods, null);
                goodsHolder = new GoodsHolder();
                goodsHolder.goods_pic = view.findViewById(R.id.goods_pic);
                goodsHolder.goods_name = view.findViewById(R.id.goods_name);
                goodsHolder.goods_price = view.findViewById(R.id.goods_price);
                goodsHolder.original_price = view.findViewById(R.id.original_price);
                goodsHolder.goods_num = view.findViewById(R.id.goods_num);
                view.setTag(goodsHolder);
            } else {
                goodsHolder = (GoodsHolder) view.getTag();
            }
            GlideLoadUtils.getInstance().glideLoad(mContext, orderDetailBean.data.items.get(i)
                    .goodsImage, goodsHolder.goods_pic, 0);
            goodsHolder.goods_name.setText(orderDetailBean.data.items.get(i).goodsName);
            // Both branches set the original-price visibility, because a recycled row may carry
            // the other branch's state.
            if ("1".equals(member)) {
                goodsHolder.goods_price.setText("¥" + orderDetailBean.data.items.get(i).memberPrice);
                goodsHolder.original_price.setVisibility(View.VISIBLE);
                goodsHolder.original_price.setText("¥" + orderDetailBean.data.items.get(i).goodsPrice);
            } else {
                goodsHolder.original_price.setVisibility(View.GONE);
                goodsHolder.goods_price.setText("¥" + orderDetailBean.data.items.get(i).goodsPrice);
            }
            goodsHolder.goods_num.setText("x" + orderDetailBean.data.items.get(i).num);
            return view;
        }


        class GoodsHolder {
            private ImageView goods_pic;
            private TextView goods_name, goods_price, original_price, goods_num;
        }
    }

    @OnClick({R.id.iv_left, R.id.select_after_sale_reason})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.select_after_sale_reason:
                // The dialog's callback only sets the label; the chosen id is found at submit by
                // scanning reasons for the selected entry. If reasons has not loaded yet, the
                // dialog gets an empty list.
                RefundReasonDialog refundReasonDialog = new RefundReasonDialog(mContext, reasons, new RefundReasonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String s) {
                        reasonContent.setText(s);
                    }
                });
                // Prepares the dialog's view and state before it is shown.
                refundReasonDialog.onCreateView();
                refundReasonDialog.setUiBeforShow();
                refundReasonDialog.setCancelable(true);
                refundReasonDialog.setCanceledOnTouchOutside(true);
                refundReasonDialog.show();
                break;
        }
    }

    /**
     * Opens the picker with up to three photos and with ps marked as already chosen, so the user
     * edits the current selection.
     */
    private void openAlbum() {
        PhotoPicker.builder()
                .setPhotoCount(3)// //（选择图片数量）
                .setShowCamera(true)// //（是否显示拍照按钮）
                .setShowGif(true)  //（是否显示动态图）
                .setPreviewEnabled(false)// 启用/禁用 点击放大预览
                .setSelected(ps)// （已选中的照片）
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this picker's request code, and only when it returns data; otherwise ps and
        // the grid stay as they were.
        if (requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                // The picker starts with ps as its current selection, and what it returns
                // replaces ps.
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                ps.clear();
                ps.addAll(photos);
                if (photos != null) {
                    photos.clear();
                }
                //如果已选集合中多于三张，则移除超过部分
                if (ps.size() > 3) {
                    // Removes entries from the end; for five returned paths, a=5 removes index 4
                    // and a=4 removes index 3, leaving three.
                    for (int a = ps.size(); a > 3; a--) {
                        ps.remove(a - 1);
                    }
                }
                // Exactly three photos fills the limit, so the camera tile is hidden.
                if (ps.size()==3){
                    header.setVisibility(View.GONE);
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the @BindView fields and the @OnClick handler onViewClicked to this activity's
        // views.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}

/*
 * Lets a user request a refund on one order, with a reason, a description and up to three photos.
 * Setup sends two requests through WearApi, order detail (code 1) and refund reasons (code 2), and
 * both answers come back to the single callBack, which switches on that code. On submit, if photos
 * were picked, it compresses and uploads them (code 3) and then posts the refund with the returned
 * image paths (code 4); with no photos it posts the refund directly. The callback and the submit
 * handler share state through orderDetailBean, reasons, ps, refundReason and refundDescription.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flipboard.bottomsheet.BottomSheetLayout;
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

public class RefundActivity extends BaseActivity {

    @BindView(R.id.order_goods_lv)
    MyListView order_goods_lv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.shop_pic)
    RoundImageView shop_pic;
    @BindView(R.id.shop_name)
    TextView shop_name;
    @BindView(R.id.pic_gv)
    RecyclerView pic_gv;
    @BindView(R.id.reason_content)
    TextView reasonContent;
    @BindView(R.id.refund_money)
    TextView refund_money;
    @BindView(R.id.refund_reason)
    RelativeLayout refund_reason;
    @BindView(R.id.refund_description)
    EditText refund_description;
    @BindView(R.id.refund_commit)
    TextView refund_commit;
    @BindView(R.id.bottomSheetLayout)
    BottomSheetLayout bottomSheetLayout;
    @BindView(R.id.bottom_view)
    View bottomView;
    /**
     * Read from storage and sent with every request in this screen.
     */
    private String tokenId;
    private String orderId;
    /**
     * Compared with "1" to choose member amounts and member prices, both here and in GoodsAdapter.
     */
    private String member;
    private String payType;
    private View bottomSheet;
    private ImageAdapter imageAdapter;
    private View header;
    /**
     * Receives the picker result and is emptied once copied into ps.
     */
    private List<String> photos = new ArrayList<String>();
    /**
     * Local paths of the chosen photos, capped at three. The grid adapter shows this list, and
     * submit compresses each entry before uploading.
     */
    private ArrayList<String> ps = new ArrayList<String>();
    /**
     * Server paths from the upload answer, in order; the first three become image1 to image3.
     */
    private ArrayList<String> pic = new ArrayList<>();
    ArrayList<File> files = new ArrayList<File>();
    private File filedan;
    private String refundReason = "";
    private String refundDescription = "";
    /**
     * Filled by the reasons response and passed to RefundReasonDialog; submit takes the first
     * entry whose select flag is set.
     */
    private List<RefundReasonM.Reason> reasons = new ArrayList<RefundReasonM.Reason>();
    /**
     * Stays null until the detail response parses with result "success"; submit, the upload step
     * and GoodsAdapter all read it.
     */
    private OrderDetailBean orderDetailBean;
    private ListView goods_lv;
    private ReasonAdapter reasonAdapter;
    private TextView close_select;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_refund);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        order_goods_lv = findViewById(R.id.order_goods_lv);
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomSheetLayout);
        tokenId = StorageUtil.getTokenId(this);
        orderId = getIntent().getStringExtra("orderId");
        member = getIntent().getStringExtra("member");
        payType = getIntent().getStringExtra("payType");
        tvRight.setVisibility(View.GONE);
        toolbarTitle.setText("申请退款");
        // The image grid shows ps, and header is added as a footer tile that opens the picker, so
        // the tile sits after the last photo.
        imageAdapter = new ImageAdapter(R.layout.layout, ps);
        header = LayoutInflater.from(this).inflate(R.layout.layoutxiangji, null);
        ImageView iv = header.findViewById(R.id.iamge);
        iv.setImageResource(R.mipmap.takephtto);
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
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete:
                        // The footer follows the photos, so only positions below ps.size() are
                        // photos. ps.size() is read again after the remove to decide whether to
                        // show the add tile, for example three photos minus one gives two, and the
                        // tile comes back.
                        if (position <= ps.size() - 1) {
                            imageAdapter.remove(position);
                            if (ps.size() < 3) {
                                header.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }
        });
        // Both requests go out at once and may answer in either order. Integer.parseInt throws
        // NumberFormatException if the orderId extra is missing or not numeric.
        WearApi.orderDetail(1, tokenId, Integer.parseInt(orderId), callBack);
        WearApi.getReasons(2, tokenId, callBack);
        refund_commit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Reset on every tap so a reason chosen earlier is not reused when no entry is
                // selected now.
                refundReason = "";
                refundDescription = refund_description.getText().toString().trim();
                // Takes the id of the first reason marked selected. If the reasons response has
                // not arrived yet, the list is empty and the missing-reason toast stops the
                // submit.
                for (int i = 0; i < reasons.size(); i++) {
                    if (reasons.get(i).getSelect()) {
                        refundReason = "" + reasons.get(i).getId();
                        break;
                    }
                }
                if ("".equals(refundReason)) {
                    ToastManager.show("请选择退款原因");
                    return;
                }
                if ("".equals(refundDescription)) {
                    ToastManager.show("请输入退款描述");
                    return;
                }
                // The detail response may still be in flight; the checks below need its orderNo.
                if (orderDetailBean == null) {
                    ToastManager.show("订单信息加载中，请稍后重试");
                    return;
                }
                // With photos, the refund post waits for the upload answer in callback code 3,
                // which reads refundReason and refundDescription as they were set here. Without
                // photos, the same three fields are posted at once.
                if (ps.size() != 0) {
                    // Cleared so that a repeated tap does not upload files left over from an
                    // earlier try.
                    files.clear();
                    for (String s : ps) {
                        Log.i("fabuActivitys", s);
                        filedan = FilesUtil.getSmallBitmap(RefundActivity.this, s);
                        files.add(filedan);
                    }
                    WearApi.uploadImgs(3, RefundActivity.this, files, callBack);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("orderNo", orderDetailBean.data.orderNo);
                    params.put("remark", refundDescription);
                    params.put("refundReasonId", refundReason);
                    JSONObject jsonObject2 = new JSONObject(params);
                    WearApi.orderRefund(4, tokenId, jsonObject2, callBack);
                }
            }
        });

    }

    /**
     * Handles every request in this screen; the what argument is the code passed to WearApi, from
     * 1 to 4. An answer that does not parse as JSON, or lacks a key read with getString, ends in
     * the catch, and the screen shows nothing.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1://获取订单详情
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        if (result1.equals("success")) {
                            // The same body is parsed a second time with Gson only after the
                            // result field reads "success", so orderDetailBean stays null when a
                            // request fails.
                            orderDetailBean = new Gson().fromJson(result.body(), OrderDetailBean.class);
                            GlideLoadUtils.getInstance().glideLoad(RefundActivity.this, orderDetailBean.data.shopLogo, shop_pic, R.mipmap.def_shop);
                            shop_name.setText(orderDetailBean.data.shopName);
                            // Amount choice: members ("1") and wallet payers see
                            // memberTotalGoodsAmount, and everyone else sees totalGoodsAmount.
                            // When the chosen amount is 0, the submit button is hidden, so no
                            // refund can be sent.
                            if ("1".equals(member)) {
                                refund_money.setText("¥" + orderDetailBean.data.memberTotalGoodsAmount);//钱
                                if (orderDetailBean.data.memberTotalGoodsAmount == 0) {
                                    ToastManager.show("退款金额为0，不可提交");
                                    refund_commit.setVisibility(View.GONE);
                                }
                            } else {
                                if ("wallet".equals(payType)) {
                                    refund_money.setText("¥" + orderDetailBean.data.memberTotalGoodsAmount);
                                    if (orderDetailBean.data.memberTotalGoodsAmount == 0) {
                                        ToastManager.show("退款金额为0，不可提交");
                                        refund_commit.setVisibility(View.GONE);
                                    }
                                } else {
                                    refund_money.setText("¥" + orderDetailBean.data.totalGoodsAmount);
                                    if (orderDetailBean.data.totalGoodsAmount == 0) {
                                        ToastManager.show("退款金额为0，不可提交");
                                        refund_commit.setVisibility(View.GONE);
                                    }
                                }

                            }
                            Log.i("size--", orderDetailBean.data.items.size() + "--");
                            // Set only here, after orderDetailBean exists, because every
                            // GoodsAdapter method reads it.
                            order_goods_lv.setAdapter(new GoodsAdapter());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://获取退款原因
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        Log.d("获取退款原因", message);
                        if (result1.equals("success")) {
                            RefundReasonM refundReasonM = new Gson().fromJson(result.body(), RefundReasonM.class);
                            // The list object given to the reason dialog is kept, so the dialog
                            // sees these entries even if it was opened before they arrived.
                            reasons.addAll(refundReasonM.getData());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 3://上传图片后提交退款申请
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show(message);
                            JSONArray data = jsonObject.getJSONArray("data");
                            // Cleared first, so a second upload does not mix its paths with an
                            // earlier answer.
                            pic.clear();
                            for (int i = 0; i < data.length(); i++) {
                                pic.add(data.get(i).toString());
                            }
                            Map<String, String> params = new HashMap<>();
                            // Only the first three returned paths are sent. For example, a data
                            // array of two entries fills image1 and image2 and leaves image3 out.
                            if (pic.size() > 0) {
                                params.put("image1", pic.get(0));
                            }
                            if (pic.size() > 1) {
                                params.put("image2", pic.get(1));
                            }
                            if (pic.size() > 2) {
                                params.put("image3", pic.get(2));
                            }
                            // orderDetailBean is non-null here because the submit handler only
                            // starts an upload after checking it.
                            params.put("orderNo", orderDetailBean.data.orderNo);
                            params.put("remark", refundDescription);
                            params.put("refundReasonId", refundReason);
                            JSONObject jsonObject2 = new JSONObject(params);
                            WearApi.orderRefund(4, tokenId, jsonObject2, callBack);
                        } else if (result1.equals("failed")) {
                            ToastManager.show("发布失败，请重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4://提交退款申请
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // The server message is shown for any result. The screen closes only on
                        // "success", so after a failure the user can edit and submit again.
                        ToastManager.show(message);
                        if (result1.equals("success")) {
                            ToastManager.show("提交成功，正在审核中");
                            RefundActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Back arrow closes the screen. The reason row opens a dialog over the shared reasons list,
     * and the callback shows the chosen name in reasonContent.
     */
    @OnClick({R.id.iv_left, R.id.refund_reason,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.refund_reason:
                RefundReasonDialog refundReasonDialog = new RefundReasonDialog(this, reasons, new RefundReasonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String name) {
                        reasonContent.setText(name);
                    }
                });
                refundReasonDialog.setCancelable(true);
                refundReasonDialog.setCanceledOnTouchOutside(true);
                refundReasonDialog.show();

                break;
        }
    }

    private void openAlbum() {
        // Caps the picker at three and preselects ps, so reopening it edits the current choice
        // instead of adding to it.
        PhotoPicker.builder().setPhotoCount(3).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).setSelected(ps).start(RefundActivity.this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the one passed in openAlbum. The picker starts with ps as its
        // selection, so what it returns replaces the paths shown.
        if (requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            // Null when the result carries no such extra; otherwise the picker's full selection.
            photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            ps.clear();
            ps.addAll(photos);
            if (photos != null) {
                // ps already holds its own copies of the references, so clearing photos leaves ps
                // intact.
                photos.clear();
            }
            // Trims from the end down to three entries. For example, with five paths i starts at 5
            // and removes index 4, then index 3, and stops when i reaches 3.
            if (ps.size() > 3) {
                for (int i = ps.size(); i > 3; i--) {
                    ps.remove(i - 1);
                }
            }
            // At three photos the add tile is hidden; deleting a photo brings it back.
            if (ps.size() == 3) {
                header.setVisibility(View.GONE);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    private View createBottomSheetView() {
        View view = LayoutInflater.from(this).inflate(R.layout.reason_select_lay, (ViewGroup) getWindow().getDecorView(), false);
        goods_lv = (ListView) view.findViewById(R.id.reason_lv);
        close_select = (TextView) view.findViewById(R.id.close_select);
        close_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetLayout.dismissSheet();
            }
        });
        reasonAdapter = new ReasonAdapter();
        goods_lv.setAdapter(reasonAdapter);
        return view;
    }

    private class ReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reasons.size();
        }

        @Override
        public Object getItem(int position) {
            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ReasonHolder reasonHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(RefundActivity.this).inflate(R.layout.item_reasons_layout, null);
                reasonHolder = new ReasonHolder();
                reasonHolder.reason_ll = convertView.findViewById(R.id.reason_ll);
                reasonHolder.reason_name = convertView.findViewById(R.id.reason_name);
                reasonHolder.select_tag = convertView.findViewById(R.id.select_tag);
                convertView.setTag(reasonHolder);
            } else {
                reasonHolder = (ReasonHolder) convertView.getTag();
            }
            reasonHolder.reason_name.setText(reasons.get(position).getName());
            if (reasons.get(position).getSelect()) {
                reasonHolder.select_tag.setImageResource(R.mipmap.icon_checked);
            } else {
                reasonHolder.select_tag.setImageResource(R.mipmap.icon_normal);
            }
            reasonHolder.reason_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < reasons.size(); i++) {
                        if (position == i) {
                            reasons.get(i).setSelect(true);
                        } else {
                            reasons.get(i).setSelect(false);
                        }
                    }
                }
            });
            return convertView;
        }

        class ReasonHolder {
            private LinearLayout reason_ll;
            private TextView reason_name;
            private ImageView select_tag;
        }

    }

    /**
     * Lists the order's goods in order_goods_lv, one row per entry of orderDetailBean.data.items.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsHolder goodsHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(RefundActivity.this).inflate(R.layout.item_refund_goods, null);
                goodsHolder = new GoodsHolder();
                goodsHolder.goods_pic = convertView.findViewById(R.id.goods_pic);
                goodsHolder.goods_name = convertView.findViewById(R.id.goods_name);
                goodsHolder.goods_price = convertView.findViewById(R.id.goods_price);
                goodsHolder.original_price = convertView.findViewById(R.id.original_price);
                goodsHolder.goods_num = convertView.findViewById(R.id.goods_num);
                // Set only when a row is first inflated, because a recycled row keeps the
                // strike-through on its paint.
                goodsHolder.original_price.getPaint().setFlags(goodsHolder.original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                convertView.setTag(goodsHolder);
            } else {
                goodsHolder = (GoodsHolder) convertView.getTag();
            }

            GlideLoadUtils.getInstance().loadImageCrop(RefundActivity.this, orderDetailBean.data.items.get(position).goodsImage, goodsHolder.goods_pic, 0);
            goodsHolder.goods_name.setText(orderDetailBean.data.items.get(position).goodsName);

            // Members see the member price, plus the goods price struck through. Others see only
            // the goods price. Visibility is set in both branches because a recycled row may come
            // from the other case.
            if ("1".equals(member)) {
                goodsHolder.goods_price.setText("¥" + orderDetailBean.data.items.get(position).memberPrice);
                goodsHolder.original_price.setVisibility(View.VISIBLE);
                goodsHolder.original_price.setText("¥" + orderDetailBean.data.items.get(position).goodsPrice);
            } else {
                goodsHolder.original_price.setVisibility(View.GONE);
                goodsHolder.goods_price.setText("¥" + orderDetailBean.data.items.get(position).goodsPrice);

            }
            // Quantity is shown with an "x" prefix, so a num of 2 reads "x2".
            goodsHolder.goods_num.setText("x" + orderDetailBean.data.items.get(position).num);
            return convertView;
        }

        class GoodsHolder {
            private ImageView goods_pic;
            private TextView goods_name;
            private TextView goods_price;
            private TextView original_price;
            private TextView goods_num;
        }

    }
}

/*
 * Files a complaint against a delivery rider for one order. On start it reads the order number,
 * rider id and rider name from the launching intent and asks the server for the complaint reasons,
 * which the reason dialog then shows. The user can attach up to three pictures through
 * PhotoPicker. On submit the pictures are shrunk with FilesUtil and uploaded first, and the
 * complaint is posted only from the upload's success reply with the returned paths attached;
 * without pictures it is posted at once. All replies go through one callback keyed by request
 * code: 1 reasons, 3 upload, 4 complaint.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.ComplaintReasonDialog;
import com.telmetix.ayg.home.PhotoViewActivity;
import com.telmetix.ayg.home.adapter.ImageAdapter;
import com.telmetix.ayg.user.bean.ComplaintBean;
import com.telmetix.ayg.utils.FilesUtil;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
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
 * 投诉骑手
 */
public class ComplaintActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.submit_complaint)
    TextView submitComplaint;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.connect_person)
    TextView connectPerson;
    @BindView(R.id.connect_phone)
    TextView connectPhone;
    @BindView(R.id.problem_type)
    TextView problemType;
    @BindView(R.id.rider_name)
    TextView riderName;
    @BindView(R.id.pic_gv)
    RecyclerView pic_gv;
    private String tokenId;
    private String orderNum;
    private String rider_name;
    private String riderId;
    /**
     * The camera tile added as the adapter's footer. It opens the picker and is hidden while three
     * pictures are chosen.
     */
    private View header;
    private ComplaintReasonDialog complaintReasonDialog;
    /**
     * Filled from the reasons reply. The dialog receives this same list, and the submit step reads
     * each item's select flag from it.
     */
    private ArrayList<ComplaintBean.Data> reasons = new ArrayList<>();
    /**
     * Rebuilt from the description box on every submit and reused by the upload reply when it
     * posts the complaint.
     */
    private String complaintReason = "";
    /**
     * Stays empty until a submit finds a selected reason. The submit step only ever assigns it and
     * never clears it.
     */
    private String complaintId = "";
    private List<String> photos = new ArrayList<>();
    private ImageAdapter imageAdapter;
    /**
     * Local paths of the chosen pictures. The adapter is built over this list, so removals through
     * the adapter also shrink it.
     */
    private ArrayList<String> ps = new ArrayList<>();
    private File filedan; //照片
    /**
     * Refilled from each upload reply, and its first three entries become image1 to image3.
     */
    private ArrayList<String> pic = new ArrayList<>();  //服务器返回图片路径
    /**
     * Compressed files for one upload. The list is cleared before each refill so a repeated submit
     * does not resend earlier files.
     */
    ArrayList<File> files = new ArrayList<>();
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_complaint);

    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("投诉骑手");
        tokenId = StorageUtil.getTokenId(ComplaintActivity.this);
        orderNum = getIntent().getStringExtra("orderNum");
        riderId = getIntent().getStringExtra("riderId");
        rider_name = getIntent().getStringExtra("riderName");
        orderNumber.setText(orderNum);
        riderName.setText(rider_name);
        //请求服务器获取投诉原因
        WearApi.complaintRiderReason(1, tokenId, callBack);

        //初始化照片上传列表
        imageAdapter = new ImageAdapter(R.layout.layout, ps);
        // Inflated without a parent because the adapter attaches it as its footer.
        header = LayoutInflater.from(ComplaintActivity.this).inflate(R.layout.layoutxiangji, null);
        imageAdapter.addFooterView(header);
        pic_gv.setAdapter(imageAdapter);
        // Three columns, so up to three pictures and the camera tile share one grid.
        pic_gv.setLayoutManager(new GridLayoutManager(ComplaintActivity.this, 3));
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
                        // The position must fall inside the picture list before it is used as an
                        // index.
                        if (position <= ps.size() - 1) {
                            imageAdapter.remove(position);
                            // Dropping below three pictures brings back the camera tile hidden in
                            // onActivityResult.
                            if (ps.size() < 3) {
                                header.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case R.id.iamge:
                        if (position <= ps.size() - 1) {
                            Intent intent = new Intent(ComplaintActivity.this, PhotoViewActivity.class);
                            intent.putExtra("currPos", position);
                            // The viewer gets the whole list and the tapped index, so it opens on
                            // that picture.
                            intent.putStringArrayListExtra("imgs", ps);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }
    /**
     * 打开相册获取照片的方式
     */
    private void openAlbum() {
        // At most three pictures can be picked, and the current list is passed as preselected, so
        // the result is the complete new selection rather than an addition to it.
        PhotoPicker.builder()
                .setPhotoCount(3)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .setSelected(ps)
                .start(ComplaintActivity.this, PhotoPicker.REQUEST_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply to the picker's request code that carries data is taken; a pick that returns
        // no data changes nothing.
        if ((requestCode == PhotoPicker.REQUEST_CODE) && (data != null)) {
            photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // The picker returns the full selection, so ps is replaced rather than appended to.
            ps.clear();
            ps.addAll(photos);
            // The picker's list is emptied after its contents are copied into ps.
            if (photos != null) {
                photos.clear();
            }
            // Trims from the end down to three. With five paths the loop removes indexes 4 and 3
            // and keeps the first three.
            if (ps.size() > 3) {
                for (int i = ps.size(); i > 3; i--) {
                    ps.remove(i - 1);
                }
            }
            // Three pictures hide the camera tile so no more can be added.
            if (ps.size() == 3) {
                header.setVisibility(View.GONE);
            }
            imageAdapter.notifyDataSetChanged();
        }

    }
    @Override
    protected void processLogic() {

    }

    @Override
    protected Context getActivityContext() {
        return ComplaintActivity.this;
    }

    @OnClick({R.id.iv_left, R.id.problem_type, R.id.submit_complaint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.problem_type:
                // A new dialog is built on every tap over the shared reasons list. Its listener
                // only writes the chosen name into problemType.
                complaintReasonDialog = new ComplaintReasonDialog(ComplaintActivity.this, reasons, new ComplaintReasonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String name) {
                        problemType.setText(name);
                    }
                });
                complaintReasonDialog.setCancelable(true);
                complaintReasonDialog.setCanceledOnTouchOutside(true);
                complaintReasonDialog.show();
                break;
            case R.id.submit_complaint:
                // Reset first so text from an earlier submit does not carry over.
                complaintReason = "";
                complaintReason = complaintReason + etContent.getText().toString().trim();
                //获取投诉原因id
                for (int i = 0; i < reasons.size(); i++) {
                    if (reasons.get(i).getSelect()) {
                        complaintId = "" + reasons.get(i).id;
                        break;
                    }
                }
                // The reason is checked before the description, so with neither filled the user
                // sees the reason message.
                if ("".equals(complaintId)) {
                    ToastManager.show("请选择投诉原因");
                    return;
                }
                if ("".equals(complaintReason)) {
                    ToastManager.show("请输入投诉描述");
                    return;
                }

                // With pictures the complaint waits for the upload: request code 3 leads to the
                // upload's success branch, which posts the complaint.
                if (ps.size() != 0) {
                    files.clear();
                    for (String s: ps) {
                        Log.i("fabuActivitys", s);
                        // Each path is turned into a smaller file by FilesUtil before upload.
                        filedan = FilesUtil.getSmallBitmap(ComplaintActivity.this, s);
                        files.add(filedan);
                    }
                    WearApi.uploadImgs(3, ComplaintActivity.this, files, callBack);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("orderNo", orderNum);
                    params.put("remark",complaintReason);
                    params.put("reasonId", complaintId);
                    params.put("deliveryUserId",riderId);
                    // The map becomes the JSON body. The upload branch sends the same four fields
                    // plus the image keys.
                    JSONObject paramsJson = new JSONObject(params);
                    //骑手投诉上传
                    WearApi.complaintRider(4,tokenId,paramsJson,callBack);
                }

                break;
        }
    }


    private CallBack callBack = new CallBack() {
        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        // The message is read but not shown. A missing field still throws, and the
                        // reasons are then skipped.
                        jsonObject.getString("message");

                        if (status.equals("success")) {
                            ComplaintBean complaintBean = new Gson().fromJson(result.body(), ComplaintBean.class);
                            // Reasons are appended, so the list holds everything that every
                            // successful reply delivered.
                            reasons.addAll(complaintBean.data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (status.equals("success") ) {
                            ToastManager.show(message);
                            JSONArray data = jsonObject.getJSONArray("data");
                            // Cleared so that paths from an earlier upload are not mixed in.
                            pic.clear();  //清空服务器返回图片
                            for (int i = 0; i < data.length(); i++) {
                                pic.add(data.get(i).toString());
                            }
                            Map<String, String> params = new HashMap<>();
                            // Keys are added only for the paths returned. For example, two paths
                            // give image1 and image2 and no image3.
                            if (pic.size()>0){
                                params.put("image1", pic.get(0));
                            }
                            if (pic.size()>1){
                                params.put("image2", pic.get(1));
                            }
                            if (pic.size()>2){
                                params.put("image3", pic.get(2));
                            }
                            params.put("orderNo", orderNum);
                            // complaintReason and complaintId are the values set by the submit
                            // that started this upload.
                            params.put("remark", complaintReason);
                            params.put("reasonId", complaintId);
                            params.put("deliveryUserId", riderId);
                            JSONObject paramsJson = new JSONObject(params);
                            //骑手投诉上传
                            WearApi.complaintRider(4, tokenId, paramsJson, callBack);
                        } else {
                            ToastManager.show("图片上传失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // The server message is shown whether or not the complaint succeeded; only
                        // success closes the screen.
                        ToastManager.show(message);
                        if (status.equals("success")) {
                            ComplaintActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

            }
        }

        // Failed requests show nothing, and a failed upload never reaches the complaint post.
        @Override
        public void onFail(int what, Response<String> result) {

        }
    };

}

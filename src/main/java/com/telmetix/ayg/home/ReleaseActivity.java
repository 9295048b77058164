/*
 * Lets the user compose a post from up to 500 characters of text, up to nine photos, an optional
 * topic and an optional place, then publish it in two requests. The publish tap compresses each
 * selected photo to a file and calls uploadImgs with code 2. The what == 2 branch of callBack
 * turns the returned picture list, the text, the stored coordinates, the topic, the place and
 * postType into a JSON body, then calls a submit method with code 1. The what == 1 branch reports
 * the outcome and finishes with result 1 on success. ps holds the selected photo paths and is
 * shared by the grid adapter, the picker and the upload loop, while the publish button stays
 * disabled for the whole sequence and is re-enabled on each failure path.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmetix.ayg.App;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.CheckPermissionsActivity;
import com.telmetix.ayg.home.adapter.ImageAdapter;
import com.telmetix.ayg.user.userCenter.MapViewSearchActivity;
import com.telmetix.ayg.utils.FilesUtil;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.OkGo;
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
 * 发布界面
 */
public class ReleaseActivity extends CheckPermissionsActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.fabu_rv)
    RecyclerView fabuRv;
    @BindView(R.id.tv_num_limit)
    TextView tvNumLimit;
    @BindView(R.id.select_topic)
    LinearLayout selectTopic;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.address_select)
    LinearLayout address_select;
    @BindView(R.id.location_address)
    TextView locationAddress;

    private static final String TAG = "ReleaseActivity";
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_CODE2 = 2;

    /**
     * Null until a topic is chosen, and sent as "topicName" either way.
     */
    private String topic_name;//话题名称
    private ImageAdapter imageAdapter;
    private List<String> photos = new ArrayList<>();
    /**
     * Backing list of imageAdapter, preselection for the picker and source of the upload loop;
     * onActivityResult keeps at most nine entries in it.
     */
    private ArrayList<String> ps = new ArrayList<>();
    /**
     * Tile added as the grid's footer; tapping it opens the album, and it is hidden once nine
     * photos are selected.
     */
    private View header;
    private ArrayList<String> pic;
    public static final String KEY_LNG = "lng";
    public static final String KEY_LAT = "lat";
    public static final String KEY_DES = "des";
    /**
     * Place description returned by the map search, shown in locationAddress and sent as
     * "position"; null if no place was picked.
     */
    private String stringExtra;
    private String location_now;
    private String tokenId;
    private File filedan;
    ArrayList<File> files = new ArrayList<>();
    private String topic_id = "";
    /**
     * Replaced by the "type" extra in setListener. "0" selects submitNote1 and any other value
     * selects submitNote, so the extra must be present for publishing to reach the submit step.
     */
    private String postType = "0";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_release);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        tokenId = StorageUtil.getTokenId(this);
        //获取传过来的类型
        Intent intent = getIntent();
        postType = intent.getStringExtra("type");

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("发布");
        toolbarTitle.setText("");
        ivLeft.setImageResource(R.mipmap.icon_close);
        tvRight.setTextColor(getResources().getColor(R.color.text_color));
        // Cached location values from storage; latitude is later sent under the "dimension" key.
        location_now = StorageUtil.getValue(this, "location_now");
        longitude = StorageUtil.getValue(this, "longitude");
        latitude = StorageUtil.getValue(this, "latitude");
        //限制不能输入空格和换行
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        };
        // setFilters replaces any filters declared in the layout with this single one.
        etContent.setFilters(new InputFilter[]{inputFilter});

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Length before the edit; afterTextChanged uses it to work out how many characters
                // were inserted.
                before_length = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cursor = start;
                tvNumLimit.setText(s.length() + "/" + limit);
            }

            @Override
            public void afterTextChanged(Editable s) {
                int after_length = s.length();
                // Cuts the excess from the end of the text just inserted. With limit 500, 498
                // characters and five pasted at cursor 10: after_length is 503, d_value 3 and
                // d_num 5, so st 12 and en 15 remove the last three pasted characters, leaving
                // 500.
                if (after_length > limit) {
                    int d_value = after_length - limit;
                    int d_num = after_length - before_length;

                    int st = cursor + (d_num - d_value);
                    int en = cursor + d_num;
                    Editable s_new = s.delete(st, en);
                    // setText runs the watcher again, but the length now equals the limit, so
                    // nothing more is cut; setSelection then puts the caret back at the cut point.
                    etContent.setText(s_new.toString());
                    etContent.setSelection(st);
                }
            }
        });

        imageAdapter = new ImageAdapter(R.layout.layout, ps);
        header = LayoutInflater.from(this).inflate(R.layout.layoutxiangji, null);
        imageAdapter.addFooterView(header);
        fabuRv.setAdapter(imageAdapter);
        fabuRv.setLayoutManager(new GridLayoutManager(this, 4));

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
                        // Positions past the last photo belong to the footer tile, so they are
                        // ignored.
                        if (position <= ps.size() - 1) {
                            imageAdapter.remove(position);
                            if (ps.size() < 9) {
                                header.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case R.id.iamge:
                        if (position <= ps.size() - 1) {
                            Intent intent = new Intent(ReleaseActivity.this, PhotoViewActivity.class);
                            // PhotoViewActivity gets the whole path list and opens at the tapped
                            // index.
                            intent.putExtra("currPos", position);
                            intent.putStringArrayListExtra("imgs", ps);
                            startActivity(intent);
                        }

                        break;
                }
            }
        });

        tvRight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Disabled for the whole upload-and-submit sequence; it is re-enabled only on the
                // failure paths below and in callBack, while success finishes the screen.
                tvRight.setClickable(false);
                if (ps.size() != 0) {
                    files.clear();
                    //调用裁剪接口，裁剪好的bitmap用文件的方式 filedan
                    for (String s : ps) {
                        Log.i("fabuActivitys", s);
                        String fileOrFilesSize = FilesUtil.getFileOrFilesSize(s);
                        Log.i(TAG, "onMultiClick:------- " + fileOrFilesSize);
                        // A file whose size string reads "0B" is treated as broken, and one such
                        // photo stops the publish before anything is uploaded.
                        if (fileOrFilesSize.equals("0B")) {
                            ToastManager.show("所选图片损坏，无法上传");
                            tvRight.setClickable(true);
                            return;
                        }
                        // Each path is compressed through getSmallBitmap, and the resulting file
                        // is what gets uploaded, not the original.
                        filedan = FilesUtil.getSmallBitmap(ReleaseActivity.this, s);
                        files.add(filedan);
                    }
                    WearApi.uploadImgs(2, ReleaseActivity.this, files, callBack);
                } else {
                    ToastManager.show("请先上传图片");
                    tvRight.setClickable(true);
                }
            }
        });
    }

    /**
     * Ignores taps that come less than four seconds after the last accepted one. lastClickTime
     * starts at 0, so the first tap always passes. With an accepted tap at 10000 ms, a tap at
     * 12000 is dropped (gap 2000) and one at 14000 passes, since the gap is measured from the last
     * accepted tap, not the dropped one.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于4000毫秒
        private static final int MIN_CLICK_DELAY_TIME = 4000;
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                // 超过点击间隔后再将lastClickTime重置为当前点击时间
                lastClickTime = curClickTime;
                onMultiClick(v);
            }
        }

        public abstract void onMultiClick(View v);
    }

    /**
     * 选择相册
     */
    private void openAlbum() {
        // Passing ps as the selection reopens the picker with the current photos ticked, and its
        // result replaces ps in onActivityResult.
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .setSelected(ps)
                .start(this);
    }

    @Override
    protected Context getActivityContext() {
        return null;
    }

    /**
     * cursor and before_length carry values between the text watcher's callbacks; limit drives
     * both the counter text and the trimming.
     */
    private int cursor = 0;
    private int before_length;
    private int limit = 500;
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            if (what == 1) { //发布成功或失败
                try {
                    JSONObject jsonObject = new JSONObject(result.body());
                    String result1 = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    if (result1.equals("success")) {
                        ToastManager.show("发布成功");
                        //传递回去以刷新
                        Intent data = getIntent();
                        setResult(1, data);
                        finish();
                    } else if (result1.equals("failed")) {
                        ToastManager.show(message);
                        files.clear();
                    }
                    tvRight.setClickable(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    tvRight.setClickable(true);
                }
            } else if (what == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(result.body());
                    String result1 = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    if (result1.equals("success")) {
                        ToastManager.show(message);
                        JSONArray data = jsonObject.getJSONArray("data");
                        String input_content = etContent.getText().toString();
                        pic = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            pic.add(data.get(i).toString());
                        }
                        // The post body: coordinates from storage, the typed text, topic, uploaded
                        // picture list, place description and post type.
                        Map<String, Object> param = new HashMap<>();
                        param.put("longitude", longitude);
                        param.put("dimension", latitude);
                        param.put("content", input_content);
                        param.put("topicName", topic_name);
                        param.put("picList", pic);
                        param.put("position", stringExtra);
                        param.put("type", postType);
                        JSONObject jsonObject2 = new JSONObject(param);
                        // The button stays disabled while the submit request runs; the what 1
                        // branch then re-enables it or finishes.
                        if (postType.equals("0")) {
                            WearApi.submitNote1(1, ReleaseActivity.this, tokenId, jsonObject2, callBack);
                        } else {
                            WearApi.submitNote(1, ReleaseActivity.this, tokenId, jsonObject2, callBack);
                        }
                    } else if (result1.equals("failed")) {
                        ToastManager.show("发布失败，请重试");
                        tvRight.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tvRight.setClickable(true);
                }
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {
            // A failed request of either kind only re-enables publishing; no message is shown.
            tvRight.setClickable(true);
        }

        @Override
        public void onFinish(int what) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests carrying the App instance as their tag.
        OkGo.getInstance().cancelTag(App.getInstance());
    }

    private String latitude;
    private String longitude;

    @OnClick({R.id.iv_left, R.id.address_select, R.id.select_topic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.select_topic:
                Intent intent1 = new Intent(this, TopicActivity.class);
                intent1.putExtra("postType", postType);
                startActivityForResult(intent1, REQUEST_CODE);
                break;
            case R.id.address_select:
                Intent intent2 = new Intent(this, MapViewSearchActivity.class);
                intent2.putExtra("type", "topic");
                startActivityForResult(intent2, REQUEST_CODE2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo picker result: the chosen list replaces ps rather than being appended to it.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            ps.clear();
            for (int i = 0; i < photos.size(); i++) {
                ps.add(photos.get(i));
            }
            if (photos != null) {
                photos.clear();
            }
            // Keeps only the first nine: with eleven paths the loop removes index 10, then index
            // 9.
            if (ps.size() > 9) {
                for (int i = ps.size(); i > 9; i--) {
                    ps.remove(i - 1);
                }
            }
            if (ps.size() == 9) {
                header.setVisibility(View.GONE);
            }
            imageAdapter.notifyDataSetChanged();
        } else if (data != null && resultCode == RESULT_OK && REQUEST_CODE == requestCode) {
            // Topic result: an empty name leaves the label as it was, though topic_name is still
            // updated.
            topic_name = data.getExtras().getString("topic_name");
            topic_id = data.getExtras().getString("topic_id");
            if (!topic_name.equals("")) {
                tvTopic.setVisibility(View.VISIBLE);
                tvTopic.setText("#" + topic_name + "#");
            }
        } else if (data != null && resultCode == RESULT_OK && REQUEST_CODE2 == requestCode) {
            // Map result: the KEY_DES extra is shown here and later sent as "position".
            stringExtra = data.getStringExtra(KEY_DES);
            locationAddress.setText(stringExtra);
        }
    }
}

/*
 * Shows the user's browsed goods as a list of date groups, each holding a grid of items, loaded
 * through WearApi with request code 1 and handled by the shared callBack. A manage mode, switched
 * from the toolbar's right text, shows a check mark on each item and a bottom bar with select-all
 * and delete. The isCheck flags on the loaded items hold the selection, and index caches how many
 * are checked so the delete button and the confirmation text can use it. Deleting sends the
 * checked ids with request code 2, and a successful reply starts a fresh load with code 1, which
 * replaces the list and resets the selection. Tapping a grid item opens GoodsActivity for that
 * item's goods id.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.user.bean.FootPrintBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.MyGridView;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FootPrintActivity extends BaseActivity {


    @BindView(R.id.footprint_group)
    ListView footprint_group;
    @BindView(R.id.btn_delete)
    Button btnDelete;

    @BindView(R.id.all_check_iv)
    ImageView all_check_iv;
    @BindView(R.id.select_all)
    TextView selectAll;
    @BindView(R.id.all_check_lay)
    LinearLayout all_check_lay;

    @BindView(R.id.ll_my_footprint_bottom_dialog)
    LinearLayout llMyFootprintBottomDialog;

    /**
     * True while manage mode is on. FootAdapter reads it on each bind to decide whether check
     * marks are visible, so it must be changed before notifyDataSetChanged is called.
     */
    private boolean showBottom = false;
    //上面的管理布局
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.iv_empty)
    FrameLayout ivEmpty;

    private String tokenId;
    /**
     * Date groups from the last successful load. The list is cleared and refilled in place, so the
     * adapters, which read this field directly, keep seeing the same list object.
     */
    private List<FootPrintBean.Data> footGroupList = new ArrayList<>();
    //标记是全选还是全不选
    private boolean allCheck = false;
    /**
     * Number of checked items. It is set by checkAllCheck, by the select-all branch and by
     * resetAllCheck. deleteVideo relies on it being current, both for its zero guard and for the
     * count shown in the dialog.
     */
    private int index = 0;
    /**
     * Created only on the first non-empty load and reused afterwards, so every later change goes
     * through notifyDataSetChanged.
     */
    private FootGroupAdapter footGroupAdapter;

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("管理");
        toolbarTitle.setText("我的足迹");
        tokenId = StorageUtil.getTokenId(this);
        // Starts the first load; the reply arrives in callBack with what 1.
        WearApi.footPrints(1, this, tokenId, callBack);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_foot_print);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @OnClick({R.id.tv_right, R.id.iv_left, R.id.all_check_lay, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Leaving manage mode unchecks every item, so going back into manage mode starts
                // with nothing selected. The select-all row and the delete button are reset to
                // match.
                if (showBottom) {
                    tvRight.setText("管理");
                    showBottom = false;
                    for (int i = 0; i < footGroupList.size(); i++) {
                        for (int j = 0; j < footGroupList.get(i).lists.size(); j++) {
                            footGroupList.get(i).lists.get(j).isCheck = false;
                        }
                    }
                    resetAllCheck();
                    if (footGroupAdapter != null) {
                        footGroupAdapter.notifyDataSetChanged();
                    }
                    llMyFootprintBottomDialog.setVisibility(View.GONE);
                } else {
                    tvRight.setText("完成");
                    showBottom = true;
                    llMyFootprintBottomDialog.setVisibility(View.VISIBLE);
                    if (footGroupAdapter != null) {
                        footGroupAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case R.id.all_check_lay:
                // index is zeroed first and is recounted only when select-all is turned on, so
                // turning it off leaves 0 and disables delete. Example: groups of 3 and 2 items
                // with allCheck false become five checked items, allCheck flips to true and index
                // becomes 5.
                index = 0;
                for (int i = 0; i < footGroupList.size(); i++) {
                    for (int j = 0; j < footGroupList.get(i).lists.size(); j++) {
                        if (allCheck) {
                            footGroupList.get(i).lists.get(j).isCheck = false;
                        } else {
                            footGroupList.get(i).lists.get(j).isCheck = true;
                        }
                    }
                }
                if (footGroupAdapter != null) {
                    footGroupAdapter.notifyDataSetChanged();
                }

                if (allCheck) {
                    allCheck = false;
                    all_check_iv.setImageResource(R.mipmap.icon_normal);
                    selectAll.setText("全选");
                } else {
                    allCheck = true;
                    all_check_iv.setImageResource(R.mipmap.icon_checked);
                    selectAll.setText("全不选");
                    for (int i = 0; i < footGroupList.size(); i++) {
                        index += footGroupList.get(i).lists.size();
                    }
                }
                setBtnBackground(index);
                break;
            case R.id.btn_delete:
                deleteVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Handles both requests, told apart by the what code: 1 loads the list, 2 deletes. onFail and
     * onFinish do nothing, so a failed request leaves the screen as it was.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1:
                    try {
                        // A body that is not JSON or has no result key throws JSONException, which
                        // is only printed. Any result other than success leaves the list
                        // untouched.
                        JSONObject jsonObject = new JSONObject(result.body());
                        String resultStatus = jsonObject.getString("result");
                        if (resultStatus.equals("success")) {
                            FootPrintBean hotBrandBean = new Gson().fromJson(result.body(), FootPrintBean.class);
                            footGroupList.clear();
                            footGroupList.addAll(hotBrandBean.data);
                            // A reload drops all selection state, since the new items arrive
                            // unchecked, so the select-all row and the delete button are reset to
                            // match.
                            resetAllCheck();

                            // With no groups, the empty view replaces the list and the manage
                            // toggle is hidden. An existing adapter is still notified so the old
                            // rows disappear, for example after the last items are deleted.
                            if(hotBrandBean.data.size()==0){
                                ivEmpty.setVisibility(View.VISIBLE);
                                tvRight.setVisibility(View.GONE);
                                if(footGroupAdapter!=null){
                                    footGroupAdapter.notifyDataSetChanged();
                                }
                            }else{
                                ivEmpty.setVisibility(View.GONE);
                                tvRight.setVisibility(View.VISIBLE);
                                if(footGroupAdapter!=null){
                                    footGroupAdapter.notifyDataSetChanged();
                                }else{
                                    footGroupAdapter = new FootGroupAdapter();
                                    footprint_group.setAdapter(footGroupAdapter);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String resultStatus = jsonObject.getString("result");
                        // message is read before the status is checked, so a reply without a
                        // message key throws and the list is not reloaded, even on success.
                        final String message = jsonObject.getString("message");
                        if (resultStatus.equals("success")) {
                            ToastManager.show("删除成功");
                            // On success the list is fetched again rather than edited locally;
                            // that reload is what clears the selection.
                            WearApi.footPrints(1, FootPrintActivity.this, tokenId, callBack);
                        }else{
                            ToastManager.show(message);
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
     * Recounts the selection after a single check mark is toggled. index counts the checked items,
     * and allCheck stays true only when no item is unchecked. Example: 4 items with 3 checked
     * gives index 3 and allCheck false, so the label goes back to select-all and delete is
     * enabled.
     */
    private void checkAllCheck() {
        index = 0;
        allCheck = true;
        for (int i = 0; i < footGroupList.size(); i++) {
            for (int j = 0; j < footGroupList.get(i).lists.size(); j++) {
                if (!footGroupList.get(i).lists.get(j).isCheck) {
                    allCheck = false;
                } else {
                    index++;
                }
            }
        }
        if (allCheck) {
            all_check_iv.setImageResource(R.mipmap.icon_checked);
            selectAll.setText("全不选");
        } else {
            all_check_iv.setImageResource(R.mipmap.icon_normal);
            selectAll.setText("全选");
        }
        setBtnBackground(index);
    }

    /**
     * Clears the select-all flag and the count, and gives the select-all row and the delete button
     * their idle look. It does not touch the isCheck flags, so callers clear or replace those
     * themselves.
     */
    private void resetAllCheck() {
        allCheck = false;
        index = 0;
        all_check_iv.setImageResource(R.mipmap.icon_normal);
        selectAll.setText("全选");
        setBtnBackground(0);
    }

    /**
     * Any non-zero count enables delete with the active style. Zero disables it with the grey
     * style and colour. The count is only compared to zero.
     */
    private void setBtnBackground(int size){
        if (size != 0) {
            btnDelete.setBackgroundResource(R.drawable.button_shape);
            btnDelete.setEnabled(true);
            btnDelete.setTextColor(Color.WHITE);
        } else {
            btnDelete.setBackgroundResource(R.drawable.button_noclickable_shape);
            btnDelete.setEnabled(false);
            btnDelete.setTextColor(ContextCompat.getColor(this, R.color.color_b7b8bd));
        }
    }

    /**
     * Asks for confirmation before deleting the checked items. With nothing counted it just
     * disables the button and shows no dialog.
     */
    private void deleteVideo() {

        if (index == 0) {
            btnDelete.setEnabled(false);
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        if (dialog.getWindow() == null) {
            return;
        }
        // The dialog's content is replaced by a custom layout. If any of the three views is
        // missing from it, the dialog stays open with no handlers bound.
        dialog.getWindow().setContentView(R.layout.pop_user);
        TextView msg = dialog.findViewById(R.id.tv_msg);
        Button cancle = dialog.findViewById(R.id.btn_cancle);
        Button sure = dialog.findViewById(R.id.btn_sure);
        if (msg != null && cancle != null && sure != null) {
            // One item gets the singular wording; otherwise the count is put into the message, so
            // index 3 asks about these 3 items.
            if (index == 1) {
                msg.setText("删除后不可恢复，是否删除该条目？");
            } else {
                msg.setText("删除后不可恢复，是否删除这" + index + "个条目？");
            }
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    return;
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every group and collects the checked ids as a comma list. Checked ids
                    // 5 and 9 build "5,9,", and the trailing comma is cut to give "5,9". If none
                    // are checked nothing is sent, but the dialog still closes.
                    String ids = "";
                    for (int i = 0; i < footGroupList.size(); i++) {
                        for (int j = 0; j < footGroupList.get(i).lists.size(); j++) {
                            if (footGroupList.get(i).lists.get(j).isCheck) {
                                ids += footGroupList.get(i).lists.get(j).id + ",";
                            }
                        }
                    }
                    if (!"".equals(ids)) {
                        ids = ids.substring(0, ids.length() - 1);
                        WearApi.deleteFootPrints(2, tokenId, ids, callBack);
                    }
                    dialog.dismiss();
                    return;
                }
            });
        }
    }

    /**
     * One row per date group, holding the date and a grid of that day's items.
     */
    private class FootGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return footGroupList.size();
        }

        @Override
        public Object getItem(int position) {
            return footGroupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FootGroupHolder footGroupHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FootPrintActivity.this).inflate(R.layout.item_foot_group, null);
                footGroupHolder = new FootGroupHolder();
                footGroupHolder.foot_date = (TextView) convertView.findViewById(R.id.foot_date);
                footGroupHolder.foot_gv = (MyGridView) convertView.findViewById(R.id.foot_gv);
                convertView.setTag(footGroupHolder);
            } else {
                footGroupHolder = (FootGroupHolder) convertView.getTag();
            }
            footGroupHolder.foot_date.setText(footGroupList.get(position).date);
            // A new FootAdapter is built on every bind, so a recycled row never keeps another
            // group's items. It wraps the group's own lists object, so check changes made through
            // it land in footGroupList.
            footGroupHolder.foot_gv.setAdapter(new FootAdapter(footGroupList.get(position).lists));
            footGroupHolder.foot_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    Intent intent = new Intent(FootPrintActivity.this, GoodsActivity.class);
                    // position is the group row captured at bind time and pos is the item within
                    // its grid. The goods id is passed as a string, together with type "0".
                    intent.putExtra("id", footGroupList.get(position).lists.get(pos).goodsId + "");
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            });


            return convertView;

        }

        private class FootGroupHolder {

            private TextView foot_date;
            private MyGridView foot_gv;
        }
    }

    /**
     * Binds one group's items into its grid. The check mark shows only in manage mode, and tapping
     * it toggles the item's isCheck flag in place.
     */
    private class FootAdapter extends BaseAdapter {
        private List<FootPrintBean.Data.FootList> footLists;

        FootAdapter(List<FootPrintBean.Data.FootList> footLists) {
            this.footLists = footLists;
        }

        @Override
        public int getCount() {
            return footLists.size();
        }

        @Override
        public Object getItem(int position) {
            return footLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FootHolder footHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FootPrintActivity.this).inflate(R.layout.item_footprint, null);
                footHolder = new FootHolder();
                footHolder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img_foot);
                footHolder.check_flag = (ImageView) convertView.findViewById(R.id.check_flag);
                footHolder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
                footHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
                convertView.setTag(footHolder);
            } else {
                footHolder = (FootHolder) convertView.getTag();
            }
            GlideLoadUtils.getInstance().loadImageCrop(FootPrintActivity.this, footLists.get(position).images,footHolder.goods_img,R.mipmap.shangpin);
            footHolder.goods_price.setText("¥" + footLists.get(position).goodsPrice);
            footHolder.goods_name.setText(footLists.get(position).goodsName);

            if (showBottom) {
                footHolder.check_flag.setVisibility(View.VISIBLE);
                if (footLists.get(position).isCheck) {
                    footHolder.check_flag.setImageResource(R.mipmap.icon_checked);
                } else {
                    footHolder.check_flag.setImageResource(R.mipmap.ic_uncheck);
                }
            } else {
                footHolder.check_flag.setVisibility(View.GONE);
            }
            // The listener is rebound on every bind, so it always targets the current position. It
            // is attached even when the mark is gone, but a view that is gone receives no taps.
            // After a toggle, only this grid is redrawn, and checkAllCheck recounts across all
            // groups to update select-all and delete.
            footHolder.check_flag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footLists.get(position).isCheck) {
                        footLists.get(position).isCheck = false;
                    } else {
                        footLists.get(position).isCheck = true;
                    }
                    FootAdapter.this.notifyDataSetChanged();
                    checkAllCheck();
                }
            });

            return convertView;

        }

        private class FootHolder {
            private ImageView goods_img;
            private ImageView check_flag;
            private TextView goods_price;
            private TextView goods_name;
        }
    }
}

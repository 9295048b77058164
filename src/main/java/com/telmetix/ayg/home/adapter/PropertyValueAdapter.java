/*
 * Binds a list of selectable spec values to text labels. A label is greyed out and disabled when
 * its item is flagged gray; otherwise it is drawn as selected or unselected. Clicking a label
 * makes its value the only selected one in the shared list, or clears every selection if that
 * value was already selected. After the flags change, the click reports the position to the
 * callback set through setCallBack and then asks the PriorityListener to refresh its UI; the click
 * handler itself does not notify the adapter.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.SpecLayoutM;

import java.util.List;

public class PropertyValueAdapter extends BaseQuickAdapter<SpecLayoutM.DataBean.ValuesBean, BaseViewHolder> {
    private Context context;
    /**
     * Told to refresh after every click, once the selection flags have been rewritten.
     */
    private PriorityListener listener;

    public interface PriorityListener {
        void refreshPriorityUI();
    }

    //颜色属性适配器
    public PropertyValueAdapter(int layoutResId, @Nullable List<SpecLayoutM.DataBean.ValuesBean> data, Context context, PriorityListener listener) {
        super(layoutResId, data);
        // Kept so the click handler can rewrite the selection flag of every item, not just the
        // clicked one.
        list = data;
        this.context = context;
        this.listener = listener;
    }

    private List<SpecLayoutM.DataBean.ValuesBean> list;

    @Override
    protected void convert(BaseViewHolder helper, SpecLayoutM.DataBean.ValuesBean item) {
        helper.setText(R.id.item_color, item.getValue());
        // Read when the row is bound and captured by the click listener below, which uses it as an
        // index into list.
        final int position = helper.getAdapterPosition();//选中的位置
        TextView  itemColor = (TextView) helper.getView(R.id.item_color);

        //如果不可用，字体颜色设置成浅灰色，并且不可用
        if (item.isGray) {
            itemColor.setTextColor(context.getResources().getColor(R.color.lightgray));
            itemColor.setEnabled(false);
        } else {
            itemColor.setTextColor(context.getResources().getColor(R.color.black));
            itemColor.setEnabled(true);

            //查看是否有选中状态
            if (item.getIsSelected()) {
                helper.getView(R.id.item_color).setBackgroundResource(R.drawable.goods_attr_selected_bg);
                itemColor.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                helper.getView(R.id.item_color).setBackgroundResource(R.drawable.qianhui_corner_3_bg);
                itemColor.setTextColor(context.getResources().getColor(R.color.text_color2));
            }


        }

        //点击事件
        helper.getView(R.id.item_color).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Example: with three values and only position 1 unselected, clicking it sets the
                // flags to false, true, false; clicking it again sets all three to false.
                if (!list.get(position).getIsSelected()) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            list.get(i).setIsSelected(true);
                        } else {
                            list.get(i).setIsSelected(false);
                        }
                    }
                }

                else {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            list.get(i).setIsSelected(false);
                        } else {
                            list.get(i).setIsSelected(false);
                        }
                    }
                }
                // mCallBack is called without a null check, so setCallBack must run before any
                // label can be clicked.
                mCallBack.OnItemClickListener(position);

                listener.refreshPriorityUI();
            }
        });


    }

    //定义回调接口
    private allCheck mCallBack;

    /**
     * Receives the index in list of the label that was clicked.
     */
    public interface allCheck {
        void OnItemClickListener(int position);
    }

    public void setCallBack(allCheck callBack) {
        this.mCallBack = callBack;
    }
}

/*
 * Shows a full-width dialog listing the second-level replies passed in, with a header that counts
 * them and a close icon. The list given to the constructor is read both by the header in
 * onCreateView and by the inner adapter, so it must be non-null before the dialog is shown; an
 * empty list gives "0条回复" and no rows. Each row reads "sender: text" or "sender: 回复target: text",
 * and a delete icon shows only on replies whose author id matches the current user id kept by
 * StorageUtil.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.ChildCommentM;
import com.telmetix.ayg.utils.StorageUtil;

import java.util.List;

/**
 * 查看更多的评论
 * 实际展示的是二级评论列表
 */
public class MoreCommentDialog extends BaseDialog<MoreCommentDialog> {
    private ImageView close_dialog;//关闭查看更多的弹窗
    /**
     * Held by reference and never copied, so the adapter reads the caller's own list at every
     * getCount and getView.
     */
    private List<ChildCommentM.ChildComment> commentList;
    private ListView comment_lv;
    private TextView comments_num;
    private Context mContext;

    public MoreCommentDialog(Context context,List<ChildCommentM.ChildComment> list){
        super(context);
        mContext=context;
        commentList=list;
    }

    @Override
    public View onCreateView() {
        // A scale of 1 makes the dialog as wide as the screen.
        widthScale(1);
        View inflate = View.inflate(mContext, R.layout.more_comment_dialog, null);
        close_dialog=(ImageView)inflate.findViewById(R.id.close_dialog);
        comments_num=(TextView)inflate.findViewById(R.id.comments_num);
        comment_lv=(ListView)inflate.findViewById(R.id.comment_lv);
        // The count is read once when the view is built; it does not follow later changes to the
        // list.
        comments_num.setText(commentList.size()+"条回复");
        comment_lv.setAdapter(new ChildCommentAdapter());
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /*
    * 二级评论展示列表
    * */
    private class ChildCommentAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int i) {
            return commentList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ResponseHolder holder;
            // View recycling: a row is inflated and its child views are cached in a holder tag
            // only when no recycled view is given, so each row view runs findViewById just once.
            if (convertView==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.child_comment_item, null);
                holder=new ResponseHolder();
                holder.child_comment_tv=(TextView)convertView.findViewById(R.id.child_comment_tv);
                holder.response_time=(TextView)convertView.findViewById(R.id.response_time);
                holder.comment_delete=(ImageView)convertView.findViewById(R.id.comment_delete);
                convertView.setTag(holder);
            }else {
                holder=(ResponseHolder)convertView.getTag();
            }
            // Every field is set again on each call, because a recycled row still holds the text
            // and visibility of the reply it showed before.
            holder.response_time.setVisibility(View.VISIBLE);
            holder.response_time.setText(commentList.get(position).getCreateTimeStr());
            String tv_head;
            // A non-null target nickname marks a reply to a reply, e.g. user A answering user B
            // gives "A: 回复B: " before the content; otherwise only "A: " is prefixed.
            if (commentList.get(position).getToUserNickname()!=null){
                tv_head=commentList.get(position).getUserNickname()
                        +": 回复"+ commentList.get(position).getToUserNickname()+": ";
            }else {
                tv_head=commentList.get(position).getUserNickname()+": ";
            }
            holder.child_comment_tv.setText(tv_head+commentList.get(position).getContent());
            // The numeric user id is turned into text with +"" so it can match the stored id, e.g.
            // 42 becomes "42". INVISIBLE, not GONE, keeps each row's layout the same whether or
            // not the icon shows.
            if (StorageUtil.getUserId(mContext).equals(commentList.get(position).getUserId()+"")){
                holder.comment_delete.setVisibility(View.VISIBLE);
            }else {
                holder.comment_delete.setVisibility(View.INVISIBLE);
            }
            holder.comment_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id=StorageUtil.getUserId(mContext);
                    String toId=commentList.get(position).getUserId()+"";
                    id.equals(toId);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            return convertView;
        }
        /**
         * Caches the three child views of one row so that recycled rows skip the lookups.
         */
        private class ResponseHolder{
            private TextView response_time,child_comment_tv;//时间，二级评论内容
            private ImageView comment_delete;//删除按钮
        }
    }
}

/*
 * Shows a list of picture entries as images in an AdapterView and opens a viewer when one is
 * tapped. getView inflates item_img only when no recycled view is offered and keeps its ImageView
 * in an ImgHolder stored as the view tag, so reused rows skip the lookup. Each bind loads the
 * entry's URL with GlideLoadUtils.loadImageCrop and sets a new click listener. A tap starts
 * PhotoViewActivity with every URL and the tapped index.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.home.PhotoViewActivity;
import com.telmetix.ayg.home.bean.Thread;
import com.telmetix.ayg.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class ThreadImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<Thread.PicsBean> picsBeanList;

    public ThreadImageAdapter(Context context, List<Thread.PicsBean> picsBeans) {
        mContext = context;
        picsBeanList = picsBeans;
    }

    @Override
    public int getCount() {
        return picsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return picsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImgHolder imgHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_img,
                    null);
            imgHolder = new ImgHolder( );
            imgHolder.pic_iv = (ImageView) convertView.findViewById(R.id.pic_iv);
            convertView.setTag(imgHolder);
        } else {
            imgHolder = (ImgHolder) convertView.getTag();
        }
        GlideLoadUtils.getInstance().loadImageCrop(mContext, picsBeanList.get(position).getPicUrl(), imgHolder.pic_iv, R.mipmap.shangpin);
        // The listener is replaced on every bind and captures the final position, so a recycled
        // ImageView always opens the picture it now shows.
        imgHolder.pic_iv.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                // The URL list is rebuilt at tap time from the shared picsBeanList, in list order,
                // so the viewer gets the contents as they are when tapped.
                ArrayList<String> imgs = new ArrayList<>(  );
                for (int i = 0; i <picsBeanList.size(); i++) {
                    imgs.add( picsBeanList.get( i ).getPicUrl() );
                }
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                // currPos indexes into imgs, e.g. tapping the second of three pictures sends
                // currPos 1 with all three URLs.
                intent.putExtra("currPos", position);
                intent.putStringArrayListExtra("imgs", imgs);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    class ImgHolder {
        private ImageView pic_iv;
    }
}

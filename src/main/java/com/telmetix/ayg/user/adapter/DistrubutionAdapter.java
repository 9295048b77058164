/*
 * Binds distribution earning records into list rows. Each row shows the buyer name, product name,
 * sale price, earned amount, product image, creation time and the shop where the purchase was
 * made. No click listeners are registered here.
 */
package com.telmetix.ayg.user.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.DistributionBean;
import com.telmetix.ayg.utils.DateUtil;
import com.telmetix.ayg.utils.GlideLoadUtils;

import java.util.List;

public class DistrubutionAdapter extends BaseQuickAdapter<DistributionBean.Data.PageInfo.DistributionList, BaseViewHolder> {
    public DistrubutionAdapter(int layoutResId, @Nullable List<DistributionBean.Data.PageInfo.DistributionList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistributionBean.Data.PageInfo.DistributionList item) {

        //用户名称
        helper.setText(R.id.user_nickname, item.userName);

        //商品名称
        helper.setText(R.id.good_name, item.goodsName);

        //商品价格
        helper.setText(R.id.good_price, "售价" + item.goodsPrice + "元");

        //分销赚金额
        helper.setText(R.id.fenxiao_money_num, "¥" + item.amount);

        //商品图片
        GlideLoadUtils.getInstance().glideLoad(mContext, item.goodsPic, (ImageView) helper.getView(R.id.iv_fenxiao));

        //创建时间
        helper.setText(R.id.good_time, DateUtil.toDate(item.createTime));

        //店铺
        helper.setText(R.id.shop_name, "消费于"+item.shopName);
    }
}

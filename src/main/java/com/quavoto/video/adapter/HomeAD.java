/*
 * Binds home templates to rows of the item_home_data layout, each showing the template's category
 * name and its cover image with rounded corners. itemWidth is stored by the three-argument
 * constructor, but this adapter does not resize the image, unlike PhotoAD, which uses the same
 * layout.
 */
package com.quavoto.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwchina.applib.base.BaseListAdapter;
import com.kwchina.applib.base.ViewHolder;
import com.kwchina.applib.utils.ImageLoaderUtil;
import com.quavoto.video.R;
import com.quavoto.video.bean.HomeBanner;

import java.util.List;

public class HomeAD extends BaseListAdapter<HomeBanner.DataBean.TemplatesBean> {
    private int itemWidth = 0;

    public HomeAD(Context context, List<HomeBanner.DataBean.TemplatesBean> data) {
        super(context, data);
    }

    public HomeAD(Context context, List<HomeBanner.DataBean.TemplatesBean> data,int itemWidth) {
        super(context, data);
        this.itemWidth = itemWidth;
    }

    @Override
    public int initLayoutId(int itemType) {
        return R.layout.item_home_data;
    }

    @Override
    public void initChildViews(ViewHolder h, int pos) {
        ImageView iv = h.getView(R.id.iv);
        TextView txt = h.getView(R.id.txt);
        // TextUtils.isEmpty is true for both null and "", so a category without a name shows the
        // fixed label instead.
        if (TextUtils.isEmpty(mData.get(pos).getCategory().getName())) {
            txt.setText("动效视频");
        } else {
            txt.setText(mData.get(pos).getCategory().getName());
        }
        // The last argument is 20 here, while the collect and photo adapters pass 10 for the same
        // loader call.
        ImageLoaderUtil.loadRoundImage(mContext, iv, mData.get(pos).getCover_image(), null, 20);
    }
}

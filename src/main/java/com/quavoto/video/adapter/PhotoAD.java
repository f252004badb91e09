/*
 * Binds photo items to rows of the item_home_data layout. It sizes the image from itemWidth, then
 * shows the item's name, or a fixed label when the name is empty, and loads its cover with rounded
 * corners. Apart from the layout file and the bean type, it matches MyCollectAd.
 */
package com.quavoto.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwchina.applib.base.BaseListAdapter;
import com.kwchina.applib.base.ViewHolder;
import com.kwchina.applib.utils.ImageLoaderUtil;
import com.kwchina.applib.utils.UIUtil;
import com.quavoto.video.R;
import com.quavoto.video.bean.PhotoBean;

import java.util.List;

public class PhotoAD extends BaseListAdapter<PhotoBean.DataBean> {
    private int itemWidth = 0;

    public PhotoAD(Context context, List<PhotoBean.DataBean> data) {
        super(context, data);
    }

    public PhotoAD(Context context, List<PhotoBean.DataBean> data,int itemWidth) {
        super(context, data);
        this.itemWidth= itemWidth;
    }
    @Override
    public int initLayoutId(int itemType) {
        return R.layout.item_home_data;
    }

    @Override
    public void initChildViews(ViewHolder h, int pos) {
        ImageView iv = h.getView(R.id.iv);
        // The cast needs the image's parent in item_home_data to be a RelativeLayout, or binding
        // throws ClassCastException.
        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // Sizing is reapplied on every bind because rows are recycled. For example, itemWidth 300
        // px at density 3 gives a 300 × 165 image. With the two-argument constructor, itemWidth
        // is 0.
        imgLp.width = itemWidth;
        imgLp.height = itemWidth-UIUtil.dp2px(45);
        iv.setLayoutParams(imgLp);
        TextView txt = h.getView(R.id.txt);
        // Both null and "" names take the fallback label.
        if (TextUtils.isEmpty(mData.get(pos).getName())) {
            txt.setText("动效视频");
        } else {
            txt.setText(mData.get(pos).getName());
        }
        // The corner argument is 10 here, the same as MyCollectAd and half of HomeAD's.
        ImageLoaderUtil.loadRoundImage(mContext, iv, mData.get(pos).getCover_img(), null, 10);
    }
}

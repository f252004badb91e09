/*
 * Binds collected items to rows of the item_co_data layout. Each row shows the item's name, or a
 * fixed label when the name is missing, over a rounded cover image. On every bind the image is
 * sized from the itemWidth given to the three-argument constructor.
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
import com.quavoto.video.bean.CollectBean;

import java.util.List;

public class MyCollectAd extends BaseListAdapter<CollectBean.DataBean> {
    private int itemWidth = 0;

    public MyCollectAd(Context context, List<CollectBean.DataBean> data) {
        super(context, data);
    }

    public MyCollectAd(Context context, List<CollectBean.DataBean> data, int itemWidth) {
        super(context, data);
        this.itemWidth = itemWidth;
    }

    @Override
    public int initLayoutId(int itemType) {
        return R.layout.item_co_data;
    }

    @Override
    public void initChildViews(ViewHolder h, int pos) {
        ImageView iv = h.getView(R.id.iv);
        TextView txt = h.getView(R.id.txt);
        String name = mData.get(pos).getName();
        // The cast needs the image's parent in item_co_data to be a RelativeLayout; any other
        // parent type throws ClassCastException on the first bind.
        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // The image is itemWidth wide and 45dp shorter than that. For example, 300 px at density
        // 3 gives 300 × 165. The two-argument constructor leaves itemWidth 0, which gives width 0
        // and a negative height.
        imgLp.width = itemWidth;
        imgLp.height = itemWidth-UIUtil.dp2px(45);
        iv.setLayoutParams(imgLp);
        // A null or empty name falls back to the same fixed label used by HomeAD and PhotoAD.
        if (TextUtils.isEmpty(name)) {
            txt.setText("动效视频");
        } else {
            txt.setText(name);
        }
        // The image is sized before the load starts, so the loader draws into the view at its
        // final width and height.
        ImageLoaderUtil.loadRoundImage(mContext, iv, mData.get(pos).getCover_img(), null, 10);
    }
}

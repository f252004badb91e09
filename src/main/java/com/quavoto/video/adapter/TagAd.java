/*
 * Binds TagBean items to rows of the item_tag layout, each showing a local drawable and a text.
 */
package com.quavoto.video.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwchina.applib.base.BaseListAdapter;
import com.kwchina.applib.base.ViewHolder;
import com.quavoto.video.R;
import com.quavoto.video.bean.TagBean;

import java.util.List;

public class TagAd extends BaseListAdapter<TagBean> {

	public TagAd(Context context, List<TagBean> data) {
		super(context, data);
	}

	@Override
	public int initLayoutId(int itemType) {
		return R.layout.item_tag;
	}

	@Override
	public void initChildViews(ViewHolder h, int pos) {
		ImageView iv = h.getView(R.id.iv);
		TextView txt = h.getView(R.id.txt);
		TagBean bean = mData.get(pos);

		// getUrl is passed to setImageResource, so it must return a drawable resource id, not a
		// web address.
		iv.setImageResource(bean.getUrl());
		txt.setText(bean.getTxt());
	}
}

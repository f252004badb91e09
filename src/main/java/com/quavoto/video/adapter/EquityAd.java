/*
 * Binds membership price options to rows of the item_pay layout. For the item at position pos in
 * mData, each row shows the day count as its title, the per-day price with the number of choices
 * as its content, and the total price.
 */
package com.quavoto.video.adapter;

import android.content.Context;
import android.widget.TextView;

import com.kwchina.applib.base.BaseListAdapter;
import com.kwchina.applib.base.ViewHolder;
import com.quavoto.video.R;
import com.quavoto.video.bean.EquityBean;

import java.util.List;

public class EquityAd extends BaseListAdapter<EquityBean.DataBean.PricesBean> {

	public EquityAd(Context context, List<EquityBean.DataBean.PricesBean> data) {
		super(context, data);
	}

	@Override
	public int initLayoutId(int itemType) {
		return R.layout.item_pay;
	}

	@Override
	public void initChildViews(ViewHolder h, int pos) {
		TextView title = h.getView(R.id.title);
		TextView money = h.getView(R.id.money);
		TextView txt = h.getView(R.id.content);

		EquityBean.DataBean.PricesBean bean = mData.get(pos);
		title.setText(bean.getDay() + "天会员");
		// Values are joined as they come from the bean. For example, day_price 2 and down_num 10
		// give "¥2/天 10次选择".
		txt.setText("¥" + bean.getDay_price() + "/天 " + bean.getDown_num() + "次选择");
		money.setText("¥" + bean.getPrice());
	}
}

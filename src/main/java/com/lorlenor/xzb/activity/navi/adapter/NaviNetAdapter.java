/*
 * List adapter that shows each CategoryNetBean as a cell with its first-level type name and
 * picture. The inflated cell keeps its image and text views in a holder in the tag, and a recycled
 * cell reuses them.
 */
package com.lorlenor.xzb.activity.navi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.navi.bean.CategoryNetBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;

public class NaviNetAdapter extends BaseAda<CategoryNetBean> implements
		View.OnClickListener {
	public NaviNetAdapter(Context context) {
		super(context);
	}

	private CategoryNetBean categoryBean;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NaviNetHolder holder;
		// Inflation with a null parent and view lookup happen only for a new cell; a recycled cell
		// gets its holder from the tag.
		if (convertView == null) {
			holder = new NaviNetHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.navi_net_item, null);
			holder.mImg = (ImageView) convertView.findViewById(R.id.image);
			holder.mTvtitle = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (NaviNetHolder) convertView.getTag();
		}
		initCategory(holder, position, convertView.getContext());
		return convertView;
	}

	private void initCategory(NaviNetHolder holder, int position,
			Context context) {
		// Reassigned on every bind, so the field holds only the item bound most recently.
		categoryBean = getItem(position);
		if (categoryBean != null) {
			holder.mTvtitle.setText(categoryBean.getTypeOneName());
			// The picture is loaded straight from the bean's URL into the reused ImageView.
			BitmapHelp.getBitmapUtils(mContext).display(holder.mImg,
					categoryBean.getPicUrl());
		}
	}

	private class NaviNetHolder {
		ImageView mImg;
		TextView mTvtitle;
	}

	@Override
	public void onClick(View v) {

	}
}

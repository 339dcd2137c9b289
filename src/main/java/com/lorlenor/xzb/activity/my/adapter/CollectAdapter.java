/*
 * Binds collected-video items to list rows and keeps a checked state for each position in
 * isCheckMap, for items whose info allows removal. configCheckMap sets every current position to
 * one value, such as checking or clearing all rows. getView records each row's checkbox changes in
 * the map and restores them when the row is redrawn. getCheckMap hands the same map to callers so
 * they can see which positions are checked.
 */
package com.lorlenor.xzb.activity.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.my.bean.CollectListInfo;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;

import java.util.HashMap;
import java.util.Map;

public class CollectAdapter extends BaseAda<CollectListInfo> {
	/**
	 * Keys are list positions rather than item identities, so a checked state stays with its
	 * position if the list changes.
	 */
	private Map<Integer,Boolean> isCheckMap=new HashMap<Integer, Boolean>();

	public CollectAdapter(Context context) {
		super(context);
	}
 
	
	/**
	 * 配置check集合
	 */
	public void configCheckMap(boolean bool){
		// Covers positions 0 to size-1 only; entries for higher positions left from an earlier,
		// longer list are not touched.
		for(int i=0;i<getGroup().size();i++){
			isCheckMap.put(i, bool);
		}
	}
	public class ViewHolder{
		public TextView videoPic;
		public TextView durattonText;
		public TextView createDateText;
		public TextView videoNameText;
		public CheckBox checkBox;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.collect_list_item, parent, false);
		}
		final CollectListInfo info = getGroup().get(position);
        final boolean canRemove = info.isCanRemove();
		final TextView picText = (TextView) convertView.findViewById(R.id.img_collect_pic);
		TextView durattonText = (TextView) convertView.findViewById(R.id.text_collect_time);
		TextView createDateText = (TextView) convertView.findViewById(R.id.text_collect_date);
		TextView videoNameText = (TextView) convertView.findViewById(R.id.text_collect_videoname);
		CheckBox Selectedcb = (CheckBox)convertView.findViewById(R.id.cb_collect_item);
		
		picText.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.dianyingtu));
		BitmapHelp.getBitmapUtils(mContext).display(picText,info.getPicUrl());
		durattonText.setText(info.getDuratton());
		createDateText.setText(info.getCreateTime());
		videoNameText.setText(info.getVideoName());
		
		// The listener is attached before setChecked below, so that call fires it and writes the
		// shown state back into the map. For a row that cannot be removed, this records false for
		// its position.
		Selectedcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});
		
		// Items that cannot be removed show no checkbox and are always stored as unchecked.
		if(!canRemove){
			Selectedcb.setVisibility(View.GONE);
			Selectedcb.setChecked(false);
		}else{
			Selectedcb.setVisibility(View.VISIBLE);
			// A position seen for the first time defaults to unchecked, which also keeps the
			// unboxing in setChecked from meeting a null.
			if(isCheckMap.get(position)==null){
				isCheckMap.put(position, false);
			}
			Selectedcb.setChecked(isCheckMap.get(position));
			
			
			// The holder is attached only to removable rows; the child views are still looked up
			// again on every call.
			ViewHolder holder=new ViewHolder();
			holder.videoPic=picText;
			holder.durattonText=durattonText;
			holder.createDateText=createDateText;
			holder.videoNameText=videoNameText;
			holder.checkBox=Selectedcb;
			convertView.setTag(holder);
		}
		return convertView;
	}
	
	public Map<Integer, Boolean> getCheckMap(){
		return isCheckMap;
	}

}

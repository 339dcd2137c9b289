/*
 * Binds uploader entries to new_cribe_item rows with avatar, name, creation time, video name and
 * picture, reusing each row's views through a tagged holder. Each bind gives the avatar a fresh
 * click listener. That listener opens CriberDetailActivity with the uploader's userName and
 * userId, or shows a toast when the name is null or empty. It reads the group at click time, so it
 * acts on the list as it is then.
 */
package com.lorlenor.xzb.activity.cribe.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.cribe.bean.cribeItemBean;
import com.lorlenor.xzb.config.Configuration;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.views.CircleArcs;
import com.lorlenor.xzb.views.ToastCustom;

public class newCribeAdapter extends BaseAda<cribeItemBean>{
	
	private cribeItemBean itemData;//item数据类
	public newCribeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoListHolder holder;
		if(convertView==null){
			holder=new VideoListHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.new_cribe_item, null);
			holder.new_cribe_commentFace=(CircleArcs) convertView.findViewById(R.id.new_cribe_commentFace);
			holder.new_cribe_name=(TextView) convertView.findViewById(R.id.new_cribe_name);
			holder.new_cribe_time=(TextView) convertView.findViewById(R.id.new_cribe_time);
			holder.new_cribe_disc=(TextView) convertView.findViewById(R.id.new_cribe_disc);
			holder.new_cribe_img=(ImageView) convertView.findViewById(R.id.new_cribe_img);
			convertView.setTag(holder);
		}else{
			holder=(VideoListHolder) convertView.getTag();
		}
		// itemData is a shared field that later getView calls overwrite. For that reason the
		// listener below reads the group through the captured position instead of using itemData.
		itemData=getGroup().get(position);
		if(itemData!=null)
		{
			BitmapHelp.getBitmapUtils(mContext).display(holder.new_cribe_commentFace, itemData.getPic());
			holder.new_cribe_name.setText(itemData.getUserName()+"");
			holder.new_cribe_time.setText(itemData.getCreateTime()+"");
			holder.new_cribe_disc.setText(itemData.getVideoName()+"");
			BitmapHelp.getBitmapUtils(convertView.getContext()).display(holder.new_cribe_img, itemData.getPicUrlx());
			//头像点击监听，跳转到上传者详情
			holder.new_cribe_commentFace.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is set before the name check, so it becomes true even when only the
					// toast is shown.
					Configuration.IS_FLSG=true;
					String name=getGroup().get(position).getUserName();
					// Null and empty names both take the toast branch; any other name starts the
					// detail screen.
					if((name!=null)&&(!name.equals(""))){
						Intent intent=new Intent(v.getContext(), CriberDetailActivity.class);
						intent.putExtra("userName", getGroup().get(position).getUserName());
						intent.putExtra("userId", getGroup().get(position).getUserId());
						v.getContext().startActivity(intent);
					}else{
						ToastCustom.ShowToastString(v.getContext(), "无法查询上传者消息");
					}
				}
			});
			
		}
		
		return convertView;
	}
	private class VideoListHolder
	{
		CircleArcs new_cribe_commentFace;//创建人头像
		TextView new_cribe_name;//创建人名字
		TextView new_cribe_time;//创建时间
		TextView new_cribe_disc;//创建描述
		ImageView new_cribe_img;//创建图片
	}
}

/*
 * Unrelated static helpers. They stretch a ListView to the summed height of its items, format byte
 * counts as B, K, M or G by whole 1024 steps, and delete or size files and folders recursively.
 * They also gather cache directories into a fixed three-slot array and collect the map keys
 * flagged true.
 */
package com.lorlenor.xzb.utils.download.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Utils {
	/**  
		* 方法描述：根据ListView的所有子项的高度设置ListView的高度  
		* @param listView 需要计算高度的ListView  
		*/    
		public static void setListViewHeightBasedOnChildren(ListView listView) {    
		// 获取ListView对应的Adapter    
		ListAdapter listAdapter = listView.getAdapter();     
		if (listAdapter == null) {    
		return;    
		}    
		    
		int totalHeight = 0;    
		// Each item view is built fresh with no recycled view and measured with unspecified size,
		// so its measured height is its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目    
		View listItem = listAdapter.getView(i, null, listView);    
		listItem.measure(0, 0); // 计算子项View 的宽高  
		totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度    
		}    
		    
		ViewGroup.LayoutParams params = listView.getLayoutParams();    
		// Dividers sit only between items, hence count minus one. For example, three 50 px items
		// with 2 px dividers give 150 + 4 = 154.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));    
		// listView.getDividerHeight()获取子项间分隔符占用的高度    
		// params.height最后得到整个ListView完整显示需要的高度    
		listView.setLayoutParams(params);    
		}
		/**
		 * 文件大小
		 * @return
		 */		
		public static String getFormatSizeLong(Long lonSize){		
			// Each step uses integer division, so fractions are dropped. For example, 1,536,000
			// bytes gives 1500 KB, then 1 MB, so the result is "1M".
			long kbsize = lonSize/1024;
			  String resultBuffer="";
			  if(kbsize<1){
			   resultBuffer=lonSize + "B";
			  }else{
			   long mbsize = kbsize/1024;
			   if(mbsize<1){
			    resultBuffer=kbsize+"K";			 
			   }else{
			    long gbsize = mbsize/1024;
			    if(gbsize<1){
			     resultBuffer=mbsize+"M";			   
			    }else{			   
			    	resultBuffer=gbsize+"G";
			    }
			   }
			  }
			 
			  return resultBuffer;
			}
			
		public static String getFormatSizeBigDecimal(BigDecimal bigsize){
				// longValue drops any fraction, and setScale(2) on a whole number only adds ".00",
				// so 1500 KB gives "1.00M". Values under 1024 bytes print the BigDecimal as given,
				// such as "500B".
				long kbsize = bigsize.longValue()/1024; 
				BigDecimal bigDecimal;
				 String plainString = "";
					 if(kbsize<1){
						 return plainString = bigsize.toString()+"B";
					 }else{
						 long mbsize = kbsize/1024;
						 if(mbsize<1){ 
							bigDecimal = new BigDecimal(Long.toString(kbsize));	
							 plainString = bigDecimal.setScale(2).toPlainString()+"K";
						 }else{
							 long gbsize = mbsize/1024;
							 if(gbsize<1){
								 bigDecimal = new BigDecimal(Long.toString(mbsize));
								 plainString = bigDecimal.setScale(2).toPlainString()+"M";			
							 }else{
								 bigDecimal = new BigDecimal(Long.toString(gbsize));
								 plainString = bigDecimal.setScale(2).toPlainString()+"G";
							 }							 					
						 }				 
					 }
			return  plainString;
					 
		}
		
		/**
		* 删除文件或目录(连同其中的文件)
		* @param str 被删除文件或目录的路径
		*/
		public static void deleteFiles(String str) {
			File file = new File(str);
			// A path that is not a directory is deleted directly.
			if (!file.isDirectory()) {
			file.delete();
			} else if (file.isDirectory()) {
			String[] filelist = file.list();
			for (int i = 0; i < filelist.length; i++) {
			File delfile = new File(str + "/" + filelist[i]);
			if (!delfile.isDirectory()) {
			delfile.delete();
			} else if (delfile.isDirectory()) {
			deleteFiles(str + "/" + filelist[i]);
			}
			}
			// The directory itself is deleted last because its children have to be removed before
			// it can be deleted.
			file.delete();
			} 
		}
		
		// 取得文件大小
		public static long getFileSize(File f) throws IOException {
			  long size = 0;
			  // Recursively adds the lengths of all files under a directory. For a plain file it
			  // returns that file's length.
			  if (f.isDirectory()) {
			   for (File flist : f.listFiles()) {
			    size += getFileSize(flist);
			   }
			  } else {
			   size += f.length();
			  }
			  return size;
			 }
		
		// 取得文件数组大小
		public static long getFileSize(File[] f) throws IOException {
			  long size = 0;
			  for (int i=0;i < f.length;i++){
				  if (f[i].isDirectory()){
					  // Directories in the array are expanded one level and each child goes
					  // through the recursive overload, so the total matches summing getFileSize
					  // over the array.
					  for (File flist : f[i].listFiles()) {
						    size += getFileSize(flist);
						   }
				  }else {
					  size += f[i].length();
				}
			  }
			  return size;
		}
		
		
		
		
		/**
		  * 获取SD卡或者外部存储器目录
		  * @return
		  */ 
		 
		public static File[] getCacheDir(Context c) {
		   // The array always has three slots, but some may be null. Without an external cache
		   // dir, slot 0 takes the external files dir and slot 2 stays empty. With a cache dir but
		   // no files dir, slots 1 and 2 stay empty. Callers must check each slot for null.
		   File[] dirs = new File[3];
		    File file1 = c.getExternalCacheDir();
		    File file2 = c.getExternalFilesDir(null);
		    File file3 = c.getFilesDir();
		     //存在sdcard，直接存这
		    if (file1 != null ) {
		    	dirs[0] = file1; 
			     if (file2 != null) {
					dirs[1] = file2;
					dirs[2] = file3;
				}
		    }else {
			     //不存在sdcard ,存外部存储目录和手机内部存储目录
			     dirs[0] = file2; 
			     dirs[1] = file3;
		}
		   return dirs;
		}


	public static ArrayList<Integer> getPositons(HashMap<Integer, Boolean> map) {
		ArrayList<Integer>positonsArrayList = new ArrayList<Integer>();
		Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
		Integer key;
		for (Iterator<Map.Entry<Integer, Boolean>> it=set.iterator();it.hasNext();) {
			Map.Entry<Integer, Boolean> entry = it.next();
			// Values must be non-null, since equals is called on each one. The keys come back in
			// the HashMap's iteration order.
			if (entry.getValue().equals(true)) {
				
				key = entry.getKey();
				positonsArrayList.add(key);
			}
		}
		return positonsArrayList;	
	}
	
		
}

/*
 * Models the list of the user's uploaded videos: a total count kept as text, and one ResultList
 * per video. ResultList mixes server fields with local ones (path, typeOneId, canRemove), so
 * uploads still on the device can appear in the same list. approveStatus and canRemove are the
 * only fields that change after construction.
 */
package com.lorlenor.xzb.activity.record.bean;

import java.util.List;

/**
 * 我的上传视频列表 (getMyVideoInfo)
 */
public class VedioBean {

	/**
	 * A string, not a number; parse it before comparing it with the list size.
	 */
	private String totalSize; //总条数
	private List<ResultList> resultList;

	public String getTotalSize() {
		return totalSize;
	}

	public List<ResultList> getResultList() {
		return resultList;
	}

	public static class ResultList {
		private String approveStatus; //0转码中 1审核中 2转码失败 3审核通过 4审核不通过 5下架; 10/100/200/300 本地上传状态
		private String videoId;
		private String videoSonId;
		private String videoName;
		private String picUrl;
		private String createTime;
		private String videoTimes; //点播次数
		private String path; //本地文件
		private String typeOneId; //本地上传的分类
		private boolean canRemove;

		/**
		 * The nine arguments follow the field order; canRemove is not among them, so it starts
		 * false.
		 */
		public ResultList(String approveStatus, String videoId, String videoSonId, String videoName, String picUrl,
				String createTime, String videoTimes, String path, String typeOneId) {
			this.approveStatus = approveStatus;
			this.videoId = videoId;
			this.videoSonId = videoSonId;
			this.videoName = videoName;
			this.picUrl = picUrl;
			this.createTime = createTime;
			this.videoTimes = videoTimes;
			this.path = path;
			this.typeOneId = typeOneId;
		}

		public String getApproveStatus() {
			return approveStatus;
		}

		public void setApproveStatus(String approveStatus) {
			this.approveStatus = approveStatus;
		}

		public String getVideoId() {
			return videoId;
		}

		public String getVideoSonId() {
			return videoSonId;
		}

		public String getVideoName() {
			return videoName;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getVideoTimes() {
			return videoTimes;
		}

		public String getPath() {
			return path;
		}

		public String getTypeOneId() {
			return typeOneId;
		}

		public boolean isCanRemove() {
			return canRemove;
		}

		public void setCanRemove(boolean canRemove) {
			this.canRemove = canRemove;
		}
	}
}

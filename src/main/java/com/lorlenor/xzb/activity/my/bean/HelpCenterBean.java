/*
 * Holds one help-center question and its answer, plus record fields, and can be flattened into an
 * Android Parcel to pass between components. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. The expand
 * flag lives only in memory and is not part of the parcel, so a rebuilt copy starts with it false.
 */
package com.lorlenor.xzb.activity.my.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpCenterBean implements Parcelable{

	private int _id;
	private String helpId;
	private String helpMatter;
	private String helpAnswer;
	private String createTime;
	private String createUser;
	private  String updateTime;
	private String updateUser;
	private String helpStatus;
	private String pcOrApp;
	private int helpOrderNum;
	/** Whether the list shows this entry's answer. */
	private boolean expand;
	
	
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int getHelpOrderNum() {
		return helpOrderNum;
	}
	public void setHelpOrderNum(int helpOrderNum) {
		this.helpOrderNum = helpOrderNum;
	}
	public String getHelpId() {
		return helpId;
	}
	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}
	public String getHelpMatter() {
		return helpMatter;
	}
	public void setHelpMatter(String helpMatter) {
		this.helpMatter = helpMatter;
	}
	public String getHelpAnswer() {
		return helpAnswer;
	}
	public void setHelpAnswer(String helpAnswer) {
		this.helpAnswer = helpAnswer;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getUpdateUser() {
		return updateUser;
	}
	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
	public String getHelpStatus() {
		return helpStatus;
	}
	public void setHelpStatus(String helpStatus) {
		this.helpStatus = helpStatus;
	}
	public String getPcOrApp() {
		return pcOrApp;
	}
	public void setPcOrApp(String pcOrApp) {
		this.pcOrApp = pcOrApp;
	}
	public boolean isExpand() {
		return expand;
	}
	public void setExpand(boolean expand) {
		this.expand = expand;
	}
	





	/**
	 * Returns the same static CREATOR instance that Android looks up by field name.
	 */
	public static Parcelable.Creator<HelpCenterBean> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no special objects such as file descriptors.
		return 0;
	}

	/**
	 * The write order here is the contract with the Parcel constructor below: adding, removing or
	 * reordering a field on one side only shifts every later read onto the wrong value.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(_id);
		out.writeString(helpId);
		out.writeString(helpMatter);
		out.writeString(helpAnswer);
		out.writeString(createTime);
		out.writeString(createUser);
		out.writeString(updateTime);
		out.writeString(updateUser);
		out.writeString(helpStatus);
		out.writeString(pcOrApp);
		// expand is deliberately absent from the write list, so it must also stay absent from the
		// reads.
		out.writeInt(helpOrderNum);

	}

	/**
	 * Android finds this by its exact name and type when unparceling; createFromParcel delegates
	 * to the Parcel constructor, and newArray only allocates an empty array of the requested size.
	 */
	public static final Parcelable.Creator<HelpCenterBean> CREATOR
			= new Parcelable.Creator<HelpCenterBean>() {
		public HelpCenterBean createFromParcel(Parcel in) {
			return new HelpCenterBean(in);
		}

		public HelpCenterBean[] newArray(int size) {
			return new HelpCenterBean[size];
		}
	};

	/**
	 * Reads in exactly the order writeToParcel wrote: int, nine strings, then the final int.
	 */
	public HelpCenterBean(Parcel in) {
		_id = in.readInt();
		helpId = in.readString();
		helpMatter = in.readString();
		helpAnswer = in.readString();
		createTime = in.readString();
		createUser = in.readString();
		updateTime = in.readString();
		updateUser = in.readString();
		helpStatus = in.readString();
		pcOrApp = in.readString();
		helpOrderNum = in.readInt();

	}

}

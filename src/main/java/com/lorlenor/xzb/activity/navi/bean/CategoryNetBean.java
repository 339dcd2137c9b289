/*
 * Holds a top-level category's id, name and picture as a serializable value, so it can travel in
 * an intent extra. The no-argument constructor leaves all three null, and because there are no
 * setters the three-argument constructor is the only shown way to fill them.
 */
package com.lorlenor.xzb.activity.navi.bean;

import java.io.Serializable;

/**
 * A top-level category (type one), passed between screens as the "category" extra.
 */
public class CategoryNetBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String picUrl;
	private String typeOneId;
	private String typeOneName;

	public CategoryNetBean() {
	}

	public CategoryNetBean(String picUrl, String typeOneId, String typeOneName) {
		this.picUrl = picUrl;
		this.typeOneId = typeOneId;
		this.typeOneName = typeOneName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getTypeOneId() {
		return typeOneId;
	}

	public String getTypeOneName() {
		return typeOneName;
	}
}

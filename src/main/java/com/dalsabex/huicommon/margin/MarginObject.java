/*
 * Serializable holder for one margin value, which starts from MarginDefaults.defaultMargin at
 * construction and can then be changed per instance.
 */
package com.dalsabex.huicommon.margin;

import java.io.Serializable;

/**
 * Margin 间距
 */
public class MarginObject implements Serializable{
	/**
	 * 间距对象
	 */
	private static final long serialVersionUID = 3l;
	private float margin = MarginDefaults.defaultMargin;
	/**
	 * margin 统一间距
	 */
	public float getMargin() {
		return margin;
	}
	public void setMargin(float margin) {
		this.margin = margin;
	}

}

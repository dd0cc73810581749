/*
 * Holds eight float font sizes as a serializable bean, ordered from the largest title down to tip
 * text. Each field copies its FontSizes static value when an instance is created, so later changes
 * to FontSizes affect only objects built afterwards. Each setter then overrides one size for this
 * instance alone.
 */
package com.dalsabex.huicommon.font;

import java.io.Serializable;

public class FontObject implements Serializable {

	/**
	 * 字体对象
	 */
	private static final long serialVersionUID = 2l;
	/**
	 * The default is read from FontSizes at construction (34 unless that static was reassigned),
	 * and no setter range-checks its value, so zero or negative sizes are stored as given.
	 */
	private float largeTitle = FontSizes.largeTitleSize;
	private float middleTitle = FontSizes.middleTitleSize;
	/**
	 * snallTitle starts from smallTitleSize (22 by default), and its getter and setter keep the
	 * same spelling, so bean tools see the property as snallTitle.
	 */
	private float snallTitle = FontSizes.smallTitleSize;
	private float importInfoTitle = FontSizes.importInfoTitleSize;
	private float majorTextTitle = FontSizes.majorTextTitleSize;
	private float minorTextTitle = FontSizes.minorTextTitleSize;
	private float helpTextTitle = FontSizes.helpTextTitleSize;
	private float tipInfoTitle = FontSizes.tipInfoTitleSize;

	public float getLargeTitle() {
		return largeTitle;
	}

	public void setLargeTitle(float largeTitle) {
		this.largeTitle = largeTitle;
	}

	public float getMiddleTitle() {
		return middleTitle;
	}

	public void setMiddleTitle(float middleTitle) {
		this.middleTitle = middleTitle;
	}

	public float getSnallTitle() {
		return snallTitle;
	}

	public void setSnallTitle(float snallTitle) {
		this.snallTitle = snallTitle;
	}

	public float getImportInfoTitle() {
		return importInfoTitle;
	}

	public void setImportInfoTitle(float importInfoTitle) {
		this.importInfoTitle = importInfoTitle;
	}

	public float getMajorTextTitle() {
		return majorTextTitle;
	}

	public void setMajorTextTitle(float majorTextTitle) {
		this.majorTextTitle = majorTextTitle;
	}

	public float getMinorTextTitle() {
		return minorTextTitle;
	}

	public void setMinorTextTitle(float minorTextTitle) {
		this.minorTextTitle = minorTextTitle;
	}

	public float getHelpTextTitle() {
		return helpTextTitle;
	}

	public void setHelpTextTitle(float helpTextTitle) {
		this.helpTextTitle = helpTextTitle;
	}

	public float getTipInfoTitle() {
		return tipInfoTitle;
	}

	public void setTipInfoTitle(float tipInfoTitle) {
		this.tipInfoTitle = tipInfoTitle;
	}

}

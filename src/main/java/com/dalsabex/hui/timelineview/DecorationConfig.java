/*
 * Serializable settings for the timeline decoration, each with a default: style type, left and top
 * item spacing, dot radius, and three colors. Past and future colors cover entries up to and after
 * the divide position, and a third color is for the time text. DividerItemDecoration passes the
 * color strings to Color.parseColor, so they must be in a form that method accepts, such as
 * "#RRGGBB" or "#AARRGGBB".
 */
package com.dalsabex.hui.timelineview;

import java.io.Serializable;

public class DecorationConfig implements Serializable {
    /**
     * 0-事件类型
     * 1-节点类型
     */
    private int styleType;
    /**
     * item Left space
     */
    private int itemViewLeftinterval = 200;
    /**
     * item Top space
     */
    private int itemViewTopinterval = 50;
    /**
     * dot radius
     */
    private int circleRadius = 10;
    /**
     * previous item color
     */
    private String pastColor = "#E62428";
    /**
     * future item color
     */
    private String futureColor = "#33000000";
     /**
     * date time color
     */
    private String timeColor = "#66000000";
    /**
     * the default value is 1,Splitting color from this position
     */
    private int dividePosition = 1;

    public String getTimeColor() {
        return timeColor;
    }

    public void setTimeColor(String timeColor) {
        this.timeColor = timeColor;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getItemViewLeftinterval() {
        return itemViewLeftinterval;
    }

    public void setItemViewLeftinterval(int itemViewLeftinterval) {
        this.itemViewLeftinterval = itemViewLeftinterval;
    }

    /**
     * DividerItemDecoration uses this value as the top offset for every item except the first,
     * which gets a fixed 16 dp.
     */
    public int getItemViewTopinterval() {
        return itemViewTopinterval;
    }

    public void setItemViewTopinterval(int itemViewTopinterval) {
        this.itemViewTopinterval = itemViewTopinterval;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public String getPastColor() {
        return pastColor;
    }

    public void setPastColor(String pastColor) {
        this.pastColor = pastColor;
    }

    public String getFutureColor() {
        return futureColor;
    }

    public void setFutureColor(String futureColor) {
        this.futureColor = futureColor;
    }

    /**
     * Entries with an index up to and including this value get past-colored dots. With the default
     * of 1, entries 0 and 1 are past and entry 2 onward is future.
     */
    public int getDividePosition() {
        return dividePosition;
    }

    public void setDividePosition(int dividePosition) {
        this.dividePosition = dividePosition;
    }
}

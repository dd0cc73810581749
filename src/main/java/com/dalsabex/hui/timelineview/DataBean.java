/*
 * Serializable holder that pairs the list of timeline entries with the DecorationConfig
 * controlling how they are drawn. MyAdapter and DividerItemDecoration both read it and index the
 * entries by adapter position.
 */
package com.dalsabex.hui.timelineview;

import java.io.Serializable;
import java.util.ArrayList;

public class DataBean implements Serializable {
    private ArrayList<TimeLineDataBean> TimeLineDataBeans;
    private DecorationConfig decorationConfig;

    public ArrayList<TimeLineDataBean> getTimeLineDataBeans() {
        return TimeLineDataBeans;
    }

    public void setTimeLineDataBeans(ArrayList<TimeLineDataBean> timeLineDataBeans) {
        TimeLineDataBeans = timeLineDataBeans;
    }

    public DecorationConfig getDecorationConfig() {
        return decorationConfig;
    }

    public void setDecorationConfig(DecorationConfig decorationConfig) {
        this.decorationConfig = decorationConfig;
    }
}

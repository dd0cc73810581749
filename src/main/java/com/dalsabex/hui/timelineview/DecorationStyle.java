package com.dalsabex.hui.timelineview;

/**
 * The two looks of the timeline, the values of DecorationConfig's styleType.
 */
public class DecorationStyle {
    /** 0: events, with their date beside each node */
    public static final int STYLE_DATE = 0;
    /** 1: plain nodes */
    public static final int STYLE_DOT = 1;
}

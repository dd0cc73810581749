package com.dalsabex.hui.timelineview;

import java.io.Serializable;

/**
 * One timeline entry: its text, its time, and an optional icon drawn at its node (0: a dot).
 */
public class TimeLineDataBean implements Serializable {
    private String description;
    /**
     * time is kept as display text; nothing here parses or formats it.
     */
    private String time;
    /**
     * Left at 0 unless set, so an entry draws as a dot by default.
     */
    private int image;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}

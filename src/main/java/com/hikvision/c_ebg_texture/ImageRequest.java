/*
 * Holds one render request read from a method call, plus canceled and released flags. The main
 * thread sets these flags, and the load callback reads them on other threads; they are volatile so
 * each write is seen. Identity rests on id alone, so equals and hashCode ignore url, size and
 * flags.
 */
package com.hikvision.c_ebg_texture;

import io.flutter.plugin.common.MethodCall;

public class ImageRequest {
    private String url;
    private int width;
    private int height;
    private int id;
    private volatile boolean canceled;
    private volatile boolean released;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public synchronized void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isReleased() {
        return released;
    }

    public synchronized void setReleased(boolean released) {
        this.released = released;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageRequest request = (ImageRequest) o;
        return id == request.id;
    }

    @Override
    public String toString() {
        return "Request{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", id=" + id +
                ", isCanceled=" + canceled +
                '}';
    }

    @Override
    public int hashCode() {
        return id;
    }

    public static ImageRequest fromMethodCall(MethodCall call) {
        ImageRequest request = new ImageRequest();
        // requestId is unboxed, so a missing one throws. width and height must arrive as doubles
        // and are truncated, so 120.7 becomes 120.
        request.id = (int) call.argument("requestId");
        request.url = call.argument("url");
        request.width = ((Double) call.argument("width")).intValue();
        request.height = ((Double) call.argument("height")).intValue();
        return request;
    }
}

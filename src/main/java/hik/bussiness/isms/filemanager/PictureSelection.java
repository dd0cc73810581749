/*
 * Mutable pair of a local picture and an int position, with no checks on either value; the
 * position is whatever the caller sets.
 */
package hik.bussiness.isms.filemanager;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;

public class PictureSelection {

    private int position;
    private LocalPicture picture;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public LocalPicture getPicture() {
        return picture;
    }

    public void setPicture(LocalPicture picture) {
        this.picture = picture;
    }
}

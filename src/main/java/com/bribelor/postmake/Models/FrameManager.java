/*
 * Holds one frame's state: its image Uri, file path, the ImageView that shows it, a selected flag,
 * a filter id and an opacity. FrameAdapter reads the path for thumbnails and the flag for the
 * selection overlay, and hands the ImageView to removal callbacks.
 */
package com.bribelor.postmake.Models;

import android.net.Uri;
import android.widget.ImageView;

public class FrameManager {
    private Uri imagePath;
    /**
     * There is no setter, so the path set at construction is the one used for every thumbnail
     * load.
     */
    private String realPath;
    private ImageView imageView;
    /**
     * New frames start out selected. A caller adding one to a list must clear the others' flags,
     * or several items will show the overlay.
     */
    private boolean isSelected = true;
    private int filterId;
    private int opacity;

    public FrameManager(Uri imagePath, ImageView imageView, String realPath, int filterId, int opacity) {
        this.imagePath = imagePath;
        this.imageView = imageView;
        this.realPath = realPath;
        this.filterId = filterId;
        this.opacity = opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    public Uri getImagePath() {
        return imagePath;
    }

    public String getRealPath() {
        return realPath;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImagePath(Uri imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }
}

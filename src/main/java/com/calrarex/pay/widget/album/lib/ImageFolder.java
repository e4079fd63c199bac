package com.calrarex.pay.widget.album.lib;

import java.io.File;

/**
 * A folder of local images: its path, first image (the cover) and image count.
 */
public class ImageFolder {
    private String dir;
    private String firstImagePath;
    private int count;

    public ImageFolder(String dir, String firstImagePath, int count) {
        this.dir = dir;
        this.firstImagePath = firstImagePath;
        this.count = count;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    /** The folder's own name, the last part of its path. */
    public String getName() {
        return new File(dir).getName();
    }

    public int getCount() {
        return count;
    }
}

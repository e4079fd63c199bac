/*
 * Holds a gift as a whole, with its own icon and name, plus the list of items it contains, each
 * with an image and a name. Both classes have getters only.
 */
package com.calrarex.pay.pa.bean;

import java.util.List;

/**
 * Gift offered for finishing the real-name check.
 */
public class GifitInfo {
    private String icon;
    private String name;
    private List<GiftItem> list;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public List<GiftItem> getList() {
        return list;
    }

    /**
     * One entry in the gift's list. Its fields mirror the outer icon and name for a single item.
     */
    public static class GiftItem {
        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }
}

package com.calrarex.pay.adapter;

/**
 * A bank shown in the card pay grid.
 */
public class UnionItem {
    private int resourceId;
    private String name;

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public UnionItem(int resourceId, String name) {
        this.resourceId = resourceId;
        this.name = name;
    }
}

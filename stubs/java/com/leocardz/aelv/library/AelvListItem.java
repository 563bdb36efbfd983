/* Replacement for the aelv library's AelvListItem, written for this app: a row's heights, open state and holder. */
package com.leocardz.aelv.library;

public class AelvListItem {

    private int collapsedHeight;
    private int expandedHeight;
    private int currentHeight;
    private boolean open;
    private AelvListViewHolder holder;

    public void setUp(int collapsedHeight, int expandedHeight, boolean isOpen) {
        this.collapsedHeight = collapsedHeight;
        this.expandedHeight = expandedHeight;
        this.open = isOpen;
        this.currentHeight = isOpen ? expandedHeight : collapsedHeight;
    }

    public int getCollapsedHeight() {
        return collapsedHeight;
    }

    public int getExpandedHeight() {
        return expandedHeight;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    public void setCurrentHeight(int currentHeight) {
        this.currentHeight = currentHeight;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public AelvListViewHolder getHolder() {
        return holder;
    }

    public void setHolder(AelvListViewHolder holder) {
        this.holder = holder;
    }
}

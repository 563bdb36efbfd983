/* Replacement for the aelv library's AelvListViewHolder, written for this app: holds the row's wrap view. */
package com.leocardz.aelv.library;

import android.view.View;

public class AelvListViewHolder {

    private View viewWrap;

    public View getViewWrap() {
        return viewWrap;
    }

    public void setViewWrap(View viewWrap) {
        this.viewWrap = viewWrap;
    }
}

/* Replacement for the aelv library's AelvCustomAction, written for this app: called when a row's animation ends. */
package com.leocardz.aelv.library;

public interface AelvCustomAction {

    void onEndAnimation(int position);
}

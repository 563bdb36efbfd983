/* Replacement for the aelv library's Aelv, written for this app: animates a ListView row's wrap between its
   collapsed and expanded heights, optionally closing the row that was open. */
package com.leocardz.aelv.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class Aelv {

    private final boolean closeOthers;
    private final int duration;
    private final ArrayList<? extends AelvListItem> items;
    private final ListView listView;
    private final ArrayAdapter<?> adapter;
    private final AelvCustomAction action;

    public Aelv(boolean closeOthers, int duration, ArrayList<? extends AelvListItem> items, ListView listView,
            ArrayAdapter<?> adapter, AelvCustomAction action) {
        this.closeOthers = closeOthers;
        this.duration = duration;
        this.items = items;
        this.listView = listView;
        this.adapter = adapter;
        this.action = action;
    }

    public void toggle(View view, int position) {
        AelvListItem item = items.get(position);
        if (closeOthers && !item.isOpen()) {
            for (int i = 0; i < items.size(); i++) {
                AelvListItem other = items.get(i);
                if (i != position && other.isOpen()) {
                    other.setOpen(false);
                    // A holder is only trusted while its row is on screen; off-screen rows may be recycled.
                    boolean visible = i >= listView.getFirstVisiblePosition() && i <= listView.getLastVisiblePosition();
                    animate(other, visible ? wrapOf(other) : null, other.getCollapsedHeight(), -1);
                }
            }
        }
        item.setOpen(!item.isOpen());
        View wrap = wrapOf(item);
        animate(item, wrap != null ? wrap : view, item.isOpen() ? item.getExpandedHeight() : item.getCollapsedHeight(),
                position);
    }

    private static View wrapOf(AelvListItem item) {
        return item.getHolder() != null ? item.getHolder().getViewWrap() : null;
    }

    private void animate(final AelvListItem item, final View wrap, final int target, final int position) {
        if (wrap == null) {
            item.setCurrentHeight(target);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(item.getCurrentHeight(), target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(item, wrap, (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setHeight(item, wrap, target);
                if (position >= 0) {
                    if (action != null) {
                        action.onEndAnimation(position);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        animator.start();
    }

    private static void setHeight(AelvListItem item, View wrap, int height) {
        item.setCurrentHeight(height);
        ViewGroup.LayoutParams params = wrap.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        wrap.setLayoutParams(params);
        wrap.requestLayout();
    }
}

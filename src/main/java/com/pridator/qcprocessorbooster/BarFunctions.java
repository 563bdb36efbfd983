/*
 * Builds and animates the bars of a bar graph that shows a mode's percentage gains. initBar makes
 * three colored bars named from the speed, battery and stability strings, each starting at value 1
 * with the text +0%. animateBars looks up the int array for a mode and animates the bars toward
 * its values, or toward 0.
 */
package com.pridator.qcprocessorbooster;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;

import java.util.ArrayList;

public class BarFunctions {

    public static void animateBars(int value, int duration, BarGraph barGraph, Context context, boolean wipePercents) {
        if (barGraph == null || context == null) {
            return;
        }

        // value indexes mode_percents, whose entries refer to int arrays. If that reference is
        // missing (id 0), the method returns without animating.
        TypedArray ta = context.getResources().obtainTypedArray(R.array.mode_percents);
        int resID = ta.getResourceId(value, 0);
        int[] values = null;
        if (resID > 0) {
            values = context.getResources().getIntArray(resID);
        }
        ta.recycle();
        if (values == null) {
            return;
        }

        int i = 0;
        // Goals are taken from values in bar order starting at index 0, so the array needs at
        // least as many entries as there are bars. A bar reached when i is 3 goes to 100 without
        // moving i. With initBar's three bars i only takes 0, 1 and 2, so that branch is not
        // reached.
        for (Bar b : barGraph.getBars()) {
            if (i == 3) {
                b.setGoalValue(100);
            } else {
                // Even when wiping to 0, the mode's array still has to resolve, or the method
                // returns earlier.
                if (wipePercents) {
                    b.setGoalValue(0);
                } else {
                    b.setGoalValue(values[i]);
                }
                b.setValueSuffix("%");
                b.setValuePrefix("+");
                i++;
            }
        }

        barGraph.setDuration(duration);
        barGraph.setInterpolator(new AccelerateDecelerateInterpolator());
        barGraph.animateToGoalValues();
    }

    public static ArrayList<Bar> initBar(Context context) {
        Resources res = context.getResources();
        ArrayList<Bar> points = new ArrayList<>();

        Bar barFreq = new Bar();
        barFreq.setColor(res.getColor(R.color.light_blue));
        barFreq.setName(context.getResources().getString(R.string.speed));
        // Each bar starts at value 1 with the text +0% until animateBars sets its goal.
        barFreq.setValue(1);
        barFreq.setValueString("+0%");
        points.add(barFreq);

        Bar batteryBar = new Bar();
        batteryBar.setColor(res.getColor(R.color.green_light));
        batteryBar.setName(context.getResources().getString(R.string.battery));
        batteryBar.setValue(1);
        batteryBar.setValueString("+0%");
        points.add(batteryBar);

        Bar bar = new Bar();
        bar.setColor(res.getColor(R.color.purple));
        bar.setValue(1);
        bar.setValueString("+0%");
        bar.setName(context.getResources().getString(R.string.stability));
        points.add(bar);


        return points;
    }

}

/*
 * Shows a rate-this-app prompt from the third call on, counted in the "dialogCount" preference.
 * The value 333 records that the user answered, and after that the prompt never shows again. Both
 * buttons store 333 and close the prompt, and the positive one also opens this app's store page.
 */
package com.pridator.qcprocessorbooster;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

public class Dialog {

    /**
     * Static so the button listeners can dismiss the dialog they belong to. Each call that shows
     * the prompt replaces it.
     */
    private static MaterialDialog mMaterialDialog;

    static void show(final Context context, final SharedPreferences sp) {
        int diaChoose = sp.getInt("dialogCount", 0);

        // Counts 0 and 1 only become 1 and 2. At 2 the count is no longer raised, so the prompt
        // appears on every later call until a button stores 333.
        if (diaChoose < 2) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("dialogCount", ++diaChoose);
            editor.commit();
            return;
        } else if (diaChoose == 333) {
            return;
        }

        mMaterialDialog = new MaterialDialog(context)
                .setTitle(context.getResources().getString(R.string.title))
                .setMessage(context.getResources().getString(R.string.text))
                .setPositiveButton(context.getResources().getString(R.string.yes_dia), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final String appPackageName = context.getPackageName();
                        try {
                            // The market: link needs an app that can handle it. If there is none,
                            // ActivityNotFoundException is thrown and the same page is opened over
                            // http instead.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("dialogCount", 333);
                        editor.commit();
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.no_dia), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("dialogCount", 333);
                        editor.commit();
                        mMaterialDialog.dismiss();
                    }
                });

        mMaterialDialog.show();
    }
}

/*
 * Confirms a profile: it shows a dialog titled with the drawer item at the given mode. Activate
 * starts MovieScreen with that mode and camefromMain set to false, and Cancel closes this
 * activity.
 */
package com.pridator.qcprocessorbooster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

public class TransparentActivity extends Activity {

    private String[] titles;
    private MaterialDialog mMaterialDialog;


    /**
     * position indexes navigation_drawer_items_array, so it must lie within that array.
     */
    private void showConfirmDialog(final Integer position) {

        titles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        mMaterialDialog = new MaterialDialog(this).setTitle(titles[position])
                .setMessage(getResources().getString(R.string.setting))
                .setPositiveButton(getResources().getString(R.string.activate),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClassName("com.pridator.qcprocessorbooster", "com.pridator.qcprocessorbooster.MovieScreen");
                                // Sent as a string because MovieScreen reads "mode" with getString
                                // and parses it.
                                intent.putExtra("mode", String.valueOf(position));
                                intent.putExtra("camefromMain",false);
                                // Starts MovieScreen in a new task and clears any existing task
                                // for it, so MovieScreen begins as the task's root.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                                mMaterialDialog.dismiss();

                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                // Only the cancel path calls finish here.
                                finish();
                            }
                        });
        mMaterialDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String mode = null;
        if (savedInstanceState == null) {

            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                mode = null;
            } else {
                mode = extras.getString("mode");
            }
        } else {
            mode = (String) savedInstanceState.getSerializable("mode");
        }

        // mode must be an integer string. A null or non-numeric value throws NumberFormatException
        // here, whereas MovieScreen falls back to MainActivity.pos.
        showConfirmDialog(Integer.parseInt(mode));


    }

    // Keeps the mode for a recreated activity, which reads it back in onCreate.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads from the launch intent, which is the same one a recreated activity receives, so
        // the saved mode matches the original one.
        outState.putSerializable("mode", getIntent().getStringExtra("mode"));
    }

}

/*
 * Builds the About screen in code, with no layout: one centred text view at size 18 showing the
 * app name and, on the next line, the version.
 */
package com.pridator.qcprocessorbooster;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Drawer row 11: the app's name and version.
 */
public class MainFragmentAbout extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView about = new TextView(getActivity());
        about.setGravity(Gravity.CENTER);
        about.setTextSize(18);
        // The version string resource is a format; MainScreenTest expects it to read "Version "
        // followed by BuildConfig.VERSION_NAME.
        about.setText(getString(R.string.app_name) + "\n" + getString(R.string.version, BuildConfig.VERSION_NAME));
        return about;
    }
}

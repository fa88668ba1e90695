/*
 * Shows, in an activity of its own, the fragment whose class name is the starting intent's action,
 * passing the intent's extras as its arguments.
 */
package com.Mironix.UnicornPhotoFilters.ui;

import android.os.Bundle;

import com.Mironix.UnicornPhotoFilters.R;
import com.Mironix.UnicornPhotoFilters.activity.BaseActivity;

/**
 * Hosts one screen in its own activity: the fragment named by the intent's action, with the
 * intent's extras as its arguments.
 */
public class SubActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        // On recreation the fragment manager restores the fragment itself, so adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(getIntent().getAction(), null, getIntent().getExtras());
        }
    }
}

/*
 * Shows a static about screen by inflating its layout and setting the toolbar title from the
 * shared base activity.
 */
package com.mivilia.training.modules.my.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;

public class AboutActivity extends ToolBarActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        tvTitle.setText(R.string.settings_about);
    }
}

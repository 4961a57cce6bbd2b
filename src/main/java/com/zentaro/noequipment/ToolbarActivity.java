/*
 * Base activity that inflates the subclass's layout and, when that layout has a toolbar, installs
 * it as the action bar and runs the toolbar hooks.
 */
package com.zentaro.noequipment;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.zentaro.noequipment.data.WorkoutPrefs;

public abstract class ToolbarActivity extends BaseActivity {
    Toolbar toolbar;

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set inside super.onCreate, so subclasses can look up their views
        // right after calling super.
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        // Layouts without R.id.toolbar skip the action bar setup and all three hooks.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            setupActionBar();
        }
    }

    public void setKeepScreenOn() {
        // Defaults to on when the preference was never stored; turning it off clears the flag
        // through the window attributes, which undoes an earlier addFlags.
        if (WorkoutPrefs.getBoolean2(this, "keep_screen_on", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕长亮
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().setAttributes(params);
        }
    }

    /** Runs the hook a subclass overrides under one of its names. */
    public void setupActionBar() {
        setupToolbar();
        initToolbar();
        configureActionBar();
    }

    /**
     * Empty by default; subclasses override whichever of these hooks they need.
     */
    public void setupToolbar() {
    }

    public void initToolbar() {
    }

    public void configureActionBar() {
    }
}

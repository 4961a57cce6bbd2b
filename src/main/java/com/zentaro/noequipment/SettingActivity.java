/*
 * Hosts SettingFragment under a fixed tag and registers itself in AppManager for as long as it is
 * alive. When opened with tag_from set to "tag_select_tts", it switches the TTS provider, starts
 * engine selection and speaks a test phrase once the engine reports it is ready. Results for
 * request code 2 go to TtsManager3. Both back and up start MainActivity and finish, and every
 * pause re-applies the stored language.
 */
package com.zentaro.noequipment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.zentaro.noequipment.data.VoiceTextProvider;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.frag.SettingFragment;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.AppManager;
import com.zentaro.noequipment.utils.FragmentUtils;
import com.zentaro.noequipment.utils.LanguageUtils;
import com.zj.lib.tts.TtsManager;
import com.zj.lib.tts.TtsManager3;

public class SettingActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set here and cleared in onDestroy, so code reading AppManager sees null once the
        // activity is gone.
        AppManager.getInstance().settingActivity = this;
        if (TextUtils.equals(getIntent().getStringExtra("tag_from"), "tag_select_tts")) {
            enableTts();
        }

        Fragment settingFrag = getSupportFragmentManager().findFragmentByTag("SettingFragment");
        SettingFragment fragment;
        // Reuses the fragment restored after recreation rather than stacking a new one.
        if (savedInstanceState != null && settingFrag != null) {
            fragment = (SettingFragment) settingFrag;
        } else {
            fragment = SettingFragment.newInstance();
        }
        FragmentUtils.replace(getSupportFragmentManager(), R.id.container, fragment, "SettingFragment");
    }

    @Override
    public void onResume() {
        if (adLayout != null) {
            // Any views in adLayout are removed before super.onResume runs.
            adLayout.removeAllViews();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        AppManager.getInstance().settingActivity = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go on to the fragments too (SettingFragment handles request code 3).
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            TtsManager3.getInstance(this).onCheckTtsResult(this, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens MainActivity and finishes instead of returning to the previous screen.
            // Super still receives the key event afterwards.
            returnToMain();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.setting));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnToMain();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void returnToMain() {
        // Started without flags, so this creates a new MainActivity instance in the current task.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void enableTts() {
        Analytics.logEvent(this, "Setting", "点击切换TTS引擎", "");
        AnalyticsTracker.getInstance().logMessage("Setting-点击切换TTS引擎");
        // The provider and language are set before the engine is selected, so the engine starts
        // with them.
        TtsManager.getInstance().setProvider(new VoiceTextProvider());
        TtsManager.getInstance().applyLanguage(getApplicationContext(), false);
        TtsManager3.getInstance(this).selectTtsEngine(this);
        // The callback clears itself after speaking, so the test phrase plays once per engine
        // switch.
        TtsManager3.getInstance(this).readyCallback = new TtsManager3.ReadyCallback() {
            @Override
            public void onReady() {
                TtsManager3.getInstance(SettingActivity.this).testTts(SettingActivity.this.getString(R.string.test_result_tip));
                TtsManager3.getInstance(SettingActivity.this).readyCallback = null;
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // The stored index is passed as is, -1 when none was saved.
        int languageIndex = WorkoutPrefs.getInt2(this, "langage_index", -1);
        LanguageUtils.setLanguage(this, languageIndex);
    }

    @Override
    public String getPageTitle() {
        return "设置界面";
    }
}

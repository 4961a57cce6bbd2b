/*
 * Hosts the reminder settings screen by placing a single ReminderFragment into the container.
 * onCreate reads whether the screen was opened from a notification and keeps that flag for the
 * activity's lifetime. When it is set, both the toolbar Up button and the Back key open
 * MainActivity before finishing, so the main screen appears when this one closes.
 */
package com.zentaro.noequipment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.zentaro.noequipment.MainActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.ToolbarActivity;
import com.zentaro.noequipment.frag.ReminderFragment;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.FragmentUtils;

/**
 * 运动提醒设置界面
 */
public class SettingReminderActivity extends ToolbarActivity {

  /**
   * Set once in onCreate from the from_notification extra; it stays false when the extra is
   * absent.
   */
  private boolean fromNotification = false;

  @Override
  public String getPageTitle() {
    return "运动提醒设置界面";
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_remind_time_setting;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent received = getIntent();
    fromNotification = received.getBooleanExtra("from_notification", false);

    // Only launches from a notification are counted in analytics.
    if (fromNotification) {
      Analytics.logEvent(this, "提醒", "提醒点击数");
    }

    String TAG_REMIND_FRAG = "ReminderFragment";
    Fragment mContent = getSupportFragmentManager().findFragmentByTag(TAG_REMIND_FRAG);
    // A fresh start creates a new fragment. After recreation, the fragment the manager restored
    // under the tag is reused, so its state is kept and no duplicate is added.
    ReminderFragment reminderFragment = (savedInstanceState == null || mContent == null)
            ? ReminderFragment.newInstance()
            : (ReminderFragment) mContent;
    FragmentUtils.replace(getSupportFragmentManager(), R.id.container, reminderFragment, TAG_REMIND_FRAG);
  }

  @Override
  public void setupActionBar() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.remind_time_setting));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    int itemId = item.getItemId();

    switch (itemId) {
      case android.R.id.home:
        // MainActivity is started before finish so that, after a notification launch, the main
        // screen is shown once this screen closes.
        if (fromNotification) {
          Intent main = new Intent(this, MainActivity.class);
          startActivity(main);
        }

        finish();

        return true;
      default:
        // Handle your other action bar items...
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back behaves the same as the Up button; other keys fall through to the default handling.
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (fromNotification) {

          Intent main = new Intent(this, MainActivity.class);
          startActivity(main);
        }

        finish();

        return true;
      default:
        return super.onKeyDown(keyCode, event);
    }
  }
}

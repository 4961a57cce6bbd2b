package com.zentaro.noequipment;

/**
 * The forum screen opened from the settings list (SettingFragment). The app names no forum page,
 * so it is a plain screen of the app; BaseActivity skips the ad layout for it.
 */
public class ForumActivity extends BaseActivity {
}

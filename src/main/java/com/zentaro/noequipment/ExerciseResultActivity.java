package com.zentaro.noequipment;

import android.content.Intent;
import android.os.Bundle;

import com.zentaro.noequipment.frag.ResultFragment;
import com.zentaro.noequipment.frag.ResultHeaderFragment;
import com.zentaro.noequipment.setting.SettingReminderActivity;
import com.zentaro.noequipment.utils.MailManager;
import com.zj.ui.resultpage.frag.BaseResultHeaderFragment;

/**
 * The page opened by ExerciseActivity.openResultPage once a workout is finished. It hosts the
 * result header (under the tag ResultFragment looks it up by) and the result body; the header's
 * buttons land here.
 */
public class ExerciseResultActivity extends ToolbarActivity implements BaseResultHeaderFragment.ResultHeaderListener {

    private ResultFragment resultFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            resultFragment = ResultFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.result_header_layout, ResultHeaderFragment.newInstance(), "BaseResultHeaderFragment")
                    .replace(R.id.result_layout, resultFragment, "ResultFragment")
                    .commitAllowingStateLoss();
        } else {
            resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentByTag("ResultFragment");
        }
    }

    /** Saves the weight and mood as NEXT does, then goes on to the post-workout calendar. */
    @Override
    public void onSaveAndExit() {
        if (resultFragment != null && resultFragment.showBmi()) {
            Intent intent = new Intent(this, ResultCalendarActivity.class);
            intent.putExtra("ShowFabHome", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onShare() {
        MailManager.getInstance().shareApp(this, R.string.setting_share);
    }

    @Override
    public void onSetReminder() {
        startActivity(new Intent(this, SettingReminderActivity.class));
    }

    /** The calorie profile answers with request code 3, which ResultFragment handles. */
    @Override
    public void onCalHintClick() {
        if (resultFragment != null) {
            resultFragment.startActivityForResult(new Intent(this, InfoInputActivity.class), 3);
        }
    }

    @Override
    public String getPageTitle() {
        return "运动结果界面";
    }
}

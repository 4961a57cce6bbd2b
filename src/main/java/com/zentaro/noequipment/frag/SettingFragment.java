/*
 * Builds and runs the app's settings screen: a list of setting rows grouped under section titles,
 * with a version footer at the end. The rows are rebuilt from stored preferences and TTS state
 * each time the fragment resumes and after most changes, so the list shows what is persisted
 * rather than what was flipped in memory. Each tap arrives in onItemClick, which matches the row's
 * string-resource id and opens a number picker, flips a switch, shows the language chooser or
 * starts another screen, then often rebuilds the rows. onCreateView creates the list view and
 * adapter before onResume first calls loadSettingItems, and that order is required.
 */
package com.zentaro.noequipment.frag;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaro.noequipment.DebugActivity;
import com.zentaro.noequipment.ForumActivity;
import com.zentaro.noequipment.MainActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.SettingActivity;
import com.zentaro.noequipment.UnitActivity;
import com.zentaro.noequipment.WebActivity;
import com.zentaro.noequipment.adapter.SettingItemAdapter;
import com.zentaro.noequipment.data.AppState;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.dialog.ListChoiceDialog;
import com.zentaro.noequipment.dialog.SetNumberDialog;
import com.zentaro.noequipment.model.SettingItem;
import com.zentaro.noequipment.setting.FitActivity;
import com.zentaro.noequipment.setting.SettingReminderActivity;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.MailManager;
import com.zentaro.noequipment.utils.FeedbackUtils;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.LanguageUtils;
import com.zj.lib.tts.TtsManager2;
import com.zj.lib.tts.TtsManager3;
import com.zj.lib.tts.SynthesizeAllTtsSoundsService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Registered as the list's item click listener, so every row tap reaches onItemClick with the
 * row's position.
 */
public class SettingFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Taps on the version footer; ten taps open the debug screen.
     */
    public int versionTapCount = 0;
    /**
     * Set in initView; setupListView needs it to attach the footer and adapter.
     */
    private ListView listView;

    /**
     * Created once in setupListView. loadSettingItems calls notifyDataSetChanged on it, so it must
     * exist before the first rebuild.
     */
    private SettingItemAdapter adapter;
    /**
     * Given to the adapter once. loadSettingItems clears and refills this same list object rather
     * than assigning a new one, so the reference the adapter received stays the current list.
     */
    private ArrayList<SettingItem> items = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * The single loading dialog currently tracked, or null when none has been shown or it has been
     * dismissed.
     */
    private ProgressDialog progressDialog;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container plays no part in building the view.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_setting, null);
        // Points the TTS manager at the current activity before any row that tests or picks voices
        // can be tapped.
        TtsManager3.getInstance(getActivity()).updateContext(getActivity());
        // initView must run before setupListView, because setupListView uses listView.
        initView(rootView);
        setupListView();

        // Gives the whole inflated root to the base class's ad setup.
        this.initAdLayout(this.getActivity(), rootView);
        return rootView;
    }

    @Override
    public String getFragmentName() {
        // Fixed label returned for this fragment.
        return "Setting Fragment";
    }

    @Override
    public void onResume() {
        // Rows are rebuilt before the base onResume runs, so values changed in screens opened from
        // here, such as the TTS engine or reminders, show on return.
        loadSettingItems();
        super.onResume();
    }

    private void initView(View rootView) {
        listView = rootView.findViewById(R.id.setting_list);
    }

    /**
     * Rebuilds the list of setting rows; type 5 is a section title, 0 an arrow row, 2 a switch row.
     */
    private void loadSettingItems() {
        // Clearing in place keeps the list object the adapter was given; without it each rebuild
        // would append a second copy of every row.
        items.clear();

        SettingItem item = new SettingItem();
        item.setType(5);
        item.setId(R.string.setting_workout);
        item.setTitle(getString(R.string.setting_workout));
        items.add(item);
        SettingItem restTime = new SettingItem();
        restTime.setType(0);
        restTime.setId(R.string.rest_time);
        restTime.setTitle(getString(R.string.rest_time));
        restTime.setIcon(R.drawable.icon_02);
        // Detail is the stored value, a space and the seconds unit, so a stored rest time of 20
        // shows as "20" followed by the unit string.
        restTime.setDetail(WorkoutPrefs.getRestTime(getActivity()) + " " + getString(R.string.unit_secs));
        items.add(restTime);
        SettingItem countdown = new SettingItem();
        countdown.setType(0);
        countdown.setId(R.string.countdown_time);
        countdown.setTitle(getString(R.string.countdown_time));
        countdown.setIcon(R.drawable.icon_16);
        countdown.setDetail(WorkoutPrefs.getCountinTime(getActivity()) + " " + getString(R.string.unit_secs));
        items.add(countdown);
        SettingItem sound = new SettingItem();
        sound.setType(2);
        sound.setId(R.string.sound);
        sound.setTitle(getString(R.string.sound));
        sound.setIcon(R.drawable.icon_04);
        // Switch rows take their checked state straight from stored values, so a rebuild always
        // shows what was last saved.
        sound.setChecked(WorkoutPrefs.isSoundOn(getActivity().getApplicationContext()));
        // Divider is turned off on this row, as on each switch row and on the last row before some
        // section titles.
        sound.setShowDivider(false);
        items.add(sound);
        SettingItem countdown2 = new SettingItem();
        countdown2.setType(2);
        countdown2.setId(R.string.countdown_voice);
        countdown2.setTitle(getString(R.string.countdown_voice));
        countdown2.setIcon(R.drawable.icon_clock_sound);
        countdown2.setChecked(WorkoutPrefs.isCountdownSoundOn(getActivity().getApplicationContext()));
        countdown2.setShowDivider(false);
        items.add(countdown2);
        SettingItem tts = new SettingItem();
        tts.setType(2);
        tts.setId(R.string.tts_voice);
        tts.setTitle(getString(R.string.tts_voice));
        tts.setIcon(R.drawable.icon_setting_tts_voice);
        // The switch is checked when the engine is not muted, so muting it shows the switch as
        // off.
        tts.setChecked(!TtsManager2.getInstance().isMuted(getActivity()));
        tts.setShowDivider(false);
        items.add(tts);
        SettingItem ttsFrag = new SettingItem();
        ttsFrag.setType(5);
        ttsFrag.setId(R.string.tts_option);
        ttsFrag.setTitle(getString(R.string.tts_option));
        items.add(ttsFrag);

        // The test, engine-choice and download rows are added only on API 14 and above.
        // onItemClick matches rows by id, not by position, so leaving them out changes no branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SettingItem testEnginetts = new SettingItem();
            testEnginetts.setType(0);
            testEnginetts.setId(R.string.tts_test);
            testEnginetts.setTitle(getString(R.string.tts_test));
            testEnginetts.setIcon(R.drawable.icon_10);
            items.add(testEnginetts);
            SettingItem selectEnginetts = new SettingItem();
            selectEnginetts.setType(0);
            selectEnginetts.setId(R.string.select_tts);
            selectEnginetts.setTitle(getString(R.string.select_tts));
            selectEnginetts.setIcon(R.drawable.icon_06);
            // Detail shows the label of the engine now in use.
            selectEnginetts.setDetail(TtsManager3.getTtsEngineLabel(getActivity()));
            items.add(selectEnginetts);
            SettingItem downloadItem = new SettingItem();
            downloadItem.setType(0);
            downloadItem.setId(R.string.download_tts);
            downloadItem.setTitle(getString(R.string.download_tts));
            downloadItem.setIcon(R.drawable.icon_09);
            items.add(downloadItem);
        }

        SettingItem ttsdeviceItem = new SettingItem();
        ttsdeviceItem.setType(0);
        ttsdeviceItem.setId(R.string.device_tts_setting);
        ttsdeviceItem.setTitle(getString(R.string.device_tts_setting));
        ttsdeviceItem.setIcon(R.drawable.icon_14);
        ttsdeviceItem.setShowDivider(false);
        items.add(ttsdeviceItem);

        SettingItem generalTitle = new SettingItem();
        generalTitle.setType(5);
        generalTitle.setId(R.string.setting_general);
        generalTitle.setTitle(getString(R.string.setting_general));
        items.add(generalTitle);

        SettingItem fitTitle = new SettingItem();
        fitTitle.setType(0);
        fitTitle.setId(R.string.setting_fit_health_data);
        fitTitle.setTitle(getString(R.string.setting_fit_health_data));
        fitTitle.setIcon(R.drawable.icon_24);
        items.add(fitTitle);

        SettingItem remindTip = new SettingItem();
        remindTip.setType(0);
        remindTip.setId(R.string.remind_tip);
        remindTip.setTitle(getString(R.string.remind_tip));
        remindTip.setIcon(R.drawable.icon_11);
        items.add(remindTip);

        SettingItem measurement = new SettingItem();
        measurement.setType(0);
        measurement.setId(R.string.set_units);
        measurement.setTitle(getString(R.string.set_units));
        measurement.setIcon(R.drawable.ic_metric);
        items.add(measurement);

        SettingItem language = new SettingItem();
        language.setType(0);
        language.setId(R.string.language_txt);
        language.setTitle(getString(R.string.language_txt));
        language.setIcon(R.drawable.icon_17);
        // Detail shows the name of the language now in use.
        language.setDetail(LanguageUtils.getLanguageName(getActivity()));
        items.add(language);

        SettingItem screenOn = new SettingItem();
        screenOn.setType(2);
        screenOn.setId(R.string.screen_on);
        screenOn.setTitle(getString(R.string.screen_on));
        screenOn.setIcon(R.drawable.icon_18);
        // Reads "keep_screen_on", defaulting to on when nothing has been stored yet.
        screenOn.setChecked(WorkoutPrefs.getBoolean2(getActivity(), "keep_screen_on", true));
        screenOn.setShowDivider(false);
        items.add(screenOn);

        SettingItem communtyTitle = new SettingItem();
        communtyTitle.setType(5);
        communtyTitle.setId(R.string.setting_communty);
        communtyTitle.setTitle(getString(R.string.setting_communty));
        items.add(communtyTitle);
        SettingItem wechatShare = new SettingItem();
        wechatShare.setType(0);
        wechatShare.setId(R.string.share_with_friend);
        wechatShare.setTitle(getString(R.string.share_with_friend));
        wechatShare.setIcon(R.drawable.icon_23);

        wechatShare.setShowDivider(false);
        items.add(wechatShare);

        SettingItem supportUs = new SettingItem();
        supportUs.setType(5);
        supportUs.setId(R.string.set_support_us);
        supportUs.setTitle(getString(R.string.set_support_us));
        items.add(supportUs);

        SettingItem rateUs = new SettingItem();
        rateUs.setType(0);
        rateUs.setId(R.string.rate_us);
        rateUs.setTitle(getString(R.string.rate_us));
        rateUs.setIcon(R.drawable.icon_21);
        items.add(rateUs);

        SettingItem feedback = new SettingItem();
        feedback.setType(0);
        feedback.setId(R.string.feedback);
        feedback.setTitle(getString(R.string.feedback));
        feedback.setIcon(R.drawable.icon_22);
        items.add(feedback);

        SettingItem privacy = new SettingItem();
        privacy.setType(0);
        privacy.setId(R.string.privacy_policy);
        privacy.setTitle(getString(R.string.privacy_policy));
        privacy.setIcon(R.drawable.icon_policy);
        items.add(privacy);

        // Tells the adapter the rows changed; without this the list would keep drawing the old
        // rows.
        adapter.notifyDataSetChanged();
    }

    private void setupListView() {
        // The footer is added before setAdapter and sits after the last row, so its position
        // equals items.size().
        listView.addFooterView(createVersionFooter());
        adapter = new SettingItemAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Shows a number picker limited to start..end with currentValue preselected and passes the
     * chosen value to the listener. An IllegalStateException from show, as FragmentManager throws
     * after the activity's state is saved, is printed and the tap does nothing.
     */
    private void showNumberDialog(String title, String msg, int start, int end, int currentValue, SetNumberDialog.NumberSetListener numberSetListener) {
        try {
            SetNumberDialog setNumberDialog = new SetNumberDialog();
            setNumberDialog.setParams(title, msg, start, end, currentValue);
            setNumberDialog.setNumberSetListener(numberSetListener);
            setNumberDialog.show(getActivity().getSupportFragmentManager(), "DialogFragment");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the reminder settings screen with an explicit intent.
     */
    private void openReminderSettings() {
        Intent settingreminder = new Intent();
        settingreminder.setClass(getActivity(), SettingReminderActivity.class);
        startActivity(settingreminder);
    }

    /**
     * Dismisses any dialog still showing first, so repeated calls never stack two dialogs or lose
     * the reference to the earlier one.
     */
    public void showLoading() {
        hideLoading();
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
        // Cancelable, so the back key can close it.
        progressDialog.setCancelable(true);
    }

    /**
     * Clears the field only when the dialog was actually showing; any exception from dismiss, such
     * as a window already gone, is printed and swallowed.
     */
    public void hideLoading() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions at or past the end of the rows, such as the footer at items.size().
        if (position < items.size()) {
            SettingItem item = items.get(position);
            // Row ids are string resource ids, so each branch below matches exactly one row by its
            // title resource.
            int viewId = item.getId();
            if (viewId == R.string.repeat_circuit) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbRepeat circuit", "");
                String eventName7 = "Setting" + "-\u70b9\u51fbRepeat circuit";
                AnalyticsTracker.getInstance().logMessage(eventName7);
                // Picker from 1 to 6; the title is the tip string, then " (1 ~ 6 ", the times unit
                // and ")". The chosen value is stored under "task_round" and the rows are rebuilt.
                showNumberDialog(getString(R.string.set_times_tip) + " " + "(1 ~ 6 " + getString(R.string.unit_times) + ")", getString(R.string.unit_times), 1, 6, WorkoutPrefs.getTaskRound(getActivity()), new SetNumberDialog.NumberSetListener() {
                    @Override
                    public void onValueSet(int value) {
                        WorkoutPrefs.putInt2(getActivity(), "task_round", value);
                        loadSettingItems();
                    }
                });
            } else if (viewId == R.string.rest_time) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbBreaks between time", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbBreaks between time");
                final Resources resources = getActivity().getResources();
                // Picker from 5 to 30 seconds, preset to the stored rest time. A pick of 20 is
                // stored under "rest_time", and the rebuilt row shows "20" with the seconds unit.
                showNumberDialog(resources.getString(R.string.set_duration_tip) + " " + "(5 ~ 30 " + resources.getString(R.string.unit_secs) + ")", resources.getString(R.string.unit_secs), 5, 30, WorkoutPrefs.getRestTime(getActivity()), new SetNumberDialog.NumberSetListener() {
                    @Override
                    public void onValueSet(int value) {
                        WorkoutPrefs.putInt2(getActivity(), "rest_time", value);
                        loadSettingItems();
                    }
                });
            } else if (viewId == R.string.countdown_time) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbCountdown Time", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbCountdown Time");
                final Resources resources3 = getActivity().getResources();
                // Picker from 10 to 15 seconds, saved through setCountinTime; the rebuild then
                // shows the new value as the row's detail.
                showNumberDialog(resources3.getString(R.string.set_duration_tip) + " " + "(10 ~ 15 " + resources3.getString(R.string.unit_secs) + ")", resources3.getString(R.string.unit_secs), 10, 15, WorkoutPrefs.getCountinTime(getActivity()), new SetNumberDialog.NumberSetListener() {
                    @Override
                    public void onValueSet(int value) {
                        WorkoutPrefs.setCountinTime(getActivity(), value);
                        loadSettingItems();
                    }
                });
            } else if (viewId == R.string.tts_test) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fb\u6d4b\u8bd5TTS\u5f15\u64ce", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fb\u6d4b\u8bd5TTS\u5f15\u64ce");
                // Speaks the app's test phrase through the current engine.
                TtsManager3.getInstance(getActivity()).testTts(AppState.getInstance(getActivity()).testResultTipText);
            } else if (viewId == R.string.select_tts) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fb\u5207\u6362TTS\u5f15\u64ce", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fb\u5207\u6362TTS\u5f15\u64ce");
                // Stops the background synthesis service before the engine chooser opens, so no
                // synthesis keeps running while the engine is being changed.
                getActivity().stopService(new Intent(getActivity(), SynthesizeAllTtsSoundsService.class));
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // The "tag_from" extra carries "tag_select_tts" to SettingActivity.
                intent.putExtra("tag_from", "tag_select_tts");
                startActivity(intent);
            } else if (viewId == R.string.download_tts) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fb\u66f4\u591aTTS\u5f15\u64ce", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fb\u66f4\u591aTTS\u5f15\u64ce");
                TtsManager3.openGooglePlayTts(getActivity());
            } else if (viewId == R.string.tts_name) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbVoice Language", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbVoice Language");

                // After a voice language is picked, a ready callback is set so the test phrase
                // plays as soon as the engine is ready.
                TtsManager3.getInstance(getActivity()).selectVoiceLanguage(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Speak the test text once the engine is ready with the new language
                        TtsManager3.getInstance(getActivity()).readyCallback = new TtsManager3.ReadyCallback() {
                            @Override
                            public void onReady() {
                                TtsManager3.getInstance(getActivity()).testTts(AppState.getInstance(getActivity()).testResultTipText);
                                // Clearing the callback after it runs makes it fire for this one
                                // pick only.
                                TtsManager3.getInstance(getActivity()).readyCallback = null;
                            }
                        };
                        // Rows are rebuilt at once, before the engine reports that it is ready.
                        loadSettingItems();
                    }
                });
            } else if (viewId == R.string.tts_data) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fb\u4e0b\u8f7dTTS\u6570\u636e", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fb\u4e0b\u8f7dTTS\u6570\u636e");
                TtsManager3.installTtsData(getActivity());
            } else if (viewId == R.string.device_tts_setting) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fb\u7cfb\u7edfTTS\u8bbe\u7f6e", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fb\u7cfb\u7edfTTS\u8bbe\u7f6e");
                TtsManager3.openTtsSettings(getActivity());
            } else if (viewId == R.string.setting_fit_health_data) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbHealth data", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbHealth data");
                Intent fitSetting = new Intent(getActivity(), FitActivity.class);
                startActivity(fitSetting);
            } else if (viewId == R.string.syn_with_google_fit) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbGoogleFit", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbGoogleFit");
                // Shows the loading dialog, starts connecting only if the tapped row was already
                // checked, and rebuilds the rows in both cases.
                showLoading();
                if (item.isChecked()) {
                    connectGoogleFit();
                }
                loadSettingItems();
            } else if (viewId == R.string.remind_tip) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fb\u63d0\u9192\u8bbe\u7f6e", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fb\u63d0\u9192\u8bbe\u7f6e");
                // Opens the reminder screen; onResume rebuilds the rows on return.
                openReminderSettings();
            } else if (viewId == R.string.language_txt) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbLanguages", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbLanguages");
                try {
                    ListChoiceDialog.Builder builder = new ListChoiceDialog.Builder(getActivity());
                    // The stored language index is preselected, with -1 passed when none has been
                    // stored.
                    int nowLanaguagetIndex = WorkoutPrefs.getInt2(getActivity(), "langage_index", -1);
                    builder.setSingleChoiceItems(LanguageUtils.languageNames, nowLanaguagetIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Applies the tapped index, so tapping the third name passes 2.
                            LanguageUtils.setLanguage(getActivity(), which);
                            dialog.dismiss();
                            // Stop TTS synthesis so sounds are regenerated for the new language
                            getActivity().stopService(new Intent(getActivity(), SynthesizeAllTtsSoundsService.class));
                            TtsManager2.getInstance().stop(getActivity());
                            // When the host is SettingActivity, it is finished and the process is
                            // ended; with any other host, MainActivity is started again instead.
                            if (getActivity() instanceof SettingActivity) {
                                getActivity().finish();
                                // Restart the process so the new locale applies everywhere
                                int processId = android.os.Process.myPid();
                                android.os.Process.killProcess(processId);
                                System.exit(0);
                            } else {
                                getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                            }
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (viewId == R.string.screen_on) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbKeep the screen on", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbKeep the screen on");
                // Flips the in-memory row and saves it under "keep_screen_on". The rebuild then
                // discards this row and reads the stored value back, so on becomes off both on
                // disk and on screen.
                item.setChecked(!item.isChecked());
                WorkoutPrefs.putBoolean2(getActivity(), "keep_screen_on", item.isChecked());
                loadSettingItems();
            } else if (viewId == R.string.forum) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbForum", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbForum");
                Intent intent = new Intent(getActivity(), ForumActivity.class);
                startActivity(intent);
            } else if (viewId == R.string.share_with_friend) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbShare with friends", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbShare with friends");
                // Shares the share_text string with the app name put in as its argument.
                MailManager.getInstance().shareText(getActivity(), getString(R.string.share_text, getString(R.string.app_name)));
            } else if (viewId == R.string.rate_us) {
                // This row opens the user agreement page, with no analytics event.
                openUserAgreement();
            } else if (viewId == R.string.feedback) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbFeedback", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbFeedback");
                FeedbackUtils.sendFeedback(getActivity(), "");
            } else if (viewId == R.string.privacy_policy) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbPrivacy Policy", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbPrivacy Policy");
                openPrivacyPolicy();
            } else if (viewId == R.string.tts_voice) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbTTS Voice", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbTTS Voice");
                // Hands the mute toggle to TtsManager2; the rebuild then reads the new muted state
                // back into the switch.
                TtsManager2.getInstance().toggleMute(getActivity(), false);
                loadSettingItems();
            } else if (viewId == R.string.sound) {
                Analytics.logEvent(getActivity(), "Setting", "\u70b9\u51fbSound", "");
                AnalyticsTracker.getInstance().logMessage("Setting" + "-\u70b9\u51fbSound");
                item.setChecked(!item.isChecked());
                // Saved under "sound_on"; the rebuilt row then takes its state from WorkoutPrefs.
                WorkoutPrefs.putBoolean2(getActivity(), "sound_on", item.isChecked());
                loadSettingItems();
            } else if (viewId == R.string.countdown_voice) {
                item.setChecked(!item.isChecked());
                // Saved through setCountdownSoundOn; this branch logs no analytics.
                WorkoutPrefs.setCountdownSoundOn(getActivity(), item.isChecked());
                loadSettingItems();
            } else if (viewId == R.string.set_units) {
                // Opens the units screen, with no analytics; onResume rebuilds the rows on return.
                startActivity(new Intent(getActivity(), UnitActivity.class));
            }
        }
    }

    /**
     * Footer showing the app version; tapping it ten times opens the debug screen.
     */
    private View createVersionFooter() {
        TextView tv = new TextView(getActivity());
        // Footer children of a ListView need AbsListView layout params: full width, height fitted
        // to the text.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        tv.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Fallback text kept if the version lookup below fails.
        tv.setText("Version ");
        try {
            Properties properties = new Properties();
            InputStream in = null;
            try {
                in = getActivity().getAssets().open("config.properties");
                // Loads config.properties from assets; a read failure is only printed, and the
                // footer still gets the version.
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally, whether or not loading succeeded.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Version name taken from the package manager for this app's own package.
            tv.setText("Version " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (Exception e) {
            // Exceptions are also sent to analytics under the tag "MainActivity2"; Errors are
            // caught as well, so the footer is still returned.
            Analytics.logError(getActivity(), "MainActivity2", e, false);
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps one to nine only count up. The tenth resets the count to 0 and opens
                // DebugActivity, so ten more taps are needed for the next opening. The count lives
                // on the fragment instance, so taps spread over time add up.
                versionTapCount++;
                if (versionTapCount >= 10) {
                    versionTapCount = 0;
                    getActivity().startActivity(new Intent(getActivity(), DebugActivity.class));
                }
            }
        });
        return tv;
    }

    /**
     * Linear scan that returns the first row with the given id, or null when items is null or no
     * row matches.
     */
    private SettingItem findItemById(int id) {
        if (items != null) {
            for (SettingItem item : items) {
                if (item.getId() == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Sets the checked flag on the matching row, then rebuilds the rows; does nothing when no row
     * has that id.
     */
    private void setGoogleFitChecked(boolean isConnected) {
        SettingItem item = findItemById(R.string.syn_with_google_fit);
        if (item != null) {
            item.setChecked(isConnected);
            loadSettingItems();
        }
    }

    private void openPrivacyPolicy() {
        // The isAdded guard makes sure getActivity returns the host before the intent is built.
        if (isAdded()) {
            String url = "http://privacy.example/wqxjs.html";
            Bundle bundle = new Bundle();
            // The page address and title reach WebActivity through the "EXTRA_URL" and
            // "EXTRA_TITLE" extras.
            bundle.putString("EXTRA_URL", url);
            bundle.putString("EXTRA_TITLE", "隐私政策");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(getActivity(), WebActivity.class);
            getActivity().startActivity(intent);
        }
    }

    private void openUserAgreement() {
        if (isAdded()) {
            // The app name is added to the page address as a query value, and the page opens in
            // WebActivity the same way as the privacy page.
            String url = "http://bt.adinall.com/game/ysxy/yhxy.html?appname=" + getActivity().getString(R.string.app_name) + "&company=SampleStudio";
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_URL", url);
            bundle.putString("EXTRA_TITLE", "用户协议");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(getActivity(), WebActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 3 with Activity.RESULT_OK (-1) reaches onFitAuthResult; any exception
        // it throws is printed.
        if (requestCode == 3 && resultCode == -1) {
            try {
                onFitAuthResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onFitAuthResult() {
    }

    private void connectGoogleFit() {
    }
}

/*
 * Abstract fragment that fills a workout-result header card from values its subclasses supply,
 * sends button clicks to the hosting activity, and plays a title animation. onCreateView inflates
 * the layout, binds views, runs the onViewsReady hook, then setupListeners fills in the workout
 * count, duration, cup label and calories. setupListeners also waits for the first pre-draw to
 * choose between a horizontal and a vertical button row. Clicks reach the host only if it
 * implements ResultHeaderListener, and every click is logged through both EventLogger and
 * Analytics. onResume starts the title animation once per created view, guarded by a flag that
 * onCreateView resets.
 */
package com.zj.ui.resultpage.frag;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.noequipment.R;
import com.zj.ui.resultpage.util.Analytics;
import com.zj.ui.resultpage.util.EventLogger;

import java.util.Locale;

public abstract class BaseResultHeaderFragment extends BaseFragment implements View.OnClickListener{

    /**
     * setupListeners and updateCalories call these getters during onCreateView, so subclasses must
     * return usable values before the view is returned; getTitle is read only when the third
     * animation phase starts.
     */
    public abstract String getTitle();

    public abstract int getWorkoutCount();

    public abstract long getDurationMillis();

    /**
     * A weight of 0, like a birth time of 0, makes updateCalories show the hint text instead of a
     * calorie number.
     */
    public abstract float getWeight();

    public abstract long getBirthTime();

    public abstract String getCupLabel();

    public abstract double getCaloriesBurned();

    protected TextView titleText;
    protected TextView subtitleText;
    protected TextView workoutsText;
    protected TextView durationText;
    protected TextView calText;
    protected TextView calHintText;
    protected TextView calTagText;
    protected TextView workoutsTagText;
    protected TextView cupText;
    protected Button saveButton;
    protected View bottomDivider;
    /**
     * Reset in onCreateView so that a recreated view plays the title animation again.
     */
    private boolean animationStarted = false;

    /**
     * Used for string lookups, the display width and as the ResultHeaderListener target; onAttach
     * sets it and onCreateView sets it again.
     */
    protected Activity activity;
    protected Button shareButton;
    protected Button reminderButton;
    /**
     * Two alternative rows holding the same three actions; updateButtonLayout hides the horizontal
     * row and shows the vertical one.
     */
    protected LinearLayout horizontalButtons,verticalButtons;
    protected Button saveButtonVer;
    protected Button shareButtonVer;
    protected Button reminderButtonVer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        animationStarted = false;
        // With a null root, the container's layout parameters are not applied to the inflated
        // view.
        View view = inflater.inflate(R.layout.rp_fragment_result_header,null);
        // bindViews must run first, because onViewsReady and setupListeners dereference the bound
        // fields.
        bindViews(view);
        onViewsReady();
        setupListeners();
        return view;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void bindViews(View view) {
        titleText = view.findViewById(R.id.tv_result_title);
        subtitleText = view.findViewById(R.id.tv_result_subtitle);
        workoutsText = view.findViewById(R.id.tv_workouts);
        durationText = view.findViewById(R.id.tv_duration);
        calText = view.findViewById(R.id.tv_cal);
        calTagText = view.findViewById(R.id.tv_tag_cal);
        calHintText = view.findViewById(R.id.tv_cal_hint);
        cupText = view.findViewById(R.id.tv_cup);

        saveButton = view.findViewById(R.id.btn_save);
        shareButton = view.findViewById(R.id.btn_share);
        reminderButton = view.findViewById(R.id.btn_set_reminder);

        saveButtonVer = view.findViewById(R.id.btn_save_ver);
        shareButtonVer = view.findViewById(R.id.btn_share_ver);
        reminderButtonVer = view.findViewById(R.id.btn_set_reminder_ver);

        horizontalButtons = view.findViewById(R.id.ly_btn_hor);
        verticalButtons = view.findViewById(R.id.ly_btn_ver);

        bottomDivider = view.findViewById(R.id.bottom_divider);
        workoutsTagText = view.findViewById(R.id.tv_tag_workouts);
    }

    /**
     * Override this method to do something when views are ready.
     */
    public void onViewsReady(){

    };

    /**
     * The host activity implements this to react to the header buttons; a host that does not
     * implement it only gets the clicks logged.
     */
    public interface ResultHeaderListener{
        void onSaveAndExit();

        void onShare();

        void onSetReminder();

        void onCalHintClick();
    }

    public void setupListeners(){
        saveButton.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        //按钮宽度在首次绘制前才可知，据此决定横排还是竖排
                        updateButtonLayout();
                        saveButton.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning false cancels this one frame, so the next draw already shows
                        // the row that updateButtonLayout picked; the listener removes itself
                        // first, so this happens only once.
                        return false;
                    }
                });


        saveButton.setOnClickListener(this);
        saveButtonVer.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareButtonVer.setOnClickListener(this);
        reminderButton.setOnClickListener(this);
        reminderButtonVer.setOnClickListener(this);
        calTagText.setOnClickListener(this);
        calHintText.setOnClickListener(this);

        // The title starts fully transparent, and startTitleAnimation fades it in.
        titleText.setAlpha(0);
        cupText.setText(getCupLabel());

        setWorkoutSummary(getWorkoutCount(), getDurationMillis());

        // This string is only used as the label of the tracking event sent when calories are
        // shown.
        updateCalories("From 结果页");

    }

    private void updateButtonLayout() {
        // Example: with a 1080 px display the limit is 1080 * 5 / 6 = 900; buttons of 320 + 300 +
        // 310 = 930 px exceed it, so the vertical row is shown.
        int bthWid = saveButton.getWidth() + shareButton.getWidth() + reminderButton.getWidth();

        // The layout only moves from horizontal to vertical; nothing here switches it back.
        if(bthWid > activity.getWindowManager().getDefaultDisplay().getWidth() * 5 /6){
            horizontalButtons.setVisibility(View.GONE);
            verticalButtons.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        // Each horizontal button and its vertical twin lead to the same action, so it does not
        // matter which row is visible.
        switch (v.getId()) {
            case R.id.tv_cal_hint:
            case R.id.tv_tag_cal:
                if(activity instanceof ResultHeaderListener){
                    ResultHeaderListener listener1 = (ResultHeaderListener) activity;
                    listener1.onCalHintClick();
                }
                EventLogger.trackEvent(activity,"结果页","点击顶部卡路里","");
                Analytics.getInstance().logEvent("结果页"+"-"+"点击顶部卡路里");
                break;
            case R.id.btn_save:
            case R.id.btn_save_ver:
                if(activity instanceof ResultHeaderListener){
                    ResultHeaderListener listener1 = (ResultHeaderListener) activity;
                    listener1.onSaveAndExit();
                }
                EventLogger.trackEvent(activity,"结果页","运动结束弹窗点击save and exit","");
                Analytics.getInstance().logEvent("结果页"+"-"+"运动结束弹窗点击save and exit");
                break;
            case R.id.btn_share:
            case R.id.btn_share_ver:
                if(activity instanceof ResultHeaderListener){
                    ResultHeaderListener listener1 = (ResultHeaderListener) activity;
                    listener1.onShare();
                }
                EventLogger.trackEvent(activity,"结果页","运动结束弹窗点击share","");
                Analytics.getInstance().logEvent("结果页"+"-"+"运动结束弹窗点击share");
                break;
            case R.id.btn_set_reminder:
            case R.id.btn_set_reminder_ver:
                // Unlike the other cases, the reminder click is logged before the host callback
                // runs.
                EventLogger.trackEvent(activity,"结果页","运动结束设置reminder","");
                Analytics.getInstance().logEvent("结果页"+"-"+"运动结束设置reminder");

                if(activity instanceof ResultHeaderListener){
                    ResultHeaderListener listener1 = (ResultHeaderListener) activity;
                    listener1.onSetReminder();
                }
                break;
        }
    }
    public void setWorkoutSummary(int workoutCount, long elapsedMillis) {
        workoutsText.setText(String.valueOf(workoutCount));

        // Counts of 0 and 1 both use the singular label.
        if(workoutCount > 1) {
            workoutsTagText.setText(R.string.rp_exercises);
        }else {
            workoutsTagText.setText(R.string.rp_exercise);
        }
        // Example: 125000 ms gives 125 s, shown as "02:05"; minutes are not capped, so 3725000 ms
        // shows "62:05". Locale.ENGLISH keeps the digits ASCII.
        long second = elapsedMillis / 1000;
        String minutes = String.format(Locale.ENGLISH, "%02d", (second / 60));
        String seconds = String.format(Locale.ENGLISH, "%02d", (second % 60));
        durationText.setText(minutes + ":" + seconds);
    }

    public void updateCalories(String from) {
        float weight = getWeight();
        long birthTime = getBirthTime();
        getDurationMillis();

        // With no birth date or no weight, an underlined hint replaces the number. Clicks on
        // it reach onCalHintClick.
        if (birthTime == 0 || weight == 0) {
            calText.setVisibility(View.GONE);
            calHintText.setVisibility(View.VISIBLE);
            // The hint is underlined through HTML to look like a link.
            calHintText.setText(Html.fromHtml("<u>" + activity.getString(R.string.rp_calorie) + "</u>"));

            // The same tag view is reused in both states, so its underline flag has to be set
            // explicitly each time.
            calTagText.getPaint().setUnderlineText(true);
            calTagText.setText(activity.getString(R.string.rp_cal_hint));
        } else {
            calHintText.setVisibility(View.GONE);
            calText.setVisibility(View.VISIBLE);
            // Math.round rounds halves up, so 45.5 kcal shows as "46".
            calText.setText(String.valueOf(Math.round(getCaloriesBurned())));
            calTagText.getPaint().setUnderlineText(false);
            String cal = activity.getString(R.string.rp_kcal);
            calTagText.setText(cal);

            // Only this branch sends a tracking event; the hint branch logs nothing.
            EventLogger.trackEvent(activity, "体检单", "卡路里刷新数", from);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but startTitleAnimation returns early once it has already run for
        // the current view.
        startTitleAnimation();
    }


    private void startTitleAnimation() {
        // Runs once per created view, so later resumes do not replay it.
        if (!animationStarted) {
            animationStarted = true;

            // The 500 ms delay runs after layout, so getWidth on the title returns a measured
            // width.
            titleText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleText.setVisibility(View.VISIBLE);

                    final int screenWid = activity.getResources().getDisplayMetrics().widthPixels;
                    final int widHint = titleText.getWidth();
                    // Places the title's left edge one title-width left of x = 0, just off the
                    // left edge of the screen.
                    titleText.setX(-widHint);


                    // Example: on a 1080 px screen with a 400 px title, x starts at -400, moves by
                    // 540 + 200 = 740 and ends at 340, which centres the title (340 + 200 = 540).
                    titleText.animate().translationXBy(screenWid / 2 + widHint / 2).alpha(1)
                            .setDuration(1200)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    try {
                                        // The second phase moves the title by the same 740 px, to
                                        // x = 1080 in the example, taking it off the right edge
                                        // while it fades out.
                                        titleText.animate().translationXBy(screenWid / 2 + widHint / 2).alpha(0)
                                                .setDuration(1200)
                                                .setListener(new Animator.AnimatorListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        try {
                                                            titleText.setX(-widHint);
                                                            // The third phase resets x and swaps in the subclass
                                                            // title, then slides it to the centre again; before
                                                            // this, the text is whatever the layout or
                                                            // onViewsReady set.
                                                            titleText.setText(getTitle());
                                                            titleText.animate().translationXBy(screenWid / 2 + widHint / 2).alpha(1)
                                                                    .setDuration(1200)
                                                                    .setListener(null)
                                                                    .start();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animation) {

                                                    }
                                                })
                                                .start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .start();
                }
            }, 500);
        }
    }

}

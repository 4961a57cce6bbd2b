/*
 * Shows progress through a 21-day full-body challenge and starts the workout for a chosen day. Day
 * state is read and written through AbstractSoundSuffix: updateProgress reads the days left,
 * percent, total and current day. A tap on the start card or on a day row of WeekChallengeAdapter
 * sets the current day and calls startWorkoutDay, which sets language and data path before opening
 * InstructionActivity. Scrolling the app bar fades the cover, the progress block and the shadow.
 * Back, by key or by the layout's button, opens MainActivity and finishes this screen.
 */
package com.zentaro.noequipment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.zentaro.noequipment.adapter.WeekChallengeAdapter;
import com.zentaro.noequipment.model.ChallengeHelper;
import com.zentaro.noequipment.data.AbstractSoundSuffix;
import com.zentaro.noequipment.data.PlainSuffix;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.utils.ActivityUtil;
import com.zentaro.noequipment.utils.LanguageUtils;

public class TwentyOneDaysChallengeActivity extends ToolbarActivity implements AppBarLayout.OnOffsetChangedListener, WeekChallengeAdapter.OnDayClickListener {

    private RecyclerView recyclerView;
    private View startCard;
    private TextView daysLeftText, progressText;
    private ProgressBar progressBar;
    private AppBarLayout appBarLayout;
    private View progressLayout, topShadow;

    private ImageButton backButton;
    private TextView titleText;
    private ImageView workoutImage;

    /**
     * Finishes the calling activity, so back from this screen does not return to it.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TwentyOneDaysChallengeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_21_days_challenge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before setupContent, which uses every bound field; super.onCreate has
        // already set the layout.
        bindViews();
        onCreateExtras();
        setupContent();
    }

    private void onCreateExtras() {
    }

    private void bindViews() {
        workoutImage = findViewById(R.id.image_workout);
        recyclerView = findViewById(R.id.recyclerView);
        startCard = findViewById(R.id.card_start);
        daysLeftText = findViewById(R.id.tv_day_left);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progress);
        appBarLayout = findViewById(R.id.appBarLayout);
        progressLayout = findViewById(R.id.layout_progress);
        topShadow = findViewById(R.id.top_shadow);
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
    }

    private void setupContent() {
        titleText.setText(getString(R.string.full_body_subtitle));
        ActivityUtil.setupActivity(this);
        try {
            // A failed load is only printed, and the screen carries on without the cover image.
            Glide.with(this).load(R.drawable.cover_fullbody).centerCrop().into(workoutImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        appBarLayout.addOnOffsetChangedListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        int spacing = getResources().getDimensionPixelSize(R.dimen.week_challenge_list_item_spacing);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        WeekChallengeAdapter adapter = new WeekChallengeAdapter(this, 4, 2, this);
        recyclerView.setAdapter(adapter);

        startCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes back the day it just read, so the start card opens the stored current day
                // unchanged.
                int day = AbstractSoundSuffix.getCurrentDay(TwentyOneDaysChallengeActivity.this);
                AbstractSoundSuffix.setCurrentDay(TwentyOneDaysChallengeActivity.this, day);
                startWorkoutDay();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMain();
            }
        });

        updateProgress();
    }

    private void updateProgress() {
        int daysLeft = AbstractSoundSuffix.getDaysLeft(this);
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.valueOf(daysLeft));
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" ");
        // Plural only for more than one day; both 1 and 0 take the singular string.
        if (daysLeft > 1) {
            ssb.append(getResources().getString(R.string.td_days_left));
        } else {
            ssb.append(getResources().getString(R.string.td_day_left));
        }
        daysLeftText.setText(ssb);
        SpannableStringBuilder progressStr = new SpannableStringBuilder(String.valueOf(AbstractSoundSuffix.getProgressPercent(this)));
        progressStr.setSpan(new StyleSpan(Typeface.BOLD), 0, progressStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressStr.append("%");
        progressText.setText(progressStr);
        // The bar's maximum comes from getTotalDays and its fill from the current day, not from
        // the percent shown as text.
        progressBar.setMax(AbstractSoundSuffix.getTotalDays());
        progressBar.setProgress(AbstractSoundSuffix.getCurrentDay(this));
    }

    @Override
    public void setupActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and replaced by a new MainActivity start, the same as the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDayClicked(int day) {
        // Days after the stored current day are blocked unless debug mode is on. With a current
        // day of 5, tapping 7 shows the toast, while tapping 3 sets the current day to 3 and
        // starts it.
        if (day > AbstractSoundSuffix.getCurrentDay(this) && !DebugConfig.debugMode) {
            Toast.makeText(getApplicationContext(), R.string.td_toast_complete_pre_days, Toast.LENGTH_SHORT).show();
        } else {
            AbstractSoundSuffix.setCurrentDay(this, day);
            startWorkoutDay();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when expanded to minus the total scroll range when collapsed,
        // so alpha goes from 1 to 0; with a range of 400 and an offset of -100, alpha is 0.75. The
        // shadow peaks at 0.6.
        float alpha = 1 - Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());
        workoutImage.setAlpha(alpha);
        progressLayout.setAlpha(alpha);
        topShadow.setAlpha(alpha * .6f);
    }

    private void startWorkoutDay() {
        LanguageUtils.setLanguage(this, WorkoutPrefs.getInt2(this, "langage_index", -1));
        // Language and data file path are set before ChallengeHelper.getDayWorkout is called, so
        // both are in place when the workout is built and launched.
        WorkoutPrefs.setDataFilePath(this, PlainSuffix.getInstance().getFilePath(this));
        InstructionActivity.start(this, ChallengeHelper.getDayWorkout(this, 21));
    }

    /**
     * Gives every item left and right spacing and only the first item top spacing; no bottom
     * offset is set.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            int viewType = adapter.getItemViewType(position);
            if (position == 0) {
                outRect.top = spacing;
            }
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
}

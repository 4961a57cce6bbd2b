/*
 * Shows one workout's exercise list before the workout starts, and can request a full-screen video
 * ad when the screen opens. onCreate reads the model and launch flags from the intent, binds the
 * views, restores saved list state, fills the list and header, and then loads the ad, in that
 * order. Tapping a row opens an info dialog. A replacement exercise picked elsewhere comes back
 * through onActivityResult, is saved to prefs as JSON, and is highlighted while a banner slides in
 * and out. The start card asks for media permission, and both permission callbacks lead to
 * startExerciseAfterAd, which may show a splash or interstitial ad before ExerciseActivity opens.
 */
package com.zentaro.noequipment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.android.material.appbar.AppBarLayout;
import com.zentaro.noequipment.adapter.WorkoutAdapter;
import com.zentaro.noequipment.ads.AdCallbackBase;
import com.zentaro.noequipment.ads.SplashAdManager;
import com.zentaro.noequipment.ads.InterstitialAdTypeTwo;
import com.zentaro.noequipment.csjads.TTAdManagerHolder;
import com.zentaro.noequipment.csjads.TToast;
import com.zentaro.noequipment.dialog.DialogExerciseInfo;
import com.zentaro.noequipment.dialog.weightsetdialog.DensityUtil;
import com.zentaro.noequipment.data.AbstractSoundSuffix;
import com.zentaro.noequipment.data.AppState;
import com.zentaro.noequipment.data.SharedState;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.listener.RecyclerTouchListener;
import com.zentaro.noequipment.model.ChallengeHelper;
import com.zentaro.noequipment.model.ExerciseItem;
import com.zentaro.noequipment.utils.UiUtils;
import com.zentaro.noequipment.utils.ActivityUtil;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.ItemTouchCallbackHelper;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.ExerciseHelper;

import java.lang.ref.WeakReference;

/**
 * Acts as the app bar's offset listener, so the header fades as it collapses. It is also the drag
 * helper's PermissionCallback, and its granted and denied callbacks carry the start flow on.
 */
public class InstructionActivity extends MediaPermissionActivity implements AppBarLayout.OnOffsetChangedListener,
        ItemTouchCallbackHelper.PermissionCallback {
    private RecyclerView recyclerView;
    private View startCard;
    private LinearLayout replaceResultLayout;
    private TextView workoutsCountText;
    private TextView dayText;
    private TextView weekText;
    private ImageView levelImage;
    private LinearLayout levelLayout;
    private TextView workoutText;
    private AppBarLayout appBarLayout;
    private LinearLayout layoutReport;
    private ImageView imageWorkout;
    private View lineView;
    private TextView titleText;
    private ImageButton backButton;
    private LinearLayout dayLayout;
    
    private ChallengeHelper workoutModel;
    private WorkoutAdapter adapter;
    /**
     * Row index that the info dialog was last opened for. It is the fallback when applyReplacement
     * has no dialog to ask, and it survives recreation through the saved bundle.
     */
    private int selectedItemIndex;
    private DialogExerciseInfo dialogExerciseInfo;
    /**
     * When true, no adapter is built and the start card is hidden, so the screen only shows
     * information.
     */
    private boolean showInstructionOnly = false;
    /**
     * Row to scroll to after setup. It holds -1 unless startInstructionOnly passed a day index.
     */
    private int scrollToInstructionIndex = -1;
    private boolean fromMainActivity = false;
    /**
     * Holds -1 unless a saved bundle supplied a scroll value. Any other value makes setupContent
     * reapply the saved mode, selection and scroll.
     */
    private int lastScrollY = -1;
    private int lastSelectedPos = -1;
    private boolean lastImgMode = false;
    private boolean fromChallengeActivity = false;

    /**
     * Opens the full screen with a start card and finishes the calling activity. The challenge
     * flag is set only when the model's type equals 21.
     */
    public static void start(Context context, ChallengeHelper model) {
        launch(context, model, true, false, -1, true, model.getType() == 21);
    }

    /**
     * Opens the information-only view scrolled to dayIndex, leaving the caller open. No ad-close
     * listeners are set, because fromMain is false.
     */
    public static void startInstructionOnly(Context context, ChallengeHelper model, int dayIndex) {
        launch(context, model, false, true, dayIndex, false, false);
    }

    /**
     * The extra keys must match those read in readIntentExtras. The caller is finished only when
     * it is an Activity, so a plain Context just starts the new screen.
     */
    private static void launch(Context context, ChallengeHelper model, boolean fromMain,
                                       boolean instructionOnly, int dayIndex, boolean finishActivity, boolean fromChallenge) {
        Intent intent = new Intent(context, InstructionActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("FROM_MAIN_ACTIVITY", fromMain);
        intent.putExtra("SHOW_INSTRUCTION_ONLY", instructionOnly);
        intent.putExtra("SCROLL_TO_INSTRUCTION_INDEX", dayIndex);
        intent.putExtra("FROM_CHALLENGE_ACTIVITY", fromChallenge);
        context.startActivity(intent);
        if (finishActivity && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras come first because every later step reads workoutModel and the flags. Restoring
        // the saved state must come before setupContent, which applies it.
        readIntentExtras();
        bindViews();
        restoreInstanceState(savedInstanceState);
        setupContent();
        initSplashAd();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_instruction;
    }


    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Each default of -1 tells setupContent that there is nothing to reapply.
            lastScrollY = savedInstanceState.getInt("lastScrollY", -1);
            lastSelectedPos = savedInstanceState.getInt("lastSelectedPos", -1);
            lastImgMode = savedInstanceState.getBoolean("lastImgMode", false);
            selectedItemIndex = savedInstanceState.getInt("selectedItemIndex", 0);
            Log.e("TAGTAG", "RESTORE POS=" + lastScrollY);
        }
    }


    private void initSplashAd() {
        loadAd("952694506");
    }





    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The float cast keeps the division from truncating to zero. With a total scroll range of
        // 300, an offset of -150 gives opacity 0.5, an offset of 0 gives 1, and a fully collapsed
        // -300 gives 0.
        float opacity = 1.0F - Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange());
        this.imageWorkout.setAlpha(opacity);
        this.layoutReport.setAlpha(opacity);
        this.lineView.setAlpha(opacity);
    }


    
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            workoutModel = (ChallengeHelper) intent.getSerializableExtra("model");
            showInstructionOnly = intent.getBooleanExtra("SHOW_INSTRUCTION_ONLY", false);
            scrollToInstructionIndex = intent.getIntExtra("SCROLL_TO_INSTRUCTION_INDEX", -1);
            fromMainActivity = intent.getBooleanExtra("FROM_MAIN_ACTIVITY", false);
            fromChallengeActivity = intent.getBooleanExtra("FROM_CHALLENGE_ACTIVITY", false);
            
            if (workoutModel != null) {
                // The type is written under "current_type". updateSummary later reads the type
                // back through WorkoutPrefs.getCurrentType, not from the model.
                WorkoutPrefs.putInt2(this, "current_type", workoutModel.getType());
            }
        }
        
        // Only a launch from the main screen gives the singleton ad managers close listeners that
        // start the exercise. Without these listeners, a shown ad would leave the user on this
        // screen once it closed. onDestroy removes them.
        if (fromMainActivity) {
            AppState.getInstance(this).active = false;
            InterstitialAdTypeTwo.getInstance().setListener(new AdCallbackBase.AdCallbackListener() {
                @Override
                public void onAdClosed() {
                    startExercise(workoutModel.getType());
                }
            });
            SplashAdManager.getInstance().setListener(new SplashAdManager.SplashAdCallback() {
                @Override
                public void onAdClosed() {
                    startExercise(workoutModel.getType());
                }
            });
        }
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.listview);
        startCard = findViewById(R.id.card_start);
        replaceResultLayout = findViewById(R.id.ly_replace_result);
        workoutsCountText = findViewById(R.id.tv_workouts);
        dayText = findViewById(R.id.tv_day);
        weekText = findViewById(R.id.tv_week);
        levelImage = findViewById(R.id.iv_level);
        levelLayout = findViewById(R.id.ly_level);
        workoutText = findViewById(R.id.tv_workout_text);
        appBarLayout = findViewById(R.id.appBarLayout);
        layoutReport = findViewById(R.id.ly_report);
        imageWorkout = findViewById(R.id.image_workout);
        lineView = findViewById(R.id.line);
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
        dayLayout = findViewById(R.id.ly_day);
    }


    /**
     * Builds the adapter from the model and wires up two things: dragging to reorder rows, and
     * taps that open the exercise info dialog. It does nothing when the model is null, which
     * leaves adapter null.
     */
    private void setupRecyclerView() {
        if (workoutModel != null) {
            this.adapter = new WorkoutAdapter(this, workoutModel);
            this.adapter.setItemListener(new WorkoutAdapter.ExerciseItemListener() {
               
            });
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(this.adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // The ItemTouchHelper callback comes from ItemTouchCallbackHelper, with this activity
            // as its PermissionCallback. Drags start only through startDrag in the long-press
            // handler below.
            ItemTouchCallbackHelper itemTouchCallback = new ItemTouchCallbackHelper(this.adapter);
            final ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchCallback.createCallback(this));
            touchHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(recyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                    if (InstructionActivity.this.adapter == null) {
                        return;
                    }
                    try {
                        if (viewHolder instanceof WorkoutAdapter.ExerciseViewHolder) {
                            WorkoutAdapter.ExerciseViewHolder holder = (WorkoutAdapter.ExerciseViewHolder) viewHolder;
                            // The row's position is read from the tag set on its content layout.
                            // The dialog is kept so that a later replacement result can find the
                            // row it shows then, after any next or previous.
                            int position = (int) holder.contentLayout.getTag();
                            selectedItemIndex=position;

                            dialogExerciseInfo = new DialogExerciseInfo(InstructionActivity.this.adapter.getItems(),position,workoutModel.getType());
                            dialogExerciseInfo.show(getSupportFragmentManager(), "DialogExerciseInfo");
                            // The action id is read from the model's exercise list at the tapped
                            // index, not from the adapter's items.
                            Analytics.logEvent(InstructionActivity.this, getPageName(), "点击列表item",workoutModel.getExercises().get(selectedItemIndex).getActionId()+"");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemLongPress(RecyclerView.ViewHolder viewHolder, float rawX, float rawY) {

                    // Dragging starts only when the touch is inside the drag handle
                    if (viewHolder != null && rawX <= ((WorkoutAdapter.ExerciseViewHolder) viewHolder).dragHandle.getWidth()) {
                        if (null == workoutModel) {
                            return;
                        }
                       
                        // Starts the drag by hand, so a long press outside the handle scrolls or
                        // taps as usual.
                        touchHelper.startDrag(viewHolder);
                    }
                }
            });
        }
    }


    /**
     * Sets the title, chooses between full and information-only mode, and attaches the header fade
     * and image. It then wires the start and back buttons and applies the scroll targets before
     * filling the summary.
     */
    private void setupContent() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && workoutModel != null) {
            titleText.setText(workoutModel.getTitle().toUpperCase());
        }
        
        ActivityUtil.setupActivity(this);
        // In information-only mode setupRecyclerView is skipped, so adapter stays null and the
        // start card is hidden.
        if (!showInstructionOnly) {
            setupRecyclerView();
            startCard.setVisibility(View.VISIBLE);
        } else {
            startCard.setVisibility(View.GONE);
        }
        
        appBarLayout.addOnOffsetChangedListener(this);
        
        // The header image is picked by workout type. A failed load is printed, so the rest of the
        // setup still runs.
        try {
            Glide.with(this)
                 .load(ExerciseUtils.getImageRes(workoutModel.getType()))
                 .centerCrop()
                 .into(imageWorkout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This sets the adapter again. In information-only mode it sets null, which leaves the
        // list empty.
        recyclerView.setAdapter(this.adapter);
        startCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(InstructionActivity.this, getPageName(), "点击开始运动", "");
                AnalyticsTracker.getInstance().logMessage(getPageName()+"-点击开始运动");
                // Both branches end in the same media-permission request. The result arrives in
                // onPermissionGranted or onPermissionDenied.
                if (WorkoutPrefs.isNotCurrentType22(InstructionActivity.this)) {
                    startWorkoutWithPermission();
                } else {
                    showPermissionExplanation();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        
        // -1 is the "no target" value set by start(); only startInstructionOnly() passes a real
        // day index. When a list adapter exists, it is set to list mode and that row is selected
        // before scrolling.
        if (scrollToInstructionIndex != -1 && adapter != null) {
            adapter.setImgMode(false);
            adapter.setSelectedPos(scrollToInstructionIndex);
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(scrollToInstructionIndex);
        }
        
        // Runs after the scroll-to-index block, so state saved before recreation overrides the
        // intent's target row.
        if (lastScrollY != -1) {
            adapter.setImgMode(lastImgMode);
            adapter.setSelectedPos(lastSelectedPos);
            adapter.notifyDataSetChanged();
            recyclerView.setScrollY(lastScrollY);
        }
        
        if (fromChallengeActivity) {
            dayLayout.setVisibility(View.VISIBLE);
        } else {
            dayLayout.setVisibility(View.GONE);
        }
        
        updateSummary();
    }

    /**
     * Fills the header with the exercise count, the level badge, the day and the week. The count
     * label is singular for 0 or 1 exercises and plural for 2 or more.
     */
    private void updateSummary() {
        int workoutType = WorkoutPrefs.getCurrentType(this);
        if (workoutModel != null && workoutModel.getExercises() != null) {
            int workoutCount = workoutModel.getExercises().size();
            this.workoutsCountText.setText(workoutCount + "");
            if (workoutCount > 1) {
                this.workoutText.setText(getString(R.string.workouts));
            } else {
                this.workoutText.setText(getString(R.string.workout));
            }
        }
        
        // The level is taken from the stored type, not the model. Level 0 hides the badge. Levels
        // 1 to 3 pick a drawable, and any other value leaves the layout's default image.
        int workoutLevel = ExerciseUtils.getLevel(workoutType);
        switch (workoutLevel) {
            case 0:
                levelLayout.setVisibility(View.GONE);
                break;
            case 1:
                levelImage.setImageResource(R.drawable.ic_level_1);
                break;
            case 2:
                levelImage.setImageResource(R.drawable.ic_level_2);
                break;
            case 3:
                levelImage.setImageResource(R.drawable.ic_level_3);
                break;
        }
        
        int currentDay = AbstractSoundSuffix.getCustomPlan(this);
        dayText.setText(UiUtils.getDayText(this, currentDay));
        // Weeks are 1-based blocks of seven days: day 1 to 7 gives week 1, day 8 gives week 2, day
        // 15 gives week 3.
        int currentWeek = ((currentDay - 1) / 7) + 1;
        weekText.setText(getResources().getString(R.string.week, currentWeek));
    }


    @Override
    public int getPermissionState() {
        return 1;
    }

    private void startWorkoutWithPermission() {
        showPermissionExplanation();
    }

    /**
     * The explanation text is passed along with the request. The outcome comes back through the
     * PermissionCallback methods.
     */
    public void showPermissionExplanation() {
        requestStoragePermission(getString(R.string.permission_explained_text_tts_needs_media), false);
    }


    /**
     * Ads are skipped when SharedState disables them. Otherwise the splash ad is tried first and
     * the interstitial second, and the exercise starts here only if neither shows. When one does
     * show, the exercise starts only from the close listeners set in readIntentExtras. The next
     * interstitial is preloaded in every case.
     */
    private void startExerciseAfterAd(final int workoutType) {
        if (!SharedState.getInstance().isEnabled) {
            startExercise(workoutType);
        } else if (!SplashAdManager.getInstance().showAd(this)
                && !InterstitialAdTypeTwo.getInstance().showAd(this)) {
            startExercise(workoutType);
        }
        InterstitialAdTypeTwo.getInstance().loadAd(this);
    }

    /**
     * Finishes this screen, so leaving ExerciseActivity does not come back to the instruction
     * list.
     */
    public void startExercise(int workoutType) {
        Analytics.logEvent(this, "运动统计", "运动开始数");
         Intent intent = new Intent(this, ExerciseActivity.class);
         intent.putExtra("type", workoutType);
         startActivity(intent);
         finish();   
    }


    /**
     * After a launch from the main screen, the challenge or main screen is opened again before
     * finishing, because start() closed the caller. Otherwise finishing returns to whatever screen
     * lies below.
     */
    private void goBack() {
        Class targetClass = fromChallengeActivity ? TwentyOneDaysChallengeActivity.class : MainActivity.class;
        if (fromMainActivity) {
            Intent intent = new Intent(this, targetClass);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the bar's up arrow and title. The layout's own titleText and backButton take their
     * place.
     */
    @Override
    public void configureActionBar() {
       
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
  
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // The splash and interstitial managers are singletons that outlive this activity, so their
        // listeners are cleared here to stop them from calling back into a destroyed screen.
        SplashAdManager.getInstance().setListener(null);
        InterstitialAdTypeTwo.getInstance().setListener(null);
        if (adapter != null) {
            adapter.release();
        }

        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return fromMainActivity ? "运动准备界面" : "说明界面";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.adapter != null) {
            outState.putInt("lastSelectedPos", this.adapter.getSelectedPos());
            outState.putBoolean("lastImgMode", this.adapter.isImgMode());
            outState.putInt("lastScrollY", this.recyclerView.getScrollY());
            // The dialog's current position is preferred over the tapped index, because the dialog
            // may have moved to another row since it opened.
            outState.putInt("selectedItemIndex", dialogExerciseInfo != null ? dialogExerciseInfo.getPosition() : selectedItemIndex);
            Log.e("TAGTAG", "SAVE POS=" + this.recyclerView.getScrollY());
        }
    }

    @Override
    public void saveWorkoutData() {
        if (adapter != null && adapter.getItems() != null) {
            WorkoutPrefs.putString2(this, WorkoutPrefs.getDataFilePath(this), ExerciseUtils.toJson(adapter.getItems()));
            adapter.setItems(adapter.getItems());

            Log.e("--change data--" + WorkoutPrefs.getDataFilePath(this), WorkoutPrefs.getString2(this, WorkoutPrefs.getDataFilePath(this), "--"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 100 with an OK status and data counts. A missing
        // "replalce_id" gives -1, and nothing is replaced.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            int selectId = data.getIntExtra("replalce_id", -1);
            if (selectId != -1) {
                Analytics.logEvent(InstructionActivity.this, getPageName(), "替换成功",selectId+"");
                Log.e("---selectid==",selectId+"---");
                applyReplacement(selectId);
            }
        }
    }



 
    
     

    /**
     * Replaces the exercise the info dialog showed last, saves the list, and highlights that row
     * until the banner animation clears the highlight.
     */
    private void applyReplacement(int selectId) {
        if(adapter!=null) {
        if (dialogExerciseInfo != null) {
            // The dialog's position wins, because the replacement applies to the row the dialog
            // showed last, not the row first tapped.
            selectedItemIndex = dialogExerciseInfo.getPosition();
        }
        ExerciseItem item = adapter.getItems().get(selectedItemIndex);
        // The chosen exercise's data is filled into the existing item in place, so the list keeps
        // its order and length.
        ExerciseHelper.fillExerciseInfo(this,item, selectId);
        for(ExerciseItem item1:adapter.getItems()){
            Log.e("--item--",item1.getName());
        }
        Log.e("--json--"+WorkoutPrefs.getDataFilePath(this),ExerciseUtils.toJson(adapter.getItems()));
        // The updated list is persisted before the highlight, so the replacement survives even if
        // the animation never finishes.
        WorkoutPrefs.putString2(this, WorkoutPrefs.getDataFilePath(this), ExerciseUtils.toJson(adapter.getItems()));
        adapter.setHighlightPos(selectedItemIndex);
        adapter.setItems(adapter.getItems());
        showReplaceResultAnimation();
    }
}
    
    /**
     * The banner starts 60dp above its place, slides in over 1000 ms, stays for 1500 ms, and
     * slides out over 1000 ms, about 3.5 s in all. After that it is hidden and the row highlight
     * is cleared.
     */
    private void showReplaceResultAnimation() {
        replaceResultLayout.setY(-DensityUtil.dpToPx(this, 60.0F));
        replaceResultLayout.setVisibility(View.VISIBLE);
        replaceResultLayout.animate().translationY(0.0F).setDuration(1000L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
               try{
                // The second slide is posted from onAnimationEnd, so it starts 1500 ms after the
                // first slide has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            replaceResultLayout.animate().translationY(-DensityUtil.dpToPx(InstructionActivity.this, 60.0F)).setDuration(1000L).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    try{
                                    replaceResultLayout.setVisibility(View.GONE);
                                    if (adapter != null) {
                                        // -1 removes the highlight, and setItems redraws the rows
                                        // without it.
                                        adapter.setHighlightPos(-1);
                                        adapter.setItems(adapter.getItems());
                                    }
                                    }catch (Exception e){e.printStackTrace();}
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).start();
                        }catch (Exception e){e.printStackTrace();}
                    }
                }, 1500);}catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    @Override
    public void onPermissionGranted() {
        // Warm-up is turned off and the start flow continues even when permission was refused.
        WorkoutPrefs.putBoolean2(this, "do_warm_up", false);

        startExerciseAfterAd(workoutModel.getType());
    }

    @Override
    public void onPermissionDenied() {
        // Counts refusals in prefs: a stored 0 becomes 1, then 2 on the next refusal.
        int denyCount = WorkoutPrefs.getInt2(this, "permission_deny_time", 0);
        WorkoutPrefs.putInt2(this, "permission_deny_time", denyCount + 1);
        WorkoutPrefs.putBoolean2(this, "do_warm_up", false);
        startExerciseAfterAd(workoutModel.getType());
    }

    private TTAdNative mTTAdNative;
    private AdLoadListener mAdLoadListener;
    /**
     * Loads only when the switch read from SpUtil is on. It builds a slot for the given code id
     * with load type LOAD and keeps the listener so that showAd can reach the loaded ad.
     */
    private void loadAd(String codeId) {
        boolean ad = SpUtil.getAd(this);//广告开关
        if (ad) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
            mAdLoadListener = new AdLoadListener(InstructionActivity.this);
            mTTAdNative.loadFullScreenVideoAd(adSlot, mAdLoadListener);
        }
    }

    /**
     * Turns the SDK's ad type into a label used only in the load toast. Types 0 to 3 get their own
     * labels, and any other value gets a generic label that includes the number.
     */
    private static String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通全屏视频，type=" + type;
            case 1:
                return "Playable全屏视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            case 3:
                return "直播流，type=" + type;
        }
        return "未知类型+type=" + type;
    }
    /**
     * Does nothing until loadAd has created a listener. After that it asks the listener to show
     * whatever ad it holds.
     */
    private void showAd() {
        if (mAdLoadListener == null) return;
        mAdLoadListener.showAd(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
    }

    /**
     * Logs the progress of apps downloaded from an ad under the tag "DML". onIdle does nothing.
     */
    private static class DownloadStatusListener implements TTAppDownloadListener {

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onIdle() {

        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

        }


    }
    /**
     * Receives load results for one full-screen video ad and shows it as soon as it loads. It
     * keeps a strong reference to the activity that started the load.
     */
    private static class AdLoadListener implements TTAdNative.FullScreenVideoAdListener {
        private final Activity mActivity;
        private TTFullScreenVideoAd mAd;

        public AdLoadListener(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onError(int code, String message) {
            Log.e("=====","Callback --> onError: " + code + ", " + message);
            TToast.show(mActivity, message);
        }


        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            Log.e("===========","Callback --> onFullScreenVideoAdLoad");
            TToast.show(mActivity, "FullVideoAd loaded  广告类型：" + getAdType(ad.getFullVideoAdType()));
            handleAd(ad);
            showAd(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }

        @Override
        public void onFullScreenVideoCached() {
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            Log.e("=========","Callback --> onFullScreenVideoCached");
            TToast.show(mActivity, "FullVideoAd video cached");
            handleAd(ad);
        }

        /**
         * Keeps only the first ad while one is held. Later ads are dropped until showAd clears the
         * field.
         */
        public void handleAd(TTFullScreenVideoAd ad) {
            if (mAd != null) {
                return;
            }
            mAd = ad;
            mAd.setFullScreenVideoAdInteractionListener(new AdLifeListener(mActivity));
            mAd.setDownloadListener(new DownloadStatusListener());
        }

        /**
         * Shows a toast instead when nothing is held. The field is cleared after showing, so the
         * same ad object is never shown twice.
         */
        public void showAd(TTAdConstant.RitScenes scenes, String sceneDes) {
            if (mAd == null) {
                TToast.show(mActivity, "当前广告未加载好，请先点击加载广告");
                return;
            }
            //该方法直接展示广告
            mAd.showFullScreenVideoAd(mActivity, scenes, sceneDes);

            mAd = null;
        }

    }
    /**
     * Holds the context weakly, so ad callbacks arriving after the screen closes do not keep the
     * activity alive. Each callback logs and shows a toast.
     */
    private static class AdLifeListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        private final WeakReference<Context> mContextRef;

        public AdLifeListener(Context context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        public void onAdShow() {
            Log.d("==========","Callback --> FullVideoAd show");
            TToast.show(mContextRef.get(), "FullVideoAd show");
        }

        @Override
        public void onAdVideoBarClick() {
            Log.d("==========","Callback --> FullVideoAd bar click");
            TToast.show(mContextRef.get(), "FullVideoAd bar click");
        }

        @Override
        public void onAdClose() {
            Log.d("==========","Callback --> FullVideoAd close");
            TToast.show(mContextRef.get(), "FullVideoAd close");
        }

        @Override
        public void onVideoComplete() {
            Log.d("==========","Callback --> FullVideoAd complete");
            TToast.show(mContextRef.get(), "FullVideoAd complete");
        }

        @Override
        public void onSkippedVideo() {
            Log.d("==========","Callback --> FullVideoAd skipped");
            TToast.show(mContextRef.get(), "FullVideoAd skipped");
        }
    }
}

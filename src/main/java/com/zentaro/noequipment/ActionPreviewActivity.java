/*
 * Shows one exercise at a time from the shared list that AllExerciseActivity builds: its id and
 * name, its introduction, a paused animated image, a video link when one exists, and a row for
 * each coach tip. The index comes from the "pos" intent extra, or from saved state after
 * recreation. The left and right panels and a horizontal fling on the image call showNext or
 * showPrevious. These move the index, clamp it at the list ends with a toast, and call
 * refreshContent to redraw the screen for the new exercise.
 */
package com.zentaro.noequipment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zentaro.noequipment.dialog.weightsetdialog.DensityUtil;
import com.zentaro.noequipment.utils.AnimatedImageController;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.ExerciseVideoUrls;
import com.zentaro.noequipment.utils.UiUtils;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;
import com.zj.lib.guidetips.GuideTips;
import com.zj.lib.tts.TtsManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionPreviewActivity extends ToolbarActivity {

    private LinearLayout videoLayout;
    private TextView introTitle, introContent;
    private ScrollView scrollView;
    private LinearLayout tipsLayout;

    private boolean destroyed = false;

    private AnimatedImageController imagePlayer;
    private ImageView actionImage;
    private GestureDetector gestureDetector;

    private int counter = 0;
    /**
     * Index into exercises. Once initData has passed its range check it stays within 0 to size
     * minus 1, because showNext and showPrevious clamp it.
     */
    private int position;
    private ExerciseVo currentExercise;

    private ArrayList<ExerciseVo> exercises = new ArrayList<>();

    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    private int delayMillis = 1 * 1000; //millisecond

    private boolean restoredFromState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved index is read before super.onCreate and initViews, and the flag stops initData
        // from replacing it with the intent extra.
        if(savedInstanceState != null){
            restoredFromState = true;
            position = savedInstanceState.getInt("pos");
        }
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    public void initViews(){
        introTitle = findViewById(R.id.tv_introduce_title);
        introContent = findViewById(R.id.tv_introduce_content);
        actionImage = findViewById(R.id.iv_action_imgs);
        videoLayout = findViewById(R.id.ly_video);
        scrollView = findViewById(R.id.scroll);
        tipsLayout = findViewById(R.id.ly_tips);
    }

    private void refreshTips(){
        // Clearing first keeps tips from doubling, since this runs from refreshContent and again
        // at the end of initData on the first load.
        tipsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        List<GuideTips> tips = ExercisesUtils.getInstance(this)
                .getCoachTips(currentExercise.exerciseId);
        for(GuideTips tip : tips){
            View tipView = inflater.inflate(R.layout.ly_item_debug_coach_tip, null);
            TextView tipTv = tipView.findViewById(R.id.tv_tip);
            tipTv.setText(tip.getTips());
            Button speakBtn = tipView.findViewById(R.id.btn_speak);
            speakBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TtsManager2.getInstance().speakText(ActionPreviewActivity.this, tip.getTips(), true);
                }
            });
            tipsLayout.addView(tipView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.td_activity_action_preview;
    }

    public void initData() {
        // Takes the static list by reference, so the index sent by the list screen points at the
        // right exercise only while that list keeps the same order.
        exercises = AllExerciseActivity.exercises;
        if(!restoredFromState) {
            position = getIntent().getIntExtra("pos", 0);
        }
        initGestureDetector();
        // Closes the screen if the list is empty or position is out of range, for example when the
        // process was recreated and the static list starts empty again.
        if (position < 0 || position >= exercises.size()) {
            finish();
            return;
        }
        currentExercise = exercises.get(position);
        // The image box is a third of the screen width on both sides, for example 360 by 360
        // pixels on a screen 1080 pixels wide.
        int exerciseImageWidth = getResources().getDisplayMetrics().widthPixels;
        imagePlayer = new AnimatedImageController(this,
                actionImage,
                ExerciseUtils.getExerciseExtras(this, currentExercise.exerciseId),
                exerciseImageWidth / 3,
                exerciseImageWidth / 3);
        // Starting and then pausing the controller is the same pair of calls that refreshContent
        // makes after it swaps the frame source.
        imagePlayer.start();
        imagePlayer.setPaused(true);
        refreshContent();

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentExercise != null) {
                    ExerciseVideoUrls.getInstance(ActionPreviewActivity.this).openGuideTipVideo(ActionPreviewActivity.this, currentExercise.exerciseId);
                }
            }
        });

        // The image consumes every touch, so the gesture detector sees whole down, move and up
        // sequences.
        actionImage.setOnTouchListener(new GestureTouchListener());
        findViewById(R.id.ly_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrevious();
            }
        });
        findViewById(R.id.ly_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        });

        refreshTips();
    }

    private void refreshContent() {
        if (currentExercise == null) {
            return;
        }
        if (imagePlayer != null) {
            imagePlayer.setFrameSource(ExerciseUtils.getExerciseExtras(this, currentExercise.exerciseId));
            imagePlayer.start();
        }
        imagePlayer.setPaused(true);

        // The title joins id and name with an underscore, for example 12_Squats for id 12.
        UiUtils.setTextOrEmpty(introTitle, currentExercise.exerciseId + "_" + currentExercise.name);
        UiUtils.setTextOrEmpty(introContent, currentExercise.introduce);
        // The video row and the toolbar title depend on the exercise map entry. When the id is not
        // in the map, the video row keeps its previous visibility and the toolbar and tips are not
        // refreshed.
        ExerciseVo vo = ExercisesUtils.getInstance(this).exerciseMap.get(currentExercise.exerciseId);
        if (vo != null) {
            if (TextUtils.isEmpty(vo.videoUrl)) {
                videoLayout.setVisibility(View.GONE);
            } else {
                videoLayout.setVisibility(View.VISIBLE);
            }
            setupToolbar();
            refreshTips();
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            // Fling speed threshold in pixels per second, and the largest vertical drift in dp
            // still treated as a horizontal swipe.
            private float minVelocity = 50f;
            private float maxOffsetDp = 100F;

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Rejects a fling whose vertical travel exceeds 100 dp once converted to pixels.
                if (Math.abs(e1.getY() - e2.getY()) > DensityUtil.dpToPx(ActionPreviewActivity.this, maxOffsetDp)) {
                    return false;
                }
                // Direction comes from the start and end x, and speed from velocityX. A swipe from
                // x 500 to x 200 at 800 px/s moves to the next exercise, while one at 30 px/s
                // changes nothing but still returns true.
                if (e1.getX() > e2.getX() && Math.abs(velocityX) > minVelocity) {
                    showNext();
                }
                if (e1.getX() < e2.getX() && Math.abs(velocityX) > minVelocity) {
                    showPrevious();
                }
                return true;
            }
        });
    }

    private void showNext() {
        // Increments first and undoes it at the end: with 5 exercises and position 4, position
        // becomes 5, is clamped back to 4, and only the toast shows.
        position++;
        if (position > exercises.size() - 1) {
            position = exercises.size() - 1;
            Toast.makeText(this, "No more", Toast.LENGTH_SHORT).show();
            return;
        }
        currentExercise = exercises.get(position);
        refreshContent();
    }

    private void showPrevious() {
        position--;
        // The same clamp at the lower end: from position 0 it goes to -1 and is reset to 0.
        if (position < 0) {
            position = 0;
            Toast.makeText(this, "No more", Toast.LENGTH_SHORT).show();
            return;
        }
        currentExercise = exercises.get(position);
        refreshContent();
    }

    @Override
    public void setupToolbar() {
        if (currentExercise != null) {
            getSupportActionBar().setTitle(currentExercise.name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Stops the Glide requests tied to this activity, then recycles cached bitmaps and
        // releases the image controller before the base class tears down.
        Glide.with((Context) this).onDestroy();
        recycleBitmaps();
        if (imagePlayer != null) {
            imagePlayer.stopAndRelease(false);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen, and the item is still passed to the base class
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Stored under the same "pos" key that onCreate reads back.
        savedInstanceState.putInt("pos", position);
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Synchronized and wrapped in a catch so that a failing recycle does not stop onDestroy. The
     * map is cleared so that it no longer refers to recycled bitmaps.
     */
    private synchronized void recycleBitmaps() {
        try {
            for (String key : bitmapCache.keySet()) {
                Bitmap bitmap = bitmapCache.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            bitmapCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class GestureTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }
}

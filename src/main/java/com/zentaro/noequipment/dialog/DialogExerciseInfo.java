/*
 * Shows one exercise from a list in a fixed-size dialog: an animated image, its name and
 * description from the ExercisesUtils exercise map, and an "n/total" counter. The next and
 * previous buttons move the shared position index, clamp it and rebind the same views, so every
 * step reads and writes that one field. The replace button hands the current exercise to
 * ReplaceExerciseActivity through the host activity. The video button opens the guide video for
 * its action id. Showing and dismissing are wrapped so that repeated or late calls are skipped
 * rather than thrown.
 */
package com.zentaro.noequipment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.ReplaceExerciseActivity;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.ExerciseItem;
import com.zentaro.noequipment.utils.UiUtils;
import com.zentaro.noequipment.utils.ExerciseVideoUrls;
import com.zentaro.noequipment.utils.AnimatedImageController;
import com.zentaro.noequipment.utils.Analytics;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;

import java.util.ArrayList;

public class DialogExerciseInfo extends DialogFragment implements View.OnClickListener {

    /**
     * When this is 21, bindExercise hides the replace button. Any other value leaves it visible.
     */
    private int source = 0;
    /**
     * The list being browsed. It is held by reference and is only read here.
     */
    private ArrayList<ExerciseItem> exercises;
    /**
     * Index into exercises. updateNavButtons clamps it to 0..size-1.
     */
    private int position;
    private ExerciseItem currentExercise;

    private ImageView exerciseImage;
    private TextView titleView;
    private TextView detailView;
    private TextView posCurrView;
    private TextView posTotalView;
    private ImageView videoButton;
    private Button replaceButton;
    private Button closeButton;
    private ImageView previousButton;
    private ImageView nextButton;

    /**
     * The player for the current exercise. bindExercise replaces it, and onDestroy stops it.
     */
    private AnimatedImageController gifPlayer;

    private int dialogWidth;
    private int dialogHeight;

    /**
     * Used when the framework recreates the fragment. The fields are then left null, and
     * bindExercise and onClick return early on the null list.
     */
    public DialogExerciseInfo() {

    }

    public DialogExerciseInfo(ArrayList<ExerciseItem> exercises, int position, int source) {
        this.source = source;
        this.exercises = exercises;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Integer math. A 1080x1920 screen gives a 945x1344 dialog, and the image size below is
        // derived from it.
        dialogWidth = screenWidth * 7 / 8;
        dialogHeight = screenHeight * 70 / 100;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exercise_info, container);
        LinearLayout lyRoot = view.findViewById(R.id.ly_root);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        // RelativeLayout params are used because they size the root inside its parent in the
        // inflated layout.
        lyRoot.setLayoutParams(params);

        // The views must be looked up first, because bindExercise writes to them.
        initViews(view);
        bindExercise();

        getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    private void initViews(View view) {
        exerciseImage = view.findViewById(R.id.iv_exercise);
        titleView = view.findViewById(R.id.tv_title);
        detailView = view.findViewById(R.id.tv_detail);
        posCurrView = view.findViewById(R.id.tv_pos_curr);
        posTotalView = view.findViewById(R.id.tv_pos_total);
        replaceButton = view.findViewById(R.id.btn_replace);
        closeButton = view.findViewById(R.id.btn_close);
        previousButton = view.findViewById(R.id.btn_previous);
        nextButton = view.findViewById(R.id.btn_next);
        videoButton = view.findViewById(R.id.iv_video);
    }

    @Override
    public void onDestroy() {
        if (gifPlayer != null) {
            gifPlayer.stop();
        }
        super.onDestroy();
    }

    /**
     * Returns without changing anything when the fragment is detached, the list is null, the item
     * or its gif URL is null, or the action id has no ExerciseVo. In those cases the previous
     * image and texts stay on screen.
     */
    public void bindExercise() {
        if (!isAdded()) {
            return;
        }
        if (exercises == null) {
            return;
        }
        currentExercise = exercises.get(position);
        if (currentExercise == null || currentExercise.getGifUrl() == null) {
            return;
        }

        ExerciseVo exerciseVo = ExercisesUtils.getInstance(getActivity()).exerciseMap.get(currentExercise.getActionId());

        if (exerciseVo == null) {
            return;
        }

        // Releases the old player before creating its replacement, so only one animation drives
        // exerciseImage at a time.
        if (gifPlayer != null) {
            gifPlayer.stopAndRelease(false);
        }
        // With the 945 px width above, the image is 378 px tall and the gif is decoded at 315x315.
        exerciseImage.getLayoutParams().height = (dialogWidth * 4) / 10;

        gifPlayer = new AnimatedImageController(getActivity(), exerciseImage, currentExercise.getGifUrl(), dialogWidth / 3, dialogWidth / 3);
        gifPlayer.start();
        gifPlayer.setPaused(false);


        UiUtils.setTextOrEmpty(titleView, exerciseVo.name);
        UiUtils.setTextOrEmpty(detailView, exerciseVo.introduce);
        // The counter is 1-based: position 0 of 5 reads "1" and "/5".
        UiUtils.setTextOrEmpty(posCurrView, (position + 1) + "");
        UiUtils.setTextOrEmpty(posTotalView, "/" + exercises.size());

        updateNavButtons();

        if (source == 21) {
            replaceButton.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind. Each call replaces the previous one, so a click
        // still fires only once.
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        replaceButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        // Only shows when no dialog exists or it is hidden, so a second show call has no effect.
        // Anything thrown by super.show is printed and swallowed.
        if (getDialog() == null || !getDialog().isShowing()) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every dismissal goes through the state-loss variant, which acts only when the dialog is
     * showing.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            if (getDialog() != null && getDialog().isShowing()) {
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls position back into range and swaps in the disabled icons at the ends. With 5 items, a
     * next click at index 4 makes 5, which is clamped back to 4, so the same exercise is bound
     * again.
     */
    private void updateNavButtons() {
        if (position <= 0) {
            position = 0;
            previousButton.setImageResource(R.drawable.ic_pre_disable);
            previousButton.setBackgroundResource(R.color.no_color);
        } else {
            previousButton.setImageResource(R.drawable.ic_pre);
        }

        if (position >= (exercises.size() - 1)) {
            position = exercises.size() - 1;
            nextButton.setImageResource(R.drawable.ic_next_disable);
            nextButton.setBackgroundResource(R.color.no_color);
        } else {
            nextButton.setImageResource(R.drawable.ic_next);
        }
    }

    @Override
    public void onClick(View v) {
        if (!isAdded()) {
            return;
        }

        if (exercises == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_next:
                Analytics.logEvent(getActivity(), "DialogExerciseInfo", "点击next", "");
                // The order matters: the index is clamped before bindExercise reads
                // exercises.get(position), so the read stays in bounds.
                position++;
                updateNavButtons();
                bindExercise();
                break;
            case R.id.btn_previous:
                Analytics.logEvent(getActivity(), "DialogExerciseInfo", "点击pre", "");
                position--;
                updateNavButtons();
                bindExercise();
                break;
            case R.id.btn_close:
                Analytics.logEvent(getActivity(), "DialogExerciseInfo", "点击close", "");
                dismiss();
                break;
            case R.id.btn_replace:
                Analytics.logEvent(getActivity(), "DialogExerciseInfo", "点击replace", "");
                Intent intent = new Intent(getActivity(), ReplaceExerciseActivity.class);
                intent.putExtra("curr_action_id", currentExercise.getActionId());
                intent.putExtra("curr_action_time", currentExercise.getActionTime());
                intent.putExtra("type", WorkoutPrefs.getCurrentType(getActivity()));
                // Started from the host activity, so request code 100 returns in the activity's
                // onActivityResult, not in this fragment.
                getActivity().startActivityForResult(intent, 100);
                dismiss();
                break;
            case R.id.iv_video:
                Analytics.logEvent(getActivity(), "DialogExerciseInfo", "点击video", "");
                //视频
                if(currentExercise!=null){
                    ExerciseVideoUrls.getInstance(getActivity()).openGuideTipVideo(getActivity(),currentExercise.getActionId());
                }
                break;
        }

    }

}

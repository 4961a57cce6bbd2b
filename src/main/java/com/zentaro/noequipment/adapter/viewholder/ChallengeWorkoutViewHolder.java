/*
 * Looks up the views of a challenge workout row and reports a tap on either the workout image or
 * the start button as one onWorkoutSelected event. The holder registers itself as click listener
 * for both views in its constructor, and listener is supplied afterwards. The other views are
 * exposed as fields for binding.
 */
package com.zentaro.noequipment.adapter.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;

public class ChallengeWorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View titleLayout;
    public final TextView titleText;
    public final TextView subTitleText;
    public final TextView descriptionText;
    public final ImageView workoutImage;
    public final TextView daysLeftText;
    public final TextView progressText;
    public final ProgressBar progressBar;
    public final Button startButton;
    public final View progressLayout;
    public final View newLabel;

    /**
     * While null, taps on the image and the start button do nothing.
     */
    public ChallengeClickListener listener;

    public ChallengeWorkoutViewHolder(View view) {
        super(view);
        titleLayout = view.findViewById(R.id.title_layout);
        titleText = view.findViewById(R.id.title);
        subTitleText = view.findViewById(R.id.sub_title);
        descriptionText = view.findViewById(R.id.description);
        workoutImage = view.findViewById(R.id.image_workout);
        workoutImage.setOnClickListener(this);
        daysLeftText = view.findViewById(R.id.tv_day_left);
        progressText = view.findViewById(R.id.tv_progress);
        progressBar = view.findViewById(R.id.progress);
        startButton = view.findViewById(R.id.button_start);
        startButton.setOnClickListener(this);
        progressLayout = view.findViewById(R.id.progress_layout);
        newLabel = view.findViewById(R.id.label_new);
    }

    @Override
    public void onClick(View v) {
        // Both registered views lead to the same callback, which carries no position or view, so
        // the listener cannot tell which of the two was tapped.
        if (v.getId() == R.id.image_workout || v.getId() == R.id.button_start) {
            if (listener != null) {
                listener.onWorkoutSelected();
            }
        }
    }

    public interface ChallengeClickListener {
        void onWorkoutSelected();
    }
}

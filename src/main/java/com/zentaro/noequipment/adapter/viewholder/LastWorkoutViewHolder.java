/*
 * Holds a last-workout row and reports a tap anywhere on the row to ChallengeClickCallback as the
 * row's layout position.
 */
package com.zentaro.noequipment.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;

public class LastWorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView lastWorkoutImage;
    public final TextView titleText;
    public final TextView descriptionText;
    public final View newLabel;
    public final ImageView levelIcon;
    public final TextView lastExerciseText;

    public ChallengeClickCallback listener;

    public LastWorkoutViewHolder(View view) {
        super(view);
        lastWorkoutImage = view.findViewById(R.id.image_last_workout);
        titleText = view.findViewById(R.id.title);
        descriptionText = view.findViewById(R.id.description);
        newLabel = view.findViewById(R.id.label_new);
        levelIcon = view.findViewById(R.id.iv_level);
        lastExerciseText = view.findViewById(R.id.tv_last_exercise);

        // The whole item view is the click target, not just the image.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // getLayoutPosition gives the position as currently laid out, which can differ from
            // the adapter position while updates are pending, and is NO_POSITION (-1) when the
            // holder has none.
            listener.onItemClicked(getLayoutPosition());
        }
    }

    public interface ChallengeClickCallback {
        void onItemClicked(int position);
    }
}

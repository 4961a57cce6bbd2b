/*
 * Shows a workout's exercises as rows built from the list ExerciseHelper returns for the workout's
 * type. Each row shows the exercise name, a time or count, and, in image mode, the exercise's
 * frames. Each bind stops the frame player the recycled row had before and, when frames are shown,
 * starts a new one. Every started player is kept in players so that release() can stop them all
 * when the list goes away. setImgMode, setSelectedPos and setHighlightPos only store their value,
 * so they show on screen after the next bind.
 */
package com.zentaro.noequipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.model.ChallengeHelper;
import com.zentaro.noequipment.model.ExerciseItem;
import com.zentaro.noequipment.utils.AnimatedImageController;
import com.zentaro.noequipment.utils.ExerciseHelper;
import com.zentaro.noequipment.utils.UiUtils;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The exercise list of a workout's preview: name, time or count, a drag handle and, in image
 * mode, the exercise's frames. The selected row and the row just replaced are highlighted.
 */
public class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.ExerciseViewHolder> {

    private final Context context;
    /**
     * getItems hands out this same list, so changes a caller makes to it show up at the next bind.
     */
    private ArrayList<ExerciseItem> items;
    private ExerciseItemListener itemListener;
    private boolean imgMode = true;
    /**
     * A value of -1 means no row, since no position is -1.
     */
    private int selectedPos = -1;
    private int highlightPos = -1;
    /**
     * Holds the player of each holder that currently shows frames, because a bind removes a
     * holder's old player before adding its new one.
     */
    private final List<AnimatedImageController> players = new ArrayList<>();

    public WorkoutAdapter(Context context, ChallengeHelper workout) {
        this.context = context;
        this.items = ExerciseHelper.getExerciseList(context, workout.getType());
    }

    public void setItemListener(ExerciseItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public ArrayList<ExerciseItem> getItems() {
        return items;
    }

    public void setItems(List<ExerciseItem> items) {
        // If the caller passes back the list from getItems, it is kept as it is. Any other list is
        // copied, so later changes to the caller's list do not reach the adapter until setItems is
        // called again.
        if (items != this.items) {
            this.items = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    public boolean isImgMode() {
        return imgMode;
    }

    public void setImgMode(boolean imgMode) {
        this.imgMode = imgMode;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public void setHighlightPos(int highlightPos) {
        this.highlightPos = highlightPos;
    }

    /** Stops every frame player the rows started. */
    public void release() {
        for (AnimatedImageController player : players) {
            player.stopAndRelease(false);
        }
        players.clear();
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExerciseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_workout_exercise, parent, false));
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, int position) {
        ExerciseItem item = items.get(position);
        // The row's layout carries its current position as a tag, so the row can be matched to its
        // item from the view alone.
        holder.contentLayout.setTag(position);
        holder.nameText.setText(item.getName());
        ExerciseVo vo = ExercisesUtils.getInstance(context).exerciseMap.get(item.getActionId());
        // A catalogue unit of "s" shows the value formatted as a duration. Any other unit, or an
        // exercise missing from the catalogue, shows a count, for example "x12" for 12.
        if (vo != null && "s".equals(vo.unit)) {
            holder.timeText.setText(UiUtils.formatDuration(item.getActionTime()));
        } else {
            holder.timeText.setText("x" + item.getActionTime());
        }
        // A recycled holder may still be running the player of the row it showed before. Stopping
        // it and dropping it from players keeps old frames off the new row and stops players from
        // growing with every bind.
        if (holder.player != null) {
            holder.player.stopAndRelease(false);
            players.remove(holder.player);
            holder.player = null;
        }
        // Frames appear only in image mode for an item with at least one frame. Otherwise the
        // image is set to GONE, so the row takes no space for it.
        if (imgMode && item.getGifUrl() != null && item.getGifUrl().getFrameCount() > 0) {
            holder.exerciseImage.setVisibility(View.VISIBLE);
            // The player is sized from the image view's layout params.
            holder.player = new AnimatedImageController(context, holder.exerciseImage, item.getGifUrl(),
                    holder.exerciseImage.getLayoutParams().width, holder.exerciseImage.getLayoutParams().height);
            holder.player.start();
            players.add(holder.player);
        } else {
            holder.exerciseImage.setVisibility(View.GONE);
        }
        // The highlight wins over the selection: when both are 3, row 3 gets goal_color.
        int background = position == highlightPos ? R.color.goal_color
                : position == selectedPos ? R.color.gray_C5C6CC : R.color.no_color;
        holder.contentLayout.setBackgroundResource(background);
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one.
        return items == null ? 0 : items.size();
    }

    /** Row events; the preview needs none beyond the touch listener on the list. */
    public interface ExerciseItemListener {
    }

    /**
     * Holds the views of a row. player is set only by onBindViewHolder and stays null while the
     * row shows no frames.
     */
    public static class ExerciseViewHolder extends RecyclerView.ViewHolder {
        public final View contentLayout;
        public final View dragHandle;
        final ImageView exerciseImage;
        final TextView nameText;
        final TextView timeText;
        AnimatedImageController player;

        public ExerciseViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.content_layout);
            dragHandle = view.findViewById(R.id.iv_drag);
            exerciseImage = view.findViewById(R.id.iv_exercise);
            nameText = view.findViewById(R.id.tv_name);
            timeText = view.findViewById(R.id.tv_time);
        }
    }
}

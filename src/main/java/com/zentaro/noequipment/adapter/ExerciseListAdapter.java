/*
 * Feeds a list of workout actions in which positions 0 and 2 are drawn as group headers and every
 * other position is drawn as an exercise row with its name, duration and an animated image. The
 * constructor builds a map from action id to extras once, and getView looks up each row's display
 * data in that map and in the shared exercise map. Each newly inflated row gets its own
 * AnimatedImageController, which is also kept in animations so the owner can stop them all through
 * releaseAnimations. setSelectedPosition only stores the index, so the icon changes only after the
 * list is redrawn.
 */
package com.zentaro.noequipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.dialog.weightsetdialog.DensityUtil;
import com.zentaro.noequipment.model.ExerciseExtras;
import com.zentaro.noequipment.workout.WorkoutAction;
import com.zentaro.noequipment.utils.UiUtils;
import com.zentaro.noequipment.utils.AnimatedImageController;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;

import java.util.ArrayList;
import java.util.Map;

public class ExerciseListAdapter extends BaseAdapter{
	private ArrayList<WorkoutAction> exercises;
	private Context context;
	/**
	 * Grows by one controller per inflated row, not per position, because recycled rows reuse the
	 * controller in their holder; only releaseAnimations empties it.
	 */
	public ArrayList<AnimatedImageController> animations = new ArrayList<>();
	/**
	 * Set to 30dp converted to pixels on each inflation and passed to that row's controller.
	 */
	private int imageWidth, imageHeight;
	/**
	 * -1 matches no position, so every row starts with the unchecked icon.
	 */
	private int selectedPosition = -1;
	private int sectionIndex;
	private Map<Integer, ExerciseExtras> actionMap;

	public ExerciseListAdapter(Context context, ArrayList<WorkoutAction> exercises, int sectionIndex) {
		this.context = context;
		this.exercises = exercises;
		this.sectionIndex = sectionIndex;
		// Built only here, so it is not rebuilt when the exercises list changes later.
		this.actionMap = ExerciseUtils.buildActionMap(context, exercises);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}


	public int getCount() {
		return exercises.size();
	}

	public Object getItem(int position) {
		return exercises.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds one inflated row's views and its animation controller; it is stored as the row's tag
	 * so a recycled row skips the view lookups.
	 */
	class ReplaceViewHolder{
		TextView groupTitle;
		TextView title;
		TextView time;
		AnimatedImageController animation;
		LinearLayout checkLayout;
		LinearLayout titleLayout;
		ImageView lineImage;
		ImageView iconImage;
		ImageView exerciseImage;
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ReplaceViewHolder viewHolder;
		final WorkoutAction exercise = exercises.get(position);

		if (convertView == null)
		{
			imageWidth = DensityUtil.dpToPx(context, 30.0f);
			imageHeight = DensityUtil.dpToPx(context, 30.0f);
			viewHolder = new ReplaceViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_replace_exercise, null);
			viewHolder.groupTitle = convertView.findViewById(R.id.tv_group_title);
			viewHolder.title = convertView.findViewById(R.id.title);
			viewHolder.checkLayout = convertView.findViewById(R.id.ly_check);
			viewHolder.time = convertView.findViewById(R.id.time);
			viewHolder.exerciseImage = convertView.findViewById(R.id.iv_exercise);
			viewHolder.titleLayout = convertView.findViewById(R.id.title_layout);
			viewHolder.lineImage = convertView.findViewById(R.id.iv_line);
			viewHolder.iconImage = convertView.findViewById(R.id.iv_icon);
			viewHolder.animation = new AnimatedImageController(context, viewHolder.exerciseImage, imageWidth, imageHeight, "replaceadapter");
			animations.add(viewHolder.animation);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ReplaceViewHolder)convertView.getTag();
		}
		// A null entry returns the row unchanged, so a recycled view keeps whatever it showed
		// before.
		if (exercise == null) {
			return convertView;
		}

		if(position == selectedPosition){
			viewHolder.iconImage.setImageResource(R.drawable.ic_day_finished_green);
		}else{
			viewHolder.iconImage.setImageResource(R.drawable.ic_replace_check);
		}

		// rows 0 and 2 are group headers, the others are exercises
		if(position != 0 && position != 2){
			viewHolder.titleLayout.setVisibility(View.VISIBLE);
			viewHolder.groupTitle.setVisibility(View.GONE);
			ExerciseVo ev = ExercisesUtils.getInstance(context).exerciseMap.get(exercise.getActionId());
			// An action id missing from the exercise map also returns early, leaving the previous
			// title, time and animation on a recycled row.
			if(ev == null){
				return convertView;
			}
			// Position 1 is the first exercise under the header at 0, and it hides the check
			// layout and divider line that later rows show.
			if(position == 1){
				viewHolder.checkLayout.setVisibility(View.GONE);
				viewHolder.lineImage.setVisibility(View.GONE);
			}else{
				viewHolder.checkLayout.setVisibility(View.VISIBLE);
				viewHolder.lineImage.setVisibility(View.VISIBLE);
			}
			
			UiUtils.setTextOrEmpty(viewHolder.title, ev.name);
			UiUtils.setTextOrEmpty(viewHolder.time, UiUtils.formatDuration(exercise.getTime()));
			ExerciseExtras exerciseExtras = actionMap.get(exercise.getActionId());
			if(exerciseExtras != null){
				viewHolder.animation.setFrameSource(exerciseExtras);
				viewHolder.animation.start();
				viewHolder.animation.setPaused(false);
			} else {
				viewHolder.animation.setPaused(true);
				viewHolder.exerciseImage.setImageDrawable(null);
			}
			
		}else {
			viewHolder.titleLayout.setVisibility(View.GONE);
			viewHolder.groupTitle.setVisibility(View.VISIBLE);
			if (position == 0) {
				UiUtils.setTextOrEmpty(viewHolder.groupTitle, context.getString(R.string.default_).toUpperCase());
			} else {
				// The header at position 2 is titled by sectionIndex; if the array is null, too
				// short, or the entry is null, the group title keeps its previous text.
				String[] replaceTitles = ExerciseUtils.getSectionTitles(context);
				if(replaceTitles != null && sectionIndex < replaceTitles.length){
					String replaceTitle = replaceTitles[sectionIndex];
					if (replaceTitle != null) {
						UiUtils.setTextOrEmpty(viewHolder.groupTitle, replaceTitle.toUpperCase());
					}
				}
			}
			viewHolder.lineImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Stops each registered controller and then empties the list.
	 */
	public void releaseAnimations(){
		if (animations != null) {
			for (AnimatedImageController animation : animations) {
				if (animation != null) {
					animation.stop();
				}
			}
			animations.clear();
		}
	}
}

/*
 * Supplies video address strings for one exercise, fixed at construction, across every workout
 * category routed by AbstractExerciseResourceSelector. Each method asks the ExerciseVideoUrls
 * singleton for the category's address. The three challenge variants first turn the exercise id
 * into a suffix through WarmUpSuffix, PlainSuffix or StretchSuffix, and pass that suffix instead
 * of the id. Callers pick the category through select, which reads the warm-up and stretch flags
 * from WorkoutPrefs.
 */
package com.zentaro.noequipment.utils.provider;

import android.content.Context;

import com.zentaro.noequipment.data.PlainSuffix;
import com.zentaro.noequipment.data.StretchSuffix;
import com.zentaro.noequipment.data.WarmUpSuffix;
import com.zentaro.noequipment.utils.ExerciseVideoUrls;

public class ExerciseUrlSelector extends AbstractExerciseResourceSelector<String> {

    /**
     * The exercise whose video is looked up; the id given to select chooses the workout category,
     * not this exercise.
     */
    private int exerciseId;

    public ExerciseUrlSelector(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    @Override
    public String warmUpUrl(Context context) {
        // Used for every warm-up id except 21.
        return ExerciseVideoUrls.getInstance(context).getWarmUpUrl(exerciseId);
    }

    @Override
    public String warmUpChallenge(Context context) {
        // Challenge addresses are keyed by a suffix rather than the raw id. The same
        // getChallengeUrl therefore serves warm-up, plain and stretch challenges, depending on
        // which suffix source is used.
        return ExerciseVideoUrls.getInstance(context).getChallengeUrl(WarmUpSuffix.getInstance().getSuffix(context, exerciseId));//热身挑战
    }

    @Override
    public String fullBody1(Context context) {
        // Reached by id 0 and by any id without its own case in regular.
        return ExerciseVideoUrls.getInstance(context).getFullBody1Url(exerciseId);
    }

    @Override
    public String fullBody2(Context context) {
        // Id 1 maps here, one step ahead of the number in the method name; the same offset holds
        // for ids 2 to 9.
        return ExerciseVideoUrls.getInstance(context).getFullBody2Url(exerciseId);
    }

    @Override
    public String fullBody3(Context context) {
        return ExerciseVideoUrls.getInstance(context).getFullBody3Url(exerciseId);
    }

    @Override
    public String fullBody4(Context context) {
        return ExerciseVideoUrls.getInstance(context).getFullBody4Url(exerciseId);
    }

    @Override
    public String abs(Context context) {
        return ExerciseVideoUrls.getInstance(context).getAbsUrl(exerciseId);
    }

    @Override
    public String upperBody1(Context context) {
        return ExerciseVideoUrls.getInstance(context).getUpperBody1Url(exerciseId);
    }

    @Override
    public String upperBody2(Context context) {
        return ExerciseVideoUrls.getInstance(context).getUpperBody2Url(exerciseId);
    }

    @Override
    public String lowerBody1(Context context) {
        return ExerciseVideoUrls.getInstance(context).getLowerBody1Url(exerciseId);
    }

    @Override
    public String lowerBody2(Context context) {
        return ExerciseVideoUrls.getInstance(context).getLowerBody2Url(exerciseId);
    }

    @Override
    public String lowerBody3(Context context) {
        return ExerciseVideoUrls.getInstance(context).getLowerBody3Url(exerciseId);
    }

    @Override
    public String challenge(Context context) {
        // Id 21, which ExerciseHelper also treats as the type whose data set comes from
        // PlainSuffix, uses that class for its suffix here.
        return ExerciseVideoUrls.getInstance(context).getChallengeUrl(PlainSuffix.getInstance().getSuffix(context, exerciseId));//挑战
    }

    @Override
    public String fullBody1Stretch(Context context) {
        // Also the stretch fallback, covering current_type 0, 10, 22 and any other id without a
        // stretch case.
        return ExerciseVideoUrls.getInstance(context).getFullBody1StretchUrl(exerciseId);
    }

    @Override
    public String fullBody2Stretch(Context context) {
        return ExerciseVideoUrls.getInstance(context).getFullBody2StretchUrl(exerciseId);
    }

    @Override
    public String fullBody3Stretch(Context context) {
        return ExerciseVideoUrls.getInstance(context).getFullBody3StretchUrl(exerciseId);
    }

    @Override
    public String fullBody4Stretch(Context context) {
        return ExerciseVideoUrls.getInstance(context).getFullBody4StretchUrl(exerciseId);
    }

    @Override
    public String absStretch(Context context) {
        return ExerciseVideoUrls.getInstance(context).getAbsStretchUrl(exerciseId);
    }

    @Override
    public String upperBody1Stretch(Context context) {
        return ExerciseVideoUrls.getInstance(context).getUpperBody1StretchUrl(exerciseId);
    }

    @Override
    public String upperBody2Stretch(Context context) {
        return ExerciseVideoUrls.getInstance(context).getUpperBody2StretchUrl(exerciseId);
    }

    @Override
    public String lowerBody1Stretch(Context context) {
        return ExerciseVideoUrls.getInstance(context).getLowerBody1StretchUrl(exerciseId);
    }

    @Override
    public String lowerBody2Stretch(Context context) {
        return ExerciseVideoUrls.getInstance(context).getLowerBody2StretchUrl(exerciseId);
    }

    @Override
    public String lowerBody3Stretch(Context context) {
        return ExerciseVideoUrls.getInstance(context).getLowerBody3StretchUrl(exerciseId);
    }

    @Override
    public String stretchChallenge(Context context) {
        // Stretch challenges take their suffix from StretchSuffix, used when the stored
        // current_type is 21.
        return ExerciseVideoUrls.getInstance(context).getChallengeUrl(StretchSuffix.getInstance().getSuffix(context, exerciseId));
    }

    @Override
    public String stretchBeforeSleep(Context context) {
        return ExerciseVideoUrls.getInstance(context).getStretchBeforeSleepUrl(exerciseId);
    }

    @Override
    public String externalUrl(Context context) {
        // Returned for regular id 10 in place of a video address, and does not depend on
        // exerciseId.
        return "https://www.google.com";
    }
}

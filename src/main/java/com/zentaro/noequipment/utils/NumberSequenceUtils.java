/*
 * Builds the play order for a workout as the positions 0 to count-1, optionally shuffled, and
 * renders it as comma-separated text. The count comes from ExerciseUtils.getExerciseCount.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

public class NumberSequenceUtils {

  /**
   * @param context 上下文
   * @param id      the workout id
   * @return NumberSequence
   */
  public static String getNumberSequence(Context context, int id) {
    // Always returns the in-order sequence; call getNumberSequenceText with random set to true for
    // a shuffled one.
    return getNumberSequenceText(context, id, false);
  }

  /**
   * @param context 上下文
   * @param id      the id of the workout
   * @param random  if the workout should be random
   * @return NumberSequence
   */
  public static String getNumberSequenceText(Context context, int id, boolean random) {
    ArrayList<Integer> numberList = buildNumberList(context, id, random);

    StringBuilder builder = new StringBuilder();
    // Commas go only between entries: a count of 4 gives 0,1,2,3 and a count of 0 gives an empty
    // string.
    for (int i = 0; i < numberList.size(); i++) {
        builder.append(numberList.get(i));
      if (i != numberList.size() - 1) {
        builder.append(",");
      }
    }

    return builder.toString();
  }

  /**
   * Return a integer list for a given Workout
   *
   * @param context Context
   * @param id      int
   * @param random  if the workout is random
   * @return ArrayList<Integer> list
   */
  public static ArrayList<Integer> buildNumberList(Context context, int id, boolean random) {
    // Number of items of a given workout.
    int itemCount = getItemCount(context, id);

    ArrayList<Integer> list = new ArrayList<>();

    for (int i = 0; i < itemCount; i++) {
      list.add(i);
    }

    if (random) {
      // Shuffles in place with the default random source, so each call can return a different
      // order of the same positions.
      Collections.shuffle(list);
    }

    return list;
  }

  /**
   * @param context Context
   * @param id      workouts Id
   * @return itemCount
   */
  public static int getItemCount(Context context, int id) {
    int itemCount = ExerciseUtils.getExerciseCount(context,id);

    return itemCount;
  }
}

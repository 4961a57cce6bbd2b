/*
 * Looks up one ExerciseExtras entry by list id and position, and returns null instead of throwing
 * on any failure.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;

import com.zentaro.noequipment.data.PlainSuffix;
import com.zentaro.noequipment.model.ExerciseExtras;

public class ItemCacheHelper {

  /**
   * Return ExerciseExtras by Id
   *
   * @param context    Context
   * @param exerciseId int
   * @param index      int
   * @return ExerciseExtras the item, or null on failure
   */
  public static ExerciseExtras getCachedItem(Context context, int exerciseId, int index) {
    ExerciseExtras item = null;

    try {
      System.currentTimeMillis();

      // Id 21 is served from the PlainSuffix list
      if (exerciseId == 21) {
        PlainSuffix phraseCache = PlainSuffix.getInstance();
        // Both branches cast list elements to ExerciseExtras; an out-of-range index or a failed
        // cast lands in the catch below and yields null.
        item = phraseCache.getSuffixList(context).get(index);
      } else {
        item = ExerciseUtils.getExerciseList(context, exerciseId).get(index);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return item;
  }
}

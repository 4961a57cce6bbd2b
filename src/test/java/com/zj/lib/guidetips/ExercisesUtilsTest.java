/*
 * Robolectric checks that the exercise catalogue loads for the current locale. In English it gets
 * names, units, speed and coach tips. Under German, which per the test's name has no data of its
 * own, the language stays "de" but the names come out in English.
 */
package com.zj.lib.guidetips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ExercisesUtilsTest {

  @Test
  public void loadsTheCatalogueWithNamesUnitsTipsAndSpeed() {
    Context context = RuntimeEnvironment.getApplication();
    ExercisesUtils utils = ExercisesUtils.getInstance(context);
    assertEquals("en", utils.currentLanguage);
    ExerciseVo punches = utils.exerciseMap.get(0);
    assertEquals("Punches", punches.name);
    assertEquals("s", punches.unit);
    assertEquals(600, punches.speed);
    ExerciseVo squat = utils.exerciseMap.get(7);
    // Squat is checked only as not timed in "s", whatever its other unit is spelled.
    assertFalse("s".equals(squat.unit));
    assertEquals(1000, squat.speed); // 0 in the data becomes 1000
    assertEquals(2, utils.getCoachTips(7).size());
    assertTrue(utils.getTipsMap().containsKey(7));
  }

  @Test
  @Config(qualifiers = "de")
  public void aLanguageWithNoDataOfItsOwnGetsEnglish() {
    Context context = RuntimeEnvironment.getApplication();
    // This confirms the qualifier really switched the locale, so a failure further down points at
    // the loader and not at the test setup.
    assertEquals(Locale.GERMAN.getLanguage(), context.getResources().getConfiguration().locale.getLanguage());
    ExercisesUtils utils = ExercisesUtils.getInstance(context);
    // currentLanguage keeps the device language even though the name below is the English one.
    assertEquals("de", utils.currentLanguage);
    assertEquals("Squats", utils.exerciseMap.get(7).name);
  }
}

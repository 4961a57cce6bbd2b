package com.zentaro.noequipment.data;

import android.content.Context;
import android.content.res.Resources;

import com.zentaro.noequipment.R;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;
import com.zj.lib.tts.TtsItem;
import com.zj.lib.tts.callback.VoiceListProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Builds the full set of phrases the TTS engine should prepare. loadVoices first stores localized
 * or English prompt texts and exercise names in AppState. buildTtsTexts then reads those fields
 * back, so it depends on loadVoices having filled them. The phrases are lowercased and duplicates
 * are dropped through a set before each one is wrapped as a TtsItem.
 */
public class VoiceTextProvider implements VoiceListProvider {
    private static VoiceTextProvider instance;

    public static VoiceTextProvider getInstance() {
        if (instance == null) {
            instance = new VoiceTextProvider();
        }
        return instance;
    }

    @Override
    public ArrayList<TtsItem> loadVoices(Context context, boolean isEnglish, Resources resources) {
        // Non-English voices use the localized string resources. English uses fixed literals so
        // the phrases match the default exercise set.
        if (!isEnglish) {
            AppState.getInstance(context).readyGoText =  resources.getString(R.string.ready_go);
            AppState.getInstance(context).roundText = resources.getString(R.string.v_round);
            AppState.getInstance(context).restText = resources.getString(R.string.have_rest);
            AppState.getInstance(context).theNextText = resources.getString(R.string.v_the_next);
            AppState.getInstance(context).startWithText = resources.getString(R.string.v_start_with);
            AppState.getInstance(context).doneText = resources.getString(R.string.v_done);
            AppState.getInstance(context).goText = resources.getString(R.string.v_go);
            AppState.getInstance(context).halfTimeText = resources.getString(R.string.v_half_time);
            AppState.getInstance(context).switchSideText = resources.getString(R.string.switch_side);
            AppState.getInstance(context).testResultTipText = resources.getString(R.string.test_result_tip);
            AppState.getInstance(context).doExerciseText = resources.getString(R.string.v_do_the_exercise);
            AppState.getInstance(context).exerciseNames = getLowercaseExerciseNames(context, false);
        } else {
            AppState.getInstance(context).readyGoText = "Ready to go";
            // "1s" and "2s" are placeholders for the current round and the total, replaced in
            // buildTtsTexts. Localized round_text resources must contain them too.
            AppState.getInstance(context).roundText = "round 1s of 2s";
            AppState.getInstance(context).restText = "Have a rest";
            AppState.getInstance(context).theNextText = "the next";
            AppState.getInstance(context).startWithText = "start with";
            AppState.getInstance(context).doneText = "well done congratulations";
            AppState.getInstance(context).goText = "go";
            AppState.getInstance(context).halfTimeText = "half the time";
            AppState.getInstance(context).switchSideText = "switch side";
            AppState.getInstance(context).testResultTipText = "Did you hear the test voice?";
            AppState.getInstance(context).doExerciseText = "Do the exercise";
            AppState.getInstance(context).exerciseNames = getLowercaseExerciseNames(context, true);
        }
        return buildTtsTexts(context);
    }

    /**
     * useDefault picks the parsed default exercise data; otherwise the already loaded exerciseMap
     * is used. Exercises that are null are skipped, and a null name adds an empty string.
     */
    private ArrayList<String> getLowercaseExerciseNames(Context context, boolean useDefault) {
        ArrayList<String> names = new ArrayList<>();
        HashMap<Integer, ExerciseVo> exercises = new HashMap<>();
        if (useDefault) {
            exercises = (HashMap<Integer, ExerciseVo>) ExercisesUtils.getInstance(context).parseDefaultExercises(context);
        } else {
            exercises = (HashMap<Integer, ExerciseVo>) ExercisesUtils.getInstance(context).exerciseMap;
        }
        if (exercises != null) {
            Iterator<Integer> it = exercises.keySet().iterator();
            while (it.hasNext()) {
                ExerciseVo exerciseVo = exercises.get(it.next());
                if (exerciseVo != null) {
                    names.add(exerciseVo.name == null ? "" : exerciseVo.name.toLowerCase());
                }
            }
        }
        return names;
    }

    public ArrayList<TtsItem> buildTtsTexts(Context context) {
        HashSet<String> texts = new HashSet<>();
        texts.addAll(AppState.getInstance(context).exerciseNames);
        texts.add(AppState.getInstance(context).readyGoText.toLowerCase());
        // The upper round count comes from the task_round preference, defaulting to 1.
        int totalRounds = WorkoutPrefs.getInt2(context, "task_round", 1);
        // "round 1s of 2s" for every current round up to every possible total
        for (int roundCount = 1; roundCount <= totalRounds; roundCount++) {
            int currentRound = 1;
            // Every pair with current round ≤ total is added. For example, totalRounds 3 gives
            // 1/1, 1/2, 2/2, 1/3, 2/3, 3/3, which is six phrases.
            for (int step = 1; step <= roundCount; step++) {
                texts.add(AppState.getInstance(context).roundText.replace("1s", String.valueOf(currentRound)).replace("2s", String.valueOf(roundCount)).toLowerCase());
                currentRound++;
            }
        }
        texts.add(AppState.getInstance(context).restText.toLowerCase());
        texts.add(AppState.getInstance(context).theNextText.toLowerCase());
        texts.add(AppState.getInstance(context).startWithText.toLowerCase());
        texts.add(AppState.getInstance(context).goText.toLowerCase());
        texts.add(AppState.getInstance(context).doneText.toLowerCase());
        texts.add(AppState.getInstance(context).halfTimeText.toLowerCase());
        texts.add(AppState.getInstance(context).switchSideText.toLowerCase());
        texts.add(AppState.getInstance(context).testResultTipText.toLowerCase());
        texts.add(AppState.getInstance(context).doExerciseText.toLowerCase());
        // The numbers 0 to 50 are prepared as separate phrases for spoken counts.
        for (int number = 0; number <= 50; number++) {
            texts.add(number + "");
        }
        // The list follows HashSet iteration order, so its order is not defined.
        ArrayList<TtsItem> items = new ArrayList<>();
        Iterator<String> it = texts.iterator();
        while (it.hasNext()) {
            items.add(new TtsItem(it.next()));
        }
        return items;
    }
}

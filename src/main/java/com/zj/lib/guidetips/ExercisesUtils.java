/*
 * On its first call, getInstance reads support_languages.properties and splits its "languages"
 * value on "@" into two lists: plain language codes and language_COUNTRY locales. getLanguage
 * matches the device locale against these lists, and loadExercises then parses the JSON asset for
 * that language into exerciseMap. Each later getInstance call reloads when the resolved language
 * differs from currentLanguage. getCoachTips and getTipsMap only read that map. getLanguage reads
 * the static lists, so before the first getInstance it always returns "en".
 */
package com.zj.lib.guidetips;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that loads exercises for the current language from a JSON asset and keeps them
 * keyed by exercise id.
 */
public class ExercisesUtils {
    /**
     * Created on the first getInstance call and kept afterwards; nothing here resets it.
     */
    private static ExercisesUtils instance;
    /**
     * Entries without "_", such as "de"; getLanguage matches these against the device language.
     */
    public static List<String> supportLanguages = new ArrayList<>();
    /**
     * Entries containing "_", such as "pt_BR"; getLanguage matches these against language_COUNTRY
     * built from the device locale.
     */
    public static List<String> supportLocales = new ArrayList<>();

    /**
     * Must be set, as loadExercises does, before parseExercises or parseDefaultExercises runs,
     * because getAllJson calls list and open on it.
     */
    public AssetManager assetManager;
    /** The exercises of the language as a JSON array, from assets/exercises/LANGUAGE.json; a language with no file of its own gets "en". */
    private static String getAllJson(AssetManager assetManager, String language) {
        try {
            String[] files = assetManager.list("exercises");
            // For example, "fr" with no fr.json in the listing opens exercises/en.json instead; an
            // IOException anywhere yields an empty string.
            String file = files != null && Arrays.asList(files).contains(language + ".json") ? language : "en";
            InputStream in = assetManager.open("exercises/" + file + ".json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream; the > 0 test also stops on a zero-length read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded only once they are all collected, so multi-byte UTF-8
            // characters split across two buffer reads are still joined correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // parseExercises treats the empty string as a failure and returns an empty map.
            return "";
        }
    }

    /**
     * loadExercises replaces the whole map each time; when an id appears twice in the JSON, the
     * later entry overwrites the earlier one.
     */
    public Map<Integer, ExerciseVo> exerciseMap = new HashMap<>();
    /**
     * getInstance compares this with getLanguage to decide whether to reload.
     */
    public String currentLanguage = "";

    public static ExercisesUtils getInstance(Context context) {
        if (instance == null) {
            try {
                Properties pro = new Properties();
                try {
                    // If the file is missing, only the trace is printed; pro stays empty, both
                    // lists end up empty, and getLanguage returns "en".
                    pro.load(context.getAssets().open("support_languages.properties"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String languages = pro.containsKey("languages") ? pro.getProperty("languages") : "";
                String[] languageArray = null;
                // The value is split only when it contains "@", so a single entry such as "de"
                // with no "@" adds nothing to either list.
                if (languages != null && languages.contains("@")) {
                    languageArray = languages.split("@");
                }
                supportLanguages.clear();
                supportLocales.clear();
                if (languageArray != null) {
                    for (String language : languageArray) {
                        if (language != null) {
                            // For example, "pt_BR" goes to supportLocales and "de" to
                            // supportLanguages.
                            if (language.contains("_")) {
                                supportLocales.add(language);
                            } else {
                                supportLanguages.add(language);
                            }
                        }
                    }
                }
                for (String language : supportLocales) {
                    Log.e("--support1=", language);
                }
                for (String language : supportLanguages) {
                    Log.e("--support=", language);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            instance = new ExercisesUtils();
            // A fresh instance's map is always empty, so the first call always loads.
            if (instance.exerciseMap == null || instance.exerciseMap.size() == 0) {
                instance.loadExercises(context);
            }
        } else if (!TextUtils.equals(getLanguage(context), instance.currentLanguage)) {
            instance.loadExercises(context);
        }
        return instance;
    }

    private void loadExercises(Context context) {
        // This writes through the static instance; every call comes from getInstance after
        // instance is set, so it is the same object as this.
        instance.assetManager = context.getAssets();
        instance.currentLanguage = getLanguage(context);
        // currentLanguage was set just above, so the parse uses the language that was just
        // resolved.
        instance.exerciseMap = instance.parseExercises(context, currentLanguage);
    }

    /**
     * Returns a fresh map that is never null. It is empty when the asset JSON is empty, and stays
     * partial if a JSONException occurs part-way through.
     */
    public Map<Integer, ExerciseVo> parseExercises(Context context, String language) {
        Map<Integer, ExerciseVo> map = new HashMap<>();
        ExerciseLogger.log(context, "SO解析", "开始解析", "");

        String jsonString = getAllJson(assetManager, language);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ExerciseVo exerciseVo = new ExerciseVo();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Every key read here is required; a missing or mistyped one throws
                    // JSONException, which ends the whole loop.
                    int id = jsonObject.getInt("id");
                    String name = jsonObject.getString("name");
                    String unit = jsonObject.getString("unit");
                    String videoUrl = jsonObject.getString("videoUrl");
                    String introduce = jsonObject.getString("introduce");
                    String imagePath = jsonObject.getString("imagePath");
                    boolean alternation = jsonObject.getBoolean("alternation");
                    int speed = jsonObject.getInt("speed");
                    // For example, speed 0 is stored as 1000, while speed 800 stays 800.
                    speed = speed == 0 ? 1000 : speed;
                    // tips is required, but parseTips skips a bad entry inside it instead of
                    // failing the exercise.
                    JSONArray tipsArray = jsonObject.getJSONArray("tips");
                    List<GuideTips> guideTipsList = parseTips(tipsArray);
                    exerciseVo.exerciseId = id;
                    exerciseVo.unit = unit;
                    // Only name and introduce are unescaped; unit, videoUrl and imagePath are
                    // stored as read.
                    exerciseVo.name = unescapeText(name);
                    exerciseVo.videoUrl = videoUrl;
                    exerciseVo.introduce = unescapeText(introduce);
                    exerciseVo.imagePath = imagePath;
                    exerciseVo.alternation = alternation;
                    exerciseVo.speed = speed;
                    exerciseVo.coachTips = guideTipsList;
                    map.put(id, exerciseVo);
                }
                ExerciseLogger.log(context, "SO解析", "解析成功", "");
            } catch (JSONException e) {
                e.printStackTrace();
                ExerciseLogger.log(context, "SO解析", "解析失败", "");
            }
        } else {
            ExerciseLogger.log(context, "SO解析", "解析失败", "");
        }
        return map;
    }

    /**
     * Replaces literal backslash sequences that remain after JSON decoding, such as backslash-n
     * becoming a newline, with real characters; null becomes "".
     */
    private static String unescapeText(String string) {
        string = string==null ? "" : string;
        string = string.replace("\\n", "\n")
                .replace("\\'", "'")
                .replace("\\’", "’")
                .replace("\\\"", "\"");
        return string;
    }

    /**
     * Returns a new English map and leaves exerciseMap and currentLanguage untouched.
     */
    public Map<Integer, ExerciseVo> parseDefaultExercises(Context context) {
        return parseExercises(context, "en");
    }

    /**
     * Returns null for an unknown id; otherwise returns the exercise's own list, not a copy.
     */
    public List<GuideTips> getCoachTips(int exerciseId) {
        ExerciseVo vo = exerciseMap.get(exerciseId);
        if (vo != null) {
            return vo.coachTips;
        } else {
            return null;
        }
    }

    /**
     * A tip that fails to parse is skipped with a printed trace, so the result may be shorter than
     * tipsArray but is never null.
     */
    private static List<GuideTips> parseTips(JSONArray tipsArray) {
        List<GuideTips> guideTipsList = new ArrayList<>();
        for (int j = 0; j < tipsArray.length(); j++) {
            try {
                JSONObject tipsJSONObject = tipsArray.getJSONObject(j);
                int type = tipsJSONObject.getInt("type");
                String text = tipsJSONObject.getString("text");
                text = text==null ? text : unescapeText(text);
                guideTipsList.add(new GuideTips(type, text));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return guideTipsList;
    }

    /**
     * Returns a new map of id to tip list; the lists themselves are shared with exerciseMap.
     */
    public Map<Integer, List<GuideTips>> getTipsMap() {
        Map<Integer, List<GuideTips>> tipsMap = new HashMap<>();

        for (Integer exerciseId : exerciseMap.keySet()) {
            ExerciseVo vo = exerciseMap.get(exerciseId);
            List<GuideTips> tipsList = vo.coachTips;

            // 过滤无效的tips
            if (tipsList == null || tipsList.size() <= 0) {
                continue;
            }
            tipsMap.put(exerciseId, tipsList);
        }
        return tipsMap;
    }

    /**
     * The locale check runs second and wins: a zh-TW device with "zh" and "zh_TW" listed gets
     * zh_TW, while fr-CA with neither listed gets "en".
     */
    public static String getLanguage(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage()
                .toLowerCase();
        String locale = context.getResources().getConfiguration().locale.getCountry()
                .toUpperCase();
        String languageTemp = "en";
        if (supportLanguages.contains(language)) {
            languageTemp = language;
        }
        if (supportLocales.contains(language + "_" + locale)) {
            languageTemp = language + "_" + locale;
        }
        return languageTemp;
    }
}

package com.zentaro.noequipment.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LanguageUtils {
    /**
     * The order must match the indices in getLocaleByIndex and setLanguage, because
     * "langage_index" stores a position in this array.
     */
    public static String[] languageNames = {"English", "português", "Русский", "العربية", "Deutsch", "繁體中文", "简体中文", "Français", "Español", "Italiano", "한국어", "日本語", "polski", "Türkçe", "Nederlands", "Indonesia"};

    /**
     * Indices outside 0..15, including the -1 stored when no language is set, fall back to the
     * device default locale.
     */
    private static Locale getLocaleByIndex(int i) {
        switch (i) {
            case 0:
                return Locale.ENGLISH;
            case 1:
                return new Locale("pt");
            case 2:
                return new Locale("ru");
            case 3:
                return new Locale("ar");
            case 4:
                return Locale.GERMANY;
            case 5:
                return Locale.TAIWAN;
            case 6:
                return Locale.SIMPLIFIED_CHINESE;
            case 7:
                return Locale.FRENCH;
            case 8:
                return new Locale("es");
            case 9:
                return Locale.ITALY;
            case 10:
                return Locale.KOREA;
            case 11:
                return new Locale("ja");
            case 12:
                return new Locale("pl");
            case 13:
                return new Locale("tr");
            case 14:
                return new Locale("nl");
            case 15:
                return new Locale("in", "ID");
            default:
                return Locale.getDefault();
        }
    }

    /**
     * Same index-to-locale mapping as getLocaleByIndex. The index is saved before the resources
     * configuration is updated, so later reads of "langage_index" match the applied locale.
     */
    public static Locale setLanguage(Context context, int i) {
        Locale locale;
        switch (i) {
            case 0:
                locale = Locale.ENGLISH;
                break;
            case 1:
                locale = new Locale("pt");
                break;
            case 2:
                locale = new Locale("ru");
                break;
            case 3:
                locale = new Locale("ar");
                break;
            case 4:
                locale = Locale.GERMANY;
                break;
            case 5:
                locale = Locale.TAIWAN;
                break;
            case 6:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 7:
                locale = Locale.FRENCH;
                break;
            case 8:
                locale = new Locale("es");
                break;
            case 9:
                locale = Locale.ITALY;
                break;
            case 10:
                locale = Locale.KOREA;
                break;
            case 11:
                locale = new Locale("ja");
                break;
            case 12:
                locale = new Locale("pl");
                break;
            case 13:
                locale = new Locale("tr");
                break;
            case 14:
                locale = new Locale("nl");
                break;
            case 15:
                locale = new Locale("in", "ID");
                break;
            default:
                locale = Locale.getDefault();
                break;
        }
        Configuration configuration = context.getResources().getConfiguration();
        configuration.locale = locale;
        // The key is spelled "langage_index" everywhere it is read, so it must stay spelled this
        // way.
        WorkoutPrefs.putInt2(context, "langage_index", i);
        context.getResources().updateConfiguration(configuration, null);
        return locale;
    }


    /**
     * -1 means no language has been chosen, and the R.string.default_text string is shown instead.
     * Any stored index above 15 would overrun languageNames.
     */
    public static String getLanguageName(Context context) {
        int languageIndex = WorkoutPrefs.getInt2(context, "langage_index", -1);
        if (languageIndex != -1) {
            return languageNames[languageIndex];
        }
        return context.getResources().getString(R.string.default_text);
    }

    /**
     * The check is made against the stored index, not the live configuration. With no index stored
     * it uses the device default, so an Arabic device counts as right-to-left.
     */
    public static boolean isRtlLanguage(Context context) {
        String lang = getLocaleByIndex(
                WorkoutPrefs.getInt2(context, "langage_index", -1))
                .getLanguage().toLowerCase();
        return lang.equals("ar") || lang.equals("iw") || lang.equals("fa") || lang.equals("ur");
    }

    /**
     * Builds a short month-and-day format for the locale's language, with "MMM d" as the default.
     * Each check compares the whole language code, so at most one of them matches.
     */
    public static SimpleDateFormat getDateFormat(Locale locale) {
        String language = locale.getLanguage();
        String str = "MMM d";
        if (language.equals("fr")) {
            str = "d MMM";
        }
        if (language.equals("it")) {
            str = "d MMM";
        }
        if (language.equals("de")) {
            str = "d. MMM";
        }
        if (language.equals("es")) {
            str = "d MMM";
        }
        if (language.equals("ko")) {
            str = "M월 d일";
        }
        if (language.equals("ja")) {
            str = "M月d日";
        }
        if (language.equals("th")) {
            str = "d MMM";
        }
        if (language.equals("zh")) {
            str = "M月d日";
        }
        if (language.equals("ar")) {
            str = "d MMM";
        }
        if (language.equals("ru")) {
            str = "d MMM";
        }
        if (language.equals("in")) {
            str = "d MMM";
        }
        if (language.equals("tr")) {
            str = "d MMM";
        }
        if (language.equals("pt")) {
            // Portugal gets "d/MM", and every other Portuguese country gets "d 'de' MMM". The "" +
            // guards against a null country.
            str = ("" + locale.getCountry()).equals("PT") ? "d/MM" : "d 'de' MMM";
        }
        if (language.equals("el")) {
            str = "d MMM";
        }
        if (language.equals("sr")) {
            str = "d. MMM";
        }
        if (language.equals("bg")) {
            str = "d.MM";
        }
        if (language.equals("uk")) {
            str = "d MMM";
        }
        if (language.equals("fa")) {
            str = "d MMM";
        }
        if (language.equals("nl")) {
            str = "d MMM";
        }
        if (language.equals("pl")) {
            str = "d.MM";
        }
        if (language.equals("sk")) {
            str = "d. M";
        }
        if (language.equals("da")) {
            str = "d. MMM";
        }
        if (language.equals("hu")) {
            str = "MMM d.";
        }
        if (language.equals("ro")) {
            str = "d MMM";
        }
        if (language.equals("my")) {
            str = "d MMM";
        }
        if (language.equals("sq")) {
            str = "d MMM";
        }
        if (language.equals("vi")) {
            str = "d MMM";
        }
        if (language.equals("mk")) {
            str = "d MMM";
        }
        if (language.equals("hr")) {
            str = "d. MMM";
        }
        if (language.equals("hi")) {
            str = "d MMM";
        }
        // Hebrew arrives as the legacy code "iw" from Locale.getLanguage(), as Indonesian does
        // with "in" above.
        if (language.equals("iw")) {
            str = "d MMM";
        }
        if (language.equals("ur")) {
            str = "d MMM";
        }
        if (language.equals("sv")) {
            str = "d MMM";
        }
        if (language.equals("cs")) {
            str = "d. M.";
        }
        if (language.equals("nb")) {
            str = "d. MMM";
        }
        if (language.equals("fi")) {
            str = "d. MMM";
        }
        return new SimpleDateFormat(str, locale);
    }
}

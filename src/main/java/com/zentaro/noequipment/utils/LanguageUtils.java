/*
 * Maps a language choice index to a Locale, applies it to the app's resources and remembers it
 * under the preference key "langage_index". It then answers questions from that stored index: the
 * display name and whether the language is written right to left. It also gives a short
 * month-and-day date pattern for a locale. The index order is shared by languageNames,
 * getLocaleByIndex and setLanguage, so adding or moving a language means editing all three in
 * step.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LanguageUtils {
    /**
     * Display names in their own languages; position i names the locale returned for index i, from
     * 0 to 15.
     */
    public static String[] languageNames = {"English", "português", "Русский", "العربية", "Deutsch", "繁體中文", "简体中文", "Français", "Español", "Italiano", "한국어", "日本語", "polski", "Türkçe", "Nederlands", "Indonesia"};

    /**
     * Index -1, the unset value, and any value outside 0 to 15 fall to the device default locale.
     */
    private static Locale getLocaleByIndex(int index) {
        switch (index) {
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
                // Indonesian is built with the language code "in", which getDateFormat also
                // checks.
                return new Locale("in", "ID");
            default:
                return Locale.getDefault();
        }
    }

    /**
     * Repeats the mapping of getLocaleByIndex, then stores the index and pushes the locale into
     * the resources configuration, so later resource lookups through this context use it. The
     * index is stored even when it hit the default branch.
     */
    public static Locale setLanguage(Context context, int index) {
        Locale locale;
        switch (index) {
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
        WorkoutPrefs.putInt2(context, "langage_index", index);
        context.getResources().updateConfiguration(configuration, null);
        return locale;
    }


    public static String getLanguageName(Context context) {
        // Any stored value other than -1 is used directly as an array index, so it must lie
        // between 0 and 15; -1 gives the default_text string instead.
        int languageIndex = WorkoutPrefs.getInt2(context, "langage_index", -1);
        if (languageIndex != -1) {
            return languageNames[languageIndex];
        }
        return context.getResources().getString(R.string.default_text);
    }

    public static boolean isRtlLanguage(Context context) {
        // With no stored choice the device default locale is checked. That is the only way "iw",
        // "fa" or "ur" can match, since indices 0 to 15 give none of them; index 3 gives "ar" and
        // returns true.
        String lang = getLocaleByIndex(
                WorkoutPrefs.getInt2(context, "langage_index", -1))
                .getLanguage().toLowerCase();
        return lang.equals("ar") || lang.equals("iw") || lang.equals("fa") || lang.equals("ur");
    }

    /**
     * Picks a pattern from the locale's language code and builds a SimpleDateFormat for that
     * locale; languages not listed keep "MMM d". Each check compares the same code, so at most one
     * branch changes the pattern.
     */
    public static SimpleDateFormat getDateFormat(Locale locale) {
        String language = locale.getLanguage();
        String pattern = "MMM d";
        if (language.equals("fr")) {
            pattern = "d MMM";
        }
        if (language.equals("it")) {
            pattern = "d MMM";
        }
        if (language.equals("de")) {
            pattern = "d. MMM";
        }
        if (language.equals("es")) {
            pattern = "d MMM";
        }
        // Korean, Japanese and Chinese patterns put literal characters around numeric M and d, so
        // no month name appears.
        if (language.equals("ko")) {
            pattern = "M월 d일";
        }
        if (language.equals("ja")) {
            pattern = "M月d日";
        }
        if (language.equals("th")) {
            pattern = "d MMM";
        }
        if (language.equals("zh")) {
            pattern = "M月d日";
        }
        if (language.equals("ar")) {
            pattern = "d MMM";
        }
        if (language.equals("ru")) {
            pattern = "d MMM";
        }
        if (language.equals("in")) {
            pattern = "d MMM";
        }
        if (language.equals("tr")) {
            pattern = "d MMM";
        }
        if (language.equals("pt")) {
            // Portuguese depends on the country: Locale("pt", "PT") gives "d/MM", while any other
            // country, or none as with index 1, gives "d 'de' MMM".
            pattern = ("" + locale.getCountry()).equals("PT") ? "d/MM" : "d 'de' MMM";
        }
        if (language.equals("el")) {
            pattern = "d MMM";
        }
        if (language.equals("sr")) {
            pattern = "d. MMM";
        }
        // Bulgarian and Polish use a two-digit numeric month with "d.MM" rather than a month name.
        if (language.equals("bg")) {
            pattern = "d.MM";
        }
        if (language.equals("uk")) {
            pattern = "d MMM";
        }
        if (language.equals("fa")) {
            pattern = "d MMM";
        }
        if (language.equals("nl")) {
            pattern = "d MMM";
        }
        if (language.equals("pl")) {
            pattern = "d.MM";
        }
        // Slovak and Czech use numeric months, "d. M" and "d. M.", unlike most entries, which use
        // abbreviated month names via MMM.
        if (language.equals("sk")) {
            pattern = "d. M";
        }
        if (language.equals("da")) {
            pattern = "d. MMM";
        }
        if (language.equals("hu")) {
            pattern = "MMM d.";
        }
        if (language.equals("ro")) {
            pattern = "d MMM";
        }
        if (language.equals("my")) {
            pattern = "d MMM";
        }
        if (language.equals("sq")) {
            pattern = "d MMM";
        }
        if (language.equals("vi")) {
            pattern = "d MMM";
        }
        if (language.equals("mk")) {
            pattern = "d MMM";
        }
        if (language.equals("hr")) {
            pattern = "d. MMM";
        }
        if (language.equals("hi")) {
            pattern = "d MMM";
        }
        if (language.equals("iw")) {
            pattern = "d MMM";
        }
        if (language.equals("ur")) {
            pattern = "d MMM";
        }
        if (language.equals("sv")) {
            pattern = "d MMM";
        }
        if (language.equals("cs")) {
            pattern = "d. M.";
        }
        if (language.equals("nb")) {
            pattern = "d. MMM";
        }
        if (language.equals("fi")) {
            pattern = "d. MMM";
        }
        return new SimpleDateFormat(pattern, locale);
    }
}

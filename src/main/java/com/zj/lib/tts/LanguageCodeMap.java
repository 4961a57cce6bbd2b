/*
 * Translates three-letter ISO 639-2 language codes into two-letter ISO 639-1 codes through a fixed
 * table built once when the class loads. getTwoLetterCode is the only way in: it looks the code up
 * exactly as passed and returns the two-letter code, or null when the code is absent. For example,
 * eng gives en, while ENG or xyz gives null.
 */
package com.zj.lib.tts;

import java.util.HashMap;
import java.util.Map;

public class LanguageCodeMap {
    /**
     * Only the static block below fills this table, and nothing in this class changes it
     * afterwards, so lookups after class loading see a fixed table; every key is lowercase.
     */
    private static final Map<String, String> languageCodeMap = new HashMap<String, String>();

    static {
        // Entries run in order of the two-letter code they produce. Where a language has both a
        // bibliographic and a terminology three-letter code, both keys are added with the same
        // value, so either spelling resolves.
        languageCodeMap.put("aar", "aa");
        languageCodeMap.put("abk", "ab");
        languageCodeMap.put("ave", "ae");
        languageCodeMap.put("afr", "af");
        languageCodeMap.put("aka", "ak");
        languageCodeMap.put("amh", "am");
        languageCodeMap.put("arg", "an");
        languageCodeMap.put("ara", "ar");
        languageCodeMap.put("asm", "as");
        languageCodeMap.put("ava", "av");
        languageCodeMap.put("aym", "ay");
        languageCodeMap.put("aze", "az");
        languageCodeMap.put("bak", "ba");
        languageCodeMap.put("bel", "be");
        languageCodeMap.put("bul", "bg");
        languageCodeMap.put("bih", "bh");
        languageCodeMap.put("bis", "bi");
        languageCodeMap.put("bam", "bm");
        languageCodeMap.put("ben", "bn");
        // tib and bod are the two variants for one language, and both give bo.
        languageCodeMap.put("tib", "bo");
        languageCodeMap.put("bod", "bo");
        languageCodeMap.put("bre", "br");
        languageCodeMap.put("bos", "bs");
        languageCodeMap.put("cat", "ca");
        languageCodeMap.put("che", "ce");
        languageCodeMap.put("cha", "ch");
        languageCodeMap.put("cos", "co");
        languageCodeMap.put("cre", "cr");
        // cze and ces both give cs; the same paired pattern follows for ger/deu, gre/ell, baq/eus,
        // per/fas and fre/fra.
        languageCodeMap.put("cze", "cs");
        languageCodeMap.put("ces", "cs");
        languageCodeMap.put("chu", "cu");
        languageCodeMap.put("chv", "cv");
        languageCodeMap.put("wel", "cy");
        languageCodeMap.put("cym", "cy");
        languageCodeMap.put("dan", "da");
        languageCodeMap.put("ger", "de");
        languageCodeMap.put("deu", "de");
        languageCodeMap.put("div", "dv");
        languageCodeMap.put("dzo", "dz");
        languageCodeMap.put("ewe", "ee");
        languageCodeMap.put("gre", "el");
        languageCodeMap.put("ell", "el");
        languageCodeMap.put("eng", "en");
        languageCodeMap.put("epo", "eo");
        languageCodeMap.put("spa", "es");
        languageCodeMap.put("est", "et");
        languageCodeMap.put("baq", "eu");
        languageCodeMap.put("eus", "eu");
        languageCodeMap.put("per", "fa");
        languageCodeMap.put("fas", "fa");
        languageCodeMap.put("ful", "ff");
        languageCodeMap.put("fin", "fi");
        languageCodeMap.put("fij", "fj");
        languageCodeMap.put("fao", "fo");
        languageCodeMap.put("fre", "fr");
        languageCodeMap.put("fra", "fr");
        languageCodeMap.put("fry", "fy");
        languageCodeMap.put("gle", "ga");
        languageCodeMap.put("gla", "gd");
        languageCodeMap.put("glg", "gl");
        languageCodeMap.put("grn", "gn");
        languageCodeMap.put("guj", "gu");
        languageCodeMap.put("glv", "gv");
        languageCodeMap.put("hau", "ha");
        // heb maps to the legacy code iw rather than he; ind below likewise gives the legacy in
        // rather than id.
        languageCodeMap.put("heb", "iw");
        languageCodeMap.put("hin", "hi");
        languageCodeMap.put("hmo", "ho");
        languageCodeMap.put("hrv", "hr");
        languageCodeMap.put("hat", "ht");
        languageCodeMap.put("hat", "ht");
        languageCodeMap.put("hun", "hu");
        // arm and hye, and geo and kat further on, are more bibliographic/terminology pairs that
        // share one value.
        languageCodeMap.put("arm", "hy");
        languageCodeMap.put("hye", "hy");
        languageCodeMap.put("her", "hz");
        languageCodeMap.put("ina", "ia");
        languageCodeMap.put("ind", "in");
        languageCodeMap.put("ile", "ie");
        languageCodeMap.put("ibo", "ig");
        languageCodeMap.put("iii", "ii");
        languageCodeMap.put("ipk", "ik");
        languageCodeMap.put("ido", "io");
        languageCodeMap.put("ice", "is");
        languageCodeMap.put("isl", "is");
        languageCodeMap.put("ita", "it");
        languageCodeMap.put("iku", "iu");
        languageCodeMap.put("jpn", "ja");
        languageCodeMap.put("jav", "jv");
        languageCodeMap.put("geo", "ka");
        languageCodeMap.put("kat", "ka");
        languageCodeMap.put("kon", "kg");
        languageCodeMap.put("kik", "ki");
        languageCodeMap.put("kua", "kj");
        languageCodeMap.put("kaz", "kk");
        languageCodeMap.put("kal", "kl");
        languageCodeMap.put("khm", "km");
        languageCodeMap.put("kan", "kn");
        languageCodeMap.put("kor", "ko");
        languageCodeMap.put("kau", "kr");
        languageCodeMap.put("kas", "ks");
        languageCodeMap.put("kur", "ku");
        languageCodeMap.put("kom", "kv");
        languageCodeMap.put("cor", "kw");
        languageCodeMap.put("kir", "ky");
        languageCodeMap.put("kir", "ky");
        languageCodeMap.put("lat", "la");
        languageCodeMap.put("ltz", "lb");
        languageCodeMap.put("ltz", "lb");
        languageCodeMap.put("lug", "lg");
        languageCodeMap.put("lim", "li");
        languageCodeMap.put("lin", "ln");
        languageCodeMap.put("lao", "lo");
        languageCodeMap.put("lit", "lt");
        languageCodeMap.put("lub", "lu");
        languageCodeMap.put("lav", "lv");
        languageCodeMap.put("mlg", "mg");
        languageCodeMap.put("mah", "mh");
        // mao/mri, mac/mkd, may/msa and bur/mya are paired keys, each pair giving a single value.
        languageCodeMap.put("mao", "mi");
        languageCodeMap.put("mri", "mi");
        languageCodeMap.put("mac", "mk");
        languageCodeMap.put("mkd", "mk");
        languageCodeMap.put("mal", "ml");
        languageCodeMap.put("mon", "mn");
        languageCodeMap.put("mar", "mr");
        languageCodeMap.put("may", "ms");
        languageCodeMap.put("msa", "ms");
        languageCodeMap.put("mlt", "mt");
        languageCodeMap.put("bur", "my");
        languageCodeMap.put("mya", "my");
        languageCodeMap.put("nau", "na");
        // Norwegian has three separate entries: nob gives nb, nno gives nn and nor gives the
        // general no, so the result keeps whichever distinction the caller passes in.
        languageCodeMap.put("nob", "nb");
        languageCodeMap.put("nde", "nd");
        languageCodeMap.put("nep", "ne");
        languageCodeMap.put("ndo", "ng");
        // dut and nld both give nl.
        languageCodeMap.put("dut", "nl");
        languageCodeMap.put("nld", "nl");
        languageCodeMap.put("nno", "nn");
        languageCodeMap.put("nor", "no");
        languageCodeMap.put("nbl", "nr");
        languageCodeMap.put("nav", "nv");
        languageCodeMap.put("nya", "ny");
        languageCodeMap.put("oci", "oc");
        languageCodeMap.put("oji", "oj");
        languageCodeMap.put("orm", "om");
        languageCodeMap.put("ori", "or");
        languageCodeMap.put("oss", "os");
        languageCodeMap.put("pan", "pa");
        languageCodeMap.put("pli", "pi");
        languageCodeMap.put("pol", "pl");
        languageCodeMap.put("pus", "ps");
        languageCodeMap.put("por", "pt");
        languageCodeMap.put("que", "qu");
        languageCodeMap.put("roh", "rm");
        languageCodeMap.put("run", "rn");
        // rum and ron both give ro; slo/slk and alb/sqi below follow the same pattern.
        languageCodeMap.put("rum", "ro");
        languageCodeMap.put("ron", "ro");
        languageCodeMap.put("rus", "ru");
        languageCodeMap.put("kin", "rw");
        languageCodeMap.put("san", "sa");
        languageCodeMap.put("srd", "sc");
        languageCodeMap.put("snd", "sd");
        languageCodeMap.put("sme", "se");
        languageCodeMap.put("sag", "sg");
        languageCodeMap.put("sin", "si");
        languageCodeMap.put("sin", "si");
        languageCodeMap.put("slo", "sk");
        languageCodeMap.put("slk", "sk");
        languageCodeMap.put("slv", "sl");
        languageCodeMap.put("smo", "sm");
        languageCodeMap.put("sna", "sn");
        languageCodeMap.put("som", "so");
        languageCodeMap.put("alb", "sq");
        languageCodeMap.put("sqi", "sq");
        languageCodeMap.put("srp", "sr");
        languageCodeMap.put("ssw", "ss");
        languageCodeMap.put("sot", "st");
        languageCodeMap.put("sun", "su");
        languageCodeMap.put("swe", "sv");
        languageCodeMap.put("swa", "sw");
        languageCodeMap.put("tam", "ta");
        languageCodeMap.put("tel", "te");
        languageCodeMap.put("tgk", "tg");
        languageCodeMap.put("tha", "th");
        languageCodeMap.put("tir", "ti");
        languageCodeMap.put("tuk", "tk");
        languageCodeMap.put("tgl", "tl");
        languageCodeMap.put("tsn", "tn");
        languageCodeMap.put("ton", "to");
        languageCodeMap.put("tur", "tr");
        languageCodeMap.put("tso", "ts");
        languageCodeMap.put("tat", "tt");
        languageCodeMap.put("twi", "tw");
        languageCodeMap.put("tah", "ty");
        languageCodeMap.put("uig", "ug");
        languageCodeMap.put("uig", "ug");
        languageCodeMap.put("ukr", "uk");
        languageCodeMap.put("urd", "ur");
        languageCodeMap.put("uzb", "uz");
        languageCodeMap.put("ven", "ve");
        languageCodeMap.put("vie", "vi");
        languageCodeMap.put("vol", "vo");
        languageCodeMap.put("wln", "wa");
        languageCodeMap.put("wol", "wo");
        languageCodeMap.put("xho", "xh");
        languageCodeMap.put("yid", "yi");
        languageCodeMap.put("yor", "yo");
        languageCodeMap.put("zha", "za");
        // chi and zho both give zh; no region or script is carried, so the result cannot tell
        // Chinese variants apart.
        languageCodeMap.put("chi", "zh");
        languageCodeMap.put("zho", "zh");
        // This is the last entry; a language without a line here makes getTwoLetterCode return
        // null.
        languageCodeMap.put("zul", "zu");
    }

    /**
     * The lookup is case-sensitive and does no trimming, so " eng" and "Eng" both return null;
     * callers need a fallback for null.
     */
    public static String getTwoLetterCode(String threeLetterCode) {
        String twoLetterCode = null;
        // containsKey guards the get, and because the table holds no null values the result equals
        // a plain get. A null argument is simply not found and returns null rather than throwing,
        // since HashMap allows null keys.
        if (languageCodeMap.containsKey(threeLetterCode)) {
            twoLetterCode = languageCodeMap.get(threeLetterCode);
        }
        return twoLetterCode;
    }

}

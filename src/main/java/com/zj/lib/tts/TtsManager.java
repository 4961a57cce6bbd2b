/*
 * Process-wide holder of text-to-speech voice items and the TTS preference flags. applyLanguage
 * asks the registered VoiceListProvider for items. Outside test mode, it first switches the
 * context's resource locale to the one stored under voice_language, so the provider loads
 * resources in that language, and then restores the original locale. setVoices replaces the stored
 * list with the de-duplicated items. getVoices hands out a copy, and getVoiceNames derives names
 * from the same list. The flags are read and written through PrefsUtils.
 */
package com.zj.lib.tts;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.zj.lib.tts.callback.VoiceListProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TtsManager {
    public boolean enabled = false;

    private static TtsManager instance;

    public static TtsManager getInstance() {
        if (instance == null) {
            instance = new TtsManager();
        }

        return instance;
    }

    /**
     * Stays null until setProvider is called; until then applyLanguage loads nothing and the
     * previous list stays.
     */
    VoiceListProvider provider;

    public void applyLanguage(Context context, boolean isTest) {
        if (!isTest) {
            // Temporarily switch the resources to the chosen voice language while loading items, then restore.
            Configuration config = context.getResources().getConfiguration();
            // Copy of the current locale, taken before config.locale is overwritten so it can be
            // restored afterwards.
            Locale locale = new Locale(
                    config.locale.getLanguage(),
                    config.locale.getCountry(),
                    config.locale.getVariant()
            );

            String voiceLanguage = PrefsUtils.getString(context, "voice_language", "");
            Locale elementLocale = null;
            if (!voiceLanguage.equals("")) {
                // For example, "en-US" gives Locale("en","US"), "de" gives Locale("de"), and "-US"
                // leaves the first part empty, so no locale is set.
                String[] elements = voiceLanguage.split("-");
                if (elements.length == 1) {
                    // A first part longer than two letters goes through LanguageCodeMap; a null
                    // mapping means no locale.
                    if (elements[0].length() > 2) {
                        String twoLetterCode = LanguageCodeMap.getTwoLetterCode(elements[0].toLowerCase());
                        if (twoLetterCode != null) {
                            elementLocale = new Locale(twoLetterCode);
                        }
                    } else {
                        if (!elements[0].equals("")) {
                            elementLocale = new Locale(elements[0].toLowerCase());
                        }
                    }
                } else if (elements.length > 1) {
                    if (elements[0].length() > 2) {
                        String twoLetterCode = LanguageCodeMap.getTwoLetterCode(elements[0].toLowerCase());
                        String theThreeCountryCode = CountryCodes.convertCountryCode(elements[1].toUpperCase());
                        // An unconvertible country still leaves a language-only locale; an
                        // unmappable language leaves none at all.
                        if (theThreeCountryCode != null) {
                            if (twoLetterCode != null) {
                                elementLocale = new Locale(twoLetterCode, theThreeCountryCode);
                            }
                        } else {
                            if (twoLetterCode != null) {
                                elementLocale = new Locale(twoLetterCode);
                            }
                        }
                    } else {
                        if (elements[1].equals("")) {
                            if (!elements[0].equals("")) {
                                elementLocale = new Locale(elements[0].toLowerCase());
                            }
                        } else {
                            if (!elements[0].equals("")) {
                                elementLocale = new Locale(elements[0].toLowerCase(), elements[1].toUpperCase());
                            }
                        }
                    }
                }
            }

            // With no usable locale, the resources keep the device locale and the provider loads
            // in that language.
            if (null != elementLocale) {
                config.locale = elementLocale;
                try {
                    context.getResources().updateConfiguration(config, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The switch and restore steps report failures under different analytics keys;
                    // Errors are only printed.
                    TtsAnalytics.logException(context, "Exception-tts-lib-CacheData-0", e, false);
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // Fetched after the switch, so the provider sees resources in the voice language.
            Resources resources = context.getResources();
            if (provider != null) {
                setVoices(provider.loadVoices(context, isTest, resources));
            }

            // The restore runs even when the provider is null or no switch was made; in that case
            // it reapplies the original locale.
            config.locale = locale;
            try {
                context.getResources().updateConfiguration(config, null);
            } catch (Exception e) {
                e.printStackTrace();
                TtsAnalytics.logException(context, "Exception-tts-lib-CacheData-1", e, false);
            } catch (Error e) {
                e.printStackTrace();
            }
        } else {
            // Test mode skips the locale switch and passes the resources as they are.
            if (provider != null) {
                setVoices(provider.loadVoices(context, isTest, context.getResources()));
            }
        }
    }

    /**
     * CopyOnWriteArrayList lets getVoiceNames iterate while setVoices changes the contents,
     * without a ConcurrentModificationException.
     */
    private List<TtsItem> voices = new CopyOnWriteArrayList<>();

    /**
     * A null or empty result leaves the current list unchanged. Duplicates by TtsItem equals and
     * hashCode are dropped through a HashSet, so the stored order is the set's iteration order,
     * not the provider's.
     */
    private void setVoices(List<TtsItem> items) {
        if (items != null && items.size() > 0) {
            Set<TtsItem> tempSet = new HashSet<>();
            tempSet.addAll(items);
            voices.clear();
            voices.addAll(tempSet);
        }
    }

    /**
     * Changing the returned list does not affect voices, though the items themselves are shared.
     */
    public List<TtsItem> getVoices() {
        final List<TtsItem> dest = new ArrayList<>(voices);
        Collections.copy(dest, voices);
        return dest;
    }

    public List<String> getVoiceNames() {
        List<String> voiceNames = new ArrayList<>();
        List<TtsItem> voicesList = voices;
        if (voicesList != null) {
            for (TtsItem item : voicesList) {
                // Type 1 items are named by the MD5 of their lowercased text; all others use their
                // lowercased text, as their sound files are.
                if (item.getType() == 1) {
                    voiceNames.add(Md5Util.md5(item.getText().toLowerCase()));
                } else {
                    voiceNames.add(item.getText().toLowerCase());
                }
            }
        }
        return voiceNames;
    }

    public void setProvider(VoiceListProvider provider) {
        this.provider = provider;
    }

    public boolean isTtsEnabled(Context context) {
        // false until setTtsEnabled stores a value.
        return PrefsUtils.getBoolean(context, "tts_can_use", false);
    }

    public void setTtsEnabled(Context context, boolean value) {
        PrefsUtils.putBoolean(context, "tts_can_use", value);
    }

    public boolean isGenTtsSoundsEnabled(Context context) {
        // false until setGenTtsSoundsEnabled stores a value.
        return PrefsUtils.getBoolean(context, "gen_tts_sounds_can_use", false);
    }

    public void setGenTtsSoundsEnabled(Context context, boolean value) {
        PrefsUtils.putBoolean(context, "gen_tts_sounds_can_use", value);
    }
}

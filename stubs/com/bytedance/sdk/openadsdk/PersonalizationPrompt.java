/*
 * Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), which can't be had here.
 * No ad is ever filled: every load answers its listener with onError, so the app takes its no-ad path.
 */
package com.bytedance.sdk.openadsdk;

/** The "why am I seeing this ad" entry of a dislike dialog. */
public class PersonalizationPrompt {
    private final String name;

    public PersonalizationPrompt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

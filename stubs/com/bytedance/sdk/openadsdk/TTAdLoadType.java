/*
 * Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), which can't be had here.
 * No ad is ever filled: every load answers its listener with onError, so the app takes its no-ad path.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}

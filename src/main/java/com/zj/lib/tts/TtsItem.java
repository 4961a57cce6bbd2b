/*
 * Holds one piece of text to speak plus a type code; items compare, equal and hash by text
 * ignoring case, so "Go" and "go" count as the same item.
 */
package com.zj.lib.tts;

/**
 * 封装TTS播放相关的数据项。
 */
public class TtsItem implements Comparable<TtsItem> {


    private final String text;

    /**
     * Not part of equality; type 1 makes the cache lookup use an MD5 of the text.
     */
    private final int type;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public TtsItem(String text) {
        this(text, 0);
    }

    public TtsItem(String text, int type) {
        this.text = text;
        this.type = type;
    }

    @Override
    public int compareTo(TtsItem o) {
        return text.compareToIgnoreCase(o.text);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof TtsItem) {
            return compareTo((TtsItem) o) == 0;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return text.toLowerCase().hashCode();
    }
}

/*
 * Converts text to toneless lowercase pinyin through an ICU transliterator chain, one Han code
 * point at a time, and leaves other characters as they are; a lazily created singleton holds the
 * one transliterator.
 */
package com.zennetro.chembeango.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：每个汉字换成不带声调的小写拼音，其他字符原样保留，如 "张三abc" -> "zhangsanabc"
 */
public class CharacterParser {
    private static CharacterParser instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); ) {
            // Walking by code point treats a surrogate pair as one character; trim strips
            // whitespace around each syllable, so syllables join with no separator.
            int cp = chs.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                sb.append(transliterator.transliterate(ch).trim());
            } else {
                sb.append(ch);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}

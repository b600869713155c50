package com.v1.toujiang.view.PinnedSectionListView;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Turns Chinese text into its pinyin spelling, e.g. "北京" gives "beijing". Other characters are
 * kept (Latin letters lower-cased).
 */
public class CharacterParser {
    private static CharacterParser characterParser;
    private final Transliterator transliterator;

    private CharacterParser() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    public static synchronized CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * The pinyin of the text, written without tones or spaces.
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        String latin = transliterator.transliterate(chs);
        return latin.replace(" ", "").toLowerCase(Locale.US);
    }
}

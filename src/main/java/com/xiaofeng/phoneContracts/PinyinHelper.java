package com.xiaofeng.phoneContracts;

import com.github.promeg.pinyinhelper.Pinyin;

/** Chinese text to pinyin (syllables joined without separator), through TinyPinyin. */
public class PinyinHelper {
    private static final PinyinHelper INSTANCE = new PinyinHelper();

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    public String toPinyin(String text) {
        return text == null ? "" : Pinyin.toPinyin(text, "");
    }
}

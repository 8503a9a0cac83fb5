/*
 * Splits a string into an ordered list of tokens whose sources, joined back together, rebuild the
 * input. Each character that pinyin4j can romanize becomes its own PINYIN token carrying only the
 * first reading, in upper case and without tone. Each maximal run of other characters becomes one
 * LATIN token whose target equals its source. The shared instance reuses a single output format,
 * which is configured once in the constructor.
 */
package com.dranonia.im.e.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/** Splits text into tokens: Chinese characters with their pinyin (pinyin4j), other runs as they are. */
public class PinyinConverter {

    private static final PinyinConverter instance = new PinyinConverter();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinConverter getInstance() {
        return instance;
    }

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        /**
         * getTokens only ever produces LATIN and PINYIN tokens.
         */
        public static final int UNKNOWN = 3;

        public int type;
        /** The text as given. */
        public String source;
        /** The pinyin of a PINYIN token, else the source. */
        public String target;
    }

    public ArrayList<Token> getTokens(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        // Null or empty input gives an empty list, never null.
        if (input == null || input.isEmpty()) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String[] py = null;
            try {
                // A null or empty result sends the character into the current run. When a
                // character has several readings, only the first one is kept below.
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // A format error is handled the same way as a character with no pinyin: the
                // character joins the run.
                py = null;
            }
            if (py != null && py.length > 0) {
                // The pending run is flushed first so that tokens keep the input's order. For
                // example, "ab中c" gives LATIN "ab", PINYIN "中" with target "ZHONG", then LATIN
                // "c".
                addRun(tokens, run);
                Token t = new Token();
                t.type = Token.PINYIN;
                t.source = String.valueOf(c);
                t.target = py[0];
                tokens.add(t);
            } else {
                run.append(c);
            }
        }
        // Flushes a run that is still pending at the end of the input, such as "c" in "ab中c".
        addRun(tokens, run);
        return tokens;
    }

    private static void addRun(ArrayList<Token> tokens, StringBuilder run) {
        if (run.length() > 0) {
            Token t = new Token();
            t.type = Token.LATIN;
            t.source = run.toString();
            t.target = t.source;
            tokens.add(t);
            // Clears the builder so the next run starts empty; addRun does nothing when the run is
            // empty, so calling it twice is harmless.
            run.setLength(0);
        }
    }
}

package com.quiz.app.ui.helper;

import app.quiz.main.common.helper.TextFormatter;

/**
 * Colours the keys inside a text; the work is TextFormatter's.
 */
public final class HighlightUtils {
    /**
     * The one instance, for callers that pass it as self. The class holds no state.
     */
    public static final HighlightUtils INSTANCE = new HighlightUtils();

    private HighlightUtils() {
    }

    /**
     * Default-argument bridge as the callers use it: color, x, mask and marker are ignored, the
     * default colour is TextFormatter's.
     */
    public static CharSequence highlight$default(HighlightUtils self, String text, String[] keys, Integer color, Object x, int mask, Object marker) {
        // self is unused too. Only text and keys reach TextFormatter.
        return TextFormatter.format(text, keys);
    }
}

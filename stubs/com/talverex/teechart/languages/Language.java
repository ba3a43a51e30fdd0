// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.languages;

/** No translations: a text is its own key. */
public final class Language {
    private Language() {
    }

    public static String getString(String key) { return key; }
}

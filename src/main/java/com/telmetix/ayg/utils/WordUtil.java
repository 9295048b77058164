/*
 * Builds a SpannableString in which each match of a keyword is coloured.
 */
package com.telmetix.ayg.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class WordUtil {

    /** The text with every occurrence of the keyword in the given colour resource. */
    public static SpannableString matcherSearchTitle(Context context, int colorRes, String text, String keyword) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // An empty keyword must return here: indexOf("") matches at every index, and since the
        // loop would advance by its length of 0, it would never end.
        if (text == null || keyword == null || keyword.isEmpty()) {
            return spannable;
        }
        int color = ContextCompat.getColor(context, colorRes);
        int start = text.indexOf(keyword);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches never overlap: "aaa" with keyword
            // "aa" colours only the first two characters.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return spannable;
    }
}

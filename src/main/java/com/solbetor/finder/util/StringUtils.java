/*
 * String helpers for templates and display text: finding brace placeholders, numeric checks,
 * null-tolerant lowercasing and colouring the middle word of a sentence as a SpannableString.
 */
package com.solbetor.finder.util;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.solbetor.finder.f.typeadapters.StateColorDeserializer;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

    public static List<String> findPlaceholders(String text) {
        // Placeholders name a station field in braces, as in "{city}, {state}".
        Pattern pattern = Pattern.compile("\\{[^{}]+\\}");
        Matcher matcher = pattern.matcher(text);

        List<String> placeholders = new ArrayList<String>();

        // Matches come back in text order, and a repeated placeholder appears once per occurrence;
        // "{}" never matches, and in "{{a}}" only the inner "{a}" does.
        while (matcher.find()) {
            placeholders.add(matcher.group());
        }

        return placeholders;
    }

    public static boolean isInteger(String input) {
       try {
          // parseInt accepts a leading sign but rejects spaces and values outside the int range; a
          // null input also throws NumberFormatException and so yields false.
          Integer.parseInt(input);
          return true;
       } catch (NumberFormatException e) {
          return false;
       }
    }

    public static SpannableString colorizeWord(String text, String color) {
        // tokenize sentence to word
        StringTokenizer st = new StringTokenizer(text);
        // find the middle word
        double range = Math.ceil(((st.countTokens()+1)/2.0))-1;
        // Text with no tokens makes nextToken throw NoSuchElementException.
        String wordToFind = st.nextToken();
        int start = 0;
        for (int i=0; i<range; i++) {
            // Each step adds one character for the separator, so the offsets hold only when words
            // are separated by single whitespace characters and the text has no leading
            // whitespace.
            start += wordToFind.length()+1;
            wordToFind = st.nextToken();
        }
        int end = start + wordToFind.length();

        SpannableString wordtoSpan = new SpannableString(text);
        wordtoSpan.setSpan(new ForegroundColorSpan(StateColorDeserializer.parseColor(color)), start, end, 0);
        return wordtoSpan;
    }

    public static String stripPattern(String input) {
        return input.replaceAll("", "");
    }

    public static boolean isDigitsOnly(String str) {
        // An empty string returns true, and Character.isDigit also accepts non-ASCII digits.
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    public static String toLowerSafe(String s) {
        // Null passes through as null, and toLowerCase uses the default locale.
        return s == null ? s : s.toLowerCase();
    }
}

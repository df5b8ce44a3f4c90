/*
 * Classifies free-text location input with regex and set checks, and splits "city, state" text
 * into a CityName. The is-checks trim the input first and are null-safe.
 */
package com.solbetor.finder.util;

import com.solbetor.finder.entities.stations.CityName;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Tells what a typed or picked location search is: a ZIP code, a state, a city, or "city, state".
 */
public final class LocationInputParser {

    /**
     * The whole trimmed text must match: "12345" and "12345-6789" pass, "1234" and "12345-67"
     * fail.
     */
    private static final Pattern ZIP_CODE = Pattern.compile("\\d{5}(-\\d{4})?");
    /**
     * One comma exactly, with a letter before it and a state part that starts with a letter. "San
     * Antonio, TX" passes; "Austin, 78701" fails.
     */
    private static final Pattern CITY_STATE = Pattern.compile("[^,]*\\p{L}[^,]*,\\s*\\p{L}[\\p{L} .]*");

    /**
     * Two-letter codes only, DC included, so "Texas" is not a state here.
     */
    private static final Set<String> STATES = new HashSet<String>(Arrays.asList(
            "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN",
            "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH",
            "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT",
            "VT", "VA", "WA", "WV", "WI", "WY"));

    private LocationInputParser() {
    }

    /** "12345" or "12345-6789". */
    public static boolean isZipCode(String text) {
        return text != null && ZIP_CODE.matcher(text.trim()).matches();
    }

    /** A two-letter state code such as "TX". */
    public static boolean isState(String text) {
        // Case-insensitive: " tx " trims and upper-cases to "TX".
        return text != null && STATES.contains(text.trim().toUpperCase(Locale.US));
    }

    /** "City, State". */
    public static boolean isCityState(String text) {
        return text != null && CITY_STATE.matcher(text.trim()).matches();
    }

    /** A name alone: no comma, not a ZIP code and not a state code. */
    public static boolean isCity(String text) {
        // "Houston" is a city, while "12345", "TX" and "Houston, TX" are not, and a name needs at
        // least one letter.
        return text != null && text.indexOf(',') < 0 && !isZipCode(text) && !isState(text)
                && text.trim().matches(".*\\p{L}.*");
    }

    /** Splits "City, State" at its last comma. */
    public static CityName parseCityState(String text) {
        // The text must contain a comma; with none, lastIndexOf gives -1 and substring throws.
        // Example: "Fort Worth , TX" gives city "Fort Worth" and state "TX", and "a, b, TX" keeps
        // "a, b" as the city.
        int comma = text.lastIndexOf(',');
        CityName name = new CityName();
        name.setCity(text.substring(0, comma).trim());
        name.setState(text.substring(comma + 1).trim());
        return name;
    }
}

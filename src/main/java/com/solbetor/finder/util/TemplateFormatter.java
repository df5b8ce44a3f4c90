/*
 * Fills templates such as "{city}, {state}" from a StationDetailsPayload. formatWithPayload finds
 * the named placeholders through StringUtils.findPlaceholders, rewrites them as numbered
 * MessageFormat arguments, reads each matching payload field by reflection in getFieldValue, and
 * hands both to formatMessage, which escapes apostrophes before calling MessageFormat.format.
 */
package com.solbetor.finder.util;

import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.List;

public final class TemplateFormatter {

    // format the pattern with MessageFormat, filling its {n} arguments from values
    public static String formatMessage(String pattern, Object...values) {
        // change all (') to ('') since format use (')
        String formatMessage = pattern.replace("'", "''");
        // Without the doubling, an apostrophe would open a quoted section and any placeholder
        // after it would print literally.
        return MessageFormat.format(formatMessage, values);
    }

    // fill placeholders in the text with the matching field values of the payload
    public static String formatWithPayload(String text, StationDetailsPayload payload) {
        List<String> placeholders = StringUtils.findPlaceholders(text);

        // Replace each placeholder with its MessageFormat index
        for (int i = 0; i < placeholders.size(); i++) {
            // replace rewrites every occurrence: for "{city} {city}" both copies become "{0}" on
            // the first pass, the second pass finds nothing, and argument 1 goes unused.
            text = text.replace(placeholders.get(i), "{" + i + "}");
        }
        // Build our own argument array for MessageFormat
        String[] arguments = new String[placeholders.size()];
        for (int i = 0; i < placeholders.size(); i++) {
            // The braces are stripped to leave the field name, which is matched ignoring case.
            arguments[i] = getFieldValue(StationDetailsPayload.class, payload, placeholders.get(i).replace("{", "").replace("}", ""));
        }
        return formatMessage(text, (Object[]) arguments);
    }

    private static String getFieldValue(Class<?> clas, StationDetailsPayload payload, String fieldName) {
        String output = "";
        // Only fields declared on StationDetailsPayload itself are searched; an unknown name or
        // unsupported type yields "", and if several names match ignoring case the last one wins.
        for (Field field : clas.getDeclaredFields()) {
            if (field.getName().equalsIgnoreCase(fieldName)){
                boolean keepInaccessible = field.isAccessible();
                // This allows private fields to be read, and the previous flag is restored at the
                // end of each match.
                field.setAccessible(true);
                try {
                    if (field.getType().equals(String.class)){
                        // A null String field gives a null argument, which MessageFormat prints as
                        // "null".
                        output = (String) field.get(payload);
                    } else if (field.getType().equals(Integer.class) || field.getType().equals(int.class)){
                        // A null Integer field throws on unboxing, which the catch below absorbs,
                        // leaving output unchanged.
                        output = Integer.toString((int) field.get(payload));
                    } else if (field.getType().equals(Double.class) || field.getType().equals(double.class)){
                        output = Double.toString((double) field.get(payload));
                    } else if (field.getType().equals(Float.class) || field.getType().equals(float.class)){
                        output = Float.toString((float) field.get(payload));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                field.setAccessible(keepInaccessible);
            }
        }
        return output;
    }

}

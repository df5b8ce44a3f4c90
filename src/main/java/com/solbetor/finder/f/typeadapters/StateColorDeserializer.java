/*
 * Reads the Normal and Pressed colour strings from JSON into a StateColor, moving each value from
 * RGBA to ARGB byte order.
 */
package com.solbetor.finder.f.typeadapters;

import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.util.StringUtils2;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class StateColorDeserializer implements JsonDeserializer<StateColor> {

    @Override
    public StateColor deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializeStateColor(json, typeOfT, context);
    }

    public StateColor deserializeStateColor(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject obj = json.getAsJsonObject();
        StateColor stateColor = new StateColor();
        stateColor.setNormal(parseColor(obj.get("Normal").getAsString()));
        stateColor.setPressed(parseColor(obj.get("Pressed").getAsString()));
        return stateColor;
    }

    public static int rgbaToArgb(long rgba) {
        // Moves the low (alpha) byte to the top and shifts the rest down one byte. Example:
        // 0xFF0000FF becomes 0xFFFF0000, which as an int is -65536.
        return (int) ((0xFFL & rgba) << 24 | (~0xFFL & rgba) >> 8);
    }

    public static int parseColor(String rgba) {
        // An empty string gives 0, which is fully transparent. Other strings go through
        // Long.decode, which accepts 0x or # hex and plain decimal and throws
        // NumberFormatException on anything else.
        if(StringUtils2.isEmpty(rgba)) {
            return 0;
        }
        return rgbaToArgb(Long.decode(rgba));
    }
}

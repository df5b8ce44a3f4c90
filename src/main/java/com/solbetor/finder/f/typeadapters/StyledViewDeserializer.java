/*
 * Turns a JSON object into a StyledView. deserialize hands the work to parseStyledView, which
 * steps into the nested "View" object and lets the Gson context build each styling part from its
 * class. The colour list needs a Type taken from ColoursTypeToken, because List.class alone
 * carries no element type.
 */
package com.solbetor.finder.f.typeadapters;

import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.Padding;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.StyleAlignment;
import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;

public class StyledViewDeserializer implements JsonDeserializer {
    @Override
    public StyledView deserialize(JsonElement wo, Type type, JsonDeserializationContext jdc) {
        return parseStyledView(wo, type, jdc);
    }

    public StyledView parseStyledView(JsonElement wo, Type toi, JsonDeserializationContext jdc) {
        // The input must be a JSON object that holds a "View" object; getAsJsonObject throws when
        // the element is not an object.
        JsonObject root = wo.getAsJsonObject();
        StyledView bean = new StyledView();
        JsonObject viewObj = root.getAsJsonObject("View");

        // This is the full generic type List<StateColor>, so Gson builds StateColor elements from
        // the "ArrayOfColors" array rather than untyped maps.
        Type coloursType = new ColoursTypeToken(this).getType();

        // Each key is read on its own and no setter depends on another, so the order of these
        // lines carries no meaning. Key strings such as "BackGroundColor" must match the JSON
        // spelling exactly.
        bean.setPadding((Padding) jdc.deserialize(viewObj.get("Padding"), Padding.class));
        bean.setBackgroundColor((StateColor) jdc.deserialize(viewObj.get("BackGroundColor"), StateColor.class));
        bean.setColours((List<StateColor>) jdc.deserialize(viewObj.get("ArrayOfColors"), coloursType));
        bean.setBorder((Border) jdc.deserialize(viewObj.get("Border"), Border.class));
        bean.setViewAlignment((StyleAlignment) jdc.deserialize(viewObj.get("ViewAlignment"), StyleAlignment.class));
        bean.setRoundedCorner((RoundedCorner) jdc.deserialize(viewObj.get("RoundedCorner"), RoundedCorner.class));

        return bean;
    }
}

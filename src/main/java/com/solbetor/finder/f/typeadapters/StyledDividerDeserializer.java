/*
 * Builds a StyledDivider from JSON. Padding, background colour, colour list, border and alignment
 * come from the nested View object, while LineStyle and Thickness sit at the top level. Nested
 * parts are parsed by Gson through the context, and the colour list uses DividerColorListTypeToken
 * to keep its element type.
 */
package com.solbetor.finder.f.typeadapters;

import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.LineStyle;
import com.solbetor.finder.entities.styledviewdata.Padding;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.StyleAlignment;
import com.solbetor.finder.entities.styledviewdata.StyledDivider;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;

public class StyledDividerDeserializer implements JsonDeserializer<StyledDivider> {

    @Override
    public StyledDivider deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializeDivider(json, typeOfT, context);
    }

    public StyledDivider deserializeDivider(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject obj = json.getAsJsonObject();
        StyledDivider view = new StyledDivider();

        // View is required here, because the reads below use it without a check, so JSON lacking
        // it fails with an exception.
        JsonObject viewData = obj.getAsJsonObject("View");

        Type colorListType = new DividerColorListTypeToken(this).getType();

        view.setPadding((Padding) context.deserialize(viewData.get("Padding"), Padding.class));
        view.setBackgroundColor((StateColor) context.deserialize(viewData.get("BackGroundColor"), StateColor.class));
        view.setColours((List<StateColor>) context.deserialize(viewData.get("ArrayOfColors"), colorListType));
        view.setBorder((Border) context.deserialize(viewData.get("Border"), Border.class));
        view.setViewAlignment((StyleAlignment) context.deserialize(viewData.get("ViewAlignment"), StyleAlignment.class));
        view.setLineStyle((LineStyle) context.deserialize(obj.get("LineStyle"), LineStyle.class));
        // Thickness must be present as a number, or this read throws.
        view.setThickness(obj.get("Thickness").getAsInt());

        return view;
    }
}

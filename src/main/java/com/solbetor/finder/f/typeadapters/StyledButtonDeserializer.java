/*
 * Builds a StyledButton from JSON with an optional View object and a Label parsed as a
 * StyledLabel. The View object carries the padding, background colour, colour list, border and
 * rounded corner. Each nested part is handed back to Gson through the context, so any adapters
 * registered for those types also apply.
 */
package com.solbetor.finder.f.typeadapters;

import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.Padding;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.StyledButton;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;

public class StyledButtonDeserializer implements JsonDeserializer<StyledButton> {

    @Override
    public StyledButton deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializeButton(json, typeOfT, context);
    }

    public StyledButton deserializeButton(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject obj = json.getAsJsonObject();
        StyledButton button = new StyledButton();

        JsonObject viewData = obj.getAsJsonObject("View");

        // ButtonColorListTypeToken supplies List<StateColor>, since a raw List class would lose
        // the element type.
        Type colorListType = new ButtonColorListTypeToken(this).getType();

        // Without a View object, the style fields stay as a new StyledButton leaves them, but the
        // label is still read.
        if (viewData != null) {
            button.setPadding((Padding) context.deserialize(viewData.get("Padding"), Padding.class));
            button.setBackgroundColor((StateColor) context.deserialize(viewData.get("BackGroundColor"), StateColor.class));
            button.setColours((List<StateColor>) context.deserialize(viewData.get("ArrayOfColors"), colorListType));
            button.setBorder((Border) context.deserialize(viewData.get("Border"), Border.class));
            button.setRoundedCorner((RoundedCorner) context.deserialize(viewData.get("RoundedCorner"), RoundedCorner.class));
        }

        button.setLabel((StyledLabel) context.deserialize(obj.get("Label"), StyledLabel.class));

        return button;
    }
}

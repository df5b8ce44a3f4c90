/*
 * Builds a StyledTextField around a Label parsed as StyledLabel. It then sets the input type from
 * InputType and the maximum length from CharacterLimit.
 */
package com.solbetor.finder.f.typeadapters;

import com.solbetor.finder.entities.styledviewdata.SFEnum;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;
import com.solbetor.finder.entities.styledviewdata.StyledTextField;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class StyledTextFieldDeserializer implements JsonDeserializer<StyledTextField> {

    @Override
    public StyledTextField deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializeTextField(json, typeOfT, context);
    }

    public StyledTextField deserializeTextField(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject obj = json.getAsJsonObject();
        StyledTextField view = new StyledTextField();
        StyledLabel label = (StyledLabel) context.deserialize(obj.getAsJsonObject("Label"), StyledLabel.class);
        // The parsed label goes in through the constructor, and the object built on this line is
        // the one returned.
        view = new StyledTextField(label);
        view.setInputType((SFEnum) context.deserialize(obj.get("InputType"), SFEnum.class));
        // CharacterLimit must be present and numeric, or this read throws.
        view.setMaxLength(obj.get("CharacterLimit").getAsInt());
        return view;
    }
}

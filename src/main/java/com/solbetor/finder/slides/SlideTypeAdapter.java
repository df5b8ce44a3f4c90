/*
 * Deserializes one slide JSON object into a concrete slide class chosen by an integer field,
 * leaving the field-by-field mapping to the Gson context.
 */
package com.solbetor.finder.slides;

import com.solbetor.finder.entities.slides.SlideDivider;
import com.solbetor.finder.entities.slides.SlideImage;
import com.solbetor.finder.entities.slides.SlideLabel;
import com.solbetor.finder.entities.slides.SlideLayout;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

// Picks the slide class from the "EnumType" field; unknown types become an empty layout.
public class SlideTypeAdapter implements JsonDeserializer<Object> {
	@Override
	public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
		// Throws IllegalStateException if the element is not a JSON object.
		JsonObject jsonObject = json.getAsJsonObject();
		Object result;
		
		// If "EnumType" is absent, get returns null and this line throws NullPointerException; a
		// non-numeric value fails inside getAsInt.
		switch (jsonObject.get("EnumType").getAsInt()) {
			// Types 1 and 2 both map to SlideLayout.
			case 1:
				result = context.deserialize(jsonObject, SlideLayout.class);
				break;
			case 2:
				result = context.deserialize(jsonObject, SlideLayout.class);
				break;
			case 3:
				result = context.deserialize(jsonObject, SlideImage.class);
				break;
			case 4:
				result = context.deserialize(jsonObject, SlideLabel.class);
				break;
			case 5:
				result = context.deserialize(jsonObject, SlideDivider.class);
				break;
			// For example, {"EnumType": 9} is not mapped any further and yields the layout from
			// createEmptyLayout.
			default:
				result = createEmptyLayout();
				break;
		}
		return result;
	}
	
	private SlideLayout createEmptyLayout() {
		// Built directly rather than through Gson, with its cell list set to an empty list instead
		// of left unset.
		SlideLayout layout = new SlideLayout();
		layout.setCells(new ArrayList<>());
		layout.setDirection(1);
		layout.setEnumType(1);
		layout.setStyleKey("Empty");
		return layout;
	}
}

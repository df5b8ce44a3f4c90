/*
 * Turns a JSON object with MasterKey, DataType, KeyList and Value into a Data instance. The
 * DataType code chooses how Value is read. Labels are built by hand from a string, while simple
 * values and external objects are passed to Gson. Styled views are passed to Gson and then stamped
 * with the master key. When Value is an array, each element is read with the same code and the
 * results are collected into a list; otherwise the single result is stored.
 */
package com.solbetor.finder.f.typeadapters;

import com.solbetor.finder.entities.styledviewdata.Data;
import com.solbetor.finder.entities.styledviewdata.ExternalCheckinObject;
import com.solbetor.finder.entities.styledviewdata.ExternalGamesObject;
import com.solbetor.finder.entities.styledviewdata.ExternalGoogleAnalyticsObject;
import com.solbetor.finder.entities.styledviewdata.ExternalLanguagesObject;
import com.solbetor.finder.entities.styledviewdata.ExternalRewardsObject;
import com.solbetor.finder.entities.styledviewdata.ExternalShareObject;
import com.solbetor.finder.entities.styledviewdata.Inset;
import com.solbetor.finder.entities.styledviewdata.Point;
import com.solbetor.finder.entities.styledviewdata.SFEnum;
import com.solbetor.finder.entities.styledviewdata.StyledButton;
import com.solbetor.finder.entities.styledviewdata.StyledDivider;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;
import com.solbetor.finder.entities.styledviewdata.StyledSlideScreen;
import com.solbetor.finder.entities.styledviewdata.StyledSwitchView;
import com.solbetor.finder.entities.styledviewdata.StyledTableCell;
import com.solbetor.finder.entities.styledviewdata.StyledTextField;
import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataDeserializer implements JsonDeserializer<Object> {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // MasterKey, DataType and KeyList must all be present. A missing key gives a null, and the
        // getAs calls or the readKeys size call then throw.
        JsonObject data = json.getAsJsonObject();
        Data type = new Data();
        type.setMasterKey(data.get("MasterKey").getAsString());
        type.setDataType(data.get("DataType").getAsInt());
        readKeys(type, (JsonArray) data.get("KeyList"));
        // The code read back here only picks the list in newListForType; readValue fetches the
        // same code again from the Data object itself.
        int llValue = type.getDataType();
        JsonElement value = data.get("Value");
        // Example: DataType 3 with Value [1, 2] gives a List of two Integers, while DataType 3
        // with Value 7 gives the single Integer 7.
        if (value instanceof JsonArray) {
            readValues(llValue, value, type, context);
        } else {
            type.setValue(readValue(value, context, type));
        }
        return type;
    }

    /**
     * Every KeyList entry is read as a string in array order, and an empty array gives an empty
     * key list.
     */
    private void readKeys(Data type, JsonArray keyList) {
        int size = keyList.size();
        List<String> keys = (List<String>) newListForType(keyList, 1);
        for (int i = 0; i < size; i++) {
            keys.add(keyList.get(i).getAsString());
        }
        type.setKeys(keys);
    }

    /**
     * Elements keep their array order, and each is read under the one DataType of the whole Data
     * object, so every element is parsed as the same kind.
     */
    private void readValues(int llValue, JsonElement value, Data type, JsonDeserializationContext context) {
        int size = ((JsonArray) value).size();
        List<Object> values = (List<Object>) newListForType(value, llValue);
        for (int i = 0; i < size; i++) {
            values.add(readValue(((JsonArray) value).get(i), context, type));
        }
        type.setValue(values);
    }

    /**
     * Every branch, default included, yields a new empty ArrayList, so the kind of list depends on
     * neither the code nor the element. Callers cast the result to the element type they add.
     */
    private List<? extends Object> newListForType(JsonElement element, int type) {
        List<? extends Object> list;

        switch (type) {
            case 1:
            case 15:
            case 203:
                list = new ArrayList<>();
                break;

            case 2:
                list = new ArrayList<>();
                break;

            case 3:
                list = new ArrayList<>();
                break;

            case 4:
                list = new ArrayList<>();
                break;

            case 5:
                list = new ArrayList<>();
                break;

            case 8:
                list = new ArrayList<>();
                break;

            case 9:
                list = new ArrayList<>();
                break;

            case 11:
                list = new ArrayList<>();
                break;

            case 100:
                list = new ArrayList<>();
                break;

            case 101:
            case 103:
            case 120:
            case 121:
            case 122:
                list = new ArrayList<>();
                break;

            case 102:
                list = new ArrayList<>();
                break;

            case 105:
            case 151:
                list = new ArrayList<>();
                break;

            case 117:
                list = new ArrayList<>();
                break;

            case 118:
                list = new ArrayList<>();
                break;

            case 210:
                list = new ArrayList<>();
                break;

            case 211:
                list = new ArrayList<>();
                break;

            case 212:
                list = new ArrayList<>();
                break;

            case 214:
                list = new ArrayList<>();
                break;

            case 216:
                list = new ArrayList<>();
                break;

            case 217:
                list = new ArrayList<>();
                break;

            default:
                list = new ArrayList<>();
                break;
        }
        return list;
    }

    /**
     * A null view, as Gson gives for a JSON null element, is passed back as null instead of
     * failing on setMasterKey.
     */
    private StyledView applyMasterKey(StyledView view, String masterKey)
    {
        if (view != null) {
            view.setMasterKey(masterKey);
        }
        return view;
    }

    /**
     * Returns null for any DataType with no case, for example 999. For an array Value, that
     * becomes one null entry per element.
     */
    private Object readValue(JsonElement element, JsonDeserializationContext context, Data data) {
        Object item = null;
        int info = data.getDataType();
        String masterKey = data.getMasterKey();
        switch (info) {
            // Label types
            case 1:
            case 15:
            case 203:
                // Types 1, 15 and 203 read the element as plain text, and only 15 marks it as
                // HTML. Example: DataType 15 with Value "<b>Hi</b>" gives a label with that text
                // and the HTML flag set.
                StyledLabel label = new StyledLabel();
                label.setText(element.getAsString());
                if (info == 15) {
                    label.setHtml(true);
                }
                return label;

            // Value types
            case 2:
                // Each value type maps to one class Gson reads directly, and the master key is not
                // applied to these results.
                return context.deserialize(element, Boolean.class);
            case 3:
                return context.deserialize(element, Integer.class);
            case 4:
                return context.deserialize(element, Float.class);
            case 5:
                return context.deserialize(element, Double.class);
            case 8:
                return context.deserialize(element, Inset.class);
            case 9:
                return context.deserialize(element, Point.class);
            case 11:
                return context.deserialize(element, SFEnum.class);

            // Styled views
            case 100:
                // Styled views get the Data object's master key after parsing, and types 101, 120,
                // 121 and 122 all read as a plain StyledView.
                return applyMasterKey((StyledView) context.deserialize(element, StyledLabel.class), masterKey);

            case 101:
            case 120:
            case 121:
            case 122:
                return applyMasterKey((StyledView) context.deserialize(element, StyledView.class), masterKey);

            case 102:
                return applyMasterKey((StyledView) context.deserialize(element, StyledButton.class), masterKey);

            case 103:
                return applyMasterKey((StyledView) context.deserialize(element, StyledTableCell.class), masterKey);

            case 105:
            case 151:
                return applyMasterKey((StyledView) context.deserialize(element, StyledTextField.class), masterKey);

            // Type 111 has no branch of its own in newListForType, so an array of switch views
            // gets the default ArrayList like every other code.
            case 111:
                return applyMasterKey((StyledView) context.deserialize(element, StyledSwitchView.class), masterKey);

            case 117:
                return applyMasterKey((StyledView) context.deserialize(element, StyledDivider.class), masterKey);

            case 118:
                return applyMasterKey((StyledView) context.deserialize(element, StyledSlideScreen.class), masterKey);

            // External objects
            case 210:
                // External objects are returned as Gson builds them, without a master key.
                return context.deserialize(element, ExternalRewardsObject.class);
            case 211:
                return context.deserialize(element, ExternalGamesObject.class);
            case 212:
                return context.deserialize(element, ExternalShareObject.class);
            case 214:
                return context.deserialize(element, ExternalGoogleAnalyticsObject.class);
            case 216:
                return context.deserialize(element, ExternalCheckinObject.class);
            case 217:
                return context.deserialize(element, ExternalLanguagesObject.class);
        }
        return item;
    }

}

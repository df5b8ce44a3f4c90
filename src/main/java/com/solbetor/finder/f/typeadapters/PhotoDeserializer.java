/*
 * Builds a Photo whose file name is the server URL followed by the FileName string from the JSON;
 * no other key is read.
 */
package com.solbetor.finder.f.typeadapters;

import com.solbetor.finder.entities.stations.Photo;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.util.StringUtils2;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class PhotoDeserializer implements JsonDeserializer<Photo> {

    @Override
    public Photo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializePhoto(json, typeOfT, context);
    }

    public Photo deserializePhoto(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject obj = json.getAsJsonObject();
        Photo photo = new Photo();

        String fileName = obj.get("FileName").getAsString();
        // An empty FileName leaves the name unset instead of giving a bare server URL. No
        // separator is added, so "img/a.jpg" is joined directly onto whatever getServerUrl
        // returns.
        if (!StringUtils2.isEmpty(fileName)) {
            photo.setFileName(ApiCall.getServerUrl() + fileName);
        }

        return photo;
    }
}

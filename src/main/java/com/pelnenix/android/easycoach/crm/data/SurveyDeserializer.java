/*
 * Gson deserializer for a Survey list. Given a JSON array, it deserializes each element through
 * the context as a Survey and appends it in array order. Given a JSON object, it returns an empty
 * list.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.pelnenix.android.easycoach.data.Survey;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SurveyDeserializer implements JsonDeserializer<List<Survey>>{

    @Override
    public List<Survey> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        List<Survey> list = new ArrayList<Survey>();

        if(json.isJsonObject()){
            // a JSON object instead of an array yields an empty list
            return list;
        }

        // Any other non-array element, such as a primitive or JSON null, makes getAsJsonArray
        // throw IllegalStateException.
        JsonArray array = json.getAsJsonArray();

        for(JsonElement jsonElement : array){
            // A JSON null element comes back as null from the context and is added to the list as
            // null.
            Survey survey = (Survey) context.deserialize(jsonElement, Survey.class);

            list.add(survey);
        }

        return list;

    }
}

/*
 * Gson adapter that reads a JSON element as a String and returns null whenever getAsString throws,
 * for example for a JSON object, instead of failing parsing.
 */
package com.veldalio.so.app.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class StringDeserializer implements JsonDeserializer<String> {

	@Override
	public String deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		String ret = null;
		try {
			ret = json.getAsString();
		} catch (Exception e) {
		}
		return ret;
	}

}

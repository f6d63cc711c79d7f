/*
 * Gson adapter that reads a JSON element as an Integer and returns 0 whenever getAsInt throws, so
 * a value like "abc" becomes 0 instead of failing parsing.
 */
package com.veldalio.so.app.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IntegerDeserializer implements JsonDeserializer<Integer> {

	@Override
	public Integer deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		int ret = 0;
		try {
			ret = json.getAsInt();
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}

}

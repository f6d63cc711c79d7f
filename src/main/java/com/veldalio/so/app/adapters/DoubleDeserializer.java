/*
 * Gson adapter that reads a JSON element as a Double and returns 0.0 whenever getAsDouble throws,
 * so a value like "abc" becomes 0.0 instead of failing parsing.
 */
package com.veldalio.so.app.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DoubleDeserializer implements JsonDeserializer<Double> {

	@Override
	public Double deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		double ret = 0;
		try {
			ret = json.getAsDouble();
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}

}

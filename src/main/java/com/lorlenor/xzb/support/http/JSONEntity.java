/*
 * Turns name/value pairs into one flat JSON object and sends it as an application/json string
 * body.
 */
package com.lorlenor.xzb.support.http;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * Description: request body holding the parameters as one JSON object, {"name":"value",...}
 */
public class JSONEntity extends StringEntity {

	public JSONEntity(List<NameValuePair> params) throws UnsupportedEncodingException {
		super(toJson(params), ContentType.APPLICATION_JSON);
	}

	private static String toJson(List<NameValuePair> params) {
		JsonObject json = new JsonObject();
		// Each value is added as a JSON string, and a repeated name keeps only its last value; for
		// example, a=1 then a=2 gives {"a":"2"}.
		for (NameValuePair pair : params) {
			json.addProperty(pair.getName(), pair.getValue());
		}
		return json.toString();
	}
}

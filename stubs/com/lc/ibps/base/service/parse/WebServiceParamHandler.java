// Replacement for the maker's library: maps a node's output config onto flow variables.
package com.lc.ibps.base.service.parse;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class WebServiceParamHandler {

	public static String buildJsonParam(JsonArray items, JsonObject target, Map<String, Object> variables, String keyField) {
		String firstKey = null;
		for (JsonElement element : items) {
			JsonObject item = element.getAsJsonObject();
			if (item.has(keyField)) {
				String key = item.get(keyField).getAsString();
				target.add(item.get("name").getAsString(), new Gson().toJsonTree(variables.get(key)));
				firstKey = firstKey == null ? key : firstKey;
			}
		}
		return firstKey;
	}
}

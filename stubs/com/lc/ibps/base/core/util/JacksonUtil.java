// Replacement for the maker's library: JSON helpers on Jackson.
package com.lc.ibps.base.core.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.util.List;

public class JacksonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private static JsonNode tree(String json) {
		try {
			return MAPPER.readTree(json);
		} catch (Exception e) {
			return MissingNode.getInstance();
		}
	}

	public static String toJsonString(Object object) {
		return String.valueOf(MAPPER.valueToTree(object));
	}

	public static boolean isJsonArray(String json) {
		return tree(json).isArray();
	}

	public static boolean isNotJsonObject(String json) {
		return !tree(json).isObject();
	}

	public static String getString(String json, String key) {
		JsonNode node = tree(json).get(key);
		return node == null ? null : node.isValueNode() ? node.asText() : node.toString();
	}

	public static <T> T getDTO(String json, Class<T> type) {
		return MAPPER.convertValue(tree(json), type);
	}

	public static <T> List<T> getDTOList(String json, Class<T> type) {
		return MAPPER.convertValue(tree(json), MAPPER.getTypeFactory().constructCollectionType(List.class, type));
	}
}

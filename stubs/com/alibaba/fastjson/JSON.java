// Stand-in for the fastjson facade `JSON` (parse and write JSON text), with only the members the
// SDK fragments call; the work is handed to Gson, which maps fields (not getters) by name. As in
// fastjson, a JSON object or array read where a String is wanted gives its JSON text.
package com.alibaba.fastjson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Gson does the work here and maps an object's fields by name, private ones included, while
 * fastjson maps getters and setters, so classes whose properties and fields differ give other
 * JSON.
 */
public abstract class JSON {

	private static final Gson GSON = new GsonBuilder().registerTypeAdapter(String.class, new TypeAdapter<String>() {
		@Override
		public void write(JsonWriter out, String value) throws IOException {
			out.value(value);
		}

		@Override
		public String read(JsonReader in) throws IOException {
			JsonToken token = in.peek();
			if (token == JsonToken.NULL) {
				in.nextNull();
				return null;
			} else if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
				return JsonParser.parseReader(in).toString();
			}
			return token == JsonToken.BOOLEAN ? String.valueOf(in.nextBoolean()) : in.nextString();
		}
	}).create();

	public static String toJSONString(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T parseObject(String text, Class<T> clazz) {
		return GSON.fromJson(text, clazz);
	}

	public static <T> T parseObject(String text, TypeReference<T> type) {
		return GSON.fromJson(text, type.getType());
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> parseArray(String text, Class<T> clazz) {
		return (List<T>) GSON.fromJson(text, TypeToken.getParameterized(List.class, clazz).getType());
	}
}

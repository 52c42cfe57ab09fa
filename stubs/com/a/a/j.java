// Stand-in for the app's bundled JSON library (Gson under obfuscated names): `j` is the Gson object.
// Every call is handed to com.google.gson.Gson; a syntax error comes out as com.a.a.aa.
package com.a.a;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public final class j {

	private final Gson gson = new Gson();

	/** toJson(Object). */
	public String a(Object src) {
		return gson.toJson(src);
	}

	/** toJson(Object, Type). */
	public String a(Object src, Type typeOfSrc) {
		return gson.toJson(src, typeOfSrc);
	}

	/** fromJson(String, Class). */
	public <T> T a(String json, Class<T> classOfT) {
		try {
			return gson.fromJson(json, classOfT);
		} catch (JsonSyntaxException e) {
			throw new aa(e);
		}
	}

	/** fromJson(String, Type), for generic types such as a wrapper of T. */
	public <T> T a(String json, Type typeOfT) {
		try {
			return gson.fromJson(json, typeOfT);
		} catch (JsonSyntaxException e) {
			throw new aa(e);
		}
	}
}

/*
 * Stores the SDK's values in the private SharedPreferences file "sylatia_sdk": objects go in as
 * Gson JSON strings, longs natively, and the environment as its enum name. initInstance must run
 * on the shared instance before any other method, because preferences stays null until then. A key
 * written with set must be read with get, and one written with putLong must be read with getLong.
 */
package com.sylatia.commonlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Keeps the SDK's values in the app's SharedPreferences, objects as Gson JSON.
 */
public class GenericPersistenceManager {
	private static final String PREFERENCES_NAME = "sylatia_sdk";
	private static final String ENVIRONMENT = "ENVIRONMENT";
	private static GenericPersistenceManager instance;
	private final Gson gson = new Gson();
	/**
	 * Null until initInstance; each read or write before that throws a NullPointerException.
	 */
	private SharedPreferences preferences;

	public static GenericPersistenceManager getInstance() {
		if (instance == null) {
			instance = new GenericPersistenceManager();
		}
		return instance;
	}

	public void initInstance(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public void set(String key, Object value) {
		// apply writes to disk in the background, but a get right after it already sees the new
		// value.
		preferences.edit().putString(key, gson.toJson(value)).apply();
	}

	/**
	 * The value stored under key, read as type; null when nothing is stored.
	 */
	public Object get(String key, Type type) {
		String json = preferences.getString(key, null);
		// Gson builds a new object on every call, so changing what get returns does not change the
		// stored value.
		return json == null ? null : gson.fromJson(json, type);
	}

	public long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public void setEnvironment(Environment environment) {
		preferences.edit().putString(ENVIRONMENT, environment.name()).apply();
	}

	/**
	 * PRODUCTION until another one is set.
	 */
	public Environment getEnvironment() {
		// valueOf throws IllegalArgumentException if the stored string is not the name of an
		// Environment constant.
		return Environment.valueOf(preferences.getString(ENVIRONMENT, Environment.PRODUCTION.name()));
	}
}

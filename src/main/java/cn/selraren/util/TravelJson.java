package cn.selraren.util;

import cn.selraren.domain.UserInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Gson-based JSON parsing for the same domain objects.
 */
public class TravelJson {
	static Gson gson = new Gson();

	public static UserInfo getUserInfo(String json) {
		Type type = new TypeToken<UserInfo>() {
		}.getType();
		// Returns null when json is null or empty, and throws JsonSyntaxException on
		// malformed JSON.
		UserInfo userinfo = gson.fromJson(json, type);
		return userinfo;
	}
}

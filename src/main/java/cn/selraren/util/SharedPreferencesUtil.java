/*
 * Wraps one named private SharedPreferences file, with string reads and writes going through a
 * single editor made in the constructor.
 */
package cn.selraren.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	
private SharedPreferences sp;
private SharedPreferences.Editor editor;
private static final int MODE = Context.MODE_PRIVATE;

public void remove() {
// Clears every key in this file, not just one, and commits at once.
editor.clear();
editor.commit();
}

public boolean save(String key, String value) {
editor.putString(key, value);
return editor.commit();
}

public String read(String key) {
// Returns null when the key was never saved.
String result = sp.getString(key, null);
return result;
}

public SharedPreferencesUtil(Context context, String SP_NAME) {
	// 按名称创建配置文件，可以创建多个配置文件。
	this.sp = context.getSharedPreferences(SP_NAME, MODE);
	this.editor = sp.edit();
	}

}

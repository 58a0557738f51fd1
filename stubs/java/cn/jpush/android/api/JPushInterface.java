/*
 * Stand-in for the JPush push service: logs the alias and tags it is given and answers code 0.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		Log.i("JPush", "alias " + alias + " tags " + tags);
		callback.gotResult(0, alias, tags);
	}
}

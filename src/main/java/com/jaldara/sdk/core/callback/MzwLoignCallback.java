/*
 * Receives a login result as an integer code and a message.
 */
package com.jaldara.sdk.core.callback;

public interface MzwLoignCallback {

	void onResult(int code, String msg);

}

/*
 * Receives a gift code result as an integer code and a message.
 */
package com.jaldara.sdk.core.callback;

public interface MzwPostGiftCodeCallback {

	void onResult(int code, String msg);

}

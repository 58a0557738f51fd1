/*
 * Receives a payment result code together with the order it concerns.
 */
package com.jaldara.sdk.core.callback;

import com.jaldara.sdk.service.MzwOrder;

public interface MzwPayCallback {

	void onResult(int code, MzwOrder order);

}

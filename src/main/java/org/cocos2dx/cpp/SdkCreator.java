/*
 * Lazily creates and initializes one SdkModule, returning that same instance on later calls.
 */
package org.cocos2dx.cpp;

public class SdkCreator {
    private static SdkModule sdkInstance = null;

    public static SdkModule createSdkInstance() {
        if (sdkInstance == null) {
            sdkInstance = new SdkModule();
            sdkInstance.init(); //初始化
        }
        return sdkInstance;
    }
}

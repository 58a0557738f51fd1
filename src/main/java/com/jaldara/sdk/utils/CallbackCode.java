package com.jaldara.sdk.utils;

/**
 * 同SDKManager接口返回的结果常量
 */
public interface CallbackCode {

    /**
     * 结果错误
     */
    int ERROR = 0;

    /**
     * 成功
     */
    int SUCCESS = 1;

    /**
     * 空
     */
    int NULL = 2;

    /**
     * 处理中
     */
    int PROCESSING = 3;

    /**
     * 取消
     */
    int CANCEL = 4;

    /**
     * 完成
     */
    int FINISH = 5;

}

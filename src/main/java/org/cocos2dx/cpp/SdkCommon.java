/*
 * A static facade that routes game calls to one shared SdkModule. init must run first: it fetches
 * the module from SdkCreator and builds a Handler. login, loginOut, pay, openAccountCenter and
 * enterGame post empty messages, so the matching module methods run later on the handler's thread.
 * Lifecycle and role-detail calls go straight to the module on the caller's thread.
 */
package org.cocos2dx.cpp;

import android.os.Handler;
import android.os.Message;

public class SdkCommon {

    /**
     * Set only by init; every method except the getters dereferences it, so calling any of them
     * before init fails.
     */
    private static SdkModule sdkManager = null;
    
    /**
     * Message codes read by the handler's switch; a code with no case, such as any value outside 1
     * to 5, is silently ignored.
     */
    private static final int Msg_Login = 1;
    private static final int Msg_LoginOut = 2;
    private static final int Msg_Pay = 3;
    private static final int Msg_EnterGame = 4;
    private static final int Msg_AccountCenter = 5;
    
    public static SdkModule getSdkManager()
    {
        return sdkManager;
    }
    
    private static Handler mMsgHander = null;
    
    public static Handler getHander() {
        return mMsgHander;
    }

    // 初始化
    public static boolean init() {
        sdkManager = SdkCreator.createSdkInstance();
        // A Handler built without a Looper argument binds to the Looper of the thread that calls
        // init, so that thread must have one and every posted SDK call runs there. Calling init
        // again reuses the cached module but replaces this handler.
        mMsgHander = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what)
                {
                case Msg_Login:
                    sdkManager.goLogin();
                    break;
                case Msg_LoginOut:
                    sdkManager.goLoginOut();
                    break;
                case Msg_Pay:
                    sdkManager.goPay();
                    break;
                case Msg_AccountCenter:
                    sdkManager.onAccountCenter();
                    break;
                case Msg_EnterGame:
                    sdkManager.onEnterGame();
                    break;
                }
            }
        };
        return true;
    }
    

    // 登录
    public static void login() {
        mMsgHander.sendEmptyMessage(Msg_Login);
    }

    // 登出
    public static void loginOut() {
        mMsgHander.sendEmptyMessage(Msg_LoginOut);
    }
    
    public static void onDestroy() {
        sdkManager.onDestroy();
    }
    
    public static void onResume() {
        sdkManager.onResume();
    }
    
    public static void onPause() {
        sdkManager.onPause();
    }
    
    public static void pay(String strInfo) {
        // The payment string is stored synchronously before Msg_Pay is posted, so goPay, which
        // runs later on the handler thread, already finds it in the module's sdkPayInfo.
        sdkManager.pay(strInfo);
        mMsgHander.sendEmptyMessage(Msg_Pay);
    }
    
    public static void openAccountCenter() {
        mMsgHander.sendEmptyMessage(Msg_AccountCenter);
    }
    
    public static void enterGame() {
        mMsgHander.sendEmptyMessage(Msg_EnterGame);
    }
    
    public static void setGameDetail(int roleLevel, int roleId, int zoneId, String nickName)
    {
        // Copies the four role values onto the module at once, in the caller's thread, with no
        // check or conversion.
        sdkManager.setRoleId(roleId);
        sdkManager.setRoleLevel(roleLevel);
        sdkManager.setRoleZone(zoneId);
        sdkManager.setRoleName(nickName);
    }

}

/*
 * A base SDK adapter that holds project settings, the player's role details and login and
 * initialization flags. The login, payment, account and lifecycle hooks here are empty; SdkCommon
 * invokes them. The on* result methods pass each result string unchanged to native C++ methods.
 * The back key opens a confirmation dialog that sends the user to the home screen and ends the
 * process.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

public class SdkModule {
    // 基本信息
    protected String projectID   = "0";
    protected String projectKey  = "";
    protected String projectPayKey = "";
    /**
     * Set once in the constructor, so it keeps whatever AppActivity.getCurrentInstance returned at
     * that moment and never updates later.
     */
    protected Activity targetActivity = null;
    
    private String roleName      = "";
    private int roleLevel        = 1;
    private int roleZone         = 1;
    private int roleId           = 0;

    private String roleZoneName  = "";
    
    private String sdkNickName  = "";
    private String sdkRoleUID   = "";
    
    /**
     * Holds the latest string given to pay until the next pay call replaces it; nothing here
     * clears it.
     */
    protected String sdkPayInfo = "";
    
    /**
     * Becomes true through init or its setter; SdkCreator calls init right after construction, so
     * a module it returns has this set.
     */
    private boolean bSdkInitialized = false;
    private boolean bLogined        = false;

    // C++接口
    public native void Login(String strInfo);
    /**
     * These native methods are bound through JNI to C++ code; calling one before its
     * implementation is registered throws UnsatisfiedLinkError.
     */
    public native void LoginOut(String strInfo);
    public native void PayCancel(String strInfo);
    public native void PayFail(String strInfo);

    public SdkModule() {
        this.targetActivity = AppActivity.getCurrentInstance();
    }

    /**
     * Always reports source type 1.
     */
    public int getSrcType()
    {
        return 1;
    }
    
    public String getRoleZoneName() {
        return roleZoneName;
    }
    public void setRoleZoneName(String roleZoneName) {
        this.roleZoneName = roleZoneName;
    }

    public String getSdkRoleUID() {
        return sdkRoleUID;
    }

    public void setSdkRoleUID(String sdkRoleUID) {
        this.sdkRoleUID = sdkRoleUID;
    }

    public String getSdkNickName() {
        return sdkNickName;
    }

    public void setSdkNickName(String sdkNickName) {
        this.sdkNickName = sdkNickName;
    }

    public boolean isLogined() {
        return bLogined;
    }

    public void setLogined(boolean bLogined) {
        this.bLogined = bLogined;
    }

    public boolean isbSdkInitialized() {
        return bSdkInitialized;
    }

    public void setbSdkInitialized(boolean bSdkInitialized) {
        this.bSdkInitialized = bSdkInitialized;
    }
    
    /**
     * Only raises the initialized flag; there is no failure path, so it always returns true.
     */
    public boolean init()
    {
        this.bSdkInitialized = true;
        return true;
    }

    // 获取projectID
    public String getProjectID() {
        return projectID;
    }

    // 获取角色名
    public String getRoleName() {
        return roleName;
    } 
  
    // 设置角色名
    public void setRoleName(String RoleName) {
        this.roleName = RoleName;
    } 
    
    public int getRoleZone() {
        return roleZone;
    }
    
    // 设置角色区服
    public void setRoleZone(int roleZone) {
        this.roleZone = roleZone;
    }
    
    // 获取角色等级
    public int getRoleLevel() {
        return roleLevel;
    }
    
    // 设置角色等级
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
            
    public int getRoleId() {
        return roleId;
    }
    
    // 设置角色Id
    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
    
    /**
     * Empty hook; SdkCommon calls it on its handler thread when login is requested.
     */
    public void goLogin() {
        
    }
    
    public void goLoginOut() {
        
    }
    
    public void goPay() {
        
    }

    /**
     * Only records the payment string; no payment starts here, since SdkCommon posts a message
     * that calls goPay afterwards.
     */
    public void pay(String Info) {
        sdkPayInfo = Info;
    }

    // 项目Destroy
    public void onDestroy() {
    }

    // 项目Resume
    public void onResume() {
       
    }

    // 项目Pause
    public void onPause() {
    }

    // 创建角色
    public void onRoleCrete() {
    }

    // 进入游戏
    public void onEnterGame() {
    }
    
    public void onAccountCenter() {
        //打开用户中心
    }
    
    /**
     * Relays the login result string unchanged to the native Login method; the other three on*
     * methods below do the same for their native counterparts.
     */
    public void onLoginSuccess(String Info) {
        Login(Info);
    }
    
    public void onLoginOut(String Info) {
        LoginOut(Info);
    }
    
    public void onPayCancel(String Info) {
        PayCancel(Info);
    }
    
    public void onPayFail(String Info) {
        PayFail(Info);
    }
    
    void onSdkExit() { 
        // The dialog uses AppActivity.getContext rather than targetActivity, so it attaches to
        // whatever context that returns when the back key is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.getContext()); 
        builder.setMessage("是否要退出游戏"); 
        builder.setTitle("提示"); 
        builder.setPositiveButton("确定", 
                new android.content.DialogInterface.OnClickListener() { 
                    public void onClick(DialogInterface dialog, int which) { 
                        dialog.dismiss(); 
                        // 回到桌面并退出进程
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        // FLAG_ACTIVITY_NEW_TASK lets the home-screen intent start from a context
                        // that may not be an Activity.
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppActivity.getContext().startActivity(startMain);
                        // Runs after startActivity returns, so the home-screen request has already
                        // been sent when the process ends.
                        System.exit(0);
                        
                    } 
                }); 
        builder.setNegativeButton("取消", 
                new android.content.DialogInterface.OnClickListener() { 
                    public void onClick(DialogInterface dialog, int arg1) { 
                        // Cancelling only closes the dialog; the game keeps running.
                        dialog.dismiss();
                    } 
                }); 
        builder.create().show(); 
    }
    
    // 点击退出按钮
    public boolean onBackClicked() {    	
    	onSdkExit();
        // Always returns true to tell the caller the back press was handled, whether or not the
        // user confirms the exit.
        return true;
    }
    
}

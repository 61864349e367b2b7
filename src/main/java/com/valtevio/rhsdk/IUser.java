package com.valtevio.rhsdk;

/**
 * Channel user plugin (plugin type 1).
 */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String extendStr);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void exitGameOnExit();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void customInterface(String method, String args, CustomListener listener);

    void realNameRegister();

    void queryAntiAddiction();

    void thirdAccountBind(String code, String userId);
}

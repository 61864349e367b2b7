package com.valtevio.rhsdk;

/**
 * IUser that does nothing and supports no method; a channel overrides what it offers.
 */
public abstract class YDUserAdapter implements IUser {
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String extendStr) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exitGameOnExit() {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void customInterface(String method, String args, CustomListener listener) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void thirdAccountBind(String code, String userId) {
    }
}

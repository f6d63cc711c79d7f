/*
 * Keeps the latest registration response in one eagerly created shared instance, so every caller
 * of getInstance sees whatever was last set.
 */
package com.veldalio.so.app;

import com.veldalio.so.common.entity.user.RegisterResponse;

public class UserRegisterManager {

    private static UserRegisterManager mUserInManager = new UserRegisterManager();
    private RegisterResponse mRegisterResponse;

    public static UserRegisterManager getInstance() {
        return mUserInManager;
    }

    private UserRegisterManager() {}

    public void setRegisterResponse(RegisterResponse registerResponse) {
        mRegisterResponse = registerResponse;
    }

    /**
     * Returns null until a response has been set.
     */
    public RegisterResponse getRegisterResponse() {
        return mRegisterResponse;
    }

}

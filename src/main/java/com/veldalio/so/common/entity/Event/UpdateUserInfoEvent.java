/*
 * Carries no user data; only the boolean given to the constructor is stored.
 */
package com.veldalio.so.common.entity.Event;

/**
 * Posted after login, logout or a profile change so the user views refresh.
 */
public class UpdateUserInfoEvent {

    private boolean mUpdate;

    public UpdateUserInfoEvent(boolean mUpdate) {
        this.mUpdate = mUpdate;
    }
}

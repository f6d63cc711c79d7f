/*
 * A mutable holder for a single WebJSInfoEntity, which is set by the constructor and read or
 * replaced through the getter and setter.
 */
package com.veldalio.so.common.entity.Event;

import com.veldalio.so.common.entity.WebJSInfoEntity;

public class PopupWindowDetailEvent {

    private WebJSInfoEntity message;

    public PopupWindowDetailEvent(WebJSInfoEntity message) {
        this.message = message;
    }

    public WebJSInfoEntity getMessage() {
        return message;
    }

    public void setMessage(WebJSInfoEntity message) {
        this.message = message;
    }
}

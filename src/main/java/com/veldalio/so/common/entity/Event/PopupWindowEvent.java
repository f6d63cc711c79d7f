/*
 * Wraps one WebJSInfoEntity as a single event object; the constructor sets it and the setter can
 * replace it.
 */
package com.veldalio.so.common.entity.Event;

import com.veldalio.so.common.entity.WebJSInfoEntity;

public class PopupWindowEvent {

    private WebJSInfoEntity message;

    public PopupWindowEvent(WebJSInfoEntity message) {
        this.message = message;
    }

    public WebJSInfoEntity getMessage() {
        return message;
    }

    public void setMessage(WebJSInfoEntity message) {
        this.message = message;
    }
}

// Stand-in for the app's native key library (not in this build): it never has a key, so getUserKey always answers "" and the callers that check the key stop at their own check.
package com.veldalio.so.utility.secure;

public class JniUtil {

    public String getUserKey(String signature) {
        return "";
    }
}

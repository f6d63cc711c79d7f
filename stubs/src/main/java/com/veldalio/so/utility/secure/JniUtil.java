// Stand-in for the app's native key library (not in this build): it never has a key, so getUserKey always answers "" and the callers that check the key stop at their own check; CipherUtils encrypts nothing with it (answers null), so register and password reset send their requests without the encrypted fields.
package com.veldalio.so.utility.secure;

public class JniUtil {

    public String getUserKey(String signature) {
        return "";
    }
}

/*
 * Carries an error string and a nullable Boolean result as public fields, and toString prints both
 * on one line.
 */
package com.veldalio.so.common.model;

public class UploadUserActionJson {

    public String error;

    public Boolean result;

    @Override
    public String toString() {
        return "UploadUserActionJson{" +
                "error='" + error + '\'' +
                ", result=" + result +
                '}';
    }
}

// Stand-in for the iFlytek speech SDK's UnderstanderResult: the understood speech as a JSON string.
package com.iflytek.cloud;

public class UnderstanderResult {
    private final String resultString;

    public UnderstanderResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}

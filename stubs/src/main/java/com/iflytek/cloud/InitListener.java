// Stand-in for the iFlytek speech SDK's InitListener: the engine's start-up result (0 is success).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}

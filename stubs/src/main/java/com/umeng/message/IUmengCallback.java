// Stand-in for the Umeng push SDK's IUmengCallback: the result of switching push on or off.
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String s, String s1);
}

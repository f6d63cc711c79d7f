/*
 * Opens the login screen when the user is not logged in, but only if the hosting activity is a
 * QueryCommentActivity; a logged-in user or any other host leads to no action.
 */
package com.veldalio.so.utility.jsUtil;

import android.content.Intent;

import com.veldalio.so.news.QueryCommentActivity;
import com.veldalio.so.ui.component.LoginActivity;
import com.veldalio.so.utility.UserPrefs;

public class NeedLogin extends JsAction {
    @Override
    public void doFunc(Object... params) {
        super.doFunc(params);
        if(UserPrefs.getIsLogin()==false){
            if(activity instanceof QueryCommentActivity){
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}

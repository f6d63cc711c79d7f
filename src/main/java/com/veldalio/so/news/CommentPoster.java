/*
 * Posts a comment on a news item as the logged-in user. postComment builds a signed CommentRequest
 * from the session's user id and nickname, and sendComment then sends it asynchronously through
 * the ApiFactory service. Results come back through CommentCallback, either as the parsed response
 * body or as the failure's message.
 */
package com.veldalio.so.news;

import com.veldalio.so.app.UserSession;
import com.veldalio.so.net.api.ApiFactory;
import com.veldalio.so.utility.ParamSigner;
import com.veldalio.so.utility.secure.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentPoster {
    public interface CommentCallback {
        void onResponse(CommentResponse response);
        
        void onFailure(String msg);
    }

    private CommentRequest buildComment(String nid, String content) {

        CommentRequest comment = null;
        // Goes through String so Integer.valueOf can parse the id; a non-numeric id throws
        // NumberFormatException.
        Integer uid = Integer.valueOf(String.valueOf(UserSession.getInstance().getLoginResponse().getUserId()));
        try {
            nid = URLDecoder.decode(nid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String name = UserSession.getInstance().getLoginResponse().getNickName();
        String loc = "0";

        // TreeMap orders the keys alphabetically (content, loc, nick, nid, uid) before signing.
        // Each value is prefixed with its own key, so uid 42 becomes "uid42".
        Map<String, String> params = new TreeMap<String, String>();
        params.put("uid", "uid" + uid);
        params.put("nick", "nick" + name);
        params.put("content", "content" + content);
        params.put("loc", "loc" + loc);
        params.put("nid", "nid" + nid);
        String query = ParamSigner.getAsceCode(params);
        String aaa = Md5Util.md5(query);
        comment = new CommentRequest(uid, name, aaa, "0", content, nid, null, null);

        return comment;
    }

    void postComment(String nid, String content, final CommentCallback callback) {
        CommentRequest comment = buildComment(nid, content);
        sendComment(comment, callback);
    }

    void sendComment(CommentRequest comment, final CommentCallback callback) {
        ApiFactory.getInstance().insertcomment(comment.getUid(), comment.getName(), comment.getContent(), comment
                .getNid(),
                comment.getBid(), comment.getRid(), comment.getLoc(), comment.getSign()).enqueue
                (new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {

                // response.body() is null when the server answers with an error status, so the
                // callback can receive null.
                callback.onResponse(response.body());
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }
}

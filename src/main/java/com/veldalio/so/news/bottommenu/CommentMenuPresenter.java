/*
 * Adds comment operations to the bottom menu presenter for the comment toolbar.
 */
package com.veldalio.so.news.bottommenu;

public interface CommentMenuPresenter extends BottomMenuPresenter {

    void intoComment();

    void inputComment(String content);

    void initComment();
}

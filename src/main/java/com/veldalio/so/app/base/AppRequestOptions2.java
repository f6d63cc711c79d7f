/*
 * Plain RequestOptions subclass that adds no options or behaviour of its own.
 */
package com.veldalio.so.app.base;

public class AppRequestOptions2 extends com.bumptech.glide.request.RequestOptions {

}

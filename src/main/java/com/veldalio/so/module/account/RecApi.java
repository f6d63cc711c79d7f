/*
 * Retrofit GET against a caller-built absolute URL, emitting the body as a String.
 */
package com.veldalio.so.module.account;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RecApi {
    @GET
    Observable<String> getRecStringUrl(@Url String url);
}

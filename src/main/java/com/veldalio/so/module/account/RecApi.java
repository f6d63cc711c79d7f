package com.veldalio.so.module.account;

import io.reactivex.w;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RecApi {
    @GET
    w<String> getRecStringUrl(@Url String url);
}

/*
 * Fetches the skin list; the relative path resolves under the base URL's own path.
 */
package com.veldalio.so.net.api;

import com.veldalio.so.common.entity.SkinStyleItem;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

/**
 * skin api
 */
public interface SkinApi {

    @GET("skins.json")
    Observable<List<SkinStyleItem>> getAllSkins();
}

package com.veldalio.so.net.api;

import com.veldalio.so.common.entity.SkinStyleItem;

import io.reactivex.w;

import java.util.List;

import retrofit2.http.GET;

/**
 * skin api
 */
public interface SkinApi {

    @GET("skins.json")
    w<List<SkinStyleItem>> getAllSkins();
}

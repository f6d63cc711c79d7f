/*
 * Builds Retrofit clients for NetworkServiceAPI on first request and caches them in static fields.
 * One targets the server that SoAPP.getServer() returns; the other targets a fixed test address.
 */
package com.veldalio.so.net;

import com.veldalio.app.SoAPP;

import retrofit.RestAdapter;

public class NetworkService {
    static NetworkServiceAPI instance;
    static NetworkServiceAPI testinstance;
    public static NetworkServiceAPI getInstance() {
        if(instance!=null){
            return instance;
        }
        // The endpoint is read only when the client is first built, so later calls keep using that
        // first server.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(SoAPP.getServer()).build();
        instance=restAdapter.create(NetworkServiceAPI.class);
        return instance;

    }

    public static NetworkServiceAPI getTestInstance(){

        if(testinstance!=null){
            return testinstance;
        }
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://test-server.example/veldalio/card/all.php").build();
        testinstance=restAdapter.create(NetworkServiceAPI.class);
        return testinstance;

    }


}

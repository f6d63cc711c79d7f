/*
 * Lazily builds and caches three Retrofit proxies of the same API interface, each bound to its own
 * endpoint. Every getter creates its proxy on the first call and returns the same object
 * afterwards. Because of this, the endpoint and interceptor in force at that first call stay fixed
 * for the process. The getters share no synchronisation.
 */
package com.veldalio.so.net.request;

import com.veldalio.so.app.SoAPP;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class NetworkService {

	static NetworkServiceAPI instance;
	static NetworkServiceAPI testinstance;
	static NetworkServiceAPI insertLogInstance;

    public static NetworkServiceAPI getInstance() {
		if (instance != null) {
			return instance;
		}

		// Created but not attached to the adapter
		RequestInterceptor requestInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addHeader("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
			}
		};

		// SoAPP.getServer() is read only once, when the proxy is first built, so a later change of
		// server does not reach the cached instance.
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(SoAPP.getServer())
				.build();
		instance = restAdapter.create(NetworkServiceAPI.class);

		return instance;
	}

	public static NetworkServiceAPI getTestInstance() {
		if (testinstance != null) {
			return testinstance;
		}

		RequestInterceptor requestInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addHeader("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
			}
		};

		// This is the only adapter that attaches the interceptor, so only this proxy's requests
		// carry the form-encoded Content-Type header.
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint("http://www.test-host.example/app/card/all.php")
				.setRequestInterceptor(requestInterceptor).build();
		testinstance = restAdapter.create(NetworkServiceAPI.class);

		return testinstance;
	}

    public static NetworkServiceAPI getInsertLogInstance() {
        if (insertLogInstance != null) {
            return insertLogInstance;
        }
        // This adapter has no interceptor; insertLogs calls are meant to go through this proxy so
        // that "/logs/insertLogs" resolves against this host.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://appstat.stats-host.example").build();
        insertLogInstance = restAdapter.create(NetworkServiceAPI.class);
        return insertLogInstance;
    }
}

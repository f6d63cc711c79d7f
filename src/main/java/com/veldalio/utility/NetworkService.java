/*
 * Lazily builds one Retrofit client for a fixed endpoint and keeps it in a static field, so later
 * calls reuse the same client.
 */
package com.veldalio.utility;

import retrofit.RestAdapter;

public class NetworkService {
	static NetworkServiceAPI instance;

	
	public static NetworkServiceAPI getInstance() {
		if (instance != null)
			return instance;
		else {
			RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(
					"http://mob.portal.example").build();			
			instance = restAdapter.create(NetworkServiceAPI.class);
			return instance;
		}
	}

}

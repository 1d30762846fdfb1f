/*
 * Gives the ApiService calls a factory bound to the "api/AdvertismentRetriving/" path;
 * getApiService calls RetrofitClient.create each time.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface AdvertismentRetriving extends ApiService {
    static AdvertismentRetriving getApiService() {
        return RetrofitClient.create(AdvertismentRetriving.class, "api/AdvertismentRetriving/");
    }
}

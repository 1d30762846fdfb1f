/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/EourpaRoundRetriving/", using a new client
 * per call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface EourpaRoundRetriving extends ApiService {
    static EourpaRoundRetriving getApiService() {
        return RetrofitClient.create(EourpaRoundRetriving.class, "api/EourpaRoundRetriving/");
    }
}

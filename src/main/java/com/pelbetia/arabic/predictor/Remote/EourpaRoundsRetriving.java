/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/EourpaRoundsRetriving/", using a new client
 * per call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface EourpaRoundsRetriving extends ApiService {
    static EourpaRoundsRetriving getApiService() {
        return RetrofitClient.create(EourpaRoundsRetriving.class, "api/EourpaRoundsRetriving/");
    }
}

/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/EourpaRoundRetrivingWithToken/", using a
 * new client per call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface EourpaRoundRetrivingWithToken extends ApiService {
    static EourpaRoundRetrivingWithToken getApiService() {
        return RetrofitClient.create(EourpaRoundRetrivingWithToken.class, "api/EourpaRoundRetrivingWithToken/");
    }
}

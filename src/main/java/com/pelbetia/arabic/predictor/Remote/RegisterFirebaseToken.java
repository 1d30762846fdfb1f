/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/RegisterFirebaseToken/", using a new client
 * per call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface RegisterFirebaseToken extends ApiService {
    static RegisterFirebaseToken getApiService() {
        return RetrofitClient.create(RegisterFirebaseToken.class, "api/RegisterFirebaseToken/");
    }
}

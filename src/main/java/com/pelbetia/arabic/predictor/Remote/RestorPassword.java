/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/RestorPassword/", with a new client per
 * call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface RestorPassword extends ApiService {
    static RestorPassword getApiService() {
        return RetrofitClient.create(RestorPassword.class, "api/RestorPassword/");
    }
}

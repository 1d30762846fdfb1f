/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/ProfileRetriving/", with a new client per
 * call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface ProfileRetriving extends ApiService {
    static ProfileRetriving getApiService() {
        return RetrofitClient.create(ProfileRetriving.class, "api/ProfileRetriving/");
    }
}

/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/NewPostPredicate/", with a new client per
 * call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface NewPostPredicate extends ApiService {
    static NewPostPredicate getApiService() {
        return RetrofitClient.create(NewPostPredicate.class, "api/NewPostPredicate/");
    }
}

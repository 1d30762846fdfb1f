/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/NewsRetriving/"; each getApiService call
 * makes a new client whose callbacks run on the main thread.
 */
package com.pelbetia.arabic.predictor.Remote.News;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface NewsRetriving extends ApiService {
    static NewsRetriving getApiService() {
        return RetrofitClient.create(NewsRetriving.class, "api/NewsRetriving/");
    }
}

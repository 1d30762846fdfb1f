/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/MatchStatisticsRetriving/", using a new
 * client per call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface MatchStatisticsRetriving extends ApiService {
    static MatchStatisticsRetriving getApiService() {
        return RetrofitClient.create(MatchStatisticsRetriving.class, "api/MatchStatisticsRetriving/");
    }
}

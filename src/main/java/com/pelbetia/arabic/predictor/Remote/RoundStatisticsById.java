/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/RoundStatisticsById/", using a new client
 * per call and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface RoundStatisticsById extends ApiService {
    static RoundStatisticsById getApiService() {
        return RetrofitClient.create(RoundStatisticsById.class, "api/RoundStatisticsById/");
    }
}

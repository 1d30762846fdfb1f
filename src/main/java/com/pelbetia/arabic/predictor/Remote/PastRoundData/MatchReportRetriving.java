/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/MatchReportRetriving/"; each getApiService
 * call makes a new client, and its callbacks are posted to the main thread.
 */
package com.pelbetia.arabic.predictor.Remote.PastRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface MatchReportRetriving extends ApiService {
    static MatchReportRetriving getApiService() {
        return RetrofitClient.create(MatchReportRetriving.class, "api/MatchReportRetriving/");
    }
}

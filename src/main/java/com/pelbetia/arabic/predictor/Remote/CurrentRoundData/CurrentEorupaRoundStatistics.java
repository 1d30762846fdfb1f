/*
 * Returns a Retrofit proxy for requests under BASE_URL plus "api/CurrentEorupaRoundStatistics/",
 * built anew on every getApiService call, with main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote.CurrentRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface CurrentEorupaRoundStatistics extends ApiService {
    static CurrentEorupaRoundStatistics getApiService() {
        return RetrofitClient.create(CurrentEorupaRoundStatistics.class, "api/CurrentEorupaRoundStatistics/");
    }
}

/*
 * Binds the ApiService calls to the "api/CurrentChampionRoundStatistics/" path. It lives in a
 * subpackage, so it imports RetrofitClient from Remote to build them.
 */
package com.pelbetia.arabic.predictor.Remote.CurrentRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface CurrentChampionRoundStatistics extends ApiService {
    static CurrentChampionRoundStatistics getApiService() {
        return RetrofitClient.create(CurrentChampionRoundStatistics.class, "api/CurrentChampionRoundStatistics/");
    }
}

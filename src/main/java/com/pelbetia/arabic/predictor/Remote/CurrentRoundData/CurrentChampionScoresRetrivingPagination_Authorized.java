/*
 * Supplies a Retrofit proxy of this interface rooted at BASE_URL plus
 * "api/CurrentChampionScoresRetrivingPagination_Authorized/"; each getApiService call builds a
 * fresh client whose callbacks run on the main thread.
 */
package com.pelbetia.arabic.predictor.Remote.CurrentRoundData;

import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface CurrentChampionScoresRetrivingPagination_Authorized extends ApiService {
    static CurrentChampionScoresRetrivingPagination_Authorized getApiService() {
        return RetrofitClient.create(CurrentChampionScoresRetrivingPagination_Authorized.class, "api/CurrentChampionScoresRetrivingPagination_Authorized/");
    }
}

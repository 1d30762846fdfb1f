/*
 * Exposes the ApiService calls under the "api/AnotherProfileRetriving/" path; every getApiService
 * call goes through RetrofitClient.create.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface AnotherProfileRetriving extends ApiService {
    static AnotherProfileRetriving getApiService() {
        return RetrofitClient.create(AnotherProfileRetriving.class, "api/AnotherProfileRetriving/");
    }
}

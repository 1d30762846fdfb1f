/*
 * Builds a Retrofit proxy rooted at BASE_URL plus "api/UploadImage/", with a new client per call
 * and main-thread callbacks.
 */
package com.pelbetia.arabic.predictor.Remote;

import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;

public interface UploadImage extends ApiService {
    static UploadImage getApiService() {
        return RetrofitClient.create(UploadImage.class, "api/UploadImage/");
    }
}

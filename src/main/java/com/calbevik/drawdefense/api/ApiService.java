/*
 * Declares the two form-encoded POST calls the app makes. Each takes a path and a field map, and
 * Gson turns the answer into ApiModel or adsOptions.
 */
package com.calbevik.drawdefense.api;

import com.calbevik.drawdefense.utils.gdpr.adsOptions;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    @FormUrlEncoded
    @POST
    Call<ApiModel> request(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Call<adsOptions> requestA(@Url String url, @FieldMap Map<String, String> map);
}

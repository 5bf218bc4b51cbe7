/*
 * Declares a Retrofit GET on the relative path sdk-credentials that yields SdkCredentials.
 */
package com.sylatia.commonlib.retrofit.sdkapi;

import com.sylatia.commonlib.retrofit.sdkapi.model.SdkCredentials;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SdkAPI
{
    @GET("sdk-credentials")
    Call<SdkCredentials> getSdkCredentials();
}

/*
 * Declares the activation HTTP call and builds one shared Retrofit client for it, with Gson
 * decoding responses and a logging interceptor printing full request and response bodies.
 */
package com.quaberix.app

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    @GET("api/mobileexist")
    fun activate(@Query("mobile") mobile: String?, @Query("androidid") code: String?): Call<BaseResult<ActivateResult?>?>?

    companion object {
        private val retrofit = Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClient.Builder().addInterceptor(HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                }).build())
                .baseUrl(System.getProperty("api.base.url", "https://service.example")).build()

        @JvmStatic
        val apiService: ApiService = retrofit.create(ApiService::class.java)
    }

}

/*
 * Retrofit interface for a tenant's sync2 endpoint: a GET with a data query and a POST with a JSON
 * string body, each sending the token in the SSAUTH_TOKEN header.
 */
package br.com.solbeno.numobile.controller.dbcontroller;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface TamoJunto {

    @GET("{tenant}/sync2")
    @Streaming
    Call<ResponseBody> sync2(@Path("tenant") String tenant, @Header("SSAUTH_TOKEN") String token, @Query("data")String data);

    @POST("{tenant}/sync2")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> syncPost(@Path("tenant") String tenant, @Header("SSAUTH_TOKEN") String token, @Body String postData);
}

/*
 * Declares three POST endpoints relative to the Retrofit base address: two multipart requests with
 * a "data" text part, and a feedback body asking for JSON.
 */
package api;

import np.com.njs.autophotos.support.requests.email.Request;
import np.com.njs.autophotos.support.requests.email.Response;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface ApiService {

    @Multipart
    @POST("removebg/multi")
    Call<ResponseBody> removeBackground(@Part("data") String data, @Part MultipartBody.Part file);

    @Multipart
    @POST("quota/multi")
    Call<String> quotaMulti(@Part("data") String data);

    @Headers("Accept: application/json")
    @POST("feedback_new")
    Call<Response> feedback(@Body Request request);
}

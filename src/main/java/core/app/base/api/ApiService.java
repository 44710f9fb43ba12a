package core.app.base.api;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The service-center server's calls. Every answer is read as raw text and parsed by the screens.
 */
public interface ApiService {

    @GET("inquiries")
    Call<ResponseBody> getInquiries(@Query("phone") String phone);

    @GET("requests")
    Call<ResponseBody> getRequests();

    @GET("technicians")
    Call<ResponseBody> getTechnicians();

    @GET("history")
    Call<ResponseBody> getRequestHistory(@Query("reqno") String reqNo);

    // The values are sent as their text, so Editables and Strings may be mixed.
    @FormUrlEncoded
    @POST("update")
    Call<ResponseBody> updateRequest(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> login(@Field("userid") String userId, @Field("password") String password);
}

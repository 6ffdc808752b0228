/*
 * Declares the HTTP GET endpoints that Retrofit turns into calls, each returning a Call that the
 * caller runs and whose JSON answer is read into ImageResponse, RingtoneResponse or GifResponse by
 * the Gson converter that RetrofitClient installs. Each path is relative and is resolved against
 * the base URL, and each parameter becomes a query value, so getUserRingtones with page 2 requests
 * get_user_ringtone with api_key, user_id and page=2 in its query. Every method takes a page
 * number, and every one except getImagesByColor also sends api_key. The user fragments get an
 * instance from RetrofitClient.getRetrofit().create(ApiService.class).
 */
package app.net;

import app.model.GifResponse;
import app.model.ImageResponse;
import app.model.RingtoneResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("get_img_search")
    Call<ImageResponse> searchImages(@Query("api_key") String apiKey, @Query("search_value") String search_value, @Query("page") int pageCount);

    @GET("get_home_img_list")
    Call<ImageResponse> getHomeImages(@Query("api_key") String apiKey,@Query("page") int page);

    @GET("get_home_img_list_recent")
    Call<ImageResponse> getRecentHomeImages(@Query("api_key") String apiKey, @Query("page") int page);

    @GET("get_home_img_list_popular")
    Call<ImageResponse> getPopularHomeImages(@Query("api_key") String apiKey, @Query("page") int page);

    @GET("get_img_list")
    Call<ImageResponse> getImageList(@Query("api_key") String apiKey, @Query("cat_id") String catID, @Query("page") int pageCount);

    /**
     * The only endpoint here sent without api_key; its color id goes out as the cc_id query value.
     */
    @GET("get_image_by_color_id")
    Call<ImageResponse> getImagesByColor(@Query("cc_id") String catID, @Query("page") int pageCount);

    @GET("get_ringtone_List")
    Call<RingtoneResponse> getRingtoneList(@Query("api_key") String apiKey, @Query("cat_id") String catID,
                                                  @Query("page") int pageCount);
    @GET("get_home_ringtone_List")
    Call<RingtoneResponse> getHomeRingtones(@Query("api_key") String apiKey,@Query("page") int page);

    @GET("get_ringtone_search")
    Call<RingtoneResponse> searchRingtones(@Query("api_key") String apiKey, @Query("search_value") String search_value, @Query("page") int pageCount);

    @GET("get_trending_gif_List")
    Call<GifResponse> getTrendingGifs(@Query("api_key") String apiKey,@Query("page") int page);

    @GET("get_home_gif_List")
    Call<GifResponse> getHomeGifs(@Query("api_key") String apiKey, @Query("page") int page);

    @GET("get_user_ringtone")
    Call<RingtoneResponse> getUserRingtones(@Query("api_key") String apiKey, @Query("user_id") String user_id, @Query("page") int pageCount);

    @GET("get_user_wallpaper")
    Call<ImageResponse> getUserWallpapers(@Query("api_key") String apiKey, @Query("user_id") String user_id, @Query("page") int pageCount);

}

package app.network

import app.handlers.PaintResponse
import com.aiartgenerator.cynodex.R
import com.android.cynodex.App
import com.android.cynodex.page.result.FreeTrialResponse
import com.android.cynodex.page.result.HotStyleResponse
import com.android.cynodex.page.result.ImageResponse
import com.android.net.BaseResponse
import com.cynodex.mylibrary.bean.SubProduct
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's server API. The base URL is the string resource api_base_url.
 */
object ApiClient {
    val api: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(App.getInstance().getString(R.string.api_base_url))
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}

interface ApiService {
    // Body: the purchase JSON, its signature and the package name.
    @POST("api/subscription/check")
    suspend fun checkSubscription(@Body body: RequestBody): BaseResponse

    @GET("api/sub/products")
    suspend fun getSubProducts(
        @Query("channel") channel: String,
        @Query("version") version: String,
        @Query("language") language: String
    ): SubProduct

    @GET("api/hot_style")
    suspend fun getHotStyle(): HotStyleResponse

    @GET("api/slide_show")
    suspend fun getSlideShow(): ImageResponse

    @GET("api/task/images")
    suspend fun getImages(@Query("taskId") taskId: String): PaintResponse

    // Starts a paint task; the answer holds its taskId with taskStatus 0.
    @POST("api/task/create")
    suspend fun createTask(
        @Query("prompt") prompt: String,
        @Query("styleCode") styleCode: Int,
        @Query("type") type: Int
    ): PaintResponse

    // The trial of a prompt code 1..11.
    @GET("api/free_trial")
    suspend fun getFreeTrial(@Query("code") code: Int): FreeTrialResponse
}

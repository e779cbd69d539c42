/*
 * Declares the backend's endpoints for Retrofit, with paths relative to the base_url resource that
 * AppRepository uses. Each call is a suspend function returning the raw Response, so callers check
 * its status themselves; AppRepository.errorMessage reads a failed body. The stored token is added
 * by AppRepository's interceptor, not here.
 */
package data

import app.core.model.AppInformation
import app.core.model.Authentication
import app.core.model.Background
import app.core.model.Publication
import app.core.model.request.DownloadedRequests
import app.core.model.request.LoginRequest
import app.core.model.request.ScreenStatus
import app.core.model.response.DownloadedResponse
import app.core.model.response.ListResponse
import app.core.model.response.RestResponse
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The backend's endpoints, as the screens' log lines name them. */
interface ApiService {
    /**
     * This runs before a token is stored, so the interceptor sends it without Authorization.
     */
    @POST("v1/auth/displayLogin")
    suspend fun login(@Body request: LoginRequest): Response<RestResponse<Authentication>>

    @GET("v2/theme")
    suspend fun getTheme(): Response<RestResponse<Background>>

    /** The display as sent: it also carries its syncGroup, which the Display model has no field for. */
    @GET("v2/displays/{id}")
    suspend fun getDisplay(@Path("id") displayUuid: String): Response<RestResponse<JsonObject>>

    /**
     * Retrofit leaves out a null since, so the backend gets no date filter.
     */
    @GET("v2/app/publications")
    suspend fun getPublications(
        @Query("displayId") displayId: String,
        @Query("date") since: String?
    ): Response<ListResponse<Publication>>

    @GET("v1/latestversion")
    suspend fun getLatestVersion(): Response<RestResponse<AppInformation>>

    @POST("v1/display-status")
    suspend fun updateDisplayStatus(@Body status: ScreenStatus): Response<RestResponse<Any?>>

    @POST("v2/displayLocalContents")
    suspend fun sendLocalContents(@Body request: DownloadedRequests): Response<ListResponse<DownloadedResponse>>

    @POST("v1/displayLocalContents/deleteAll")
    suspend fun deleteAllContents(): Response<RestResponse<Any?>>

    /**
     * The display's uuid goes in the path.
     */
    @POST("v1/display/logout/{id}")
    suspend fun logout(@Path("id") displayUuid: String): Response<RestResponse<Any?>>
}

package data

import android.content.Context
import app.core.model.error.ErrorList
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.torvibex.R
import di.AppContext
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import utils.SessionManager
import java.util.concurrent.TimeUnit

/**
 * The one repository (also reached as RepositoryProvider.get() and Injection.provideRepository()):
 * the backend's client, at the base URL the string resource base_url gives, sending the stored
 * access token with each call.
 */
class AppRepository(context: Context) {
    val api: ApiService = Retrofit.Builder()
        .baseUrl(context.getString(R.string.base_url))
        .client(
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val token = SessionManager(AppContext.provider()).getAuthentication()?.accessToken
                    val request = chain.request().newBuilder()
                    if (token != null) request.header("Authorization", "Bearer $token")
                    chain.proceed(request.build())
                }
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    /** The remote-command documents. */
    val firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    companion object {
        @Volatile private var instance: AppRepository? = null

        @JvmStatic fun getInstance(): AppRepository =
            instance ?: synchronized(this) { instance ?: AppRepository(AppContext.provider()).also { instance = it } }
        @JvmStatic fun get() = getInstance()
        @JvmStatic fun provideRepository() = getInstance()

        /** The message of a failed response: the first error's detail, else the HTTP status. */
        fun errorMessage(response: Response<*>): String = try {
            Gson().fromJson(response.errorBody()?.string(), ErrorList::class.java)?.errors?.firstOrNull()?.detail
        } catch (e: Exception) {
            null
        } ?: "Error ${response.code()}"
    }
}

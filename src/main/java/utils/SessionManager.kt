/*
 * Persists the app's display, authentication, publications and sync group as Gson JSON strings in
 * the private SharedPreferences file "neon", one key per value. Reads turn a missing key into
 * null, or into an empty list for the publication list. Writing null removes the key. Every write
 * and clear goes through a fresh Editor and apply, so reads see the change at once while the disk
 * write happens in the background.
 */
package utils

import android.content.Context
import android.content.SharedPreferences
import app.core.model.Authentication
import app.core.model.Display
import app.core.model.Publication
import app.core.model.SyncGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's store: the SharedPreferences file "neon", each value held as Gson JSON. Every screen and
 * view reaches this one store (AppUtils.preferences(), SessionManager(context)).
 */
class SessionManager(context: Context) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("neon", Context.MODE_PRIVATE)
    /**
     * Each access makes a new Editor, so edits must be chained on the one returned and applied
     * there, as write and clear do.
     */
    val editor: SharedPreferences.Editor get() = sharedPreferences.edit()
    val prefs: SharedPreferences get() = sharedPreferences
    val preferences: SharedPreferences get() = sharedPreferences

    /**
     * A stored string that is not valid JSON for type makes Gson throw JsonSyntaxException rather
     * than return null.
     */
    private fun <T> read(key: String, type: Class<T>): T? =
        sharedPreferences.getString(key, null)?.let { gson.fromJson(it, type) }

    private fun write(key: String, value: Any?) {
        // Null removes the key, so a later read takes the missing-key path and returns null
        // without parsing.
        editor.apply { if (value == null) remove(key) else putString(key, gson.toJson(value)) }.apply()
    }

    fun getDisplay(): Display? = read(KEY_DISPLAY, Display::class.java)
    fun setDisplay(display: Display?) = write(KEY_DISPLAY, display)
    fun currentDisplay(): Display? = getDisplay()

    fun getAuthentication(): Authentication? = read(KEY_AUTHENTICATION, Authentication::class.java)
    fun setAuthentication(authentication: Authentication?) = write(KEY_AUTHENTICATION, authentication)

    fun getPublication(): Publication? = read(KEY_PUBLICATION, Publication::class.java)
    fun setPublication(publication: Publication?) = write(KEY_PUBLICATION, publication)
    fun getAdsPublication(): Publication? = read(KEY_ADS_PUBLICATION, Publication::class.java)
    fun setAdsPublication(publication: Publication?) = write(KEY_ADS_PUBLICATION, publication)
    fun getLiveAdsPublication(): Publication? = read(KEY_LIVE_ADS_PUBLICATION, Publication::class.java)
    fun setLiveAdsPublication(publication: Publication?) = write(KEY_LIVE_ADS_PUBLICATION, publication)

    /** The publications last fetched from the server, of every type. */
    fun getPublications(): List<Publication> = sharedPreferences.getString(KEY_PUBLICATIONS, null)
        ?.let { gson.fromJson<List<Publication>>(it, object : TypeToken<List<Publication>>() {}.type) }
        .orEmpty()
    /**
     * Replaces the whole stored list. getPublications reads it back through a TypeToken, because a
     * plain List class would lose the Publication element type.
     */
    fun setPublications(publications: List<Publication>) = write(KEY_PUBLICATIONS, publications)

    fun getSyncGroup(): SyncGroup? = read(KEY_SYNC_GROUP, SyncGroup::class.java)
    fun setSyncGroup(syncGroup: SyncGroup?) = write(KEY_SYNC_GROUP, syncGroup)

    /**
     * Removes every key in the file, including any not named in the companion.
     */
    fun clear() = editor.clear().apply()

    companion object {
        /** One parser for every store: the screens make a SessionManager per call. */
        private val gson = Gson()
        const val KEY_DISPLAY = "display"
        const val KEY_AUTHENTICATION = "authentication"
        // The current publication has its own key, apart from the list under KEY_PUBLICATIONS, so
        // the two can differ until both are written.
        const val KEY_PUBLICATION = "current_publication"
        const val KEY_ADS_PUBLICATION = "ads_publication"
        const val KEY_LIVE_ADS_PUBLICATION = "live_ads_publication"
        const val KEY_PUBLICATIONS = "publications"
        const val KEY_SYNC_GROUP = "sync_group"
    }
}

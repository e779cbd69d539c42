package download

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.core.model.AppInformation
import app.core.model.Display
import app.core.model.DownloadFile
import app.core.model.Publication
import app.core.model.SyncGroup
import app.core.model.request.Content
import app.core.model.request.DownloadedRequests
import app.core.model.request.ScreenStatus
import com.google.gson.Gson
import data.AppRepository
import di.AppContext
import downloader.DownloadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listeners.DownloadCallback
import logging.Logger
import util.AppState
import utils.LayoutUtils
import utils.SessionManager
import java.io.IOException

/**
 * The display, its publications and their files, the latest version and the status reports. Each
 * response is stored where the screens read it before it is emitted.
 */
class DownloadViewModel(private val repository: AppRepository) : ViewModel() {
    private val context: Context get() = AppContext.provider()
    private val store get() = SessionManager(context)

    /**
     * Emits the display once it is stored, together with its sync group (none when the display
     * belongs to no group); nothing when the request fails.
     */
    fun requestDisplay(owner: Any?, displayUuid: String): LiveData<Display> = liveData(Dispatchers.IO) {
        try {
            val response = repository.api.getDisplay(displayUuid)
            val json = response.body()?.data
            if (response.isSuccessful && json != null) {
                val display = Gson().fromJson(json, Display::class.java)
                store.setDisplay(display)
                store.setSyncGroup(Gson().fromJson(json.get("syncGroup"), SyncGroup::class.java))
                emit(display)
            } else {
                Logger.w("API :-:-: API-v2/displays/{id} > ${AppRepository.errorMessage(response)}")
            }
        } catch (e: IOException) {
            Logger.error(e, "API :-:-: API-v2/displays/{id} > failed")
        }
    }

    fun fetchDisplay(owner: Any?, displayUuid: String) = requestDisplay(owner, displayUuid)

    /**
     * Stores the publications that changed since the date (an empty answer keeps the stored ones),
     * then downloads the files not yet on disk through the callback. Emits only when there is
     * nothing to download or the request failed, so that the screen moves on.
     */
    fun requestPublications(callback: DownloadCallback, displayId: String, since: String?): LiveData<Int> =
        liveData(Dispatchers.IO) {
            try {
                val response = repository.api.getPublications(displayId, since)
                val publications = response.body()?.data
                if (response.isSuccessful && publications != null) {
                    if (publications.isNotEmpty()) store.setPublications(publications)
                    val files = missingFiles(store.getPublications())
                    Logger.i("API :-:-: API-v2/app/publications > success > files to download=${files.size}")
                    if (files.isNotEmpty()) {
                        withContext(Dispatchers.Main) { DownloadTask(context, files, callback).start(false) }
                        return@liveData
                    }
                } else {
                    Logger.w("API :-:-: API-v2/app/publications > ${AppRepository.errorMessage(response)}")
                }
            } catch (e: IOException) {
                Logger.error(e, "API :-:-: API-v2/app/publications > failed")
            }
            emit(0)
        }

    /** The files the publications play that are not on disk yet: contents, menu backgrounds, fonts. */
    fun missingFiles(publications: List<Publication>): MutableList<DownloadFile> {
        val files = LinkedHashMap<String, DownloadFile>()
        fun add(url: String?, id: String?, content: Content, name: String?, type: String?, size: Long? = null) {
            if (url.isNullOrEmpty() || id.isNullOrEmpty() || files.containsKey(id)) return
            val path = LayoutUtils.getLocalFile(context, url, id)
            if (path.exists() && path.length() > 0) return
            files[id] = DownloadFile(files.size.toLong(), Uri.parse(url), path, size, content, name, type)
        }
        for (publication in publications) {
            val playlists = publication.publicationItems.orEmpty().mapNotNull { it.playlist } +
                publication.publicationItems.orEmpty().mapNotNull { it.zoneDetails?.playlist }
            for (entry in playlists.flatMap { it.playlistContents.orEmpty() }) {
                entry.content?.let { add(it.src, it.id, Content(it.id), it.title, it.type, it.fileSize) }
            }
            for (menu in listOfNotNull(publication.menuDetails) + publication.multiMenuDetails.orEmpty()) {
                // Without an id the menu screen names the background by the URL's fifth segment; so does this.
                val backgroundId = menu.backgroundImageId.takeUnless { it.isNullOrEmpty() }
                    ?: menu.backgroundImage?.split("/")?.getOrNull(4)
                add(menu.backgroundImage, backgroundId, Content(menu.backgroundImageId), menu.name, "image")
                val items = listOfNotNull(menu.menuItems, menu.menuItemNames, menu.menuItemDescription,
                    menu.menuItemCalories, menu.menuItemDietaryOptions).flatten() + menu.zones.orEmpty()
                for (font in items.mapNotNull { it.font }) add(font.src, font._id, Content(null), font.name, "font")
            }
        }
        return files.values.toMutableList()
    }

    /** Emits the latest version, after marking an update available when it is newer than this one. */
    fun checkLatestVersion(): LiveData<AppInformation> = liveData(Dispatchers.IO) {
        try {
            val latest = repository.api.getLatestVersion().body()?.data ?: return@liveData
            val current = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
            AppState.updateAvailable = isNewer(latest.appVersion, current)
            emit(latest)
        } catch (e: IOException) {
            Logger.error(e, "API :-:-: API-v1/latestversion > failed")
        }
    }

    fun updateDisplayStatus(status: ScreenStatus): LiveData<Boolean> = liveData(Dispatchers.IO) {
        emit(try {
            repository.api.updateDisplayStatus(status).isSuccessful
        } catch (e: IOException) {
            Logger.error(e, "API :-:-: API-v1/display-status > failed")
            false
        })
    }

    /** Reports the downloaded contents; true when the server recorded them. */
    suspend fun sendLocalContents(request: DownloadedRequests): Boolean = try {
        repository.api.sendLocalContents(request).isSuccessful
    } catch (e: IOException) {
        Logger.error(e, "API :-:-: API-v2/displayLocalContents > failed")
        false
    }

    companion object {
        /** "5.48.0" is newer than "5.47.1"; missing parts count as 0. */
        fun isNewer(latest: String, current: String): Boolean {
            val latestParts = latest.split('.').map { it.toIntOrNull() ?: 0 }
            val currentParts = current.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(latestParts.size, currentParts.size)) {
                val latestPart = latestParts.getOrElse(i) { 0 }
                val currentPart = currentParts.getOrElse(i) { 0 }
                if (latestPart != currentPart) return latestPart > currentPart
            }
            return false
        }
    }
}

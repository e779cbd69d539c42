package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import data.AppRepository
import download.DownloadViewModel
import firebase.FirebaseViewModel
import login.LoginViewModel
import screen.ScreenViewModel

/**
 * Makes each of the app's view models by its class (also reached as SettingsViewModelFactory,
 * LoginViewModelFactory, DownloadViewModelFactory, FirebaseViewModelFactory and
 * SimpleViewModelFactory). mode is the number the callers pass with it; the class alone decides.
 */
class ViewModelFactory(
    private val repository: AppRepository = AppRepository.getInstance(),
    @Suppress("unused") private val mode: Int = 0
) : ViewModelProvider.Factory {
    constructor(mode: Int) : this(AppRepository.getInstance(), mode)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        LoginViewModel::class.java -> LoginViewModel(repository)
        DownloadViewModel::class.java -> DownloadViewModel(repository)
        ScreenViewModel::class.java -> ScreenViewModel(repository)
        SettingsViewModel::class.java -> SettingsViewModel()
        FirebaseViewModel::class.java -> FirebaseViewModel(repository)
        else -> throw IllegalArgumentException("Unknown view model ${modelClass.name}")
    } as T
}

package viewmodel

import androidx.lifecycle.ViewModel

/** The login screen's settings; it holds nothing yet. */
class SettingsViewModel : ViewModel()

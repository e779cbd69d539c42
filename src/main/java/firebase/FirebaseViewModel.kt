package firebase

import androidx.lifecycle.ViewModel
import data.AppRepository

/** Hands the screens the repository, whose firestore they listen to for remote commands. */
class FirebaseViewModel(val repository: AppRepository) : ViewModel()

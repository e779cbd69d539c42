package com.torvibex.ui.start.login

import androidx.lifecycle.MutableLiveData

/** A LiveData for one-off results, with the login screen's result types. */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    sealed class ThemeResult {
        /** data: the theme background's image address. */
        data class Success(val data: String) : ThemeResult()
    }

    sealed class LoginResult {
        object Success : LoginResult()
        data class Failure(val errorMessage: String?) : LoginResult()
    }
}

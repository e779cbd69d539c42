package di

import android.content.Context

/** Hands out the application's context; NeonApplication sets the provider at start. */
object AppContext {
    lateinit var provider: () -> Context
}

package startup

import android.app.Application
import holder.ContextHolder

/**
 * First step of the application start, before the payment core is set up: the application
 * context is made available to the helpers that are not handed one.
 */
object AppInitializer {
    fun initialize(app: Application) {
        ContextHolder.init(app)
    }
}

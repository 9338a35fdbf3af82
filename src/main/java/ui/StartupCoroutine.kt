package ui

import com.selrefen.id1694384501240.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the remote config; a config that arrived becomes the activity's and is applied, gates
 * included. A failed fetch leaves the cached config in place.
 */
class StartupCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A failed fetch returns null and changes nothing.
        val config = activity.configRepository.fetchFromNetwork() ?: return
        // Stored before it is applied, so code that reads activity.config sees the new one.
        activity.config = config
        activity.applyRemoteConfig(config)
        activity.applyUpdateGate(config)
    }
}

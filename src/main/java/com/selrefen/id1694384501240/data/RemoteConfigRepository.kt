package com.selrefen.id1694384501240.data

import android.content.Context
import prefs.AppPreferences
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repositorio de configuración remota.
 *
 * Lee la config cacheada en SharedPreferences (o la default si no hay caché)
 * y descarga la config del servidor, guardándola en caché si es válida.
 */
class RemoteConfigRepository(private val context: Context) {

    private val prefs = AppPreferences(context)

    companion object {
        private const val CONFIG_URL = "https://config.example/api/config.php"
        private const val KEY_CONFIG_JSON = "pref_remote_config_json"
    }

    /**
     * Lee la config cacheada de SharedPreferences.
     * Si no hay caché válida → devuelve la default.
     * NUNCA llama al servidor — solo lee caché.
     */
    fun getCached(): RemoteConfig {
        // A cached value that no longer parses falls back to the default without removing the
        // stored entry.
        val json = prefs.sharedPreferences.getString(KEY_CONFIG_JSON, null)
        return if (!json.isNullOrBlank()) {
            RemoteConfig.fromJson(json) ?: RemoteConfig.default_()
        } else {
            RemoteConfig.default_()
        }
    }

    /**
     * Hace el fetch al servidor en un hilo de fondo (suspend).
     * Si tiene éxito, guarda en caché y devuelve la nueva config.
     * Si falla por cualquier razón, devuelve null.
     */
    suspend fun fetchFromNetwork(): RemoteConfig? = withContext(Dispatchers.IO) {
        try {
            val connection = URL(CONFIG_URL).openConnection() as HttpURLConnection
            connection.apply {
                // Each timeout is in milliseconds, so a dead server costs up to about 12 seconds
                // before null is returned.
                connectTimeout = 6000   // 6 segundos para conectar
                readTimeout = 6000      // 6 segundos para leer respuesta
                requestMethod = "GET"
                setRequestProperty("Accept", "application/json")
            }

            // A non-2xx status makes inputStream throw, which lands in the catch and yields null,
            // so error pages are never cached.
            val rawJson = try {
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }

            // A body that does not parse returns null before the cache write, so the stored config
            // is only ever replaced by one that parsed and is re-serialized through toJson.
            val config = RemoteConfig.fromJson(rawJson) ?: return@withContext null

            // Guardar la config en caché
            prefs.sharedPreferences.edit()
                .putString(KEY_CONFIG_JSON, config.toJson())
                .apply()

            config
        } catch (e: Throwable) {
            // Sin internet, timeout o error al procesar la respuesta — se devuelve null
            null
        }
    }
}

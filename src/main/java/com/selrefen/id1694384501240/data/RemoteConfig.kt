/*
 * Holds app settings read from JSON: start and share URLs, two domain lists, theme colours, four
 * feature flags, maintenance and force-update details, and a menu. fromJson parses a JSON string
 * into a RemoteConfig and fills a default for each missing key. toJson writes the same nested
 * layout back using the keys fromJson reads, though an empty domain list or menu comes back as
 * defaults. default_ builds a fixed config, and fromJson also uses it for its fallback menu.
 */
package com.selrefen.id1694384501240.data

import org.json.JSONArray
import org.json.JSONObject

data class RemoteConfig(
    val homeUrl: String,
    val backupHomeUrl: String,
    val shareUrl: String,
    val allowedDomains: List<String>,
    val externalAllowedDomains: List<String>,
    val primaryColor: String,
    val accentColor: String,
    val darkModeToggleEnabled: Boolean,
    val favoritesEnabled: Boolean,
    val downloadsEnabled: Boolean,
    val notificationsFeatureEnabled: Boolean,
    val maintenanceEnabled: Boolean,
    val maintenanceMessage: String,
    val minVersionCode: Int,
    val forceUpdateMessage: String,
    val forceUpdateUrl: String,
    val menu: List<RemoteMenuItem>
) {
    /**
     * Groups theme, feature, maintenance and force-update values into sub-objects instead of
     * storing them flat, matching the sections fromJson looks up.
     */
    fun toJson(): String {
        val obj = JSONObject()
        obj.put("home_url", homeUrl)
        obj.put("backup_home_url", backupHomeUrl)
        obj.put("share_url", shareUrl)
        // JSONArray built from a collection holds each string as one array element.
        obj.put("allowed_domains", JSONArray(allowedDomains))
        obj.put("external_allowed_domains", JSONArray(externalAllowedDomains))
        obj.put("theme", JSONObject().apply {
            put("primary_color", primaryColor)
            put("accent_color", accentColor)
        })
        obj.put("features", JSONObject().apply {
            put("dark_mode_toggle", darkModeToggleEnabled)
            put("favorites", favoritesEnabled)
            put("downloads", downloadsEnabled)
            put("notifications", notificationsFeatureEnabled)
        })
        obj.put("maintenance", JSONObject().apply {
            put("enabled", maintenanceEnabled)
            put("message", maintenanceMessage)
        })
        obj.put("force_update", JSONObject().apply {
            put("min_version_code", minVersionCode)
            put("message", forceUpdateMessage)
            put("url", forceUpdateUrl)
        })
        // Each menu item becomes an object with label, icon, type and url, the same four keys
        // fromJson reads for each entry.
        val menuArray = JSONArray()
        menu.forEach { item ->
            menuArray.put(JSONObject().apply {
                put("label", item.label)
                put("icon", item.icon)
                put("type", item.type)
                put("url", item.url)
            })
        }
        obj.put("menu", menuArray)
        return obj.toString()
    }

    companion object {
        /**
         * Serves as the fallback for both homeUrl and shareUrl, in default_ and in fromJson.
         */
        private const val DEFAULT_HOME = "https://home.example/"
        /**
         * fromJson uses this whenever allowed_domains is missing or empty.
         */
        private val DEFAULT_ALLOWED_DOMAINS = listOf("home.example")

        /**
         * Uses the default home URL for both home and share, one allowed domain, no external
         * domains, all four features on, maintenance off, a minimum version code of 1, and three
         * preset menu entries.
         */
        fun default_(): RemoteConfig = RemoteConfig(
            homeUrl = DEFAULT_HOME,
            backupHomeUrl = "",
            shareUrl = DEFAULT_HOME,
            allowedDomains = DEFAULT_ALLOWED_DOMAINS,
            externalAllowedDomains = emptyList(),
            primaryColor = "#DC1B1D",
            accentColor = "#FF4757",
            darkModeToggleEnabled = true,
            favoritesEnabled = true,
            downloadsEnabled = true,
            notificationsFeatureEnabled = true,
            maintenanceEnabled = false,
            maintenanceMessage = "",
            minVersionCode = 1,
            forceUpdateMessage = "",
            forceUpdateUrl = "",
            menu = listOf(
                RemoteMenuItem("راسلنا", "message", "contact", ""),
                RemoteMenuItem("المحفوظات", "bookmark", "favorites", ""),
                RemoteMenuItem("الإعدادات", "settings", "settings", "")
            )
        )

        // Returns null when the JSON cannot be parsed.
        fun fromJson(json: String): RemoteConfig? = runCatching {
            // Text whose top level is not a JSON object throws here, and that exception surfaces
            // as a null result.
            val obj = JSONObject(json)
            // A section that is missing or is not an object becomes an empty object, so each opt
            // lookup below returns its default instead of failing.
            val theme = obj.optJSONObject("theme") ?: JSONObject()
            val features = obj.optJSONObject("features") ?: JSONObject()
            val maintenance = obj.optJSONObject("maintenance") ?: JSONObject()
            val forceUpdate = obj.optJSONObject("force_update") ?: JSONObject()
            // optJSONArray gives null for a missing key or a non-array value, and either case is
            // read as an empty list.
            val domainsArray = obj.optJSONArray("allowed_domains") ?: JSONArray()
            val domains = mutableListOf<String>()
            for (i in 0 until domainsArray.length()) {
                // An entry that getString cannot read throws, which makes the whole parse return
                // null instead of skipping that entry.
                domains.add(domainsArray.getString(i))
            }
            val externalArray = obj.optJSONArray("external_allowed_domains") ?: JSONArray()
            val externalDomains = mutableListOf<String>()
            for (i in 0 until externalArray.length()) {
                externalDomains.add(externalArray.getString(i))
            }
            // If menu is missing or is an empty array, the list stays empty and the final
            // menu.ifEmpty swaps in the three default_ entries. A menu array with one entry keeps
            // only that entry.
            val menuArray = obj.optJSONArray("menu") ?: JSONArray()
            val menuItems = mutableListOf<RemoteMenuItem>()
            for (i in 0 until menuArray.length()) {
                // getJSONObject throws when an entry is not an object, so one malformed menu entry
                // makes fromJson return null.
                val item = menuArray.getJSONObject(i)
                // A missing label becomes an empty string because optString is called without a
                // fallback, while icon, type and url default to "home", "internal" and "", so
                // {"label":"A"} yields an internal item with a home icon.
                menuItems.add(
                    RemoteMenuItem(
                        label = item.optString("label"),
                        icon = item.optString("icon", "home"),
                        type = item.optString("type", "internal"),
                        url = item.optString("url", "")
                    )
                )
            }
            // homeUrl falls back to DEFAULT_HOME if the key is missing or its value is blank.
            // shareUrl tries share_url, then home_url, then DEFAULT_HOME. An empty domain list is
            // replaced by DEFAULT_ALLOWED_DOMAINS, but an empty external list stays empty.
            RemoteConfig(
                homeUrl = obj.optString("home_url", DEFAULT_HOME).takeIf { !it.isBlank() } ?: DEFAULT_HOME,
                backupHomeUrl = obj.optString("backup_home_url", ""),
                shareUrl = obj.optString("share_url", "").takeIf { !it.isBlank() }
                    ?: obj.optString("home_url", DEFAULT_HOME).takeIf { !it.isBlank() }
                    ?: DEFAULT_HOME,
                allowedDomains = domains.ifEmpty { DEFAULT_ALLOWED_DOMAINS },
                externalAllowedDomains = externalDomains,
                primaryColor = theme.optString("primary_color", "#DC1B1D"),
                accentColor = theme.optString("accent_color", "#FF4757"),
                darkModeToggleEnabled = features.optBoolean("dark_mode_toggle", true),
                favoritesEnabled = features.optBoolean("favorites", true),
                downloadsEnabled = features.optBoolean("downloads", true),
                notificationsFeatureEnabled = features.optBoolean("notifications", true),
                maintenanceEnabled = maintenance.optBoolean("enabled", false),
                maintenanceMessage = maintenance.optString("message", ""),
                minVersionCode = forceUpdate.optInt("min_version_code", 1),
                forceUpdateMessage = forceUpdate.optString("message", ""),
                forceUpdateUrl = forceUpdate.optString("url", ""),
                menu = menuItems.ifEmpty { default_().menu }
            )
        }.getOrNull()
    }
}

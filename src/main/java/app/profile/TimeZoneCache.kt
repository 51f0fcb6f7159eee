package app.profile

import app.chat.cache.ExpiringValue
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiTimeZones

/**
 * Caches the list of available time zones and the user's chosen zone as two expiring values that
 * are cleared, marked stale and checked together.
 */
class TimeZoneCache {
    private val timeZonesCache = ExpiringValue()
    private val userSelectedTimeZoneCache = ExpiringValue()

    fun clear() {
        timeZonesCache.reset()
        userSelectedTimeZoneCache.reset()
    }

    fun setStale(forceExpired: Boolean) {
        timeZonesCache.setForceExpired(forceExpired)
        userSelectedTimeZoneCache.setForceExpired(forceExpired)
    }

    fun setTimeZones(timeZones: DsApiTimeZones) {
        timeZonesCache.value = timeZones
    }

    fun setUserTimeZone(timeZone: DsApiTimeZone) {
        userSelectedTimeZoneCache.value = timeZone
    }

    fun getTimeZones(): DsApiTimeZones {
        // The non-null cast throws when no value is stored, so setTimeZones must have run first;
        // the same holds for getUserTimeZone.
        return timeZonesCache.value as DsApiTimeZones
    }

    fun getUserTimeZone(): DsApiTimeZone {
        return userSelectedTimeZoneCache.value as DsApiTimeZone
    }

    fun needsRefresh(): Boolean {
        // A refresh is due when either value has expired, including after setStale(true).
        return (timeZonesCache.isExpired ||
                userSelectedTimeZoneCache.isExpired)
    }
}

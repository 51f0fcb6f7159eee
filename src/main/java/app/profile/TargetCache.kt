/*
 * Caches target definitions keyed by ID, the order in which they were added and the IDs of the
 * targets the user has chosen. Each definition holds a tree of child targets, and findTargetById
 * searches all of these trees. The expiry calls cover only the definitions and their order; the
 * user's target IDs are never expired by setStale or needsRefresh.
 */
package app.profile

import app.chat.cache.ExpiringCache
import app.chat.cache.ExpiringValue
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import java.util.Collections

class TargetCache {
    private val userTargetIds = ExpiringValue()
    private val targetDefinitionIdsInOrder = ExpiringValue()
    private val targetDefinitionMap = ExpiringCache()

    init {
        userTargetIds.value = ArrayList<Long>()
        targetDefinitionIdsInOrder.value = ArrayList<Long>()
    }

    fun clear() {
        userTargetIds.reset()
        targetDefinitionIdsInOrder.reset()
        targetDefinitionMap.expire()
    }

    /**
     * Depth-first, pre-order search: each node is checked before its children, and the first match
     * is returned.
     */
    private fun findTarget(targets: List<DsApiTargetInfo>?, targetId: Long): DsApiTargetInfo? {
        if (targets == null) {
            return null
        }

        for (targetInfo in targets) {
            if (targetInfo.id == targetId) {
                return targetInfo
            }

            val target = findTarget(targetInfo.childTargets, targetId)

            if (target != null) {
                return target
            }
        }

        return null
    }

    fun findTargetById(targetId: Long): DsApiTargetInfo? {
        // Iterates in the map's own order, not the insertion list, and searches only childTargets,
        // so a definition's own ID never matches.
        for (targetDefinition in targetDefinitionMap.values as Collection<DsApiTargetDefinitionInfo>) {
            val target = findTarget(targetDefinition.childTargets, targetId)
            if (target != null) {
                return target
            }
        }

        return null
    }

    fun putDefinition(targetDefinitionInfo: DsApiTargetDefinitionInfo) {
        targetDefinitionMap.put(targetDefinitionInfo.id, targetDefinitionInfo)
        addDefinitionId(targetDefinitionInfo.id)
    }

    fun reset() {
        targetDefinitionMap.resetItems()
        // The user's target IDs are left untouched.
        targetDefinitionIdsInOrder.value = ArrayList<Long>()
    }

    fun setStale(forceExpired: Boolean) {
        targetDefinitionMap.setUpdateRequired(forceExpired)
        targetDefinitionIdsInOrder.setForceExpired(forceExpired)
    }

    fun setUserTargetIds(targetIds: List<Long>) {
        (userTargetIds.value as MutableList<Long>).clear()
        // Unlike setUserTargets, this empties and refills the existing list in place, so views
        // returned earlier by getUserTargetIds see the new IDs.
        val N = targetIds.size
        for (i in 0 until N) {
            (userTargetIds.value as MutableList<Long>).add(targetIds[i])
        }
    }

    fun setUserTargets(targets: List<DsApiTargetInfo>) {
        // Installs a new list, so unmodifiable views handed out earlier keep showing the old IDs.
        userTargetIds.value = ArrayList<Long>()
        val N = targets.size
        for (i in 0 until N) {
            (userTargetIds.value as MutableList<Long>).add(targets[i].id)
        }
    }

    private fun addDefinitionId(id: Long) {
        (targetDefinitionIdsInOrder.value as MutableList<Long>).add(id)
    }

    fun getDefinition(key: Long): DsApiTargetDefinitionInfo {
        return targetDefinitionMap.get(key) as DsApiTargetDefinitionInfo
    }

    /**
     * Returns the live list, so changes made by a caller alter the stored order.
     */
    fun getDefinitionIds(): MutableList<Long> {
        return targetDefinitionIdsInOrder.value as MutableList<Long>
    }

    fun getUserTargetIds(): MutableList<Long> {
        // A read-only view over the current list, not a copy.
        return Collections.unmodifiableList<Long>(userTargetIds.value as MutableList<Long>)
    }

    fun needsRefresh(): Boolean {
        return (targetDefinitionIdsInOrder.isExpired
                || targetDefinitionMap.isExpired)
    }

    fun isUserTarget(targetId: Long): Boolean {
        return (userTargetIds.value as MutableList<Long>).contains(targetId)
    }
}

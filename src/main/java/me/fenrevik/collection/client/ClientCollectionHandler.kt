package me.fenrevik.collection.client

import me.fenrevik.collection.networking.RequestCollectPacket
import me.fenrevik.collection.networking.RequestRewardPacket

/**
 * The client's copy of the server's collections and rewards.
 */
object ClientCollectionHandler {
    /**
     * Keyed by type. Entries must keep the server's order, because their indices are sent back in
     * packets.
     */
    val collections = mutableMapOf<String, List<ClientCollectionInstance>>()
    val collectionReward = mutableMapOf<String, List<ClientRewardInstance>>()

    // The screen passes grid indices that may lie past the end of the list; those send nothing.
    fun onClick(type: String, ix: Int, amount: Int) {
        if (ix in collections[type].orEmpty().indices) {
            RequestCollectPacket.Packet(type, ix, amount).sendToServer()
        }
    }

    fun updateCollectedState(type: String, id: Int, newEquipState: Int) {
        // This throws if the type or index is unknown.
        collections[type]!![id].equipped = newEquipState
    }

    /**
     * The fraction of entries whose handed-in count has reached the stack's count; 0 when there are none.
     */
    fun completedPercent(type: String): Float {
        val list = collections[type].orEmpty()
        if (list.isEmpty()) return 0f
        // For example, entries asking for 2 and 1 with 2 and 0 handed in give 1 / 2 = 0.5.
        return list.count { it.stack.func_190916_E() <= it.equipped }.toFloat() / list.size
    }

    // A reward is asked for only once its share of the collection is complete; the server checks it again.
    fun tryGetReward(type: String, idx: Int) {
        // This throws if the type or reward index is unknown.
        if (collectionReward[type]!![idx].at.toFloat() <= completedPercent(type)) {
            RequestRewardPacket.Packet(type, idx).sendToServer()
        }
    }
}

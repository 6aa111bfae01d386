/*
 * Sends one collection type's entries and rewards from server to client. On arrival, the packet
 * replaces both client maps for that type from enqueued work. decode must read fields in exactly
 * the order encode writes them: the type, an entry count, then stack, count and equipped for each
 * entry, then a reward count, then id, at, stack and received for each reward.
 */
package me.fenrevik.collection.networking

import me.fenrevik.collection.client.ClientCollectionHandler
import me.fenrevik.collection.client.ClientCollectionInstance
import me.fenrevik.collection.client.ClientRewardInstance

import net.minecraft.network.PacketBuffer

import org.apache.logging.log4j.LogManager

object CollectionInitPacket : AbstractPacketHandler<CollectionInitPacket.Packet>() {
    class Packet(private val type: String, private val newCollection: List<ClientCollectionInstance>, private val newRewards: List<ClientRewardInstance>) : S2CPacket() {
        override fun encode(buf: PacketBuffer) {
            buf.func_180714_a(type)
            buf.writeInt(newCollection.size)
            newCollection.forEach {
                buf.writeItemStack(it.stack, true)
                // The stack's count is written as a separate int after the stack. decode reads it
                // back and applies it with func_190920_e to the decoded stack.
                buf.writeInt(it.stack.func_190916_E())
                buf.writeInt(it.equipped)
            }
            buf.writeInt(newRewards.size)
            newRewards.forEach {
                buf.func_179252_a(it.id)
                buf.writeDouble(it.at)
                buf.writeItemStack(it.stack, true)
                LogManager.getLogger().info("Write stack: ${it.stack}")
                buf.writeBoolean(it.received)
            }
        }

        override fun execute(ctx: Client) {
            // Updating the client maps happens inside enqueueWork rather than directly on the
            // network thread.
            ctx.enqueueWork {
                LogManager.getLogger()
                    .info("CollectionInitPacket: type: $type, collection: ${newCollection.joinToString { it.stack.toString() } }, reword: ${newRewards.joinToString { it.stack.toString() }}")
                // Assignment replaces any earlier list for this type instead of merging into it.
                ClientCollectionHandler.collections[type] = newCollection
                ClientCollectionHandler.collectionReward[type] = newRewards
            }
        }
    }

    override fun decode(buf: PacketBuffer): Packet {
        // Kotlin evaluates the constructor arguments left to right, so the buffer reads happen in
        // encode's order.
        return Packet(buf.func_218666_n(),
            (1..buf.readInt()).map {
                // The count int is read inside apply, between the stack and equipped, matching the
                // write order.
                ClientCollectionInstance(buf.func_150791_c().apply { func_190920_e(buf.readInt()) }, buf.readInt())
            },
            (1..buf.readInt()).map {
                ClientRewardInstance(buf.func_179253_g(), buf.readDouble(), buf.func_150791_c(), buf.readBoolean())
            }
        )
    }

    override val packetClass = Packet::class.java
}

/*
 * Pushes a reward's received flag from the server to the client, addressed by type string and
 * index, and writes it into ClientCollectionHandler.collectionReward.
 */
package me.fenrevik.collection.networking

import me.fenrevik.collection.client.ClientCollectionHandler
import net.minecraft.network.PacketBuffer
import net.minecraftforge.fml.network.NetworkEvent

object SyncRewardStatusPacket :
    AbstractPacketHandler<SyncRewardStatusPacket.Packet>() {
    override val packetClass: Class<Packet> = Packet::class.java

    override fun decode(buf: PacketBuffer): Packet {
        return Packet(buf.func_218666_n(), buf.readInt(), buf.readBoolean())
    }

    class Packet(val type: String, val ix: Int, val newState: Boolean) : S2CPacket() {
        override fun encode(buf: PacketBuffer) {
            buf.func_180714_a(type)
            buf.writeInt(ix)
            buf.writeBoolean(newState)
        }

        override fun execute(ctx: NetworkEvent.Context) {
            ctx.enqueueWork {
                // The client must already hold a list for type with more than ix entries;
                // otherwise the !! or the index lookup throws inside the queued task.
                ClientCollectionHandler.collectionReward[type]!![ix].received = newState
            }
        }
    }
}

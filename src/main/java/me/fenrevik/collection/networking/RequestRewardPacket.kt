/*
 * Carries a client's request for a reward, named by a type string and an index, to the server,
 * which calls ServerCollectionHandler.tryGetReward for the sending player on its work queue.
 */
package me.fenrevik.collection.networking

import me.fenrevik.collection.server.ServerCollectionHandler
import net.minecraft.network.PacketBuffer
import net.minecraftforge.fml.network.NetworkEvent

object RequestRewardPacket :
    AbstractPacketHandler<RequestRewardPacket.Packet>() {
    override val packetClass: Class<Packet> = Packet::class.java

    override fun decode(buf: PacketBuffer): Packet {
        // Reads the string and then the int, the same order that encode writes them, so a change
        // to one side must be made to the other.
        return Packet(buf.func_218666_n(), buf.readInt())
    }

    class Packet(val type: String, val ix: Int) : C2SPacket() {
        override fun encode(buf: PacketBuffer) {
            buf.func_180714_a(type)
            buf.writeInt(ix)
        }

        override fun execute(ctx: NetworkEvent.Context) {
            ctx.enqueueWork {
                ServerCollectionHandler.tryGetReward(type, ix, ctx.sender!!)
            }
        }

    }
}

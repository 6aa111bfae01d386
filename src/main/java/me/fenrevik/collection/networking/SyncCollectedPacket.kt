/*
 * Sends a collected-state change from the server to the client as a type string, an id and an
 * equip-state int. The client applies it through ClientCollectionHandler.updateCollectedState
 * inside queued work.
 */
package me.fenrevik.collection.networking

import me.fenrevik.collection.client.ClientCollectionHandler
import net.minecraft.network.PacketBuffer
import net.minecraftforge.fml.network.NetworkEvent
import org.apache.logging.log4j.LogManager

object SyncCollectedPacket :
    AbstractPacketHandler<SyncCollectedPacket.Packet>() {
    override val packetClass: Class<Packet> = Packet::class.java

    override fun decode(buf: PacketBuffer): Packet {
        // The read order must match encode: the type string, then id, then newEquipState.
        return Packet(buf.func_218666_n(), buf.readInt(), buf.readInt())
    }

    data class Packet(private val type: String, private val id: Int, private val newEquipState: Int) : S2CPacket() {
        override fun encode(buf: PacketBuffer) {
            buf.func_180714_a(type)
            buf.writeInt(id)
            buf.writeInt(newEquipState)
        }

        override fun execute(ctx: NetworkEvent.Context) {
            ctx.enqueueWork {
                // Because Packet is a data class, the logged text lists all three private fields.
                LogManager.getLogger().info("SyncCollectedPacket: $this")
                ClientCollectionHandler.updateCollectedState(type, id, newEquipState)
            }
        }
    }
}

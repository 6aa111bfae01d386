/*
 * Sent from the client to ask the server to collect requestAmount of entry id in the given type.
 * The server handles the request from enqueued work.
 */
package me.fenrevik.collection.networking

import me.fenrevik.collection.server.ServerCollectionHandler

import net.minecraft.network.PacketBuffer

import org.apache.logging.log4j.LogManager

object RequestCollectPacket : AbstractPacketHandler<RequestCollectPacket.Packet>() {
    data class Packet(private val type: String, private val id: Int, private val requestAmount: Int) : C2SPacket() {
        override fun encode(buf: PacketBuffer) {
            buf.func_180714_a(type)
            buf.writeInt(id)
            buf.writeInt(requestAmount)
        }

        override fun execute(ctx: Server) {
            ctx.enqueueWork {
                // Because Packet is a data class, this prints type, id and requestAmount.
                LogManager.getLogger().info("RequestCollectionPacket recv: $this")
                // The !! throws if the context carries no sending player.
                ServerCollectionHandler.tryMakeCollected(ctx.sender!!, type, id, requestAmount)
            }
        }
    }

    /**
     * Reads type, id and requestAmount in the same order encode writes them.
     */
    override fun decode(buf: PacketBuffer) = Packet(buf.func_218666_n(), buf.readInt(), buf.readInt())

    override val packetClass = Packet::class.java
}

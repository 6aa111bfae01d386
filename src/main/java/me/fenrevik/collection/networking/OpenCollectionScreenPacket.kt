/*
 * Tells a client to open the collection screen for one type. Only the type string crosses the
 * wire, and the screen is shown from enqueued work.
 */
package me.fenrevik.collection.networking

import me.fenrevik.collection.client.screen.CollectionScreen

import net.minecraft.client.Minecraft
import net.minecraft.network.PacketBuffer

object OpenCollectionScreenPacket : AbstractPacketHandler<OpenCollectionScreenPacket.Packet>() {
    class Packet(private val type: String) : S2CPacket() {
        override fun encode(buf: PacketBuffer) {
            buf.func_180714_a(type)
        }

        override fun execute(ctx: Client) {
            ctx.enqueueWork {
                // A new screen instance is built for each packet received.
                Minecraft.func_71410_x().func_147108_a(CollectionScreen(type))
            }
        }
    }

    override fun decode(buf: PacketBuffer) = Packet(buf.func_218666_n())

    override val packetClass = Packet::class.java
}

/*
 * Each packet kind is a singleton handler paired with a nested packet class, and all of them share
 * one channel built in the companion. The companion's register() walks the packets list and gives
 * each handler the next message id, starting at 11. Sending encodes by reflectively calling the
 * packet's own encode. Receiving runs the handler's decode and then execute, which hands the
 * context to the packet. register() must run before any packet is sent, because the channel only
 * knows the message types registered on it.
 */
package me.fenrevik.collection.networking

import java.lang.reflect.Method
import java.util.function.Supplier

import net.minecraft.entity.player.ServerPlayerEntity
import net.minecraft.network.PacketBuffer
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.network.NetworkEvent
import net.minecraftforge.fml.network.NetworkRegistry
import net.minecraftforge.fml.network.PacketDistributor
import net.minecraftforge.fml.network.simple.SimpleChannel

abstract class AbstractPacketHandler<T : AbstractPacketHandler.AbstractPacket> {
    // The packet's own encode method, looked up reflectively on the concrete packet class
    private val encodeMethod: Method by lazy {
        packetClass.getMethod("encode", PacketBuffer::class.java)
    }

    abstract fun decode(buf: PacketBuffer): T

    fun execute(msg: T, ctx: Supplier<NetworkEvent.Context>) {
        ctx.get().apply {
            // Marks the message handled before the packet runs, so the packet's own execute only
            // has to do or enqueue its work.
            packetHandled = true
            msg.execute(this)
        }
    }

    fun register(channel: SimpleChannel) {
        // Pre-increment gives the first handler id 11. The order of the packets list therefore
        // fixes every id, and both sides must register in the same order.
        channel.registerMessage(++mid, packetClass, { packet, buf -> encodeMethod.invoke(packet, buf) }, this::decode, this::execute)
    }

    abstract val packetClass: Class<T>

    sealed class AbstractPacket {
        abstract fun encode(buf: PacketBuffer)

        abstract fun execute(ctx: NetworkEvent.Context)
    }

    abstract class C2SPacket : AbstractPacket() {
        fun sendToServer() {
            network.sendToServer(this)
        }
    }

    abstract class S2CPacket : AbstractPacket() {
        fun sendToClient(player: ServerPlayerEntity) {
            network.send(PacketDistributor.PLAYER.with { player }, this)
        }
    }

    companion object {
        /**
         * A single counter shared by every handler, advanced once per registration.
         */
        private var mid = 10

        private val packets = listOf(
            CollectionInitPacket,
            SyncCollectedPacket,
            RequestCollectPacket,
            OpenCollectionScreenPacket,
            RequestRewardPacket,
            SyncRewardStatusPacket
        )

        private val networkVersion = "1"
        /**
         * Both sides advertise "1" and accept only "1", so a peer reporting any other version
         * string is refused.
         */
        val network = NetworkRegistry.newSimpleChannel(
            ResourceLocation("collection", "networking"),
            { networkVersion },
            { it == networkVersion },
            { it == networkVersion })

        fun register() {
            packets.forEach { it.register(network) }
        }
    }
}

/**
 * Server and Client alias the same context type and only document which side a packet runs on.
 */
typealias Server = NetworkEvent.Context
typealias Client = NetworkEvent.Context

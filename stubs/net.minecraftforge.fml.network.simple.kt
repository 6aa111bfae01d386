// Stand-in for Forge: a channel between the integrated server and the one client in this JVM. Each message is
// encoded with its index into a PacketBuffer, then decoded by the decoder registered under that index and handled.
package net.minecraftforge.fml.network.simple

import io.netty.buffer.Unpooled
import java.util.function.BiConsumer
import java.util.function.Function
import java.util.function.Supplier
import net.minecraft.entity.player.ServerPlayerEntity
import net.minecraft.network.PacketBuffer
import net.minecraftforge.fml.network.NetworkEvent
import net.minecraftforge.fml.network.PacketDistributor
import net.minecraftforge.fml.server.ServerLifecycleHooks

@Suppress("UNCHECKED_CAST")
class SimpleChannel {
    private class Message<M>(
        val encoder: BiConsumer<M, PacketBuffer>,
        val decoder: Function<PacketBuffer, M>,
        val handler: BiConsumer<M, Supplier<NetworkEvent.Context>>
    )

    private val messages = mutableMapOf<Int, Message<*>>()
    private val indices = mutableMapOf<Class<*>, Int>()

    fun <M> registerMessage(
        index: Int,
        messageType: Class<M>,
        encoder: BiConsumer<M, PacketBuffer>,
        decoder: Function<PacketBuffer, M>,
        handler: BiConsumer<M, Supplier<NetworkEvent.Context>>
    ) {
        messages[index] = Message(encoder, decoder, handler)
        indices[messageType] = index
    }

    /** Handled on the server, sent by the client's player: the server's first player. */
    fun <M : Any> sendToServer(message: M) = deliver(message, clientPlayer())

    /** Handled on the client when the target is its player; no other client exists here. */
    fun <M : Any> send(target: PacketDistributor.PacketTarget, message: M) {
        if (target.target === clientPlayer()) deliver(message, null)
    }

    private fun clientPlayer() = ServerLifecycleHooks.getCurrentServer().func_184103_al().players.first()

    private fun <M : Any> deliver(message: M, sender: ServerPlayerEntity?) {
        val buf = PacketBuffer(Unpooled.buffer())
        val index = indices.getValue(message.javaClass)
        // Index goes as a four-byte int; Forge writes one byte.
        buf.writeInt(index)
        (messages.getValue(index) as Message<M>).encoder.accept(message, buf)
        val received = messages.getValue(buf.readInt()) as Message<Any>
        val context = NetworkEvent.Context(sender)
        received.handler.accept(received.decoder.apply(buf), Supplier { context })
    }
}

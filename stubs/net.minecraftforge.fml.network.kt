// Stand-in for Forge: channel creation, the context a packet is handled in, and packet targets.
package net.minecraftforge.fml.network

import java.util.function.Predicate
import java.util.function.Supplier
import net.minecraft.entity.player.ServerPlayerEntity
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.network.simple.SimpleChannel

object NetworkRegistry {
    /** The one client and the server run the same mod, so each side checks the other's version at once. */
    @Suppress("UNUSED_PARAMETER")
    fun newSimpleChannel(
        name: ResourceLocation,
        networkProtocolVersion: Supplier<String>,
        clientAcceptedVersions: Predicate<String>,
        serverAcceptedVersions: Predicate<String>
    ): SimpleChannel {
        val version = networkProtocolVersion.get()
        require(clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version)) { "$name refused $version" }
        return SimpleChannel()
    }
}

class NetworkEvent {
    /** sender is the player who sent a packet to the server, null on the client. */
    class Context(val sender: ServerPlayerEntity?) {
        var packetHandled = false

        /** Both sides run in the host's one thread, so the work runs at once. */
        fun enqueueWork(task: Runnable) = task.run()
    }
}

class PacketDistributor<T> {
    fun with(target: Supplier<T>) = PacketTarget(target.get())

    class PacketTarget(val target: Any?)

    companion object {
        val PLAYER = PacketDistributor<ServerPlayerEntity>()
    }
}

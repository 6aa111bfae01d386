// Stand-in host: plays the game's part for the mod, as Forge and the game would and no more. One JVM holds the
// integrated server and one client, whose player is the server's only player; typed lines drive it.
package host

import com.mojang.blaze3d.matrix.MatrixStack
import com.mojang.brigadier.CommandDispatcher
import java.util.UUID
import me.fenrevik.collection.CollectionMod
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screen.Screen
import net.minecraft.command.CommandSource
import net.minecraft.entity.player.ServerPlayerEntity
import net.minecraft.item.ItemStack
import net.minecraft.server.MinecraftServer
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.RegisterCommandsEvent
import net.minecraftforge.event.entity.player.PlayerEvent
import net.minecraftforge.fml.event.server.FMLServerStartingEvent
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent
import net.minecraftforge.fml.server.ServerLifecycleHooks

object Host {
    val server = MinecraftServer()
    val player = ServerPlayerEntity(UUID.nameUUIDFromBytes("OfflinePlayer:Player".toByteArray()))
    private val dispatcher = CommandDispatcher<CommandSource>()
    private val client = Minecraft.func_71410_x()

    fun start() {
        ServerLifecycleHooks.server = server
        CollectionMod()
        MinecraftForge.EVENT_BUS.post(RegisterCommandsEvent(dispatcher))
        MinecraftForge.EVENT_BUS.post(FMLServerStartingEvent(server))
        server.func_184103_al().players += player
        MinecraftForge.EVENT_BUS.post(PlayerEvent.PlayerLoggedInEvent(player))
    }

    /** Runs one typed line; false once it is "stop". */
    fun run(line: String): Boolean {
        val words = line.trim().split(Regex(" +"))
        val inventory = player.field_71071_by.field_70462_a
        try {
            when (words[0]) {
                "stop" -> return false
                "give" -> inventory[inventory.indexOfFirst { it.func_190926_b() }] = ItemStack(words[1], words[2].toInt())
                "clear" -> inventory.fill(ItemStack.field_190927_a)
                "inv" -> {
                    inventory.forEachIndexed { i, stack -> if (!stack.func_190926_b()) println("slot $i: $stack") }
                    println("dropped: ${player.dropped}")
                }
                "click", "shift-click" -> {
                    // Shift comes from the typed word here, not from the keyboard as it does in
                    // the game.
                    Screen.shiftDown = words[0] == "shift-click"
                    val handled = client.field_71462_r?.func_231044_a_(words[1].toDouble(), words[2].toDouble(), 0)
                    println("handled: $handled, screen: ${client.field_71462_r?.javaClass?.simpleName}")
                }
                "render" -> client.field_71462_r?.func_230430_a_(MatrixStack(), 0, 0, 0f)
                else -> if (line.startsWith("/")) dispatcher.execute(line.trim().substring(1), CommandSource(player))
                else println("Lines: /<command>, give <item> <count>, clear, inv, click <x> <y>, shift-click <x> <y>, render, stop")
            }
        } catch (e: Exception) {
            // A failing line prints its exception and the host carries on, whereas the game
            // reports a failed command to its sender.
            println("Error: $e")
        }
        return true
    }

    fun stop() = MinecraftForge.EVENT_BUS.post(FMLServerStoppingEvent(server))
}

fun main() {
    System.setProperty("log4j2.statusLoggerLevel", "OFF")
    System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO")
    System.setProperty("org.apache.logging.log4j.simplelog.logFile", "system.out")
    Host.start()
    while (Host.run(readlnOrNull() ?: "stop")) continue
    Host.stop()
}

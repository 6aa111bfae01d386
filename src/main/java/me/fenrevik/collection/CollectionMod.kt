/*
 * Connects the mod to Forge. On construction it registers the packets and subscribes itself to the
 * event bus. After that it hands server start, server stop and player login to
 * ServerCollectionHandler, and builds the /collection command tree. Config is read when the server
 * starts and written when it stops, and each player who logs in is passed to syncAllCollections.
 * Each subcommand (open, add, clear, list, reward) takes a type word, and open, add and reward act
 * on the command source's player.
 */
package me.fenrevik.collection

import com.mojang.brigadier.arguments.DoubleArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import me.fenrevik.collection.networking.AbstractPacketHandler
import me.fenrevik.collection.networking.OpenCollectionScreenPacket
import me.fenrevik.collection.server.ServerCollectionHandler
import net.minecraft.command.CommandSource
import net.minecraft.command.Commands
import net.minecraft.entity.player.ServerPlayerEntity
import net.minecraft.util.text.StringTextComponent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.RegisterCommandsEvent
import net.minecraftforge.event.entity.player.PlayerEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.event.server.FMLServerStartingEvent
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent

@Mod("collection")
class CollectionMod {
    init {
        // This runs at mod construction, before any server event handler below can send a packet.
        AbstractPacketHandler.register()
        // This registers this instance, so the non-static @SubscribeEvent methods here receive
        // events.
        MinecraftForge.EVENT_BUS.register(this)
    }

    @SubscribeEvent
    fun onServerStarting(event: FMLServerStartingEvent) = ServerCollectionHandler.readConfig()

    @SubscribeEvent
    fun onServerStopping(event: FMLServerStoppingEvent) = ServerCollectionHandler.writeConfig()

    @SubscribeEvent
    fun onPlayerLoggedIn(event: PlayerEvent.PlayerLoggedInEvent) =
        ServerCollectionHandler.syncAllCollections(event.player as ServerPlayerEntity)

    @SubscribeEvent
    fun onRegisterCommands(event: RegisterCommandsEvent) {
        // add maps every slot of field_70462_a through func_77946_l, empty ones included. What
        // gets kept is up to appendCollection.
        event.dispatcher.register(
            Commands.func_197057_a("collection")
                .then(withType("open") { source, type ->
                    OpenCollectionScreenPacket.Packet(type).sendToClient(source.func_197035_h())
                })
                .then(withType("add") { source, type ->
                    ServerCollectionHandler.appendCollection(
                        type, source.func_197035_h().field_71071_by.field_70462_a.map { it.func_77946_l() })
                })
                .then(withType("clear") { _, type -> ServerCollectionHandler.clearCollection(type) })
                .then(withType("list") { source, type ->
                    source.func_197030_a(StringTextComponent(ServerCollectionHandler.getCollectionsString(type)), false)
                })
                .then(Commands.func_197057_a("reward").then(type().then(
                    Commands.func_197056_a("at", DoubleArgumentType.doubleArg()).executes {
                        // The reward is the stack the command's player holds (func_184614_ca),
                        // given at the completed fraction "at". For example, "/collection reward
                        // prize 0.5" pays out once half of prize is complete.
                        ServerCollectionHandler.registerReward(
                            StringArgumentType.getString(it, "type"),
                            DoubleArgumentType.getDouble(it, "at"),
                            it.source.func_197035_h().func_184614_ca().func_77946_l()
                        )
                        // Brigadier takes the returned int as the command's result. 1 reports one
                        // success.
                        1
                    }
                )))
        )
    }

    /**
     * This is the single-word "type" argument shared by every subcommand. Its name is the key that
     * getString reads back.
     */
    private fun type() = Commands.func_197056_a("type", StringArgumentType.word())

    // A subcommand "<name> <type>" that runs command with the player's source and the type
    private fun withType(name: String, command: (CommandSource, String) -> Unit) =
        Commands.func_197057_a(name).then(type().executes {
            command(it.source, StringArgumentType.getString(it, "type"))
            1
        })
}

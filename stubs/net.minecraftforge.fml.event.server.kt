// Stand-in for Forge: the server's start and stop.
package net.minecraftforge.fml.event.server

import net.minecraft.server.MinecraftServer
import net.minecraftforge.eventbus.api.Event

class FMLServerStartingEvent(val server: MinecraftServer) : Event()

class FMLServerStoppingEvent(val server: MinecraftServer) : Event()

// Stand-in for the game (Minecraft 1.16.5): the integrated server.
package net.minecraft.server

import net.minecraft.server.management.PlayerList

class MinecraftServer {
    private val playerList = PlayerList()

    fun func_184103_al() = playerList
}

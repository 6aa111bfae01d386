// Stand-in for the game (Minecraft 1.16.5): the server's online players.
package net.minecraft.server.management

import net.minecraft.entity.player.ServerPlayerEntity

class PlayerList {
    val players = mutableListOf<ServerPlayerEntity>()

    fun func_181057_v(): List<ServerPlayerEntity> = players
}

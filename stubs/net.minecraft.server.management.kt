// Stand-in for the game (Minecraft 1.16.5): the server's online players.
package net.minecraft.server.management

import java.util.UUID
import net.minecraft.entity.player.ServerPlayerEntity

class PlayerList {
    val players = mutableListOf<ServerPlayerEntity>()

    fun func_181057_v(): List<ServerPlayerEntity> = players

    fun func_177451_a(uuid: UUID) = players.firstOrNull { it.func_110124_au() == uuid }
}

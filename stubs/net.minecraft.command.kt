// Stand-in for the game (Minecraft 1.16.5): command builders and the source a player's command runs as.
package net.minecraft.command

import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import net.minecraft.entity.player.ServerPlayerEntity
import net.minecraft.util.text.ITextComponent

object Commands {
    fun func_197057_a(name: String) = LiteralArgumentBuilder<CommandSource>(name)

    fun <T> func_197056_a(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<CommandSource, T>(name, type)
}

class CommandSource(private val player: ServerPlayerEntity) {
    fun func_197035_h() = player

    /** Feedback goes to the console. */
    @Suppress("UNUSED_PARAMETER")
    fun func_197030_a(message: ITextComponent, allowLogging: Boolean) = println(message.getString())
}

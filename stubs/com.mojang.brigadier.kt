// Stand-in for Mojang's Brigadier: walks a typed line along the registered nodes and runs the command it reaches.
package com.mojang.brigadier

import com.mojang.brigadier.builder.ArgumentBuilder
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.context.CommandContext

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int
}

class CommandDispatcher<S> {
    private val root = LiteralArgumentBuilder<S>("")

    fun register(command: LiteralArgumentBuilder<S>) = command.also { root.then(it) }

    /** An unknown or incomplete command, or a word its argument can't parse, throws with a message. */
    fun execute(input: String, source: S): Int {
        val arguments = mutableMapOf<String, Any?>()
        var node: ArgumentBuilder<S, *> = root
        for (word in input.trim().split(Regex(" +"))) {
            // Only the first argument child is tried; Brigadier tries each one and keeps the best
            // parse.
            node = node.arguments.firstOrNull { it is LiteralArgumentBuilder && it.literal == word }
                ?: node.arguments.filterIsInstance<RequiredArgumentBuilder<S, *>>().firstOrNull()
                    ?.also { arguments[it.name] = it.type.parse(word) }
                ?: throw IllegalArgumentException("Unknown command: $input")
        }
        val command = node.command ?: throw IllegalArgumentException("Incomplete command: $input")
        return command.run(CommandContext(source, arguments))
    }
}

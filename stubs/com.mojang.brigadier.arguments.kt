// Stand-in for Mojang's Brigadier: the word and double arguments.
package com.mojang.brigadier.arguments

import com.mojang.brigadier.context.CommandContext

fun interface ArgumentType<T> {
    fun parse(word: String): T
}

object StringArgumentType {
    fun word() = ArgumentType { it }

    fun getString(context: CommandContext<*>, name: String) = context.getArgument(name, String::class.java)
}

object DoubleArgumentType {
    /**
     * This throws IllegalArgumentException, whereas Brigadier throws CommandSyntaxException.
     */
    fun doubleArg() = ArgumentType { it.toDoubleOrNull() ?: throw IllegalArgumentException("Invalid double '$it'") }

    fun getDouble(context: CommandContext<*>, name: String) = context.getArgument(name, Double::class.java)
}

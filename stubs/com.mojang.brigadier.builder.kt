// Stand-in for Mojang's Brigadier: command nodes, built the way the mod builds them.
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.ArgumentType

@Suppress("UNCHECKED_CAST")
abstract class ArgumentBuilder<S, T : ArgumentBuilder<S, T>> {
    val arguments = mutableListOf<ArgumentBuilder<S, *>>()
    var command: Command<S>? = null
        private set

    fun then(argument: ArgumentBuilder<S, *>): T {
        // Even a duplicate name is appended here, whereas Brigadier merges same-named children.
        arguments += argument
        return this as T
    }

    fun executes(command: Command<S>): T {
        this.command = command
        return this as T
    }
}

class LiteralArgumentBuilder<S>(val literal: String) : ArgumentBuilder<S, LiteralArgumentBuilder<S>>()

class RequiredArgumentBuilder<S, T>(val name: String, val type: ArgumentType<T>) :
    ArgumentBuilder<S, RequiredArgumentBuilder<S, T>>()

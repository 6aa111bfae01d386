// Stand-in for Mojang's Brigadier: what a running command is given.
package com.mojang.brigadier.context

class CommandContext<S>(val source: S, private val arguments: Map<String, Any?>) {
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun <V> getArgument(name: String, clazz: Class<V>) =
        (arguments[name] ?: throw IllegalArgumentException("No such argument '$name'")) as V
}

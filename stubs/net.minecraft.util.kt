// Stand-in for the game (Minecraft 1.16.5): a fixed-size list and a namespaced resource name.
package net.minecraft.util

/**
 * Unlike the game's, this list can grow.
 */
class NonNullList<E>(size: Int, fill: E) : ArrayList<E>(List(size) { fill })

data class ResourceLocation(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"
}

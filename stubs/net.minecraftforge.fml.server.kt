// Stand-in for Forge: where the mod finds the running server.
package net.minecraftforge.fml.server

import net.minecraft.server.MinecraftServer

object ServerLifecycleHooks {
    lateinit var server: MinecraftServer

    /**
     * Throws before server is set; Forge returns null.
     */
    fun getCurrentServer() = server
}

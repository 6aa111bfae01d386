// Stand-in for the game (Minecraft 1.16.5): there is no renderer, so these calls draw nothing.
package com.mojang.blaze3d.systems

@Suppress("UNUSED_PARAMETER")
object RenderSystem {
    fun enableAlphaTest() {}
    fun enableBlend() {}
    fun pushMatrix() {}
    fun popMatrix() {}
    fun translated(x: Double, y: Double, z: Double) {}
    fun scaled(x: Double, y: Double, z: Double) {}
    fun translatef(x: Float, y: Float, z: Float) {}
    fun scalef(x: Float, y: Float, z: Float) {}
    /**
     * Ignored here; the game tints later draws.
     */
    fun color4f(red: Float, green: Float, blue: Float, alpha: Float) {}
}

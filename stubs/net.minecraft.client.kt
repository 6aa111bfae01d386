// Stand-in for the game (Minecraft 1.16.5): the one client, its window, and the screen it shows.
package net.minecraft.client

import net.minecraft.client.gui.FontRenderer
import net.minecraft.client.gui.screen.Screen
import net.minecraft.client.renderer.ItemRenderer
import net.minecraft.client.renderer.texture.TextureManager

class Minecraft private constructor() {
    private val window = MainWindow()
    private val itemRenderer = ItemRenderer()
    private val textureManager = TextureManager()
    val field_71466_p = FontRenderer()

    /** The current screen. */
    var field_71462_r: Screen? = null

    fun func_228018_at_() = window

    fun func_175599_af() = itemRenderer

    fun func_110434_K() = textureManager

    fun func_147108_a(screen: Screen?) {
        field_71462_r = screen
        screen?.field_230706_i_ = this
    }

    companion object {
        private val instance = Minecraft()

        fun func_71410_x() = instance
    }
}

/**
 * The sizes are fixed here, unlike the game's window, which reports its real size.
 */
class MainWindow {
    fun func_198107_o() = 854

    fun func_198087_p() = 480
}

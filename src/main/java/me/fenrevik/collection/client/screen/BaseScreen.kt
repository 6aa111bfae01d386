package me.fenrevik.collection.client.screen

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screen.Screen
import net.minecraft.util.text.StringTextComponent

/**
 * The base of both screens: maps the mouse into the same 1920 x 1080 layout that the screens draw in.
 */
abstract class BaseScreen : Screen(StringTextComponent("")) {
    fun <T> mouseHandler(mouseX: Double, mouseY: Double, block: (Double, Double) -> T): T {
        val window = Minecraft.func_71410_x().func_228018_at_()
        val w = window.func_198107_o().toDouble()
        val h = window.func_198087_p().toDouble()
        // This inverts FHDScale. At 854 x 480, the point (220, 80) maps to ((220 - 0.33) * 2.25,
        // 180) = (494.25, 180).
        return block((mouseX - (w - h * 16 / 9) / 2) * 1080 / h, mouseY * 1080 / h)
    }
}

// Stand-in for the game (Minecraft 1.16.5): the base of a GUI screen; the host sets the shift key.
package net.minecraft.client.gui.screen

import com.mojang.blaze3d.matrix.MatrixStack
import net.minecraft.client.Minecraft
import net.minecraft.item.ItemStack
import net.minecraft.util.text.ITextComponent

@Suppress("UNUSED_PARAMETER")
abstract class Screen(val title: ITextComponent) {
    var field_230706_i_: Minecraft? = null

    open fun func_230430_a_(matrixStack: MatrixStack, mouseX: Int, mouseY: Int, partialTicks: Float) {}

    open fun func_231044_a_(mouseX: Double, mouseY: Double, button: Int) = false

    protected fun func_230457_a_(matrixStack: MatrixStack, stack: ItemStack, x: Int, y: Int) {}

    companion object {
        var shiftDown = false

        /**
         * Returns the host's flag; the game reads the keyboard.
         */
        fun func_231173_s_() = shiftDown
    }
}

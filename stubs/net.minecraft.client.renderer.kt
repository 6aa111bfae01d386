// Stand-in for the game (Minecraft 1.16.5): there is no renderer, so these draw nothing.
package net.minecraft.client.renderer

import net.minecraft.client.gui.FontRenderer
import net.minecraft.client.renderer.vertex.VertexFormat
import net.minecraft.item.ItemStack
import net.minecraft.util.math.vector.Matrix4f

@Suppress("UNUSED_PARAMETER")
class ItemRenderer {
    fun func_175042_a(stack: ItemStack, x: Int, y: Int) {}

    fun func_175030_a(font: FontRenderer, stack: ItemStack, x: Int, y: Int) {}
}

class Tessellator {
    private val builder = BufferBuilder()

    fun func_178180_c() = builder

    fun func_78381_a() {}

    companion object {
        private val instance = Tessellator()

        fun func_178181_a() = instance
    }
}

/**
 * Each call drops its arguments, while the game's builder stores the vertex data that they give.
 */
@Suppress("UNUSED_PARAMETER")
class BufferBuilder {
    fun func_181668_a(mode: Int, format: VertexFormat) {}

    fun func_227888_a_(matrix: Matrix4f, x: Float, y: Float, z: Float) = this

    fun func_225586_a_(red: Int, green: Int, blue: Int, alpha: Int) = this

    fun func_225583_a_(u: Float, v: Float) = this

    fun func_181675_d() {}
}

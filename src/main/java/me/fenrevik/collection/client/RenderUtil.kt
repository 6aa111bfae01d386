/*
 * Provides one shared Renderer that draws textured and solid quads through the MatrixStack most
 * recently given to loadMatrix. loadMatrix must run before any other call, because matrix is
 * lateinit. push wraps a block in func_227860_a_ and func_227865_b_, so transforms made inside the
 * block are undone afterwards. FHDScale and Texture let screens lay out in 1920 x 1080 units, and
 * every draw ends in quad, which sends four vertices through the Tessellator.
 */
package me.fenrevik.collection.client

import com.mojang.blaze3d.matrix.MatrixStack
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.BufferBuilder
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.renderer.vertex.DefaultVertexFormats
import net.minecraft.client.renderer.vertex.VertexFormat
import net.minecraft.util.ResourceLocation
import org.lwjgl.opengl.GL11

object RenderUtil {
    /**
     * There is one instance for all callers, and its matrix is whichever stack the latest
     * loadMatrix set.
     */
    val renderer = Renderer()

    /**
     * Draws through the MatrixStack handed to loadMatrix; FHDScale lays out a 1920 x 1080 area.
     */
    class Renderer {
        // Reading this before loadMatrix throws UninitializedPropertyAccessException.
        private lateinit var matrix: MatrixStack

        fun loadMatrix(stack: MatrixStack, block: Renderer.() -> Unit) {
            matrix = stack
            push(block)
        }

        fun push(block: Renderer.() -> Unit) {
            matrix.func_227860_a_()
            block()
            // Pops back to the state from before block, so translate and scale inside block affect
            // only its own draws.
            matrix.func_227865_b_()
        }

        fun translate(x: Double, y: Double, z: Double) = matrix.func_227861_a_(x, y, z)

        fun scale(x: Double, y: Double, z: Double) = matrix.func_227862_a_(x.toFloat(), y.toFloat(), z.toFloat())

        // Centres a 16:9 area horizontally and scales it so that the height maps to 1080 units.
        fun FHDScale(width: Int, height: Int, block: Renderer.() -> Unit) = push {
            // For a window of 854 x 480, the 16:9 width is 480 * 16 / 9 ≈ 853.33. So x shifts by
            // about 0.33, and the scale is 480 / 1080 ≈ 0.444.
            translate((width - height * 16.0 / 9) / 2, 0.0, 0.0)
            scale(height / 1080.0, height / 1080.0, 1.0)
            block()
        }

        fun useTexture(name: String, block: Texture.() -> Unit) =
            Texture(ResourceLocation("collection", "textures/$name")).block()

        inner class Texture(private val location: ResourceLocation) {
            // Covers the whole 1920 x 1080 layout.
            fun render() = render(0.0, 0.0, 1920.0, 1080.0)

            fun render(x: Int, y: Int, w: Int, h: Int) = render(x.toDouble(), y.toDouble(), w.toDouble(), h.toDouble())

            fun render(x: Double, y: Double, w: Double, h: Double) = drawTexture(location, x, y, w, h)
        }

        fun drawTexture(location: ResourceLocation, x: Double, y: Double, w: Double, h: Double) {
            Minecraft.func_71410_x().func_110434_K().func_110577_a(location)
            // The texture is bound first, and each vertex takes its corner (u, v) as its texture
            // coordinate.
            quad(DefaultVertexFormats.field_181707_g, x, y, w, h) { u, v -> func_225583_a_(u, v) }
        }

        fun fillRender(x: Double, y: Double, w: Double, h: Double, r: Int, g: Int, b: Int, a: Int) =
            quad(DefaultVertexFormats.field_181706_f, x, y, w, h) { _, _ -> func_225586_a_(r, g, b, a) }

        private fun quad(
            format: VertexFormat, x: Double, y: Double, w: Double, h: Double,
            vertex: BufferBuilder.(Float, Float) -> BufferBuilder
        ) {
            val tessellator = Tessellator.func_178181_a()
            val builder = tessellator.func_178180_c()
            builder.func_181668_a(GL11.GL_QUADS, format)
            // (u, v) is both the corner's fraction of w and h and its texture coordinate, so
            // texture (0, 0) lands at (x, y). The corners go (x, y+h), (x+w, y+h), (x+w, y), (x,
            // y).
            for ((u, v) in listOf(0f to 1f, 1f to 1f, 1f to 0f, 0f to 0f)) {
                // Each position goes through the stack's top matrix as it is when the quad is
                // drawn.
                builder.func_227888_a_(matrix.func_227866_c_().func_227870_a_(), (x + w * u).toFloat(), (y + h * v).toFloat(), 0f)
                    .vertex(u, v).func_181675_d()
            }
            tessellator.func_78381_a()
        }
    }
}

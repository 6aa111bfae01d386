/*
 * Draws one fixed string with a FontResource. The text is rasterised through Java AWT into a white
 * texture, and RenderSystem tints it when it is drawn. Callers pick a height with setHeight, then
 * call render. render calls draw only for a height not yet cached. draw needs the FontResource to
 * have finished loading, because derive dereferences its font with !!.
 */
package me.fenrevik.collection.client

import com.mojang.blaze3d.systems.RenderSystem
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.texture.DynamicTexture
import net.minecraft.client.renderer.texture.NativeImage
import net.minecraft.util.ResourceLocation

/**
 * A text drawn once per height into a texture, then drawn as a quad through the renderer's current matrix.
 */
class FontedText(private val font: FontResource, private val text: String) {
    var height = 0
        private set
    /**
     * Maps a height to its texture location and pixel width. Entries are only ever added, so each
     * distinct height keeps its own texture.
     */
    private val textures = mutableMapOf<Int, Pair<ResourceLocation, Int>>()

    fun setHeight(h: Int): FontedText {
        height = h
        return this
    }

    // Colour is 0xRRGGBB; the texture is white and tinted.
    fun render(x: Double, y: Double, color: UInt) {
        val (location, width) = textures.getOrPut(height) { draw() }
        // For example, 0xFF8000 gives red 255/255 = 1, green 128/255 and blue 0.
        RenderSystem.color4f((color shr 16 and 255u).toFloat() / 255, (color shr 8 and 255u).toFloat() / 255, (color and 255u).toFloat() / 255, 1f)
        RenderUtil.renderer.drawTexture(location, x, y, width.toDouble(), height.toDouble())
        // The tint is reset so that later draws are not coloured.
        RenderSystem.color4f(1f, 1f, 1f, 1f)
    }

    private fun draw(): Pair<ResourceLocation, Int> {
        val awtFont = font.derive(height)
        val width = font.calculateWidth(text, height)
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
        image.createGraphics().apply {
            setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
            this.font = awtFont
            color = Color.WHITE
            // Putting the baseline at the ascent puts the top of the text at row 0.
            drawString(text, 0f, awtFont.getLineMetrics(text, FontResource.CONTEXT).ascent)
            dispose()
        }
        val pixels = NativeImage(width, height, true)
        for (px in 0 until width) for (py in 0 until height) {
            val argb = image.getRGB(px, py)
            // NativeImage takes ABGR: swap the red and blue bytes.
            pixels.func_195700_a(px, py, argb and 0xFF00FF00.toInt() or (argb shr 16 and 255) or (argb and 255 shl 16))
        }
        // Each draw registers a new DynamicTexture under the name collection_text. The returned
        // location is what render binds.
        val location = Minecraft.func_71410_x().func_110434_K().func_110578_a("collection_text", DynamicTexture(pixels))
        return location to width
    }
}

package me.fenrevik.collection.client

import java.awt.Font
import java.awt.font.FontRenderContext
import kotlin.concurrent.thread
import kotlin.math.ceil

/**
 * A TrueType font from assets/collection/font, loaded away from the render thread.
 */
class FontResource private constructor(name: String) {
    /**
     * Volatile, so that the render thread sees the font once the loader thread sets it.
     */
    @Volatile
    private var font: Font? = null

    val isLoaded get() = font != null

    init {
        // A daemon thread, so that a slow load never keeps the JVM running.
        thread(isDaemon = true, name = "Font loader $name") {
            font = javaClass.getResourceAsStream("/assets/collection/font/$name")!!.use {
                Font.createFont(Font.TRUETYPE_FONT, it)
            }
        }
    }

    // Sized so that a line of text, ascent and descent, is height pixels tall.
    fun derive(height: Int): Font = font!!.let {
        val metrics = it.getLineMetrics("A", CONTEXT)
        // The loaded font has size 1. If ascent plus descent is 1.25, a height of 20 gives size
        // 16.
        it.deriveFont(height / (metrics.ascent + metrics.descent))
    }

    fun calculateWidth(text: String, height: Int) = ceil(derive(height).getStringBounds(text, CONTEXT).width).toInt()

    companion object {
        val CONTEXT = FontRenderContext(null, true, true)
        private val fonts = mutableMapOf<String, FontResource>()

        // Each name starts a loader at most once; later calls share it.
        fun getOrCreate(name: String) = fonts.getOrPut(name) { FontResource(name) }
    }
}

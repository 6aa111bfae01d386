// Stand-in for the game (Minecraft 1.16.5): textures are read and kept, not uploaded to a GPU.
package net.minecraft.client.renderer.texture

import javax.imageio.ImageIO
import net.minecraft.util.ResourceLocation

class TextureManager {
    private val textures = mutableMapOf<ResourceLocation, Any>()

    /** Reads the PNG at assets/<namespace>/<path> on the classpath the first time. */
    fun func_110577_a(location: ResourceLocation) {
        // Throws where the game would log and use its missing texture.
        textures.getOrPut(location) {
            val stream = javaClass.getResourceAsStream("/assets/${location.namespace}/${location.path}")
                ?: throw IllegalStateException("Missing texture $location")
            stream.use { ImageIO.read(it) } ?: throw IllegalStateException("Not an image: $location")
        }
    }

    fun func_110578_a(name: String, texture: DynamicTexture) =
        ResourceLocation("minecraft", "dynamic/${name}_${textures.size}").also { textures[it] = texture }
}

@Suppress("UNUSED_PARAMETER")
class NativeImage(val width: Int, val height: Int, clear: Boolean) {
    val pixels = IntArray(width * height)

    fun func_195700_a(x: Int, y: Int, abgr: Int) {
        pixels[y * width + x] = abgr
    }
}

class DynamicTexture(val image: NativeImage)

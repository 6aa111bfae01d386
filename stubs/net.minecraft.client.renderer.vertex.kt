// Stand-in for the game (Minecraft 1.16.5): vertex formats, as names only.
package net.minecraft.client.renderer.vertex

class VertexFormat

object DefaultVertexFormats {
    val field_181706_f = VertexFormat()
    val field_181707_g = VertexFormat()
}

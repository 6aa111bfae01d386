// Stand-in for the game (Minecraft 1.16.5): the translate/scale part of a transform matrix.
package net.minecraft.util.math.vector

class Matrix4f(private val scale: FloatArray = floatArrayOf(1f, 1f, 1f), private val offset: FloatArray = FloatArray(3)) {
    fun copy() = Matrix4f(scale.copyOf(), offset.copyOf())

    fun translate(x: Float, y: Float, z: Float) = floatArrayOf(x, y, z).forEachIndexed { i, v -> offset[i] += scale[i] * v }

    fun scale(x: Float, y: Float, z: Float) = floatArrayOf(x, y, z).forEachIndexed { i, v -> scale[i] *= v }
}

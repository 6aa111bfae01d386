// Stand-in for the game (Minecraft 1.16.5): a real stack of translate/scale transforms; nothing is drawn with it.
package com.mojang.blaze3d.matrix

import net.minecraft.util.math.vector.Matrix4f

/**
 * Entries lack the game's normal matrix.
 */
class MatrixStack {
    private val stack = ArrayDeque(listOf(Entry(Matrix4f())))

    fun func_227860_a_() = stack.addLast(Entry(stack.last().matrix.copy()))

    fun func_227865_b_() {
        stack.removeLast()
    }

    fun func_227861_a_(x: Double, y: Double, z: Double) =
        stack.last().matrix.translate(x.toFloat(), y.toFloat(), z.toFloat())

    fun func_227862_a_(x: Float, y: Float, z: Float) = stack.last().matrix.scale(x, y, z)

    fun func_227866_c_() = stack.last()

    class Entry(val matrix: Matrix4f) {
        fun func_227870_a_() = matrix
    }
}

/*
 * Draws the reward screen for one collection type and handles clicks on it. The screen shows a
 * background, a title scaled to fit, a progress bar and one box per reward. Drawing takes three
 * passes: first textures and shapes under FHDScale, then item stacks under a manual 16:9 translate
 * and a height/1080 scale, then "finished" marks pushed forward in z. placedRewards is rebuilt in
 * every pass and on every click, so positions and indices always follow the order of
 * collectionReward. A click in a fixed rectangle opens CollectionScreen, and a click on an
 * unreceived reward box calls tryGetReward with that box's index.
 */
package me.fenrevik.collection.client.screen

import com.mojang.blaze3d.matrix.MatrixStack
import com.mojang.blaze3d.systems.RenderSystem
import me.fenrevik.collection.client.ClientCollectionHandler
import me.fenrevik.collection.client.FontResource
import me.fenrevik.collection.client.FontedText
import me.fenrevik.collection.client.RenderUtil
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.renderer.vertex.DefaultVertexFormats
import org.lwjgl.opengl.GL11
import kotlin.math.cos
import kotlin.math.sin

class RewardScreen(val type: String): BaseScreen() {
    companion object {
        /**
         * The loop runs 0..sides inclusive, so it emits 51 rim vertices and the last one repeats
         * the first, closing the fan.
         */
        const val sides = 50
    }
    private val fontRes = FontResource.getOrCreate("GmarketSansTTFMedium.ttf")
    // Shrinks the title so that it fits into a width of 203
    private val titleTex by lazy {
        FontedText(fontRes, type).setHeight(63).also {
            val w = fontRes.calculateWidth(type, 63)
            // For example, w = 406 gives a height of 63*203/406, which is about 31.
            if(w > 203) it.setHeight(63 * 203 / w)
        }
    }

    private fun drawCircle(stack: MatrixStack, x: Float, y: Float, r: Float) {
        val t = Tessellator.func_178181_a()
        val b = t.func_178180_c()
        // The centre vertex goes first, so every rim vertex forms a triangle with it.
        b.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f)
        b.func_227888_a_(stack.func_227866_c_().func_227870_a_(),
            x,
            y,
            0F
        ).func_225586_a_(55, 52, 47, 255).func_181675_d()
        (0..sides).forEach { i ->
            val angle = 2 * Math.PI * i / sides + Math.toRadians(180.0)
            b.func_227888_a_(stack.func_227866_c_().func_227870_a_(),
                (x + sin(angle) * r).toFloat(),
                (y + cos(angle) * r).toFloat(),
                0F
            ).func_225586_a_(55, 52, 47, 255).func_181675_d()
        }
        t.func_78381_a()
    }

    // Reward positions alternate between the lower and the upper row
    private fun placedRewards() = (ClientCollectionHandler.collectionReward[type] ?: emptyList()).let { l ->
        var lower = true
        // at is a fraction of the 952-wide bar that starts at 535.5, and subtracting 37 centres a
        // 74-wide box on that point. For example, at = 0.5 gives x = 974.5. lower is flipped
        // before it is used, so the first reward goes in the upper row at 403.
        l.map { item -> lower = !lower; item.at*952+535.5-37 to (if(lower) 613 else 403).toDouble() to item }
    }

    override fun func_230430_a_(stack: MatrixStack, mouseX: Int, mouseY: Int, partialTicks: Float) {
        val window = Minecraft.func_71410_x().func_228018_at_()
        RenderSystem.enableBlend()
        RenderUtil.renderer.loadMatrix(stack) {
            FHDScale(window.func_198107_o(), window.func_198087_p()) {
                useTexture("amend_screen.png") {
                    render()
                }
                if(fontRes.isLoaded) {
                    // This centres the title inside a 63-high band, so a height of 31 draws at y =
                    // 83 + 16.
                    titleTex.render(1344.0, 83.0+(63-titleTex.height)/2, 0xFFFFFFu)
                }

                drawCircle(stack, 535.5f,541.5f, 36.5f)
                // The two circles cap the bar's ends. Their centre y of 541.5 equals 505 + 36.5,
                // which lines them up with the rectangle below it.
                drawCircle(stack, 535.5f+952*ClientCollectionHandler.completedPercent(type), 541.5f, 36.5f)

                fillRender(535.5,505.0,952.0*ClientCollectionHandler.completedPercent(type),73.0,55,52,47,255)

                placedRewards().forEach {
                    useTexture("box.png") {
                        render(it.first.first, it.first.second, 74.0, 74.0)
                    }
                }
            }
        }
        RenderSystem.pushMatrix()
        // For a 2560x1080 window this shifts by (2560 - 1920) / 2 = 320, centring a 16:9 area.
        RenderSystem.translated((window.func_198107_o()-(window.func_198087_p()*16.0/9))/2, 0.0, 0.0)

        RenderSystem.scaled(window.func_198087_p() / 1080.0, window.func_198087_p() / 1080.0, 1.0)
        placedRewards().forEach {
            RenderSystem.pushMatrix()
            RenderSystem.translatef(it.first.first.toFloat(), it.first.second.toFloat(), 0f)
            // The item is drawn at (1,1) in scaled units, so it lands 4 units inside its box.
            RenderSystem.scalef(4f,4f,4f)
            field_230706_i_!!.func_175599_af().func_175042_a(it.second.stack, 1, 1)
            field_230706_i_!!.func_175599_af().func_175030_a(field_230706_i_!!.field_71466_p, it.second.stack, 1, 1)
            RenderSystem.enableAlphaTest()
            RenderSystem.popMatrix()
        }

        RenderSystem.popMatrix()

        RenderUtil.renderer.loadMatrix(stack) {
            // The z of 600 keeps the finished marks in front of the item stacks drawn just before.
            translate(0.0,0.0,600.0)
            FHDScale(window.func_198107_o(), window.func_198087_p()) {
                placedRewards().forEach {
                    if(it.second.received) {
                        useTexture("finished.png") {
                            render(it.first.first, it.first.second, 74.0, 74.0)
                        }
                    }
                }
            }
        }

        super.func_230430_a_(stack, mouseX, mouseY, partialTicks)
    }

    override fun func_231044_a_(mouseX: Double, mouseY: Double, button: Int) = mouseHandler(mouseX, mouseY) { x, y ->
        if(445 <= x && x <= 670 && 80 <= y && y <= 141) {
            Minecraft.func_71410_x().func_147108_a(CollectionScreen(type))
            return@mouseHandler true
        }
        val c = placedRewards()
        // The index into this list is sent as the reward index, so the order here must match
        // collectionReward.
        val idx = c.indexOfFirst {
            val (ix, iy) = it.first
            (x <= ix+74) and (ix <= x) and (y <= iy+74) and (iy <= y)
        }
        if(idx != -1) {
            val v = c[idx]
            // Clicks on rewards that have already been received do nothing.
            if(!v.second.received) {
                ClientCollectionHandler.tryGetReward(type, idx)
            }
        }

        // The handler returns false even when tryGetReward was called.
        false
    }
}

/*
 * Shows one collection type as a paged grid of 15 by 9 slots, 74 units square, in a 1920 by 1080
 * layout that is scaled to the window. Drawing runs in three passes over the same page: slot
 * backgrounds and the title, then the item stacks under a RenderSystem transform, then overlays
 * raised in depth. A click hits either the reward area, which opens RewardScreen, or a slot, whose
 * index goes to ClientCollectionHandler.onClick. The grid and click code share page and the two
 * index mappings, so both always agree on which entry a slot shows.
 */
package me.fenrevik.collection.client.screen

import com.mojang.blaze3d.matrix.MatrixStack
import com.mojang.blaze3d.systems.RenderSystem
import me.fenrevik.collection.client.ClientCollectionHandler
import me.fenrevik.collection.client.FontResource
import me.fenrevik.collection.client.FontedText
import me.fenrevik.collection.client.RenderUtil
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screen.Screen

class CollectionScreen(private val type: String) : BaseScreen() {
    companion object {
        private const val GRID_X = 464
        private const val GRID_Y = 154
    }

    /**
     * Created when the screen is built, but the title is only measured and drawn once isLoaded is
     * true.
     */
    private val fontRes = FontResource.getOrCreate("GmarketSansTTFMedium.ttf")

    // Title text shrinks to fit when it is wider than the title area
    private val titleTex by lazy {
        FontedText(fontRes, type).setHeight(63).apply {
            val w = fontRes.calculateWidth(type, 63)
            if (w > 203)
                // The scaled height keeps the title at most 203 wide; a 406-wide title at height 63
                // becomes height 31.
                setHeight(63 * 203 / w)
        }
    }

    private var page = 0

    // Maps a collection index to the top-left corner of its slot in the 15 x 9 grid of a page
    private inline fun idx2Pos(id: Int, f: (Int, Int) -> Unit) {
        // A page holds 135 entries, so any index maps into the current page's grid; index 150
        // gives rid 15, column 0, row 1, and corner (464, 228).
        val rid = id % (9 * 15)
        val xp = rid % 15
        val yp = rid / 15
        f(xp * 74 + GRID_X, yp * 74 + GRID_Y)
    }

    private fun pos2Idx(x: Int, y: Int): Int {
        // floorDiv keeps points left of or above the grid negative, so they fail the range check
        // instead of rounding to slot 0.
        val ex = Math.floorDiv(x - GRID_X, 74)
        val ey = Math.floorDiv(y - GRID_Y, 74)

        if (ex !in (0 until 15) || ey !in (0 until 9)) return -1
        // On page 1, point (540, 160) gives ex 1 and ey 0, so the index is 136.
        return ex + ey * 15 + page * 9 * 15
    }

    override fun func_230430_a_(stack: MatrixStack, mouseX: Int, mouseY: Int, tick: Float) {
        // Drawing runs in three passes, and later passes cover earlier ones.
        super.func_230430_a_(stack, mouseX, mouseY, tick)
        val window = Minecraft.func_71410_x().func_228018_at_()
        RenderSystem.enableAlphaTest()
        RenderSystem.enableBlend()
        mouseHandler(mouseX.toDouble(), mouseY.toDouble()) { mx, my ->
            RenderUtil.renderer.loadMatrix(stack) {
                FHDScale(window.func_198107_o(), window.func_198087_p()) {
                    useTexture("collection_screen.png") {
                        render()
                    }
                    if (fontRes.isLoaded)
                        // Centres a shrunk title in the 63-high band; height 31 puts it at about y
                        // 99.
                        titleTex.render(1344.0, 83.0 + (63 - titleTex.height) / 2, 0xFF_FF_FFu)

                    val list = ClientCollectionHandler.collections[type] ?: return@FHDScale
                    list.run {
                        // Only indices that exist on this page are drawn; page 0 with 40 entries
                        // covers 0 to 39.
                        for (ix in page * 15 * 9 until minOf((page + 1) * 15 * 9, size)) {
                            idx2Pos(ix) { x, y ->
                                useTexture("box.png") {
                                    render(x, y, 74, 74)
                                }
                            }
                        }
                    }
                }
            }
            run {
                RenderSystem.pushMatrix()
                // Centres a 16:9 area in the window; a 2560 by 1080 window shifts it by 320 and
                // scales by 1.
                RenderSystem.translated((window.func_198107_o() - window.func_198087_p() * 16.0 / 9) / 2, 0.0, 0.0)
                RenderSystem.scaled(window.func_198087_p() / 1080.0, window.func_198087_p() / 1080.0, 1.0)
                // Pops the matrix pushed above when there is no list, so pushes and pops stay
                // balanced.
                val list = ClientCollectionHandler.collections[type] ?: return@run RenderSystem.popMatrix()
                list.run {
                    for (ix in page * (15 * 9) until minOf((page + 1) * (15 * 9), size)) {
                        idx2Pos(ix) { x, y ->
                            val c = get(ix)
                            RenderSystem.pushMatrix()
                            RenderSystem.translatef(x.toFloat(), y.toFloat(), 0f)
                            // At scale 4, position (1, 1) puts the item 4 units inside its slot.
                            RenderSystem.scalef(4f, 4f, 4f)
                            // Draws a copy whose count is what is still needed, never below 1:
                            // count 5 with 2 equipped shows 3, and with 9 equipped shows 1.
                            val itemStack = c.stack.func_77946_l()
                            itemStack.func_190920_e(
                                itemStack.func_190916_E() - minOf((itemStack.func_190916_E() - 1), c.equipped)
                            )
                            field_230706_i_!!.func_175599_af().func_175042_a(
                                itemStack,
                                1,
                                1
                            )
                            field_230706_i_!!.func_175599_af().func_175030_a(
                                field_230706_i_!!.field_71466_p,
                                itemStack,
                                1,
                                1
                            )
                            // Alpha testing is turned back on before the next slot is drawn.
                            RenderSystem.enableAlphaTest()
                            RenderSystem.popMatrix()
                        }
                    }
                }
                RenderSystem.popMatrix()
            }

            RenderUtil.renderer.loadMatrix(stack) {
                // The depth offset keeps the finished marks and the hover drawing above the item
                // pass.
                translate(0.0, 0.0, 600.0)
                FHDScale(window.func_198107_o(), window.func_198087_p()) {
                    val list = ClientCollectionHandler.collections[type] ?: return@FHDScale
                    list.run {
                        for (ix in page * 15 * 9 until minOf((page + 1) * 15 * 9, size)) {
                            idx2Pos(ix) { x, y ->
                                val instance = get(ix)
                                // A slot counts as finished once the equipped amount reaches the
                                // stack's count.
                                if (instance.stack.func_190916_E() <= instance.equipped)
                                    useTexture("finished.png") {
                                        render(x, y, 74, 74)
                                    }

                                // Mouse coordinates come from mouseHandler in the same 1920 by
                                // 1080 space as the slot corners.
                                if (mx <= x + 74.0 && x <= mx && my <= y + 74.0 && y <= my) {
                                    push {
                                        translate(mx, my, 0.0)
                                        scale(3.0, 3.0, 2.0)
                                        // Passes the slot's full stack, not the reduced copy from
                                        // the item pass.
                                        func_230457_a_(
                                            stack,
                                            get(ix).stack,
                                            0, 0
                                        )
                                        RenderSystem.enableBlend()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun func_231044_a_(mouseX: Double, mouseY: Double, mouseButton: Int): Boolean {
        return mouseHandler(mouseX, mouseY) { mx, my ->
            if (mx in 673.0..898.0 && my in 80.0..141.0) {
                Minecraft.func_71410_x().func_147108_a(RewardScreen(type))
                return@mouseHandler true
            }
            val ix = pos2Idx(mx.toInt(), my.toInt())
            // Clicks outside the grid return false and reach no handler.
            if (ix == -1) return@mouseHandler false
            ClientCollectionHandler.onClick(
                type,
                ix,
                if (Screen.func_231173_s_()) 64 else 1
            )
            true
        }
    }
}

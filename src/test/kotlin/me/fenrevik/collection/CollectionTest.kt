/*
 * Exercises the mod end to end in one shared host. Commands define collections and rewards,
 * posting the login event again syncs them to the client, and clicks on the real screens hand in
 * items or claim rewards. Results are checked through the client's copies and the player's
 * inventory. The host starts once for the whole class, so server state built by earlier tests
 * carries over and each test uses its own type. Before each test the inventory and the dropped
 * items are emptied, and output captures what a single line prints.
 */
package me.fenrevik.collection

import com.mojang.blaze3d.matrix.MatrixStack
import host.Host
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import me.fenrevik.collection.client.ClientCollectionHandler
import me.fenrevik.collection.client.FontResource
import me.fenrevik.collection.client.screen.CollectionScreen
import me.fenrevik.collection.client.screen.RewardScreen
import me.fenrevik.collection.networking.RequestRewardPacket
import net.minecraft.client.Minecraft
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.entity.player.PlayerEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

// Drives the mod through the host: commands, the stand-in channel and clicks on the real screens.
// The player's hand-ins count by item across collections, so each test hands in its own items.
// The window is 854 x 480, so GUI point (x, y) is ((x - 1/3) * 2.25, y * 2.25) in the screens' 1920 x 1080 layout.
class CollectionTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() {
            // Deleting the file first means the server start sees no collections saved by an
            // earlier run.
            File("collections.dat").delete()
            Host.start()
        }
    }

    private val inventory = Host.player.field_71071_by.field_70462_a

    @BeforeEach
    fun clean() {
        // This is the host's clear line, which empties the inventory, not the /collection clear
        // command.
        run("clear")
        Host.player.dropped.clear()
    }

    private fun run(vararg lines: String) = lines.forEach { Host.run(it) }

    private fun output(line: String): String {
        val out = ByteArrayOutputStream()
        val console = System.out
        // System.out is swapped so the host's println lines are captured. The finally puts the
        // console back even if a line throws.
        System.setOut(PrintStream(out))
        try {
            Host.run(line)
        } finally {
            System.setOut(console)
        }
        return out.toString()
    }

    // Defines a collection from these stacks, then logs the player in again so that the client receives it
    private fun define(type: String, vararg stacks: String) {
        // For example, define("river", "minecraft:cod 2") runs clear, give minecraft:cod 2,
        // /collection add river, then clear. The collection holds just these stacks, and the
        // inventory ends up empty.
        run("clear", *stacks.map { "give $it" }.toTypedArray(), "/collection add $type", "clear")
        MinecraftForge.EVENT_BUS.post(PlayerEvent.PlayerLoggedInEvent(Host.player))
    }

    private fun screen() = Minecraft.func_71410_x().field_71462_r

    private fun counts() = inventory.filterNot { it.func_190926_b() }.map { it.toString() }

    @Test
    fun `add lists the inventory's stacks by index, and clear empties the collection`() {
        run("give minecraft:cod 3", "give minecraft:salmon 200", "/collection add admin")
        // Each entry prints as "[index]: stack", and the listing ends with an empty line.
        assertEquals("[0]: 3 minecraft:cod\n[1]: 200 minecraft:salmon\n\n", output("/collection list admin"))
        run("/collection clear admin")
        assertEquals("\n", output("/collection list admin"))
    }

    @Test
    fun `a player who logs in receives every collection, and open shows its screen`() {
        define("river", "minecraft:cod 2")
        define("sea", "minecraft:salmon 1")
        assertEquals(listOf("2 minecraft:cod"), ClientCollectionHandler.collections["river"]!!.map { it.stack.toString() })
        assertEquals(listOf("1 minecraft:salmon"), ClientCollectionHandler.collections["sea"]!!.map { it.stack.toString() })
        run("/collection open sea")
        assertInstanceOf(CollectionScreen::class.java, screen())
    }

    @Test
    fun `a click hands in one item, a shift-click up to 64 but no more than the entry needs`() {
        define("hand", "minecraft:cod 70")
        run("/collection open hand", "give minecraft:cod 100")
        val entry = { ClientCollectionHandler.collections["hand"]!![0].equipped }
        // GUI point (220, 80) is layout point (494.25, 180), which lands on entry 0.
        run("click 220 80")
        assertEquals(1 to listOf("99 minecraft:cod"), entry() to counts())
        run("shift-click 220 80")
        // A shift-click hands in 64: 1 + 64 = 65 handed in, and 99 - 64 = 35 left.
        assertEquals(65 to listOf("35 minecraft:cod"), entry() to counts())
        run("shift-click 220 80")
        // Only 70 - 65 = 5 more are needed, so 5 are taken and 30 remain.
        assertEquals(70 to listOf("30 minecraft:cod"), entry() to counts())
    }

    @Test
    fun `a reward is claimed once its share is complete, even when asked for directly, into a matching stack or dropped`() {
        // Two rewards are registered at 0.5 for prize: the diamond first (index 0), then the
        // emerald (index 1). The clear in between means the second reward comes from the emerald.
        run("give minecraft:diamond 1", "/collection reward prize 0.5", "clear", "give minecraft:emerald 1", "/collection reward prize 0.5")
        define("prize", "minecraft:salmon 1", "minecraft:kelp 1")
        // 350 50 opens the reward screen. Clicking reward 0 at 450 190 with 0 of 2 entries
        // complete gives nothing.
        run("/collection open prize", "click 350 50", "give minecraft:diamond 2", "click 450 190")
        // This skips the client's check, and the server still refuses, so only the two diamonds
        // that were given remain.
        RequestRewardPacket.Packet("prize", 0).sendToServer()
        assertEquals(listOf("2 minecraft:diamond"), counts())
        // Handing in salmon makes 1 of 2 entries, 0.5, complete. Reward 0 merges one diamond into
        // the held 2. The second click on reward 0 gives nothing. Reward 1 (450 290), the emerald,
        // has no matching stack and is dropped.
        run("click 250 50", "give minecraft:salmon 1", "click 220 80", "click 350 50", "click 450 190", "click 450 190", "click 450 290")
        assertEquals(listOf("3 minecraft:diamond"), counts())
        assertEquals("[1 minecraft:emerald]", Host.player.dropped.toString())
    }

    @Test
    fun `the header buttons switch between the screens`() {
        run("/collection open header", "click 350 50")
        assertInstanceOf(RewardScreen::class.java, screen())
        run("click 250 50")
        assertInstanceOf(CollectionScreen::class.java, screen())
    }

    @Test
    fun `both screens render with items, rewards and the title`() {
        run("give minecraft:diamond 1", "/collection reward drawn 0.5")
        define("drawn", "minecraft:cod 1", "minecraft:salmon 1")
        val font = FontResource.getOrCreate("GmarketSansTTFMedium.ttf")
        // This waits up to 500 x 10 ms = 5 s for the background loader, since drawing text needs
        // the font.
        for (i in 1..500) if (!font.isLoaded) Thread.sleep(10)
        assertTrue(font.isLoaded)
        run("/collection open drawn")
        // Each render uses a fresh MatrixStack, and the test passes as long as neither render
        // throws.
        screen()!!.func_230430_a_(MatrixStack(), 0, 0, 0f)
        run("click 350 50")
        screen()!!.func_230430_a_(MatrixStack(), 0, 0, 0f)
    }

    @Test
    fun `a click outside the grid, past the list or without the items changes nothing`() {
        define("edge", "minecraft:pufferfish 2")
        run("/collection open edge", "give minecraft:pufferfish 1")
        // (100, 80) is layout x 224.25, so the screen does not handle the click.
        assertEquals("handled: false, screen: CollectionScreen\n", output("click 100 80"))
        // (255, 80) is layout point (573, 180). The click is handled but lies past the single
        // entry, so nothing is sent.
        assertEquals("handled: true, screen: CollectionScreen\n", output("click 255 80"))
        // The entry needs 2 but the player holds 1, and the expected result is that nothing is
        // taken.
        run("shift-click 220 80")
        assertEquals(0 to listOf("1 minecraft:pufferfish"), ClientCollectionHandler.collections["edge"]!![0].equipped to counts())
    }
}

/*
 * Checks that state survives a restart by running the host as three separate JVMs. Each one is fed
 * lines on stdin, and each ends with stop so that the stopping event writes collections.dat. The
 * first run defines "keep" with a diamond reward at 0. The second and third runs each hand in one
 * cod and claim that reward. The text each run prints shows what the previous run saved.
 */
package me.fenrevik.collection

import java.io.File
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

// Each start is a new host process, as a restarted game is.
class RestartTest {
    private fun host(vararg lines: String): String {
        val java = File(System.getProperty("java.home"), "bin/java").path
        // Runs host.HostKt, the host's main, with the same Java and the same classpath as the
        // tests.
        val process = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "host.HostKt")
            .redirectErrorStream(true).start()
        // stop is appended so the stopping event runs, and closing stdin afterwards ends the
        // host's input.
        process.outputStream.bufferedWriter().use { it.write(lines.joinToString("\n", postfix = "\nstop\n")) }
        // All output is read before waitFor, so the child cannot block on a full pipe.
        return process.inputStream.bufferedReader().readText().also { process.waitFor() }
    }

    @AfterEach
    fun clean() {
        File("collections.dat").delete()
    }

    @Test
    fun `an added collection reaches the online player, stop writes collections dat, and a new start reads back collections, hand-ins and rewards`() {
        val first = host("give minecraft:cod 200", "/collection add keep", "clear", "give minecraft:diamond 1", "/collection reward keep 0")
        assertTrue("collection: 200 minecraft:cod, reword: \n" in first, first)
        // Open keep, hand in one cod at (220, 80), switch to rewards, claim reward 0 at (240,
        // 190), then print the slots and the dropped stacks.
        val claim = arrayOf("/collection open keep", "give minecraft:cod 1", "click 220 80", "click 350 50", "click 240 190", "inv")
        val second = host(*claim)
        assertTrue("collection: 200 minecraft:cod, reword: 1 minecraft:diamond" in second, second)
        // The hand-in empties the inventory, so the claimed diamond has no stack to merge into and
        // is dropped.
        assertTrue("newEquipState=1)" in second && "dropped: [1 minecraft:diamond]" in second, second)
        val third = host("/collection list keep", *claim)
        assertTrue("[0]: 200 minecraft:cod" in third && "newEquipState=2)" in third, third)
        // The third run sees the reward as already received, so nothing is dropped, while the
        // handed-in count reaches 2.
        assertTrue("dropped: []" in third, third)
    }
}

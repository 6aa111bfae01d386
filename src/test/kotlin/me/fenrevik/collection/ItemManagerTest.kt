/*
 * Tests the ItemManager extensions on a bare ServerPlayerEntity by checking the first three
 * inventory slots. removeItemFromInventory must be all or nothing and must drain matching slots in
 * slot order. insertItems must merge only into a matching stack that has room for the whole count,
 * and return the stacks it was given.
 */
package me.fenrevik.collection

import java.util.UUID
import me.fenrevik.collection.server.ItemManager.insertItems
import me.fenrevik.collection.server.ItemManager.removeItemFromInventory
import net.minecraft.entity.player.ServerPlayerEntity
import net.minecraft.item.ItemStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ItemManagerTest {
    private val player = ServerPlayerEntity(UUID.randomUUID())
    private val inventory = player.field_71071_by.field_70462_a

    private fun counts() = inventory.take(3).map { it.func_190916_E() }

    @Test
    fun `remove takes nothing unless the whole count is there, then takes across slots in order`() {
        inventory[0] = ItemStack("minecraft:cod", 3)
        inventory[1] = ItemStack("minecraft:salmon", 9)
        inventory[2] = ItemStack("minecraft:cod", 4)
        // 8 cod are asked for but only 3 + 4 = 7 are held, so the call fails and no slot changes.
        assertFalse(player.removeItemFromInventory(ItemStack("minecraft:cod", 8)))
        assertEquals(listOf(3, 9, 4), counts())
        assertTrue(player.removeItemFromInventory(ItemStack("minecraft:cod", 5)))
        // For 5 cod, slot 0 gives all 3 and slot 2 gives the other 2, while the salmon is
        // untouched.
        assertEquals(listOf(0, 9, 2), counts())
    }

    @Test
    fun `insert merges a stack only into a matching stack it fits in whole`() {
        inventory[0] = ItemStack("minecraft:cod", 60)
        inventory[1] = ItemStack("minecraft:cod", 10)
        val left = player.insertItems(ItemStack("minecraft:cod", 10), ItemStack("minecraft:salmon", 1))
        // 60 + 10 would pass 64, so the cod goes into slot 1 (10 + 10 = 20). The salmon has no
        // match and is not placed in empty slot 2.
        assertEquals(listOf(60, 20, 0), counts())
        // The returned stacks are the merged cod, now at count 0, and the salmon, still 1.
        assertEquals("[0 minecraft:cod, 1 minecraft:salmon]", left.toList().toString())
    }
}

// Stand-in for the game (Minecraft 1.16.5): a player with 36 main inventory slots; what it drops stays in a list,
// since there is no world to drop it into.
package net.minecraft.entity.player

import java.util.UUID
import net.minecraft.item.ItemStack
import net.minecraft.util.NonNullList

open class PlayerEntity

class ServerPlayerEntity(private val uuid: UUID) : PlayerEntity() {
    val field_71071_by = PlayerInventory()
    val dropped = mutableListOf<ItemStack>()

    fun func_110124_au() = uuid

    /**
     * Always slot 0, not the selected hotbar slot.
     */
    fun func_184614_ca() = field_71071_by.field_70462_a[0]

    @Suppress("UNUSED_PARAMETER")
    fun func_146097_a(stack: ItemStack, dropAround: Boolean, traceItem: Boolean) {
        dropped += stack
    }
}

class PlayerInventory {
    val field_70462_a = NonNullList(36, ItemStack.field_190927_a)
}

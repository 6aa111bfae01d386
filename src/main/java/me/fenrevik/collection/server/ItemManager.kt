/*
 * Helpers that remove, check and merge items in a server player's field_71071_by.field_70462_a
 * list, matching stacks while ignoring their func_190916_E value. They also turn stacks into NBT
 * and back, using an extra "l_count" int that fromNbt reads back after intoNbt writes it.
 */
package me.fenrevik.collection.server

import net.minecraft.entity.player.ServerPlayerEntity
import net.minecraft.item.ItemStack
import net.minecraft.nbt.CompoundNBT
import net.minecraft.nbt.JsonToNBT
import net.minecraft.util.NonNullList

object ItemManager {
    fun ServerPlayerEntity.removeItemFromInventory(stack: ItemStack): Boolean {
        // This check runs before any slot is touched, so a request that cannot be fully met leaves
        // the inventory unchanged.
        if (!this.isItemLeastAvailable(stack)) {
            return false
        } else {
            val inv: NonNullList<ItemStack> = field_71071_by.field_70462_a
            var left = stack.func_190916_E()
            for (x in inv.indices) {
                if (inv[x].equalIgnoreCount(stack)) {
                    // A slot that covers what is left is reduced by left and removal ends;
                    // otherwise the slot is emptied and its amount is taken off left. For example,
                    // asking for 6 over matching slots of 3 and 5 empties the first slot and
                    // leaves 2 in the second.
                    if (inv[x].func_190916_E() >= left) {
                        inv[x].func_190920_e(inv[x].func_190916_E() - left)
                        return true
                    } else {
                        left -= inv[x].func_190916_E()
                        inv[x] = ItemStack.field_190927_a
                    }
                }
            }
            return false
        }
    }

    fun ServerPlayerEntity.isItemLeastAvailable(stack: ItemStack): Boolean {
        val inv: NonNullList<ItemStack> = field_71071_by.field_70462_a
        var left: Int = stack.func_190916_E()
        for (x in inv.indices) {
            if (inv[x].equalIgnoreCount(stack)) {
                left -= inv[x].func_190916_E()
                // Sums matching slots until they reach the requested value; for example, a request
                // of 4 over slots of 3 and 2 succeeds at the second slot.
                if (left <= 0) {
                    return true
                }
            }
        }
        return false
    }

    fun ServerPlayerEntity.insertItems(vararg stack: ItemStack): Array<out ItemStack> {
        val inv: NonNullList<ItemStack> = field_71071_by.field_70462_a
        for (x in inv.indices) {
            val item = inv[x]
            // A stack merges only into a matching slot with room for all of it, and is then set to
            // 0. A stack that does not fit whole anywhere keeps its value in the returned array.
            stack.filter { it.equalIgnoreCount(item) }.forEach {
                val canInsert = item.func_77976_d() - item.func_190916_E()
                if (canInsert >= it.func_190916_E()) {
                    item.func_190920_e(item.func_190916_E() + it.func_190916_E())
                    it.func_190920_e(0)
                }
            }
        }
        return stack
    }

    fun ItemStack.equalIgnoreCount(other: ItemStack): Boolean {
        // Gives the func_77946_l result the other stack's func_190916_E, so equals(other, false)
        // cannot fail on that value.
        val stack = func_77946_l()
        stack.func_190920_e(other.func_190916_E())
        return stack.equals(other, false)
    }

    fun ItemStack.intoNbt(): CompoundNBT {
        val nbt = serializeNBT()
        // The full count is kept separately, since "Count" is stored as a byte
        nbt.func_74768_a("l_count", func_190916_E())

        return nbt
    }

    fun ItemStack.intoNbtString(): String {
        return this.intoNbt().toString()
    }

    fun fromNbt(compound: CompoundNBT): ItemStack {
        // Writes 1 under "Count" into the caller's compound before building the stack. The final
        // value then comes from "l_count".
        compound.func_74774_a("Count", 1)
        val stack = ItemStack.func_199557_a(compound)
        stack.func_190920_e(compound.func_74762_e("l_count"))
        return stack
    }

    fun stringToItemStack(str: String): ItemStack {
        val nbt = JsonToNBT.func_180713_a(str)
        return fromNbt(nbt)
    }

}

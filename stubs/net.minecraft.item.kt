// Stand-in for the game (Minecraft 1.16.5): a stack is an item id and a count.
package net.minecraft.item

import net.minecraft.nbt.CompoundNBT

class ItemStack(val item: String, private var count: Int) {
    fun func_77946_l() = ItemStack(item, count)

    fun func_190916_E() = count

    fun func_190920_e(count: Int) {
        this.count = count
    }

    fun func_190926_b() = count <= 0 || item == AIR

    /**
     * This is always 64 here, while in the game the limit depends on the item, for example 16 or
     * 1.
     */
    fun func_77976_d() = 64

    @Suppress("UNUSED_PARAMETER")
    fun equals(other: ItemStack, limitTags: Boolean) = item == other.item && count == other.count

    fun serializeNBT() = CompoundNBT().apply {
        func_74778_a("id", item)
        func_74774_a("Count", count.toByte())
    }

    override fun toString() = "$count $item"

    companion object {
        private const val AIR = "minecraft:air"

        val field_190927_a = ItemStack(AIR, 0)

        fun func_199557_a(nbt: CompoundNBT) = ItemStack(nbt.func_74779_i("id"), nbt.func_74762_e("Count"))
    }
}

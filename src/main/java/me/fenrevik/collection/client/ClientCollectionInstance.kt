package me.fenrevik.collection.client

import net.minecraft.item.ItemStack

/**
 * One entry of a collection as the client sees it: the stack asked for and how many are handed in.
 */
class ClientCollectionInstance(val stack: ItemStack, var equipped: Int)

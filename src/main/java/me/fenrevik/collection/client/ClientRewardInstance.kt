package me.fenrevik.collection.client

import java.util.UUID

import net.minecraft.item.ItemStack

/**
 * A reward as the client sees it: given at the completed fraction at, and whether this player has it.
 */
class ClientRewardInstance(val id: UUID, val at: Double, val stack: ItemStack, var received: Boolean)

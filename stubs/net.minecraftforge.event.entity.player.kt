// Stand-in for Forge: player events.
package net.minecraftforge.event.entity.player

import net.minecraft.entity.player.PlayerEntity
import net.minecraftforge.eventbus.api.Event

/**
 * This extends Event directly, unlike Forge, where PlayerEvent extends LivingEvent.
 */
open class PlayerEvent(val player: PlayerEntity) : Event() {
    class PlayerLoggedInEvent(player: PlayerEntity) : PlayerEvent(player)
}

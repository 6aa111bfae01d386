// Stand-in for Forge: the time to register commands.
package net.minecraftforge.event

import com.mojang.brigadier.CommandDispatcher
import net.minecraft.command.CommandSource
import net.minecraftforge.eventbus.api.Event

class RegisterCommandsEvent(val dispatcher: CommandDispatcher<CommandSource>) : Event()

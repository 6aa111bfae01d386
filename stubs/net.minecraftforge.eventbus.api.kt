// Stand-in for Forge's event bus: register finds an object's @SubscribeEvent methods by their event parameter,
// and post calls those that match the event.
package net.minecraftforge.eventbus.api

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

annotation class SubscribeEvent

open class Event

class EventBus {
    private val listeners = mutableListOf<Pair<Any, Method>>()

    fun register(target: Any) {
        target.javaClass.methods.filter { it.isAnnotationPresent(SubscribeEvent::class.java) && it.parameterCount == 1 }
            .forEach { listeners += target to it }
    }

    fun post(event: Event) {
        // Runs in registration order; Forge also orders by priority.
        for ((target, method) in listeners.filter { it.second.parameterTypes[0].isInstance(event) }) {
            try {
                method.invoke(target, event)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
    }
}

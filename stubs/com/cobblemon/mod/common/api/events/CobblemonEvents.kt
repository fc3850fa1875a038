// Stand-in for the Pokémon mod's event API: the ride event the game posts before a mount.
package com.cobblemon.mod.common.api.events

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_3222

class EventObservable<T> {
    private val handlers = mutableListOf<(T) -> Unit>()

    fun subscribe(handler: (T) -> Unit) {
        handlers += handler
    }

    fun post(event: T) = handlers.forEach { it(event) }
}

// The Pokémon's entity in the world
class PokemonEntity(val pokemon: Pokemon)

class RideEvent(val player: class_3222, val pokemon: PokemonEntity) {
    var isCanceled = false
        private set

    fun cancel() {
        isCanceled = true
    }
}

object CobblemonEvents {
    val RIDE_EVENT_PRE = EventObservable<RideEvent>()
}

// Example: does the loader's and the server's part through the stand-ins in stubs/.
package com.lanmetix.ridethis.example

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.PokemonEntity
import com.cobblemon.mod.common.api.events.RideEvent
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.RidingBehaviourSettings
import com.cobblemon.mod.common.pokemon.RidingProperties
import com.cobblemon.mod.common.pokemon.Species
import com.google.gson.JsonParser
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.exceptions.CommandSyntaxException
import me.lucko.fabric.api.permissions.v0.Permissions
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2960
import net.minecraft.class_3222

// As the loader does: start every main entrypoint named in fabric.mod.json.
fun startMods() {
    // Both the manifest and the entrypoint classes are resolved through the thread's context class
    // loader.
    val loader = Thread.currentThread().contextClassLoader
    // The !! throws a NullPointerException when fabric.mod.json is not on the classpath.
    val json = loader.getResourceAsStream("fabric.mod.json")!!.reader().use { JsonParser.parseReader(it) }
    // Classes start in array order. Each is initialised on load and built with its no-argument
    // constructor, and the cast throws ClassCastException if it is not a ModInitializer.
    json.asJsonObject["entrypoints"].asJsonObject["main"].asJsonArray.forEach {
        (Class.forName(it.asString, true, loader).getDeclaredConstructor().newInstance() as ModInitializer).onInitialize()
    }
}

// As the server does when it builds its command tree.
fun buildCommands() = CommandDispatcher<class_2168>().also { dispatcher ->
    CommandRegistrationCallback.EVENT.listeners.forEach { it.register(dispatcher, null, null) }
}

/**
 * Each key becomes a behaviour whose identifier is cobblemon:<key>. For example, pokemon("Lapras",
 * "land/horse", "liquid/boat") maps both keys, and with no keys the map is empty rather than null.
 */
fun pokemon(name: String, vararg keys: String) =
    Pokemon(Species(name), RidingProperties(keys.associateWith { RidingBehaviourSettings(class_2960("cobblemon:$it")) }))

// As the game does before a mount: true when the ride goes ahead.
fun ride(player: class_3222, pokemon: Pokemon) =
    !RideEvent(player, PokemonEntity(pokemon)).also { CobblemonEvents.RIDE_EVENT_PRE.post(it) }.isCanceled

fun main() {
    startMods()
    val dispatcher = buildCommands()
    dispatcher.execute("ridethis", class_2168("Server", 4))
    try {
        // Steve has level 0 and no admin grant, so the requirement fails and the dispatcher throws
        // as it would for an unknown command.
        dispatcher.execute("ridethis", class_2168("Steve", 0))
    } catch (e: CommandSyntaxException) {
        println("[Steve] /ridethis refused: ${e.message}")
    }

    val steve = class_3222("Steve")
    Permissions.grant("Steve", "ridethis.land")
    // Steve holds only ridethis.land. The tests expect Lapras, which also needs liquid, to be
    // refused with a denial message, and splash, which has no category, to ride free.
    for (mount in listOf(pokemon("Rapidash", "land/horse"), pokemon("Lapras", "land/horse", "liquid/boat"), pokemon("Magikarp", "splash"))) {
        println("Steve on ${mount.species.name}: ${if (ride(steve, mount)) "ridden" else "refused"}")
    }
}

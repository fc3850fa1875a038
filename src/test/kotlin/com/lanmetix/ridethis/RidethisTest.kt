/*
 * Checks the mod's start-up, its /ridethis command and its ride permission rules against one set
 * of started mods. The Permissions table is shared by every test in this JVM, so each test uses
 * its own player names to keep grants apart.
 */
package com.lanmetix.ridethis

import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.RidingProperties
import com.cobblemon.mod.common.pokemon.Species
import com.lanmetix.ridethis.example.buildCommands
import com.lanmetix.ridethis.example.pokemon
import com.lanmetix.ridethis.example.ride
import com.lanmetix.ridethis.example.startMods
import com.mojang.brigadier.exceptions.CommandSyntaxException
import me.lucko.fabric.api.permissions.v0.Permissions
import net.minecraft.class_2168
import net.minecraft.class_3222
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.junit.jupiter.api.assertThrows

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class RidethisTest {

    @BeforeAll
    fun start() {
        // Removing config/ridethis makes this a first start.
        msgFile.parentFile.deleteRecursively()
        startMods()
    }

    @Test
    fun `first start writes msg json with the default message`() {
        // The file is written as pretty-printed JSON with two-space indentation.
        assertTrue(msgFile.readText().contains("\n  \"denialMessage\": "))
        assertEquals(RideThisConfig().denialMessage, savedMessage())
    }

    @Test
    fun `ridethis shows help to operators and admin holders and is unknown to others`() {
        val dispatcher = buildCommands()
        Permissions.grant("Alex", "ridethis.admin.help")
        // Operator level 2 with no grant, and level 0 with ridethis.admin.help, both get the help,
        // each as exactly one feedback message.
        for (source in listOf(class_2168("Server", 2), class_2168("Alex", 0))) {
            assertEquals(1, dispatcher.execute("ridethis", source))
            assertTrue(source.received.single().contains("ridethis.all » Allows mounting ANY Pokémon."))
        }
        assertThrows<CommandSyntaxException> { dispatcher.execute("ridethis", class_2168("Steve", 0)) }
    }

    @Test
    fun `ridethis all and uncategorised pokemon ride free`() {
        Permissions.grant("Red", "ridethis.all")
        assertTrue(ride(class_3222("Red"), pokemon("Lapras", "land/horse", "liquid/boat")))
        val nobody = class_3222("Nobody")
        // Null behaviours count as having no categories.
        assertTrue(ride(nobody, Pokemon(Species("Ditto"), RidingProperties(null))))
        assertTrue(ride(nobody, pokemon("Magikarp", "splash")))
        assertTrue(nobody.received.isEmpty())
    }

    @Test
    fun `every category is needed`() {
        // The capital in Land/horse still matches the grant ridethis.land, as the final assertions
        // show once liquid is added.
        val lapras = pokemon("Lapras", "Land/horse", "liquid/boat")
        val steve = class_3222("Steve")
        Permissions.grant("Steve", "ridethis.land")
        assertFalse(ride(steve, lapras))
        assertEquals(listOf(denial("Lapras")), steve.received)
        Permissions.grant("Steve", "ridethis.liquid")
        assertTrue(ride(steve, lapras))
        // An allowed ride sends nothing, so the count stays at the one denial.
        assertEquals(1, steve.received.size)
    }
}

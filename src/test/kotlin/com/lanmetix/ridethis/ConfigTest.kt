/*
 * Checks how the mod handles config/ridethis/msg.json at start-up. Each test puts an edited file,
 * broken JSON or a directory at that path, starts the mods, and compares what a player without
 * permissions is told after a refused Pidgeot ride. The expected text comes from a default
 * RideThisConfig with %pokemon% replaced.
 */
package com.lanmetix.ridethis

import com.google.gson.JsonParser
import com.lanmetix.ridethis.example.pokemon
import com.lanmetix.ridethis.example.ride
import com.lanmetix.ridethis.example.startMods
import net.minecraft.class_3222
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import java.io.File

// Tests run in target/; ConfigManager reads msg.json once, so each class has its own JVM.
val msgFile = File("config/ridethis/msg.json")

fun writeMsg(text: String) {
    // Deleting first clears any directory left at this path, which writeText could not overwrite.
    msgFile.deleteRecursively()
    msgFile.parentFile.mkdirs()
    msgFile.writeText(text)
}

fun savedMessage(): String = JsonParser.parseString(msgFile.readText()).asJsonObject["denialMessage"].asString

fun denial(name: String) = RideThisConfig().denialMessage.replace("%pokemon%", name)

// Starts the mod and returns the messages a player without permissions gets for a denied ride.
fun deniedMessages(): List<String> {
    startMods()
    val steve = class_3222("Steve")
    assertFalse(ride(steve, pokemon("Pidgeot", "air/bird")))
    return steve.received
}

class EditedConfigTest {
    @Test
    fun `an edited msg json is what a denied player gets`() {
        writeMsg("""{"denialMessage": "%pokemon% needs %pokemon%"}""")
        // Both placeholders are replaced, not just the first.
        assertEquals(listOf("Pidgeot needs Pidgeot"), deniedMessages())
    }
}

class BrokenConfigTest {
    @Test
    fun `a broken msg json is rewritten with the defaults`() {
        writeMsg("{broken")
        assertEquals(listOf(denial("Pidgeot")), deniedMessages())
        // The broken file has been overwritten with the default message.
        assertEquals(RideThisConfig().denialMessage, savedMessage())
    }
}

class UnwritableConfigTest {
    @Test
    fun `a msg json that can be neither read nor written leaves the defaults`() {
        msgFile.deleteRecursively()
        // A directory at the file's path makes both reading and writing it fail.
        msgFile.mkdirs()
        assertEquals(listOf(denial("Pidgeot")), deniedMessages())
        msgFile.delete()
    }
}

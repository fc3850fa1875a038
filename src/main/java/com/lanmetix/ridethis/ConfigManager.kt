/*
 * Holds the mod's single RideThisConfig in memory and mirrors it to msg.json in a ridethis folder
 * under the loader's config directory. Creating the object loads the file once, and saveConfig
 * writes the current config back, so in-memory edits reach disk only when it is called.
 */
package com.lanmetix.ridethis

import com.google.gson.GsonBuilder
import net.fabricmc.loader.api.FabricLoader
import java.io.FileReader
import java.io.FileWriter

object ConfigManager {

    private val configPath = FabricLoader.getInstance().configDir.resolve("ridethis")
    // Gson instance configured to format the JSON nicely (PrettyPrinting)
    private val gson = GsonBuilder().setPrettyPrinting().create()

    var config: RideThisConfig = RideThisConfig()

    /**
     * Runs on first access to the object; the folder must exist first because FileWriter in
     * saveConfig does not create directories.
     */
    init {
        if (!configPath.toFile().exists()) {
            configPath.toFile().mkdirs()
        }
        loadConfig()
    }

    private fun loadConfig() {
        val file = configPath.resolve("msg.json").toFile()

        if (file.exists()) {
            try {
                FileReader(file).use { reader ->
                    config = gson.fromJson(reader, RideThisConfig::class.java)
                }
                println("[ridethis] Configuration loaded successfully.")
            } catch (e: Exception) {
                // On a read or parse failure, config keeps its default value and the file is
                // overwritten with that default.
                println("[ridethis] ERROR loading config, using default: ${e.message}")
                // If loading fails (e.g., corrupt file), we fall back to default and try to save a new one
                saveConfig()
            }
        } else {
            println("[ridethis] Config file not found, creating default...")
            saveConfig()
        }
    }

    fun saveConfig() {
        val file = configPath.resolve("msg.json").toFile()
        try {
            FileWriter(file).use { writer ->
                gson.toJson(config, writer)
            }
        } catch (e: Exception) {
            println("[ridethis] ERROR saving config: ${e.message}")
        }
    }
}

/*
 * Blocks a player from mounting a Pokémon unless they hold a permission for every mount category
 * it has, and adds a ridethis command that explains the permission scheme. onInitialize loads the
 * configuration, subscribes to the pre-ride event and registers the command. On each ride attempt,
 * the handler skips players with the ridethis.all bypass and derives categories from the Pokémon's
 * riding behaviour keys. Each category becomes ridethis.<category>; if any is missing, the ride is
 * cancelled and the configured denial text is sent with %pokemon% replaced.
 */
package com.lanmetix.ridethis

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.pokemon.Pokemon
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.context.CommandContext
import me.lucko.fabric.api.permissions.v0.Permissions
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_124
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_2583

class Ridethis : ModInitializer {

    // Permiso global para saltarse todas las restricciones
    private val ridingPermissionAll = "ridethis.all"

    /**
     * Touching ConfigManager here runs its init, so msg.json is read or created at startup rather
     * than on the first denied ride.
     */
    override fun onInitialize() {
        println("[ridethis] Initializing Riding Permission Mod...")

        // 1. Inicializar el manejador de configuración
        ConfigManager

        // 2. Registrar la lógica de denegación
        registerRidingDenial()

        // 3. Registrar el comando /ridethis
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            registerHelpCommand(dispatcher)
        }
    }

    // --- LÓGICA DEL COMANDO DE AYUDA ---

    private fun registerHelpCommand(dispatcher: CommandDispatcher<class_2168>) {
        // Only sources that pass the ridethis.admin.help check can run the command, with operator
        // level 2 as the fallback when no permission provider answers; the command takes no
        // arguments.
        val commandBuilder = class_2170.method_9247("ridethis")
            .requires { source ->
                Permissions.check(source, "ridethis.admin.help", 2)
            }
            .executes { context -> executeHelpCommand(context) }

        dispatcher.register(commandBuilder)
    }

    private fun executeHelpCommand(context: CommandContext<class_2168>): Int {
        val source = context.source

        // The help text is a single component built by appending styled pieces in sequence, so the
        // call order is the order the reader sees.
        val helpMessage = class_2561.method_43470("\n")
            .method_10852(class_2561.method_43470("--- [ RideThis Permissions Help ] ---\n").method_27696(class_2583.field_24360.method_10977(class_124.field_1065)))
            .method_10852(class_2561.method_43470("The server is using strict riding permission control.\n").method_27692(class_124.field_1054))
            .method_10852(class_2561.method_43470("Riding requires a permission for every ").method_27692(class_124.field_1054))
            .method_10852(class_2561.method_43470("Mount Category").method_27695(class_124.field_1060, class_124.field_1067))
            .method_10852(class_2561.method_43470(" the Pokémon possesses.\n\n").method_27692(class_124.field_1054))

            // 1. Permiso Global
            .method_10852(class_2561.method_43470("Global Bypass:\n").method_27692(class_124.field_1075))
            .method_10852(class_2561.method_43470("  - ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470("ridethis.all ").method_27695(class_124.field_1076, class_124.field_1067))
            .method_10852(class_2561.method_43470("» ").method_27692(class_124.field_1063))
            .method_10852(class_2561.method_43470("Allows mounting ANY Pokémon.\n").method_27692(class_124.field_1068))

            // 2. Permisos por Categoría (Core)
            .method_10852(class_2561.method_43470("Category Permissions (REQUIRED):\n").method_27692(class_124.field_1075))

            // RIDETHIS.LAND
            .method_10852(class_2561.method_43470("  - ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470("ridethis.land ").method_27695(class_124.field_1054, class_124.field_1067))
            .method_10852(class_2561.method_43470("» ").method_27692(class_124.field_1063))
            .method_10852(class_2561.method_43470("Unlocks Ground/Land mounts (e.g., Horse, Vehicle).\n").method_27692(class_124.field_1068))

            // RIDETHIS.AIR
            .method_10852(class_2561.method_43470("  - ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470("ridethis.air ").method_27695(class_124.field_1054, class_124.field_1067))
            .method_10852(class_2561.method_43470("» ").method_27692(class_124.field_1063))
            .method_10852(class_2561.method_43470("Unlocks Flying mounts (e.g., Bird, Jet, Rocket).\n").method_27692(class_124.field_1068))

            // RIDETHIS.LIQUID
            .method_10852(class_2561.method_43470("  - ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470("ridethis.liquid ").method_27695(class_124.field_1054, class_124.field_1067))
            .method_10852(class_2561.method_43470("» ").method_27692(class_124.field_1063))
            .method_10852(class_2561.method_43470("Unlocks Water/Liquid mounts (e.g., Boat, Submarine).\n").method_27692(class_124.field_1068))

            .method_10852(class_2561.method_43470("\nNOTE: ").method_27695(class_124.field_1061, class_124.field_1067))
            .method_10852(class_2561.method_43470("If a Pokémon has multiple categories (e.g., Land and Liquid), the rider must possess ALL required permissions.").method_27692(class_124.field_1061))

        // Enviar mensaje.
        source.method_9226({ helpMessage }, false)

        // Brigadier reads the returned 1 as one successful execution.
        return 1
    }

    // --- LÓGICA DE DENEGACIÓN DE MONTA ---

    private fun registerRidingDenial() {
        CobblemonEvents.RIDE_EVENT_PRE.subscribe { event ->
            val player = event.player
            // The inner pokemon is the Pokemon object that both getMountCategories and the species
            // name lookup below need.
            val pokemon = event.pokemon.pokemon

            // 1. Excepción General: Si tiene el permiso 'ridethis.all', salta la verificación.
            if (Permissions.check(player, ridingPermissionAll)) {
                return@subscribe
            }

            // 2. Obtener todas las categorías de montura (clave base, ej: 'land', 'fly').
            val categories = getMountCategories(pokemon)

            // This is true when the behaviour map is null or when none of its keys contains a '/'.
            if (categories.isEmpty()) {
                return@subscribe // Si el Pokémon no es montura conocida, se permite.
            }

            // 3. Generar la lista de permisos requeridos (ej: ridethis.land, ridethis.fly)
            val requiredPermissions = categories.map { "ridethis.${it.lowercase()}" }.toSet()

            // 4. Verificar si el jugador posee TODOS los permisos requeridos
            val hasAllRequiredPermissions = requiredPermissions.all { permission ->
                Permissions.check(player, permission)
            }

            // For example, keys land/horse and liquid/boat give the set {ridethis.land,
            // ridethis.liquid}, and lacking either permission blocks the ride. Duplicate
            // categories collapse in the set, and all stops at the first missing permission.
            if (!hasAllRequiredPermissions) {
                // The ride is cancelled before the message is built, so it stays blocked even if
                // building the message fails.
                event.cancel()

                val pokemonName = pokemon.species.name

                // 5. Obtener el mensaje desde la configuración y reemplazar el placeholder
                val messageTemplate = ConfigManager.config.denialMessage
                // Every occurrence of %pokemon% is replaced, and a template without the
                // placeholder is sent unchanged.
                val finalMessage = messageTemplate.replace("%pokemon%", pokemonName)

                // Convertir a objeto Text para enviarlo
                val text = class_2561.method_43470(finalMessage)

                // The denial goes only to the player who tried to mount.
                player.method_43496(text)
            }
        }
    }

    // --- FUNCIÓN DE EXTRACCIÓN DE CATEGORÍAS ---
    private fun getMountCategories(pokemon: Pokemon): Set<String> {
        // A null behaviour map gives an empty set instead of null, so the caller only has to test
        // for emptiness.
        val fullTags = pokemon.riding.behaviours?.values?.map { setting ->
            setting.key.method_12832()
        }?.toSet() ?: emptySet()

        // This keeps the text before the first '/', so land/horse gives land. A key with no '/'
        // yields the empty default and is dropped, and the caller lowercases what remains.
        return fullTags.mapNotNull { fullTag ->
            fullTag.substringBefore('/', "").ifBlank { null }
        }.filter { it.isNotBlank() }.toSet()
    }
}

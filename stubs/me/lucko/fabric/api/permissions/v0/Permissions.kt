// Stand-in for fabric-permissions-api, with an in-memory table in place of a permissions mod.
package me.lucko.fabric.api.permissions.v0

import net.minecraft.class_2168
import net.minecraft.class_3222

object Permissions {
    private val granted = mutableMapOf<String, MutableSet<String>>()

    fun grant(name: String, permission: String) {
        granted.getOrPut(name) { mutableSetOf() } += permission
    }

    private fun has(name: String, permission: String) = granted[name]?.contains(permission) == true

    // Not granted: the source's operator level decides.
    fun check(source: class_2168, permission: String, level: Int) =
        has(source.name, permission) || source.level >= level

    fun check(player: class_3222, permission: String) = has(player.name, permission)
}

// Stand-in for the Minecraft server classes the mod uses (intermediary names), not the game itself.
package net.minecraft

// Formatting
enum class class_124 { field_1054, field_1060, field_1061, field_1063, field_1065, field_1067, field_1068, field_1075, field_1076, field_1080 }

// Style: the formattings applied to a text
class class_2583(val formattings: List<class_124>) {
    fun method_10977(formatting: class_124) = class_2583(formattings + formatting)

    companion object {
        val field_24360 = class_2583(emptyList())
    }
}

// Text: a literal with a style and appended siblings
class class_2561(private val literal: String) {
    private val siblings = mutableListOf<class_2561>()
    var style = class_2583.field_24360

    fun method_10852(sibling: class_2561) = apply { siblings += sibling }
    fun method_27696(style: class_2583) = apply { this.style = style }
    fun method_27692(formatting: class_124) = apply { style = style.method_10977(formatting) }
    fun method_27695(vararg formattings: class_124) = apply { formattings.forEach { method_27692(it) } }
    fun getString(): String = literal + siblings.joinToString("") { it.getString() }

    companion object {
        fun method_43470(literal: String) = class_2561(literal)
    }
}

// Command source: a name and an operator level; feedback is printed and kept
class class_2168(val name: String, val level: Int) {
    val received = mutableListOf<String>()

    fun method_9226(feedback: () -> class_2561, broadcastToOps: Boolean) {
        received += feedback().getString()
        println("[to $name] ${received.last()}")
    }
}

// Commands: starts a literal command
object class_2170 {
    fun method_9247(literal: String) = com.mojang.brigadier.LiteralArgumentBuilder<class_2168>(literal)
}

// Server player: messages sent to it are printed and kept
class class_3222(val name: String) {
    val received = mutableListOf<String>()

    fun method_43496(message: class_2561) {
        received += message.getString()
        println("[to $name] ${received.last()}")
    }
}

// Identifier "namespace:path"
class class_2960(private val id: String) {
    fun method_12832() = id.substringAfter(':')
}

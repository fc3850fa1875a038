// Stand-in for Brigadier's dispatcher and literal builder: literal commands only.
package com.mojang.brigadier

import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException

class LiteralArgumentBuilder<S>(val literal: String) {
    var requirement: (S) -> Boolean = { true }
    var command: ((CommandContext<S>) -> Int)? = null

    fun requires(requirement: (S) -> Boolean) = apply { this.requirement = requirement }
    fun executes(command: (CommandContext<S>) -> Int) = apply { this.command = command }
}

class CommandDispatcher<S> {
    private val literals = mutableMapOf<String, LiteralArgumentBuilder<S>>()

    fun register(command: LiteralArgumentBuilder<S>) {
        literals[command.literal] = command
    }

    // A command the source may not use is as unknown to it as one never registered.
    fun execute(input: String, source: S): Int {
        val node = literals[input.trim()]?.takeIf { it.requirement(source) }
        val command = node?.command ?: throw CommandSyntaxException("Unknown or incomplete command: $input")
        return command(CommandContext(source))
    }
}

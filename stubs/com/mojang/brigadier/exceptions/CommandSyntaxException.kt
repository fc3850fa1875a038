// Stand-in for Brigadier's refusal of an input line.
package com.mojang.brigadier.exceptions

class CommandSyntaxException(message: String) : Exception(message)

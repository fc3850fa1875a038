// Stand-in for the Pokémon mod's Pokémon, its species and riding behaviours.
package com.cobblemon.mod.common.pokemon

import net.minecraft.class_2960

class Species(val name: String)

class RidingBehaviourSettings(val key: class_2960)

class RidingProperties(val behaviours: Map<String, RidingBehaviourSettings>?)

class Pokemon(val species: Species, val riding: RidingProperties)

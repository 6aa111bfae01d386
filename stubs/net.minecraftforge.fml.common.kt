// Stand-in for Forge: marks the mod's main class.
package net.minecraftforge.fml.common

annotation class Mod(val value: String)

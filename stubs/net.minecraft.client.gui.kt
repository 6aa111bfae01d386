// Stand-in for the game (Minecraft 1.16.5): the type of the client's font renderer.
package net.minecraft.client.gui

/**
 * Empty; the game's renderer draws text.
 */
class FontRenderer

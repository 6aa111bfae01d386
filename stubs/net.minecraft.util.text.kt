// Stand-in for the game (Minecraft 1.16.5): chat text.
package net.minecraft.util.text

interface ITextComponent {
    fun getString(): String
}

class StringTextComponent(private val text: String) : ITextComponent {
    override fun getString() = text
}

// Stand-in for the game (Minecraft 1.16.5): a packet's bytes, over a netty buffer.
package net.minecraft.network

import io.netty.buffer.ByteBuf
import java.util.UUID
import net.minecraft.item.ItemStack

class PacketBuffer(private val buf: ByteBuf) {
    fun func_180714_a(value: String) = apply {
        val bytes = value.toByteArray()
        // Length goes as a four-byte int; the game writes a VarInt.
        buf.writeInt(bytes.size).writeBytes(bytes)
    }

    fun func_218666_n() = String(ByteArray(buf.readInt()).also { buf.readBytes(it) })

    fun writeInt(value: Int) = apply { buf.writeInt(value) }
    fun readInt() = buf.readInt()
    fun writeDouble(value: Double) = apply { buf.writeDouble(value) }
    fun readDouble() = buf.readDouble()
    fun writeBoolean(value: Boolean) = apply { buf.writeBoolean(value) }
    fun readBoolean() = buf.readBoolean()

    /** The count goes as one byte, as in the game, so a count over 127 does not survive. */
    @Suppress("UNUSED_PARAMETER")
    fun writeItemStack(stack: ItemStack, limitedTag: Boolean) = func_180714_a(stack.item).apply {
        buf.writeByte(stack.func_190916_E())
    }

    fun func_150791_c() = ItemStack(func_218666_n(), buf.readByte().toInt())

    fun func_179252_a(uuid: UUID) = apply { buf.writeLong(uuid.mostSignificantBits).writeLong(uuid.leastSignificantBits) }

    fun func_179253_g() = UUID(buf.readLong(), buf.readLong())
}

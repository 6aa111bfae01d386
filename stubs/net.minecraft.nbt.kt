// Stand-in for the game (Minecraft 1.16.5): compound tags and their SNBT text, written and parsed back.
package net.minecraft.nbt

class CompoundNBT {
    internal val tags = LinkedHashMap<String, Any>()

    fun func_74768_a(key: String, value: Int) = tags.set(key, value)
    fun func_74774_a(key: String, value: Byte) = tags.set(key, value)
    fun func_74778_a(key: String, value: String) = tags.set(key, value)
    fun func_74780_a(key: String, value: Double) = tags.set(key, value)
    fun func_218657_a(key: String, value: CompoundNBT) = tags.set(key, value)

    fun func_74762_e(key: String) = (tags[key] as? Number)?.toInt() ?: 0
    fun func_74779_i(key: String) = tags[key] as? String ?: ""
    fun func_74769_h(key: String) = (tags[key] as? Number)?.toDouble() ?: 0.0
    fun func_74775_l(key: String) = tags[key] as? CompoundNBT ?: CompoundNBT()
    fun func_74764_b(key: String) = key in tags

    override fun toString() = tags.entries.joinToString(",", "{", "}") { (key, value) ->
        (if (key.matches(BARE)) key else quote(key)) + ":" + when (value) {
            is String -> quote(value)
            is Byte -> "${value}b"
            is Double -> "${value}d"
            else -> value.toString()
        }
    }

    private fun quote(text: String) = "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

    internal companion object {
        val BARE = Regex("[A-Za-z0-9._+-]+")
    }
}

object JsonToNBT {
    fun func_180713_a(text: String): CompoundNBT {
        var pos = 0
        fun next(): Char {
            while (text[pos].isWhitespace()) pos++
            return text[pos]
        }
        fun expect(c: Char) = require(next() == c) { "Expected '$c' at $pos of SNBT" }.also { pos++ }
        fun quoted(): String {
            val quote = text[pos++]
            val out = StringBuilder()
            while (text[pos] != quote) {
                if (text[pos] == '\\') pos++
                out.append(text[pos++])
            }
            pos++
            return out.toString()
        }
        fun bare(): String {
            next()
            val word = CompoundNBT.BARE.matchAt(text, pos) ?: throw IllegalArgumentException("Bad SNBT at $pos")
            pos += word.value.length
            return word.value
        }
        fun compound(): CompoundNBT = CompoundNBT().apply {
            expect('{')
            while (next() != '}') {
                val key = if (next() == '"' || next() == '\'') quoted() else bare()
                expect(':')
                tags[key] = when (next()) {
                    '{' -> compound()
                    '"', '\'' -> quoted()
                    else -> bare().let {
                        // An unquoted value with no b or d suffix must be a number here, and a
                        // word or '[' list throws, while the game reads more suffixes and keeps a
                        // plain word as a string.
                        when (it.last()) {
                            'b', 'B' -> it.dropLast(1).toByte()
                            'd', 'D' -> it.dropLast(1).toDouble()
                            else -> it.toIntOrNull() ?: it.toDouble()
                        }
                    }
                }
                if (next() == ',') pos++
            }
            pos++
        }
        // Text after the closing brace is ignored here, while the game's parser rejects trailing
        // data.
        return compound()
    }
}

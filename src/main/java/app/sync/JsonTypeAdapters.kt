package app.sync

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Lenient Long for manifests written by other versions: numbers (fractions truncated), numeric
 * strings and booleans (1/0) are read; a blank or unreadable string reads as 0, null as null.
 */
object LongTypeAdapter : TypeAdapter<Long>() {
    override fun write(out: JsonWriter, value: Long?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): Long? = when (reader.peek()) {
        JsonToken.NULL -> { reader.nextNull(); null }
        JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1L else 0L
        JsonToken.STRING -> reader.nextString().trim().let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() ?: 0L }
        else -> reader.nextString().let { it.toLongOrNull() ?: it.toDouble().toLong() }
    }
}

/** The same leniency for Int. */
object IntTypeAdapter : TypeAdapter<Int>() {
    override fun write(out: JsonWriter, value: Int?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): Int? = LongTypeAdapter.read(reader)?.toInt()
}

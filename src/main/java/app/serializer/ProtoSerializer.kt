/*
 * Converts SyncResult messages to and from bytes for s1.j_2. a writes a message through a
 * size-bounded coded output using the schema for its class, b returns one cached default instance,
 * and c parses a file stream.
 */
package app.serializer

import androidx.glance.appwidget.protobuf.C_2
import androidx.glance.appwidget.protobuf.N_2
import androidx.glance.appwidget.protobuf.Q_2
import androidx.glance.appwidget.protobuf.x_2

import java.io.FileInputStream

import s1.o_2

object ProtoSerializer : s1.j_2 {

    private val defaultValue: SyncResult = SyncResult.getDefaultInstance()

    override fun a(o: Any?, output: o_2) {
        val message = o as SyncResult
        val serializedSize = message.a(null)
        // The output buffer never grows beyond 4096 bytes
        val bufferSize = if (serializedSize > 4096) 4096 else serializedSize
        val codedOutput = androidx.glance.appwidget.protobuf.j_2(output, bufferSize)
        val schema: Q_2 = N_2.c.a(message.javaClass)
        val writer = codedOutput.a
        schema.f(message, writer ?: C_2(codedOutput))
        if (codedOutput.d > 0) {
            codedOutput.j1()
        }
    }

    override fun b(): Any {
        return defaultValue
    }

    @Throws(s1.a_2::class)
    override fun c(stream: FileInputStream): Any {
        try {
            return SyncResult.parseFrom(stream)
        } catch (e: x_2) {
            throw s1.a_2("Cannot read proto.", e)
        }
    }
}

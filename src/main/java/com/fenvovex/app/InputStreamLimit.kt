package com.fenvovex.app

import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * Reads to the end of the stream, but stops once more than [limit] bytes have come, so a picked
 * file over the limit is refused without being read whole. Only then is the result over [limit].
 */
fun InputStream.readBytesUpTo(limit: Int): ByteArray {
    val out = ByteArrayOutputStream()
    val buf = ByteArray(64 * 1024)
    var n = 0
    while (out.size() <= limit && read(buf).also { n = it } >= 0) out.write(buf, 0, n)
    return out.toByteArray()
}

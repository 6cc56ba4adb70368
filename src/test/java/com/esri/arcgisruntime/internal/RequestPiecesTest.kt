package com.esri.arcgisruntime.internal

import com.esri.arcgisruntime.internal.io.handler.request.MultipartEntity
import com.esri.arcgisruntime.internal.io.handler.request.PartialResponse
import com.esri.arcgisruntime.internal.io.handler.request.ResponseData
import org.apache.hc.core5.http.message.BasicHeader
import org.apache.hc.core5.http.message.BasicNameValuePair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream

class RequestPiecesTest {

    @Test
    fun partialResponseReadsContentRange() {
        val first = PartialResponse(ResponseData(arrayOf(BasicHeader("content-range", "bytes 0-99/1000"), BasicHeader("Content-Length", "100")), ByteArray(100), 206))
        assertEquals(100L, first.nextStartByte)
        assertEquals(1000L, first.totalBytes)
        assertTrue(first.hasMoreBytes())
        val last = PartialResponse(ResponseData(arrayOf(BasicHeader("Content-Range", "bytes 900-999/1000"), BasicHeader("Content-Length", "100")), ByteArray(100), 206))
        assertFalse(last.hasMoreBytes())
    }

    @Test
    fun multipartEntityWritesParametersAndFiles() {
        val entity = MultipartEntity(listOf(BasicNameValuePair("f", "json")))
        entity.addFilePart("file", "text/plain", "a.txt", "hola".toByteArray())
        val body = ByteArrayOutputStream().also { entity.writeTo(it) }.toString("UTF-8")
        assertTrue(entity.contentType.startsWith("multipart/form-data; boundary="))
        assertTrue(body, body.contains("name=\"f\"\r\n\r\njson\r\n"))
        assertTrue(body, body.contains("filename=\"a.txt\""))
        assertTrue(body, body.contains("hola\r\n"))
        assertTrue(body, body.endsWith("--boundary_AaB03x--\r\n"))
    }
}

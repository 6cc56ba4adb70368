/*
 * Tests HTTP request pieces: how PartialResponse reads Content-Range, and the body MultipartEntity
 * writes. It also runs ResponseHandler, RangeRequest and RevokeTokenRequest against a local
 * HttpServer on a port the system picks. The server answers by path, sets a JSON content type on
 * every reply and records each revoke form it receives.
 */
package com.esri.arcgisruntime.internal

import com.esri.arcgisruntime.internal.io.handler.HttpRequest
import com.esri.arcgisruntime.internal.io.handler.request.MultipartEntity
import com.esri.arcgisruntime.internal.io.handler.request.PartialResponse
import com.esri.arcgisruntime.internal.io.handler.request.ResponseData
import com.esri.arcgisruntime.internal.io.handler.request.ResponseHandler
import com.esri.arcgisruntime.internal.io.handler.request.RangeRequest
import com.esri.arcgisruntime.internal.io.handler.request.RevokeTokenRequest
import com.esri.arcgisruntime.io.HttpResponseException
import com.esri.arcgisruntime.io.RemoteResource
import com.esri.arcgisruntime.security.Credential
import com.sun.net.httpserver.HttpServer
import org.apache.hc.core5.http.message.BasicClassicHttpRequest
import java.net.InetSocketAddress
import org.apache.hc.core5.http.message.BasicHeader
import org.apache.hc.core5.http.message.BasicNameValuePair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream

class RequestPiecesTest {

    @Test
    fun partialResponseReadsContentRange() {
        // For bytes 0-99/1000 the next start is 99 + 1 = 100 and the total is 1000, so more bytes
        // remain. The header name is lower case here and capitalized below, so the lookup must
        // ignore case.
        val first = PartialResponse(ResponseData(arrayOf(BasicHeader("content-range", "bytes 0-99/1000"), BasicHeader("Content-Length", "100")), ByteArray(100), 206))
        assertEquals(100L, first.nextStartByte)
        assertEquals(1000L, first.totalBytes)
        assertTrue(first.hasMoreBytes())
        val last = PartialResponse(ResponseData(arrayOf(BasicHeader("Content-Range", "bytes 900-999/1000"), BasicHeader("Content-Length", "100")), ByteArray(100), 206))
        // For bytes 900-999/1000 the next start, 1000, equals the total, so nothing is left.
        assertFalse(last.hasMoreBytes())
    }

    @Test
    fun multipartEntityWritesParametersAndFiles() {
        val entity = MultipartEntity(listOf(BasicNameValuePair("f", "json")))
        entity.addFilePart("file", "text/plain", "a.txt", "hola".toByteArray())
        val body = ByteArrayOutputStream().also { entity.writeTo(it) }.toString("UTF-8")
        assertTrue(entity.contentType.startsWith("multipart/form-data; boundary="))
        // Each part has its headers, a blank line, the value and a CRLF before the next boundary.
        // The body must close with the fixed boundary followed by two dashes.
        assertTrue(body, body.contains("name=\"f\"\r\n\r\njson\r\n"))
        assertTrue(body, body.contains("filename=\"a.txt\""))
        assertTrue(body, body.contains("hola\r\n"))
        assertTrue(body, body.endsWith("--boundary_AaB03x--\r\n"))
    }

    @Test
    fun requestsRunThroughResponseHandlerAgainstAServer() {
        val revoked = ArrayList<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The /tile reply echoes the request's Range into Content-Range, so bytes=0-10485759 would
        // become bytes 0-3/10. /token answers 200 with an error object, and any unknown path gets
        // 404.
        server.createContext("/") { exchange ->
            val (status, body) = when (exchange.requestURI.path) {
                "/ok" -> 200 to "{\"name\":\"Mapas\"}"
                "/tasa" -> 200 to "{\"name\":\"Tasa 5 €\"}"
                "/tile" -> 206.also { exchange.responseHeaders.add("Content-Range", exchange.requestHeaders.getFirst("Range").replace("=", " ").replace("-10485759", "-3") + "/10") } to "0123"
                "/portal/sharing/rest/oauth2/revokeToken" -> 200 to "{\"success\":true,\"form\":\"${String(exchange.requestBody.readBytes())}\"}".also { revoked.add(it) }
                "/token" -> 200 to "{\"error\":{\"code\":498,\"message\":\"Invalid token.\"}}"
                else -> 404 to "nada"
            }
            // /tasa names no charset: JSON's own, UTF-8, applies.
            exchange.responseHeaders.add("Content-Type", if (exchange.requestURI.path == "/tasa") "application/json" else "application/json; charset=utf-8")
            val bytes = body.toByteArray()
            // The length is that of the UTF-8 bytes, not of the string, because the € sign in
            // /tasa takes several bytes.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            fun get(path: String) = HttpRequest(BasicClassicHttpRequest("GET", java.net.URI(base + path)))
            assertEquals("{\"name\":\"Mapas\"}", ResponseHandler().getString(get("/ok")))
            assertEquals("{\"name\":\"Tasa 5 €\"}", ResponseHandler().getString(get("/tasa")))
            // The reply status is 200, so the expected 498 must come from the error object in the
            // body.
            assertEquals(498, assertThrows(HttpResponseException::class.java) { ResponseHandler().getString(get("/token")) }.statusCode)
            val missing = assertThrows(HttpResponseException::class.java) { ResponseHandler().getResponse(get("/missing")) }
            assertEquals(404, missing.statusCode)

            val resource = object : RemoteResource {
                override fun getUri() = "$base/portal/sharing/rest"
                override fun getCredential(): Credential? = null
            }
            // The reply covers bytes 0-3 of 10, so the next start is 4.
            val range = RangeRequest(null, resource, "$base/tile", emptyMap(), false, 0).execute()
            assertEquals(4L, range.nextStartByte)
            assertEquals(10L, range.totalBytes)
            // The revoke endpoint lies under the resource's REST root. The form recorded by the
            // server must carry the refresh token type hint.
            assertTrue(RevokeTokenRequest(resource, "app", "r3fr3sh", RevokeTokenRequest.TokenType.REFRESH_TOKEN, null).execute())
            assertTrue(revoked.single(), revoked.single().contains("token_type_hint=refresh_token"))
            // The test expects this fixed message for a 404 rather than the server's body text.
            assertEquals("Page not found.", missing.message)
        } finally {
            server.stop(0)
        }
    }
}

/*
 * Tests ApiClient on its own against StandInServer, with no screen involved. They cover how error
 * answers become ApiException messages, how a rejected token reads, that a missing required key
 * raises JSONException, and that answers without ok or a payment link are refused.
 */
package com.fenvovex.app

import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules of ApiClient that every screen rests on, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private lateinit var api: ApiClient

    @Before
    fun setUp() {
        Screens.startServer()
        // Built as the activities build it, from the base URL resource with any trailing slash
        // removed.
        api = ApiClient(RuntimeEnvironment.getApplication().getString(R.string.api_base_url).trimEnd('/'))
    }

    @Test
    fun errorAnswerGivesTheServersMessageOrTheSpanishFallback() {
        // An error status with a JSON message yields that message; a body that is not JSON yields
        // the endpoint's own Spanish fallback text.
        StandInServer.override("GET", "/api/mobile/mercado", 403, """{"message":"El mercado está cerrado"}""")
        assertEquals("El mercado está cerrado",
            assertThrows(ApiException::class.java) { api.mercado("stub-token", "es1") }.message)
        StandInServer.override("GET", "/api/mobile/mercado", 502, "<html>Bad gateway</html>")
        assertEquals("No se pudo cargar el mercado",
            assertThrows(ApiException::class.java) { api.mercado("stub-token", "es1") }.message)
    }

    @Test
    fun wrongTokenIsRefusedWithTheMessageTheScreensLookFor() {
        val e = assertThrows(ApiException::class.java) { api.overview("caducado", "es1") }
        // Screens look for "Token" in this message to end the session, so its wording matters.
        assertEquals("Token inválido o caducado", e.message)
    }

    @Test
    fun requiredKeyMissingFails() {
        // A server entry holding only a name must fail to parse.
        StandInServer.override("GET", "/api/mobile/servers", 200, """{"servers":[{"name":"Sin slug"}]}""")
        assertThrows(JSONException::class.java) { api.servers() }
    }

    @Test
    fun envelopeRulesRefuseAnAnswerWithoutOkOrCheckoutUrl() {
        // A 200 answer with ok false still throws with the server's message, and an empty object
        // from the subscribe call throws the no-payment-link message.
        StandInServer.override("POST", "/api/mobile/misiones/cancelar", 200, """{"ok":false,"message":"Ya ha llegado"}""")
        assertEquals("Ya ha llegado",
            assertThrows(ApiException::class.java) { api.misionesCancelar("stub-token", "es1", 5) }.message)
        StandInServer.override("POST", "/api/mobile/padrino/stripe/subscribe", 200, "{}")
        assertEquals("No se recibió enlace de pago.",
            assertThrows(ApiException::class.java) { api.padrinoStripeSubscribe("stub-token", "es1") }.message)
    }
}

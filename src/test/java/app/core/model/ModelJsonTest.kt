/*
 * Checks that Gson maps the server's keys onto Display, and that wifiDetails, a JSON string nested
 * in the JSON, parses in a second step into WifiDetails.
 */
package app.core.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class ModelJsonTest {
    @Test fun serializedNamesMapTheServerKeys() {
        val display = Gson().fromJson(
            """{"displayId":"D12345","socket_id":"s1","wifiDetails":"{\"ssid\":\"shop\",\"security_type\":{\"label\":\"WPA\",\"value\":\"3\"}}"}""",
            Display::class.java
        )
        assertEquals("s1", display.socketId)
        val wifi = Gson().fromJson(display.wifiDetails, WifiDetails::class.java)
        assertEquals("3", wifi.securityType.value)
    }
}

/*
 * Describes a device's state: connection target, brand, name, IP and MAC are required strings,
 * while app version, storage, check time and Wi-Fi strength default to null.
 */
package app.core.model.request

data class HealthCheck(
    val appVersion: String?= null,
    val availableStorage: String?= null,
    val checkedAt: String?= null,
    val connectedTo: String,
    val deviceBrand: String,
    val deviceName: String,
    val ipAddress: String,
    val macAddress: String,
    val wifiStrength: Int?= null
)

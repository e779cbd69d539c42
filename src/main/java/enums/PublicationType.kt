package enums

/** The kinds of publication a display plays, by the `type` the server gives each publication. */
enum class PublicationType(val value: String) {
    PUBLICATION("publication"),
    ADS("ads"),
    LIVE_ADS("live_ads")
}

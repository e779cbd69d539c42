package listeners

/**
 * Told when an ad has played through: adsId 1 the full-screen ad, 2 the live ad. ContentLoader
 * overrides onAdsStateChanged; the publication screen overrides onPublicationUpdate (1 reloads
 * the ads, 2 the live ads), which onAdsStateChanged reaches by default.
 */
interface AdsListener {
    fun onAdsStateChanged(adsId: Int) = onPublicationUpdate(adsId)
    fun onPublicationUpdate(mode: Int) {}
}

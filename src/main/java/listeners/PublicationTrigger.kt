package listeners

/** The host screen's details panel, which the players open when there is nothing to play. */
interface PublicationTrigger {
    fun showDetails()
    fun hideDetails()
}

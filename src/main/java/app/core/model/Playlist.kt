/*
 * A titled playlist holding its ordered content entries and a transition time.
 */
package app.core.model

import java.util.ArrayList

data class Playlist(
    val deletedAt: String,
    val id: String,
    val playlistContents: ArrayList<PlaylistContents>,
    val title: String,
    val transitionTime: Int
)

/*
 * Maps a stored Realm playlist into the domain PlayList, turning each stored media id into a Clip
 * or Audio entry.
 */
package com.jalmero.televzr_player.data.playList.repository

import com.jalmero.televzr_player.data.playList.models.local.RealmPlayList
import com.jalmero.televzr_player.domain.entity.PlayList
import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.entity.video.ClipType

// Media entries carry only the stored ids; other fields are placeholders
internal fun RealmPlayList.toPlayList(): PlayList {

    val playList = PlayList(id, name, creationDate)

    // Order is kept, so stored video ids [5, 9] become two Clips with ids 5 and 9, each typed
    // FROM_CAMERA and dated with the playlist's creation date.
    playList.video.addAll(
        video.map { vId ->
            Clip(vId, "", "",0,
            playList.creationDate, ClipType.FROM_CAMERA, "")
        }
    )

    playList.audio.addAll(
        audio.map { aId ->
            Audio(aId,
               "", "", 0,
                playList.creationDate,
                0, 0)
        }
    )
    return playList
}

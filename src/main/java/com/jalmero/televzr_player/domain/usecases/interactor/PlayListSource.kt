/*
 * Combines one playlist stream with four media-library streams into a single observable PlayList
 * whose audio and video lists hold the library's own objects in the playlist's order. The playlist
 * observer rebuilds both lists at once. Each library observer rebuilds only its own part: audio
 * through updateAudio, and clips, movies or TV shows through updateVideo filtered by type. All of
 * them edit the one PlayList held as this mediator's value and post it again, creating an empty
 * PlayList first when that value is still null.
 */
package com.jalmero.televzr_player.domain.usecases.interactor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.jalmero.televzr_player.domain.entity.Media
import com.jalmero.televzr_player.domain.entity.PlayList
import com.jalmero.televzr_player.domain.entity.audio.Audio
import com.jalmero.televzr_player.domain.entity.video.Clip
import com.jalmero.televzr_player.domain.entity.video.Movie
import com.jalmero.televzr_player.domain.entity.video.TVShow
import com.jalmero.televzr_player.domain.usecases.replace

class PlayListSource(
    private val playListSource : LiveData<PlayList?>,
    private val audioSource : LiveData<List<Audio>>,
    private val clipSource : LiveData<List<Clip>>,
    private val movieSource : LiveData<List<Movie>>,
    private val tvShowSource : LiveData<List<TVShow>>,
    private val id : Long,
    private var name : String
) : MediatorLiveData<PlayList>() {

    init {
        // postValue only lands later on the main thread, so value can still be null when the first
        // observer runs; the update helpers below cover that case.
        postValue(PlayList(id, name, -1))
        addSource(playListSource, object : Observer<PlayList?>{
            override fun onChanged(newPlayList: PlayList?) {
                // A missing playlist empties both lists but keeps the current name.
                if (newPlayList == null) {
                    updateAudioAndVideo(arrayListOf(), arrayListOf())
                    return
                }

                // A name given to the constructor wins; an empty one takes the playlist's name. A
                // PlayList's name is fixed, so the value is made again with it.
                if (name.isEmpty() && newPlayList.name.isNotEmpty()) {
                    name = newPlayList.name
                    value = PlayList(id, name, -1)
                }

                // With no audio, clip or movie list loaded yet, nothing is rebuilt here; the
                // per-source observers fill the lists in once their data arrives.
                if (audioSource.value == null && clipSource.value == null && movieSource.value == null)
                    return

                val audioList = arrayListOf<Media>()
                val videoList = arrayListOf<Media>()

                if (audioSource.value != null){
                    val audios = audioSource.value!!
                    // Walks ids in playlist order and keeps the first library item per id,
                    // dropping ids the library lacks: playlist ids [3, 1, 9] against a library
                    // holding 1 and 3 give [audio 3, audio 1].
                    for (id in newPlayList.audio.map { it.id }) {
                        if (audios.any { it.id == id }){
                            val audio = audios.first { it.id == id }
                            audioList.add(audio)
                        }
                    }
                }
                if (clipSource.value != null || movieSource.value != null || tvShowSource.value != null) {
                    val clipList = clipSource.value.orEmpty()
                    val movieList = movieSource.value.orEmpty()
                    // Each id is looked up in clips, movies and TV shows in turn, and every list
                    // that holds it adds its item, so an id present as both a clip and a movie
                    // adds two entries.
                    for (id in newPlayList.video.map { it.id }) {
                        if (clipList.any { it.id == id })
                            videoList.add(clipList.first { it.id == id })
                        if (movieList.any { it.id == id })
                            videoList.add(movieList.first { it.id == id })
                        tvShowSource.value?.firstOrNull { it.id == id }?.let { videoList.add(it) }
                    }
                }
                updateAudioAndVideo(audioList, videoList)
            }
        })

        addSource(audioSource, object : Observer<List<Audio>?>{
            override fun onChanged(newAudioList: List<Audio>?) {
                // Library updates that arrive before the playlist are dropped; the playlist
                // observer rebuilds from the stored library values once it fires.
                if (playListSource.value == null)
                    return
                val playList = playListSource.value!!
                val audioList = arrayListOf<Media>()
                for (id in playList.audio.map { it.id }) {
                    if (newAudioList!!.any { it.id == id }){
                        val audio = newAudioList.first { it.id == id }
                        audioList.add(audio)
                    }
                }

                updateAudio(audioList)
            }
        })

        addSource(clipSource, object : Observer<List<Clip>?>{
            override fun onChanged(newClips: List<Clip>?) {
                if (playListSource.value == null)
                    return

                val videoList = arrayListOf<Media>()
                val playList = playListSource.value!!
                for (media in playList.video) {
                    if (newClips!!.any { it.id == media.id }){
                        val clip = newClips.first { it.id == media.id }
                        videoList.add(clip)
                    }
                }
                // Only clips are swapped, so movies and TV shows already in the list stay as they
                // are.
                updateVideo(videoList){ it is Clip }
            }
        })

        addSource (movieSource, object : Observer<List<Movie>?>{
            override fun onChanged(newMovies: List<Movie>?) {
                if (playListSource.value == null)
                    return

                val videoList = arrayListOf<Media>()
                val playList = playListSource.value!!
                for (media in playList.video) {
                    if (newMovies!!.any { it.id == media.id }){
                        val movie = newMovies.first { it.id == media.id }
                        videoList.add(movie)
                    }
                }
                updateVideo(videoList){ it is Movie }
            }
        })

        addSource(tvShowSource, object : Observer<List<TVShow>?> {
            override fun onChanged(newTVShows: List<TVShow>?) {
                if (playListSource.value == null)
                    return

                val videoList = arrayListOf<Media>()
                val playList = playListSource.value!!
                for (media in playList.video) {
                    if (newTVShows!!.any { it.id == media.id }){
                        val tvShow = newTVShows.first { it.id == media.id }
                        videoList.add(tvShow)
                    }
                }
                updateVideo(videoList){ it is TVShow }
            }

        })
    }

    // Drops the videos matched by predicate and appends the new ones in their place
    private fun updateVideo(newList : List<Media>, predicate : (Media) -> Boolean) {
        val playList = getPlayList()
        // The new items go to the end, so the order of types shifts: video [clip A, movie B] after
        // a clip update with A' becomes [movie B, clip A'].
        playList.video.removeAll(predicate)
        playList.video.addAll(newList)
        // The same mutated object is posted again rather than a new PlayList.
        postValue(playList)
    }

    /**
     * Reading a null value throws, so the catch sets a fresh PlayList with the stored id and name;
     * setValue, unlike postValue, updates value at once, which the read after it needs, and it
     * must run on the main thread where these observers are called.
     */
    private fun getPlayList(): PlayList {
        var res: PlayList
        try {
            res = value!!
        } catch (e : Exception) {
            setValue(PlayList(id, name,  -1))
            res = value!!
        }
        return res
    }

    /**
     * Hands result to replace on the current audio list and posts it, falling back to a fresh
     * PlayList in the same way as getPlayList.
     */
    private fun updateAudio(result: ArrayList<Media>) {
        var playList: PlayList
        try {
            playList = value!!
            playList.audio.replace(result)
            postValue(playList)
        } catch (e: Exception) {
            setValue(PlayList(id, name,  -1))
            playList = value!!
            playList.audio.replace(result)
            postValue(playList)
        }
    }

    /**
     * Used by the playlist observer so both lists change in one post, and subscribers never see
     * new audio paired with old video from this path.
     */
    private fun updateAudioAndVideo(audio: ArrayList<Media>, video: ArrayList<Media>) {
        var playList: PlayList
        try {
            playList = value!!
            playList.audio.replace(audio)
            playList.video.replace(video)
            postValue(playList)
        } catch (e: Exception) {
            setValue(PlayList(id, name,  -1))
            playList = value!!
            playList.audio.replace(audio)
            playList.video.replace(video)
            postValue(playList)
        }
    }


}

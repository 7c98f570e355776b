/*
 * Stores and reads artist records in a Realm database for the audio data layer. Writes run inside
 * Realm transactions. Updates copy a managed object out with copyFromRealm, change that detached
 * copy, and write it back with copyToRealmOrUpdate, which replaces the stored object with the same
 * primary key. artists returns a live query, while artistsNow and getArtistById return detached
 * copies.
 */
package com.jalmero.televzr_player.data.audio.storage.local

import com.jalmero.televzr_player.realm.BaseStorage
import com.jalmero.televzr_player.data.audio.models.local.RealmArtist
import com.jalmero.televzr_player.data.audio.models.local.RealmArtistPhoto
import com.jalmero.televzr_player.data.audio.repository.storage.ArtistStorage as AbsArtistStorage
import com.jalmero.televzr_player.realm.RealmLiveData
import com.jalmero.televzr_player.realm.asLiveData

class ArtistStorage : BaseStorage(), AbsArtistStorage.Local {

    /**
     * The "<unknown>" artist is written only while no artist has id -1. Any other artist is
     * written only when neither its name nor its id is already stored, so a repeated name with a
     * new id is not inserted.
     */
    override fun saveArtist(artist: RealmArtist) {
        if (artist.name == "<unknown>") {
            if (!hasExistArtistById(-1)) {
                getRealm().executeTransaction { realm ->
                    realm.copyToRealmOrUpdate(artist)
                }
            }
        } else if (!hasExistArtistByName(artist.name) && !hasExistArtistById(artist.id)) {
            getRealm().executeTransaction { realm ->
                realm.copyToRealmOrUpdate(artist)
            }
        }
    }

    override fun hasExistArtistByName(name: String): Boolean {
        // use closes this Realm after the query. The result is true when any artist has exactly
        // this name.
        getRealm().use { realm ->
            val artist = realm.where(RealmArtist::class.java).equalTo("name", name).findFirst()
            return artist != null
        }
    }

    private fun hasExistArtistById(id: Long): Boolean {
        getRealm().use { realm ->
            val artist = realm.where(RealmArtist::class.java).equalTo("id", id).findFirst()
            return artist != null
        }
    }

    override fun updateArtistPhoto(id: Long, photo: String) {
        // Does nothing when no artist has this id.
        getRealm().use { realm ->
            realm.where(RealmArtist::class.java).equalTo("id", id).findFirst()?.let {
                realm.executeTransaction { r ->
                    val artist = r.copyFromRealm(it).apply { this.photo = photo }
                    r.copyToRealmOrUpdate(artist)
                }
            }
        }
    }

    override fun updateArtistPhotoId(oldId: Long, id: Long) {
        var artistPhotoIdResult = RealmArtistPhoto()
        getRealm().use { realm ->
            realm.where(RealmArtistPhoto::class.java).equalTo("artistId", oldId).findFirst()?.let {
                realm.executeTransaction { r ->
                    artistPhotoIdResult = r.copyFromRealm(it)
                }
                artistPhotoIdResult.artistId = id
                realm.executeTransaction { _ -> it.deleteFromRealm() }
                realm.executeTransaction { r ->
                    r.copyToRealmOrUpdate(artistPhotoIdResult)
                }
            }
        }
    }

    /**
     * Each access runs a new query, and the returned data follows later changes.
     */
    override val artists: RealmLiveData<RealmArtist> get() =
        getRealm().where(RealmArtist::class.java)
                .findAll()
                .asLiveData()

    /**
     * The copies stay usable after the Realm changes and do not track later edits.
     */
    override val artistsNow: MutableList<RealmArtist> get() {
        val artist = mutableListOf<RealmArtist>()
        getRealm().executeTransaction { realm ->
            realm.where(RealmArtist::class.java)
                    .findAll()?.let {
                artist.addAll(realm.copyFromRealm(it))
            }
        }
        return artist
    }

    /**
     * When no artist matches, returns a new empty RealmArtist rather than null.
     */
    override fun getArtistById(id: Long): RealmArtist {
        var artistResult = RealmArtist()
        getRealm().use { realm ->
            val artist = realm.where(RealmArtist::class.java).equalTo("id", id).findFirst()
            artist?.let {
                realm.executeTransaction { r ->
                    artistResult = r.copyFromRealm(artist)
                }
            }
        }

        return artistResult
    }

    override fun updateArtists(newArtists: List<RealmArtist>) {
        // Deletes every stored artist before inserting, so an empty list leaves no artists.
        getRealm().executeTransaction {
            getRealm().delete(RealmArtist::class.java)
            newArtists.forEach {
                getRealm().copyToRealmOrUpdate(it)
            }
        }
    }

    override fun updateArtistName(id: Long, name: String) {
        // Does nothing when the id is missing.
        getRealm().executeTransaction { realm ->
            realm.where(RealmArtist::class.java).equalTo("id", id).findFirst()?.let {
                val artist = realm.copyFromRealm(it)
                artist.name = name
                realm.copyToRealmOrUpdate(artist)
            }
        }
    }

}

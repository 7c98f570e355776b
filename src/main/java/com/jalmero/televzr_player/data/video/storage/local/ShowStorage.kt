/*
 * Stores TV shows and their episodes in Realm as the local side of the repository's show storage.
 * Reads either return a live query wrapped by asLiveData or return detached copies that stay
 * usable after the realm closes. Single-field updates copy the stored show out, edit the copy and
 * write it back with copyToRealmOrUpdate. saveTVShows first folds duplicate ids in the input with
 * mergeList, then deletes stored shows missing from the input, merges episodes into the ones still
 * present and inserts the new ones.
 */
package com.jalmero.televzr_player.data.video.storage.local

import com.jalmero.televzr_player.realm.BaseStorage
import com.jalmero.televzr_player.data.video.models.local.RealmTVShow
import com.jalmero.televzr_player.data.video.models.local.RealmTVShowEpisode
import com.jalmero.televzr_player.realm.asLiveData
import com.jalmero.televzr_player.realm.RealmLiveData

class ShowStorage : BaseStorage(), com.jalmero.televzr_player.data.video.repository.storage.ShowStorage.Local {

    override fun updateShowName(id: Long, name: String) {
        getRealm().executeTransaction { realm ->
            realm.where(RealmTVShow::class.java)
                .equalTo("id", id)
                .findFirst()?.run {
                    // The managed match is detached, edited and upserted; when no show has this
                    // id, nothing is written.
                    val item = realm.copyFromRealm(this)
                    item.title = name
                    realm.copyToRealmOrUpdate(item)
                }
        }
    }

    override fun updateShowPhoto(id: Long, photo: String) {
        getRealm().executeTransaction { realm ->
            realm.where(RealmTVShow::class.java)
                .equalTo("id", id)
                .findFirst()?.run {
                    val item = realm.copyFromRealm(this)
                    item.poster = photo
                    realm.copyToRealmOrUpdate(item)
                }
        }
    }

    override fun getShows(): RealmLiveData<RealmTVShow> =
        getRealm().where(RealmTVShow::class.java)
            .findAll()
            .asLiveData()

    override fun getShowById(id: Long): RealmTVShow {
        // A missing id returns a fresh empty RealmTVShow instead of null.
        var result = RealmTVShow()
        // use closes the realm after the query, which is why the match is copied out first.
        getRealm().use {
            it.where(RealmTVShow::class.java).equalTo("id", id).findFirst()?.run {
                it.executeTransaction { result = it.copyFromRealm(this) }
            }
        }
        return result
    }

    override fun getShowByPath(path: String): RealmTVShow {
        // Same lookup as getShowById, but matched on the path field.
        var result = RealmTVShow()
        getRealm().use {
            it.where(RealmTVShow::class.java).equalTo("path", path).findFirst()?.run {
                it.executeTransaction { result = it.copyFromRealm(this) }
            }
        }
        return result
    }

    override fun saveTVShows(items: List<RealmTVShow>) {
        // The write runs asynchronously, so this method returns before the shows are stored.
        getRealm().executeTransactionAsync { realm ->
            val result = mutableListOf<RealmTVShow>()
            val showsSaved = realm.where(RealmTVShow::class.java).findAll()
            // Input ids [1, 2, 1] become [1, 2], with show 1 also holding the second entry's new
            // episodes.
            val newList = mergeList(items)


            // Kept shows are the managed objects, so their episodes are replaced in place.
            showsSaved.forEach {
                val newItem = newList.firstOrNull { newShow -> it.id == newShow.id }
                if (newItem != null) {
                    it.mergeShow(newItem.episodes)
                    result.add(it)
                } else it.deleteFromRealm()
            }

            // Only shows not already kept are added, so each id is written once.
            newList.forEach {
                if (result.find { keptShow -> it.id == keptShow.id } == null)
                    result.add(it)
            }
            result.forEach {
                realm.copyToRealmOrUpdate(it)
            }
        }
    }

    private fun mergeList(items: List<RealmTVShow>): List<RealmTVShow>{
        val result = mutableListOf<RealmTVShow>()
        items.forEach {
            // The first show for an id is kept and later duplicates add only unseen episode ids to
            // it, mutating that input object.
            val show = result.firstOrNull { mergedShow -> it.id == mergedShow.id }
            if (show != null){
                it.episodes.forEach {
                        newEpisode ->
                    if (show.episodes.none { episode ->
                            newEpisode.id == episode.id
                        })
                        show.episodes.add(newEpisode)
                }
            }else result.add(it)
        }
        return result
    }

    // Keeps saved episodes that are still present, then appends the new ones
    private fun RealmTVShow.mergeShow(newEpisodes: List<RealmTVShowEpisode>){
        // Saved [a, b] and new [b, c] give [b, c]: saved b is kept, a is dropped and c is
        // appended.
        val mergeList = mutableListOf<RealmTVShowEpisode>()
        episodes.forEach {
            savedEpisode ->
            if (newEpisodes.any { newItem -> savedEpisode.id == newItem.id })
                mergeList.add(savedEpisode)
        }
        newEpisodes.forEach {
            if (mergeList.none { finalItem -> finalItem.id == it.id })
                mergeList.add(it)
        }
        episodes.run {
            clear()
            addAll(mergeList)
        }
    }

    override fun removeTVShowById(id: Long) {
        // An unknown id deletes nothing.
        getRealm().executeTransactionAsync { realm ->
            realm.where(RealmTVShow::class.java)
                .equalTo("id", id)
                .findFirst()?.deleteFromRealm()
        }
    }
}

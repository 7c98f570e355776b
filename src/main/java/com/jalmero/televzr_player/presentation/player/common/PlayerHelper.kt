/*
 * Keeps player state in one process-wide singleton and sends player commands as broadcast Intents.
 * The fields are plain mutable vars and RxJava subjects that any code in the process can read or
 * change, and nothing here keeps them consistent with one another. Each command method builds an
 * Intent from an Actions string, adds at most one extra keyed by Extras, and hands it to
 * Context.sendBroadcast.
 */
package com.jalmero.televzr_player.presentation.player.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.jalmero.playerview.common.OnOffState
import com.jalmero.playerview.common.PlayedState
import com.jalmero.playerview.common.RepeatState
import com.jalmero.televzr_player.presentation.player.common.enums.PlayerState

import io.reactivex.subjects.PublishSubject

import java.io.FileNotFoundException

object PlayerHelper {

    val playListIds = ArrayList<Long>()

    var currentPosition: Long = 0

    var duration: Long = 0

    var shouldPlayOnItemUpdate: Boolean = true

    var backgroundMode = false

    /**
     * PublishSubjects deliver only values emitted after a subscriber subscribes and replay
     * nothing, so a late subscriber misses earlier pause requests or actions.
     */
    val needPause = PublishSubject.create<Boolean>()

    val executeAction = PublishSubject.create<Actions>()

    var firstLaunch = true

    var playerSpeed = 1.0f

    var playedState = PlayedState.PAUSED

    var shuffleState = OnOffState.OFF

    var repeatState = RepeatState.OFF

    var playerState = PlayerState.COLLAPSED

    var playerOrientation = ScreenOrientation.PORTRAIT

    var canGoPortrait = true

    var canGoLandscape = true

    var orientation = false

    /**
     * Starts at -1, before any item id has been stored.
     */
    var lastItemId: Long = -1

    // Returns null when the uri can't be opened or decoded
    fun decodeUriToBitmap(mContext: Context, sendUri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // If openInputStream returns null, the !! throws a NullPointerException, which the
            // general catch below also turns into a null result.
            bitmap = BitmapFactory.decodeStream(mContext.contentResolver.openInputStream(sendUri)!!)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    fun play(activity: Context) {
        activity.sendBroadcast(Intent(Actions.PLAY.getAction()))
    }

    fun pause(activity: Context) {
        activity.sendBroadcast(Intent(Actions.PAUSE.getAction()))
    }

    fun seekToItem(activity: Context, item: Int) {
        val intent = Intent(Actions.SEEK_TO_ITEM.getAction())
        intent.putExtra(Extras.ITEM.getTitle(), item)
        activity.sendBroadcast(intent)
    }

    fun seekToPosition(activity: Context, position: Long) {
        val intent = Intent(Actions.SEEK_TO_POSITION.getAction())
        intent.putExtra(Extras.POSITION.getTitle(), position)
        activity.sendBroadcast(intent)
    }

    /**
     * Both background methods send the same action and differ only in the boolean extra, so a
     * receiver must read that extra to tell on from off.
     */
    fun turnOnBackground(activity: Context) {
        val intent = Intent(Actions.BACKGROUND.getAction())
        intent.putExtra(Extras.BACKGROUND.getTitle(), true)
        activity.sendBroadcast(intent)
    }

    fun turnOffBackground(activity: Context) {
        val intent = Intent(Actions.BACKGROUND.getAction())
        intent.putExtra(Extras.BACKGROUND.getTitle(), false)
        activity.sendBroadcast(intent)
    }

    fun triggerUnbind(activity: Context) {
        activity.sendBroadcast(Intent(Actions.UNBIND.getAction()))
    }

}

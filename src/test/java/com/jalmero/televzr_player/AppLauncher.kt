package com.jalmero.televzr_player

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.providers.media.MediaProvider
import com.jalmero.metadata.MetadataServer
import com.jalmero.televzr_player.presentation.main.MainActivity
import com.jalmero.televzr_player.presentation.player.base.NowPlayingFragment
import com.jalmero.televzr_player.presentation.player.common.PlayerHelper
import com.jalmero.televzr_player.presentation.player.common.PlayerService
import com.jalmero.televzr_player.presentation.player.common.PlaylistHelper
import com.jalmero.televzr_player.presentation.player.common.ScreenOrientation
import com.jalmero.televzr_player.presentation.player.common.enums.PlayerState
import com.jalmero.playerview.common.OnOffState
import com.jalmero.playerview.common.PlayedState
import com.jalmero.playerview.common.RepeatState
import com.jalmero.televzr_player.retrofit.NetworkModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ContentProviderController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.file.Files

/**
 * The start: the app launched as a user launches it, on a device whose media store holds one folder. [start] is what
 * the screens' tests call; [run] is what `tools/run-app.sh` runs (system properties `media.folder`, `screenshot`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
class AppLauncher {

    @Test
    fun run() {
        val activity = start(System.getProperty("media.folder")?.takeIf { it.isNotEmpty() }?.let { File(it) })
        println(tree(activity.window.decorView))
        System.getProperty("screenshot")?.takeIf { it.isNotEmpty() }?.let { screenshot(activity, File(it)) }
    }

    companion object {
        /** The metadata server's stand-in, one for the whole run. */
        private val server by lazy { MetadataServer.start() }
        private lateinit var player: ServiceController<PlayerService>
        private var startId = 0
        private var last: MainActivity? = null

        /**
         * The user's answer to the permissions the activity asked for last, delivered as the system delivers it: the
         * activity takes a new request only once the last one is answered.
         */
        fun answer(activity: Activity, result: Int) {
            val request = shadowOf(activity).lastRequestedPermission ?: return
            if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
            ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { result })
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Starts the app over [folder] (an empty one when null) and returns its activity once the scan has landed. */
        fun start(folder: File? = null): MainActivity {
            val app = RuntimeEnvironment.getApplication()
            // Native graphics set up their JNI constants on the first thread that decodes a file descriptor: the main
            // thread, as the runtime does at a device's process start, not one of Glide's decode threads
            File.createTempFile("decode", null).let { f -> f.inputStream().use { BitmapFactory.decodeFileDescriptor(it.fd) }; f.delete() }
            // The player's process-wide state as a new process has it
            PlayerHelper.run {
                playedState = PlayedState.PAUSED; playerState = PlayerState.COLLAPSED; shuffleState = OnOffState.OFF
                repeatState = RepeatState.OFF; playerSpeed = 1f; backgroundMode = false; shouldPlayOnItemUpdate = true
                playerOrientation = ScreenOrientation.PORTRAIT; canGoPortrait = true; canGoLandscape = true
            }
            PlaylistHelper.onShuffleModChanged.onNext(com.jalmero.televzr_player.presentation.player.common.enums.OnOffState.OFF)
            ContentProviderController.of(MediaProvider(folder ?: Files.createTempDirectory("media").toFile())).create("media")
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(NetworkModule.BASE_URL_SETTING, server.baseUrl).commit()
            // The device's id, which Robolectric leaves unset
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")

            // The host's part for the player service: the activity binds to it in onStart
            player = Robolectric.buildService(PlayerService::class.java).create()
            val binding = Intent(app, PlayerService::class.java)
            shadowOf(app).setComponentNameAndServiceForBindService(binding.component, player.get().onBind(binding))

            // The last test's player screens leave the process-wide subjects, as its process would end
            last?.supportFragmentManager?.fragments?.filterIsInstance<NowPlayingFragment>()?.forEach { it.presenter.detachView() }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            last = activity
            // The user allows the storage permission that the activity asks for
            answer(activity, PackageManager.PERMISSION_GRANTED)
            startServices(app)
            // ContentService logs both halves of the content refresh when they complete
            val deadline = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < deadline &&
                ShadowLog.getLogsForTag("myLog").map { it.msg }.let { "audio complete" !in it || "path complete" !in it }) {
                shadowOf(Looper.getMainLooper()).idle()
                startServices(app)
                Thread.sleep(10)
            }
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            return activity
        }

        /** Creates and starts each service the app has started since the last call, as the system would. */
        @Suppress("UNCHECKED_CAST")
        private fun startServices(app: android.app.Application) {
            generateSequence { shadowOf(app).nextStartedService }.forEach { intent ->
                val service = Class.forName(intent.component!!.className) as Class<Service>
                if (service == PlayerService::class.java) player.withIntent(intent).startCommand(0, ++startId)
                else Robolectric.buildService(service, intent).create().startCommand(0, ++startId)
            }
        }

        /** The view tree, one view a line: class, id, text, shown or hidden. */
        fun tree(view: View, depth: Int = 0): String = buildString {
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            append("  ".repeat(depth)).append(view.javaClass.simpleName)
            id?.let { append(" #").append(it) }
            (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { append(" \"").append(it).append('"') }
            append(if (view.isShown) " shown" else " hidden").append('\n')
            if (view is ViewGroup) (0 until view.childCount).forEach { append(tree(view.getChildAt(it), depth + 1)) }
        }

        /** Draws the window into a PNG. */
        fun screenshot(activity: MainActivity, file: File) {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.absoluteFile.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
    }
}

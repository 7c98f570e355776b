/*
 * MainActivity hosts the main screen: a toolbar with logo or title, a navigation drawer, a content
 * container driven by MainRouter, and a now-playing container. onCreate starts the player and
 * download services, sets up the router, views and storage permission request, attaches the
 * presenter and opens the collection screen. Between onStart and onStop the activity is bound to
 * PlayerService and publishes that service through the playerService LiveData. Back presses go
 * first to any subscriber of onBackPressed, then to the now-playing player fragment, then to the
 * router or default handling. Rx subscriptions share one CompositeDisposable that is cleared in
 * onDestroy.
 */
package com.jalmero.televzr_player.presentation.main

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.amplitude.api.Amplitude
import com.jalmero.televzr_player.R
import com.jalmero.televzr_player.common.service.content.ContentService
import com.jalmero.televzr_player.domain.usecases.usecase.preferences.AnalitycsUseCase
import com.jalmero.televzr_player.presentation.base.BackClickProvider
import com.jalmero.televzr_player.presentation.base.BaseActivity
import com.jalmero.televzr_player.presentation.base.Fullsrenable
import com.jalmero.televzr_player.presentation.base.ToolbarListener
import com.jalmero.televzr_player.presentation.common.menuList.Items
import com.jalmero.televzr_player.presentation.downloads.DownloadService
import com.jalmero.televzr_player.presentation.downloads.Downloads
import com.jalmero.televzr_player.presentation.models.tutorials.AddButtonSteps
import com.jalmero.televzr_player.presentation.player.common.PlayerHelper
import com.jalmero.televzr_player.presentation.player.common.PlayerService
import com.jalmero.televzr_player.presentation.player.common.PlayerServiceProvider
import com.jalmero.televzr_player.presentation.player.common.enums.PlayerState
import com.jalmero.televzr_player.presentation.player.portrait.PlayerPortraitFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_main.*
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import sm.euzee.github.com.servicemanager.ServiceManager

class MainActivity: BaseActivity(), MainContract.View, BackClickProvider, ToolbarListener, PlayerServiceProvider {


    /**
     * Filled from onServiceConnected with postValue, so observers receive the service on the main
     * thread some time after the bind completes.
     */
    override val playerService: MutableLiveData<PlayerService> = MutableLiveData()
    companion object {
        const val EXTRA_SERVICE_STATE = "EXTRA_SERVICE_STATE"
        const val AMPLITUDE_INIT = "AMPLITUDE_INIT"
    }

    /**
     * When this subject has any observer, the back press is handed to it as true and none of the
     * activity's own back handling runs.
     */
    override val onBackPressed: PublishSubject<Boolean> = PublishSubject.create<Boolean>()
    /**
     * Receives the binder from the bindService call in onStart; the binder is cast to
     * PlayerService.LocalBinder to reach the service instance.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            bound = false
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            service as PlayerService.LocalBinder
            playerService.postValue(service.getService())
            bound = true
        }
    }
    /**
     * True between onServiceConnected and either onServiceDisconnected or the unbind in onStop.
     */
    private var bound = false

    /**
     * Run length of quick logo taps; it is read and reset only by the logo click listener.
     */
    var count = 0
    private var isAmplitudeInit = false

    private val rxPermission = RxPermissions(this)
    private val disposables = CompositeDisposable()

    private val router: MainRouter by instance()
    private val presenter: MainContract.Presenter by instance()
    private val analitycsUseCase: AnalitycsUseCase by instance()

    /**
     * Time of the previous logo tap in milliseconds, starting at construction time so the first
     * tap is measured against it.
     */
    var lastLogoTapTime = Calendar.getInstance().timeInMillis

    /**
     * Resolved lazily from Kodein under the "meid" tag.
     */
    val meid by instance<String>(tag ="meid")

    /**
     * A non-empty title replaces the logo; an empty string brings the logo back and hides the
     * title view.
     */
    override fun setTitle(title: String) {
        if (title.isNotEmpty()) {
            appLogo.visibility = View.GONE
            toolbarTitleTextView.visibility = View.VISIBLE
            toolbarTitleTextView.text = title
        } else {
            appLogo.visibility = View.VISIBLE
            toolbarTitleTextView.visibility = View.GONE
        }
    }

    override fun setColor(color: Int) {
        appbar.setBackgroundResource(color)
    }

    /**
     * Optional text replaces the tutorial message before the presenter starts the tutorial; with
     * null the message keeps its current text.
     */
    fun tryToBeginMainTutorial(text: String? = null){
        text?.let {
            message.setMessage(it)
        }
        presenter.beginTutorial()
    }
    override fun closeDrawer() {
        drawer_layout.closeDrawer(nav_view)
    }

    override fun showDrawer() {
        drawer_layout.openDrawer(nav_view)
    }

    /**
     * The observer is tied to this activity's lifecycle; null emissions are ignored, and any step
     * other than SHOW_MESSAGE and FINISH leaves the overlay as it is.
     */
    override fun listenAddButtonSteps(progress: LiveData<AddButtonSteps?>) {
        progress.observe(this, Observer {
            it?.let {steps ->
                when(steps){
                    AddButtonSteps.SHOW_MESSAGE -> {
                        showMessage()
                    }
                    AddButtonSteps.FINISH -> {
                        hideMessage()
                    }
                }
            }
        })
    }

    /**
     * clickInterceptor is shown together with the message, and the blue menu icon marks the drawer
     * button; hideMessage reverses all three.
     */
    private fun showMessage(){
        message.visibility = View.VISIBLE
        clickInterceptor.visibility = View.VISIBLE
        toolbar.setNavigationIcon(R.drawable.ic_menu_blue)
    }

    private fun hideMessage(){
        message.visibility = View.GONE
        clickInterceptor.visibility = View.GONE
        toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp)
    }

    /**
     * The router is a singleton bound to this activity. The provider would build a new
     * MainPresenter on each lookup, but the lazily resolved presenter property fetches it once, so
     * this activity works with one presenter.
     */
    override fun diModule(): Kodein.Module {
        return Kodein.Module(this::class.java.simpleName) {
            bind<MainRouter>() with singleton { MainRouter(this@MainActivity) }
            bind<MainContract.Presenter>() with provider { MainPresenter(instance(), instance()) }
        }
    }

    private fun initView(){
        toolbarTitleTextView.visibility = View.GONE
        appLogo.visibility = View.VISIBLE

        // Besides opening the drawer, the presenter is told of the click, for example so it can
        // move the tutorial on.
        toolbar.setNavigationOnClickListener {
            drawer_layout.openDrawer(nav_view)
            presenter.onNavigationClicked()
        }

        // seven quick taps on the logo open the analytics screen
        appLogo.setOnClickListener {
            // Each tap within 700 ms of the previous one adds 1; a slower tap resets to 0.
            // Example: a slow tap gives 0, and seven more taps 300 ms apart reach 7, which opens
            // the analytics screen. Later quick taps push count to 8 and beyond, so the screen
            // opens only once per run.
            val now = Calendar.getInstance()
            val elapsed = now.timeInMillis - lastLogoTapTime
            if (elapsed < 700) {
                count += 1
            } else {
                count = 0
            }
            lastLogoTapTime = now.timeInMillis
            if (count == 7) {
               router.navigateToAnalytics()
            }
        }
        initNavigation()
        // Downloads is given the activity's disposables, which are cleared in onDestroy.
        Downloads.startTimer(this, disposables)
        Downloads.startFromClipBoard(this)
    }

    /**
     * The add button and every drawer item close the drawer after navigating; items other than the
     * three listed only close it.
     */
    private fun initNavigation(){
        addFileBtn.setOnClickListener {
            router.navigateToAddFilesNetwork()
            drawer_layout.closeDrawer(nav_view)
        }
        menuListView.setOnItemClick {
            when(it){
                Items.COLLECTION->{
                    router.navigateToCollection()
                }
                Items.RECENT->{
                   router.navigateToRecent()
                }
                Items.PLAYLIST->{
                    router.navigateToPlayList()
                }
                else -> {}
            }
            drawer_layout.closeDrawer(nav_view)
        }

    }

    /**
     * Same logic as setTitle.
     */
    fun setToolbarTitle(title: String){
        if(title.isNotEmpty()){
            appLogo.visibility = View.GONE
            toolbarTitleTextView.visibility = View.VISIBLE
            toolbarTitleTextView.text = title
        } else {
            appLogo.visibility = View.VISIBLE
            toolbarTitleTextView.visibility = View.GONE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before router.init and initView, because the synthetic view
        // references need the inflated views.
        setContentView(R.layout.activity_main)
        // Starting the services keeps them running apart from the binding, which is dropped in
        // each onStop.
        startService(Intent(this, PlayerService::class.java))
        startService(Intent(this, DownloadService::class.java))

        router.init()
        initView()
        checkPermission()
        presenter.attachView(this)
        // The collection screen is opened on every create, including recreation.
        router.navigateToCollection()

        // After recreation the fragment manager restores the now-playing fragment itself, so it is
        // added only on a fresh start.
        if(savedInstanceState ==null){
            router.addNowPlayingFragment()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unbind in onStop, so the activity holds the binding only while it is
        // started.
        bindService(Intent(this, PlayerService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    private fun checkPermission(){
        // requestEach emits one result per requested permission. Only WRITE_EXTERNAL_STORAGE is
        // requested; when granted it is logged and ContentService is started, and when denied the
        // failure is logged.
        rxPermission.requestEach(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it.granted) {
                    when(it.name){
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE->{
                            analitycsUseCase.cameraRollSuccess()
                            ServiceManager.runService(this, ContentService::class.java)
                        }else->{
                            Amplitude.getInstance().setUserId(meid)
                        }
                    }
                } else {
                    when(it.name) {
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                        analitycsUseCase.camerarollFailed()
                    }
                    }
                }
            }
            .addTo(disposables)
    }

    override fun onBackPressed() {
        if (onBackPressed.hasObservers()) {
            onBackPressed.onNext(true)
        } else {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            val nowPlayingFragment = supportFragmentManager.findFragmentById(R.id.nowPlayingContainer)
            // When the now-playing fragment is the portrait player, it owns the back press: in
            // NORMAL state the player collapses, otherwise default handling runs. The return keeps
            // the code below from handling the same press again.
            if(nowPlayingFragment is PlayerPortraitFragment){
                if(PlayerHelper.playerState == PlayerState.NORMAL){
                    nowPlayingFragment.collapse()
                } else {
                    super.onBackPressed()
                }
                return
            }
            // A Fullsrenable fragment in the main container is left through the router's back
            // step, not the default back stack.
            if (fragment is Fullsrenable) {
                router.goBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // unbindService throws when the connection is not bound; the catch logs it so onStop still
        // goes on to the pause check.
        try{
            PlayerHelper.triggerUnbind(this)
            unbindService(connection)
            bound = false
        } catch (e: Exception){
            e.printStackTrace()
        }

        // Outside background mode, leaving the foreground sends a pause request through needPause.
        if(!PlayerHelper.backgroundMode ){
            PlayerHelper.needPause.onNext(true)
        }
    }

    override fun onDestroy() {
        // Subscriptions are disposed before the presenter detaches, so none of them calls back
        // into a detached view.
        disposables.clear()
        presenter.detachView()
        super.onDestroy()
    }
}

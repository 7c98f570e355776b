/*
 * Builds mini-size video thumbnails from a file path. One form binds the result straight to an
 * ImageView; the other returns a lazy Single for the caller to schedule. The ImageView form
 * decodes on the io scheduler, delivers on the main thread, and adds its subscription to the given
 * CompositeDisposable, so clearing that container drops a pending load.
 */
package com.jalmero.televzr_player.presentation.utils

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.widget.ImageView
import com.jalmero.televzr_player.rx.SingleSubscriber
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

fun loadVideoThumbnailPreview(path: String, image: ImageView, disposable: CompositeDisposable){
    val bitmap = Single.fromCallable { ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND) }
    val subscriber = SingleSubscriber<Bitmap>({ image.setImageBitmap(it) })
    // progressStart runs on subscribe and progressEnd after success, error or dispose, so the
    // SingleSubscriber's progress hooks always bracket the load.
    bitmap
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(subscriber.progressStart)
        .doFinally(subscriber.progressEnd)
        .subscribe(subscriber.onNext, subscriber.onError)
        .addTo(disposable)
}

/**
 * Nothing runs until subscribed, and no scheduler is set here, so the decode happens on whichever
 * thread subscribes.
 */
fun loadVideoThumbnailPreview(path: String): Single<Bitmap>{
    return Single.fromCallable {
        ThumbnailUtils.createVideoThumbnail(
            path,
            MediaStore.Video.Thumbnails.MINI_KIND
        )
    }
}

/*
 * Helpers for the player screen: three routines decode a video's mini thumbnail off the main
 * thread and put it into an image view, and a fourth returns the same decode as a Single for the
 * caller to schedule. Each view-binding routine clears the view, builds a SingleSubscriber whose
 * success callback sets the bitmap, runs the decode on the io scheduler, delivers on the main
 * thread and adds the subscription to the caller's CompositeDisposable. Clearing that container is
 * what cancels a pending load. Other helpers compare lists item by item, fade views by alpha and
 * find a view's top-right corner on screen.
 */
package com.jalmero.televzr_player.presentation.player

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.Point
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView

import com.jalmero.roundedimageview.RoundedImageView
import com.jalmero.televzr_player.rx.SingleSubscriber

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * The scale type is applied only once a bitmap arrives, so the view keeps its previous scale type
 * while loading or on error.
 */
fun loadVideoThumbnailPreview(path: String, image: ImageView, disposable: CompositeDisposable, scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP) {
    // Clears the old bitmap first so a reused view shows nothing stale until the new thumbnail is
    // decoded.
    image.setImageBitmap(null)
    val subscriber = SingleSubscriber<Bitmap>({
        image.setImageBitmap(it)
        image.scaleType = scaleType
    })
    // In RxJava 2 a null from the callable becomes an error, so a file with no decodable frame
    // goes to onError rather than onNext.
    Single.fromCallable { ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(subscriber.progressStart)
            .doFinally(subscriber.progressEnd)
            .subscribe(subscriber.onNext, subscriber.onError)
            .addTo(disposable)
}

fun loadVideoThumbnailPreview(path: String, image: RoundedImageView, disposable: CompositeDisposable) {
    image.setImageBitmap(null)
    val subscriber = SingleSubscriber<Bitmap>({
        image.setImageBitmap(it)
    })
    Single.fromCallable { ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(subscriber.progressStart)
            .doFinally(subscriber.progressEnd)
            .subscribe(subscriber.onNext, subscriber.onError)
            .addTo(disposable)
}

fun loadVideoThumbnailPreviewBlurred(path: String, image: RoundedImageView, disposable: CompositeDisposable) {
    image.setImageBitmap(null)
    // Downscale then upscale back to the original size to get a blur effect
    val subscriber = SingleSubscriber<Bitmap>({
        // Dividing by 50 keeps about one pixel per 50, so a 500x300 thumbnail shrinks to 10x6 and
        // is then stretched back to 500x300 with filtering, which smears the detail.
        val smaller = Bitmap.createScaledBitmap(
                it,
                it.width / 50,
                it.height / 50,
                true
        )

        val bitmap = Bitmap.createScaledBitmap(
                smaller,
                it.width,
                it.height,
                true
        )
        image.setImageBitmap(bitmap)
    })
    Single.fromCallable { ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(subscriber.progressStart)
            .doFinally(subscriber.progressEnd)
            .subscribe(subscriber.onNext, subscriber.onError)
            .addTo(disposable)
}

/**
 * Nothing is scheduled here; without subscribeOn the decode runs on whatever thread subscribes.
 */
fun loadVideoThumbnailPreview(path: String): Single<Bitmap> {
    return Single.fromCallable<Bitmap> { ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND) }
}

fun <T> List<T>.isTheSame(other: List<T>): Boolean {
    // The size check comes first so other[index] below can never go out of bounds; two empty lists
    // count as the same.
    if (this.size != other.size) return false

    // Items are compared with equals in order, so the same elements in a different order give
    // false.
    this.forEachIndexed { index, item ->
        if (item != other[index]) return false
    }

    return true
}

fun View.hide(onFinishAction: View.() -> Unit = {}) {
    // Only alpha is animated to 0 over 500 ms; visibility is untouched, so the view still takes up
    // space.
    animate()
            .alpha(0f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    // The callback runs only when the animation ends, with the view as receiver.
                    onFinishAction()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            .setDuration(500)
}

fun View.forceHide(onFinishAction: View.() -> Unit = {}) {
    // Sets alpha at once and runs the callback synchronously, before this function returns.
    alpha = 0f
    onFinishAction()
}

fun View.show(alpha: Float = 1f, onFinishAction: View.() -> Unit = {}) {
    animate()
            .alpha(alpha)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    onFinishAction()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            .setDuration(500)
}

fun View.getLocationRight(): Point {
    val intArray = IntArray(2)
    this.getLocationOnScreen(intArray)
    // X is the view's left edge on screen plus its width, Y its top: a view at (100, 40) with
    // width 60 gives (160, 40).
    return Point(intArray[0] + width, intArray[1])
}

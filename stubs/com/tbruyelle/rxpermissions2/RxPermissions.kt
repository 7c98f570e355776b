// Stands for RxPermissions (com.github.tbruyelle:rxpermissions, package rxpermissions2): Android runtime permissions
// asked through RxJava.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions private constructor(private val fragmentManager: () -> FragmentManager) {

    constructor(activity: FragmentActivity) : this({ activity.supportFragmentManager })

    constructor(fragment: Fragment) : this({ fragment.childFragmentManager })

    /** One true when every permission is granted, else one false. */
    fun request(vararg permissions: String): Observable<Boolean> =
        requestEach(*permissions).all { it.granted }.toObservable()

    /** One [Permission] per name: those already granted at once, the others when the user has answered. */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.defer {
        val asker = asker()
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(asker.requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        Observable.fromIterable(permissions.filter { it !in missing }.map { Permission(it, true) })
            .concatWith(if (missing.isEmpty()) Observable.empty() else asker.ask(missing.toTypedArray()))
    }

    private fun asker(): RxPermissionsFragment = fragmentManager().let { manager ->
        manager.findFragmentByTag(TAG) as? RxPermissionsFragment
            ?: RxPermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}

class Permission(val name: String, val granted: Boolean)

/** The headless fragment that makes the request and receives the answer. */
class RxPermissionsFragment : Fragment() {
    private val answers = PublishSubject.create<Permission>()

    fun ask(permissions: Array<String>): Observable<Permission> =
        answers.take(permissions.size.toLong()).doOnSubscribe { requestPermissions(permissions, REQUEST_CODE) }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        permissions.forEachIndexed { i, name ->
            answers.onNext(Permission(name, grantResults[i] == PackageManager.PERMISSION_GRANTED))
        }
    }

    private companion object {
        const val REQUEST_CODE = 42
    }
}

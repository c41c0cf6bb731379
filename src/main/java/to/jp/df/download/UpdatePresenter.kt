/*
 * Wraps a balance fetch in the loading view and reads the app's version name. checkUpdate reports
 * only success or failure through its callback, never the fetched data, and hides the loading
 * state on either path.
 */
package to.jp.df.download

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import android.content.Context
import android.content.pm.PackageInfo

class UpdatePresenter : BasePresenter<LoadingView>() {
    private val config = ConfigWrapper(this)

    fun checkUpdate(callback: (Boolean) -> Unit) {
        this.view?.showWithMessage("")
        val liveData = RewardManager.INSTANCE.fetchBalance()
        // Held in a var so the callbacks can drop the finished subscription from the tracked set.
        var disposable: Disposable? = null
        disposable = liveData
            .subscribeOn(Schedulers.ffe())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    this.view?.hideLoading()
                    callback.invoke(true)
                    removeDisposable(disposable)
                },
                {
                    this.view?.hideLoading()
                    callback.invoke(false)
                    it.printStackTrace()
                    removeDisposable(disposable)
                }
            )
        addDisposable(disposable)
    }

    fun getVersionName(context: Context?): String? {
        // A null context, missing package info, a null versionName or any exception all yield this
        // empty fallback.
        val version = ""
        try {
            val packageInfo: PackageInfo? = context?.packageManager?.getPackageInfo(context.packageName, 0)
            if (packageInfo != null) {
                return packageInfo.versionName ?: version
            }
            return version
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return version
    }
}

/*
 * Shows embedded, popup and incentive (rewarded) materials for a placement through the bbase.ffs()
 * manager and passes SDK events back to optional caller lambdas. Each show method calls
 * onMatStart, logs the placement code and registers a new LifecycleListener. Binding, showing or
 * loading happens only when that listener's onClosed fires, while onShown and onClicked report
 * false to onMatResult. onMatResult receives true once material loads or shows and false
 * otherwise. The popup and incentive flows post FlagHolder(false) when they start a material and
 * FlagHolder(true) when it closes.
 */
package to.jp.df.download

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.daltedex.business.bbase
import com.daltedex.business.func.carrack.BBaseMaterialViewCompat
import com.eldedor.android.mediation.api.ICustomMaterialView
import com.eldedor.android.mediation.api.IEmbeddedMaterial
import com.eldedor.android.mediation.api.IIncentiveMaterial
import com.eldedor.android.mediation.api.IIncentiveMaterialListener
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.eldedor.android.mediation.api.OnMaterialCloseListener
import feka.game.coins.R

/**
 * Holds no state of its own; each call keeps its own state in the anonymous listener objects it
 * creates.
 */
object AdPosterLoader {

    /**
     * Returns without calling any callback when placementId or adView is null. customView is a
     * factory, so every bind, including each restart after a click, gets a newly built view.
     */
    fun showEmbedded(
        placementId: Int?,
        adView: BBaseMaterialViewCompat?,
        customView: () -> ICustomMaterialView,
        onMatStart: (() -> Unit)?,
        onMatResult: ((Boolean) -> Unit)?,
        onAdClick: (() -> Unit)?
    ) {
        placementId ?: return
        adView ?: return

        // The listeners reach the container only through this delegate, and onClosed treats a null
        // value as failure and reports false.
        val weakContainer by WeakLazy { adView }

        onMatStart?.invoke()
        EventLogger.INSTANCE.logCode(placementId)

        val lifecycleListener = object : MaterialManager.LifecycleListener {
            override fun onShown() {
                onMatResult?.invoke(false)
            }

            override fun onClicked() {
                onMatResult?.invoke(false)
            }

            override fun onClosed() {
                val materialContainer = weakContainer ?: let {
                    onMatResult?.invoke(false)
                    return
                }

                // bindMaterial receives two listeners: one for clicks and one for loading or
                // closing of the embedded material.
                bbase.ffs().bindMaterial(placementId, materialContainer, customView(),
                    object : OnMaterialClickListener {
                        override fun onMaterialClick() {
                            EventLogger.INSTANCE.logCodeWithExtra(
                                placementId,
                                buildPlacementKey(StringCipher.decode(""))
                            )
                            onAdClick?.invoke()

                            // A click restarts the whole flow after 1000 ms. The restart calls
                            // onMatStart, logs the code again and registers one more lifecycle
                            // listener, so every click adds another addListener call.
                            weakContainer?.postDelayed({
                                showEmbedded(placementId, adView, customView, onMatStart, onMatResult, onAdClick)
                            }, 1000)
                        }
                    }, object : MaterialManager.EmbeddedListener {
                        override fun onEmbeddedLoaded(material: IEmbeddedMaterial) {
                            // The container stays in whatever visibility it had until material
                            // loads.
                            weakContainer?.isVisible = true
                            // Material type 66 gets a fixed 50dp height, other types wrap their content
                            if (material.materialType == 66) {
                                weakContainer?.updateLayoutParams {
                                    height = DisplayUtils.dp2px(bbase.ffc(), 50F)
                                }
                            } else {
                                weakContainer?.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                            }
                            AppLogger.instance.log(
                                StringCipher.decode("") + placementId + StringCipher.decode("") + material.materialType
                            )
                            onMatResult?.invoke(true)
                        }

                        override fun onEmbeddedClosed() {
                            onMatResult?.invoke(false)
                        }
                    })
            }
        }
        bbase.ffs().addListener(lifecycleListener)
    }

    /**
     * Wrapper that builds a TemplateMaterialView from templateLayoutId, which is the normal native
     * poster layout unless the caller passes another one.
     */
    fun showEmbeddedLayout(
        placementId: Int?,
        adView: BBaseMaterialViewCompat?,
        @LayoutRes templateLayoutId: Int = R.layout.layout_custom_native_poster_normal,
        onMatStart: (() -> Unit)? = null,
        onMatResult: ((Boolean) -> Unit)? = null,
        onAdClick: (() -> Unit)? = null
    ) {
        showEmbedded(placementId, adView, { TemplateMaterialView(templateLayoutId) }, onMatStart, onMatResult, onAdClick)
    }

    /**
     * Needs no view, because the material is shown as a popup. trackFlag gates only the extra log
     * call in onClosed.
     */
    fun showPopup(
        placementId: Int?,
        onMatStart: (() -> Unit)? = null,
        onMatResult: ((Boolean) -> Unit)? = null,
        onAdClick: (() -> Unit)? = null,
        onAdClose: (() -> Unit)? = null,
        trackFlag: Boolean = true
    ) {
        placementId ?: return

        onMatStart?.invoke()
        EventLogger.INSTANCE.logCode(placementId)
        val lifecycleListener = object : MaterialManager.LifecycleListener {
            override fun onShown() {
                onMatResult?.invoke(false)
            }

            override fun onClicked() {
                onMatResult?.invoke(false)
            }

            override fun onClosed() {
                if (trackFlag) EventLogger.INSTANCE.logCodeWithMessage(placementId, buildPlacementKey(StringCipher.decode("")))
                // The popup is requested only for a placement the preloader reports as loaded;
                // otherwise the caller gets false and nothing is shown.
                if (!MaterialPreloader.INSTANCE.isLoaded(placementId)) {
                    onMatResult?.invoke(false)
                    return
                }
                // getPopupMaterial may return null, and then the elvis branch reports false.
                // Otherwise the click and close listeners are set before showAsPopup is called.
                bbase.ffs().getPopupMaterial(placementId)?.apply {
                    setOnMaterialClickListener(object : OnMaterialClickListener {
                        override fun onMaterialClick() {
                            EventLogger.INSTANCE.logCodeWithExtra(
                                placementId,
                                buildPlacementKey(StringCipher.decode(""))
                            )
                            onAdClick?.invoke()
                        }
                    })
                    setOnMaterialCloseListener(object : OnMaterialCloseListener {
                        override fun onMaterialClose() {
                            EventLogger.INSTANCE.logCodeWithValue(
                                placementId,
                                buildPlacementKey(StringCipher.decode(""))
                            )
                            // Closing releases this placement in the preloader before onAdClose
                            // runs.
                            MaterialPreloader.INSTANCE.release(placementId)
                            onAdClose?.invoke()
                            EventBus.post(FlagHolder(true))
                        }
                    })
                    showAsPopup()

                    EventLogger.INSTANCE.logCodeWithTag(placementId, buildPlacementKey(StringCipher.decode("")))
                    // After showAsPopup, this posts the "false" flag and reports true. The close
                    // listener later posts the "true" flag.
                    EventBus.post(FlagHolder(false))
                    onMatResult?.invoke(true)
                } ?: onMatResult?.invoke(false)
            }
        }
        bbase.ffs().addListener(lifecycleListener)
    }

    /**
     * ctx is read through a WeakLazy delegate, and onClosed reports false when that delegate
     * yields null.
     */
    fun showIncentive(
        ctx: Context,
        placementId: Int?,
        onMatStart: (() -> Unit)? = null,
        onMatResult: ((Boolean) -> Unit)? = null,
        onAdClose: (() -> Unit)? = null,
        onRewarded: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        placementId ?: return
        val weakContext by WeakLazy { ctx }

        onMatStart?.invoke()
        EventLogger.INSTANCE.logCode(placementId)
        val lifecycleListener = object : MaterialManager.LifecycleListener {
            // Set by the first reward or close event; onRewarded runs only on the event after that
            private var adRewarded = false

            override fun onShown() {
                onMatResult?.invoke(false)
            }

            override fun onClicked() {
                onMatResult?.invoke(false)
            }

            override fun onClosed() {
                val context = weakContext ?: let {
                    onMatResult?.invoke(false)
                    return
                }

                bbase.ffs().loadIncentive(context, placementId, object : IIncentiveMaterialListener {
                    // Example: a reward event followed by a close sets the flag and then calls
                    // onRewarded once, from the close. If the close comes first, it only sets the
                    // flag, and a later reward event calls onRewarded.
                    override fun onRewarded(rewardAmount: Float, rewardCurrency: String) {
                        if (adRewarded) onRewarded?.invoke()
                        adRewarded = true
                    }

                    override fun onDismissed() {
                        onDismiss?.invoke()
                    }
                }, null, object : OnMaterialCloseListener {
                    override fun onMaterialClose() {
                        EventLogger.INSTANCE.logCodeWithValue(
                            placementId,
                            buildPlacementKey(StringCipher.decode(""))
                        )
                        onAdClose?.invoke()
                        if (adRewarded) onRewarded?.invoke()
                        EventBus.post(FlagHolder(true))
                        adRewarded = true
                    }
                }, object : MaterialManager.IncentiveListener {
                    // The "?: Unit" makes each expression body return Unit even when onMatResult
                    // is null.
                    override fun onIncentiveLoaded(material: IIncentiveMaterial) = onMatResult?.invoke(true) ?: Unit

                    override fun onIncentiveClosed() = onMatResult?.invoke(false) ?: Unit
                })
                // Posted right after loadIncentive is called, so it does not wait for
                // onIncentiveLoaded.
                EventBus.post(FlagHolder(false))
            }
        }
        bbase.ffs().addListener(lifecycleListener)
    }


    /**
     * Passes a possibly null id to MaterialSpec.forAdId without the null check that the show
     * methods make.
     */
    fun preloadAd(placementId: Int?) {
        MaterialPreloader.INSTANCE.preload(MaterialSpec.forAdId(placementId))
    }

    /**
     * The hash input joins bbase.fen(), extra and the current time in milliseconds. The same extra
     * therefore hashes a different string whenever the millisecond changes.
     */
    fun buildPlacementKey(extra: String) = DeviceInfo2.hashToHex("${bbase.fen()}$extra${System.currentTimeMillis()}")
}

/*
 * Gives the pay SDK host containers and JS-API callbacks that take no action. Each container
 * getter builds a new empty FrameLayout on the UE4 context per read. All three JS delegates are
 * one shared object whose methods do nothing, and each webViewLifecycle call returns a new
 * listener that also does nothing.
 */
package com.tencent.tvideo.pay.delegate

import android.view.ViewGroup
import android.widget.FrameLayout
import com.evrivel.ue4.UE4
import com.tencent.paysdk.api.IHostViewProvider
import com.tencent.paysdk.api.IVideoAuthJsApiDelegate
import com.tencent.paysdk.api.IWebViewLifecycle

class TVideoPayHostViewProvider : IHostViewProvider {
    private val defaultJsApiDelegate = object : IVideoAuthJsApiDelegate {
        override fun closePage() {
        }

        override fun hideBackButton() {
        }

        override fun setH5LayoutParams(width: Int, height: Int) {
        }

        override fun webViewLifecycle(): IWebViewLifecycle {
            return object : IWebViewLifecycle {
                override fun onShow() {
                }

                override fun onHide() {
                }

                override fun onReset() {
                }

                override fun onCreate() {
                }

                override fun onAttach() {
                }

                override fun onDetach() {
                }

                override fun onH5Loading() {
                }

                override fun onH5LoadFinish() {
                }

                override fun onH5LoadOvertime() {
                }
            }
        }
    }

    /**
     * A new FrameLayout on every read, so two reads give two distinct views; a caller needing the
     * same container must keep the first one.
     */
    override val payPanelContainer: ViewGroup get() {
        return FrameLayout(UE4.getContext())
    }

    override val payPanelJsDelegate: IVideoAuthJsApiDelegate get() {
        return defaultJsApiDelegate
    }

    override val payButtonContainer: ViewGroup get() {
        return FrameLayout(UE4.getContext())
    }

    override val payButtonJsDelegate: IVideoAuthJsApiDelegate get() {
        return defaultJsApiDelegate
    }

    override val toastContainer: ViewGroup get() {
        return FrameLayout(UE4.getContext())
    }

    override val toastJsDelegate: IVideoAuthJsApiDelegate get() {
        return defaultJsApiDelegate
    }
}

/*
 * Stand-in for the Samsung In-App Purchase library (com.samsung.android.sdk.iap.lib), which no
 * package registry serves: a plain stand-in written from this app's calls. No store is reached:
 * it reports no purchase and no products, and every payment fails.
 * This file: the entry point. Listeners are called at once, on the caller's thread.
 */
package com.samsung.android.sdk.iap.lib.helper

import android.content.Context
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener
import com.samsung.android.sdk.iap.lib.vo.ErrorVo

class IapHelper private constructor() {
    private var operationMode = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION

    fun setOperationMode(mode: HelperDefine.OperationMode) {
        operationMode = mode
    }

    /** Always fails: no payment can be made here. */
    fun startPayment(itemId: String, passThroughParam: String?, listener: OnPaymentListener) {
        listener.onPayment(ErrorVo(ERROR_STORE_NOT_AVAILABLE), null)
    }

    /** Succeeds with an empty list: nothing is owned. */
    fun getOwnedList(productType: String, listener: OnGetOwnedListListener) {
        listener.onGetOwnedProducts(ErrorVo(ERROR_NONE), ArrayList())
    }

    /** Succeeds with an empty list: no product is offered. */
    fun getProductsDetails(productIds: String, listener: OnGetProductsDetailsListener) {
        listener.onGetProducts(ErrorVo(ERROR_NONE), ArrayList())
    }

    fun dispose() {
    }

    companion object {
        const val ERROR_NONE = 0
        const val ERROR_STORE_NOT_AVAILABLE = -1

        fun getInstance(context: Context): IapHelper = IapHelper()
    }
}

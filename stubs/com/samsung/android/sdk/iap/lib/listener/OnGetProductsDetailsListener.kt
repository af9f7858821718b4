/*
 * Stand-in for the Samsung In-App Purchase library (com.samsung.android.sdk.iap.lib), which no
 * package registry serves: a plain stand-in written from this app's calls. No store is reached:
 * it reports no purchase and no products, and every payment fails.
 * This file: the result of getProductsDetails.
 */
package com.samsung.android.sdk.iap.lib.listener

import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo

fun interface OnGetProductsDetailsListener {
    fun onGetProducts(errorVo: ErrorVo, productList: ArrayList<ProductVo>)
}

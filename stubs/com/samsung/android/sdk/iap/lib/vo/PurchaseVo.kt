/*
 * Stand-in for the Samsung In-App Purchase library (com.samsung.android.sdk.iap.lib), which no
 * package registry serves: a plain stand-in written from this app's calls. No store is reached:
 * it reports no purchase and no products, and every payment fails.
 * This file: a completed payment (never made here).
 */
package com.samsung.android.sdk.iap.lib.vo

class PurchaseVo(val purchaseDate: String?)

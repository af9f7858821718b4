/*
 * Stand-in for the Samsung In-App Purchase library (com.samsung.android.sdk.iap.lib), which no
 * package registry serves: a plain stand-in written from this app's calls. No store is reached:
 * it reports no purchase and no products, and every payment fails.
 * This file: the outcome of a call; errorCode 0 means success.
 */
package com.samsung.android.sdk.iap.lib.vo

class ErrorVo(val errorCode: Int)

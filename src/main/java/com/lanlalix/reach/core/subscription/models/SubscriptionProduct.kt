/*
 * Wraps a subscription product from either Google Play Billing or the Samsung Galaxy Store IAP
 * library behind one type. Each constructor records its store, keeps the source object and sets
 * the other to null, then pulls out an id and a display price, falling back to empty strings. Only
 * Google Play products yield an offer token.
 */
package com.lanlalix.reach.core.subscription.models

import com.android.billingclient.api.ProductDetails
import com.samsung.android.sdk.iap.lib.vo.ProductVo

class SubscriptionProduct {
    private val storeType: StoreTypes

    val googlePlayProduct: ProductDetails?
    val galaxyStoreProduct: ProductVo?

    val productId: String
    val formattedPrice: String

    internal enum class StoreTypes {
        GOOGLE_PLAY, GALAXY_STORE
    }

    constructor(product: ProductDetails) {
        this.storeType = StoreTypes.GOOGLE_PLAY

        this.googlePlayProduct = product
        this.galaxyStoreProduct = null

        this.productId = product.productId
        // The price is taken from the first pricing phase of the first offer; a missing link
        // anywhere in that chain leaves it "".
        this.formattedPrice = product.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: ""
    }

    /**
     * The product may be null, in which case both productId and formattedPrice become "".
     */
    constructor(product: ProductVo?) {
        this.storeType = StoreTypes.GALAXY_STORE

        this.googlePlayProduct = null
        this.galaxyStoreProduct = product

        this.productId = product?.itemId ?: ""
        this.formattedPrice = product?.itemPriceString ?: ""
    }

    /**
     * Gives the first offer's token for Google Play products; Galaxy Store products always get
     * null.
     */
    val offerToken: String?
        get() {
            if (this.storeType == StoreTypes.GOOGLE_PLAY && this.googlePlayProduct != null) {
                return this.googlePlayProduct.subscriptionOfferDetails?.firstOrNull()?.offerToken
            }
            return null
        }
}

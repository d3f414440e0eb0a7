// Stand-in for the Samsung IAP SDK's value objects.
package com.samsung.android.sdk.iap.lib.vo

class ErrorVo(val errorCode: Int, val errorString: String)

data class PurchaseVo(
    val itemId: String,
    val purchaseId: String,
    val jsonString: String,
    val isConsumable: Boolean,
    val type: String = "item",
    val passThroughParam: String = "",
)

class ProductVo(
    val itemId: String,
    val itemName: String,
    val itemDesc: String,
    val itemPrice: Double,
    val itemPriceString: String,
    val currencyCode: String,
    val type: String,
)

class ConsumeVo(val purchaseId: String, val statusCode: Int)

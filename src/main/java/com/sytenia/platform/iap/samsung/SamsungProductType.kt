package com.sytenia.platform.iap.samsung

/**
 * Item types as the Samsung store names them in ProductVo.type.
 */
enum class SamsungProductType(val value: String) {
    /**
     * value is the store's spelling of the type, lower case.
     */
    SUBSCRIPTION("subscription"),
}

/*
 * Drives the Samsung ManagedApi through IapEngine against the SamsungStore fake. Each test resets
 * the fake and stocks it with listed products, armed purchases returned by the next buy, and owned
 * purchases. Tests start the api, wait for the startup query, then check the lines sent, the
 * errors logged and what stays owned. The purchase path is PurchaseItem, then RedeemPurchase, then
 * consumption of consumables only.
 */
package com.sytenia.platform.iap.samsung

import com.samsung.android.sdk.iap.lib.helper.SamsungStore
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo
import com.sytenia.platform.iap.IapEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SamsungIapTest {
    private val api = ManagedApi()
    private val engine = IapEngine(api::receiveMessage)
    private val gems = PurchaseVo("gems", "p1", """{"id":"p1"}""", isConsumable = true)
    /**
     * vip is a non-consumable subscription and gems a consumable, which decides what stays owned
     * after a redeem.
     */
    private val vip = PurchaseVo("vip", "p2", """{"id":"p2"}""", isConsumable = false, type = "subscription")

    @Before
    fun setUp() = SamsungStore.reset()

    @After
    fun tearDown() = api.dispose()

    /**
     * The default marker is the startup query finding nothing owned.
     */
    private fun start(until: String = "Received zero purchases back") {
        api.start(engine, engine.activity)
        engine.await(until)
    }

    private fun buy(id: Int, sku: String) {
        engine.request("PurchaseItem", id, """{"SkuId":"$sku","DeveloperPayload":"player"}""")
        engine.await("Response PurchaseItem $id ")
    }

    /**
     * OnResume carries an empty payload here, not the quoted empty string used for Google Play.
     */
    private fun onResume(id: Int) = engine.module("OneWayRequest", "OnResume", id, "")

    private fun redeems() = engine.sent.filter { it.startsWith("TwoWayRequest RedeemPurchase") }

    @Test
    fun skuInfoIsListedOnceStartedAndFailsWhileTheStoreIsAway() {
        SamsungStore.products += listOf(ProductVo("gems", "Gems", "A pile", 0.99, "$0.99", "USD", "item"),
            ProductVo("vip", "VIP", "Perks", 4.99, "$4.99", "USD", "subscription"))
        engine.request("GetSkuInfo", 1, """{"SkuIds":["gems"]}""")
        start()
        api.start(engine, engine.activity)
        engine.request("GetSkuInfo", 2, """{"SkuIds":["gems","vip","gone"]}""")
        engine.await("Response GetSkuInfo 2")
        // While the store is away, the next listing is expected to fail with Succeeded false and
        // one logged error.
        SamsungStore.available = false
        engine.request("GetSkuInfo", 3, """{"SkuIds":["gems"]}""")
        engine.await("Response GetSkuInfo 3")

        // Price is a decimal string rather than micros, type "subscription" sets IsSubscription,
        // and the unknown SKU is omitted.
        assertEquals(listOf("""Response GetSkuInfo 2 {"Items":[""" +
            """{"ItemId":"gems","Title":"Gems","Description":"A pile","Price":"0.99","FormattedPrice":"$0.99","CurrencyCode":"USD","IsSubscription":false},""" +
            """{"ItemId":"vip","Title":"VIP","Description":"Perks","Price":"4.99","FormattedPrice":"$4.99","CurrencyCode":"USD","IsSubscription":true}""" +
            """],"Succeeded":true}""", """Response GetSkuInfo 3 {"Items":[],"Succeeded":false}"""), engine.sent)
        assertEquals(listOf(
            "ERROR IapSamsung [ManagedApi] Received call to ManagedApi.receiveMessage before ManagedApi.start",
            "ERROR IapSamsung [ManagedApi] ManagedApi.start should only be called once",
            "ERROR IapSamsung [SkuInfoProvider] Failed to retrieve sku information from samsung store for unknown reasons"),
            engine.errors())
    }

    @Test
    fun anUnpaidPurchaseIsCancelled() {
        start()
        buy(4, "gems")

        assertEquals(listOf("""Response PurchaseItem 4 {"PurchaseResult":"UserCancelled"}"""), engine.sent)
    }

    @Test
    fun anArmedPurchaseIsRedeemedAndOnlyAConsumableIsConsumed() {
        SamsungStore.armed += mapOf("gems" to gems, "vip" to vip)
        engine.redeemAnswer = """{"Succeeded":true}"""
        start()
        buy(5, "gems")
        buy(6, "vip")

        assertEquals(listOf(
            """TwoWayRequest RedeemPurchase 1 {"PurchaseData":"{\"id\":\"p1\"}","PurchaseId":"p1","SkuId":"gems"}""",
            """Response PurchaseItem 5 {"PurchaseResult":"Success"}""",
            """TwoWayRequest RedeemPurchase 2 {"PurchaseData":"{\"id\":\"p2\"}","PurchaseId":"p2","SkuId":"vip"}""",
            """Response PurchaseItem 6 {"PurchaseResult":"Success"}"""), engine.sent)
        // Only the consumable p1 is consumed, so p2 remains owned.
        assertEquals(listOf("p2"), SamsungStore.owned.map { it.purchaseId })
    }

    @Test
    fun aForeignPassThroughOrAFailedRedeemFailsThePurchase() {
        // A pass-through value that differs fails the purchase before any redeem, so only vip is
        // redeemed, and both stay owned.
        SamsungStore.armed["gems"] = gems.copy(passThroughParam = "someone else's")
        engine.redeemAnswer = """{"Succeeded":false}"""
        start()
        buy(7, "gems")
        SamsungStore.armed["vip"] = vip
        buy(8, "vip")

        assertEquals(listOf("""Response PurchaseItem 7 {"PurchaseResult":"Failure"}""", """Response PurchaseItem 8 {"PurchaseResult":"Failure"}"""),
            engine.sent.filter { it.startsWith("Response") })
        assertEquals(listOf("vip"), redeems().map { it.substringAfterLast("\"SkuId\":\"").substringBefore('"') })
        assertEquals(listOf("p1", "p2"), SamsungStore.owned.map { it.purchaseId })
    }

    @Test
    fun onResumeRedeemsOwnedItemsOnceAndConsumesTheConsumablesInOneCall() {
        engine.redeemAnswer = """{"Succeeded":true}"""
        start()
        SamsungStore.owned += listOf(gems, vip, PurchaseVo("coins", "p3", """{"id":"p3"}""", isConsumable = true))
        onResume(9)
        // All three owned items are redeemed; p1 and p3 are consumed together, leaving p2.
        engine.await("Successfully consumed 2 purchases")
        onResume(10)
        // The second OnResume finds nothing new, so the redeem count stays at three.
        engine.await("found zero purchases to consume")

        assertEquals(3, redeems().size)
        assertEquals(listOf("p2"), SamsungStore.owned.map { it.purchaseId })
    }

    @Test
    fun afterAFailedQueryTheNextOnResumeIsSkipped() {
        SamsungStore.available = false
        start(until = "Unable to connect to samsung server")
        SamsungStore.available = true
        SamsungStore.owned += gems
        engine.redeemAnswer = """{"Succeeded":true}"""
        // After the failed startup query the first OnResume is skipped; the second processes gems.
        onResume(11)
        engine.await("skipping this one")
        onResume(12)
        engine.await("Successfully consumed 1 purchases")

        assertEquals(1, redeems().size)
    }

    @Test
    fun afterDisposeNothingMoreIsSentOrStarted() {
        start()
        api.dispose()
        // Received after dispose, so no response is expected.
        engine.request("GetSkuInfo", 13, """{"SkuIds":["gems"]}""")
        api.start(engine, engine.activity)
        api.dispose()

        assertEquals(listOf<String>(), engine.sent)
        assertEquals(3, engine.errors().count { it.startsWith("FATAL NativeUtil Assert hit!") })
    }
}

/*
 * Drives the Google Play ManagedApi through IapEngine against the PlayStore fake. Each test resets
 * the fake and stocks it with product details, SKU details, armed purchases (what the next buy
 * returns) and held purchases. It then starts the api and waits for the startup purchases query
 * before sending requests. Finally it checks the exact lines sent back, the errors logged and what
 * the store still holds. Most tests follow PurchaseItem, then a RedeemPurchase to the engine,
 * whose answer decides between consume, acknowledge, failure or deferral.
 */
package com.sytenia.platform.iap.googleplay

import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.PlayStore
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.SkuDetails
import com.sytenia.platform.iap.IapEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GooglePlayIapTest {
    private val api = ManagedApi()
    private val engine = IapEngine(api::receiveMessage)
    /**
     * Prices are in micro units: 990000 is $0.99.
     */
    private val gems = ProductDetails("gems", ProductType.INAPP, "Gems", "A pile",
        oneTimePurchaseOfferDetails = ProductDetails.OneTimePurchaseOfferDetails(990000, "$0.99", "USD"))

    @Before
    fun setUp() = PlayStore.reset()

    @After
    fun tearDown() = api.dispose()

    private fun start() {
        api.start(engine, engine.activity)
        // This log line marks startup as finished; requests sent earlier are only logged as
        // errors.
        engine.await("purchases in total by calling queryPurchases")
    }

    /**
     * Token, receipt and signature all derive from the order, so order "o1" yields receipt
     * {"orderId":"o1"} and signature "sig-o1".
     */
    private fun purchase(sku: String, order: String, state: Int = PurchaseState.PURCHASED) =
        Purchase(listOf(sku), order, state, "token-$order", """{"orderId":"$order"}""", "sig-$order")

    private fun buy(id: Int, sku: String, isSubscription: Boolean = false, payload: String = "player") {
        engine.request("PurchaseItem", id, """{"SkuId":"$sku","IsSubscription":$isSubscription,"DeveloperPayload":"$payload",""" +
            """"EnableSubscriptionOffer":false,"TieredSubscriptionSkuId":"","IsUpgrade":false}""")
        // The trailing space keeps id 1 from also matching the response for 10 to 19.
        engine.await("Response PurchaseItem $id ")
    }

    private fun redeems() = engine.sent.filter { it.startsWith("TwoWayRequest RedeemPurchase") }

    @Test
    fun startRegistersTheRequestsAndAnUnpaidStoreSendsNothing() {
        // Sent before start: the test expects no response, only the first of the two errors.
        engine.request("GetSkuInfo", 1, """{"SkuDataList":[]}""")
        start()
        // A second start is expected to be logged, not to restart anything.
        api.start(engine, engine.activity)
        engine.request("GetSkuInfo", 2, """{"SkuDataList":[{"SkuId":"gems","IsSubscription":false}]}""")
        engine.await("Response GetSkuInfo 2")

        // "gems" is not in the store here, so Items is empty while Succeeded stays true.
        assertEquals(listOf("""Response GetSkuInfo 2 {"Items":[],"Succeeded":true}"""), engine.sent)
        assertEquals(listOf(
            "ERROR IapGooglePlay [ManagedApi] Received call to ManagedApi.receiveMessage before ManagedApi.start",
            "ERROR IapGooglePlay [ManagedApi] ManagedApi.start should only be called once"), engine.errors())
    }

    @Test
    fun skuInfoComesFromProductDetails() {
        // Arguments are price in micros, formatted price, currency, period and billing cycle
        // count: a free week for 1 cycle, then $4.99 monthly.
        val trial = PricingPhase(0, "Free", "USD", "P1W", 1)
        val monthly = PricingPhase(4990000, "$4.99", "USD", "P1M", 0)
        PlayStore.products += listOf(gems, ProductDetails("vip", ProductType.SUBS, "VIP", "Perks",
            subscriptionOfferDetails = listOf(
                ProductDetails.SubscriptionOfferDetails("trial", ProductDetails.PricingPhases(listOf(trial, monthly))),
                ProductDetails.SubscriptionOfferDetails("base", ProductDetails.PricingPhases(listOf(monthly))))))
        start()
        engine.request("GetSkuInfo", 3, """{"SkuDataList":[{"SkuId":"gems","IsSubscription":false},""" +
            """{"SkuId":"vip","IsSubscription":true},{"SkuId":"gone","IsSubscription":false}]}""")
        engine.await("Response GetSkuInfo 3")

        // The vip base price and period come from the recurring monthly phase, and the offer
        // fields from the trial. The offer id is reported as "niaoffer", not "trial". A
        // non-subscription gets empty offer strings and a cycle count of -1, and "gone" is left
        // out.
        assertEquals("""Response GetSkuInfo 3 {"Items":[""" +
            """{"ItemId":"gems","Title":"Gems","Description":"A pile","PriceE6":"990000","FormattedPrice":"$0.99",""" +
            """"CurrencyCode":"USD","IsSubscription":false,"SubscriptionPeriod":"","SubscriptionOfferItemId":"",""" +
            """"SubscriptionOfferFormattedPrice":"","SubscriptionOfferPriceE6":"","SubscriptionOfferPeriod":"",""" +
            """"SubscriptionOfferBillingCycleCount":-1},""" +
            """{"ItemId":"vip","Title":"VIP","Description":"Perks","PriceE6":"4990000","FormattedPrice":"$4.99",""" +
            """"CurrencyCode":"USD","IsSubscription":true,"SubscriptionPeriod":"P1M","SubscriptionOfferItemId":"niaoffer",""" +
            """"SubscriptionOfferFormattedPrice":"Free","SubscriptionOfferPriceE6":"0","SubscriptionOfferPeriod":"P1W",""" +
            """"SubscriptionOfferBillingCycleCount":1}],"Succeeded":true}""", engine.sent.single())
    }

    @Test
    fun skuInfoComesFromSkuDetailsWhereProductDetailsAreUnsupported() {
        PlayStore.productDetailsSupported = false
        // In this path SubscriptionOfferItemId is empty, though the intro price fields are still
        // filled.
        PlayStore.skus += SkuDetails("vip", ProductType.SUBS, "VIP", "Perks", 4990000, "$4.99", "USD", "P1M", "Free", 0, "P1W", 1)
        start()
        engine.request("GetSkuInfo", 4, """{"SkuDataList":[{"SkuId":"vip","IsSubscription":true}]}""")
        engine.await("Response GetSkuInfo 4")

        assertEquals("""Response GetSkuInfo 4 {"Items":[{"ItemId":"vip","Title":"VIP","Description":"Perks",""" +
            """"PriceE6":"4990000","FormattedPrice":"$4.99","CurrencyCode":"USD","IsSubscription":true,""" +
            """"SubscriptionPeriod":"P1M","SubscriptionOfferItemId":"","SubscriptionOfferFormattedPrice":"Free",""" +
            """"SubscriptionOfferPriceE6":"0","SubscriptionOfferPeriod":"P1W","SubscriptionOfferBillingCycleCount":1}],""" +
            """"Succeeded":true}""", engine.sent.single())
    }

    @Test
    fun anUnpaidPurchaseIsCancelledAndBadRequestsFail() {
        PlayStore.products += gems
        start()
        // No armed purchase, so the store answers UserCancelled; an empty payload and an unknown
        // SKU both give Failure.
        buy(5, "gems")
        buy(6, "gems", payload = "")
        buy(7, "gone")

        assertEquals(listOf("""Response PurchaseItem 5 {"PurchaseResult":"UserCancelled"}""",
            """Response PurchaseItem 6 {"PurchaseResult":"Failure"}""",
            """Response PurchaseItem 7 {"PurchaseResult":"Failure"}"""), engine.sent)
    }

    @Test
    fun withoutAConnectionNothingIsListedOrSold() {
        // With the store unreachable, the startup query is skipped, listing returns Succeeded
        // false and a purchase returns BillingUnavailable.
        PlayStore.available = false
        api.start(engine, engine.activity)
        engine.await("query purchase request skipped")
        engine.request("GetSkuInfo", 8, """{"SkuDataList":[{"SkuId":"gems","IsSubscription":false}]}""")
        engine.await("Response GetSkuInfo 8")
        buy(9, "gems")

        assertEquals(listOf("""Response GetSkuInfo 8 {"Items":[],"Succeeded":false}""",
            """Response PurchaseItem 9 {"PurchaseResult":"BillingUnavailable"}"""), engine.sent)
    }

    @Test
    fun anArmedPurchaseIsRedeemedThenConsumed() {
        PlayStore.products += gems
        // The module numbers its own outgoing requests from 1, hence RedeemPurchase 1 below.
        PlayStore.armed["gems"] = purchase("gems", "o1")
        engine.redeemAnswer = """{"Succeeded":true,"IsSubscription":false}"""
        start()
        buy(10, "gems")

        assertEquals(listOf(
            """TwoWayRequest RedeemPurchase 1 {"Receipt":"{\"orderId\":\"o1\"}","ReceiptSignature":"sig-o1","SkuId":"gems"}""",
            """Response PurchaseItem 10 {"PurchaseResult":"Success"}"""), engine.sent)
        // A successful non-subscription redeem consumes the purchase, so nothing stays held.
        assertEquals(listOf<Purchase>(), PlayStore.held(ProductType.INAPP))
    }

    @Test
    fun theEnginesAnswerDecidesAcknowledgeOrFailureAndPendingIsDeferred() {
        PlayStore.products += listOf(gems, ProductDetails("vip", ProductType.SUBS, "VIP", "Perks",
            subscriptionOfferDetails = listOf(ProductDetails.SubscriptionOfferDetails("base",
                ProductDetails.PricingPhases(listOf(PricingPhase(4990000, "$4.99", "USD", "P1M", 0)))))))
        PlayStore.armed["vip"] = purchase("vip", "o2")
        engine.redeemAnswer = """{"Succeeded":true,"IsSubscription":true}"""
        start()
        // A successful subscription redeem is acknowledged and stays held.
        buy(11, "vip", isSubscription = true)
        PlayStore.armed["gems"] = purchase("gems", "o3")
        engine.redeemAnswer = """{"Succeeded":false,"IsSubscription":false}"""
        // A failed redeem leaves o3 held and unconsumed.
        buy(12, "gems")
        PlayStore.armed["gems"] = purchase("gems", "o4", PurchaseState.PENDING)
        // A pending purchase is answered PurchaseDeferred without a redeem, so only two redeems
        // are counted.
        buy(13, "gems")

        assertEquals(listOf("""Response PurchaseItem 11 {"PurchaseResult":"Success"}""",
            """Response PurchaseItem 12 {"PurchaseResult":"Failure"}""",
            """Response PurchaseItem 13 {"PurchaseResult":"PurchaseDeferred"}"""),
            engine.sent.filter { it.startsWith("Response") })
        assertEquals(2, redeems().size)
        assertTrue(PlayStore.held(ProductType.SUBS).single().isAcknowledged)
        assertEquals(listOf("o3", "o4"), PlayStore.held(ProductType.INAPP).map { it.orderId })
    }

    @Test
    fun onResumeRedeemsHeldPurchasesOnce() {
        start()
        // o6 is pending, so OnResume does not redeem it.
        PlayStore.held(ProductType.INAPP) += listOf(purchase("gems", "o5"), purchase("coins", "o6", PurchaseState.PENDING))
        PlayStore.held(ProductType.SUBS) += purchase("vip", "o7")
        engine.redeemAnswer = """{"Succeeded":true,"IsSubscription":true}"""
        engine.module("OneWayRequest", "OnResume", 14, "\"\"")
        // The second OnResume is expected to skip o5 and o7 as already handled.
        engine.await("(order o7) completed with order state: HANDLED")
        engine.module("OneWayRequest", "OnResume", 15, "\"\"")
        engine.await("(order o7) was already handled previously")

        assertEquals(listOf("gems", "vip"), redeems().map { it.substringAfterLast("\"SkuId\":\"").substringBefore('"') })
        // Because the answer says IsSubscription true, o5 is acknowledged and left held rather
        // than consumed; o6 stays unacknowledged.
        assertEquals(listOf(true, false, true), (PlayStore.held(ProductType.INAPP) + PlayStore.held(ProductType.SUBS)).map { it.isAcknowledged })
        assertTrue(engine.logs.any { "(order o6).  Processing it again" in it })
    }

    @Test
    fun aFailedRedeemIsTriedThreeTimesAtMost() {
        PlayStore.held(ProductType.INAPP) += purchase("gems", "o8")
        engine.redeemAnswer = """{"Succeeded":false,"IsSubscription":false}"""
        start()
        // The startup query makes attempt 1, and OnResume 21 and 22 make attempts 2 and 3.
        // OnResume 23 then only logs that the maximum was reached.
        for (attempt in 1..3) {
            engine.await("completed with order state: FAILED", attempt)
            engine.module("OneWayRequest", "OnResume", 20 + attempt, "\"\"")
        }
        engine.await("has already been retried the maximum number of times (3)")

        assertEquals(3, redeems().size)
        // Failed redeems never consume, so the purchase is still held.
        assertEquals(1, PlayStore.held(ProductType.INAPP).size)
    }

    @Test
    fun afterDisposeNothingMoreIsSentOrStarted() {
        PlayStore.products += gems
        PlayStore.armed["gems"] = purchase("gems", "o9")
        start()
        // Sent raw rather than through buy, since no PurchaseItem response is expected before
        // dispose.
        engine.request("PurchaseItem", 30, """{"SkuId":"gems","IsSubscription":false,"DeveloperPayload":"player",""" +
            """"EnableSubscriptionOffer":false,"TieredSubscriptionSkuId":"","IsUpgrade":false}""")
        engine.await("TwoWayRequest RedeemPurchase 1 ")
        api.dispose()
        // The three calls after the first dispose are expected to give three FATAL asserts, with
        // no message sent and nothing consumed.
        engine.module("Response", "RedeemPurchase", 1, """{"Succeeded":true,"IsSubscription":false}""")
        api.start(engine, engine.activity)
        api.dispose()

        assertEquals(1, engine.sent.size)
        assertEquals(3, engine.errors().count { it.startsWith("FATAL NativeUtil Assert hit!") })
        assertEquals(1, PlayStore.held(ProductType.INAPP).size)
    }
}

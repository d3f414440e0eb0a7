/*
 * Opens the device's SMS composer when the managed side sends a one-way "SendSms" request:
 * initialize registers a handler on the proxy, which decodes the JSON into SendSmsRequest and
 * passes it to handleSendSmsRequest.
 */
package com.sytenia.platform.crossgamesocial

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.sytenia.platform.nativeutil.ManagedProxy
import kotlinx.serialization.Serializable

class SmsManager(
    private val activity: Activity,
    private val managedProxy: ManagedProxy)
{
    fun initialize()
    {
        // Decoding failures are logged by the proxy and the request is dropped
        managedProxy.registerOneWayNativeRequestHandler<SendSmsRequest>("SendSms") { request ->
            handleSendSmsRequest(request)
        }
    }

    fun handleSendSmsRequest(request: SendSmsRequest)
    {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with an sms: URI targets messaging apps; the body goes in the sms_body
            // extra rather than in the URI.
            data = Uri.parse("sms:${request.SmsAddress}")
            putExtra("sms_body", request.SmsBody)
        }
        activity.startActivity(intent)
    }

    @Serializable
    class SendSmsRequest(
        val SmsAddress: String,
        val SmsBody: String
    )
}

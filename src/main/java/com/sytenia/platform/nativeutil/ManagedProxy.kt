package com.sytenia.platform.nativeutil

import com.sytenia.platform.nativeutil.internal.NativeUtilLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Handles the complexity of keeping track of request IDs, parsing messages from native, and
 * deserializing contents of messages into the proper data type.
 */
class ManagedProxy(val managedCallback: NativeMessageReceiver) {

  /*
   * Used to keep track of the different known message modes in the protocol.
   */
  enum class MessageModes {
    OneWayRequest,
    TwoWayRequest,
    Response;

    companion object {
      /**
       * Tries to convert a given string into an equivalent MessageModes struct value.  Note that
       * the conversion is case sensitive.
       *
       * @param strValue Given string to parse, which should be the same name as one of the enum
       * values.
       * @return MessageModes struct value, or null if the given string can't be mapped to one.
       */
      fun tryValueOf(strValue: String): MessageModes? {
        // The match is against the enum constant names exactly, for example "TwoWayRequest".
        for (messageMode in values()) {
          if (messageMode.name == strValue) {
            return messageMode
          }
        }
        return null
      }
    }
  }

  /**
   * Tracks request IDs.  Whenever a native or managed request occurs, increment this counter to
   * generate the next request id.  As long as this state exists within the managed code, the request
   * IDs can be generated deterministicly while conforming to the requirement that they must be
   * unique and only used once per native process instance (i.e. generated at runtime).
   */
  var _requestCount = 0

  /**
   * expectsResponse records whether the handler was registered as two way, so receiveNativeRequest
   * can log a mismatch with the mode native sent.
   */
  data class NativeRequestHandlerInfo(
    val expectsResponse: Boolean,
    val handler: (Int, String) -> Unit)

  /**
   * Keeps track of all the native request handlers that this module works with.  Each request must
   * have a unique name, and the value of the entry holds the handler and whether it expects a
   * response or not.
   */
  var _nativeRequestHandlerMap: MutableMap<String, NativeRequestHandlerInfo> = mutableMapOf()

  /**
   * Keeps track of all two way managed requests that have pending responses.  The
   * map's keys are the request IDs, and the values are callback functions that represent the
   * response handlers that should be called when the responses come through.  This allows for
   * sending an arbitrary list of two way requests that may occur in an arbitrary order.
   */
  var _managedResponseHandlerMap: MutableMap<Int, (String) -> (Unit)> = mutableMapOf()

  // --------------------------
  // MANAGED -> NATIVE
  // --------------------------

  /**
   * Sends a message to the native layer with the given request name.  This is a way for
   * the managed layer to push a request to the native layer, which does not expect a response.
   *
   * @param requestName Used to identify which request handler on the method will handle this.
   * @param args Value to serialize and send to the native layer via the given channel.
   */
  inline fun <reified T> sendOneWayManagedRequest(requestName: String, args: T) {
    // NOTE: T will have been substituted with the internal JSON class automatically
    // if applicable.
    val jsonStr = Json.encodeToString(args)

    // Can send this immediately, no state to store except for knowing the request ID this
    // originated from.
    _requestCount += 1
    /**
     * IDs are shared by every outgoing request type and start at 1 because the counter is
     * incremented before being read; for example three sends in a row use IDs 1, 2 and 3.
     */
    val requestId = _requestCount
    NiaLogTrace(
      NativeUtilLog.channelName,
      "Sending one way native request to managed layer with request name '$requestName' "
      + "and request ID '$requestId' and contents: $jsonStr")
    managedCallback.ReceiveNativeMessage(
      MessageModes.OneWayRequest.toString(),
      requestName,
      requestId,
      jsonStr)
  }


  /**
   * Sends a request to the native layer and waits for a response.  Similar to
   * sendOneWayManagedRequest(), except the caller must supply a callback function to handle
   * receiving the response data, which will only come back at some later point in time.  This
   * wrapper ensures this can happen while the managed layer caller continues to perform other
   * work in this app.
   *
   * @param requestName Used to identify which request on the native method will handle this.
   * @param responseHandler Method to call to handle the response when it gets back to this layer.
   */
  inline fun <reified TResponse> sendTwoWayManagedRequest(
      requestName: String,
      noinline responseHandler: (TResponse) -> Unit) {

    // The counter and both maps are plain fields with no locking, so callers must keep all sends
    // and receives on one thread or the IDs and map entries can race.
    _requestCount += 1
    val requestId = _requestCount
    // The handler is stored before the message goes out, so a response delivered synchronously
    // from inside ReceiveNativeMessage still finds its entry.
    _managedResponseHandlerMap[requestId] = { jsonStr: String ->
      // NOTE: TResponse will have been substituted with the internal JSON class automatically
      // if applicable.
      val response = tryDecodeJson<TResponse>(jsonStr)
      if (response != null) {
        responseHandler(response)
      }
    }

    // NOTE: The jsonStr will be an empty string, which is fine and will be ignored.  It's an
    // agreed upon convention between the managed and native layers that:
    // 1. Two way managed requests are tracked via the request name and request ID.
    // 2. Those requests will have an empty string for the json object contents when sent to the
    //    native layer.
    NiaLogTrace(
      NativeUtilLog.channelName,
      "Sending two way native request to managed layer with request name '$requestName' "
      + "and request ID '$requestId' and empty contents")
    // The empty contents string is the agreed marker for a two way request with no arguments.
    managedCallback.ReceiveNativeMessage(
      MessageModes.TwoWayRequest.toString(),
      requestName,
      requestId, "")
  }

  /**
   * Sends a request to the native layer with the given arguments, and waits for a response.
   * Similar to the other sendTwoWayManagedRequest() variants, except now the managed layer caller
   * gets to supply the arguments to send to the native layer via this method.
   *
   * @param requestName Used to identify which request on the native method will handle this.
   * @param args Value to serialize and send to the native layer via the given channel.
   * @param responseHandler Method to call to handle the response when it gets back to this layer.
   */
  inline fun <reified TRequest, reified TResponse> sendTwoWayManagedRequest(
      requestName: String,
      args: TRequest,
      noinline responseHandler: (TResponse) -> Unit) {

    // NOTE: TRequest will have been substituted with the internal JSON class automatically
    // if applicable.
    val jsonStr = Json.encodeToString(args)

    _requestCount += 1
    val requestId = _requestCount
    // Registered before sending so a response that comes back during the call below is not
    // reported as unhandled.
    _managedResponseHandlerMap[requestId] = { jsonStr: String ->
      // NOTE: TResponse will have been substituted with the internal JSON class automatically
      // if applicable.
      val response = tryDecodeJson<TResponse>(jsonStr)
      if (response != null) {
        responseHandler(response)
      }
    }

    NiaLogTrace(
      NativeUtilLog.channelName,
      "Sending two way native request to managed layer with request name '$requestName' "
      + "and request ID '$requestId' and contents: $jsonStr")
    managedCallback.ReceiveNativeMessage(
      MessageModes.TwoWayRequest.toString(),
      requestName,
      requestId,
      jsonStr)
  }

  /**
   * Sends a suspending request to the native layer with the given arguments, and waits for a
   * response.  Similar to the other sendTwoWayManagedRequest() variants, except this method
   * can be used to run in a coroutine scope.
   *
   * @param requestName Used to identify which request on the native method will handle this.
   * @param args Value to serialize and send to the native layer via the given channel.
   * @return TResponse response deserialized from the native layer's JSON response.
   */
  suspend inline fun <reified TRequest, reified TResponse> sendTwoWayManagedRequest(
      requestName: String,
      args: TRequest): TResponse {

    // The handler is registered and the message sent inside the suspend block, so a response can
    // only reach a continuation that already exists.
    return suspendCoroutine<TResponse> { continuation ->
      // NOTE: TRequest will have been substituted with the internal JSON class automatically
      // if applicable.
      val jsonStr = Json.encodeToString(args)

      _requestCount += 1
      val requestId = _requestCount
      _managedResponseHandlerMap[requestId] = { jsonStr: String ->
        // NOTE: TResponse will have been substituted with the internal JSON class automatically
        // if applicable.
        val response = tryDecodeJson<TResponse>(jsonStr)
        if (response != null) {
          continuation.resume(response)
        } else {
          // The handler was already removed from the map, so a response that fails to decode
          // fails the caller rather than leaving it suspended.
          continuation.resumeWithException(
            IllegalStateException("Failed to decode response for request ID '$requestId'"))
        }
      }

      NiaLogTrace(
        NativeUtilLog.channelName,
        "Sending two way native request to managed layer with request name '$requestName' "
        + "and request ID '$requestId' and contents: $jsonStr")
      managedCallback.ReceiveNativeMessage(
        MessageModes.TwoWayRequest.toString(),
        requestName,
        requestId,
        jsonStr)
    }
  }

  /**
   * Sends a suspending request to the native layer with no params, and waits for a
   * response.  Similar to the other sendTwoWayManagedRequest() variants, except this method
   * can be used to run in a coroutine scope.
   *
   * @param requestName Used to identify which request on the native method will handle this.
   * @return TResponse response deserialized from the native layer's JSON response.
   */
  suspend inline fun <reified TResponse> sendTwoWayManagedRequest(requestName: String): TResponse {
    return suspendCoroutine<TResponse> { continuation ->
      _requestCount += 1
      val requestId = _requestCount
      // Same ordering as the other two way variants: the handler must be in the map before native
      // can reply.
      _managedResponseHandlerMap[requestId] = { jsonStr: String ->
        // NOTE: TResponse will have been substituted with the internal JSON class automatically
        // if applicable.
        val response = tryDecodeJson<TResponse>(jsonStr)
        if (response != null) {
          continuation.resume(response)
        } else {
          // As with the variant that takes arguments, a response that fails to decode fails the
          // caller, because its handler was already removed when the response arrived.
          continuation.resumeWithException(
            IllegalStateException("Failed to decode response for request ID '$requestId'"))
        }
      }

      NiaLogTrace(
        NativeUtilLog.channelName,
        "Sending two way native request to managed layer with request name '$requestName' "
        + "and request ID '$requestId' and empty contents")
      // Sent with empty contents, matching the non-suspending variant without arguments.
      managedCallback.ReceiveNativeMessage(
        MessageModes.TwoWayRequest.toString(),
        requestName,
        requestId,
        "")
    }
  }

  // --------------------------
  // NATIVE -> MANAGED
  // --------------------------

  /**
   * Registers a handler (callback) function to be called when a native module sends a message to the
   * managed layer.  If a module already has registered the same request name, the request will
   * fail (i.e. will never trigger).
   *
   * NOTE: All handlers expect that the TResponse type be serializable by kotlinx.serialization.
   *
   * @param requestName Name to use to maintain unique grouping of request handlers within a
   * module.  It is the responsibility of whomever is serializing or sending requests to ensure this
   * is a unique name.
   * @param requestHandler Method to call that can process the request,
   * and send the response back natively.
   */
  inline fun <reified TResponse> registerTwoWayNativeRequestHandler(
      requestName: String,
      noinline requestHandler: ((TResponse) -> Unit) -> (Unit)) {
    // Guard against two requests trying to use the same request name due to a bug.  Bug can not be
    // addressed here directly as it's the outside responsibility of whatever is registering these
    // methods for now to ensure unique names.  This can be solved by utilizing a separate map
    // if nesting is needed to reduce the prob. of collision.
    NiaAssert.that(!_nativeRequestHandlerMap.containsKey(requestName))
    // The handler captures requestId so that the response sent later, possibly from another
    // coroutine, is matched by native to the right request.
    _nativeRequestHandlerMap[requestName] = NativeRequestHandlerInfo(
        expectsResponse = true, handler = { requestId, jsonStr ->
          requestHandler({ responsePayload: TResponse ->
            // NOTE: TResponse will have been substituted with the internal JSON class
            // automatically if applicable.
            val responseStr = Json.encodeToString(responsePayload)
            NiaLogTrace(
              NativeUtilLog.channelName,
              "Sending response to native layer to managed request with ID "
              + "'$requestId' with contents for response type '$requestName'")
            // Responses go back under the same request name and ID as the request; native pairs
            // them by that ID.
            managedCallback.ReceiveNativeMessage(
              MessageModes.Response.toString(),
              requestName,
              requestId,
              responseStr)
          })
        })
  }

  /**
   * Registers a handler (callback) function to be called when a native module sends a message to the
   * managed layer.  If a module already has registered the same request name, the request will
   * fail (i.e. will never trigger).
   *
   * NOTE: All handlers expect that the TRequest type be deserializable by JSON and TResponse type be
   * serializable by JSON.
   *
   * @param requestName Name to use to maintain unique grouping of request handlers within a
   * module.  It is the responsibility of whomever is serializing or sending requests to ensure this
   * is a unique name.
   * @param requestHandler Method to call that can process the JSON request message,
   * and send the response back natively.
   */
  inline fun <reified TRequest, reified TResponse> registerTwoWayNativeRequestHandler(
      requestName: String,
      noinline requestHandler: (TRequest, (TResponse) -> Unit) -> (Unit)) {
    // Guard against two requests trying to use the same request name due to a bug.  Bug can not be
    // addressed here directly as it's the outside responsibility of whatever is registering these
    // methods for now to ensure unique names.  This can be solved by utilizing a separate map
    // if nesting is needed to reduce the prob. of collision.
    NiaAssert.that(!_nativeRequestHandlerMap.containsKey(requestName))
    _nativeRequestHandlerMap[requestName] = NativeRequestHandlerInfo(
        expectsResponse = true, handler = { requestId, jsonStr ->
          // NOTE: TRequest will have been substituted with the internal JSON class automatically
          // if applicable.
          val requestPayload = tryDecodeJson<TRequest>(jsonStr)
          if (requestPayload != null) {
            requestHandler(requestPayload, { responsePayload: TResponse ->
              // NOTE: TResponse will have been substituted with the internal JSON class
              // automatically if applicable.
              val responseStr = Json.encodeToString(responsePayload)
              NiaLogTrace(
                NativeUtilLog.channelName,
                "Sending response to native layer to managed request with ID '$requestId' "
                + "with contents for response type '$requestName'")
              managedCallback.ReceiveNativeMessage(
                MessageModes.Response.toString(),
                requestName,
                requestId,
                responseStr)
            })
          }
        })
  }

  /**
   * Up to the managed layer caller to perform the work and work with the given request handler
   * method.  Registers a handler (callback) function to be called when a native module sends a
   * message to the managed layer.  If a module already has registered the same request name, the
   * request will fail (i.e. will never trigger).
   *
   * For example:
   * Native layer sends message to managed layer with one way request name "UpdateOrientation".
   * Handler method is written to do something with the quaternion value in the managed layer.
   *
   * Warning: This method should be avoided since the managed caller is responsible for dispatching
   * work to the UI thread.  Can lead to invalid state if the caller is not careful.
   *
   * @param requestName Name to use to maintain unique grouping of request handlers within a
   * module.  It is the responsibility of whomever is serializing or sending requests to ensure this
   * is a unique name.
   * @param requestHandler Method to call that can process the direct reference as the request
   * object, and perform the necessary work.
   */
  fun registerOneWayNativeRequestHandler(requestName: String, requestHandler: () -> (Unit)){
    // Guard against two requests trying to use the same request name due to a bug.  Bug can not be
    // addressed here directly as it's the outside responsibility of whatever is registering these
    // methods for now to ensure unique names.  This can be solved by utilizing a separate map
    // if nesting is needed to reduce the prob. of collision.
    NiaAssert.that(!_nativeRequestHandlerMap.containsKey(requestName))
    // The request ID and payload are ignored; this handler fires on the name alone.
    _nativeRequestHandlerMap[requestName] = NativeRequestHandlerInfo(
        expectsResponse = false, handler = { _, _ ->
          requestHandler()
        })
  }

  /**
   * Registers a handler (callback) function to be called when a native module sends a message to the
   * managed layer.  If a module already has registered the same request name, the request will
   * fail (i.e. will never trigger).
   *
   * NOTE: All handlers expect that the TRequest type be deserializable by kotlinx.serialization.
   *
   * @param requestName Name to use to maintain unique grouping of request handlers within a
   * module.  It is the responsibility of whomever is serializing or sending requests to ensure this
   * is a unique name.
   * @param requestHandler Method to call that can process the JSON request message,
   * and process the given work.
   */
  inline fun <reified T> registerOneWayNativeRequestHandler(
    requestName: String,
    noinline requestHandler: (T) -> (Unit)) {
    // Guard against two requests trying to use the same request name due to a bug.  Bug can not be
    // addressed here directly as it's the outside responsibility of whatever is registering these
    // methods for now to ensure unique names.  This can be solved by utilizing a separate map
    // if nesting is needed to reduce the prob. of collision.
    NiaAssert.that(!_nativeRequestHandlerMap.containsKey(requestName))
    _nativeRequestHandlerMap[requestName] = NativeRequestHandlerInfo(
        expectsResponse = false, handler = { _, jsonStr ->
          // NOTE: T will have been substituted with the internal JSON class automatically
          // if applicable.
          val requestPayload = tryDecodeJson<T>(jsonStr)
          if (requestPayload != null) {
            requestHandler(requestPayload)
          }
        })
  }

  /**
   * Registers a one way native request handler that is run as a coroutine launched in the given
   * scope.
   */
  fun registerOneWayNativeRequestHandler(
      requestName: String,
      coroutineScope: CoroutineScope,
      requestHandler: suspend () -> Unit) {
    // The handler only launches; it returns at once, so native is not blocked while the coroutine
    // runs and any error surfaces in the scope, not here.
    registerOneWayNativeRequestHandler(requestName, { ->
      coroutineScope.launch {
        requestHandler()
      }
    })
  }

  /**
   * Registers a two way native request handler that is run as a coroutine launched in the given
   * scope.  The value it returns is sent back to the native layer as the response.
   */
  inline fun <reified TResponse> registerTwoWayNativeRequestHandler(
      requestName: String,
      coroutineScope: CoroutineScope,
      noinline requestHandler: suspend () -> TResponse) {
    // sendResponse is called only once requestHandler returns; if the coroutine is cancelled or
    // throws, no response is sent for that request ID.
    registerTwoWayNativeRequestHandler<TResponse>(requestName) { sendResponse ->
      coroutineScope.launch {
        sendResponse(requestHandler())
      }
    }
  }

  /**
   * Registers a two way native request handler taking a decoded request, run as a coroutine
   * launched in the given scope.  The value it returns is sent back to the native layer as the
   * response.
   */
  inline fun <reified TRequest, reified TResponse> registerTwoWayNativeRequestHandler(
      requestName: String,
      coroutineScope: CoroutineScope,
      noinline requestHandler: suspend (TRequest) -> TResponse) {
    // Decoding happens before launch, so a bad payload never starts a coroutine.
    registerTwoWayNativeRequestHandler<TRequest, TResponse>(requestName) { request, sendResponse ->
      coroutineScope.launch {
        sendResponse(requestHandler(request))
      }
    }
  }

  /**
   * Registers a one way native request handler taking a decoded request, run as a coroutine
   * launched in the given scope.
   */
  inline fun <reified TRequest> registerOneWayNativeRequestHandler(
      requestName: String,
      coroutineScope: CoroutineScope,
      noinline requestHandler: suspend (TRequest) -> Unit) {
    // The decoded request is passed into the coroutine; decoding still happens on the calling
    // thread.
    registerOneWayNativeRequestHandler<TRequest>(requestName) { request ->
      coroutineScope.launch {
        requestHandler(request)
      }
    }
  }

  // --------------------------
  // RECEIVING FROM NATIVE -> MANAGED
  // --------------------------

  /**
   * Infers (based on the message mode) if the message is a response or a request.  When a request,
   * checks if it's a one way or two way request.
   *
   * @param messageModeStr String which represents the message mode to help us identify if it's a
   * response to a previous one way or two way request, or a new request from the native layer.
   * See MessageModes for what kinds of values are valid.
   * @param requestName For a request from the native layer, the request name.
   * @param requestId For a request from the native layer, the request id.
   * @param jsonStr The contents of the message.  Depending on the kind of message, may be empty, or
   * contain JSON data that is deserializable to some data type.
   */
  fun receiveMessage(
      messageModeStr: String,
      requestName: String,
      requestId: Int,
      jsonStr: String) {

    // Figure out what kind of message this is (i.e. a response or a request, and if it's one way or two way)
    // before proceeding.
    val messageMode = MessageModes.tryValueOf(messageModeStr)
    // An unknown mode string means the message is dropped; matching is exact and case sensitive,
    // so "response" would not be accepted.
    if (messageMode == null) {
      NiaLogError(NativeUtilLog.channelName, "Failed to parse given message mode '$messageModeStr'")
      return
    }

    // The when covers every enum value, so it needs no else branch; adding a mode forces a new
    // case here.
    when (messageMode) {
      // It's a request to a one way native request handler.
      MessageModes.OneWayRequest -> receiveNativeRequest(requestName, requestId, jsonStr, false)

      // It's a request that expects a response (two way).
      MessageModes.TwoWayRequest -> receiveNativeRequest(requestName, requestId, jsonStr, true)

      // We're expecting a response to a previous managed request.  If we don't have one, log an
      // error.
      MessageModes.Response -> receiveManagedResponse(requestName, requestId, jsonStr)
    }
  }

  /**
   * Removes the registered handler (callback) function for processing a native request.
   *
   * If the handler doesn't exist, an assertion failure is raised.  Ensure that manage and unused
   * method bindings don't make their way to the production build.
   *
   * @param requestName Name to use to maintain unique grouping of request handlers within a
   * module.  It is the responsibility of whomever serializing or sending requests to ensure
   * this is a unique name.
   */
  fun unregisterNativeRequestHandler(requestName: String) {
    // Unregistering a name that is not present fails the assertion rather than being ignored
    // quietly.
    val removed = _nativeRequestHandlerMap.remove(requestName)
    if (removed == null) {
      NiaAssert.fail("Attempted to unregister handler for request that doesn't exist: '$requestName'")
    }
  }

  /*
   * Private Methods
   */

  /**
   * Searches the response handler map for a two way managed request handler for the given request
   * ID.  If found, sends the response to that handler for processing and removes it from the list
   * of handlers.
   */
  private fun receiveManagedResponse(requestName: String, requestId: Int, jsonStr: String) {
    NiaLogTrace(
      NativeUtilLog.channelName,
      "Received response for request ID '$requestId' (request name '$requestName') with contents: $jsonStr")

    // A message to this request ID should have a handler for it.  If not, this is a bug.
    val responseHandler = _managedResponseHandlerMap.remove(requestId)
    if (responseHandler == null) {
      NiaLogError(
        NativeUtilLog.channelName,
        "Received unhandled response for request ID '$requestId' with contents: $jsonStr")
      return
    }

    // Response handler found, so pass in the contents and let it perform the work.
    responseHandler(jsonStr)
  }

  /**
   * Performs the work of a native request being received by the managed layer.  Searches for the
   * given request to see if there's a one way or two way native request handler registered for it.
   */
  private fun receiveNativeRequest(
      requestName: String,
      requestId: Int,
      jsonStr: String,
      expectsResponse: Boolean) {
    NiaLogTrace(
      NativeUtilLog.channelName,
      "Received native request with request name '$requestName', request id '$requestId', " +
      "expectsResponse '$expectsResponse' and contents: $jsonStr")

    // Find the One Way (no response) or Two Way (response) registered native request handler
    // for this request.
    val requestHandlerInfo = _nativeRequestHandlerMap.get(requestName)
    // Requests whose name has no handler are dropped after logging; for a two way request native
    // never gets a response.
    if (requestHandlerInfo == null) {
      NiaLogError(
        NativeUtilLog.channelName,
        "Received native request with type '$requestName' but handler has not been registered.")
      return
    }

    // Log an error if the registered handler's mode doesn't match the request's mode.
    if (requestHandlerInfo.expectsResponse != expectsResponse) {
      if (expectsResponse) {
        NiaLogError(
          NativeUtilLog.channelName,
            "Received two way native request but only found one way native request registered " +
            "(type '$requestName')")
      } else {
        NiaLogError(
          NativeUtilLog.channelName,
            "Received one way native request but only found two way native request registered " +
            "(type '$requestName')")
      }
    }

    // Process the request.
    requestHandlerInfo.handler(requestId, jsonStr)
  }

  /**
   * Tries to parse a given JSON string as JSON for the type T.  If it succeeds, returns
   * the deserialized type value.  If it fails, returns null.
   */
  inline fun <reified T> tryDecodeJson(json: String): T? {
    try {
      // Decode failures of any kind are caught here, so a malformed payload is logged and reported
      // as null rather than thrown back into the caller or the native callback.
      return Json.decodeFromString<T>(json)
    } catch (e: Exception) {
      NiaLogError(
          NativeUtilLog.channelName,
          "Failed to decode given json.  Details: $e\nGiven json:\n$json")
    }
    // Null here also means "drop the message": every caller skips its handler when decoding fails,
    // so a two way request or response with a bad payload never gets answered; only a suspended
    // caller is resumed, with an exception.
    return null
  }
}

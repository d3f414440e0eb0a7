package com.calrarix.ingress.soundarbridge

/**
 * Callbacks the SoundAR bridge raises toward the client. The compass callback reports yaw, pitch,
 * roll and accuracy as plain integers, and OnSoundARSensorDisabled marks the point where that data
 * stops arriving.
 */
interface SoundARCallbackInterface {

    /**
     * Called when the client app has connected to one of SoundAR devices
     */
    fun OnSoundARConnectionCallback()

    /**
     * Called when SoundAR connection attempt fails
     */
    fun OnSoundARConnectionCallbackError(error: String)

    /**
     * Called when any of the SoundAR devices have been detected
     */
    fun OnSoundARDeviceDetectedCallback(deviceName: String)

    /**
     * Invoked when device disconnects, with the reason of the disconnection
     */
    fun OnSoundARDisconnectionCallback(reason: String)

    /**
     * Triggered when we detect there is a bluetooth error while discovering SoundAR device
     */
    fun OnBluetoothDetectionError(error: String)

    /**
     * This callback is triggered when detecting a SoundAR device times out
     */
    fun OnSoundARDeviceDetectionTimeOut()

    /**
     * This callback is triggered when compass data from the SoundAR device sensors is unavailable
     */
    fun OnSoundARSensorDisabled()

    /**
     * This callback is triggered when we receive compass data from SoundAR device
     */
    fun OnSoundARSensorCompassDataCallback(yaw: Int, pitch: Int, roll: Int, accuracy: Int)
}

/*
 * Integer event codes for Bluetooth availability, connection requests and GATT operation outcomes.
 * From 4 onward, a success code is positive and its error is the same number negated, so 6 and -6
 * are the two outcomes of enabling a characteristic. Codes are not unique across files: 100 is
 * also BleMessage.BLUETOOTH_MANAGER.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib.bundle

const val BLUETOOTH_DISABLED = 100
const val BLUETOOTH_CONNECT_TIMEOUT = 101
const val BLUETOOTH_CONNECT_FAIL = 102
const val BLUETOOTH_IS_CONNECTING = 103
const val BLUETOOTH_IS_CONNECTED = 104


const val REQUEST_CONNECT = 50
const val REQUEST_DISCONNECT = 51
const val CONNECT_SUCCESS = 0
const val DISCONNECT_FROM_APP = 1
const val DISCONNECT_FROM_DEVICES = 2
const val DISCONNECT_FROM_BOND_ERROR = 3
// MTU change responses success or error
const val REQUEST_MTU_SIZE_SUCCESS = 4
const val REQUEST_MTU_SIZE_ERROR = -4
// Discovered services
const val DISCOVER_SERVICE_FOUND_SUCCESS = 5
const val DISCOVER_SERVICE_NOT_FOUND_ERROR = -5
// Characteristic&Descript change responses success or error
const val CHARACTERISTIC_ENABLE_SUCCESS = 6
const val CHARACTERISTIC_ENABLE_ERROR = -6
const val CHARACTERISTIC_DISABLE_SUCCESS = 7
const val CHARACTERISTIC_DISABLE_ERROR = -7
const val DESCRIPTOR_ENABLE_SUCCESS = 8
const val DESCRIPTOR_ENABLE_ERROR = -8
const val DESCRIPTOR_DISABLE_SUCCESS = 9
const val DESCRIPTOR_DISABLE_ERROR = -9
// Write to device
const val WRITE_CHARACTERISTIC_SUCCESS = 10
const val WRITE_CHARACTERISTIC_ERROR = -10
/**
 * This timeout, like -15 below, has no positive counterpart.
 */
const val WRITE_CHARACTERISTIC_TIMEOUT = -11
const val CHANGE_CHARACTERISTIC_SUCCESS = 12
const val CHANGE_CHARACTERISTIC_ERROR = -12
// Device data
const val EVENT_CHARACTERISTIC_SUCCESS = 13
const val EVENT_CHARACTERISTIC_ERROR = -13
const val RESPONSE_CHARACTERISTIC_SUCCESS = 14
const val RESPONSE_CHARACTERISTIC_ERROR = -14
const val RESPONSE_CHARACTERISTIC_TIMEOUT = -15
// UNKNOWN ERROR
const val UNKNOWN_ERROR = -999

/**
 * 0x85 is 133 in decimal.
 */
const val DISCONNECT_FROM_GATT_STATE_133 = 0x85 //133

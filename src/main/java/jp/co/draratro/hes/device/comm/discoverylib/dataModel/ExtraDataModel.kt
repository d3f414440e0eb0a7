/*
 * Decodes the manufacturer-specific data of a BLE scan result, keyed by company ID 301, into a
 * DeviceExtraData. analyze pulls the payload from the ScanRecord and rejects it unless it starts
 * with the expected two-byte product ID and is exactly 17 bytes long. It then walks a byte cursor
 * through fixed-width fields. Multi-byte fields become hex strings, the sensor and feature bytes
 * become sets built from their low bits, and the two connectable bytes become ConnectableType
 * values. The result is held in data, so getExtraData returns something only after analyze has
 * returned true.
 */
package jp.co.draratro.hes.device.comm.discoverylib.dataModel

import android.bluetooth.le.ScanResult
import jp.co.draratro.hes.device.comm.discoverylib.data.DeviceExtraData
import jp.co.draratro.hes.device.comm.discoverylib.enums.ConnectableType
import jp.co.draratro.hes.device.comm.discoverylib.enums.SupportedFeatureType
import jp.co.draratro.hes.device.comm.discoverylib.enums.SupportedSensorType

/**
 * 拡張データ(ManufacturerSpecificData)解析クラス
 *
 * @property result ScanResult 生データ
 */
class ExtraDataModel(private val result: ScanResult) {
    // 解析済みデータ用変数
    private var data: DeviceExtraData? = null

    // 1Byteの座標番号
    private val shift = 1

    // データ全体
    private val DATA_SIZE_ADVERTISING = 17 //(=Product ID 2Byte + Data 15Byte)

    // 各Byte数
    private val BYTE_PRODUCT_ID = 2
    /**
     * Field widths in order; after the two product ID bytes the offsets are version 2, unique ID 3
     * to 4, sensor 5, feature 6, sensor GATT version 7 to 8, Sound AR GATT version 9 to 10,
     * connectable bytes 11 and 12, and name parts 13 to 14 and 15 to 16, which sums to
     * DATA_SIZE_ADVERTISING.
     */
    private val BYTE_ADV_FORMAT_VERSION = 1
    private val BYTE_UNIQUE_ID = 2
    private val BYTE_SUPPORTED_SENSOR = 1
    private val BYTE_SUPPORTED_FEATURE = 1
    private val BYTE_SENSOR_GATT_VERSION = 2
    private val BYTE_SOUND_AR_GATT_VERSION = 2
    private val BYTE_CONNECTIBLE_SENSOR_GATT = 1
    private val BYTE_CONNECTIBLE_SOUND_AR_GATT = 1
    private val BYTE_CONNECTED_DEVICE_NAME_1 = 2
    private val BYTE_CONNECTED_DEVICE_NAME_2 = 2

    // プロダクトID
    private val SONY_PRODUCT_ID_PAYLOAD = byteArrayOf(0x13, 0x00)

    // 会社ID
    private val SONY_COMPANY_ID = 301

    // サポートセンサ関連
    private val SUPPORTED_SENSOR_OF_ACC = 0
    private val SUPPORTED_SENSOR_OF_GYRO = 1
    private val SUPPORTED_SENSOR_OF_MAG = 2
    /**
     * These are bit positions within the supported-sensor byte, tested as 1 shl position in
     * getSupportedSensor.
     */
    private val SUPPORTED_SENSOR_OF_COMPASS = 3

    // サポート機能
    private val SUPPORTED_FEATURE_OF_WEAR = 0

    // 接続可否関連
    private val CONNECTABLE_OF_SUCCESS: Byte = 0x00
    /**
     * Bytes are signed, so the negative constants match the raw bytes 0xFD, 0xFE and 0xFF
     * respectively.
     */
    private val CONNECTABLE_OF_SUCCESS_CALIBRATION_NOT_COMPLETED: Byte = 0x01
    private val NOT_CONNECTABLE_OF_SOUND_AR_OFF: Byte = -0x03
    private val NOT_CONNECTABLE_OF_UNSUPPORTED_SIDE: Byte = -0x02
    private val NOT_CONNECTABLE_OF_UNSUPPORTED: Byte = -0x01

    /**
     * 解析実行
     *
     * @return Boolean true:解析成功 false:解析失敗
     */
    fun analyze(): Boolean {
        // ManufacturerSpecificDataを取得
        val manufacturerData = result.scanRecord?.manufacturerSpecificData?.get(SONY_COMPANY_ID) ?: return false

        // プロダクトID(2Byte)が存在しない場合
        if (manufacturerData.size < BYTE_PRODUCT_ID) return false

        // プロダクトID取得
        var currentByte = 0
        // Ranges are inclusive, so subtracting shift turns a width into the last index: with
        // currentByte 0 and width 2 the slice is 0..1, and the cursor then moves past the field.
        val productIdByte = manufacturerData.sliceArray(currentByte..(currentByte+BYTE_PRODUCT_ID-shift))
        currentByte += BYTE_PRODUCT_ID
        // プロダクトが異なるの場合
        if (!productIdByte.isSonyProductId(SONY_PRODUCT_ID_PAYLOAD)) return false

        // サイズが規定と異なる場合
        if (manufacturerData.size != DATA_SIZE_ADVERTISING) return false

        // アドバタイズ仕様バージョン取得
        val advFormatVersionByte = manufacturerData[currentByte+BYTE_ADV_FORMAT_VERSION-shift]
        // Single-byte fields are read at currentByte + 1 - shift, which is currentByte itself;
        // every index stays below 17 because the exact size was checked before any field after the
        // product ID is read.
        currentByte += BYTE_ADV_FORMAT_VERSION

        // Advertising Unique ID取得
        val uniqueIdByte = manufacturerData.sliceArray(currentByte..(currentByte+BYTE_UNIQUE_ID-shift))
        currentByte += BYTE_UNIQUE_ID

        // サポートセンサ取得
        val supportedSensorByte = manufacturerData[currentByte+BYTE_SUPPORTED_SENSOR-shift]
        currentByte += BYTE_SUPPORTED_SENSOR

        // サポート機能取得
        val supportedFeatureByte = manufacturerData[currentByte+BYTE_SUPPORTED_FEATURE-shift]
        currentByte += BYTE_SUPPORTED_FEATURE

        // Sensor GATT Protocol Version取得
        val sensorGattProtocolVersionByte = manufacturerData.sliceArray(currentByte..(currentByte+BYTE_SENSOR_GATT_VERSION-shift))
        currentByte += BYTE_SENSOR_GATT_VERSION

        // Sound AR GATT Protocol Version取得
        val soundArGattProtocolVersionByte = manufacturerData.sliceArray(currentByte..(currentByte+BYTE_SOUND_AR_GATT_VERSION-shift))
        currentByte += BYTE_SOUND_AR_GATT_VERSION

        // Connectable Sensor GATT取得
        val connectableSensorGattByte = manufacturerData[currentByte+BYTE_CONNECTIBLE_SENSOR_GATT-shift]
        currentByte += BYTE_CONNECTIBLE_SENSOR_GATT

        // Connectable Sound AR GATT取得
        val connectableSoundArGattByte = manufacturerData[currentByte+BYTE_CONNECTIBLE_SOUND_AR_GATT-shift]
        currentByte += BYTE_CONNECTIBLE_SOUND_AR_GATT

        // Connected Device Name[0-1]取得
        val connectedDeviceNameByte0To1 = manufacturerData.sliceArray(
            currentByte..(currentByte+BYTE_CONNECTED_DEVICE_NAME_1-shift))
        // The final field spans 15..16, the last two of the 17 bytes, so the cursor is not
        // advanced again.
        currentByte += BYTE_CONNECTED_DEVICE_NAME_1

        // Connected Device Name[2-3]取得
        val connectedDeviceNameByte2To3 = manufacturerData.sliceArray(
            currentByte..(currentByte+BYTE_CONNECTED_DEVICE_NAME_2-shift))

        // Hex文字列変換、モデル管理のデータに変換
        data = DeviceExtraData(
            // アドバタイズ仕様バージョン
            advFormatVersionByte,

            // Advertising Unique ID
            uniqueIdByte.byteToHexString(),

            // サポートセンサ一覧
            supportedSensorByte.getSupportedSensor(),

            // サポートされている機能
            supportedFeatureByte.getSupportedFeature(),

            // Sensor GATT Protocol Version
            sensorGattProtocolVersionByte.byteToHexString(),

            // Sound AR GATT Protocol Version
            soundArGattProtocolVersionByte.byteToHexString(),

            // Connectable Sensor GATT
            connectableSensorGattByte.getConnectable(),

            // Connectable Sound AR GATT
            connectableSoundArGattByte.getConnectable(),

            // Connected Device Name[0-1]
            connectedDeviceNameByte0To1.byteToHexString(),

            // Connected Device Name[2-3]
            connectedDeviceNameByte2To3.byteToHexString()
        )
        // data is assigned only on this path; a call that returns false leaves any earlier result
        // in place.
        return true
    }

    /**
     * 対象データがソニープロダクトIDか判定する。
     *
     * @return Boolean true:ソニープロダクトID false:ソニープロダクトID以外
     */
    private fun ByteArray.isSonyProductId(scrByte: ByteArray): Boolean {
        // The loop length comes from the receiver, the two sliced bytes, and each byte must equal
        // the same position in scrByte.
        for (i in this.indices) {
            if (scrByte[i] != this[i])
                return false
        }
        return true
    }

    /**
     * ByteArray型データをHex型文字列に変換する。
     * LSBは変換後の文字列の右側となる。
     *
     * @return String Hex変換後の文字列
     */
    private fun ByteArray?.byteToHexString(): String {
        // A null receiver yields an empty string; in this class every caller passes a non-null
        // slice.
        if (this == null) return ""
        val buffer = StringBuffer()
        // Bytes are written last to first, so a slice [0x34, 0x12] becomes "1234".
        for (elm in this.reversed()) {
            buffer.append("%02X".format(elm))
        }
        return buffer.toString()
    }

    /**
     * サポートセンサ一覧を取得する。
     *
     * @receiver Byte サポートセンサの格納されたByte
     * @return Set<SupportedSensorType> サポートセンサ一覧  重複は除去
     */
    private fun Byte.getSupportedSensor(): Set<SupportedSensorType> {
        val sensorSet = mutableSetOf<SupportedSensorType>()
        for (i in 0 until 4) {
            // Only bits 0 to 3 are tested, so higher bits, including sign extension from toInt,
            // are ignored; for 0x05, bits 0 and 2 are set, giving ACC and MAG.
            if ((this.toInt() and (0x01 shl i)) > 0) {
                if (i == SUPPORTED_SENSOR_OF_ACC) {
                    sensorSet.add(SupportedSensorType.ACC)
                } else if (i == SUPPORTED_SENSOR_OF_GYRO) {
                    sensorSet.add(SupportedSensorType.GYRO)
                } else if (i == SUPPORTED_SENSOR_OF_MAG) {
                    sensorSet.add(SupportedSensorType.MAG)
                } else if (i == SUPPORTED_SENSOR_OF_COMPASS) {
                    sensorSet.add(SupportedSensorType.COMPASS)
                }
            }
        }
        return sensorSet
    }

    /**
     * サポートされている機能一覧を取得する。
     *
     * @receiver Byte サポートされている機能の格納されたByte
     * @return Set<SupportedFeatureType> サポートされている機能一覧  重複は除去
     */
    private fun Byte.getSupportedFeature(): Set<SupportedFeatureType> {
        val supportedFeatureSet = mutableSetOf<SupportedFeatureType>()
        for (i in 0 until 4) {
            // Bits 0 to 3 are tested but only bit 0 adds a value, so 0x03 and 0x01 both give
            // {WEAR} and 0x00 gives an empty set.
            if ((this.toInt() and (0x01 shl i)) > 0) {
                if (i == SUPPORTED_FEATURE_OF_WEAR) {
                    supportedFeatureSet.add(SupportedFeatureType.WEAR)
                }
            }
        }
        return supportedFeatureSet
    }

    /**
     * 接続可否ステータスを取得する。
     *
     * @receiver Byte 接続可否ステータスのByte
     * @return ConnectableType 接続可否ステータス
     */
    private fun Byte.getConnectable(): ConnectableType {
        // Values not matched by the first four branches, -1 among them, map to
        // NOT_CONNECTABLE_UNSUPPORTED.
        return when (this) {
            // 接続成功
            CONNECTABLE_OF_SUCCESS -> {
                ConnectableType.CONNECTABLE
            }
            // 接続成功(キャリブレーションが未実行)
            CONNECTABLE_OF_SUCCESS_CALIBRATION_NOT_COMPLETED -> {
                ConnectableType.CONNECTABLE_CALIBRATION_NOT_COMPLETED
            }
            // 接続失敗(Sound AR OFF)
            NOT_CONNECTABLE_OF_SOUND_AR_OFF -> {
                ConnectableType.NOT_CONNECTABLE_SOUND_AR_OFF
            }
            // 接続失敗(Left/Rightのどちらかがサポート対象外)
            NOT_CONNECTABLE_OF_UNSUPPORTED_SIDE -> {
                ConnectableType.NOT_CONNECTABLE_UNSUPPORTED_SIDE
            }
            // 接続失敗(その他)
            else -> {
                ConnectableType.NOT_CONNECTABLE_UNSUPPORTED
            }
        }
    }

    /**
     * 拡張データ取得
     *
     * @return DeviceExtraData 拡張データ
     */
    fun getExtraData(): DeviceExtraData? {
        // Null until analyze has succeeded at least once.
        return data
    }
}

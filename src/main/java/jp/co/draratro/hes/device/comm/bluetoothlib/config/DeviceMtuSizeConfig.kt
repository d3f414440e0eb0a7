package jp.co.draratro.hes.device.comm.bluetoothlib.config

/**
 * MTUサイズを設定するConfig
 * @param max 最大サイズ
 * @param min 最小サイズ
 */
open class DeviceMtuSizeConfig(
    val max: Int = 517,
    val min: Int = 23
){
    /**
     * 設定の不整合を判定する
     * @return true 正常
     * @return false 設定がおかしい状態
     */
    fun isCorrect(): Boolean {
        // The check is strict, so equal bounds fail. For example, max 23 and min 23 returns false.
        return max > min
    }
}

/*
 * Holds the fixed UUIDs of the connection service and its characteristic, along with the status
 * and command ID values used with it, all as static constants reached through nested companion
 * objects.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib.config

import java.util.UUID

/**
 * 接続サービスのUUID
 */
class ConnectionServiceConst {
    companion object {
        /**
         * サービスのUUID
         */
        val ServiceUUID: UUID = UUID.fromString("76c13020-fe8f-416a-b4c3-ee59d3ef95dc")

        /**
         * 一般的なものは対応していない設定値を持つキャラクタリスティック
         */
        val CharacteristicUUID: UUID = UUID.fromString("76c13021-fe8f-416a-b4c3-ee59d3ef95dc")
    }

    /**
     * 接続サービスのステータス値
     */
    class Status {
        /**
         * DISABLE and ENABLE are the only two status values defined.
         */
        companion object {
            /**
             * ペアリングの上書きを無効にする
             */
            const val DISABLE = 0x00

            /**
             * ペアリングの上書きを有効にする
             */
            const val ENABLE = 0x01
        }
    }

    /**
     * 接続サービスのコマンドID
     */
    class CommandID {
        companion object {
            /**
             * Bondableモード設定
             */
            const val SET_BONDABLE_MODE = 0x01
        }
    }
}

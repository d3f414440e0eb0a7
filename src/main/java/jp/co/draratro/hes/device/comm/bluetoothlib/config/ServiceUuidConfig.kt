/*
 * Bundles the four UUIDs that name a service and its command, response and event characteristics,
 * which subclasses can set through the constructor. The descriptor UUID sits in the companion, so
 * every instance shares it.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib.config

import java.util.UUID

/**
 * UUIDを設定するCodel
 * @param serverUuid サーバ(サービス)のUUID
 * @param commandCharactersUuid コマンド送信キャラクタリスティックのUUID
 * @param responseCharactersUuid レスポンス返却キャラクタリスティックのUUID
 * @param eventCharactersUuid イベント返却キャラクタリスティックのUUID
 */
open class ServiceUuidConfig(
    val serverUuid: UUID = UUID.fromString("00000000-0000-0000-0000-000000000000"),
    val commandCharactersUuid: UUID = UUID.fromString("00000000-0000-0000-0000-000000000000"),
    val responseCharactersUuid: UUID = UUID.fromString("00000000-0000-0000-0000-000000000000"),
    val eventCharactersUuid: UUID = UUID.fromString("00000000-0000-0000-0000-000000000000")
) {
    companion object {
        /**
         * キャラクタリスティックの有効/無効状態を書き込むUUID(UUID共通)
         */
        val CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID: UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}

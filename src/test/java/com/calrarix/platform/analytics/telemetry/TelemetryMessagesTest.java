/*
 * Serializes protobuf telemetry messages to bytes, parses them back with their own type's parser
 * and asserts the result equals the input. One loop covers every field of the top-level telemetry
 * message, each set to an empty sub-message. Hand-filled messages then cover scalar, map, repeated
 * and bytes fields.
 */
package com.calrarix.platform.analytics.telemetry;

import static org.junit.Assert.assertEquals;

import com.calrarix.platform.bgmode.BgmodeProgress.AdventureSyncProgress;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import org.junit.Test;

/** Each generated telemetry message loads, serializes and parses back equal. */
public class TelemetryMessagesTest {

    /**
     * Protobuf message equality compares field values, so a field dropped or misread on either the
     * write or the read side fails here.
     */
    private static void assertRoundTrip(Message message) throws Exception {
        assertEquals(message, message.getParserForType().parseFrom(message.toByteArray()));
    }

    @Test
    public void eachMessageRoundTrips() throws Exception {
        // Walking the descriptor rather than a fixed list means a field added to the schema is
        // covered without editing this test.
        for (FieldDescriptor field : CommonTelemetry.ApprovedCommonTelemetryProto.getDescriptor().getFields()) {
            CommonTelemetry.ApprovedCommonTelemetryProto.Builder builder = CommonTelemetry.ApprovedCommonTelemetryProto.newBuilder();
            // newBuilderForField only works for message-typed fields, so every field of this
            // message must hold a message; setting even an empty one marks the field as present.
            CommonTelemetry.ApprovedCommonTelemetryProto message = builder.setField(field, builder.newBuilderForField(field).build()).build();
            assertRoundTrip(message);
            // For a oneof member, setting it must also switch the oneof case, whose number equals
            // the field number: setting field 7 would make getTelemetryDataCase().getNumber()
            // return 7.
            if (field.getContainingOneof() != null) {
                assertEquals(field.getNumber(), message.getTelemetryDataCase().getNumber());
            }
        }
        // Pairs a oneof member with the commonFilters field, so both have to come back together in
        // one message.
        assertRoundTrip(CommonTelemetry.ApprovedCommonTelemetryProto.newBuilder()
                .setOmniPushOpened(CommonTelemetryOmni.CommonTelemetryOmniPushOpened.newBuilder().setPushId("m1").setOpenedTimestampMs(5))
                .setCommonFilters(ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.newBuilder().setDeviceModel("x").setSamplingProbability(0.5))
                .build());
        // Every setter gets a non-default value and the map gets two entries, so each field is
        // actually written and has to be read back.
        assertRoundTrip(ClientTelemetrySettings.ClientTelemetryClientSettingsProto.newBuilder()
                .setIsUploadEnabled(true).setMaxUploadSizeInBytes(1).setUpdateIntervalInSec(2)
                .setSettingsUpdateIntervalInSec(3).setMaxEnvelopeQueueSize(4).setSamplingProbability(0.25)
                .setUsePlayerBasedSampling(true).setPlayerHash(0.75).setPlayerExternalOmniId("omni")
                .setDisableOmniSending(true).putSpecialSamplingProbabilityMap("a", 0.1)
                .putSpecialSamplingProbabilityMap("b", 0.9).setPlayerExternalUaId("ua").build());
        // Even the empty request has to parse back equal to the default instance.
        assertRoundTrip(ClientTelemetrySettings.ClientTelemetrySettingsRequestProto.getDefaultInstance());
        // The second plugin sets only its name, checking that a partly filled repeated element
        // comes back unchanged.
        assertRoundTrip(CommonTelemetryClientInfo.ClientPlugins.newBuilder()
                .addPlugins(CommonTelemetryClientInfo.PluginInfo.newBuilder().setName("omni").setVersion("1.2").setIsNianticLib(true))
                .addPlugins(CommonTelemetryClientInfo.PluginInfo.newBuilder().setName("other")).build());
        assertRoundTrip(AdventureSyncProgress.newBuilder().setNotificationSelector(3).addParameters("p1")
                .addParameters("p2").setSerializedData(ByteString.copyFromUtf8("data")).build());
    }
}

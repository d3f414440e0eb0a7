package com.calrarix.platform.analytics.telemetry;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.OneofDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

public final class ClientTelemetrySettings {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_ClientTelemetryClientSettingsProto_SpecialSamplingProbabilityMapEntry_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_ClientTelemetryClientSettingsProto_SpecialSamplingProbabilityMapEntry_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_ClientTelemetryClientSettingsProto_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_ClientTelemetryClientSettingsProto_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_ClientTelemetrySettingsRequestProto_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_ClientTelemetrySettingsRequestProto_fieldAccessorTable;

    public static final class ClientTelemetryClientSettingsProto extends GeneratedMessageV3 implements ClientTelemetryClientSettingsProtoOrBuilder {
        public static final int DISABLEOMNISENDING_FIELD_NUMBER = 10;
        public static final int ISUPLOADENABLED_FIELD_NUMBER = 1;
        public static final int MAXENVELOPEQUEUESIZE_FIELD_NUMBER = 5;
        public static final int MAXUPLOADSIZEINBYTES_FIELD_NUMBER = 2;
        public static final int PLAYEREXTERNALOMNIID_FIELD_NUMBER = 9;
        public static final int PLAYEREXTERNALUAID_FIELD_NUMBER = 12;
        public static final int PLAYERHASH_FIELD_NUMBER = 8;
        public static final int SAMPLINGPROBABILITY_FIELD_NUMBER = 6;
        public static final int SETTINGSUPDATEINTERVALINSEC_FIELD_NUMBER = 4;
        public static final int SPECIALSAMPLINGPROBABILITYMAP_FIELD_NUMBER = 11;
        public static final int UPDATEINTERVALINSEC_FIELD_NUMBER = 3;
        public static final int USEPLAYERBASEDSAMPLING_FIELD_NUMBER = 7;
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private boolean disableOmniSending_;
        private boolean isUploadEnabled_;
        private byte memoizedIsInitialized;
        private long maxEnvelopeQueueSize_;
        private long maxUploadSizeInBytes_;
        private double playerHash_;
        private volatile Object playerExternalOmniId_;
        private volatile Object playerExternalUaId_;
        private double samplingProbability_;
        private MapField<String, Double> specialSamplingProbabilityMap_;
        private long settingsUpdateIntervalInSec_;
        private long updateIntervalInSec_;
        private boolean usePlayerBasedSampling_;
        private static final ClientTelemetryClientSettingsProto DEFAULT_INSTANCE;
        private static final Parser<ClientTelemetryClientSettingsProto> PARSER;

        private static final class SpecialSamplingProbabilityMapDefaultEntryHolder {
            static final MapEntry<String, Double> defaultEntry = MapEntry.newDefaultInstance(ClientTelemetrySettings.internal_static_ClientTelemetryClientSettingsProto_SpecialSamplingProbabilityMapEntry_descriptor, WireFormat.FieldType.STRING, "", WireFormat.FieldType.DOUBLE, Double.valueOf(0.0d));
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements ClientTelemetryClientSettingsProtoOrBuilder {
            private int bitField0_;
            private boolean disableOmniSending_;
            private boolean isUploadEnabled_;
            private long maxEnvelopeQueueSize_;
            private long maxUploadSizeInBytes_;
            private double playerHash_;
            private Object playerExternalOmniId_;
            private Object playerExternalUaId_;
            private double samplingProbability_;
            private MapField<String, Double> specialSamplingProbabilityMap_;
            private long settingsUpdateIntervalInSec_;
            private long updateIntervalInSec_;
            private boolean usePlayerBasedSampling_;

            public static final Descriptor getDescriptor() {
                return ClientTelemetrySettings.internal_static_ClientTelemetryClientSettingsProto_descriptor;
            }

            protected MapField internalGetMapField(int i) {
                switch (i) {
                    case 11:
                        return internalGetSpecialSamplingProbabilityMap();
                    default:
                        throw new RuntimeException("Invalid map field number: " + i);
                }
            }

            protected MapField internalGetMutableMapField(int i) {
                switch (i) {
                    case 11:
                        return internalGetMutableSpecialSamplingProbabilityMap();
                    default:
                        throw new RuntimeException("Invalid map field number: " + i);
                }
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return ClientTelemetrySettings.internal_static_ClientTelemetryClientSettingsProto_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientTelemetryClientSettingsProto.class, Builder.class);
            }

            private Builder() {
                this.playerExternalOmniId_ = "";
                this.playerExternalUaId_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent builderParent) {
                super(builderParent);
                this.playerExternalOmniId_ = "";
                this.playerExternalUaId_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            public Builder clear() {
                super.clear();
                this.isUploadEnabled_ = false;
                this.maxUploadSizeInBytes_ = 0;
                this.updateIntervalInSec_ = 0;
                this.settingsUpdateIntervalInSec_ = 0;
                this.maxEnvelopeQueueSize_ = 0;
                this.samplingProbability_ = 0.0d;
                this.usePlayerBasedSampling_ = false;
                this.playerHash_ = 0.0d;
                this.playerExternalOmniId_ = "";
                this.disableOmniSending_ = false;
                internalGetMutableSpecialSamplingProbabilityMap().clear();
                this.playerExternalUaId_ = "";
                return this;
            }

            public Descriptor getDescriptorForType() {
                return ClientTelemetrySettings.internal_static_ClientTelemetryClientSettingsProto_descriptor;
            }

            public ClientTelemetryClientSettingsProto getDefaultInstanceForType() {
                return ClientTelemetryClientSettingsProto.getDefaultInstance();
            }

            public ClientTelemetryClientSettingsProto build() {
                ClientTelemetryClientSettingsProto buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            public ClientTelemetryClientSettingsProto buildPartial() {
                ClientTelemetryClientSettingsProto clientTelemetryClientSettingsProto = new ClientTelemetryClientSettingsProto((com.google.protobuf.GeneratedMessageV3.Builder) this);
                clientTelemetryClientSettingsProto.isUploadEnabled_ = this.isUploadEnabled_;
                clientTelemetryClientSettingsProto.maxUploadSizeInBytes_ = this.maxUploadSizeInBytes_;
                clientTelemetryClientSettingsProto.updateIntervalInSec_ = this.updateIntervalInSec_;
                clientTelemetryClientSettingsProto.settingsUpdateIntervalInSec_ = this.settingsUpdateIntervalInSec_;
                clientTelemetryClientSettingsProto.maxEnvelopeQueueSize_ = this.maxEnvelopeQueueSize_;
                clientTelemetryClientSettingsProto.samplingProbability_ = this.samplingProbability_;
                clientTelemetryClientSettingsProto.usePlayerBasedSampling_ = this.usePlayerBasedSampling_;
                clientTelemetryClientSettingsProto.playerHash_ = this.playerHash_;
                clientTelemetryClientSettingsProto.playerExternalOmniId_ = this.playerExternalOmniId_;
                clientTelemetryClientSettingsProto.disableOmniSending_ = this.disableOmniSending_;
                clientTelemetryClientSettingsProto.specialSamplingProbabilityMap_ = internalGetSpecialSamplingProbabilityMap();
                clientTelemetryClientSettingsProto.specialSamplingProbabilityMap_.makeImmutable();
                clientTelemetryClientSettingsProto.playerExternalUaId_ = this.playerExternalUaId_;
                clientTelemetryClientSettingsProto.bitField0_ = 0;
                onBuilt();
                return clientTelemetryClientSettingsProto;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            public Builder clearField(FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            public Builder setRepeatedField(FieldDescriptor fieldDescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addRepeatedField(FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof ClientTelemetryClientSettingsProto) {
                    return mergeFrom((ClientTelemetryClientSettingsProto) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(ClientTelemetryClientSettingsProto clientTelemetryClientSettingsProto) {
                if (clientTelemetryClientSettingsProto == ClientTelemetryClientSettingsProto.getDefaultInstance()) {
                    return this;
                }
                if (clientTelemetryClientSettingsProto.getIsUploadEnabled()) {
                    setIsUploadEnabled(clientTelemetryClientSettingsProto.getIsUploadEnabled());
                }
                if (clientTelemetryClientSettingsProto.getMaxUploadSizeInBytes() != 0) {
                    setMaxUploadSizeInBytes(clientTelemetryClientSettingsProto.getMaxUploadSizeInBytes());
                }
                if (clientTelemetryClientSettingsProto.getUpdateIntervalInSec() != 0) {
                    setUpdateIntervalInSec(clientTelemetryClientSettingsProto.getUpdateIntervalInSec());
                }
                if (clientTelemetryClientSettingsProto.getSettingsUpdateIntervalInSec() != 0) {
                    setSettingsUpdateIntervalInSec(clientTelemetryClientSettingsProto.getSettingsUpdateIntervalInSec());
                }
                if (clientTelemetryClientSettingsProto.getMaxEnvelopeQueueSize() != 0) {
                    setMaxEnvelopeQueueSize(clientTelemetryClientSettingsProto.getMaxEnvelopeQueueSize());
                }
                if (clientTelemetryClientSettingsProto.getSamplingProbability() != 0.0d) {
                    setSamplingProbability(clientTelemetryClientSettingsProto.getSamplingProbability());
                }
                if (clientTelemetryClientSettingsProto.getUsePlayerBasedSampling()) {
                    setUsePlayerBasedSampling(clientTelemetryClientSettingsProto.getUsePlayerBasedSampling());
                }
                if (clientTelemetryClientSettingsProto.getPlayerHash() != 0.0d) {
                    setPlayerHash(clientTelemetryClientSettingsProto.getPlayerHash());
                }
                if (!clientTelemetryClientSettingsProto.getPlayerExternalOmniId().isEmpty()) {
                    this.playerExternalOmniId_ = clientTelemetryClientSettingsProto.playerExternalOmniId_;
                    onChanged();
                }
                if (clientTelemetryClientSettingsProto.getDisableOmniSending()) {
                    setDisableOmniSending(clientTelemetryClientSettingsProto.getDisableOmniSending());
                }
                internalGetMutableSpecialSamplingProbabilityMap().mergeFrom(clientTelemetryClientSettingsProto.internalGetSpecialSamplingProbabilityMap());
                if (!clientTelemetryClientSettingsProto.getPlayerExternalUaId().isEmpty()) {
                    this.playerExternalUaId_ = clientTelemetryClientSettingsProto.playerExternalUaId_;
                    onChanged();
                }
                mergeUnknownFields(clientTelemetryClientSettingsProto.unknownFields);
                onChanged();
                return this;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                ClientTelemetryClientSettingsProto clientTelemetryClientSettingsProto = null;
                try {
                    ClientTelemetryClientSettingsProto parsedMessage = ClientTelemetryClientSettingsProto.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    clientTelemetryClientSettingsProto = (ClientTelemetryClientSettingsProto) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    // Keep whatever was read before a parse failure
                    if (clientTelemetryClientSettingsProto != null) {
                        mergeFrom(clientTelemetryClientSettingsProto);
                    }
                }
            }

            public boolean getIsUploadEnabled() {
                return this.isUploadEnabled_;
            }

            public Builder setIsUploadEnabled(boolean value) {
                this.isUploadEnabled_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsUploadEnabled() {
                this.isUploadEnabled_ = false;
                onChanged();
                return this;
            }

            public long getMaxUploadSizeInBytes() {
                return this.maxUploadSizeInBytes_;
            }

            public Builder setMaxUploadSizeInBytes(long value) {
                this.maxUploadSizeInBytes_ = value;
                onChanged();
                return this;
            }

            public Builder clearMaxUploadSizeInBytes() {
                this.maxUploadSizeInBytes_ = 0;
                onChanged();
                return this;
            }

            public long getUpdateIntervalInSec() {
                return this.updateIntervalInSec_;
            }

            public Builder setUpdateIntervalInSec(long value) {
                this.updateIntervalInSec_ = value;
                onChanged();
                return this;
            }

            public Builder clearUpdateIntervalInSec() {
                this.updateIntervalInSec_ = 0;
                onChanged();
                return this;
            }

            public long getSettingsUpdateIntervalInSec() {
                return this.settingsUpdateIntervalInSec_;
            }

            public Builder setSettingsUpdateIntervalInSec(long value) {
                this.settingsUpdateIntervalInSec_ = value;
                onChanged();
                return this;
            }

            public Builder clearSettingsUpdateIntervalInSec() {
                this.settingsUpdateIntervalInSec_ = 0;
                onChanged();
                return this;
            }

            public long getMaxEnvelopeQueueSize() {
                return this.maxEnvelopeQueueSize_;
            }

            public Builder setMaxEnvelopeQueueSize(long value) {
                this.maxEnvelopeQueueSize_ = value;
                onChanged();
                return this;
            }

            public Builder clearMaxEnvelopeQueueSize() {
                this.maxEnvelopeQueueSize_ = 0;
                onChanged();
                return this;
            }

            public double getSamplingProbability() {
                return this.samplingProbability_;
            }

            public Builder setSamplingProbability(double value) {
                this.samplingProbability_ = value;
                onChanged();
                return this;
            }

            public Builder clearSamplingProbability() {
                this.samplingProbability_ = 0.0d;
                onChanged();
                return this;
            }

            public boolean getUsePlayerBasedSampling() {
                return this.usePlayerBasedSampling_;
            }

            public Builder setUsePlayerBasedSampling(boolean value) {
                this.usePlayerBasedSampling_ = value;
                onChanged();
                return this;
            }

            public Builder clearUsePlayerBasedSampling() {
                this.usePlayerBasedSampling_ = false;
                onChanged();
                return this;
            }

            public double getPlayerHash() {
                return this.playerHash_;
            }

            public Builder setPlayerHash(double value) {
                this.playerHash_ = value;
                onChanged();
                return this;
            }

            public Builder clearPlayerHash() {
                this.playerHash_ = 0.0d;
                onChanged();
                return this;
            }

            public String getPlayerExternalOmniId() {
                Object obj = this.playerExternalOmniId_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.playerExternalOmniId_ = stringUtf8;
                return stringUtf8;
            }

            public ByteString getPlayerExternalOmniIdBytes() {
                Object obj = this.playerExternalOmniId_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.playerExternalOmniId_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setPlayerExternalOmniId(String str) {
                if (str == null) {
                    throw new NullPointerException();
                }
                this.playerExternalOmniId_ = str;
                onChanged();
                return this;
            }

            public Builder clearPlayerExternalOmniId() {
                this.playerExternalOmniId_ = ClientTelemetryClientSettingsProto.getDefaultInstance().getPlayerExternalOmniId();
                onChanged();
                return this;
            }

            public Builder setPlayerExternalOmniIdBytes(ByteString byteString) {
                if (byteString == null) {
                    throw new NullPointerException();
                }
                ClientTelemetryClientSettingsProto.checkByteStringIsUtf8(byteString);
                this.playerExternalOmniId_ = byteString;
                onChanged();
                return this;
            }

            public boolean getDisableOmniSending() {
                return this.disableOmniSending_;
            }

            public Builder setDisableOmniSending(boolean value) {
                this.disableOmniSending_ = value;
                onChanged();
                return this;
            }

            public Builder clearDisableOmniSending() {
                this.disableOmniSending_ = false;
                onChanged();
                return this;
            }

            private MapField<String, Double> internalGetSpecialSamplingProbabilityMap() {
                if (this.specialSamplingProbabilityMap_ == null) {
                    return MapField.emptyMapField(SpecialSamplingProbabilityMapDefaultEntryHolder.defaultEntry);
                }
                return this.specialSamplingProbabilityMap_;
            }

            private MapField<String, Double> internalGetMutableSpecialSamplingProbabilityMap() {
                onChanged();
                if (this.specialSamplingProbabilityMap_ == null) {
                    this.specialSamplingProbabilityMap_ = MapField.newMapField(SpecialSamplingProbabilityMapDefaultEntryHolder.defaultEntry);
                }
                if (!this.specialSamplingProbabilityMap_.isMutable()) {
                    this.specialSamplingProbabilityMap_ = this.specialSamplingProbabilityMap_.copy();
                }
                return this.specialSamplingProbabilityMap_;
            }

            public int getSpecialSamplingProbabilityMapCount() {
                return internalGetSpecialSamplingProbabilityMap().getMap().size();
            }

            public boolean containsSpecialSamplingProbabilityMap(String str) {
                if (str != null) {
                    return internalGetSpecialSamplingProbabilityMap().getMap().containsKey(str);
                }
                throw new NullPointerException();
            }

            @Deprecated
            public Map<String, Double> getSpecialSamplingProbabilityMap() {
                return getSpecialSamplingProbabilityMapMap();
            }

            public Map<String, Double> getSpecialSamplingProbabilityMapMap() {
                return internalGetSpecialSamplingProbabilityMap().getMap();
            }

            public double getSpecialSamplingProbabilityMapOrDefault(String str, double defaultValue) {
                if (str == null) {
                    throw new NullPointerException();
                }
                Map map = internalGetSpecialSamplingProbabilityMap().getMap();
                return map.containsKey(str) ? ((Double) map.get(str)).doubleValue() : defaultValue;
            }

            public double getSpecialSamplingProbabilityMapOrThrow(String str) {
                if (str == null) {
                    throw new NullPointerException();
                }
                Map map = internalGetSpecialSamplingProbabilityMap().getMap();
                if (map.containsKey(str)) {
                    return ((Double) map.get(str)).doubleValue();
                }
                throw new IllegalArgumentException();
            }

            public Builder clearSpecialSamplingProbabilityMap() {
                internalGetMutableSpecialSamplingProbabilityMap().getMutableMap().clear();
                return this;
            }

            public Builder removeSpecialSamplingProbabilityMap(String str) {
                if (str != null) {
                    internalGetMutableSpecialSamplingProbabilityMap().getMutableMap().remove(str);
                    return this;
                }
                throw new NullPointerException();
            }

            @Deprecated
            public Map<String, Double> getMutableSpecialSamplingProbabilityMap() {
                return internalGetMutableSpecialSamplingProbabilityMap().getMutableMap();
            }

            public Builder putSpecialSamplingProbabilityMap(String str, double value) {
                if (str == null) {
                    throw new NullPointerException();
                }
                internalGetMutableSpecialSamplingProbabilityMap().getMutableMap().put(str, Double.valueOf(value));
                return this;
            }

            public Builder putAllSpecialSamplingProbabilityMap(Map<String, Double> map) {
                internalGetMutableSpecialSamplingProbabilityMap().getMutableMap().putAll(map);
                return this;
            }

            public String getPlayerExternalUaId() {
                Object obj = this.playerExternalUaId_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.playerExternalUaId_ = stringUtf8;
                return stringUtf8;
            }

            public ByteString getPlayerExternalUaIdBytes() {
                Object obj = this.playerExternalUaId_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.playerExternalUaId_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setPlayerExternalUaId(String str) {
                if (str == null) {
                    throw new NullPointerException();
                }
                this.playerExternalUaId_ = str;
                onChanged();
                return this;
            }

            public Builder clearPlayerExternalUaId() {
                this.playerExternalUaId_ = ClientTelemetryClientSettingsProto.getDefaultInstance().getPlayerExternalUaId();
                onChanged();
                return this;
            }

            public Builder setPlayerExternalUaIdBytes(ByteString byteString) {
                if (byteString == null) {
                    throw new NullPointerException();
                }
                ClientTelemetryClientSettingsProto.checkByteStringIsUtf8(byteString);
                this.playerExternalUaId_ = byteString;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFieldsProto3(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            public final boolean isInitialized() {
                return true;
            }
        }

        private ClientTelemetryClientSettingsProto(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private ClientTelemetryClientSettingsProto() {
            this.memoizedIsInitialized = (byte) -1;
            this.isUploadEnabled_ = false;
            this.maxUploadSizeInBytes_ = 0;
            this.updateIntervalInSec_ = 0;
            this.settingsUpdateIntervalInSec_ = 0;
            this.maxEnvelopeQueueSize_ = 0;
            this.samplingProbability_ = 0.0d;
            this.usePlayerBasedSampling_ = false;
            this.playerHash_ = 0.0d;
            this.playerExternalOmniId_ = "";
            this.disableOmniSending_ = false;
            this.playerExternalUaId_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private ClientTelemetryClientSettingsProto(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            }
            int i;
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            int mutable_bitField0_ = 0;
            try {
                while (!done) {
                    int readTag = codedInputStream.readTag();
                    switch (readTag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.isUploadEnabled_ = codedInputStream.readBool();
                            break;
                        case 16:
                            this.maxUploadSizeInBytes_ = codedInputStream.readInt64();
                            break;
                        case 24:
                            this.updateIntervalInSec_ = codedInputStream.readInt64();
                            break;
                        case 32:
                            this.settingsUpdateIntervalInSec_ = codedInputStream.readInt64();
                            break;
                        case 40:
                            this.maxEnvelopeQueueSize_ = codedInputStream.readInt64();
                            break;
                        case 49:
                            this.samplingProbability_ = codedInputStream.readDouble();
                            break;
                        case 56:
                            this.usePlayerBasedSampling_ = codedInputStream.readBool();
                            break;
                        case 65:
                            this.playerHash_ = codedInputStream.readDouble();
                            break;
                        case 74:
                            this.playerExternalOmniId_ = codedInputStream.readStringRequireUtf8();
                            break;
                        case 80:
                            this.disableOmniSending_ = codedInputStream.readBool();
                            break;
                        case 90:
                            if ((mutable_bitField0_ & 1024) != 1024) {
                                this.specialSamplingProbabilityMap_ = MapField.newMapField(SpecialSamplingProbabilityMapDefaultEntryHolder.defaultEntry);
                                i = mutable_bitField0_ | 1024;
                            } else {
                                i = mutable_bitField0_;
                            }
                            MapEntry<String, Double> mapEntry = codedInputStream.readMessage(SpecialSamplingProbabilityMapDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistryLite);
                            this.specialSamplingProbabilityMap_.getMutableMap().put(mapEntry.getKey(), mapEntry.getValue());
                            mutable_bitField0_ = i;
                            break;
                        case 98:
                            this.playerExternalUaId_ = codedInputStream.readStringRequireUtf8();
                            break;
                        default:
                            if (parseUnknownFieldProto3(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                break;
                            }
                            done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptor getDescriptor() {
            return ClientTelemetrySettings.internal_static_ClientTelemetryClientSettingsProto_descriptor;
        }

        protected MapField internalGetMapField(int i) {
            switch (i) {
                case 11:
                    return internalGetSpecialSamplingProbabilityMap();
                default:
                    throw new RuntimeException("Invalid map field number: " + i);
            }
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ClientTelemetrySettings.internal_static_ClientTelemetryClientSettingsProto_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientTelemetryClientSettingsProto.class, Builder.class);
        }

        public boolean getIsUploadEnabled() {
            return this.isUploadEnabled_;
        }

        public long getMaxUploadSizeInBytes() {
            return this.maxUploadSizeInBytes_;
        }

        public long getUpdateIntervalInSec() {
            return this.updateIntervalInSec_;
        }

        public long getSettingsUpdateIntervalInSec() {
            return this.settingsUpdateIntervalInSec_;
        }

        public long getMaxEnvelopeQueueSize() {
            return this.maxEnvelopeQueueSize_;
        }

        public double getSamplingProbability() {
            return this.samplingProbability_;
        }

        public boolean getUsePlayerBasedSampling() {
            return this.usePlayerBasedSampling_;
        }

        public double getPlayerHash() {
            return this.playerHash_;
        }

        public String getPlayerExternalOmniId() {
            Object obj = this.playerExternalOmniId_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.playerExternalOmniId_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getPlayerExternalOmniIdBytes() {
            Object obj = this.playerExternalOmniId_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.playerExternalOmniId_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public boolean getDisableOmniSending() {
            return this.disableOmniSending_;
        }

        private MapField<String, Double> internalGetSpecialSamplingProbabilityMap() {
            if (this.specialSamplingProbabilityMap_ == null) {
                return MapField.emptyMapField(SpecialSamplingProbabilityMapDefaultEntryHolder.defaultEntry);
            }
            return this.specialSamplingProbabilityMap_;
        }

        public int getSpecialSamplingProbabilityMapCount() {
            return internalGetSpecialSamplingProbabilityMap().getMap().size();
        }

        public boolean containsSpecialSamplingProbabilityMap(String str) {
            if (str != null) {
                return internalGetSpecialSamplingProbabilityMap().getMap().containsKey(str);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public Map<String, Double> getSpecialSamplingProbabilityMap() {
            return getSpecialSamplingProbabilityMapMap();
        }

        public Map<String, Double> getSpecialSamplingProbabilityMapMap() {
            return internalGetSpecialSamplingProbabilityMap().getMap();
        }

        public double getSpecialSamplingProbabilityMapOrDefault(String str, double defaultValue) {
            if (str == null) {
                throw new NullPointerException();
            }
            Map map = internalGetSpecialSamplingProbabilityMap().getMap();
            return map.containsKey(str) ? ((Double) map.get(str)).doubleValue() : defaultValue;
        }

        public double getSpecialSamplingProbabilityMapOrThrow(String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            Map map = internalGetSpecialSamplingProbabilityMap().getMap();
            if (map.containsKey(str)) {
                return ((Double) map.get(str)).doubleValue();
            }
            throw new IllegalArgumentException();
        }

        public String getPlayerExternalUaId() {
            Object obj = this.playerExternalUaId_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.playerExternalUaId_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getPlayerExternalUaIdBytes() {
            Object obj = this.playerExternalUaId_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.playerExternalUaId_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == (byte) 1) {
                return true;
            }
            if (b == (byte) 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.isUploadEnabled_) {
                codedOutputStream.writeBool(1, this.isUploadEnabled_);
            }
            if (this.maxUploadSizeInBytes_ != 0) {
                codedOutputStream.writeInt64(2, this.maxUploadSizeInBytes_);
            }
            if (this.updateIntervalInSec_ != 0) {
                codedOutputStream.writeInt64(3, this.updateIntervalInSec_);
            }
            if (this.settingsUpdateIntervalInSec_ != 0) {
                codedOutputStream.writeInt64(4, this.settingsUpdateIntervalInSec_);
            }
            if (this.maxEnvelopeQueueSize_ != 0) {
                codedOutputStream.writeInt64(5, this.maxEnvelopeQueueSize_);
            }
            if (this.samplingProbability_ != 0.0d) {
                codedOutputStream.writeDouble(6, this.samplingProbability_);
            }
            if (this.usePlayerBasedSampling_) {
                codedOutputStream.writeBool(7, this.usePlayerBasedSampling_);
            }
            if (this.playerHash_ != 0.0d) {
                codedOutputStream.writeDouble(8, this.playerHash_);
            }
            if (!getPlayerExternalOmniIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 9, this.playerExternalOmniId_);
            }
            if (this.disableOmniSending_) {
                codedOutputStream.writeBool(10, this.disableOmniSending_);
            }
            GeneratedMessageV3.serializeStringMapTo(codedOutputStream, internalGetSpecialSamplingProbabilityMap(), SpecialSamplingProbabilityMapDefaultEntryHolder.defaultEntry, 11);
            if (!getPlayerExternalUaIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 12, this.playerExternalUaId_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        public int getSerializedSize() {
            int size;
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            if (this.isUploadEnabled_) {
                size = CodedOutputStream.computeBoolSize(1, this.isUploadEnabled_) + 0;
            } else {
                size = 0;
            }
            if (this.maxUploadSizeInBytes_ != 0) {
                size += CodedOutputStream.computeInt64Size(2, this.maxUploadSizeInBytes_);
            }
            if (this.updateIntervalInSec_ != 0) {
                size += CodedOutputStream.computeInt64Size(3, this.updateIntervalInSec_);
            }
            if (this.settingsUpdateIntervalInSec_ != 0) {
                size += CodedOutputStream.computeInt64Size(4, this.settingsUpdateIntervalInSec_);
            }
            if (this.maxEnvelopeQueueSize_ != 0) {
                size += CodedOutputStream.computeInt64Size(5, this.maxEnvelopeQueueSize_);
            }
            if (this.samplingProbability_ != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(6, this.samplingProbability_);
            }
            if (this.usePlayerBasedSampling_) {
                size += CodedOutputStream.computeBoolSize(7, this.usePlayerBasedSampling_);
            }
            if (this.playerHash_ != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(8, this.playerHash_);
            }
            if (!getPlayerExternalOmniIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(9, this.playerExternalOmniId_);
            }
            if (this.disableOmniSending_) {
                size += CodedOutputStream.computeBoolSize(10, this.disableOmniSending_);
            }
            for (Map.Entry entry : internalGetSpecialSamplingProbabilityMap().getMap().entrySet()) {
                size += CodedOutputStream.computeMessageSize(11, SpecialSamplingProbabilityMapDefaultEntryHolder.defaultEntry.newBuilderForType().setKey((String) entry.getKey()).setValue((Double) entry.getValue()).build());
            }
            if (!getPlayerExternalUaIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(12, this.playerExternalUaId_);
            }
            i = this.unknownFields.getSerializedSize() + size;
            this.memoizedSize = i;
            return i;
        }

        public boolean equals(Object obj) {
            boolean result = true;
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ClientTelemetryClientSettingsProto)) {
                return super.equals(obj);
            }
            ClientTelemetryClientSettingsProto clientTelemetryClientSettingsProto = (ClientTelemetryClientSettingsProto) obj;
            if (!(getIsUploadEnabled() == clientTelemetryClientSettingsProto.getIsUploadEnabled()
                    && getMaxUploadSizeInBytes() == clientTelemetryClientSettingsProto.getMaxUploadSizeInBytes()
                    && getUpdateIntervalInSec() == clientTelemetryClientSettingsProto.getUpdateIntervalInSec()
                    && getSettingsUpdateIntervalInSec() == clientTelemetryClientSettingsProto.getSettingsUpdateIntervalInSec()
                    && getMaxEnvelopeQueueSize() == clientTelemetryClientSettingsProto.getMaxEnvelopeQueueSize()
                    && Double.doubleToLongBits(getSamplingProbability()) == Double.doubleToLongBits(clientTelemetryClientSettingsProto.getSamplingProbability())
                    && getUsePlayerBasedSampling() == clientTelemetryClientSettingsProto.getUsePlayerBasedSampling()
                    && Double.doubleToLongBits(getPlayerHash()) == Double.doubleToLongBits(clientTelemetryClientSettingsProto.getPlayerHash())
                    && getPlayerExternalOmniId().equals(clientTelemetryClientSettingsProto.getPlayerExternalOmniId())
                    && getDisableOmniSending() == clientTelemetryClientSettingsProto.getDisableOmniSending()
                    && internalGetSpecialSamplingProbabilityMap().equals(clientTelemetryClientSettingsProto.internalGetSpecialSamplingProbabilityMap())
                    && getPlayerExternalUaId().equals(clientTelemetryClientSettingsProto.getPlayerExternalUaId()))) {
                result = false;
            } else if (!this.unknownFields.equals(clientTelemetryClientSettingsProto.unknownFields)) {
                result = false;
            }
            return result;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            i = 779 + getDescriptor().hashCode();
            i = (((i * 37) + 1) * 53) + Internal.hashBoolean(getIsUploadEnabled());
            i = (((i * 37) + 2) * 53) + Internal.hashLong(getMaxUploadSizeInBytes());
            i = (((i * 37) + 3) * 53) + Internal.hashLong(getUpdateIntervalInSec());
            i = (((i * 37) + 4) * 53) + Internal.hashLong(getSettingsUpdateIntervalInSec());
            i = (((i * 37) + 5) * 53) + Internal.hashLong(getMaxEnvelopeQueueSize());
            i = (((i * 37) + 6) * 53) + Internal.hashLong(Double.doubleToLongBits(getSamplingProbability()));
            i = (((i * 37) + 7) * 53) + Internal.hashBoolean(getUsePlayerBasedSampling());
            i = (((i * 37) + 8) * 53) + Internal.hashLong(Double.doubleToLongBits(getPlayerHash()));
            i = (((i * 37) + 9) * 53) + getPlayerExternalOmniId().hashCode();
            i = (((i * 37) + 10) * 53) + Internal.hashBoolean(getDisableOmniSending());
            if (!internalGetSpecialSamplingProbabilityMap().getMap().isEmpty()) {
                i = (((i * 37) + 11) * 53) + internalGetSpecialSamplingProbabilityMap().hashCode();
            }
            i = (((i * 37) + 12) * 53) + getPlayerExternalUaId().hashCode();
            i = (i * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = i;
            return i;
        }

        public static ClientTelemetryClientSettingsProto parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static ClientTelemetryClientSettingsProto parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static ClientTelemetryClientSettingsProto parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static ClientTelemetryClientSettingsProto parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static ClientTelemetryClientSettingsProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ClientTelemetryClientSettingsProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static ClientTelemetryClientSettingsProto parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static ClientTelemetryClientSettingsProto parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ClientTelemetryClientSettingsProto parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static ClientTelemetryClientSettingsProto parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ClientTelemetryClientSettingsProto parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static ClientTelemetryClientSettingsProto parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ClientTelemetryClientSettingsProto clientTelemetryClientSettingsProto) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(clientTelemetryClientSettingsProto);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static ClientTelemetryClientSettingsProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ClientTelemetryClientSettingsProto> parser() {
            return PARSER;
        }

        public Parser<ClientTelemetryClientSettingsProto> getParserForType() {
            return PARSER;
        }

        public ClientTelemetryClientSettingsProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            DEFAULT_INSTANCE = new ClientTelemetryClientSettingsProto();
            PARSER = new AbstractParser<ClientTelemetryClientSettingsProto>() {
                public ClientTelemetryClientSettingsProto parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    return new ClientTelemetryClientSettingsProto(codedInputStream, extensionRegistryLite);
                }
            };
        }
    }

    public interface ClientTelemetryClientSettingsProtoOrBuilder extends MessageOrBuilder {
        boolean containsSpecialSamplingProbabilityMap(String str);

        boolean getDisableOmniSending();

        boolean getIsUploadEnabled();

        long getMaxEnvelopeQueueSize();

        long getMaxUploadSizeInBytes();

        String getPlayerExternalOmniId();

        ByteString getPlayerExternalOmniIdBytes();

        String getPlayerExternalUaId();

        ByteString getPlayerExternalUaIdBytes();

        double getPlayerHash();

        double getSamplingProbability();

        long getSettingsUpdateIntervalInSec();

        @Deprecated
        Map<String, Double> getSpecialSamplingProbabilityMap();

        int getSpecialSamplingProbabilityMapCount();

        Map<String, Double> getSpecialSamplingProbabilityMapMap();

        double getSpecialSamplingProbabilityMapOrDefault(String str, double defaultValue);

        double getSpecialSamplingProbabilityMapOrThrow(String str);

        long getUpdateIntervalInSec();

        boolean getUsePlayerBasedSampling();
    }

    public static final class ClientTelemetrySettingsRequestProto extends GeneratedMessageV3 implements ClientTelemetrySettingsRequestProtoOrBuilder {
        private static final ClientTelemetrySettingsRequestProto DEFAULT_INSTANCE;
        private static final Parser<ClientTelemetrySettingsRequestProto> PARSER;
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized;

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements ClientTelemetrySettingsRequestProtoOrBuilder {
            public static final Descriptor getDescriptor() {
                return ClientTelemetrySettings.internal_static_ClientTelemetrySettingsRequestProto_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return ClientTelemetrySettings.internal_static_ClientTelemetrySettingsRequestProto_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientTelemetrySettingsRequestProto.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            public Builder clear() {
                super.clear();
                return this;
            }

            public Descriptor getDescriptorForType() {
                return ClientTelemetrySettings.internal_static_ClientTelemetrySettingsRequestProto_descriptor;
            }

            public ClientTelemetrySettingsRequestProto getDefaultInstanceForType() {
                return ClientTelemetrySettingsRequestProto.getDefaultInstance();
            }

            public ClientTelemetrySettingsRequestProto build() {
                ClientTelemetrySettingsRequestProto buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            public ClientTelemetrySettingsRequestProto buildPartial() {
                ClientTelemetrySettingsRequestProto clientTelemetrySettingsRequestProto = new ClientTelemetrySettingsRequestProto((com.google.protobuf.GeneratedMessageV3.Builder) this);
                onBuilt();
                return clientTelemetrySettingsRequestProto;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            public Builder clearField(FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            public Builder setRepeatedField(FieldDescriptor fieldDescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addRepeatedField(FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof ClientTelemetrySettingsRequestProto) {
                    return mergeFrom((ClientTelemetrySettingsRequestProto) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(ClientTelemetrySettingsRequestProto clientTelemetrySettingsRequestProto) {
                if (clientTelemetrySettingsRequestProto == ClientTelemetrySettingsRequestProto.getDefaultInstance()) {
                    return this;
                }
                mergeUnknownFields(clientTelemetrySettingsRequestProto.unknownFields);
                onChanged();
                return this;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                ClientTelemetrySettingsRequestProto clientTelemetrySettingsRequestProto = null;
                try {
                    ClientTelemetrySettingsRequestProto parsedMessage = ClientTelemetrySettingsRequestProto.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    clientTelemetrySettingsRequestProto = (ClientTelemetrySettingsRequestProto) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    // Keep whatever was read before a parse failure
                    if (clientTelemetrySettingsRequestProto != null) {
                        mergeFrom(clientTelemetrySettingsRequestProto);
                    }
                }
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFieldsProto3(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            public final boolean isInitialized() {
                return true;
            }
        }

        private ClientTelemetrySettingsRequestProto(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private ClientTelemetrySettingsRequestProto() {
            this.memoizedIsInitialized = (byte) -1;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private ClientTelemetrySettingsRequestProto(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0 || !parseUnknownFieldProto3(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptor getDescriptor() {
            return ClientTelemetrySettings.internal_static_ClientTelemetrySettingsRequestProto_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ClientTelemetrySettings.internal_static_ClientTelemetrySettingsRequestProto_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientTelemetrySettingsRequestProto.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == (byte) 1) {
                return true;
            }
            if (b == (byte) 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            this.unknownFields.writeTo(codedOutputStream);
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            i = 0 + this.unknownFields.getSerializedSize();
            this.memoizedSize = i;
            return i;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof ClientTelemetrySettingsRequestProto) {
                return this.unknownFields.equals(((ClientTelemetrySettingsRequestProto) obj).unknownFields);
            }
            return super.equals(obj);
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            i = ((779 + getDescriptor().hashCode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = i;
            return i;
        }

        public static ClientTelemetrySettingsRequestProto parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static ClientTelemetrySettingsRequestProto parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static ClientTelemetrySettingsRequestProto parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static ClientTelemetrySettingsRequestProto parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static ClientTelemetrySettingsRequestProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ClientTelemetrySettingsRequestProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static ClientTelemetrySettingsRequestProto parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static ClientTelemetrySettingsRequestProto parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ClientTelemetrySettingsRequestProto parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static ClientTelemetrySettingsRequestProto parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ClientTelemetrySettingsRequestProto parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static ClientTelemetrySettingsRequestProto parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ClientTelemetrySettingsRequestProto clientTelemetrySettingsRequestProto) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(clientTelemetrySettingsRequestProto);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static ClientTelemetrySettingsRequestProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ClientTelemetrySettingsRequestProto> parser() {
            return PARSER;
        }

        public Parser<ClientTelemetrySettingsRequestProto> getParserForType() {
            return PARSER;
        }

        public ClientTelemetrySettingsRequestProto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            DEFAULT_INSTANCE = new ClientTelemetrySettingsRequestProto();
            PARSER = new AbstractParser<ClientTelemetrySettingsRequestProto>() {
                public ClientTelemetrySettingsRequestProto parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    return new ClientTelemetrySettingsRequestProto(codedInputStream, extensionRegistryLite);
                }
            };
        }
    }

    public interface ClientTelemetrySettingsRequestProtoOrBuilder extends MessageOrBuilder {
    }

    private ClientTelemetrySettings() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = {"\n\u001fclient_telemetry_settings.proto\"\u0097\u0004\n\"ClientTelemetryClientSettingsProto\u0012\u0017\n\u000fIsUploadEnabled\u0018\u0001 \u0001(\b\u0012\u001c\n\u0014MaxUploadSizeInBytes\u0018\u0002 \u0001(\u0003\u0012\u001b\n\u0013UpdateIntervalInSec\u0018\u0003 \u0001(\u0003\u0012#\n\u001bSettingsUpdateIntervalInSec\u0018\u0004 \u0001(\u0003\u0012\u001c\n\u0014MaxEnvelopeQueueSize\u0018\u0005 \u0001(\u0003\u0012\u001b\n\u0013SamplingProbability\u0018\u0006 \u0001(\u0001\u0012\u001e\n\u0016UsePlayerBasedSampling\u0018\u0007 \u0001(\b\u0012\u0012\n\nPlayerHash\u0018\b \u0001(\u0001\u0012\u001c\n\u0014PlayerExternalOmniId\u0018\t \u0001(\t\u0012\u001a\n\u0012DisableOmniSending\u0018\n \u0001(\b\u0012m\n\u001dspecialSamplingProbabilityMap\u0018\u000b \u0003(\u000b2F.ClientTelemetryClientSettingsProto.SpecialSamplingProbabilityMapEntry\u0012\u001a\n\u0012PlayerExternalUaId\u0018\f \u0001(\t\u001aD\n\"SpecialSamplingProbabilityMapEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\u0001:\u00028\u0001\"%\n#ClientTelemetrySettingsRequestProtoBR\n)com.calrarix.platform.analytics.telemetry\u00aa\u0002$Niantic.Platform.Analytics.Telemetryb\u0006proto3"};
        FileDescriptor.InternalDescriptorAssigner assigner = new FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(FileDescriptor fileDescriptor) {
                ClientTelemetrySettings.descriptor = fileDescriptor;
                return null;
            }
        };
        FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[0], assigner);
        internal_static_ClientTelemetryClientSettingsProto_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_ClientTelemetryClientSettingsProto_fieldAccessorTable = new FieldAccessorTable(internal_static_ClientTelemetryClientSettingsProto_descriptor, new String[]{"IsUploadEnabled", "MaxUploadSizeInBytes", "UpdateIntervalInSec", "SettingsUpdateIntervalInSec", "MaxEnvelopeQueueSize", "SamplingProbability", "UsePlayerBasedSampling", "PlayerHash", "PlayerExternalOmniId", "DisableOmniSending", "SpecialSamplingProbabilityMap", "PlayerExternalUaId"});
        internal_static_ClientTelemetryClientSettingsProto_SpecialSamplingProbabilityMapEntry_descriptor = (Descriptor) internal_static_ClientTelemetryClientSettingsProto_descriptor.getNestedTypes().get(0);
        internal_static_ClientTelemetryClientSettingsProto_SpecialSamplingProbabilityMapEntry_fieldAccessorTable = new FieldAccessorTable(internal_static_ClientTelemetryClientSettingsProto_SpecialSamplingProbabilityMapEntry_descriptor, new String[]{"Key", "Value"});
        internal_static_ClientTelemetrySettingsRequestProto_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(1);
        internal_static_ClientTelemetrySettingsRequestProto_fieldAccessorTable = new FieldAccessorTable(internal_static_ClientTelemetrySettingsRequestProto_descriptor, new String[0]);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }
}

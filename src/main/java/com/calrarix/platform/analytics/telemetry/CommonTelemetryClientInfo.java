package com.calrarix.platform.analytics.telemetry;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CommonTelemetryClientInfo {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_ClientPlugins_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_ClientPlugins_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_PluginInfo_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_PluginInfo_fieldAccessorTable;

    public interface ClientPluginsOrBuilder extends MessageOrBuilder {
        PluginInfo getPlugins(int i);

        int getPluginsCount();

        List<PluginInfo> getPluginsList();

        PluginInfoOrBuilder getPluginsOrBuilder(int i);

        List<? extends PluginInfoOrBuilder> getPluginsOrBuilderList();
    }

    public interface PluginInfoOrBuilder extends MessageOrBuilder {
        boolean getIsNianticLib();

        String getName();

        ByteString getNameBytes();

        String getVersion();

        ByteString getVersionBytes();
    }

    private CommonTelemetryClientInfo() {
    }

    static {
        // Serialized descriptor of common_telemetry_client_info.proto
        String[] descriptorData = {"\n\"common_telemetry_client_info.proto\"C\n\nPluginInfo\u0012\f\n\u0004name\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007version\u0018\u0002 \u0001(\t\u0012\u0016\n\u000eis_niantic_lib\u0018\u0003 \u0001(\b\"-\n\rClientPlugins\u0012\u001c\n\u0007plugins\u0018\u0001 \u0003(\u000b2\u000b.PluginInfoBR\n)com.calrarix.platform.analytics.telemetry\u00aa\u0002$Niantic.Platform.Analytics.Telemetryb\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner internalDescriptorAssigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                CommonTelemetryClientInfo.descriptor = fileDescriptor;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], internalDescriptorAssigner);
        Descriptors.Descriptor pluginInfoDescriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_PluginInfo_descriptor = pluginInfoDescriptor;
        internal_static_PluginInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(pluginInfoDescriptor, new String[]{"Name", "Version", "IsNianticLib"});
        Descriptors.Descriptor clientPluginsDescriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_ClientPlugins_descriptor = clientPluginsDescriptor;
        internal_static_ClientPlugins_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(clientPluginsDescriptor, new String[]{"Plugins"});
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static final class PluginInfo extends GeneratedMessageV3 implements PluginInfoOrBuilder {
        public static final int IS_NIANTIC_LIB_FIELD_NUMBER = 3;
        public static final int NAME_FIELD_NUMBER = 1;
        public static final int VERSION_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized;
        private boolean isNianticLib_;
        private volatile Object name_;
        private volatile Object version_;
        private static final PluginInfo DEFAULT_INSTANCE = new PluginInfo();
        private static final Parser<PluginInfo> PARSER = new AbstractParser<PluginInfo>() {
            @Override
            public PluginInfo parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new PluginInfo(codedInputStream, extensionRegistryLite);
            }
        };

        private PluginInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private PluginInfo() {
            this.memoizedIsInitialized = (byte) -1;
            this.name_ = "";
            this.version_ = "";
            this.isNianticLib_ = false;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private PluginInfo(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            extensionRegistryLite.getClass();
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            this.name_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 18) {
                            this.version_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 24) {
                            this.isNianticLib_ = codedInputStream.readBool();
                        } else if (!parseUnknownFieldProto3(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = newBuilder.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CommonTelemetryClientInfo.internal_static_PluginInfo_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CommonTelemetryClientInfo.internal_static_PluginInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(PluginInfo.class, Builder.class);
        }

        @Override
        public String getName() {
            Object obj = this.name_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.name_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public ByteString getNameBytes() {
            Object obj = this.name_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.name_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        @Override
        public String getVersion() {
            Object obj = this.version_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.version_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public ByteString getVersionBytes() {
            Object obj = this.version_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.version_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        @Override
        public boolean getIsNianticLib() {
            return this.isNianticLib_;
        }

        @Override
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 1, this.name_);
            }
            if (!getVersionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 2, this.version_);
            }
            boolean isNianticLib = this.isNianticLib_;
            if (isNianticLib) {
                codedOutputStream.writeBool(3, isNianticLib);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            if (!getNameBytes().isEmpty()) {
                size = 0 + GeneratedMessageV3.computeStringSize(1, this.name_);
            }
            if (!getVersionBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.version_);
            }
            boolean isNianticLib = this.isNianticLib_;
            if (isNianticLib) {
                size += CodedOutputStream.computeBoolSize(3, isNianticLib);
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PluginInfo)) {
                return super.equals(obj);
            }
            PluginInfo pluginInfo = (PluginInfo) obj;
            return (getName().equals(pluginInfo.getName()) && getVersion().equals(pluginInfo.getVersion())) && getIsNianticLib() == pluginInfo.getIsNianticLib() && this.unknownFields.equals(pluginInfo.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            hashCode = (((hashCode * 37) + 1) * 53) + getName().hashCode();
            hashCode = (((hashCode * 37) + 2) * 53) + getVersion().hashCode();
            hashCode = (((hashCode * 37) + 3) * 53) + Internal.hashBoolean(getIsNianticLib());
            int finalHash = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = finalHash;
            return finalHash;
        }

        public static PluginInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static PluginInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static PluginInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static PluginInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static PluginInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PluginInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static PluginInfo parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static PluginInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static PluginInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static PluginInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static PluginInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static PluginInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(PluginInfo pluginInfo) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(pluginInfo);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static PluginInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PluginInfo> parser() {
            return PARSER;
        }

        @Override
        public Parser<PluginInfo> getParserForType() {
            return PARSER;
        }

        @Override
        public PluginInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements PluginInfoOrBuilder {
            private boolean isNianticLib_;
            private Object name_;
            private Object version_;

            public static final Descriptors.Descriptor getDescriptor() {
                return CommonTelemetryClientInfo.internal_static_PluginInfo_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CommonTelemetryClientInfo.internal_static_PluginInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(PluginInfo.class, Builder.class);
            }

            private Builder() {
                this.name_ = "";
                this.version_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.name_ = "";
                this.version_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean alwaysUse = PluginInfo.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.name_ = "";
                this.version_ = "";
                this.isNianticLib_ = false;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CommonTelemetryClientInfo.internal_static_PluginInfo_descriptor;
            }

            @Override
            public PluginInfo getDefaultInstanceForType() {
                return PluginInfo.getDefaultInstance();
            }

            @Override
            public PluginInfo build() {
                PluginInfo buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException((Message) buildPartial);
            }

            @Override
            public PluginInfo buildPartial() {
                PluginInfo pluginInfo = new PluginInfo(this);
                pluginInfo.name_ = this.name_;
                pluginInfo.version_ = this.version_;
                pluginInfo.isNianticLib_ = this.isNianticLib_;
                onBuilt();
                return pluginInfo;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, i, obj);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof PluginInfo) {
                    return mergeFrom((PluginInfo) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(PluginInfo pluginInfo) {
                if (pluginInfo == PluginInfo.getDefaultInstance()) {
                    return this;
                }
                if (!pluginInfo.getName().isEmpty()) {
                    this.name_ = pluginInfo.name_;
                    onChanged();
                }
                if (!pluginInfo.getVersion().isEmpty()) {
                    this.version_ = pluginInfo.version_;
                    onChanged();
                }
                if (pluginInfo.getIsNianticLib()) {
                    setIsNianticLib(pluginInfo.getIsNianticLib());
                }
                mergeUnknownFields(pluginInfo.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                PluginInfo pluginInfo = null;
                try {
                    try {
                        PluginInfo parsePartialFrom = PluginInfo.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                        if (parsePartialFrom != null) {
                            mergeFrom(parsePartialFrom);
                        }
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        pluginInfo = (PluginInfo) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (pluginInfo != null) {
                        mergeFrom(pluginInfo);
                    }
                    throw th;
                }
            }

            @Override
            public String getName() {
                Object obj = this.name_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.name_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public ByteString getNameBytes() {
                Object obj = this.name_;
                if (obj instanceof String) {
                    ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                    this.name_ = copyFromUtf8;
                    return copyFromUtf8;
                }
                return (ByteString) obj;
            }

            public Builder setName(String str) {
                str.getClass();
                this.name_ = str;
                onChanged();
                return this;
            }

            public Builder clearName() {
                this.name_ = PluginInfo.getDefaultInstance().getName();
                onChanged();
                return this;
            }

            public Builder setNameBytes(ByteString byteString) {
                byteString.getClass();
                PluginInfo.checkByteStringIsUtf8(byteString);
                this.name_ = byteString;
                onChanged();
                return this;
            }

            @Override
            public String getVersion() {
                Object obj = this.version_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.version_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public ByteString getVersionBytes() {
                Object obj = this.version_;
                if (obj instanceof String) {
                    ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                    this.version_ = copyFromUtf8;
                    return copyFromUtf8;
                }
                return (ByteString) obj;
            }

            public Builder setVersion(String str) {
                str.getClass();
                this.version_ = str;
                onChanged();
                return this;
            }

            public Builder clearVersion() {
                this.version_ = PluginInfo.getDefaultInstance().getVersion();
                onChanged();
                return this;
            }

            public Builder setVersionBytes(ByteString byteString) {
                byteString.getClass();
                PluginInfo.checkByteStringIsUtf8(byteString);
                this.version_ = byteString;
                onChanged();
                return this;
            }

            @Override
            public boolean getIsNianticLib() {
                return this.isNianticLib_;
            }

            public Builder setIsNianticLib(boolean value) {
                this.isNianticLib_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsNianticLib() {
                this.isNianticLib_ = false;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFieldsProto3(unknownFieldSet);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
        }
    }

    public static final class ClientPlugins extends GeneratedMessageV3 implements ClientPluginsOrBuilder {
        public static final int PLUGINS_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized;
        private List<PluginInfo> plugins_;
        private static final ClientPlugins DEFAULT_INSTANCE = new ClientPlugins();
        private static final Parser<ClientPlugins> PARSER = new AbstractParser<ClientPlugins>() {
            @Override
            public ClientPlugins parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new ClientPlugins(codedInputStream, extensionRegistryLite);
            }
        };

        private ClientPlugins(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private ClientPlugins() {
            this.memoizedIsInitialized = (byte) -1;
            this.plugins_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private ClientPlugins(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            extensionRegistryLite.getClass();
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            int mutableBitField0_ = 0;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            if ((mutableBitField0_ & 1) != 1) {
                                this.plugins_ = new ArrayList<>();
                                mutableBitField0_ |= 1;
                            }
                            this.plugins_.add(codedInputStream.readMessage(PluginInfo.parser(), extensionRegistryLite));
                        } else if (!parseUnknownFieldProto3(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    if ((mutableBitField0_ & 1) == 1) {
                        this.plugins_ = Collections.unmodifiableList(this.plugins_);
                    }
                    this.unknownFields = newBuilder.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            if ((mutableBitField0_ & 1) == 1) {
                this.plugins_ = Collections.unmodifiableList(this.plugins_);
            }
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CommonTelemetryClientInfo.internal_static_ClientPlugins_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CommonTelemetryClientInfo.internal_static_ClientPlugins_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientPlugins.class, Builder.class);
        }

        @Override
        public List<PluginInfo> getPluginsList() {
            return this.plugins_;
        }

        @Override
        public List<? extends PluginInfoOrBuilder> getPluginsOrBuilderList() {
            return this.plugins_;
        }

        @Override
        public int getPluginsCount() {
            return this.plugins_.size();
        }

        @Override
        public PluginInfo getPlugins(int i) {
            return this.plugins_.get(i);
        }

        @Override
        public PluginInfoOrBuilder getPluginsOrBuilder(int i) {
            return this.plugins_.get(i);
        }

        @Override
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            for (int i = 0; i < this.plugins_.size(); i++) {
                codedOutputStream.writeMessage(1, this.plugins_.get(i));
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            for (int index = 0; index < this.plugins_.size(); index++) {
                size += CodedOutputStream.computeMessageSize(1, this.plugins_.get(index));
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ClientPlugins)) {
                return super.equals(obj);
            }
            ClientPlugins clientPlugins = (ClientPlugins) obj;
            return getPluginsList().equals(clientPlugins.getPluginsList()) && this.unknownFields.equals(clientPlugins.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (getPluginsCount() > 0) {
                hashCode = (((hashCode * 37) + 1) * 53) + getPluginsList().hashCode();
            }
            int finalHash = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = finalHash;
            return finalHash;
        }

        public static ClientPlugins parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static ClientPlugins parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static ClientPlugins parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static ClientPlugins parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static ClientPlugins parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ClientPlugins parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static ClientPlugins parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static ClientPlugins parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ClientPlugins parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static ClientPlugins parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ClientPlugins parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static ClientPlugins parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ClientPlugins clientPlugins) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(clientPlugins);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static ClientPlugins getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ClientPlugins> parser() {
            return PARSER;
        }

        @Override
        public Parser<ClientPlugins> getParserForType() {
            return PARSER;
        }

        @Override
        public ClientPlugins getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ClientPluginsOrBuilder {
            private int bitField0_;
            private RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> pluginsBuilder_;
            private List<PluginInfo> plugins_;

            public static final Descriptors.Descriptor getDescriptor() {
                return CommonTelemetryClientInfo.internal_static_ClientPlugins_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CommonTelemetryClientInfo.internal_static_ClientPlugins_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientPlugins.class, Builder.class);
            }

            private Builder() {
                this.plugins_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.plugins_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ClientPlugins.alwaysUseFieldBuilders) {
                    getPluginsFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.plugins_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CommonTelemetryClientInfo.internal_static_ClientPlugins_descriptor;
            }

            @Override
            public ClientPlugins getDefaultInstanceForType() {
                return ClientPlugins.getDefaultInstance();
            }

            @Override
            public ClientPlugins build() {
                ClientPlugins buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException((Message) buildPartial);
            }

            @Override
            public ClientPlugins buildPartial() {
                ClientPlugins clientPlugins = new ClientPlugins(this);
                int i = this.bitField0_;
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((i & 1) == 1) {
                        this.plugins_ = Collections.unmodifiableList(this.plugins_);
                        this.bitField0_ &= -2;
                    }
                    clientPlugins.plugins_ = this.plugins_;
                } else {
                    clientPlugins.plugins_ = repeatedFieldBuilderV3.build();
                }
                onBuilt();
                return clientPlugins;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, i, obj);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof ClientPlugins) {
                    return mergeFrom((ClientPlugins) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(ClientPlugins clientPlugins) {
                if (clientPlugins == ClientPlugins.getDefaultInstance()) {
                    return this;
                }
                if (this.pluginsBuilder_ == null) {
                    if (!clientPlugins.plugins_.isEmpty()) {
                        if (this.plugins_.isEmpty()) {
                            this.plugins_ = clientPlugins.plugins_;
                            this.bitField0_ &= -2;
                        } else {
                            ensurePluginsIsMutable();
                            this.plugins_.addAll(clientPlugins.plugins_);
                        }
                        onChanged();
                    }
                } else if (!clientPlugins.plugins_.isEmpty()) {
                    if (this.pluginsBuilder_.isEmpty()) {
                        this.pluginsBuilder_.dispose();
                        this.pluginsBuilder_ = null;
                        this.plugins_ = clientPlugins.plugins_;
                        this.bitField0_ &= -2;
                        this.pluginsBuilder_ = ClientPlugins.alwaysUseFieldBuilders ? getPluginsFieldBuilder() : null;
                    } else {
                        this.pluginsBuilder_.addAllMessages(clientPlugins.plugins_);
                    }
                }
                mergeUnknownFields(clientPlugins.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                ClientPlugins clientPlugins = null;
                try {
                    try {
                        ClientPlugins parsePartialFrom = ClientPlugins.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                        if (parsePartialFrom != null) {
                            mergeFrom(parsePartialFrom);
                        }
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        clientPlugins = (ClientPlugins) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (clientPlugins != null) {
                        mergeFrom(clientPlugins);
                    }
                    throw th;
                }
            }

            private void ensurePluginsIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.plugins_ = new ArrayList<>(this.plugins_);
                    this.bitField0_ |= 1;
                }
            }

            @Override
            public List<PluginInfo> getPluginsList() {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return Collections.unmodifiableList(this.plugins_);
                }
                return repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public int getPluginsCount() {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.plugins_.size();
                }
                return repeatedFieldBuilderV3.getCount();
            }

            @Override
            public PluginInfo getPlugins(int i) {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.plugins_.get(i);
                }
                return repeatedFieldBuilderV3.getMessage(i);
            }

            public Builder setPlugins(int i, PluginInfo pluginInfo) {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    pluginInfo.getClass();
                    ensurePluginsIsMutable();
                    this.plugins_.set(i, pluginInfo);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(i, pluginInfo);
                }
                return this;
            }

            public Builder setPlugins(int i, PluginInfo.Builder builder) {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensurePluginsIsMutable();
                    this.plugins_.set(i, builder.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(i, builder.build());
                }
                return this;
            }

            public Builder addPlugins(PluginInfo pluginInfo) {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    pluginInfo.getClass();
                    ensurePluginsIsMutable();
                    this.plugins_.add(pluginInfo);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(pluginInfo);
                }
                return this;
            }

            public Builder addPlugins(int i, PluginInfo pluginInfo) {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    pluginInfo.getClass();
                    ensurePluginsIsMutable();
                    this.plugins_.add(i, pluginInfo);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(i, pluginInfo);
                }
                return this;
            }

            public Builder addPlugins(PluginInfo.Builder builder) {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensurePluginsIsMutable();
                    this.plugins_.add(builder.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builder.build());
                }
                return this;
            }

            public Builder addPlugins(int i, PluginInfo.Builder builder) {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensurePluginsIsMutable();
                    this.plugins_.add(i, builder.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(i, builder.build());
                }
                return this;
            }

            public Builder addAllPlugins(Iterable<? extends PluginInfo> iterable) {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensurePluginsIsMutable();
                    AbstractMessageLite.Builder.addAll(iterable, this.plugins_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(iterable);
                }
                return this;
            }

            public Builder clearPlugins() {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.plugins_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Builder removePlugins(int i) {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensurePluginsIsMutable();
                    this.plugins_.remove(i);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(i);
                }
                return this;
            }

            public PluginInfo.Builder getPluginsBuilder(int i) {
                return getPluginsFieldBuilder().getBuilder(i);
            }

            @Override
            public PluginInfoOrBuilder getPluginsOrBuilder(int i) {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.plugins_.get(i);
                }
                return repeatedFieldBuilderV3.getMessageOrBuilder(i);
            }

            @Override
            public List<? extends PluginInfoOrBuilder> getPluginsOrBuilderList() {
                RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> repeatedFieldBuilderV3 = this.pluginsBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    return repeatedFieldBuilderV3.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.plugins_);
            }

            public PluginInfo.Builder addPluginsBuilder() {
                return getPluginsFieldBuilder().addBuilder(PluginInfo.getDefaultInstance());
            }

            public PluginInfo.Builder addPluginsBuilder(int i) {
                return getPluginsFieldBuilder().addBuilder(i, PluginInfo.getDefaultInstance());
            }

            public List<PluginInfo.Builder> getPluginsBuilderList() {
                return getPluginsFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<PluginInfo, PluginInfo.Builder, PluginInfoOrBuilder> getPluginsFieldBuilder() {
                if (this.pluginsBuilder_ == null) {
                    this.pluginsBuilder_ = new RepeatedFieldBuilderV3<>(this.plugins_, (this.bitField0_ & 1) == 1, getParentForChildren(), isClean());
                    this.plugins_ = null;
                }
                return this.pluginsBuilder_;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFieldsProto3(unknownFieldSet);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
        }
    }
}

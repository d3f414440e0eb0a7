/*
 * Defines the protobuf message AdventureSyncProgress, which holds an int32 selector, a repeated
 * string list and an opaque bytes payload, along with its Builder and the static descriptor state
 * both depend on. Bytes turn into a message through the static parseFrom methods, which hand off
 * to PARSER and then to a private constructor that reads tags until input ends. writeTo and
 * getSerializedSize omit fields that hold their default value. A Builder shares its parameters
 * list with the messages it builds and copies that list before any later change, tracked by bit
 * 0x2 of bitField0_. The outer static block builds the file descriptor and the field accessor
 * table that reflection and the builders read.
 */
package com.calrarix.platform.bgmode;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/** Protobuf file name: bgmode/bgmode_progress.proto */
public final class BgmodeProgress {
    /**
     * Holds only nested types and static descriptor state, and is never instantiated.
     */
    private BgmodeProgress() {}

    /**
     * Does nothing because the descriptor declares no extensions.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {}

    /**
     * Read-only view that both the message and its Builder implement, so callers can read fields
     * from either one.
     */
    public interface AdventureSyncProgressOrBuilder
            extends
            MessageOrBuilder {

        /** Int32 notification_selector */
        int getNotificationSelector();

        /** repeated string parameters */
        ProtocolStringList
        getParametersList();
        /** repeated string parameters */
        int getParametersCount();
        /** repeated string parameters */
        String getParameters(int index);
        /** repeated string parameters */
        ByteString
        getParametersBytes(int index);

        /** bytes serialized_data */
        ByteString getSerializedData();
    }

    /** Protobuf type AdventureSyncProgress */
    public static final class AdventureSyncProgress
            extends
            GeneratedMessage
            implements
            AdventureSyncProgressOrBuilder {

        private static final long serialVersionUID = 0L;
        /**
         * Used by buildPartial, which copies the builder's fields into the new instance right
         * after this call.
         */
        private AdventureSyncProgress(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        /**
         * Sets the proto3 defaults of zero, the shared empty list and empty bytes; used for
         * DEFAULT_INSTANCE and as the first step of parsing.
         */
        private AdventureSyncProgress() {
            notificationSelector_ = 0;
            parameters_ = LazyStringArrayList.EMPTY;
            serializedData_ = ByteString.EMPTY;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            // Unknown fields are skipped during parsing and not kept, so parsing and then
            // re-serializing a message drops any field numbers not listed here.
            return UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Reads tags until the stream ends and fills the fields in place; a failure leaves a
         * partly filled instance that is attached to the thrown exception.
         */
        private AdventureSyncProgress(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            this();
            // Bit 0x2 records that parameters_ now points to a private list owned by this
            // instance; until then it is the shared empty list, which must not be appended to.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // Each tag packs the field number and wire type as number << 3 | type.
                    int tag = input.readTag();
                    switch (tag) {
                    // readTag returns 0 at the end of input, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    // 8 = field 1 << 3 | wire type 0 (varint); if the field repeats, the last
                    // value wins.
                    case 8:
                        notificationSelector_ = input.readInt32();
                        break;
                    // 18 = field 2 << 3 | wire type 2; each occurrence appends one element in wire
                    // order, and strings that are not valid UTF-8 are rejected.
                    case 18: {
                        String s = input.readStringRequireUtf8();
                        if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
                            parameters_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        parameters_.add(s);
                        break;
                    }
                    // 26 = field 3 << 3 | wire type 2; a repeated occurrence replaces the earlier
                    // bytes.
                    case 26:
                        serializedData_ = input.readBytes();
                        break;
                    default: {
                        // Unrecognised fields are skipped; skipField returns false on an end-group
                        // tag, which also stops reading.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    }
                }
            }
            catch (InvalidProtocolBufferException e) {
                // A constructor cannot throw the checked exception, so it is wrapped; PARSER
                // unwraps the cause again.
                throw new RuntimeException(e.setUnfinishedMessage(this));
            }
            catch (IOException e) {
                // Other I/O errors become InvalidProtocolBufferException with the partial message
                // attached, so callers only see the protobuf exception type.
                throw new RuntimeException(
                        new InvalidProtocolBufferException(
                                e.getMessage()).setUnfinishedMessage(this));
            }
            finally {
                // Runs on success and on failure, so a partial message returned through an
                // exception also holds an unmodifiable list.
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    parameters_ = parameters_.getUnmodifiableView();
                }
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return BgmodeProgress.internal_static_AdventureSyncProgress_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the accessors to the message and Builder classes on first reflective use.
            return BgmodeProgress.internal_static_AdventureSyncProgress_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            AdventureSyncProgress.class,
                            Builder.class);
        }

        public static final int NOTIFICATION_SELECTOR_FIELD_NUMBER = 1;
        private int notificationSelector_;
        /** Int32 notification_selector */
        @Override
        public int getNotificationSelector() {
            return notificationSelector_;
        }

        /**
         * Field numbers 1, 2 and 3 match the tags 8, 18 and 26 that the parsing constructor reads.
         */
        public static final int PARAMETERS_FIELD_NUMBER = 2;
        private LazyStringList parameters_;
        /** repeated string parameters */
        public ProtocolStringList
        getParametersList() {
            // Returns the stored list without wrapping; after parsing or building it is an
            // unmodifiable view or a list taken from another message, never a builder's mutable
            // list.
            return parameters_;
        }
        /** repeated string parameters */
        public int getParametersCount() {
            return parameters_.size();
        }
        /** repeated string parameters */
        public String getParameters(int index) {
            return parameters_.get(index);
        }
        /** repeated string parameters */
        public ByteString
        getParametersBytes(int index) {
            // Returns the element as UTF-8 bytes, whether it is stored as a String or as bytes.
            return parameters_.getByteString(index);
        }

        public static final int SERIALIZED_DATA_FIELD_NUMBER = 3;
        private ByteString serializedData_;
        /** bytes serialized_data */
        @Override
        public ByteString getSerializedData() {
            return serializedData_;
        }

        /**
         * -1 means not yet computed, 0 false and 1 true; with no required fields, the first call
         * stores 1.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Proto3 omits zero, so a selector of 0 and a missing selector parse to the same
            // value.
            if (notificationSelector_ != 0) {
                output.writeInt32(1, notificationSelector_);
            }
            // Every element is written, empty strings included; getRaw passes the stored String or
            // ByteString so no conversion is forced.
            for (int i = 0; i < parameters_.size(); i++) {
                GeneratedMessage.writeString(output, 2, parameters_.getRaw(i));
            }
            if (!serializedData_.isEmpty()) {
                output.writeBytes(3, serializedData_);
            }
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize starts at -1; caching is valid because a built message does not change.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (notificationSelector_ != 0) {
                // For example, a selector of 5 costs 1 tag byte + 1 value byte = 2, while a
                // negative selector costs 1 + 10 = 11 because negative int32 values are written as
                // ten-byte varints.
                size += CodedOutputStream.computeInt32Size(1, notificationSelector_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < parameters_.size(); i++) {
                    dataSize += computeStringSizeNoTag(parameters_.getRaw(i));
                }
                size += dataSize;
                // Each element adds one tag byte because tag 18 fits in one byte; for ["ab","c"],
                // dataSize = (1+2)+(1+1) = 5, so the field costs 5 + 2 = 7 bytes.
                size += (1 * getParametersList().size());
            }
            if (!serializedData_.isEmpty()) {
                size += CodedOutputStream.computeBytesSize(3, serializedData_);
            }
            memoizedSize = size;
            return size;
        }

        public static AdventureSyncProgress parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            // Each parseFrom overload delegates to PARSER and reports malformed input as
            // InvalidProtocolBufferException.
            return PARSER.parseFrom(data);
        }
        public static AdventureSyncProgress parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AdventureSyncProgress parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AdventureSyncProgress parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AdventureSyncProgress parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static AdventureSyncProgress parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static AdventureSyncProgress parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length prefix first, so several messages can follow one another on
            // one stream.
            return PARSER.parseDelimitedFrom(input);
        }
        public static AdventureSyncProgress parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static AdventureSyncProgress parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static AdventureSyncProgress parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
            // Calling toBuilder on the default instance gives a fresh Builder with every field at
            // its default.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(AdventureSyncProgress prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // The default instance has nothing to copy, so the merge is skipped.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessage.BuilderParent parent) {
            // Used when this message is built as a child of another builder, which the parent then
            // hears about through onChanged.
            Builder builder = new Builder(parent);
            return builder;
        }
        /** Protobuf type AdventureSyncProgress */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder> implements
                AdventureSyncProgressOrBuilder {

            public static final Descriptors.Descriptor getDescriptor() {
                return BgmodeProgress.internal_static_AdventureSyncProgress_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return BgmodeProgress.internal_static_AdventureSyncProgress_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                AdventureSyncProgress.class,
                                Builder.class);
            }

            // Construct using com.calrarix.platform.bgmode.BgmodeProgress.AdventureSyncProgress.newBuilder()
            private Builder() {
                // There are no message-typed fields, so the forced initialisation has no work to
                // do.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (AdventureSyncProgress.alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Builder clear() {
                // Puts back the shared empty list and clears bit 0x2 so the next add copies the
                // list first instead of writing into the shared one.
                super.clear();
                notificationSelector_ = 0;

                parameters_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                serializedData_ = ByteString.EMPTY;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return BgmodeProgress.internal_static_AdventureSyncProgress_descriptor;
            }

            @Override
            public AdventureSyncProgress getDefaultInstanceForType() {
                return AdventureSyncProgress.getDefaultInstance();
            }

            @Override
            public AdventureSyncProgress build() {
                // isInitialized is always true here, so in practice build returns the same result
                // as buildPartial.
                AdventureSyncProgress result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public AdventureSyncProgress buildPartial() {
                // The result shares the builder's list; freezing it and clearing bit 0x2 means any
                // later builder edit copies it first, leaving the built message unchanged.
                AdventureSyncProgress result = new AdventureSyncProgress(this);
                result.notificationSelector_ = notificationSelector_;
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    parameters_ = parameters_.getUnmodifiableView();
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.parameters_ = parameters_;
                result.serializedData_ = serializedData_;
                onBuilt();
                return result;
            }

            /**
             * Only bit 0x2 is used; it means parameters_ is a mutable list owned by this builder
             * alone.
             */
            private int bitField0_;

            @Override
            public Builder mergeFrom(Message other) {
                // Other Message types go through the base class's descriptor-based merge.
                if (other instanceof AdventureSyncProgress) {
                    return mergeFrom((AdventureSyncProgress) other);
                }
                else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(AdventureSyncProgress other) {
                // Identity check: merging the default instance cannot change anything.
                if (other == AdventureSyncProgress.getDefaultInstance()) return this;
                // Zero is not copied, so merging a message with a selector of 0 keeps the
                // builder's current value.
                if (other.getNotificationSelector() != 0) {
                    setNotificationSelector(other.getNotificationSelector());
                }
                if (!other.parameters_.isEmpty()) {
                    // Adopts the other list without copying it; clearing bit 0x2 makes any later
                    // add copy the list first, so the other message is left untouched.
                    if (parameters_.isEmpty()) {
                        parameters_ = other.parameters_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }
                    else {
                        // Otherwise the lists are joined: a builder holding ["a"] merged with
                        // ["b"] ends up with ["a","b"].
                        ensureParametersIsMutable();
                        parameters_.addAll(other.parameters_);
                    }
                    onChanged();
                }
                if (other.getSerializedData() != ByteString.EMPTY) {
                    // A copied bytes value replaces the builder's value, whereas parameters are
                    // appended.
                    setSerializedData(other.getSerializedData());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // If parsing fails, the partial message carried by the exception is merged in the
                // finally block before the exception propagates, so fields read before the error
                // are kept.
                AdventureSyncProgress parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AdventureSyncProgress) e.getUnfinishedMessage();
                    throw e;
                }
                finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int notificationSelector_;
            /** Int32 notification_selector */
            @Override
            public int getNotificationSelector() {
                return notificationSelector_;
            }
            /** Int32 notification_selector */
            public Builder setNotificationSelector(int value) {

                // Any int is accepted, and setting 0 has the same effect as clearing the field.
                notificationSelector_ = value;
                onChanged();
                return this;
            }
            /** Int32 notification_selector */
            public Builder clearNotificationSelector() {

                notificationSelector_ = 0;
                onChanged();
                return this;
            }

            /**
             * Starts as the shared empty list; every mutator must call ensureParametersIsMutable
             * first.
             */
            private LazyStringList parameters_ = LazyStringArrayList.EMPTY;
            /**
             * Copies the current list, which may be shared with a built message or another
             * message, into a new one the first time it is needed; later calls do nothing until
             * the bit is cleared again.
             */
            private void ensureParametersIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    parameters_ = new LazyStringArrayList(parameters_);
                    bitField0_ |= 0x00000002;
                }
            }
            /** repeated string parameters */
            public ProtocolStringList
            getParametersList() {
                // Returns a read-only view so callers cannot change the list without onChanged
                // being called.
                return parameters_.getUnmodifiableView();
            }
            /** repeated string parameters */
            public int getParametersCount() {
                return parameters_.size();
            }
            /** repeated string parameters */
            public String getParameters(int index) {
                return parameters_.get(index);
            }
            /** repeated string parameters */
            public ByteString
            getParametersBytes(int index) {
                return parameters_.getByteString(index);
            }
            /** repeated string parameters */
            public Builder setParameters(
                    int index, String value) {
                // The null check runs before the list is copied, so a rejected value leaves the
                // builder unchanged.
                if (value==null) { throw new NullPointerException(); }
                ensureParametersIsMutable();
                parameters_.set(index, value);
                onChanged();
                return this;
            }
            /** repeated string parameters */
            public Builder addParameters(
                    String value) {
                if (value==null) { throw new NullPointerException(); }
                ensureParametersIsMutable();
                parameters_.add(value);
                onChanged();
                return this;
            }
            /** repeated string parameters */
            public Builder addAllParameters(
                    Iterable<String> values) {
                ensureParametersIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, parameters_);
                onChanged();
                return this;
            }
            /** repeated string parameters */
            public Builder clearParameters() {
                // Replaces the list rather than emptying it in place, because the current list may
                // be shared with a built message.
                parameters_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                onChanged();
                return this;
            }
            /** repeated string parameters */
            public Builder addParametersBytes(
                    ByteString value) {
                if (value==null) { throw new NullPointerException(); }
                // Rejects bytes that are not valid UTF-8, the same rule the parser applies to
                // field 2.
                checkByteStringIsUtf8(value);
                ensureParametersIsMutable();
                parameters_.add(value);
                onChanged();
                return this;
            }

            private ByteString serializedData_ = ByteString.EMPTY;
            /** bytes serialized_data */
            @Override
            public ByteString getSerializedData() {
                return serializedData_;
            }
            /** bytes serialized_data */
            public Builder setSerializedData(ByteString value) {
                // Empty bytes are accepted and are simply not written on serialization.
                if (value==null) { throw new NullPointerException(); }

                serializedData_ = value;
                onChanged();
                return this;
            }
            /** bytes serialized_data */
            public Builder clearSerializedData() {

                // Resets to the default instance's value, which is ByteString.EMPTY.
                serializedData_ = getDefaultInstance().getSerializedData();
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // The argument is ignored, in line with getUnknownFields always returning the
                // empty set.
                return this;
            }
            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }
        }

        private static final AdventureSyncProgress
                DEFAULT_INSTANCE;
        static {
            // Also used as an identity marker in mergeFrom and toBuilder.
            DEFAULT_INSTANCE = new AdventureSyncProgress();
        }
        public static AdventureSyncProgress getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<AdventureSyncProgress>
                PARSER = new AbstractParser<AdventureSyncProgress>() {
            @Override
            public AdventureSyncProgress parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // The parsing constructor reports failures as RuntimeException, so they are
                // translated back here.
                try {
                    return new AdventureSyncProgress(input, extensionRegistry);
                }
                catch (RuntimeException e) {
                    // A wrapped protobuf exception is rethrown as the checked type, and any other
                    // runtime failure propagates unchanged.
                    if (e.getCause() instanceof InvalidProtocolBufferException) {
                        throw (InvalidProtocolBufferException)e.getCause();
                    }
                    throw e;
                }
            }
        };

        public static Parser<AdventureSyncProgress> parser() {
            return PARSER;
        }

        @Override
        public Parser<AdventureSyncProgress> getParserForType() {
            return PARSER;
        }

        @Override
        public AdventureSyncProgress getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Both are set once in the static block below and read by getDescriptor and
     * internalGetFieldAccessorTable in the message and the Builder.
     */
    private static Descriptors.Descriptor
            internal_static_AdventureSyncProgress_descriptor;
    private static
            GeneratedMessage.FieldAccessorTable
            internal_static_AdventureSyncProgress_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static Descriptors.FileDescriptor
            descriptor;
    static {
        // The serialized descriptor for the message type whose three fields the accessor table
        // below names.
        String[] descriptorData = {
                "\n\034bgmode/bgmode_progress.proto\"c\n\025Advent" +
                "ureSyncProgress\022\035\n\025notification_selector" +
                "\030\001 \001(\005\022\022\n\nparameters\030\002 \003(\t\022\027\n\017serialize" +
                "d_data\030\003 \001(\014B8\n\034com.calrarix.plat" +
                "form.bgmode\252\002\027Niantic.Platform.Bgmodeb\006" +
                "proto3"
        };
        // Saves the built root descriptor; returning null means no extension registry has to be
        // filled.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(
                    Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        // The empty array means this descriptor depends on no other files.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
        // Takes the first message type declared in the descriptor.
        internal_static_AdventureSyncProgress_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names are camel-case stems that reflection uses to find each field's accessor
        // methods, in field-number order.
        internal_static_AdventureSyncProgress_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_AdventureSyncProgress_descriptor,
                new String[] { "NotificationSelector", "Parameters", "SerializedData", });
    }
}

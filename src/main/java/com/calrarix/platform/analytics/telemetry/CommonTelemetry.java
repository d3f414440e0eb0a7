package com.calrarix.platform.analytics.telemetry;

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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class CommonTelemetry {
  private static Descriptors.FileDescriptor descriptor;
  private static final Descriptors.Descriptor internal_static_ApprovedCommonTelemetryProto_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_ApprovedCommonTelemetryProto_fieldAccessorTable;

  private CommonTelemetry() {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite)registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  static {
    // Serialized descriptor of common_telemetry.proto
    String[] descriptorData = new String[]{"\n\u0016common_telemetry.proto\u001a\u001fclient_telemetry_platform.proto\u001a\u001bcommon_telemetry_shop.proto\u001a common_telemetry_boot_time.proto\u001a+common_telemetry_titan_poi_submission.proto\u001a\u001dcommon_telemetry_log_in.proto\u001a\u001bcommon_telemetry_omni.proto\"\u00ea\u0004\n\u001cApprovedCommonTelemetryProto\u0012-\n\tboot_time\u0018\u0001 \u0001(\u000b2\u0018.CommonTelemetryBootTimeH\u0000\u0012/\n\nshop_click\u0018\u0002 \u0001(\u000b2\u0019.CommonTelemetryShopClickH\u0000\u0012-\n\tshop_view\u0018\u0003 \u0001(\u000b2\u0018.CommonTelemetryShopViewH\u0000\u0012;\n\u0018poi_submission_telemetry\u0018\u0004 \u0001(\u000b2\u0017.PoiSubmissionTelemetryH\u0000\u0012^\n+poi_submission_photo_upload_error_telemetry\u0018\u0005 \u0001(\u000b2'.PoiSubmissionPhotoUploadErrorTelemetryH\u0000\u0012'\n\u0006log_in\u0018\u0006 \u0001(\u000b2\u0015.CommonTelemetryLogInH\u0000\u0012>\n\u0012omni_push_received\u0018\u0007 \u0001(\u000b2 .CommonTelemetryOmniPushReceivedH\u0000\u0012:\n\u0010omni_push_opened\u0018\b \u0001(\u000b2\u001e.CommonTelemetryOmniPushOpenedH\u0000\u0012+\n\u000bserver_data\u0018\u00ea\u0007 \u0001(\u000b2\u0015.ServerRecordMetadata\u0012:\n\u000ecommon_filters\u0018\u00eb\u0007 \u0001(\u000b2!.ClientTelemetryCommonFilterProtoB\u0010\n\u000etelemetry_dataBR\n)com.calrarix.platform.analytics.telemetry\u00aa\u0002$Niantic.Platform.Analytics.Telemetryb\u0006proto3"};
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
        CommonTelemetry.descriptor = root;
        return null;
      }
    };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{ClientTelemetryPlatform.getDescriptor(), CommonTelemetryShop.getDescriptor(), CommonTelemetryBootTimeOuterClass.getDescriptor(), CommonTelemetryTitanPoiSubmission.getDescriptor(), CommonTelemetryLogInOuterClass.getDescriptor(), CommonTelemetryOmni.getDescriptor()}, assigner);
    internal_static_ApprovedCommonTelemetryProto_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
    internal_static_ApprovedCommonTelemetryProto_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ApprovedCommonTelemetryProto_descriptor, new String[]{"BootTime", "ShopClick", "ShopView", "PoiSubmissionTelemetry", "PoiSubmissionPhotoUploadErrorTelemetry", "LogIn", "OmniPushReceived", "OmniPushOpened", "ServerData", "CommonFilters", "TelemetryData"});
    ClientTelemetryPlatform.getDescriptor();
    CommonTelemetryShop.getDescriptor();
    CommonTelemetryBootTimeOuterClass.getDescriptor();
    CommonTelemetryTitanPoiSubmission.getDescriptor();
    CommonTelemetryLogInOuterClass.getDescriptor();
    CommonTelemetryOmni.getDescriptor();
  }

  public static final class ApprovedCommonTelemetryProto extends GeneratedMessageV3 implements CommonTelemetry.ApprovedCommonTelemetryProtoOrBuilder {
    private int telemetryDataCase_;
    private Object telemetryData_;
    public static final int BOOT_TIME_FIELD_NUMBER = 1;
    public static final int SHOP_CLICK_FIELD_NUMBER = 2;
    public static final int SHOP_VIEW_FIELD_NUMBER = 3;
    public static final int POI_SUBMISSION_TELEMETRY_FIELD_NUMBER = 4;
    public static final int POI_SUBMISSION_PHOTO_UPLOAD_ERROR_TELEMETRY_FIELD_NUMBER = 5;
    public static final int LOG_IN_FIELD_NUMBER = 6;
    public static final int OMNI_PUSH_RECEIVED_FIELD_NUMBER = 7;
    public static final int OMNI_PUSH_OPENED_FIELD_NUMBER = 8;
    public static final int SERVER_DATA_FIELD_NUMBER = 1002;
    public static final int COMMON_FILTERS_FIELD_NUMBER = 1003;
    private static final long serialVersionUID = 0L;
    private byte memoizedIsInitialized;
    private static final CommonTelemetry.ApprovedCommonTelemetryProto DEFAULT_INSTANCE = new CommonTelemetry.ApprovedCommonTelemetryProto();
    private static final Parser<CommonTelemetry.ApprovedCommonTelemetryProto> PARSER = new AbstractParser<CommonTelemetry.ApprovedCommonTelemetryProto>() {
      public CommonTelemetry.ApprovedCommonTelemetryProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new CommonTelemetry.ApprovedCommonTelemetryProto(input, extensionRegistry);
      }
    };
    private ClientTelemetryPlatform.ServerRecordMetadata serverData_;
    private ClientTelemetryPlatform.ClientTelemetryCommonFilterProto commonFilters_;

    private ApprovedCommonTelemetryProto(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.telemetryDataCase_ = 0;
      this.memoizedIsInitialized = -1;
    }

    private ApprovedCommonTelemetryProto() {
      this.telemetryDataCase_ = 0;
      this.memoizedIsInitialized = -1;
    }

    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    private ApprovedCommonTelemetryProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      } else {
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;

        // Reads tagged fields until end of input; a repeated oneof/message field is merged into the earlier value
        try {
          while(!done) {
            int tag = input.readTag();
            CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.Builder bootTimeBuilder;
            CommonTelemetryShop.CommonTelemetryShopClick.Builder shopClickBuilder;
            CommonTelemetryShop.CommonTelemetryShopView.Builder shopViewBuilder;
            CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.Builder poiSubmissionTelemetryBuilder;
            CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.Builder photoUploadErrorBuilder;
            CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.Builder logInBuilder;
            CommonTelemetryOmni.CommonTelemetryOmniPushReceived.Builder omniPushReceivedBuilder;
            CommonTelemetryOmni.CommonTelemetryOmniPushOpened.Builder omniPushOpenedBuilder;
            ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.Builder commonFiltersBuilder;
            ClientTelemetryPlatform.ServerRecordMetadata.Builder serverDataBuilder;
            switch(tag) {
            case 0:
              done = true;
              break;
            case 10:
              bootTimeBuilder = null;
              if (this.telemetryDataCase_ == 1) {
                bootTimeBuilder = ((CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime)this.telemetryData_).toBuilder();
              }

              this.telemetryData_ = input.readMessage(CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.parser(), extensionRegistry);
              if (bootTimeBuilder != null) {
                bootTimeBuilder.mergeFrom((CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime)this.telemetryData_);
                this.telemetryData_ = bootTimeBuilder.buildPartial();
              }

              this.telemetryDataCase_ = 1;
              break;
            case 18:
              shopClickBuilder = null;
              if (this.telemetryDataCase_ == 2) {
                shopClickBuilder = ((CommonTelemetryShop.CommonTelemetryShopClick)this.telemetryData_).toBuilder();
              }

              this.telemetryData_ = input.readMessage(CommonTelemetryShop.CommonTelemetryShopClick.parser(), extensionRegistry);
              if (shopClickBuilder != null) {
                shopClickBuilder.mergeFrom((CommonTelemetryShop.CommonTelemetryShopClick)this.telemetryData_);
                this.telemetryData_ = shopClickBuilder.buildPartial();
              }

              this.telemetryDataCase_ = 2;
              break;
            case 26:
              shopViewBuilder = null;
              if (this.telemetryDataCase_ == 3) {
                shopViewBuilder = ((CommonTelemetryShop.CommonTelemetryShopView)this.telemetryData_).toBuilder();
              }

              this.telemetryData_ = input.readMessage(CommonTelemetryShop.CommonTelemetryShopView.parser(), extensionRegistry);
              if (shopViewBuilder != null) {
                shopViewBuilder.mergeFrom((CommonTelemetryShop.CommonTelemetryShopView)this.telemetryData_);
                this.telemetryData_ = shopViewBuilder.buildPartial();
              }

              this.telemetryDataCase_ = 3;
              break;
            case 34:
              poiSubmissionTelemetryBuilder = null;
              if (this.telemetryDataCase_ == 4) {
                poiSubmissionTelemetryBuilder = ((CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry)this.telemetryData_).toBuilder();
              }

              this.telemetryData_ = input.readMessage(CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.parser(), extensionRegistry);
              if (poiSubmissionTelemetryBuilder != null) {
                poiSubmissionTelemetryBuilder.mergeFrom((CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry)this.telemetryData_);
                this.telemetryData_ = poiSubmissionTelemetryBuilder.buildPartial();
              }

              this.telemetryDataCase_ = 4;
              break;
            case 42:
              photoUploadErrorBuilder = null;
              if (this.telemetryDataCase_ == 5) {
                photoUploadErrorBuilder = ((CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry)this.telemetryData_).toBuilder();
              }

              this.telemetryData_ = input.readMessage(CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.parser(), extensionRegistry);
              if (photoUploadErrorBuilder != null) {
                photoUploadErrorBuilder.mergeFrom((CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry)this.telemetryData_);
                this.telemetryData_ = photoUploadErrorBuilder.buildPartial();
              }

              this.telemetryDataCase_ = 5;
              break;
            case 50:
              logInBuilder = null;
              if (this.telemetryDataCase_ == 6) {
                logInBuilder = ((CommonTelemetryLogInOuterClass.CommonTelemetryLogIn)this.telemetryData_).toBuilder();
              }

              this.telemetryData_ = input.readMessage(CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.parser(), extensionRegistry);
              if (logInBuilder != null) {
                logInBuilder.mergeFrom((CommonTelemetryLogInOuterClass.CommonTelemetryLogIn)this.telemetryData_);
                this.telemetryData_ = logInBuilder.buildPartial();
              }

              this.telemetryDataCase_ = 6;
              break;
            case 58:
              omniPushReceivedBuilder = null;
              if (this.telemetryDataCase_ == 7) {
                omniPushReceivedBuilder = ((CommonTelemetryOmni.CommonTelemetryOmniPushReceived)this.telemetryData_).toBuilder();
              }

              this.telemetryData_ = input.readMessage(CommonTelemetryOmni.CommonTelemetryOmniPushReceived.parser(), extensionRegistry);
              if (omniPushReceivedBuilder != null) {
                omniPushReceivedBuilder.mergeFrom((CommonTelemetryOmni.CommonTelemetryOmniPushReceived)this.telemetryData_);
                this.telemetryData_ = omniPushReceivedBuilder.buildPartial();
              }

              this.telemetryDataCase_ = 7;
              break;
            case 66:
              omniPushOpenedBuilder = null;
              if (this.telemetryDataCase_ == 8) {
                omniPushOpenedBuilder = ((CommonTelemetryOmni.CommonTelemetryOmniPushOpened)this.telemetryData_).toBuilder();
              }

              this.telemetryData_ = input.readMessage(CommonTelemetryOmni.CommonTelemetryOmniPushOpened.parser(), extensionRegistry);
              if (omniPushOpenedBuilder != null) {
                omniPushOpenedBuilder.mergeFrom((CommonTelemetryOmni.CommonTelemetryOmniPushOpened)this.telemetryData_);
                this.telemetryData_ = omniPushOpenedBuilder.buildPartial();
              }

              this.telemetryDataCase_ = 8;
              break;
            case 8018:
              serverDataBuilder = null;
              if (this.serverData_ != null) {
                serverDataBuilder = this.serverData_.toBuilder();
              }

              this.serverData_ = input.readMessage(ClientTelemetryPlatform.ServerRecordMetadata.parser(), extensionRegistry);
              if (serverDataBuilder != null) {
                serverDataBuilder.mergeFrom(this.serverData_);
                this.serverData_ = serverDataBuilder.buildPartial();
              }
              break;
            case 8026:
              commonFiltersBuilder = null;
              if (this.commonFilters_ != null) {
                commonFiltersBuilder = this.commonFilters_.toBuilder();
              }

              this.commonFilters_ = input.readMessage(ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.parser(), extensionRegistry);
              if (commonFiltersBuilder != null) {
                commonFiltersBuilder.mergeFrom(this.commonFilters_);
                this.commonFilters_ = commonFiltersBuilder.buildPartial();
              }
              break;
            default:
              if (!this.parseUnknownFieldProto3(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                done = true;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
          throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
          this.unknownFields = unknownFieldsBuilder.build();
          this.makeExtensionsImmutable();
        }

      }
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return CommonTelemetry.internal_static_ApprovedCommonTelemetryProto_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return CommonTelemetry.internal_static_ApprovedCommonTelemetryProto_fieldAccessorTable.ensureFieldAccessorsInitialized(CommonTelemetry.ApprovedCommonTelemetryProto.class, CommonTelemetry.ApprovedCommonTelemetryProto.Builder.class);
    }

    public CommonTelemetry.ApprovedCommonTelemetryProto.TelemetryDataCase getTelemetryDataCase() {
      return CommonTelemetry.ApprovedCommonTelemetryProto.TelemetryDataCase.forNumber(this.telemetryDataCase_);
    }

    public boolean hasBootTime() {
      return this.telemetryDataCase_ == 1;
    }

    public CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime getBootTime() {
      return this.telemetryDataCase_ == 1 ? (CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime)this.telemetryData_ : CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.getDefaultInstance();
    }

    public CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTimeOrBuilder getBootTimeOrBuilder() {
      return this.telemetryDataCase_ == 1 ? (CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime)this.telemetryData_ : CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.getDefaultInstance();
    }

    public boolean hasShopClick() {
      return this.telemetryDataCase_ == 2;
    }

    public CommonTelemetryShop.CommonTelemetryShopClick getShopClick() {
      return this.telemetryDataCase_ == 2 ? (CommonTelemetryShop.CommonTelemetryShopClick)this.telemetryData_ : CommonTelemetryShop.CommonTelemetryShopClick.getDefaultInstance();
    }

    public CommonTelemetryShop.CommonTelemetryShopClickOrBuilder getShopClickOrBuilder() {
      return this.telemetryDataCase_ == 2 ? (CommonTelemetryShop.CommonTelemetryShopClick)this.telemetryData_ : CommonTelemetryShop.CommonTelemetryShopClick.getDefaultInstance();
    }

    public boolean hasShopView() {
      return this.telemetryDataCase_ == 3;
    }

    public CommonTelemetryShop.CommonTelemetryShopView getShopView() {
      return this.telemetryDataCase_ == 3 ? (CommonTelemetryShop.CommonTelemetryShopView)this.telemetryData_ : CommonTelemetryShop.CommonTelemetryShopView.getDefaultInstance();
    }

    public CommonTelemetryShop.CommonTelemetryShopViewOrBuilder getShopViewOrBuilder() {
      return this.telemetryDataCase_ == 3 ? (CommonTelemetryShop.CommonTelemetryShopView)this.telemetryData_ : CommonTelemetryShop.CommonTelemetryShopView.getDefaultInstance();
    }

    public boolean hasPoiSubmissionTelemetry() {
      return this.telemetryDataCase_ == 4;
    }

    public CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry getPoiSubmissionTelemetry() {
      return this.telemetryDataCase_ == 4 ? (CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry)this.telemetryData_ : CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.getDefaultInstance();
    }

    public CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetryOrBuilder getPoiSubmissionTelemetryOrBuilder() {
      return this.telemetryDataCase_ == 4 ? (CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry)this.telemetryData_ : CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.getDefaultInstance();
    }

    public boolean hasPoiSubmissionPhotoUploadErrorTelemetry() {
      return this.telemetryDataCase_ == 5;
    }

    public CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry getPoiSubmissionPhotoUploadErrorTelemetry() {
      return this.telemetryDataCase_ == 5 ? (CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry)this.telemetryData_ : CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.getDefaultInstance();
    }

    public CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetryOrBuilder getPoiSubmissionPhotoUploadErrorTelemetryOrBuilder() {
      return this.telemetryDataCase_ == 5 ? (CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry)this.telemetryData_ : CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.getDefaultInstance();
    }

    public boolean hasLogIn() {
      return this.telemetryDataCase_ == 6;
    }

    public CommonTelemetryLogInOuterClass.CommonTelemetryLogIn getLogIn() {
      return this.telemetryDataCase_ == 6 ? (CommonTelemetryLogInOuterClass.CommonTelemetryLogIn)this.telemetryData_ : CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.getDefaultInstance();
    }

    public CommonTelemetryLogInOuterClass.CommonTelemetryLogInOrBuilder getLogInOrBuilder() {
      return this.telemetryDataCase_ == 6 ? (CommonTelemetryLogInOuterClass.CommonTelemetryLogIn)this.telemetryData_ : CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.getDefaultInstance();
    }

    public boolean hasOmniPushReceived() {
      return this.telemetryDataCase_ == 7;
    }

    public CommonTelemetryOmni.CommonTelemetryOmniPushReceived getOmniPushReceived() {
      return this.telemetryDataCase_ == 7 ? (CommonTelemetryOmni.CommonTelemetryOmniPushReceived)this.telemetryData_ : CommonTelemetryOmni.CommonTelemetryOmniPushReceived.getDefaultInstance();
    }

    public CommonTelemetryOmni.CommonTelemetryOmniPushReceivedOrBuilder getOmniPushReceivedOrBuilder() {
      return this.telemetryDataCase_ == 7 ? (CommonTelemetryOmni.CommonTelemetryOmniPushReceived)this.telemetryData_ : CommonTelemetryOmni.CommonTelemetryOmniPushReceived.getDefaultInstance();
    }

    public boolean hasOmniPushOpened() {
      return this.telemetryDataCase_ == 8;
    }

    public CommonTelemetryOmni.CommonTelemetryOmniPushOpened getOmniPushOpened() {
      return this.telemetryDataCase_ == 8 ? (CommonTelemetryOmni.CommonTelemetryOmniPushOpened)this.telemetryData_ : CommonTelemetryOmni.CommonTelemetryOmniPushOpened.getDefaultInstance();
    }

    public CommonTelemetryOmni.CommonTelemetryOmniPushOpenedOrBuilder getOmniPushOpenedOrBuilder() {
      return this.telemetryDataCase_ == 8 ? (CommonTelemetryOmni.CommonTelemetryOmniPushOpened)this.telemetryData_ : CommonTelemetryOmni.CommonTelemetryOmniPushOpened.getDefaultInstance();
    }

    public boolean hasServerData() {
      return this.serverData_ != null;
    }

    public ClientTelemetryPlatform.ServerRecordMetadata getServerData() {
      return this.serverData_ == null ? ClientTelemetryPlatform.ServerRecordMetadata.getDefaultInstance() : this.serverData_;
    }

    public ClientTelemetryPlatform.ServerRecordMetadataOrBuilder getServerDataOrBuilder() {
      return this.getServerData();
    }

    public boolean hasCommonFilters() {
      return this.commonFilters_ != null;
    }

    public ClientTelemetryPlatform.ClientTelemetryCommonFilterProto getCommonFilters() {
      return this.commonFilters_ == null ? ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.getDefaultInstance() : this.commonFilters_;
    }

    public ClientTelemetryPlatform.ClientTelemetryCommonFilterProtoOrBuilder getCommonFiltersOrBuilder() {
      return this.getCommonFilters();
    }

    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      } else if (isInitialized == 0) {
        return false;
      } else {
        this.memoizedIsInitialized = 1;
        return true;
      }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      if (this.telemetryDataCase_ == 1) {
        output.writeMessage(1, (CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime)this.telemetryData_);
      }

      if (this.telemetryDataCase_ == 2) {
        output.writeMessage(2, (CommonTelemetryShop.CommonTelemetryShopClick)this.telemetryData_);
      }

      if (this.telemetryDataCase_ == 3) {
        output.writeMessage(3, (CommonTelemetryShop.CommonTelemetryShopView)this.telemetryData_);
      }

      if (this.telemetryDataCase_ == 4) {
        output.writeMessage(4, (CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry)this.telemetryData_);
      }

      if (this.telemetryDataCase_ == 5) {
        output.writeMessage(5, (CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry)this.telemetryData_);
      }

      if (this.telemetryDataCase_ == 6) {
        output.writeMessage(6, (CommonTelemetryLogInOuterClass.CommonTelemetryLogIn)this.telemetryData_);
      }

      if (this.telemetryDataCase_ == 7) {
        output.writeMessage(7, (CommonTelemetryOmni.CommonTelemetryOmniPushReceived)this.telemetryData_);
      }

      if (this.telemetryDataCase_ == 8) {
        output.writeMessage(8, (CommonTelemetryOmni.CommonTelemetryOmniPushOpened)this.telemetryData_);
      }

      if (this.serverData_ != null) {
        output.writeMessage(1002, this.getServerData());
      }

      if (this.commonFilters_ != null) {
        output.writeMessage(1003, this.getCommonFilters());
      }

      this.unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
        return size;
      } else {
        int total = 0;
        if (this.telemetryDataCase_ == 1) {
          total += CodedOutputStream.computeMessageSize(1, (CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime)this.telemetryData_);
        }

        if (this.telemetryDataCase_ == 2) {
          total += CodedOutputStream.computeMessageSize(2, (CommonTelemetryShop.CommonTelemetryShopClick)this.telemetryData_);
        }

        if (this.telemetryDataCase_ == 3) {
          total += CodedOutputStream.computeMessageSize(3, (CommonTelemetryShop.CommonTelemetryShopView)this.telemetryData_);
        }

        if (this.telemetryDataCase_ == 4) {
          total += CodedOutputStream.computeMessageSize(4, (CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry)this.telemetryData_);
        }

        if (this.telemetryDataCase_ == 5) {
          total += CodedOutputStream.computeMessageSize(5, (CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry)this.telemetryData_);
        }

        if (this.telemetryDataCase_ == 6) {
          total += CodedOutputStream.computeMessageSize(6, (CommonTelemetryLogInOuterClass.CommonTelemetryLogIn)this.telemetryData_);
        }

        if (this.telemetryDataCase_ == 7) {
          total += CodedOutputStream.computeMessageSize(7, (CommonTelemetryOmni.CommonTelemetryOmniPushReceived)this.telemetryData_);
        }

        if (this.telemetryDataCase_ == 8) {
          total += CodedOutputStream.computeMessageSize(8, (CommonTelemetryOmni.CommonTelemetryOmniPushOpened)this.telemetryData_);
        }

        if (this.serverData_ != null) {
          total += CodedOutputStream.computeMessageSize(1002, this.getServerData());
        }

        if (this.commonFilters_ != null) {
          total += CodedOutputStream.computeMessageSize(1003, this.getCommonFilters());
        }

        total += this.unknownFields.getSerializedSize();
        this.memoizedSize = total;
        return total;
      }
    }

    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      } else if (!(obj instanceof CommonTelemetry.ApprovedCommonTelemetryProto)) {
        return super.equals(obj);
      } else {
        CommonTelemetry.ApprovedCommonTelemetryProto other = (CommonTelemetry.ApprovedCommonTelemetryProto)obj;
        boolean result = this.hasServerData() == other.hasServerData();
        if (this.hasServerData()) {
          result = result && this.getServerData().equals(other.getServerData());
        }

        result = result && this.hasCommonFilters() == other.hasCommonFilters();
        if (this.hasCommonFilters()) {
          result = result && this.getCommonFilters().equals(other.getCommonFilters());
        }

        result = result && this.getTelemetryDataCase().equals(other.getTelemetryDataCase());
        if (!result) {
          return false;
        } else {
          switch(this.telemetryDataCase_) {
          case 1:
            result = result && this.getBootTime().equals(other.getBootTime());
            break;
          case 2:
            result = result && this.getShopClick().equals(other.getShopClick());
            break;
          case 3:
            result = result && this.getShopView().equals(other.getShopView());
            break;
          case 4:
            result = result && this.getPoiSubmissionTelemetry().equals(other.getPoiSubmissionTelemetry());
            break;
          case 5:
            result = result && this.getPoiSubmissionPhotoUploadErrorTelemetry().equals(other.getPoiSubmissionPhotoUploadErrorTelemetry());
            break;
          case 6:
            result = result && this.getLogIn().equals(other.getLogIn());
            break;
          case 7:
            result = result && this.getOmniPushReceived().equals(other.getOmniPushReceived());
            break;
          case 8:
            result = result && this.getOmniPushOpened().equals(other.getOmniPushOpened());
          }

          return !result ? false : this.unknownFields.equals(other.unknownFields);
        }
      }
    }

    public int hashCode() {
      if (this.memoizedHashCode != 0) {
        return this.memoizedHashCode;
      } else {
        int hash = 779;
        hash = hash + getDescriptor().hashCode();
        if (this.hasServerData()) {
          hash = 37 * hash + 1002;
          hash = 53 * hash + this.getServerData().hashCode();
        }

        if (this.hasCommonFilters()) {
          hash = 37 * hash + 1003;
          hash = 53 * hash + this.getCommonFilters().hashCode();
        }

        switch(this.telemetryDataCase_) {
        case 1:
          hash = 37 * hash + 1;
          hash = 53 * hash + this.getBootTime().hashCode();
          break;
        case 2:
          hash = 37 * hash + 2;
          hash = 53 * hash + this.getShopClick().hashCode();
          break;
        case 3:
          hash = 37 * hash + 3;
          hash = 53 * hash + this.getShopView().hashCode();
          break;
        case 4:
          hash = 37 * hash + 4;
          hash = 53 * hash + this.getPoiSubmissionTelemetry().hashCode();
          break;
        case 5:
          hash = 37 * hash + 5;
          hash = 53 * hash + this.getPoiSubmissionPhotoUploadErrorTelemetry().hashCode();
          break;
        case 6:
          hash = 37 * hash + 6;
          hash = 53 * hash + this.getLogIn().hashCode();
          break;
        case 7:
          hash = 37 * hash + 7;
          hash = 53 * hash + this.getOmniPushReceived().hashCode();
          break;
        case 8:
          hash = 37 * hash + 8;
          hash = 53 * hash + this.getOmniPushOpened().hashCode();
        }

        hash = 29 * hash + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
      }
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public CommonTelemetry.ApprovedCommonTelemetryProto.Builder newBuilderForType() {
      return newBuilder();
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto.Builder newBuilder(CommonTelemetry.ApprovedCommonTelemetryProto prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public CommonTelemetry.ApprovedCommonTelemetryProto.Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new CommonTelemetry.ApprovedCommonTelemetryProto.Builder() : (new CommonTelemetry.ApprovedCommonTelemetryProto.Builder()).mergeFrom(this);
    }

    protected CommonTelemetry.ApprovedCommonTelemetryProto.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      CommonTelemetry.ApprovedCommonTelemetryProto.Builder builder = new CommonTelemetry.ApprovedCommonTelemetryProto.Builder(parent);
      return builder;
    }

    public static CommonTelemetry.ApprovedCommonTelemetryProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<CommonTelemetry.ApprovedCommonTelemetryProto> parser() {
      return PARSER;
    }

    public Parser<CommonTelemetry.ApprovedCommonTelemetryProto> getParserForType() {
      return PARSER;
    }

    public CommonTelemetry.ApprovedCommonTelemetryProto getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageV3.Builder<CommonTelemetry.ApprovedCommonTelemetryProto.Builder> implements CommonTelemetry.ApprovedCommonTelemetryProtoOrBuilder {
      private int telemetryDataCase_;
      private Object telemetryData_;
      private SingleFieldBuilderV3<CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime, CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.Builder, CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTimeOrBuilder> bootTimeBuilder_;
      private SingleFieldBuilderV3<CommonTelemetryShop.CommonTelemetryShopClick, CommonTelemetryShop.CommonTelemetryShopClick.Builder, CommonTelemetryShop.CommonTelemetryShopClickOrBuilder> shopClickBuilder_;
      private SingleFieldBuilderV3<CommonTelemetryShop.CommonTelemetryShopView, CommonTelemetryShop.CommonTelemetryShopView.Builder, CommonTelemetryShop.CommonTelemetryShopViewOrBuilder> shopViewBuilder_;
      private SingleFieldBuilderV3<CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry, CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.Builder, CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetryOrBuilder> poiSubmissionTelemetryBuilder_;
      private SingleFieldBuilderV3<CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry, CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.Builder, CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetryOrBuilder> poiSubmissionPhotoUploadErrorTelemetryBuilder_;
      private SingleFieldBuilderV3<CommonTelemetryLogInOuterClass.CommonTelemetryLogIn, CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.Builder, CommonTelemetryLogInOuterClass.CommonTelemetryLogInOrBuilder> logInBuilder_;
      private SingleFieldBuilderV3<CommonTelemetryOmni.CommonTelemetryOmniPushReceived, CommonTelemetryOmni.CommonTelemetryOmniPushReceived.Builder, CommonTelemetryOmni.CommonTelemetryOmniPushReceivedOrBuilder> omniPushReceivedBuilder_;
      private SingleFieldBuilderV3<CommonTelemetryOmni.CommonTelemetryOmniPushOpened, CommonTelemetryOmni.CommonTelemetryOmniPushOpened.Builder, CommonTelemetryOmni.CommonTelemetryOmniPushOpenedOrBuilder> omniPushOpenedBuilder_;
      private ClientTelemetryPlatform.ServerRecordMetadata serverData_;
      private SingleFieldBuilderV3<ClientTelemetryPlatform.ServerRecordMetadata, ClientTelemetryPlatform.ServerRecordMetadata.Builder, ClientTelemetryPlatform.ServerRecordMetadataOrBuilder> serverDataBuilder_;
      private ClientTelemetryPlatform.ClientTelemetryCommonFilterProto commonFilters_;
      private SingleFieldBuilderV3<ClientTelemetryPlatform.ClientTelemetryCommonFilterProto, ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.Builder, ClientTelemetryPlatform.ClientTelemetryCommonFilterProtoOrBuilder> commonFiltersBuilder_;

      public static final Descriptors.Descriptor getDescriptor() {
        return CommonTelemetry.internal_static_ApprovedCommonTelemetryProto_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return CommonTelemetry.internal_static_ApprovedCommonTelemetryProto_fieldAccessorTable.ensureFieldAccessorsInitialized(CommonTelemetry.ApprovedCommonTelemetryProto.class, CommonTelemetry.ApprovedCommonTelemetryProto.Builder.class);
      }

      private Builder() {
        this.telemetryDataCase_ = 0;
        this.serverData_ = null;
        this.commonFilters_ = null;
        this.maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        this.telemetryDataCase_ = 0;
        this.serverData_ = null;
        this.commonFilters_ = null;
        this.maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
        boolean alwaysUseFieldBuilders = ApprovedCommonTelemetryProto.alwaysUseFieldBuilders;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clear() {
        super.clear();
        if (this.serverDataBuilder_ == null) {
          this.serverData_ = null;
        } else {
          this.serverData_ = null;
          this.serverDataBuilder_ = null;
        }

        if (this.commonFiltersBuilder_ == null) {
          this.commonFilters_ = null;
        } else {
          this.commonFilters_ = null;
          this.commonFiltersBuilder_ = null;
        }

        this.telemetryDataCase_ = 0;
        this.telemetryData_ = null;
        return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return CommonTelemetry.internal_static_ApprovedCommonTelemetryProto_descriptor;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto getDefaultInstanceForType() {
        return CommonTelemetry.ApprovedCommonTelemetryProto.getDefaultInstance();
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto build() {
        CommonTelemetry.ApprovedCommonTelemetryProto result = this.buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        } else {
          return result;
        }
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto buildPartial() {
        CommonTelemetry.ApprovedCommonTelemetryProto result = new CommonTelemetry.ApprovedCommonTelemetryProto(this);
        if (this.telemetryDataCase_ == 1) {
          if (this.bootTimeBuilder_ == null) {
            result.telemetryData_ = this.telemetryData_;
          } else {
            result.telemetryData_ = this.bootTimeBuilder_.build();
          }
        }

        if (this.telemetryDataCase_ == 2) {
          if (this.shopClickBuilder_ == null) {
            result.telemetryData_ = this.telemetryData_;
          } else {
            result.telemetryData_ = this.shopClickBuilder_.build();
          }
        }

        if (this.telemetryDataCase_ == 3) {
          if (this.shopViewBuilder_ == null) {
            result.telemetryData_ = this.telemetryData_;
          } else {
            result.telemetryData_ = this.shopViewBuilder_.build();
          }
        }

        if (this.telemetryDataCase_ == 4) {
          if (this.poiSubmissionTelemetryBuilder_ == null) {
            result.telemetryData_ = this.telemetryData_;
          } else {
            result.telemetryData_ = this.poiSubmissionTelemetryBuilder_.build();
          }
        }

        if (this.telemetryDataCase_ == 5) {
          if (this.poiSubmissionPhotoUploadErrorTelemetryBuilder_ == null) {
            result.telemetryData_ = this.telemetryData_;
          } else {
            result.telemetryData_ = this.poiSubmissionPhotoUploadErrorTelemetryBuilder_.build();
          }
        }

        if (this.telemetryDataCase_ == 6) {
          if (this.logInBuilder_ == null) {
            result.telemetryData_ = this.telemetryData_;
          } else {
            result.telemetryData_ = this.logInBuilder_.build();
          }
        }

        if (this.telemetryDataCase_ == 7) {
          if (this.omniPushReceivedBuilder_ == null) {
            result.telemetryData_ = this.telemetryData_;
          } else {
            result.telemetryData_ = this.omniPushReceivedBuilder_.build();
          }
        }

        if (this.telemetryDataCase_ == 8) {
          if (this.omniPushOpenedBuilder_ == null) {
            result.telemetryData_ = this.telemetryData_;
          } else {
            result.telemetryData_ = this.omniPushOpenedBuilder_.build();
          }
        }

        if (this.serverDataBuilder_ == null) {
          result.serverData_ = this.serverData_;
        } else {
          result.serverData_ = (ClientTelemetryPlatform.ServerRecordMetadata)this.serverDataBuilder_.build();
        }

        if (this.commonFiltersBuilder_ == null) {
          result.commonFilters_ = this.commonFilters_;
        } else {
          result.commonFilters_ = (ClientTelemetryPlatform.ClientTelemetryCommonFilterProto)this.commonFiltersBuilder_.build();
        }

        result.telemetryDataCase_ = this.telemetryDataCase_;
        this.onBuilt();
        return result;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clone() {
        return (CommonTelemetry.ApprovedCommonTelemetryProto.Builder)super.clone();
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return (CommonTelemetry.ApprovedCommonTelemetryProto.Builder)super.setField(field, value);
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearField(Descriptors.FieldDescriptor field) {
        return (CommonTelemetry.ApprovedCommonTelemetryProto.Builder)super.clearField(field);
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return (CommonTelemetry.ApprovedCommonTelemetryProto.Builder)super.clearOneof(oneof);
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return (CommonTelemetry.ApprovedCommonTelemetryProto.Builder)super.setRepeatedField(field, index, value);
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return (CommonTelemetry.ApprovedCommonTelemetryProto.Builder)super.addRepeatedField(field, value);
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergeFrom(Message other) {
        if (other instanceof CommonTelemetry.ApprovedCommonTelemetryProto) {
          return this.mergeFrom((CommonTelemetry.ApprovedCommonTelemetryProto)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergeFrom(CommonTelemetry.ApprovedCommonTelemetryProto other) {
        if (other == CommonTelemetry.ApprovedCommonTelemetryProto.getDefaultInstance()) {
          return this;
        } else {
          if (other.hasServerData()) {
            this.mergeServerData(other.getServerData());
          }

          if (other.hasCommonFilters()) {
            this.mergeCommonFilters(other.getCommonFilters());
          }

          switch(other.getTelemetryDataCase()) {
          case BOOT_TIME:
            this.mergeBootTime(other.getBootTime());
            break;
          case SHOP_CLICK:
            this.mergeShopClick(other.getShopClick());
            break;
          case SHOP_VIEW:
            this.mergeShopView(other.getShopView());
            break;
          case POI_SUBMISSION_TELEMETRY:
            this.mergePoiSubmissionTelemetry(other.getPoiSubmissionTelemetry());
            break;
          case POI_SUBMISSION_PHOTO_UPLOAD_ERROR_TELEMETRY:
            this.mergePoiSubmissionPhotoUploadErrorTelemetry(other.getPoiSubmissionPhotoUploadErrorTelemetry());
            break;
          case LOG_IN:
            this.mergeLogIn(other.getLogIn());
            break;
          case OMNI_PUSH_RECEIVED:
            this.mergeOmniPushReceived(other.getOmniPushReceived());
            break;
          case OMNI_PUSH_OPENED:
            this.mergeOmniPushOpened(other.getOmniPushOpened());
          case TELEMETRYDATA_NOT_SET:
          }

          this.mergeUnknownFields(other.unknownFields);
          this.onChanged();
          return this;
        }
      }

      public final boolean isInitialized() {
        return true;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        CommonTelemetry.ApprovedCommonTelemetryProto parsedMessage = null;

        try {
          parsedMessage = (CommonTelemetry.ApprovedCommonTelemetryProto)CommonTelemetry.ApprovedCommonTelemetryProto.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Keep whatever was read before the failure
          parsedMessage = (CommonTelemetry.ApprovedCommonTelemetryProto)e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            this.mergeFrom(parsedMessage);
          }

        }

        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.TelemetryDataCase getTelemetryDataCase() {
        return CommonTelemetry.ApprovedCommonTelemetryProto.TelemetryDataCase.forNumber(this.telemetryDataCase_);
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearTelemetryData() {
        this.telemetryDataCase_ = 0;
        this.telemetryData_ = null;
        this.onChanged();
        return this;
      }

      public boolean hasBootTime() {
        return this.telemetryDataCase_ == 1;
      }

      public CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime getBootTime() {
        if (this.bootTimeBuilder_ == null) {
          if (this.telemetryDataCase_ == 1) {
            return (CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime)this.telemetryData_;
          } else {
            return CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.getDefaultInstance();
          }
        } else if (this.telemetryDataCase_ == 1) {
          return (CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime)this.bootTimeBuilder_.getMessage();
        } else {
          return CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.getDefaultInstance();
        }
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setBootTime(CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime value) {
        if (this.bootTimeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.telemetryData_ = value;
          this.onChanged();
        } else {
          this.bootTimeBuilder_.setMessage(value);
        }

        this.telemetryDataCase_ = 1;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setBootTime(CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.Builder builderForValue) {
        if (this.bootTimeBuilder_ == null) {
          this.telemetryData_ = builderForValue.build();
          this.onChanged();
        } else {
          this.bootTimeBuilder_.setMessage(builderForValue.build());
        }

        this.telemetryDataCase_ = 1;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergeBootTime(CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime value) {
        if (this.bootTimeBuilder_ == null) {
          if (this.telemetryDataCase_ == 1 && this.telemetryData_ != CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.getDefaultInstance()) {
            this.telemetryData_ = CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.newBuilder((CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime)this.telemetryData_).mergeFrom(value).buildPartial();
          } else {
            this.telemetryData_ = value;
          }

          this.onChanged();
        } else {
          if (this.telemetryDataCase_ == 1) {
            this.bootTimeBuilder_.mergeFrom(value);
          } else {
            this.bootTimeBuilder_.setMessage(value);
          }
        }

        this.telemetryDataCase_ = 1;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearBootTime() {
        if (this.bootTimeBuilder_ == null) {
          if (this.telemetryDataCase_ == 1) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
            this.onChanged();
          }
        } else {
          if (this.telemetryDataCase_ == 1) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
          }

          this.bootTimeBuilder_.clear();
        }

        return this;
      }

      public CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.Builder getBootTimeBuilder() {
        return (CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.Builder)this.getBootTimeFieldBuilder().getBuilder();
      }

      public CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTimeOrBuilder getBootTimeOrBuilder() {
        if (this.telemetryDataCase_ == 1 && this.bootTimeBuilder_ != null) {
          return (CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTimeOrBuilder)this.bootTimeBuilder_.getMessageOrBuilder();
        } else {
          return this.telemetryDataCase_ == 1 ? (CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime)this.telemetryData_ : CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.getDefaultInstance();
        }
      }

      private SingleFieldBuilderV3<CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime, CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.Builder, CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTimeOrBuilder> getBootTimeFieldBuilder() {
        if (this.bootTimeBuilder_ == null) {
          if (this.telemetryDataCase_ != 1) {
            this.telemetryData_ = CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime.getDefaultInstance();
          }

          this.bootTimeBuilder_ = new SingleFieldBuilderV3((CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime)this.telemetryData_, this.getParentForChildren(), this.isClean());
          this.telemetryData_ = null;
        }

        this.telemetryDataCase_ = 1;
        this.onChanged();
        return this.bootTimeBuilder_;
      }

      public boolean hasShopClick() {
        return this.telemetryDataCase_ == 2;
      }

      public CommonTelemetryShop.CommonTelemetryShopClick getShopClick() {
        if (this.shopClickBuilder_ == null) {
          if (this.telemetryDataCase_ == 2) {
            return (CommonTelemetryShop.CommonTelemetryShopClick)this.telemetryData_;
          } else {
            return CommonTelemetryShop.CommonTelemetryShopClick.getDefaultInstance();
          }
        } else if (this.telemetryDataCase_ == 2) {
          return (CommonTelemetryShop.CommonTelemetryShopClick)this.shopClickBuilder_.getMessage();
        } else {
          return CommonTelemetryShop.CommonTelemetryShopClick.getDefaultInstance();
        }
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setShopClick(CommonTelemetryShop.CommonTelemetryShopClick value) {
        if (this.shopClickBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.telemetryData_ = value;
          this.onChanged();
        } else {
          this.shopClickBuilder_.setMessage(value);
        }

        this.telemetryDataCase_ = 2;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setShopClick(CommonTelemetryShop.CommonTelemetryShopClick.Builder builderForValue) {
        if (this.shopClickBuilder_ == null) {
          this.telemetryData_ = builderForValue.build();
          this.onChanged();
        } else {
          this.shopClickBuilder_.setMessage(builderForValue.build());
        }

        this.telemetryDataCase_ = 2;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergeShopClick(CommonTelemetryShop.CommonTelemetryShopClick value) {
        if (this.shopClickBuilder_ == null) {
          if (this.telemetryDataCase_ == 2 && this.telemetryData_ != CommonTelemetryShop.CommonTelemetryShopClick.getDefaultInstance()) {
            this.telemetryData_ = CommonTelemetryShop.CommonTelemetryShopClick.newBuilder((CommonTelemetryShop.CommonTelemetryShopClick)this.telemetryData_).mergeFrom(value).buildPartial();
          } else {
            this.telemetryData_ = value;
          }

          this.onChanged();
        } else {
          if (this.telemetryDataCase_ == 2) {
            this.shopClickBuilder_.mergeFrom(value);
          } else {
            this.shopClickBuilder_.setMessage(value);
          }
        }

        this.telemetryDataCase_ = 2;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearShopClick() {
        if (this.shopClickBuilder_ == null) {
          if (this.telemetryDataCase_ == 2) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
            this.onChanged();
          }
        } else {
          if (this.telemetryDataCase_ == 2) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
          }

          this.shopClickBuilder_.clear();
        }

        return this;
      }

      public CommonTelemetryShop.CommonTelemetryShopClick.Builder getShopClickBuilder() {
        return (CommonTelemetryShop.CommonTelemetryShopClick.Builder)this.getShopClickFieldBuilder().getBuilder();
      }

      public CommonTelemetryShop.CommonTelemetryShopClickOrBuilder getShopClickOrBuilder() {
        if (this.telemetryDataCase_ == 2 && this.shopClickBuilder_ != null) {
          return (CommonTelemetryShop.CommonTelemetryShopClickOrBuilder)this.shopClickBuilder_.getMessageOrBuilder();
        } else {
          return this.telemetryDataCase_ == 2 ? (CommonTelemetryShop.CommonTelemetryShopClick)this.telemetryData_ : CommonTelemetryShop.CommonTelemetryShopClick.getDefaultInstance();
        }
      }

      private SingleFieldBuilderV3<CommonTelemetryShop.CommonTelemetryShopClick, CommonTelemetryShop.CommonTelemetryShopClick.Builder, CommonTelemetryShop.CommonTelemetryShopClickOrBuilder> getShopClickFieldBuilder() {
        if (this.shopClickBuilder_ == null) {
          if (this.telemetryDataCase_ != 2) {
            this.telemetryData_ = CommonTelemetryShop.CommonTelemetryShopClick.getDefaultInstance();
          }

          this.shopClickBuilder_ = new SingleFieldBuilderV3((CommonTelemetryShop.CommonTelemetryShopClick)this.telemetryData_, this.getParentForChildren(), this.isClean());
          this.telemetryData_ = null;
        }

        this.telemetryDataCase_ = 2;
        this.onChanged();
        return this.shopClickBuilder_;
      }

      public boolean hasShopView() {
        return this.telemetryDataCase_ == 3;
      }

      public CommonTelemetryShop.CommonTelemetryShopView getShopView() {
        if (this.shopViewBuilder_ == null) {
          if (this.telemetryDataCase_ == 3) {
            return (CommonTelemetryShop.CommonTelemetryShopView)this.telemetryData_;
          } else {
            return CommonTelemetryShop.CommonTelemetryShopView.getDefaultInstance();
          }
        } else if (this.telemetryDataCase_ == 3) {
          return (CommonTelemetryShop.CommonTelemetryShopView)this.shopViewBuilder_.getMessage();
        } else {
          return CommonTelemetryShop.CommonTelemetryShopView.getDefaultInstance();
        }
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setShopView(CommonTelemetryShop.CommonTelemetryShopView value) {
        if (this.shopViewBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.telemetryData_ = value;
          this.onChanged();
        } else {
          this.shopViewBuilder_.setMessage(value);
        }

        this.telemetryDataCase_ = 3;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setShopView(CommonTelemetryShop.CommonTelemetryShopView.Builder builderForValue) {
        if (this.shopViewBuilder_ == null) {
          this.telemetryData_ = builderForValue.build();
          this.onChanged();
        } else {
          this.shopViewBuilder_.setMessage(builderForValue.build());
        }

        this.telemetryDataCase_ = 3;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergeShopView(CommonTelemetryShop.CommonTelemetryShopView value) {
        if (this.shopViewBuilder_ == null) {
          if (this.telemetryDataCase_ == 3 && this.telemetryData_ != CommonTelemetryShop.CommonTelemetryShopView.getDefaultInstance()) {
            this.telemetryData_ = CommonTelemetryShop.CommonTelemetryShopView.newBuilder((CommonTelemetryShop.CommonTelemetryShopView)this.telemetryData_).mergeFrom(value).buildPartial();
          } else {
            this.telemetryData_ = value;
          }

          this.onChanged();
        } else {
          if (this.telemetryDataCase_ == 3) {
            this.shopViewBuilder_.mergeFrom(value);
          } else {
            this.shopViewBuilder_.setMessage(value);
          }
        }

        this.telemetryDataCase_ = 3;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearShopView() {
        if (this.shopViewBuilder_ == null) {
          if (this.telemetryDataCase_ == 3) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
            this.onChanged();
          }
        } else {
          if (this.telemetryDataCase_ == 3) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
          }

          this.shopViewBuilder_.clear();
        }

        return this;
      }

      public CommonTelemetryShop.CommonTelemetryShopView.Builder getShopViewBuilder() {
        return (CommonTelemetryShop.CommonTelemetryShopView.Builder)this.getShopViewFieldBuilder().getBuilder();
      }

      public CommonTelemetryShop.CommonTelemetryShopViewOrBuilder getShopViewOrBuilder() {
        if (this.telemetryDataCase_ == 3 && this.shopViewBuilder_ != null) {
          return (CommonTelemetryShop.CommonTelemetryShopViewOrBuilder)this.shopViewBuilder_.getMessageOrBuilder();
        } else {
          return this.telemetryDataCase_ == 3 ? (CommonTelemetryShop.CommonTelemetryShopView)this.telemetryData_ : CommonTelemetryShop.CommonTelemetryShopView.getDefaultInstance();
        }
      }

      private SingleFieldBuilderV3<CommonTelemetryShop.CommonTelemetryShopView, CommonTelemetryShop.CommonTelemetryShopView.Builder, CommonTelemetryShop.CommonTelemetryShopViewOrBuilder> getShopViewFieldBuilder() {
        if (this.shopViewBuilder_ == null) {
          if (this.telemetryDataCase_ != 3) {
            this.telemetryData_ = CommonTelemetryShop.CommonTelemetryShopView.getDefaultInstance();
          }

          this.shopViewBuilder_ = new SingleFieldBuilderV3((CommonTelemetryShop.CommonTelemetryShopView)this.telemetryData_, this.getParentForChildren(), this.isClean());
          this.telemetryData_ = null;
        }

        this.telemetryDataCase_ = 3;
        this.onChanged();
        return this.shopViewBuilder_;
      }

      public boolean hasPoiSubmissionTelemetry() {
        return this.telemetryDataCase_ == 4;
      }

      public CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry getPoiSubmissionTelemetry() {
        if (this.poiSubmissionTelemetryBuilder_ == null) {
          if (this.telemetryDataCase_ == 4) {
            return (CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry)this.telemetryData_;
          } else {
            return CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.getDefaultInstance();
          }
        } else if (this.telemetryDataCase_ == 4) {
          return (CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry)this.poiSubmissionTelemetryBuilder_.getMessage();
        } else {
          return CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.getDefaultInstance();
        }
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setPoiSubmissionTelemetry(CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry value) {
        if (this.poiSubmissionTelemetryBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.telemetryData_ = value;
          this.onChanged();
        } else {
          this.poiSubmissionTelemetryBuilder_.setMessage(value);
        }

        this.telemetryDataCase_ = 4;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setPoiSubmissionTelemetry(CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.Builder builderForValue) {
        if (this.poiSubmissionTelemetryBuilder_ == null) {
          this.telemetryData_ = builderForValue.build();
          this.onChanged();
        } else {
          this.poiSubmissionTelemetryBuilder_.setMessage(builderForValue.build());
        }

        this.telemetryDataCase_ = 4;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergePoiSubmissionTelemetry(CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry value) {
        if (this.poiSubmissionTelemetryBuilder_ == null) {
          if (this.telemetryDataCase_ == 4 && this.telemetryData_ != CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.getDefaultInstance()) {
            this.telemetryData_ = CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.newBuilder((CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry)this.telemetryData_).mergeFrom(value).buildPartial();
          } else {
            this.telemetryData_ = value;
          }

          this.onChanged();
        } else {
          if (this.telemetryDataCase_ == 4) {
            this.poiSubmissionTelemetryBuilder_.mergeFrom(value);
          } else {
            this.poiSubmissionTelemetryBuilder_.setMessage(value);
          }
        }

        this.telemetryDataCase_ = 4;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearPoiSubmissionTelemetry() {
        if (this.poiSubmissionTelemetryBuilder_ == null) {
          if (this.telemetryDataCase_ == 4) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
            this.onChanged();
          }
        } else {
          if (this.telemetryDataCase_ == 4) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
          }

          this.poiSubmissionTelemetryBuilder_.clear();
        }

        return this;
      }

      public CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.Builder getPoiSubmissionTelemetryBuilder() {
        return (CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.Builder)this.getPoiSubmissionTelemetryFieldBuilder().getBuilder();
      }

      public CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetryOrBuilder getPoiSubmissionTelemetryOrBuilder() {
        if (this.telemetryDataCase_ == 4 && this.poiSubmissionTelemetryBuilder_ != null) {
          return (CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetryOrBuilder)this.poiSubmissionTelemetryBuilder_.getMessageOrBuilder();
        } else {
          return this.telemetryDataCase_ == 4 ? (CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry)this.telemetryData_ : CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.getDefaultInstance();
        }
      }

      private SingleFieldBuilderV3<CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry, CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.Builder, CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetryOrBuilder> getPoiSubmissionTelemetryFieldBuilder() {
        if (this.poiSubmissionTelemetryBuilder_ == null) {
          if (this.telemetryDataCase_ != 4) {
            this.telemetryData_ = CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry.getDefaultInstance();
          }

          this.poiSubmissionTelemetryBuilder_ = new SingleFieldBuilderV3((CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry)this.telemetryData_, this.getParentForChildren(), this.isClean());
          this.telemetryData_ = null;
        }

        this.telemetryDataCase_ = 4;
        this.onChanged();
        return this.poiSubmissionTelemetryBuilder_;
      }

      public boolean hasPoiSubmissionPhotoUploadErrorTelemetry() {
        return this.telemetryDataCase_ == 5;
      }

      public CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry getPoiSubmissionPhotoUploadErrorTelemetry() {
        if (this.poiSubmissionPhotoUploadErrorTelemetryBuilder_ == null) {
          if (this.telemetryDataCase_ == 5) {
            return (CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry)this.telemetryData_;
          } else {
            return CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.getDefaultInstance();
          }
        } else if (this.telemetryDataCase_ == 5) {
          return (CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry)this.poiSubmissionPhotoUploadErrorTelemetryBuilder_.getMessage();
        } else {
          return CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.getDefaultInstance();
        }
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setPoiSubmissionPhotoUploadErrorTelemetry(CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry value) {
        if (this.poiSubmissionPhotoUploadErrorTelemetryBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.telemetryData_ = value;
          this.onChanged();
        } else {
          this.poiSubmissionPhotoUploadErrorTelemetryBuilder_.setMessage(value);
        }

        this.telemetryDataCase_ = 5;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setPoiSubmissionPhotoUploadErrorTelemetry(CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.Builder builderForValue) {
        if (this.poiSubmissionPhotoUploadErrorTelemetryBuilder_ == null) {
          this.telemetryData_ = builderForValue.build();
          this.onChanged();
        } else {
          this.poiSubmissionPhotoUploadErrorTelemetryBuilder_.setMessage(builderForValue.build());
        }

        this.telemetryDataCase_ = 5;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergePoiSubmissionPhotoUploadErrorTelemetry(CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry value) {
        if (this.poiSubmissionPhotoUploadErrorTelemetryBuilder_ == null) {
          if (this.telemetryDataCase_ == 5 && this.telemetryData_ != CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.getDefaultInstance()) {
            this.telemetryData_ = CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.newBuilder((CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry)this.telemetryData_).mergeFrom(value).buildPartial();
          } else {
            this.telemetryData_ = value;
          }

          this.onChanged();
        } else {
          if (this.telemetryDataCase_ == 5) {
            this.poiSubmissionPhotoUploadErrorTelemetryBuilder_.mergeFrom(value);
          } else {
            this.poiSubmissionPhotoUploadErrorTelemetryBuilder_.setMessage(value);
          }
        }

        this.telemetryDataCase_ = 5;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearPoiSubmissionPhotoUploadErrorTelemetry() {
        if (this.poiSubmissionPhotoUploadErrorTelemetryBuilder_ == null) {
          if (this.telemetryDataCase_ == 5) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
            this.onChanged();
          }
        } else {
          if (this.telemetryDataCase_ == 5) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
          }

          this.poiSubmissionPhotoUploadErrorTelemetryBuilder_.clear();
        }

        return this;
      }

      public CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.Builder getPoiSubmissionPhotoUploadErrorTelemetryBuilder() {
        return (CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.Builder)this.getPoiSubmissionPhotoUploadErrorTelemetryFieldBuilder().getBuilder();
      }

      public CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetryOrBuilder getPoiSubmissionPhotoUploadErrorTelemetryOrBuilder() {
        if (this.telemetryDataCase_ == 5 && this.poiSubmissionPhotoUploadErrorTelemetryBuilder_ != null) {
          return (CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetryOrBuilder)this.poiSubmissionPhotoUploadErrorTelemetryBuilder_.getMessageOrBuilder();
        } else {
          return this.telemetryDataCase_ == 5 ? (CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry)this.telemetryData_ : CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.getDefaultInstance();
        }
      }

      private SingleFieldBuilderV3<CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry, CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.Builder, CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetryOrBuilder> getPoiSubmissionPhotoUploadErrorTelemetryFieldBuilder() {
        if (this.poiSubmissionPhotoUploadErrorTelemetryBuilder_ == null) {
          if (this.telemetryDataCase_ != 5) {
            this.telemetryData_ = CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry.getDefaultInstance();
          }

          this.poiSubmissionPhotoUploadErrorTelemetryBuilder_ = new SingleFieldBuilderV3((CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry)this.telemetryData_, this.getParentForChildren(), this.isClean());
          this.telemetryData_ = null;
        }

        this.telemetryDataCase_ = 5;
        this.onChanged();
        return this.poiSubmissionPhotoUploadErrorTelemetryBuilder_;
      }

      public boolean hasLogIn() {
        return this.telemetryDataCase_ == 6;
      }

      public CommonTelemetryLogInOuterClass.CommonTelemetryLogIn getLogIn() {
        if (this.logInBuilder_ == null) {
          if (this.telemetryDataCase_ == 6) {
            return (CommonTelemetryLogInOuterClass.CommonTelemetryLogIn)this.telemetryData_;
          } else {
            return CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.getDefaultInstance();
          }
        } else if (this.telemetryDataCase_ == 6) {
          return (CommonTelemetryLogInOuterClass.CommonTelemetryLogIn)this.logInBuilder_.getMessage();
        } else {
          return CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.getDefaultInstance();
        }
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setLogIn(CommonTelemetryLogInOuterClass.CommonTelemetryLogIn value) {
        if (this.logInBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.telemetryData_ = value;
          this.onChanged();
        } else {
          this.logInBuilder_.setMessage(value);
        }

        this.telemetryDataCase_ = 6;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setLogIn(CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.Builder builderForValue) {
        if (this.logInBuilder_ == null) {
          this.telemetryData_ = builderForValue.build();
          this.onChanged();
        } else {
          this.logInBuilder_.setMessage(builderForValue.build());
        }

        this.telemetryDataCase_ = 6;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergeLogIn(CommonTelemetryLogInOuterClass.CommonTelemetryLogIn value) {
        if (this.logInBuilder_ == null) {
          if (this.telemetryDataCase_ == 6 && this.telemetryData_ != CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.getDefaultInstance()) {
            this.telemetryData_ = CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.newBuilder((CommonTelemetryLogInOuterClass.CommonTelemetryLogIn)this.telemetryData_).mergeFrom(value).buildPartial();
          } else {
            this.telemetryData_ = value;
          }

          this.onChanged();
        } else {
          if (this.telemetryDataCase_ == 6) {
            this.logInBuilder_.mergeFrom(value);
          } else {
            this.logInBuilder_.setMessage(value);
          }
        }

        this.telemetryDataCase_ = 6;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearLogIn() {
        if (this.logInBuilder_ == null) {
          if (this.telemetryDataCase_ == 6) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
            this.onChanged();
          }
        } else {
          if (this.telemetryDataCase_ == 6) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
          }

          this.logInBuilder_.clear();
        }

        return this;
      }

      public CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.Builder getLogInBuilder() {
        return (CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.Builder)this.getLogInFieldBuilder().getBuilder();
      }

      public CommonTelemetryLogInOuterClass.CommonTelemetryLogInOrBuilder getLogInOrBuilder() {
        if (this.telemetryDataCase_ == 6 && this.logInBuilder_ != null) {
          return (CommonTelemetryLogInOuterClass.CommonTelemetryLogInOrBuilder)this.logInBuilder_.getMessageOrBuilder();
        } else {
          return this.telemetryDataCase_ == 6 ? (CommonTelemetryLogInOuterClass.CommonTelemetryLogIn)this.telemetryData_ : CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.getDefaultInstance();
        }
      }

      private SingleFieldBuilderV3<CommonTelemetryLogInOuterClass.CommonTelemetryLogIn, CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.Builder, CommonTelemetryLogInOuterClass.CommonTelemetryLogInOrBuilder> getLogInFieldBuilder() {
        if (this.logInBuilder_ == null) {
          if (this.telemetryDataCase_ != 6) {
            this.telemetryData_ = CommonTelemetryLogInOuterClass.CommonTelemetryLogIn.getDefaultInstance();
          }

          this.logInBuilder_ = new SingleFieldBuilderV3((CommonTelemetryLogInOuterClass.CommonTelemetryLogIn)this.telemetryData_, this.getParentForChildren(), this.isClean());
          this.telemetryData_ = null;
        }

        this.telemetryDataCase_ = 6;
        this.onChanged();
        return this.logInBuilder_;
      }

      public boolean hasOmniPushReceived() {
        return this.telemetryDataCase_ == 7;
      }

      public CommonTelemetryOmni.CommonTelemetryOmniPushReceived getOmniPushReceived() {
        if (this.omniPushReceivedBuilder_ == null) {
          if (this.telemetryDataCase_ == 7) {
            return (CommonTelemetryOmni.CommonTelemetryOmniPushReceived)this.telemetryData_;
          } else {
            return CommonTelemetryOmni.CommonTelemetryOmniPushReceived.getDefaultInstance();
          }
        } else if (this.telemetryDataCase_ == 7) {
          return (CommonTelemetryOmni.CommonTelemetryOmniPushReceived)this.omniPushReceivedBuilder_.getMessage();
        } else {
          return CommonTelemetryOmni.CommonTelemetryOmniPushReceived.getDefaultInstance();
        }
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setOmniPushReceived(CommonTelemetryOmni.CommonTelemetryOmniPushReceived value) {
        if (this.omniPushReceivedBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.telemetryData_ = value;
          this.onChanged();
        } else {
          this.omniPushReceivedBuilder_.setMessage(value);
        }

        this.telemetryDataCase_ = 7;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setOmniPushReceived(CommonTelemetryOmni.CommonTelemetryOmniPushReceived.Builder builderForValue) {
        if (this.omniPushReceivedBuilder_ == null) {
          this.telemetryData_ = builderForValue.build();
          this.onChanged();
        } else {
          this.omniPushReceivedBuilder_.setMessage(builderForValue.build());
        }

        this.telemetryDataCase_ = 7;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergeOmniPushReceived(CommonTelemetryOmni.CommonTelemetryOmniPushReceived value) {
        if (this.omniPushReceivedBuilder_ == null) {
          if (this.telemetryDataCase_ == 7 && this.telemetryData_ != CommonTelemetryOmni.CommonTelemetryOmniPushReceived.getDefaultInstance()) {
            this.telemetryData_ = CommonTelemetryOmni.CommonTelemetryOmniPushReceived.newBuilder((CommonTelemetryOmni.CommonTelemetryOmniPushReceived)this.telemetryData_).mergeFrom(value).buildPartial();
          } else {
            this.telemetryData_ = value;
          }

          this.onChanged();
        } else {
          if (this.telemetryDataCase_ == 7) {
            this.omniPushReceivedBuilder_.mergeFrom(value);
          } else {
            this.omniPushReceivedBuilder_.setMessage(value);
          }
        }

        this.telemetryDataCase_ = 7;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearOmniPushReceived() {
        if (this.omniPushReceivedBuilder_ == null) {
          if (this.telemetryDataCase_ == 7) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
            this.onChanged();
          }
        } else {
          if (this.telemetryDataCase_ == 7) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
          }

          this.omniPushReceivedBuilder_.clear();
        }

        return this;
      }

      public CommonTelemetryOmni.CommonTelemetryOmniPushReceived.Builder getOmniPushReceivedBuilder() {
        return (CommonTelemetryOmni.CommonTelemetryOmniPushReceived.Builder)this.getOmniPushReceivedFieldBuilder().getBuilder();
      }

      public CommonTelemetryOmni.CommonTelemetryOmniPushReceivedOrBuilder getOmniPushReceivedOrBuilder() {
        if (this.telemetryDataCase_ == 7 && this.omniPushReceivedBuilder_ != null) {
          return (CommonTelemetryOmni.CommonTelemetryOmniPushReceivedOrBuilder)this.omniPushReceivedBuilder_.getMessageOrBuilder();
        } else {
          return this.telemetryDataCase_ == 7 ? (CommonTelemetryOmni.CommonTelemetryOmniPushReceived)this.telemetryData_ : CommonTelemetryOmni.CommonTelemetryOmniPushReceived.getDefaultInstance();
        }
      }

      private SingleFieldBuilderV3<CommonTelemetryOmni.CommonTelemetryOmniPushReceived, CommonTelemetryOmni.CommonTelemetryOmniPushReceived.Builder, CommonTelemetryOmni.CommonTelemetryOmniPushReceivedOrBuilder> getOmniPushReceivedFieldBuilder() {
        if (this.omniPushReceivedBuilder_ == null) {
          if (this.telemetryDataCase_ != 7) {
            this.telemetryData_ = CommonTelemetryOmni.CommonTelemetryOmniPushReceived.getDefaultInstance();
          }

          this.omniPushReceivedBuilder_ = new SingleFieldBuilderV3((CommonTelemetryOmni.CommonTelemetryOmniPushReceived)this.telemetryData_, this.getParentForChildren(), this.isClean());
          this.telemetryData_ = null;
        }

        this.telemetryDataCase_ = 7;
        this.onChanged();
        return this.omniPushReceivedBuilder_;
      }

      public boolean hasOmniPushOpened() {
        return this.telemetryDataCase_ == 8;
      }

      public CommonTelemetryOmni.CommonTelemetryOmniPushOpened getOmniPushOpened() {
        if (this.omniPushOpenedBuilder_ == null) {
          if (this.telemetryDataCase_ == 8) {
            return (CommonTelemetryOmni.CommonTelemetryOmniPushOpened)this.telemetryData_;
          } else {
            return CommonTelemetryOmni.CommonTelemetryOmniPushOpened.getDefaultInstance();
          }
        } else if (this.telemetryDataCase_ == 8) {
          return (CommonTelemetryOmni.CommonTelemetryOmniPushOpened)this.omniPushOpenedBuilder_.getMessage();
        } else {
          return CommonTelemetryOmni.CommonTelemetryOmniPushOpened.getDefaultInstance();
        }
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setOmniPushOpened(CommonTelemetryOmni.CommonTelemetryOmniPushOpened value) {
        if (this.omniPushOpenedBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.telemetryData_ = value;
          this.onChanged();
        } else {
          this.omniPushOpenedBuilder_.setMessage(value);
        }

        this.telemetryDataCase_ = 8;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setOmniPushOpened(CommonTelemetryOmni.CommonTelemetryOmniPushOpened.Builder builderForValue) {
        if (this.omniPushOpenedBuilder_ == null) {
          this.telemetryData_ = builderForValue.build();
          this.onChanged();
        } else {
          this.omniPushOpenedBuilder_.setMessage(builderForValue.build());
        }

        this.telemetryDataCase_ = 8;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergeOmniPushOpened(CommonTelemetryOmni.CommonTelemetryOmniPushOpened value) {
        if (this.omniPushOpenedBuilder_ == null) {
          if (this.telemetryDataCase_ == 8 && this.telemetryData_ != CommonTelemetryOmni.CommonTelemetryOmniPushOpened.getDefaultInstance()) {
            this.telemetryData_ = CommonTelemetryOmni.CommonTelemetryOmniPushOpened.newBuilder((CommonTelemetryOmni.CommonTelemetryOmniPushOpened)this.telemetryData_).mergeFrom(value).buildPartial();
          } else {
            this.telemetryData_ = value;
          }

          this.onChanged();
        } else {
          if (this.telemetryDataCase_ == 8) {
            this.omniPushOpenedBuilder_.mergeFrom(value);
          } else {
            this.omniPushOpenedBuilder_.setMessage(value);
          }
        }

        this.telemetryDataCase_ = 8;
        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearOmniPushOpened() {
        if (this.omniPushOpenedBuilder_ == null) {
          if (this.telemetryDataCase_ == 8) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
            this.onChanged();
          }
        } else {
          if (this.telemetryDataCase_ == 8) {
            this.telemetryDataCase_ = 0;
            this.telemetryData_ = null;
          }

          this.omniPushOpenedBuilder_.clear();
        }

        return this;
      }

      public CommonTelemetryOmni.CommonTelemetryOmniPushOpened.Builder getOmniPushOpenedBuilder() {
        return (CommonTelemetryOmni.CommonTelemetryOmniPushOpened.Builder)this.getOmniPushOpenedFieldBuilder().getBuilder();
      }

      public CommonTelemetryOmni.CommonTelemetryOmniPushOpenedOrBuilder getOmniPushOpenedOrBuilder() {
        if (this.telemetryDataCase_ == 8 && this.omniPushOpenedBuilder_ != null) {
          return (CommonTelemetryOmni.CommonTelemetryOmniPushOpenedOrBuilder)this.omniPushOpenedBuilder_.getMessageOrBuilder();
        } else {
          return this.telemetryDataCase_ == 8 ? (CommonTelemetryOmni.CommonTelemetryOmniPushOpened)this.telemetryData_ : CommonTelemetryOmni.CommonTelemetryOmniPushOpened.getDefaultInstance();
        }
      }

      private SingleFieldBuilderV3<CommonTelemetryOmni.CommonTelemetryOmniPushOpened, CommonTelemetryOmni.CommonTelemetryOmniPushOpened.Builder, CommonTelemetryOmni.CommonTelemetryOmniPushOpenedOrBuilder> getOmniPushOpenedFieldBuilder() {
        if (this.omniPushOpenedBuilder_ == null) {
          if (this.telemetryDataCase_ != 8) {
            this.telemetryData_ = CommonTelemetryOmni.CommonTelemetryOmniPushOpened.getDefaultInstance();
          }

          this.omniPushOpenedBuilder_ = new SingleFieldBuilderV3((CommonTelemetryOmni.CommonTelemetryOmniPushOpened)this.telemetryData_, this.getParentForChildren(), this.isClean());
          this.telemetryData_ = null;
        }

        this.telemetryDataCase_ = 8;
        this.onChanged();
        return this.omniPushOpenedBuilder_;
      }

      public boolean hasServerData() {
        return this.serverDataBuilder_ != null || this.serverData_ != null;
      }

      public ClientTelemetryPlatform.ServerRecordMetadata getServerData() {
        return this.serverDataBuilder_ == null ? (this.serverData_ == null ? ClientTelemetryPlatform.ServerRecordMetadata.getDefaultInstance() : this.serverData_) : (ClientTelemetryPlatform.ServerRecordMetadata)this.serverDataBuilder_.getMessage();
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setServerData(ClientTelemetryPlatform.ServerRecordMetadata value) {
        if (this.serverDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.serverData_ = value;
          this.onChanged();
        } else {
          this.serverDataBuilder_.setMessage(value);
        }

        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setServerData(ClientTelemetryPlatform.ServerRecordMetadata.Builder builderForValue) {
        if (this.serverDataBuilder_ == null) {
          this.serverData_ = builderForValue.build();
          this.onChanged();
        } else {
          this.serverDataBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergeServerData(ClientTelemetryPlatform.ServerRecordMetadata value) {
        if (this.serverDataBuilder_ == null) {
          if (this.serverData_ != null) {
            this.serverData_ = ClientTelemetryPlatform.ServerRecordMetadata.newBuilder(this.serverData_).mergeFrom(value).buildPartial();
          } else {
            this.serverData_ = value;
          }

          this.onChanged();
        } else {
          this.serverDataBuilder_.mergeFrom(value);
        }

        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearServerData() {
        if (this.serverDataBuilder_ == null) {
          this.serverData_ = null;
          this.onChanged();
        } else {
          this.serverData_ = null;
          this.serverDataBuilder_ = null;
        }

        return this;
      }

      public ClientTelemetryPlatform.ServerRecordMetadata.Builder getServerDataBuilder() {
        this.onChanged();
        return (ClientTelemetryPlatform.ServerRecordMetadata.Builder)this.getServerDataFieldBuilder().getBuilder();
      }

      public ClientTelemetryPlatform.ServerRecordMetadataOrBuilder getServerDataOrBuilder() {
        return this.serverDataBuilder_ != null ? (ClientTelemetryPlatform.ServerRecordMetadataOrBuilder)this.serverDataBuilder_.getMessageOrBuilder() : (this.serverData_ == null ? ClientTelemetryPlatform.ServerRecordMetadata.getDefaultInstance() : this.serverData_);
      }

      private SingleFieldBuilderV3<ClientTelemetryPlatform.ServerRecordMetadata, ClientTelemetryPlatform.ServerRecordMetadata.Builder, ClientTelemetryPlatform.ServerRecordMetadataOrBuilder> getServerDataFieldBuilder() {
        if (this.serverDataBuilder_ == null) {
          this.serverDataBuilder_ = new SingleFieldBuilderV3(this.getServerData(), this.getParentForChildren(), this.isClean());
          this.serverData_ = null;
        }

        return this.serverDataBuilder_;
      }

      public boolean hasCommonFilters() {
        return this.commonFiltersBuilder_ != null || this.commonFilters_ != null;
      }

      public ClientTelemetryPlatform.ClientTelemetryCommonFilterProto getCommonFilters() {
        return this.commonFiltersBuilder_ == null ? (this.commonFilters_ == null ? ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.getDefaultInstance() : this.commonFilters_) : (ClientTelemetryPlatform.ClientTelemetryCommonFilterProto)this.commonFiltersBuilder_.getMessage();
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setCommonFilters(ClientTelemetryPlatform.ClientTelemetryCommonFilterProto value) {
        if (this.commonFiltersBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.commonFilters_ = value;
          this.onChanged();
        } else {
          this.commonFiltersBuilder_.setMessage(value);
        }

        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder setCommonFilters(ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.Builder builderForValue) {
        if (this.commonFiltersBuilder_ == null) {
          this.commonFilters_ = builderForValue.build();
          this.onChanged();
        } else {
          this.commonFiltersBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergeCommonFilters(ClientTelemetryPlatform.ClientTelemetryCommonFilterProto value) {
        if (this.commonFiltersBuilder_ == null) {
          if (this.commonFilters_ != null) {
            this.commonFilters_ = ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.newBuilder(this.commonFilters_).mergeFrom(value).buildPartial();
          } else {
            this.commonFilters_ = value;
          }

          this.onChanged();
        } else {
          this.commonFiltersBuilder_.mergeFrom(value);
        }

        return this;
      }

      public CommonTelemetry.ApprovedCommonTelemetryProto.Builder clearCommonFilters() {
        if (this.commonFiltersBuilder_ == null) {
          this.commonFilters_ = null;
          this.onChanged();
        } else {
          this.commonFilters_ = null;
          this.commonFiltersBuilder_ = null;
        }

        return this;
      }

      public ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.Builder getCommonFiltersBuilder() {
        this.onChanged();
        return (ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.Builder)this.getCommonFiltersFieldBuilder().getBuilder();
      }

      public ClientTelemetryPlatform.ClientTelemetryCommonFilterProtoOrBuilder getCommonFiltersOrBuilder() {
        return this.commonFiltersBuilder_ != null ? (ClientTelemetryPlatform.ClientTelemetryCommonFilterProtoOrBuilder)this.commonFiltersBuilder_.getMessageOrBuilder() : (this.commonFilters_ == null ? ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.getDefaultInstance() : this.commonFilters_);
      }

      private SingleFieldBuilderV3<ClientTelemetryPlatform.ClientTelemetryCommonFilterProto, ClientTelemetryPlatform.ClientTelemetryCommonFilterProto.Builder, ClientTelemetryPlatform.ClientTelemetryCommonFilterProtoOrBuilder> getCommonFiltersFieldBuilder() {
        if (this.commonFiltersBuilder_ == null) {
          this.commonFiltersBuilder_ = new SingleFieldBuilderV3(this.getCommonFilters(), this.getParentForChildren(), this.isClean());
          this.commonFilters_ = null;
        }

        return this.commonFiltersBuilder_;
      }

      public final CommonTelemetry.ApprovedCommonTelemetryProto.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return (CommonTelemetry.ApprovedCommonTelemetryProto.Builder)super.setUnknownFieldsProto3(unknownFields);
      }

      public final CommonTelemetry.ApprovedCommonTelemetryProto.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (CommonTelemetry.ApprovedCommonTelemetryProto.Builder)super.mergeUnknownFields(unknownFields);
      }
    }

    public static enum TelemetryDataCase implements Internal.EnumLite {
      BOOT_TIME(1),
      SHOP_CLICK(2),
      SHOP_VIEW(3),
      POI_SUBMISSION_TELEMETRY(4),
      POI_SUBMISSION_PHOTO_UPLOAD_ERROR_TELEMETRY(5),
      LOG_IN(6),
      OMNI_PUSH_RECEIVED(7),
      OMNI_PUSH_OPENED(8),
      TELEMETRYDATA_NOT_SET(0);

      private final int value;

      private TelemetryDataCase(int value) {
        this.value = value;
      }

      @Deprecated
      public static CommonTelemetry.ApprovedCommonTelemetryProto.TelemetryDataCase valueOf(int value) {
        return forNumber(value);
      }

      public static CommonTelemetry.ApprovedCommonTelemetryProto.TelemetryDataCase forNumber(int value) {
        switch(value) {
        case 0:
          return TELEMETRYDATA_NOT_SET;
        case 1:
          return BOOT_TIME;
        case 2:
          return SHOP_CLICK;
        case 3:
          return SHOP_VIEW;
        case 4:
          return POI_SUBMISSION_TELEMETRY;
        case 5:
          return POI_SUBMISSION_PHOTO_UPLOAD_ERROR_TELEMETRY;
        case 6:
          return LOG_IN;
        case 7:
          return OMNI_PUSH_RECEIVED;
        case 8:
          return OMNI_PUSH_OPENED;
        default:
          return null;
        }
      }

      public int getNumber() {
        return this.value;
      }
    }
  }

  public interface ApprovedCommonTelemetryProtoOrBuilder extends MessageOrBuilder {
    boolean hasBootTime();

    CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTime getBootTime();

    CommonTelemetryBootTimeOuterClass.CommonTelemetryBootTimeOrBuilder getBootTimeOrBuilder();

    boolean hasShopClick();

    CommonTelemetryShop.CommonTelemetryShopClick getShopClick();

    CommonTelemetryShop.CommonTelemetryShopClickOrBuilder getShopClickOrBuilder();

    boolean hasShopView();

    CommonTelemetryShop.CommonTelemetryShopView getShopView();

    CommonTelemetryShop.CommonTelemetryShopViewOrBuilder getShopViewOrBuilder();

    boolean hasPoiSubmissionTelemetry();

    CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetry getPoiSubmissionTelemetry();

    CommonTelemetryTitanPoiSubmission.PoiSubmissionTelemetryOrBuilder getPoiSubmissionTelemetryOrBuilder();

    boolean hasPoiSubmissionPhotoUploadErrorTelemetry();

    CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetry getPoiSubmissionPhotoUploadErrorTelemetry();

    CommonTelemetryTitanPoiSubmission.PoiSubmissionPhotoUploadErrorTelemetryOrBuilder getPoiSubmissionPhotoUploadErrorTelemetryOrBuilder();

    boolean hasLogIn();

    CommonTelemetryLogInOuterClass.CommonTelemetryLogIn getLogIn();

    CommonTelemetryLogInOuterClass.CommonTelemetryLogInOrBuilder getLogInOrBuilder();

    boolean hasOmniPushReceived();

    CommonTelemetryOmni.CommonTelemetryOmniPushReceived getOmniPushReceived();

    CommonTelemetryOmni.CommonTelemetryOmniPushReceivedOrBuilder getOmniPushReceivedOrBuilder();

    boolean hasOmniPushOpened();

    CommonTelemetryOmni.CommonTelemetryOmniPushOpened getOmniPushOpened();

    CommonTelemetryOmni.CommonTelemetryOmniPushOpenedOrBuilder getOmniPushOpenedOrBuilder();

    boolean hasServerData();

    ClientTelemetryPlatform.ServerRecordMetadata getServerData();

    ClientTelemetryPlatform.ServerRecordMetadataOrBuilder getServerDataOrBuilder();

    boolean hasCommonFilters();

    ClientTelemetryPlatform.ClientTelemetryCommonFilterProto getCommonFilters();

    ClientTelemetryPlatform.ClientTelemetryCommonFilterProtoOrBuilder getCommonFiltersOrBuilder();

    CommonTelemetry.ApprovedCommonTelemetryProto.TelemetryDataCase getTelemetryDataCase();
  }
}

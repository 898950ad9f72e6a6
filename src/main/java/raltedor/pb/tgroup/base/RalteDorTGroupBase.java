package raltedor.pb.tgroup.base;

public final class RalteDorTGroupBase {

  /**
   * Holder for nested types only; it is never instantiated.
   */
  private RalteDorTGroupBase() {}

  /**
   * No extensions are declared in this file, so nothing is added to the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view shared by the message and its builder.
   */
  public interface TGroupCommandBaseOrBuilder extends
      com.google.protobuf.GeneratedMessageLite.
          ExtendableMessageOrBuilder<TGroupCommandBase, TGroupCommandBase.Builder> {

    /**
     * <code>uint32 sequence_no = 1;</code>
     * @return Whether the sequenceNo field is set.
     */
    boolean hasSequenceNo();
    /**
     * <code>uint32 sequence_no = 1;</code>
     * @return The sequenceNo.
     */
    int getSequenceNo();

    /**
     * <pre>
     *群组ID
     * </pre>
     *
     * <code>uint32 group_id = 2;</code>
     * @return Whether the groupId field is set.
     */
    boolean hasGroupId();
    /**
     * <pre>
     *群组ID
     * </pre>
     *
     * <code>uint32 group_id = 2;</code>
     * @return The groupId.
     */
    int getGroupId();

    /**
     * <code>uint32 unit_id = 3;</code>
     * @return Whether the unitId field is set.
     */
    boolean hasUnitId();
    /**
     * <code>uint32 unit_id = 3;</code>
     * @return The unitId.
     */
    int getUnitId();
  }
  /**
   * Protobuf type {@code TGroupCommandBase}
   */
  public static final class TGroupCommandBase extends
      com.google.protobuf.GeneratedMessageLite.ExtendableMessage<
        TGroupCommandBase, TGroupCommandBase.Builder> implements
      TGroupCommandBaseOrBuilder {
    /**
     * Private constructor. Instances come only from NEW_MUTABLE_INSTANCE, the static default
     * instance or parsing.
     */
    private TGroupCommandBase() {
    }
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    public static final int SEQUENCE_NO_FIELD_NUMBER = 1;
    private int sequenceNo_;
    /**
     * <code>uint32 sequence_no = 1;</code>
     * @return Whether the sequenceNo field is set.
     */
    @java.lang.Override
    public boolean hasSequenceNo() {
      // Bit 0x1 tracks sequence_no, 0x2 group_id and 0x4 unit_id. The three masks must stay
      // distinct and must match those in writeTo, getSerializedSize and MERGE_FROM_STREAM.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>uint32 sequence_no = 1;</code>
     * @return The sequenceNo.
     */
    @java.lang.Override
    public int getSequenceNo() {
      return sequenceNo_;
    }
    /**
     * <code>uint32 sequence_no = 1;</code>
     * @param value The sequenceNo to set.
     */
    private void setSequenceNo(int value) {
      // Setting the bit is what makes hasSequenceNo report true and writeTo emit the field, even
      // when the value is 0.
      bitField0_ |= 0x00000001;
      sequenceNo_ = value;
    }
    /**
     * <code>uint32 sequence_no = 1;</code>
     */
    private void clearSequenceNo() {
      // Both the bit and the value are reset, so a cleared field reads 0 and is left out of the
      // output.
      bitField0_ = (bitField0_ & ~0x00000001);
      sequenceNo_ = 0;
    }

    public static final int GROUP_ID_FIELD_NUMBER = 2;
    private int groupId_;
    /**
     * <pre>
     *群组ID
     * </pre>
     *
     * <code>uint32 group_id = 2;</code>
     * @return Whether the groupId field is set.
     */
    @java.lang.Override
    public boolean hasGroupId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     *群组ID
     * </pre>
     *
     * <code>uint32 group_id = 2;</code>
     * @return The groupId.
     */
    @java.lang.Override
    public int getGroupId() {
      return groupId_;
    }
    /**
     * <pre>
     *群组ID
     * </pre>
     *
     * <code>uint32 group_id = 2;</code>
     * @param value The groupId to set.
     */
    private void setGroupId(int value) {
      bitField0_ |= 0x00000002;
      groupId_ = value;
    }
    /**
     * <pre>
     *群组ID
     * </pre>
     *
     * <code>uint32 group_id = 2;</code>
     */
    private void clearGroupId() {
      bitField0_ = (bitField0_ & ~0x00000002);
      groupId_ = 0;
    }

    public static final int UNIT_ID_FIELD_NUMBER = 3;
    private int unitId_;
    /**
     * <code>uint32 unit_id = 3;</code>
     * @return Whether the unitId field is set.
     */
    @java.lang.Override
    public boolean hasUnitId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>uint32 unit_id = 3;</code>
     * @return The unitId.
     */
    @java.lang.Override
    public int getUnitId() {
      return unitId_;
    }
    /**
     * <code>uint32 unit_id = 3;</code>
     * @param value The unitId to set.
     */
    private void setUnitId(int value) {
      bitField0_ |= 0x00000004;
      unitId_ = value;
    }
    /**
     * <code>uint32 unit_id = 3;</code>
     */
    private void clearUnitId() {
      bitField0_ = (bitField0_ & ~0x00000004);
      unitId_ = 0;
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      com.google.protobuf.GeneratedMessageLite
        .ExtendableMessage<TGroupCommandBase, Builder>.ExtensionWriter
          extensionWriter = newExtensionWriter();
      // A field is written only when its bit is set. An explicitly set 0 is still sent, while a
      // field that was never set is omitted.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // The uint32 value is carried in a Java int. Values above 2147483647 read back negative,
        // so 4294967295 becomes -1. They are still written as unsigned and take five varint bytes
        // plus the tag.
        output.writeUInt32(1, sequenceNo_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, groupId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, unitId_);
      }
      // Only extensions numbered below 2001 are written here, after the three regular fields. An
      // extension numbered 2001 or higher is not emitted by this call.
      extensionWriter.writeUntil(2001, output);
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // -1 means the size is not cached yet. The cache is never reset, which holds only because a
      // built message is not changed afterward; builder setters copy before writing.
      int size = memoizedSerializedSize;
      // A cached size is returned at once without recounting.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For example, sequence_no = 300 costs one tag byte plus two varint bytes, 3 in all. A
        // value of -1 costs 1 + 5 = 6.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, sequenceNo_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, groupId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, unitId_);
      }
      size += extensionsSerializedSize();
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static TGroupCommandBase parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static TGroupCommandBase parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TGroupCommandBase parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static TGroupCommandBase parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TGroupCommandBase parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static TGroupCommandBase parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TGroupCommandBase parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static TGroupCommandBase parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TGroupCommandBase parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static TGroupCommandBase parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Builders start from the shared default instance. copyOnWrite in each setter copies it
      // before the first change, so the default itself is never modified.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(TGroupCommandBase prototype) {
      // Starts from the defaults and then merges prototype, so only fields set in prototype end up
      // marked as set.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code TGroupCommandBase}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.ExtendableBuilder<
          TGroupCommandBase, Builder> implements
        TGroupCommandBaseOrBuilder {
      // Construct using RalteDorTGroupBase.TGroupCommandBase.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>uint32 sequence_no = 1;</code>
       * @return Whether the sequenceNo field is set.
       */
      @java.lang.Override
      public boolean hasSequenceNo() {
        return instance.hasSequenceNo();
      }
      /**
       * <code>uint32 sequence_no = 1;</code>
       * @return The sequenceNo.
       */
      @java.lang.Override
      public int getSequenceNo() {
        return instance.getSequenceNo();
      }
      /**
       * <code>uint32 sequence_no = 1;</code>
       * @param value The sequenceNo to set.
       * @return This builder for chaining.
       */
      public Builder setSequenceNo(int value) {
        // The underlying message is copied before it is changed, so a message already obtained
        // from this builder keeps its values.
        copyOnWrite();
        instance.setSequenceNo(value);
        return this;
      }
      /**
       * <code>uint32 sequence_no = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearSequenceNo() {
        copyOnWrite();
        instance.clearSequenceNo();
        return this;
      }

      /**
       * <pre>
       *群组ID
       * </pre>
       *
       * <code>uint32 group_id = 2;</code>
       * @return Whether the groupId field is set.
       */
      @java.lang.Override
      public boolean hasGroupId() {
        return instance.hasGroupId();
      }
      /**
       * <pre>
       *群组ID
       * </pre>
       *
       * <code>uint32 group_id = 2;</code>
       * @return The groupId.
       */
      @java.lang.Override
      public int getGroupId() {
        return instance.getGroupId();
      }
      /**
       * <pre>
       *群组ID
       * </pre>
       *
       * <code>uint32 group_id = 2;</code>
       * @param value The groupId to set.
       * @return This builder for chaining.
       */
      public Builder setGroupId(int value) {
        copyOnWrite();
        instance.setGroupId(value);
        return this;
      }
      /**
       * <pre>
       *群组ID
       * </pre>
       *
       * <code>uint32 group_id = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearGroupId() {
        copyOnWrite();
        instance.clearGroupId();
        return this;
      }

      /**
       * <code>uint32 unit_id = 3;</code>
       * @return Whether the unitId field is set.
       */
      @java.lang.Override
      public boolean hasUnitId() {
        return instance.hasUnitId();
      }
      /**
       * <code>uint32 unit_id = 3;</code>
       * @return The unitId.
       */
      @java.lang.Override
      public int getUnitId() {
        return instance.getUnitId();
      }
      /**
       * <code>uint32 unit_id = 3;</code>
       * @param value The unitId to set.
       * @return This builder for chaining.
       */
      public Builder setUnitId(int value) {
        copyOnWrite();
        instance.setUnitId(value);
        return this;
      }
      /**
       * <code>uint32 unit_id = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearUnitId() {
        copyOnWrite();
        instance.clearUnitId();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new TGroupCommandBase();
        }
        case IS_INITIALIZED: {
          // -1 means not yet checked, 0 known incomplete and 1 known complete. A non-null return
          // signals initialized and null signals not.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 says whether the result may be cached in memoizedIsInitialized.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Only extensions are checked here. The three regular fields place no condition on
          // initialization.
          if (!extensionsAreInitialized()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze. The fields declared here are all ints plus a bit mask.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          TGroupCommandBase other = (TGroupCommandBase) arg1;
          // With the merge visitor, each visitInt takes the other message's value whenever the
          // other has that field set.
          sequenceNo_ = visitor.visitInt(hasSequenceNo(), sequenceNo_,
              other.hasSequenceNo(), other.sequenceNo_);
          groupId_ = visitor.visitInt(hasGroupId(), groupId_,
              other.hasGroupId(), other.groupId_);
          unitId_ = visitor.visitInt(hasUnitId(), unitId_,
              other.hasUnitId(), other.unitId_);
          // Only a merge ORs in the other message's has-bits, so after merging a field counts as
          // set if either message had it.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              // Each tag is the field number shifted left three bits with wire type 0 (varint) in
              // the low bits: field 1 is 8, field 2 is (2 << 3) | 0 = 16, field 3 is 24.
              // Renumbering a field means changing these cases as well.
              switch (tag) {
                // A tag of 0 means the input is exhausted, which ends the loop normally.
                case 0:
                  done = true;
                  break;
                case 8: {
                  bitField0_ |= 0x00000001;
                  sequenceNo_ = input.readUInt32();
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  groupId_ = input.readUInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  unitId_ = input.readUInt32();
                  break;
                }
                default: {
                  // Unrecognized tags, extensions included, are handed to the library. A false
                  // return ends the loop, as when an end-group tag closes this message.
                  if (!parseUnknownField(getDefaultInstanceForType(), input, extensionRegistry, tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, so fields read before the
            // failure can still be reached from it.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O failures are rewrapped as InvalidProtocolBufferException, so both failure
            // paths carry the same exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // fall through: parsing returns the default instance
        }
        // Any case placed between this one and MERGE_FROM_STREAM would be reached by every
        // successful parse.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<TGroupCommandBase> parser = PARSER;
          // PARSER is volatile and is checked again under the lock, so the parser is built at most
          // once and other threads see it fully constructed.
          if (parser == null) {
            synchronized (TGroupCommandBase.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<TGroupCommandBase>(
                    DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      }
      // Any method constant not handled above is rejected.
      throw new UnsupportedOperationException();
    }


    private static final TGroupCommandBase DEFAULT_INSTANCE;
    static {
      // The default instance is created and made immutable once at class load. newBuilder, every
      // parse method and IS_INITIALIZED rely on it being non-null.
      TGroupCommandBase defaultInstance = new TGroupCommandBase();
      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    public static TGroupCommandBase getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<TGroupCommandBase> PARSER;

    public static com.google.protobuf.Parser<TGroupCommandBase> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Protobuf enum {@code eGrpQuestionModifyType}
   */
  public enum eGrpQuestionModifyType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     *高亮
     * </pre>
     *
     * <code>eGrpQuestionModifyType_highlight = 0;</code>
     */
    eGrpQuestionModifyType_highlight(0),
    /**
     * <pre>
     *取消高亮
     * </pre>
     *
     * <code>eGrpQuestionModifyType_dishighlight = 1;</code>
     */
    eGrpQuestionModifyType_dishighlight(1),
    /**
     * <pre>
     *解决
     * </pre>
     *
     * <code>eGrpQuestionModifyType_solve = 2;</code>
     */
    eGrpQuestionModifyType_solve(2),
    /**
     * <pre>
     *删除
     * </pre>
     *
     * <code>eGrpQuestionModifyType_delete = 3;</code>
     */
    eGrpQuestionModifyType_delete(3),
    ;

    /**
     * <pre>
     *高亮
     * </pre>
     *
     * <code>eGrpQuestionModifyType_highlight = 0;</code>
     */
    public static final int eGrpQuestionModifyType_highlight_VALUE = 0;
    /**
     * <pre>
     *取消高亮
     * </pre>
     *
     * <code>eGrpQuestionModifyType_dishighlight = 1;</code>
     */
    public static final int eGrpQuestionModifyType_dishighlight_VALUE = 1;
    /**
     * <pre>
     *解决
     * </pre>
     *
     * <code>eGrpQuestionModifyType_solve = 2;</code>
     */
    public static final int eGrpQuestionModifyType_solve_VALUE = 2;
    /**
     * <pre>
     *删除
     * </pre>
     *
     * <code>eGrpQuestionModifyType_delete = 3;</code>
     */
    public static final int eGrpQuestionModifyType_delete_VALUE = 3;


    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpQuestionModifyType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Numbers outside 0..3 yield null rather than throwing. Callers must check for null when the
     * number came from the wire.
     */
    public static eGrpQuestionModifyType forNumber(int value) {
      switch (value) {
        case 0: return eGrpQuestionModifyType_highlight;
        case 1: return eGrpQuestionModifyType_dishighlight;
        case 2: return eGrpQuestionModifyType_solve;
        case 3: return eGrpQuestionModifyType_delete;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGrpQuestionModifyType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * This map delegates to forNumber, so it also returns null for unknown numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpQuestionModifyType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGrpQuestionModifyType>() {
            @java.lang.Override
            public eGrpQuestionModifyType findValueByNumber(int number) {
              return eGrpQuestionModifyType.forNumber(number);
            }
          };

    private final int value;

    private eGrpQuestionModifyType(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code eGrpVoiceFidelity}
   */
  public enum eGrpVoiceFidelity
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     *高保真
     * </pre>
     *
     * <code>eGrpVoiceFidelity_Hight = 0;</code>
     */
    eGrpVoiceFidelity_Hight(0),
    /**
     * <pre>
     *中保真
     * </pre>
     *
     * <code>eGrpVoiceFidelity_Middle = 1;</code>
     */
    eGrpVoiceFidelity_Middle(1),
    /**
     * <pre>
     *低保真
     * </pre>
     *
     * <code>eGrpVoiceFidelity_Low = 2;</code>
     */
    eGrpVoiceFidelity_Low(2),
    ;

    /**
     * <pre>
     *高保真
     * </pre>
     *
     * <code>eGrpVoiceFidelity_Hight = 0;</code>
     */
    public static final int eGrpVoiceFidelity_Hight_VALUE = 0;
    /**
     * <pre>
     *中保真
     * </pre>
     *
     * <code>eGrpVoiceFidelity_Middle = 1;</code>
     */
    public static final int eGrpVoiceFidelity_Middle_VALUE = 1;
    /**
     * <pre>
     *低保真
     * </pre>
     *
     * <code>eGrpVoiceFidelity_Low = 2;</code>
     */
    public static final int eGrpVoiceFidelity_Low_VALUE = 2;


    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpVoiceFidelity valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Numbers outside 0..2 yield null rather than throwing, so callers must check for null.
     */
    public static eGrpVoiceFidelity forNumber(int value) {
      switch (value) {
        case 0: return eGrpVoiceFidelity_Hight;
        case 1: return eGrpVoiceFidelity_Middle;
        case 2: return eGrpVoiceFidelity_Low;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGrpVoiceFidelity>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpVoiceFidelity> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGrpVoiceFidelity>() {
            @java.lang.Override
            public eGrpVoiceFidelity findValueByNumber(int number) {
              return eGrpVoiceFidelity.forNumber(number);
            }
          };

    private final int value;

    private eGrpVoiceFidelity(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code eGrpMicType}
   */
  public enum eGrpMicType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>eGrpMicType_null = 0;</code>
     */
    eGrpMicType_null(0),
    /**
     * <code>eGrpMicType_inc = 1;</code>
     */
    eGrpMicType_inc(1),
    /**
     * <code>eGrpMicType_dec = 2;</code>
     */
    eGrpMicType_dec(2),
    ;

    /**
     * <code>eGrpMicType_null = 0;</code>
     */
    public static final int eGrpMicType_null_VALUE = 0;
    /**
     * <code>eGrpMicType_inc = 1;</code>
     */
    public static final int eGrpMicType_inc_VALUE = 1;
    /**
     * <code>eGrpMicType_dec = 2;</code>
     */
    public static final int eGrpMicType_dec_VALUE = 2;


    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpMicType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Numbers outside 0..2 yield null rather than throwing, so callers must check for null.
     */
    public static eGrpMicType forNumber(int value) {
      switch (value) {
        case 0: return eGrpMicType_null;
        case 1: return eGrpMicType_inc;
        case 2: return eGrpMicType_dec;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGrpMicType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpMicType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGrpMicType>() {
            @java.lang.Override
            public eGrpMicType findValueByNumber(int number) {
              return eGrpMicType.forNumber(number);
            }
          };

    private final int value;

    private eGrpMicType(int value) {
      this.value = value;
    }
  }
}

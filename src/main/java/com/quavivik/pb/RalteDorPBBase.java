/*
 * Defines Base, an extendable protobuf-lite message that holds an optional 64-bit sequenceNo and
 * two required 32-bit values, cmd and subCmd. Instances are immutable once built. All changes go
 * through Builder, which copies the wrapped instance before each write. The lite runtime drives
 * construction, validation, merging and parsing through the single dynamicMethod dispatch.
 * Serialization writes only fields whose presence bits are set, then extensions, then any unknown
 * fields that were kept from parsing. A parse that ends without cmd or subCmd fails the runtime's
 * initialization check.
 */
package com.quavivik.pb;

public  final class RalteDorPBBase {
  /**
   * The private constructor means only the nested message, builder and interface are used.
   */
  private RalteDorPBBase() {}
  /**
   * Leaves the registry unchanged; extensions of Base are registered elsewhere, if they exist at
   * all.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code com.quavivik.pb.Base}
   */
  public  static final class Base extends
      com.google.protobuf.GeneratedMessageLite.ExtendableMessage<
        Base, Base.Builder> implements
      BaseOrBuilder {
    private Base() {
    }
    /**
     * Holds the presence bits: 0x1 for sequenceNo, 0x2 for cmd and 0x4 for subCmd. Getters return
     * the stored value even when its bit is clear, which is 0 by default, so check has* to tell
     * "unset" from "zero".
     */
    private int bitField0_;
    /**
     * A cached result of the required-field check: -1 means not yet computed, 0 means something is
     * missing and 1 means complete. It is written only in IS_INITIALIZED, and only when that call
     * asks for caching.
     */
    private byte memoizedIsInitialized = -1;
    public static final int SEQUENCENO_FIELD_NUMBER = 1;
    /**
     * A uint64 is stored in a signed long, so values above Long.MAX_VALUE read back as negative;
     * format them with Long.toUnsignedString.
     */
    private long sequenceNo_;
    /**
     * <code>optional uint64 sequenceNo = 1;</code>
     */
    @java.lang.Override
    public boolean hasSequenceNo() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional uint64 sequenceNo = 1;</code>
     */
    @java.lang.Override
    public long getSequenceNo() {
      return sequenceNo_;
    }
    /**
     * <code>optional uint64 sequenceNo = 1;</code>
     */
    private void setSequenceNo(long value) {
      // Setting the presence bit is what makes writeTo and getSerializedSize include the field,
      // even when the value is 0.
      bitField0_ |= 0x00000001;
      sequenceNo_ = value;
    }
    /**
     * <code>optional uint64 sequenceNo = 1;</code>
     */
    private void clearSequenceNo() {
      // Clears both the bit and the value, so hasSequenceNo turns false and the field is left out
      // of the output.
      bitField0_ = (bitField0_ & ~0x00000001);
      sequenceNo_ = 0L;
    }

    public static final int CMD_FIELD_NUMBER = 2;
    /**
     * A uint32 is held in a signed int, so values above Integer.MAX_VALUE appear negative here.
     */
    private int cmd_;
    /**
     * <code>required uint32 cmd = 2;</code>
     */
    @java.lang.Override
    public boolean hasCmd() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required uint32 cmd = 2;</code>
     */
    @java.lang.Override
    public int getCmd() {
      return cmd_;
    }
    /**
     * <code>required uint32 cmd = 2;</code>
     */
    private void setCmd(int value) {
      // Private, like the other setters: only Builder reaches it, and only after copyOnWrite.
      bitField0_ |= 0x00000002;
      cmd_ = value;
    }
    /**
     * <code>required uint32 cmd = 2;</code>
     */
    private void clearCmd() {
      bitField0_ = (bitField0_ & ~0x00000002);
      cmd_ = 0;
    }

    public static final int SUBCMD_FIELD_NUMBER = 3;
    private int subCmd_;
    /**
     * <code>required uint32 subCmd = 3;</code>
     */
    @java.lang.Override
    public boolean hasSubCmd() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required uint32 subCmd = 3;</code>
     */
    @java.lang.Override
    public int getSubCmd() {
      return subCmd_;
    }
    /**
     * <code>required uint32 subCmd = 3;</code>
     */
    private void setSubCmd(int value) {
      bitField0_ |= 0x00000004;
      subCmd_ = value;
    }
    /**
     * <code>required uint32 subCmd = 3;</code>
     */
    private void clearSubCmd() {
      bitField0_ = (bitField0_ & ~0x00000004);
      subCmd_ = 0;
    }

    /**
     * Writes fields in ascending field-number order and skips any whose presence bit is clear.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      com.google.protobuf.GeneratedMessageLite
        .ExtendableMessage<Base, Builder>.ExtensionWriter
          extensionWriter = newExtensionWriter();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt64(1, sequenceNo_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, cmd_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, subCmd_);
      }
      // Write all extensions with field numbers below 536870912 (the upper bound of field numbers)
      extensionWriter.writeUntil(536870912, output);
      // Unknown fields go last, so fields from a parsed message that this class does not know
      // still survive a parse and re-serialize round trip.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // A value of -1 means the size has not been computed yet. Caching is valid only because a
      // built message never changes afterward.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // For example, cmd=1 costs 1 tag byte plus 1 value byte, and subCmd=300 costs 1 tag byte
      // plus 2 value bytes, for a total of 5 with no extensions or unknown fields.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(1, sequenceNo_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, cmd_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, subCmd_);
      }
      size += extensionsSerializedSize();
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to the library, which merges the bytes
     * through dynamicMethod. The library then rejects a result that lacks cmd or subCmd. The
     * overloads without a registry cannot recognize extensions, so those fields are kept as
     * unknown fields.
     */
    public static com.quavivik.pb.RalteDorPBBase.Base parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.quavivik.pb.RalteDorPBBase.Base parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.quavivik.pb.RalteDorPBBase.Base parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.quavivik.pb.RalteDorPBBase.Base parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.quavivik.pb.RalteDorPBBase.Base parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.quavivik.pb.RalteDorPBBase.Base parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes as one message, so several
     * messages can share one stream.
     */
    public static com.quavivik.pb.RalteDorPBBase.Base parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.quavivik.pb.RalteDorPBBase.Base parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.quavivik.pb.RalteDorPBBase.Base parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.quavivik.pb.RalteDorPBBase.Base parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Starts from an empty copy of the default instance with no fields set.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.quavivik.pb.RalteDorPBBase.Base prototype) {
      // Fields set in prototype overwrite the builder's, and fields unset there keep their default
      // values.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code com.quavivik.pb.Base}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.ExtendableBuilder<
          com.quavivik.pb.RalteDorPBBase.Base, Builder> implements
        com.quavivik.pb.RalteDorPBBase.BaseOrBuilder {
      // Construct using com.quavivik.pb.RalteDorPBBase.Base.newBuilder()
      private Builder() {
        // The builder starts out wrapping the shared default. copyOnWrite in every setter swaps in
        // a private copy first, so neither the default nor an already-built message is ever
        // changed.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional uint64 sequenceNo = 1;</code>
       */
      @java.lang.Override
      public boolean hasSequenceNo() {
        // Getters read straight through to the wrapped instance, so they reflect every earlier set
        // and clear.
        return instance.hasSequenceNo();
      }
      /**
       * <code>optional uint64 sequenceNo = 1;</code>
       */
      @java.lang.Override
      public long getSequenceNo() {
        return instance.getSequenceNo();
      }
      /**
       * <code>optional uint64 sequenceNo = 1;</code>
       */
      public Builder setSequenceNo(long value) {
        // Copying must come before the write; without it, a message returned by an earlier build()
        // would change under its holder.
        copyOnWrite();
        instance.setSequenceNo(value);
        return this;
      }
      /**
       * <code>optional uint64 sequenceNo = 1;</code>
       */
      public Builder clearSequenceNo() {
        copyOnWrite();
        instance.clearSequenceNo();
        return this;
      }

      /**
       * <code>required uint32 cmd = 2;</code>
       */
      @java.lang.Override
      public boolean hasCmd() {
        return instance.hasCmd();
      }
      /**
       * <code>required uint32 cmd = 2;</code>
       */
      @java.lang.Override
      public int getCmd() {
        return instance.getCmd();
      }
      /**
       * <code>required uint32 cmd = 2;</code>
       */
      public Builder setCmd(int value) {
        // Setting cmd satisfies one of the two checks that IS_INITIALIZED requires before the
        // message counts as complete.
        copyOnWrite();
        instance.setCmd(value);
        return this;
      }
      /**
       * <code>required uint32 cmd = 2;</code>
       */
      public Builder clearCmd() {
        // Clearing cmd makes a later build fail the required-field check until cmd is set again.
        copyOnWrite();
        instance.clearCmd();
        return this;
      }

      /**
       * <code>required uint32 subCmd = 3;</code>
       */
      @java.lang.Override
      public boolean hasSubCmd() {
        return instance.hasSubCmd();
      }
      /**
       * <code>required uint32 subCmd = 3;</code>
       */
      @java.lang.Override
      public int getSubCmd() {
        return instance.getSubCmd();
      }
      /**
       * <code>required uint32 subCmd = 3;</code>
       */
      public Builder setSubCmd(int value) {
        copyOnWrite();
        instance.setSubCmd(value);
        return this;
      }
      /**
       * <code>required uint32 subCmd = 3;</code>
       */
      public Builder clearSubCmd() {
        copyOnWrite();
        instance.clearSubCmd();
        return this;
      }
    }
    /**
     * This is the single entry point the lite runtime calls for construction, validation, merging,
     * parsing and parser lookup. Each case's return value follows the runtime's convention rather
     * than a common type.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.quavivik.pb.RalteDorPBBase.Base();
        }
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          // A non-null return means "initialized" and null means "not", so DEFAULT_INSTANCE serves
          // only as a truthy marker.
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 says whether this result may be cached in memoizedIsInitialized.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Checks run in order: cmd, then subCmd, then extensions. The first failure decides the
          // result, and sequenceNo is never checked.
          if (!hasCmd()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasSubCmd()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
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
          // Nothing needs freezing because every field is a scalar.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // Used for merging and comparing. Under the merge visitor, each field set in other
          // replaces this one's, and a field unset there keeps its current value.
          Visitor visitor = (Visitor) arg0;
          com.quavivik.pb.RalteDorPBBase.Base other = (com.quavivik.pb.RalteDorPBBase.Base) arg1;
          sequenceNo_ = visitor.visitLong(
              hasSequenceNo(), sequenceNo_,
              other.hasSequenceNo(), other.sequenceNo_);
          cmd_ = visitor.visitInt(
              hasCmd(), cmd_,
              other.hasCmd(), other.cmd_);
          subCmd_ = visitor.visitInt(
              hasSubCmd(), subCmd_,
              other.hasSubCmd(), other.subCmd_);
          // Only a merge ORs the presence bits. For example, if this has sequenceNo 5 and other
          // has only cmd 7, the result has both fields set.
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
              // Each tag is the field number shifted left by 3, OR'd with the wire type: 8, 16 and
              // 24 are fields 1, 2 and 3 as varints. A tag of 0 means the input has ended.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Tags that match no case, including a known field sent with an unexpected wire
                  // type, are kept as unknown fields or extensions. The loop stops when this call
                  // reports nothing more to read.
                  if (!parseUnknownField(
                      getDefaultInstanceForType(), input, extensionRegistry, tag)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  bitField0_ |= 0x00000001;
                  // If a field appears more than once, the last value read wins.
                  sequenceNo_ = input.readUInt64();
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  cmd_ = input.readUInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  subCmd_ = input.readUInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod cannot throw checked exceptions, so the failure is wrapped, carrying
            // whatever was read so far as the unfinished message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached both directly and after a stream merge. The parsed data lives in this
          // instance, not in the value returned here.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The parser is created lazily with double-checked locking. The second null check inside
          // the lock stops two threads from each creating one.
          if (PARSER == null) {    synchronized (com.quavivik.pb.RalteDorPBBase.Base.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Any MethodToInvoke value not handled above ends here.
      throw new UnsupportedOperationException();
    }

    private static final com.quavivik.pb.RalteDorPBBase.Base DEFAULT_INSTANCE;
    static {
      // The default instance has every presence bit clear, so has* returns false and getters
      // return 0. Freezing it lets builders and parsers share it as a template.
      DEFAULT_INSTANCE = new Base();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static com.quavivik.pb.RalteDorPBBase.Base getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile ensures that a thread which sees a non-null PARSER also sees it fully constructed.
     */
    private static volatile com.google.protobuf.Parser<Base> PARSER;

    public static com.google.protobuf.Parser<Base> parser() {
      // Routes through GET_PARSER, so this and getParserForType always return the same parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Implemented by both Base and its Builder, so code that only reads fields works on either.
   */
  public interface BaseOrBuilder extends
      com.google.protobuf.GeneratedMessageLite.
          ExtendableMessageOrBuilder<
          com.quavivik.pb.RalteDorPBBase.Base, com.quavivik.pb.RalteDorPBBase.Base.Builder> {

    /**
     * <code>optional uint64 sequenceNo = 1;</code>
     */
    boolean hasSequenceNo();
    /**
     * <code>optional uint64 sequenceNo = 1;</code>
     */
    long getSequenceNo();

    /**
     * <code>required uint32 cmd = 2;</code>
     */
    boolean hasCmd();
    /**
     * <code>required uint32 cmd = 2;</code>
     */
    int getCmd();

    /**
     * <code>required uint32 subCmd = 3;</code>
     */
    boolean hasSubCmd();
    /**
     * <code>required uint32 subCmd = 3;</code>
     */
    int getSubCmd();
  }
}

/*
 * Defines one small header message and the number vocabulary for class-group traffic.
 * TGroupCommandBase is an extendable protobuf lite message with three optional uint32 values:
 * sequence number, group id and unit id. Their presence lives in one shared bit field. The message
 * is read through an interface it shares with its Builder, and only the Builder changes it,
 * replacing a built instance with a copy before each write. Encoding, size counting, parsing and
 * merging all consult the same presence bits, and the runtime reaches them through dynamicMethod.
 * Every enum maps numbers to constants with a switch that returns null for any number it does not
 * list.
 */
package raltedor.pb.tgroup.base;

import com.google.protobuf.Internal;

/**
 * Holder with no state of its own. It only nests the message, its read interface and the enums, so
 * callers use static nested names such as RalteDorTGroupBase.TGroupCommandBase. It is final and
 * has a private constructor, so it can be neither subclassed nor instantiated. Each nested type
 * runs its own static initialisation when it is first used, so loading one enum does not build the
 * message's default instance.
 */
public final class RalteDorTGroupBase {

  /**
   * Private and empty so that no instance of the holder can exist. Every nested type is static,
   * because interfaces and enums are implicitly static and the message class is declared static,
   * so none of them needs an enclosing object.
   */
  private RalteDorTGroupBase() {}

  /**
   * The body is empty, so the registry passed in comes back unchanged: no extension of
   * TGroupCommandBase is declared here. Any extension that callers want decoded must be added to
   * the registry some other way before it reaches a parseFrom overload. With a registry that lacks
   * it, the extension's bytes stay among the unknown fields, and writeTo still writes them back
   * out.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view shared by the immutable message and its builder, so code that only inspects the
   * three values can accept either type. The has methods report presence from the bit field, not
   * whether the value is non-zero. A field set explicitly to 0 answers true. A field that was
   * never set answers false, even though its getter also returns 0. Extension reads come from the
   * extendable parent interface.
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
     * Private, so instances come only from the static DEFAULT_INSTANCE block and from the
     * NEW_MUTABLE_INSTANCE branch of dynamicMethod. A new instance has every presence bit clear
     * and every int at 0. That is the same content as the default instance, which differs only in
     * being frozen.
     */
    private TGroupCommandBase() {
    }
    /**
     * Presence bits for the three scalar fields: 0x1 is sequence_no, 0x2 is group_id and 0x4 is
     * unit_id. Getters never look at it. writeTo, getSerializedSize, the has methods and the merge
     * in VISIT all do, so presence rather than value decides what is encoded and what wins a
     * merge. Setters and the stream parser set a bit, and the clear methods remove it.
     */
    private int bitField0_;
    /**
     * Cache for the IS_INITIALIZED answer: -1 means not yet computed, 0 means known not
     * initialised and 1 means known initialised. It is written only when the caller allows
     * memoization. None of the three own fields is required, so only the state of the extensions
     * can make the answer 0.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Schema field numbers. They are part of the encoding, because each value is preceded by a tag
     * equal to number << 3 | wire type, so field 1 as a varint has tag 8. They must not change or
     * be reused once encoded data has been exchanged with peers, or old bytes would be read into
     * the wrong field.
     */
    public static final int SEQUENCE_NO_FIELD_NUMBER = 1;
    /**
     * Raw value of sequence_no. The schema type is uint32 but Java has no unsigned int, so values
     * above 2147483647 are held as negatives: 4294967295 reads back as -1. A caller that needs the
     * unsigned number can convert it with Integer.toUnsignedLong(getSequenceNo()). Arithmetic and
     * comparisons on the raw int otherwise treat such values as negative.
     */
    private int sequenceNo_;
    /**
     * <code>uint32 sequence_no = 1;</code>
     * @return Whether the sequenceNo field is set.
     */
    @java.lang.Override
    public boolean hasSequenceNo() {
      // Masks bit 0x1 and compares it with itself. With bitField0_ = 5 (binary 101), this returns
      // true. hasGroupId returns false because 5 & 2 is 0, and hasUnitId returns true because 5 &
      // 4 is 4.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>uint32 sequence_no = 1;</code>
     * @return The sequenceNo.
     */
    @java.lang.Override
    public int getSequenceNo() {
      // Returns the stored int whether or not the field is present. An absent field and one
      // explicitly set to 0 therefore look the same here; only hasSequenceNo tells them apart.
      return sequenceNo_;
    }
    /**
     * <code>uint32 sequence_no = 1;</code>
     * @param value The sequenceNo to set.
     */
    private void setSequenceNo(int value) {
      // Private because a built message is immutable: only Builder.setSequenceNo reaches this,
      // after copyOnWrite has run. Setting the bit means that even a value of 0 counts as present
      // and is encoded by writeTo, as the two bytes 08 00.
      bitField0_ |= 0x00000001;
      sequenceNo_ = value;
    }
    /**
     * <code>uint32 sequence_no = 1;</code>
     */
    private void clearSequenceNo() {
      // Clears only bit 0x1 and zeroes the value, leaving the other two fields alone. With
      // bitField0_ = 7 the result is 7 & ~1 = 6, so group_id and unit_id stay present and only
      // field 1 disappears from the encoding.
      bitField0_ = (bitField0_ & ~0x00000001);
      sequenceNo_ = 0;
    }

    /**
     * Field number 2. Its varint tag is 2 << 3 = 16, which is the tag the MERGE_FROM_STREAM branch
     * matches for this field.
     */
    public static final int GROUP_ID_FIELD_NUMBER = 2;
    /**
     * Raw group id, held in an int like the other uint32 fields. Ids of 2147483648 or more read
     * back negative, so treat the value as unsigned when comparing, sorting or printing it.
     */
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
      // Tests bit 0x2. A message parsed from bytes that never carried field 2 answers false here,
      // even though getGroupId returns 0.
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
      // Returns 0 when the field is absent. Without hasGroupId, a real group id of 0 cannot be
      // told apart from a missing one.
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
      // Reached only through Builder.setGroupId. It marks bit 0x2, so the value is encoded and
      // also overrides the other side when this message is the source of a merge, even when the
      // value is 0.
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
      // Removes bit 0x2 only. With bitField0_ = 3 the result is 1, so sequence_no stays present
      // while writeTo stops emitting field 2 and getGroupId returns 0.
      bitField0_ = (bitField0_ & ~0x00000002);
      groupId_ = 0;
    }

    /**
     * Field number 3, giving tag 3 << 3 = 24 for its varint. It is the last of the own fields
     * written before the extensions.
     */
    public static final int UNIT_ID_FIELD_NUMBER = 3;
    private int unitId_;
    /**
     * <code>uint32 unit_id = 3;</code>
     * @return Whether the unitId field is set.
     */
    @java.lang.Override
    public boolean hasUnitId() {
      // Tests bit 0x4, the highest of the three presence bits. The setters, the parser and the
      // merge only ever set 0x1, 0x2 or 0x4, so no other bit of bitField0_ carries meaning.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>uint32 unit_id = 3;</code>
     * @return The unitId.
     */
    @java.lang.Override
    public int getUnitId() {
      // Like the other getters, it reads the primitive directly, with no copy and no presence
      // check.
      return unitId_;
    }
    /**
     * <code>uint32 unit_id = 3;</code>
     * @param value The unitId to set.
     */
    private void setUnitId(int value) {
      // Reached only through Builder.setUnitId. It sets bit 0x4 so that the value, even 0, is
      // written out and overrides the other side in a merge.
      bitField0_ |= 0x00000004;
      unitId_ = value;
    }
    /**
     * <code>uint32 unit_id = 3;</code>
     */
    private void clearUnitId() {
      // Leaves the other two bits untouched. With bitField0_ = 4, clearing yields 0, and the
      // message then encodes as nothing but its extensions and unknown fields.
      bitField0_ = (bitField0_ & ~0x00000004);
      unitId_ = 0;
    }

    /**
     * Encodes the present fields in ascending field number, then the extensions, then the unknown
     * fields, so output for equal content is byte-for-byte the same. Each own field is one tag
     * byte followed by a varint: sequence_no = 300 alone gives 08 AC 02. A field whose bit is
     * clear is left out entirely, which is how absence survives a round trip through bytes.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Obtained before anything is written because it walks the stored extensions in number
      // order. It is only asked to write once the own fields 1 to 3 are out, so extensions follow
      // them in the output.
      com.google.protobuf.GeneratedMessageLite
        .ExtendableMessage<TGroupCommandBase, Builder>.ExtensionWriter
          extensionWriter = newExtensionWriter();
      // Presence, not value, decides. A field set to 0 still writes its tag and a zero byte, while
      // an unset field writes nothing.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // writeUInt32 encodes the int's bits as unsigned. A value of -1 therefore goes out as the
        // five-byte varint FF FF FF FF 0F, the encoding of 4294967295, and reads back as -1 on a
        // Java peer.
        output.writeUInt32(1, sequenceNo_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, groupId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, unitId_);
      }
      // Writes the stored extension fields whose numbers fall below the bound given, after the own
      // fields. Extensions are the only way this message carries more than its three own values.
      extensionWriter.writeUntil(2001, output);
      // Unknown fields read during parsing are written back unchanged, including extensions the
      // parsing registry did not know. Data this class cannot interpret therefore survives a parse
      // and re-encode.
      unknownFields.writeTo(output);
    }

    /**
     * Computes the byte count that writeTo will produce and caches it, so callers can size a
     * buffer or a length prefix before encoding. Like writeTo, it counts only the present fields.
     */
    @java.lang.Override
    public int getSerializedSize() {
      // A cached value of -1 means not yet computed. Any other value is returned at once without
      // recounting.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // computeUInt32Size counts the tag, which is one byte for field numbers up to 15, plus the
      // varint length of the value. For sequence_no = 300 that is 1 + 2 = 3 bytes, for 0 it is 1 +
      // 1 = 2, and for a negative int such as -1 it is 1 + 5 = 6.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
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
      // Adds the encoded size of every stored extension, matching what the extensionWriter emits
      // in writeTo.
      size += extensionsSerializedSize();
      // Unknown fields count too, because writeTo copies them back out verbatim.
      size += unknownFields.getSerializedSize();
      // Stores the total so later calls skip the recount. Example: group_id = 7 and unit_id = 300,
      // with no extensions or unknown fields, give 2 + 3 = 5 bytes.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses one complete message from a ByteString without an extension registry, so any
     * extension fields stay among the unknown fields. Malformed bytes raise
     * InvalidProtocolBufferException. Empty input is valid and yields a message with no field
     * present.
     */
    public static TGroupCommandBase parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Same as the ByteString form, but extension fields known to the given registry are decoded
     * into the extension set. registerAllExtensions in this file adds none.
     */
    public static TGroupCommandBase parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Parses a whole byte array as exactly one message; any bytes after it would be read as more
     * fields of the same message. If a field appears twice, the later value wins: 08 05 08 07
     * gives sequence_no 7.
     */
    public static TGroupCommandBase parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Byte-array form with a registry. Extension numbers the registry lacks are still kept, as
     * unknown fields.
     */
    public static TGroupCommandBase parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as a single message, so it cannot separate several messages sent
     * back to back; parseDelimitedFrom handles that case. I/O failures surface as IOException.
     */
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
    /**
     * Reads a varint length prefix and then exactly that many bytes, so many messages can share
     * one stream. It returns null when the stream is already at its end before the prefix, which
     * is how a reading loop detects that no message is left.
     */
    public static TGroupCommandBase parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    /**
     * Delimited form with a registry. Only the prefixed span is read, so the stream stays
     * positioned at the next message.
     */
    public static TGroupCommandBase parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from an already open CodedInputStream until it reports end of input or reaches a limit
     * the caller has pushed. A caller embedding this message in a larger stream must therefore
     * bound it first.
     */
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

    /**
     * Starts from the default instance, so a new builder has no field present. toBuilder reaches
     * the NEW_BUILDER branch of dynamicMethod.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's present fields into a fresh builder through a merge, which is the
     * VISIT branch with the merge visitor. Fields absent in the prototype stay absent in the
     * builder.
     */
    public static Builder newBuilder(TGroupCommandBase prototype) {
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
        // Passes the shared default to the library, which asks it for a new mutable instance
        // through NEW_MUTABLE_INSTANCE. The builder writes only to that instance, never to the
        // default itself.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>uint32 sequence_no = 1;</code>
       * @return Whether the sequenceNo field is set.
       */
      @java.lang.Override
      public boolean hasSequenceNo() {
        // Reads delegate straight to the wrapped instance without copying, so a builder can be
        // inspected between writes at no cost.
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
        // copyOnWrite must come before the write. If build() has already handed out the current
        // instance, it first replaces it with a fresh copy, so a built message never changes when
        // its builder is reused afterwards.
        copyOnWrite();
        instance.setSequenceNo(value);
        return this;
      }
      /**
       * <code>uint32 sequence_no = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearSequenceNo() {
        // Clearing also goes through copyOnWrite, so a message already built from this builder
        // keeps its sequence_no.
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
        // Same copy-then-write order as setSequenceNo. Returning this allows chained calls such as
        // newBuilder().setGroupId(7).setUnitId(3).build().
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
        // Drops bit 0x2 on the builder's own copy, so a later build() encodes no field 2.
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
        // Like the other setters, any int is accepted, negatives included, and is encoded as the
        // matching unsigned 32-bit number.
        copyOnWrite();
        instance.setUnitId(value);
        return this;
      }
      /**
       * <code>uint32 unit_id = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearUnitId() {
        // After clearUnitId, hasUnitId on the builder returns false and getUnitId returns 0.
        copyOnWrite();
        instance.clearUnitId();
        return this;
      }
    }
    /**
     * Single dispatch point through which the lite runtime requests every type-specific operation:
     * creating instances and builders, checking initialisation, merging, parsing from a stream,
     * and supplying the default instance and the parser. arg0 and arg1 carry operation-specific
     * arguments and are cast inside each branch. Any operation without a case ends in
     * UnsupportedOperationException.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        // Returns a fresh, mutable, empty instance. Builders and parsers fill it in, so it must
        // never be the shared default.
        case NEW_MUTABLE_INSTANCE: {
          return new TGroupCommandBase();
        }
        // The runtime reads a non-null result as true and null as false. DEFAULT_INSTANCE is
        // returned only as a convenient non-null value.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          // A cached 1 or 0 answers at once and skips the walk over the extensions.
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 is a Boolean saying whether the answer may be cached. Only when it is true does a
          // result get stored, as 0 for false and 1 for true.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // With no required fields of its own, the message counts as initialised exactly when its
          // extensions do.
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
        // Returns null. The own fields are ints, so this branch has nothing of its own to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        // Creates the builder that newBuilder and toBuilder return.
        case NEW_BUILDER: {
          return new Builder();
        }
        // Field-by-field walk used for merging and comparing. For each field the visitor receives
        // both presence flags and both values and returns the value to keep.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          TGroupCommandBase other = (TGroupCommandBase) arg1;
          // With the merge visitor, a field present in other overwrites this one, and an absent
          // one leaves it unchanged. For example, this {sequence_no 5} merged with other
          // {sequence_no 9, unit_id 2} gives sequence_no 9 and unit_id 2.
          sequenceNo_ = visitor.visitInt(hasSequenceNo(), sequenceNo_,
              other.hasSequenceNo(), other.sequenceNo_);
          groupId_ = visitor.visitInt(hasGroupId(), groupId_,
              other.hasGroupId(), other.groupId_);
          unitId_ = visitor.visitInt(hasUnitId(), unitId_,
              other.hasUnitId(), other.unitId_);
          // Only merging updates the presence bits. Other visitors must leave this message's state
          // as it was, so the bits are not touched for them.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            // ORing keeps every field present on either side. Bits 1 on this side and 4 on the
            // other give 5.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until end of input and stores each known field as it arrives, setting its
        // bit. arg0 is the input stream and arg1 the extension registry.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at end of input and otherwise the field number << 3 | wire type.
              int tag = input.readTag();
              switch (tag) {
                // End of input ends the loop, so an empty stream leaves every bit clear.
                case 0:
                  done = true;
                  break;
                // Tag 8 is field 1 with wire type 0, a varint. Field 1 arriving with another wire
                // type, such as tag 10, does not match here and is handled by the default branch
                // instead.
                case 8: {
                  bitField0_ |= 0x00000001;
                  // Overwrites any earlier value, so when field 1 occurs twice the last occurrence
                  // wins.
                  sequenceNo_ = input.readUInt32();
                  break;
                }
                // Tag 16 is field 2 as a varint; readUInt32 keeps the low 32 bits in an int.
                case 16: {
                  bitField0_ |= 0x00000002;
                  groupId_ = input.readUInt32();
                  break;
                }
                // Tag 24 is field 3 as a varint.
                case 24: {
                  bitField0_ |= 0x00000004;
                  unitId_ = input.readUInt32();
                  break;
                }
                default: {
                  // Any other tag is checked against the extension registry, and if unmatched it
                  // is kept as an unknown field. parseUnknownField returns false only on an
                  // end-group tag, which closes this message when it is embedded as a group.
                  if (!parseUnknownField(getDefaultInstanceForType(), input, extensionRegistry, tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped in a RuntimeException so it can leave dynamicMethod, which declares no
            // checked exceptions. setUnfinishedMessage attaches the partly parsed instance, so
            // whoever unwraps the exception can see what had been read.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O errors become InvalidProtocolBufferException with the same message and the
            // partial result, then are wrapped the same way.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // fall through: parsing returns the default instance
        }
        // Returns the frozen instance with no field present. It is reached both directly and when
        // stream merging falls through, and in the latter case the parsed data lives in this
        // instance, not in the returned value.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Creates the parser lazily with double-checked locking. The volatile read avoids locking
        // once the parser exists, and the second read inside the lock stops two threads from each
        // installing their own.
        case GET_PARSER: {
          com.google.protobuf.Parser<TGroupCommandBase> parser = PARSER;
          if (parser == null) {
            synchronized (TGroupCommandBase.class) {
              parser = PARSER;
              if (parser == null) {
                // The parser builds new messages from DEFAULT_INSTANCE, so it relies on the static
                // block having set that field first.
                parser = new DefaultInstanceBasedParser<TGroupCommandBase>(
                    DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      }
      // Reached for any MethodToInvoke value without a case, so an unsupported runtime request
      // fails with an exception instead of returning null.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared immutable instance with no field present. It is the starting point for parsing, for
     * builders and for getDefaultInstance.
     */
    private static final TGroupCommandBase DEFAULT_INSTANCE;
    static {
      // Built and frozen in a local variable before being published to the static field, so no
      // caller ever sees it unfrozen.
      TGroupCommandBase defaultInstance = new TGroupCommandBase();
      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    /**
     * Returns the shared empty message, whose getters return 0 and whose has methods return false.
     */
    public static TGroupCommandBase getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so that the double-checked creation in GET_PARSER publishes a fully built parser.
     * It stays null until the parser is first requested.
     */
    private static volatile com.google.protobuf.Parser<TGroupCommandBase> PARSER;

    /**
     * Calls getParserForType, which lands in the GET_PARSER branch and creates the parser on first
     * use.
     */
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
    /**
     * Ends the constant list. Each constructor argument is the constant's exchanged number and
     * must match both its _VALUE constant and its case in forNumber, since nothing in the code
     * links the three.
     */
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


    /**
     * Returns the protobuf number, not ordinal(). The two coincide here only because the constants
     * are declared 0 to 3 in order with no gaps.
     */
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
      // Despite its name this is the int lookup, separate from the implicit Enum.valueOf(String).
      // This one returns null for an unknown number, while the String form throws
      // IllegalArgumentException for an unknown name.
      return forNumber(value);
    }

    /**
     * Maps 0 to 3 onto constants. Any other number, such as 4 arriving from a peer that knows a
     * longer list, returns null, so callers must check for null before switching on the result.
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
     * One shared lookup object the protobuf runtime uses to turn numbers into constants. It defers
     * to forNumber, so the runtime and hand-written code agree on which numbers are known.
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

    /**
     * Enum constructors run once per constant during class initialisation, so value is fixed for
     * the lifetime of the class.
     */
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
    /**
     * Three constants numbered 0 to 2 in declaration order, so ordinal() happens to equal
     * getNumber(). A constant added out of order or with a gap would break that, so exchanged
     * values should be getNumber() converted back with forNumber, never stored ordinals.
     */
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


    /**
     * Final, so no constant can report a number other than the one given to its constructor.
     */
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
      // Marked @Deprecated, so the compiler warns at each call site, but the result is exactly
      // forNumber(value).
      return forNumber(value);
    }

    /**
     * Switches on the raw number. 3, or any negative number, returns null rather than a constant,
     * so a value read from a peer must be null-checked.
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
    /**
     * Stateless anonymous map created once during class initialisation and shared by all callers.
     * It keeps no table of its own, so it cannot drift from forNumber.
     */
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
    /**
     * eGrpMicType_null is an ordinary constant with number 0, so forNumber(0) returns it. Java
     * null comes back only for numbers outside 0 to 2, so code looking for this value must compare
     * with the constant, not test for null.
     */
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
     * A number of 3 or more returns null, while 1 and 2 give the inc and dec constants.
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
    /**
     * Same pattern as the other enums: the map answers through forNumber, so both give the same
     * result for every number.
     */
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


  public static enum eGrpVideoType
      implements com.google.protobuf.Internal.EnumLite {
    eGrpVideoType_Null(0),
    eGrpVideoType_Video(1),
    eGrpVideoType_Desktop(2),
    ;

 
    /**
     * The _VALUE fields are compile-time constants, so they can serve as case labels in a switch
     * over an int read from a message, where the enum constants themselves cannot. Their values
     * are copied into calling code at compile time, so changing one here also needs those callers
     * recompiled.
     */
    public static final int eGrpVideoType_Null_VALUE = 0;
    public static final int eGrpVideoType_Video_VALUE = 1;
    public static final int eGrpVideoType_Desktop_VALUE = 2;


    public final int getNumber() { return value; }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpVideoType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Any number besides 0, 1 and 2 returns null.
     */
    public static eGrpVideoType forNumber(int value) {
      switch (value) {
        case 0: return eGrpVideoType_Null;
        case 1: return eGrpVideoType_Video;
        case 2: return eGrpVideoType_Desktop;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGrpVideoType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpVideoType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGrpVideoType>() {
            public eGrpVideoType findValueByNumber(int number) {
              return eGrpVideoType.forNumber(number);
            }
          };


    private final int value;

    private eGrpVideoType(int value) {
      this.value = value;
    }


  }

  /**
   * The numbers are distinct single bits (1, 2, 4) plus 0, so flags combine with |: WhiteBoard |
   * Video gives 3. forNumber maps only exact single values, so forNumber(3) returns null. A
   * combined mask has to be decoded by testing (mask & c.getNumber()) != 0 for each constant.
   */
  public static enum eGrpAppBitMask
      implements com.google.protobuf.Internal.EnumLite {
    eGrpAppBitMask_null(0),
    eGrpAppBitMask_WhiteBoard(1),
    eGrpAppBitMask_Video(2),
    /**
     * Desktop takes 4, not 3, to stay a separate bit. Its ordinal is 3 but its number is 4, so
     * ordinal() cannot stand in for getNumber() in this enum.
     */
    eGrpAppBitMask_Desktop(4),
    ;

  
    public static final int eGrpAppBitMask_null_VALUE = 0;
    public static final int eGrpAppBitMask_WhiteBoard_VALUE = 1;
    public static final int eGrpAppBitMask_Video_VALUE = 2;
    public static final int eGrpAppBitMask_Desktop_VALUE = 4;


    public final int getNumber() { return value; }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpAppBitMask valueOf(int value) {
      return forNumber(value);
    }

    public static eGrpAppBitMask forNumber(int value) {
      switch (value) {
        case 0: return eGrpAppBitMask_null;
        case 1: return eGrpAppBitMask_WhiteBoard;
        case 2: return eGrpAppBitMask_Video;
        case 4: return eGrpAppBitMask_Desktop;
        // 3, 5, 6, 7 and everything above return null, which includes every mask combining two or
        // more flags.
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGrpAppBitMask>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpAppBitMask> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGrpAppBitMask>() {
            public eGrpAppBitMask findValueByNumber(int number) {
              return eGrpAppBitMask.forNumber(number);
            }
          };


    private final int value;

    private eGrpAppBitMask(int value) {
      this.value = value;
    }


  }


  /**
   * Two constants, 0 and 1. Since 0 maps to eGrpMode_Dialog, any zero, including an int that was
   * never filled in, decodes as Dialog rather than null.
   */
  public static enum eGrpMode
      implements com.google.protobuf.Internal.EnumLite {
    eGrpMode_Dialog(0),
    eGrpMode_Class(1),
    ;


    public static final int eGrpMode_Dialog_VALUE = 0;
    public static final int eGrpMode_Class_VALUE = 1;


    public final int getNumber() { return value; }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpMode valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Only 0 and 1 resolve; 2 and above, or any negative, return null.
     */
    public static eGrpMode forNumber(int value) {
      switch (value) {
        case 0: return eGrpMode_Dialog;
        case 1: return eGrpMode_Class;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGrpMode>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpMode> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGrpMode>() {
            public eGrpMode findValueByNumber(int number) {
              return eGrpMode.forNumber(number);
            }
          };


    private final int value;

    private eGrpMode(int value) {
      this.value = value;
    }

  }

  /**
   * Sixteen constants numbered 0 to 15 in declaration order with no gaps, so ordinal and number
   * coincide for every constant.
   */
  public static enum eGrpOperationType
      implements com.google.protobuf.Internal.EnumLite {
    eGrpOperation_UserSwitch(0),
    eGrpOperation_OpenClass(1),
    eGrpOperation_CloseClass(2),
    eGrpOperation_ForceCloseClass(3),
    eGrpOperation_OpenBoard(4),
    eGrpOperation_CloseBoard(5),
    eGrpOperation_ForceCloseBoard(6),
    eGrpOperation_OpenVideo(7),
    eGrpOperation_CloseVideo(8),
    eGrpOperation_ForceCloseVideo(9),
    eGrpOperation_OpenDesktop(10),
    eGrpOperation_CloseDesktop(11),
    eGrpOperation_ForceCloseDesktop(12),
    eGrpOperation_OpenPPT(13),
    eGrpOperation_ClosePPT(14),
    eGrpOperation_ForceClosePPT(15),
    ;


    public static final int eGrpOperation_UserSwitch_VALUE = 0;
    public static final int eGrpOperation_OpenClass_VALUE = 1;
    public static final int eGrpOperation_CloseClass_VALUE = 2;
    public static final int eGrpOperation_ForceCloseClass_VALUE = 3;
    public static final int eGrpOperation_OpenBoard_VALUE = 4;
    public static final int eGrpOperation_CloseBoard_VALUE = 5;
    public static final int eGrpOperation_ForceCloseBoard_VALUE = 6;
    public static final int eGrpOperation_OpenVideo_VALUE = 7;
    public static final int eGrpOperation_CloseVideo_VALUE = 8;
    public static final int eGrpOperation_ForceCloseVideo_VALUE = 9;
    public static final int eGrpOperation_OpenDesktop_VALUE = 10;
    public static final int eGrpOperation_CloseDesktop_VALUE = 11;
    public static final int eGrpOperation_ForceCloseDesktop_VALUE = 12;
    public static final int eGrpOperation_OpenPPT_VALUE = 13;
    public static final int eGrpOperation_ClosePPT_VALUE = 14;
    public static final int eGrpOperation_ForceClosePPT_VALUE = 15;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpOperationType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * A contiguous switch from 0 to 15. Numbers of 16 and above, and negatives, fall to the
     * default and return null.
     */
    public static eGrpOperationType forNumber(int value) {
      switch (value) {
        case 0:
          return eGrpOperation_UserSwitch;
        case 1:
          return eGrpOperation_OpenClass;
        case 2:
          return eGrpOperation_CloseClass;
        case 3:
          return eGrpOperation_ForceCloseClass;
        case 4:
          return eGrpOperation_OpenBoard;
        case 5:
          return eGrpOperation_CloseBoard;
        case 6:
          return eGrpOperation_ForceCloseBoard;
        case 7:
          return eGrpOperation_OpenVideo;
        case 8:
          return eGrpOperation_CloseVideo;
        case 9:
          return eGrpOperation_ForceCloseVideo;
        case 10:
          return eGrpOperation_OpenDesktop;
        case 11:
          return eGrpOperation_CloseDesktop;
        case 12:
          return eGrpOperation_ForceCloseDesktop;
        case 13:
          return eGrpOperation_OpenPPT;
        case 14:
          return eGrpOperation_ClosePPT;
        case 15:
          return eGrpOperation_ForceClosePPT;
        default:
          return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGrpOperationType>
        internalGetValueMap() {
      return internalValueMap;
    }

    /**
     * The runtime's lookup for this enum, answering through forNumber for every number.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpOperationType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<eGrpOperationType>() {
          public eGrpOperationType findValueByNumber(int number) {
            return eGrpOperationType.forNumber(number);
          }
        };


    private final int value;

    private eGrpOperationType(int value) {
      this.value = value;
    }


  }

  /**
   * The numbers are 0, 1, 2 and 4, skipping 3. So forNumber(3) returns null, and eGrpTitle_max,
   * the fourth constant with ordinal 3, has number 4.
   */
  public static enum eGrpTitle
      implements com.google.protobuf.Internal.EnumLite {
    eGrpTitle_null(0),
    eGrpTitle_teacher(1),
    eGrpTitle_assistant(2),
    eGrpTitle_max(4),
    ;

    public static final int eGrpTitle_null_VALUE = 0;
    public static final int eGrpTitle_teacher_VALUE = 1;
    public static final int eGrpTitle_assistant_VALUE = 2;
    public static final int eGrpTitle_max_VALUE = 4;


    public final int getNumber() { return value; }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpTitle valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Unlike 0 to 2, the case for eGrpTitle_max is not its ordinal, so this switch is the only
     * correct way back from number to constant.
     */
    public static eGrpTitle forNumber(int value) {
      switch (value) {
        case 0: return eGrpTitle_null;
        case 1: return eGrpTitle_teacher;
        case 2: return eGrpTitle_assistant;
        case 4: return eGrpTitle_max;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGrpTitle>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpTitle> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGrpTitle>() {
            public eGrpTitle findValueByNumber(int number) {
              return eGrpTitle.forNumber(number);
            }
          };


    private final int value;

    private eGrpTitle(int value) {
      this.value = value;
    }



  }




  /**
   * One hundred constants: 0 to 98 in unbroken order, plus eGrpPower_Max at 1024. For the first
   * 99, ordinal() equals the number. For eGrpPower_Max the ordinal is 99 while the number is 1024.
   */
  public enum eGroupPower implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * 转让群
     * </pre>
     *
     * <code>eGrpPower_TransferGroup = 0;</code>
     */
    eGrpPower_TransferGroup(0),
    /**
     * <pre>
     * 解散群
     * </pre>
     *
     * <code>eGrpPower_DismissGroup = 1;</code>
     */
    eGrpPower_DismissGroup(1),
    /**
     * <pre>
     * 修改自主群号
     * </pre>
     *
     * <code>eGrpPower_ModifyIDName = 2;</code>
     */
    eGrpPower_ModifyIDName(2),
    /**
     * <pre>
     * 修改群名称
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupName = 3;</code>
     */
    eGrpPower_ModifyGroupName(3),
    /**
     * <pre>
     * 修改群头像
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupAvatar = 4;</code>
     */
    eGrpPower_ModifyGroupAvatar(4),
    /**
     * <pre>
     * 修改群类别
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupClass = 5;</code>
     */
    eGrpPower_ModifyGroupClass(5),
    /**
     * <pre>
     * 修改标签
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupTags = 6;</code>
     */
    eGrpPower_ModifyGroupTags(6),
    /**
     * <pre>
     * 修改群简介
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupIntro = 7;</code>
     */
    eGrpPower_ModifyGroupIntro(7),
    /**
     * <pre>
     * 修改群公告
     * </pre>
     *
     * <code>eGrpPower_ModifyNotice = 8;</code>
     */
    eGrpPower_ModifyNotice(8),
    /**
     * <pre>
     * 邀请入群
     * </pre>
     *
     * <code>eGrpPower_InviteUser = 9;</code>
     */
    eGrpPower_InviteUser(9),
    /**
     * <pre>
     * 踢人
     * </pre>
     *
     * <code>eGrpPower_KickOffUser = 10;</code>
     */
    eGrpPower_KickOffUser(10),
    /**
     * <pre>
     * 设置公开属性
     * </pre>
     *
     * <code>eGrpPower_SetGroupPublicProperty = 11;</code>
     */
    eGrpPower_SetGroupPublicProperty(11),
    /**
     * <pre>
     * 设置验证方式
     * </pre>
     *
     * <code>eGrpPower_SetGroupVerifyType = 12;</code>
     */
    eGrpPower_SetGroupVerifyType(12),
    /**
     * <pre>
     * 设置群生命周期
     * </pre>
     *
     * <code>eGrpPower_UpdateGroupLifetime = 13;</code>
     */
    eGrpPower_UpdateGroupLifetime(13),
    /**
     * <pre>
     * 设置群容量
     * </pre>
     *
     * <code>eGrpPower_UpdateGroupUserLimit = 14;</code>
     */
    eGrpPower_UpdateGroupUserLimit(14),
    /**
     * <pre>
     * 设置管理员
     * </pre>
     *
     * <code>eGrpPower_SetAdmin = 15;</code>
     */
    eGrpPower_SetAdmin(15),
    /**
     * <pre>
     * 删除管理员
     * </pre>
     *
     * <code>eGrpPower_CancelAdmin = 16;</code>
     */
    eGrpPower_CancelAdmin(16),
    /**
     * <pre>
     * 设置临时管理员
     * </pre>
     *
     * <code>eGrpPower_SetTempAdmin = 17;</code>
     */
    eGrpPower_SetTempAdmin(17),
    /**
     * <pre>
     * 删除临时管理员
     * </pre>
     *
     * <code>eGrpPower_CancelTempAdmin = 18;</code>
     */
    eGrpPower_CancelTempAdmin(18),
    /**
     * <pre>
     * 禁言
     * </pre>
     *
     * <code>eGrpPower_ForbidChat = 19;</code>
     */
    eGrpPower_ForbidChat(19),
    /**
     * <pre>
     * 开关捷径文本
     * </pre>
     *
     * <code>eGrpPower_ForbidShotcut = 20;</code>
     */
    eGrpPower_ForbidShotcut(20),
    /**
     * <pre>
     * 开关表情
     * </pre>
     *
     * <code>eGrpPower_SendEmojiSwitch = 21;</code>
     */
    eGrpPower_SendEmojiSwitch(21),
    /**
     * <pre>
     * 抢麦
     * </pre>
     *
     * <code>eGrpPower_GetMic = 22;</code>
     */
    eGrpPower_GetMic(22),
    /**
     * <pre>
     * 挂到上麦list的最前
     * </pre>
     *
     * <code>eGrpPower_MoveToMicListHead = 23;</code>
     */
    eGrpPower_MoveToMicListHead(23),
    /**
     * <pre>
     * 改变声音保真模式
     * </pre>
     *
     * <code>eGrpPower_ModifyVoiceFidelity = 24;</code>
     */
    eGrpPower_ModifyVoiceFidelity(24),
    /**
     * <pre>
     * 修改上麦时间，上限时间，上限次数
     * </pre>
     *
     * <code>eGrpPower_SetUserOnMicTime = 25;</code>
     */
    eGrpPower_SetUserOnMicTime(25),
    /**
     * <pre>
     * 禁止举手
     * </pre>
     *
     * <code>eGrpPower_ForbidHandup = 26;</code>
     */
    eGrpPower_ForbidHandup(26),
    /**
     * <pre>
     * 可录音开关
     * </pre>
     *
     * <code>eGrpPower_SoundRecordSwitch = 27;</code>
     */
    eGrpPower_SoundRecordSwitch(27),
    /**
     * <pre>
     * 发送鲜花开关
     * </pre>
     *
     * <code>eGrpPower_SendFlowerSwitch = 28;</code>
     */
    eGrpPower_SendFlowerSwitch(28),
    /**
     * <pre>
     * 切换上课模式
     * </pre>
     *
     * <code>eGrpPower_ChangeMode = 29;</code>
     */
    eGrpPower_ChangeMode(29),
    /**
     * <pre>
     * 开始上课
     * </pre>
     *
     * <code>eGrpPower_StartLesson = 30;</code>
     */
    eGrpPower_StartLesson(30),
    /**
     * <pre>
     * 停止上课
     * </pre>
     *
     * <code>eGrpPower_ForceStopLesson = 31;</code>
     */
    eGrpPower_ForceStopLesson(31),
    /**
     * <pre>
     * 开始上课PPT
     * </pre>
     *
     * <code>eGrpPower_StartPPT = 32;</code>
     */
    eGrpPower_StartPPT(32),
    /**
     * <pre>
     * 停止上课PPT
     * </pre>
     *
     * <code>eGrpPower_ForceStopPPT = 33;</code>
     */
    eGrpPower_ForceStopPPT(33),
    /**
     * <pre>
     * 开始上课白板
     * </pre>
     *
     * <code>eGrpPower_StartWhiteBoard = 34;</code>
     */
    eGrpPower_StartWhiteBoard(34),
    /**
     * <pre>
     * 停止上课白板
     * </pre>
     *
     * <code>eGrpPower_ForceStopWhiteBoard = 35;</code>
     */
    eGrpPower_ForceStopWhiteBoard(35),
    /**
     * <pre>
     * 上课过程中是否能看到教学管理
     * </pre>
     *
     * <code>eGrpPower_ShowControlEntry = 36;</code>
     */
    eGrpPower_ShowControlEntry(36),
    /**
     * <pre>
     * 令禁抢麦不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabMicNoAffected = 37;</code>
     */
    eGrpPower_CtrlMaskGrabMicNoAffected(37),
    /**
     * <pre>
     * 共享文件
     * </pre>
     *
     * <code>eGrpPower_ShareFile = 38;</code>
     */
    eGrpPower_ShareFile(38),
    /**
     * <pre>
     * 删除共享文件
     * </pre>
     *
     * <code>eGrpPower_DelShareFile = 39;</code>
     */
    eGrpPower_DelShareFile(39),
    /**
     * <pre>
     * 下载共享文件
     * </pre>
     *
     * <code>eGrpPower_DownloadShareFile = 40;</code>
     */
    eGrpPower_DownloadShareFile(40),
    /**
     * <pre>
     * 开始视频
     * </pre>
     *
     * <code>eGrpPower_StartVideo = 41;</code>
     */
    eGrpPower_StartVideo(41),
    /**
     * <pre>
     * 关闭视频
     * </pre>
     *
     * <code>eGrpPower_ForceStopVideo = 42;</code>
     */
    eGrpPower_ForceStopVideo(42),
    /**
     * <pre>
     * 开始桌面共享
     * </pre>
     *
     * <code>eGrpPower_StartDesktop = 43;</code>
     */
    eGrpPower_StartDesktop(43),
    /**
     * <pre>
     * 停止桌面共享
     * </pre>
     *
     * <code>eGrpPower_ForceStopDesktop = 44;</code>
     */
    eGrpPower_ForceStopDesktop(44),
    /**
     * <pre>
     * 黑板快捷工具条
     * </pre>
     *
     * <code>eGrpPower_BlackboardQuickBar = 45;</code>
     */
    eGrpPower_BlackboardQuickBar(45),
    /**
     * <code>eGrpPower_SoundRecord = 46;</code>
     */
    eGrpPower_SoundRecord(46),
    /**
     * <pre>
     * 抢麦：讲座模式权限
     * </pre>
     *
     * <code>eGrpPower_GrabMicInLectuerMode = 47;</code>
     */
    eGrpPower_GrabMicInLectuerMode(47),
    /**
     * <pre>
     * 抢麦：讨论模式权限
     * </pre>
     *
     * <code>eGrpPower_GrabMicInDialogMode = 48;</code>
     */
    eGrpPower_GrabMicInDialogMode(48),
    /**
     * <pre>
     * 上麦
     * </pre>
     *
     * <code>eGrpPower_LetOnMic = 49;</code>
     */
    eGrpPower_LetOnMic(49),
    /**
     * <pre>
     * 下麦
     * </pre>
     *
     * <code>eGrpPower_KickMic = 50;</code>
     */
    eGrpPower_KickMic(50),
    /**
     * <pre>
     * 举手
     * </pre>
     *
     * <code>eGrpPower_Handup = 51;</code>
     */
    eGrpPower_Handup(51),
    /**
     * <pre>
     * 强迫不能举手
     * </pre>
     *
     * <code>eGrpPower_ForceCannotHandup = 52;</code>
     */
    eGrpPower_ForceCannotHandup(52),
    /**
     * <pre>
     * 聊天功能
     * </pre>
     *
     * <code>eGrpPower_Chat = 53;</code>
     */
    eGrpPower_Chat(53),
    /**
     * <pre>
     * 发送鲜花
     * </pre>
     *
     * <code>eGrpPower_SendFlower = 54;</code>
     */
    eGrpPower_SendFlower(54),
    /**
     * <pre>
     * 提问（举手提问）
     * </pre>
     *
     * <code>eGrpPower_AskQuestion = 55;</code>
     */
    eGrpPower_AskQuestion(55),
    /**
     * <pre>
     * 为问题点赞
     * </pre>
     *
     * <code>eGrpPower_AsdLikeQuestion = 56;</code>
     */
    eGrpPower_AsdLikeQuestion(56),
    /**
     * <code>eGrpPower_ShowQuestion = 57;</code>
     */
    eGrpPower_ShowQuestion(57),
    /**
     * <code>eGrpPower_AnswerQuestion = 58;</code>
     */
    eGrpPower_AnswerQuestion(58),
    /**
     * <code>eGrpPower_DelQuestion = 59;</code>
     */
    eGrpPower_DelQuestion(59),
    /**
     * <pre>
     * 强迫不能提问
     * </pre>
     *
     * <code>eGrpPower_ForceCannotAskQuesion = 60;</code>
     */
    eGrpPower_ForceCannotAskQuesion(60),
    /**
     * <pre>
     * 进行课堂评价,如:对提问,语音说话者进行好评
     * </pre>
     *
     * <code>eGrpPower_ClassEvaluate = 61;</code>
     */
    eGrpPower_ClassEvaluate(61),
    /**
     * <pre>
     * 查看课堂评价结果
     * </pre>
     *
     * <code>eGrpPower_ViewClassEvaluateResult = 62;</code>
     */
    eGrpPower_ViewClassEvaluateResult(62),
    /**
     * <pre>
     * 可以给非好友发消息
     * </pre>
     *
     * <code>eGrpPower_SendMsgToStranger = 63;</code>
     */
    eGrpPower_SendMsgToStranger(63),
    /**
     * <pre>
     * PPT播放开关
     * </pre>
     *
     * <code>eGrpPower_PlayPPTSwitch = 64;</code>
     */
    eGrpPower_PlayPPTSwitch(64),
    /**
     * <pre>
     * 题库开关
     * </pre>
     *
     * <code>eGrpPower_QuestionBankSwitch = 65;</code>
     */
    eGrpPower_QuestionBankSwitch(65),
    /**
     * <pre>
     * 摄像头开关
     * </pre>
     *
     * <code>eGrpPower_VideoSwitch = 66;</code>
     */
    eGrpPower_VideoSwitch(66),
    /**
     * <pre>
     * 桌面共享开关
     * </pre>
     *
     * <code>eGrpPower_DesktopShareSwitch = 67;</code>
     */
    eGrpPower_DesktopShareSwitch(67),
    /**
     * <pre>
     * 开始答题卡
     * </pre>
     *
     * <code>eGrpPower_StartAnswerCard = 68;</code>
     */
    eGrpPower_StartAnswerCard(68),
    /**
     * <pre>
     * 结束答题卡
     * </pre>
     *
     * <code>eGrpPower_ForceStopAnswerCard = 69;</code>
     */
    eGrpPower_ForceStopAnswerCard(69),
    /**
     * <pre>
     * 播放背景音乐
     * </pre>
     *
     * <code>eGrpPower_PlayBackgroundMusic = 70;</code>
     */
    eGrpPower_PlayBackgroundMusic(70),
    /**
     * <pre>
     * 发送文本
     * </pre>
     *
     * <code>eGrpPower_SendText = 71;</code>
     */
    eGrpPower_SendText(71),
    /**
     * <pre>
     * 发送图片
     * </pre>
     *
     * <code>eGrpPower_SendPicture = 72;</code>
     */
    eGrpPower_SendPicture(72),
    /**
     * <pre>
     * 发送表情
     * </pre>
     *
     * <code>eGrpPower_SendEmoji = 73;</code>
     */
    eGrpPower_SendEmoji(73),
    /**
     * <pre>
     * 关闭上课看问题
     * </pre>
     *
     * <code>eGrpPower_CloseQuestionShow = 74;</code>
     */
    eGrpPower_CloseQuestionShow(74),
    /**
     * <pre>
     * 取消上课问题展示
     * </pre>
     *
     * <code>eGrpPower_CancelShowQuestion = 75;</code>
     */
    eGrpPower_CancelShowQuestion(75),
    /**
     * <pre>
     * 答题卡发布答案
     * </pre>
     *
     * <code>eGrpPower_CardPublishAnswer = 76;</code>
     */
    eGrpPower_CardPublishAnswer(76),
    /**
     * <pre>
     * 答题卡答案权限
     * </pre>
     *
     * <code>eGrpPower_CardAnswer = 77;</code>
     */
    eGrpPower_CardAnswer(77),
    /**
     * <pre>
     * 增加发送与其它鲜花
     * </pre>
     *
     * <code>eGrpPower_IncSendFlower = 78;</code>
     */
    eGrpPower_IncSendFlower(78),
    /**
     * <pre>
     * 令禁止发送文本不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabTextNoAffected = 79;</code>
     */
    eGrpPower_CtrlMaskGrabTextNoAffected(79),
    /**
     * <pre>
     * 令禁止发送图片不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabPictureNoAffected = 80;</code>
     */
    eGrpPower_CtrlMaskGrabPictureNoAffected(80),
    /**
     * <pre>
     * 令禁止发送表情不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabEmojiNoAffected = 81;</code>
     */
    eGrpPower_CtrlMaskGrabEmojiNoAffected(81),
    /**
     * <pre>
     * 令禁止录音不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabRecordNoAffected = 82;</code>
     */
    eGrpPower_CtrlMaskGrabRecordNoAffected(82),
    /**
     * <pre>
     * 一键清空所有举手用户操作权限
     * </pre>
     *
     * <code>eGrpPower_ClearHandup = 83;</code>
     */
    eGrpPower_ClearHandup(83),
    /**
     * <pre>
     * 一键清空所有麦序用户操作权限
     * </pre>
     *
     * <code>eGrpPower_ClearMic = 84;</code>
     */
    eGrpPower_ClearMic(84),
    /**
     * <pre>
     * 删除临时管理权限
     * </pre>
     *
     * <code>eGrpPower_DelTempAdmin = 85;</code>
     */
    eGrpPower_DelTempAdmin(85),
    /**
     * <pre>
     * 撤销管理员角色
     * </pre>
     *
     * <code>eGrpPower_DelAdmin = 86;</code>
     */
    eGrpPower_DelAdmin(86),
    /**
     * <pre>
     * 踢出普通访客
     * </pre>
     *
     * <code>eGrpPower_KickoutGuest = 87;</code>
     */
    eGrpPower_KickoutGuest(87),
    /**
     * <pre>
     * 查看群控制菜单
     * </pre>
     *
     * <code>eGrpPower_ViewSetting = 88;</code>
     */
    eGrpPower_ViewSetting(88),
    /**
     * <pre>
     * 删除创建者角色
     * </pre>
     *
     * <code>eGrpPower_DelCreator = 89;</code>
     */
    eGrpPower_DelCreator(89),
    /**
     * <pre>
     * 删除普通入群访客
     * </pre>
     *
     * <code>eGrpPower_DelRegisterGuest = 90;</code>
     */
    eGrpPower_DelRegisterGuest(90),
    /**
     * <pre>
     * 删除匿名访客
     * </pre>
     *
     * <code>eGrpPower_DelAnonymousGuest = 91;</code>
     */
    eGrpPower_DelAnonymousGuest(91),
    /**
     * <pre>
     * 允许踢出创建者
     * </pre>
     *
     * <code>eGrpPower_KickoutCreator = 92;</code>
     */
    eGrpPower_KickoutCreator(92),
    /**
     * These four constants have no doc comment but continue the unbroken numbering, 93 to 96,
     * straight after 92.
     */
    eGrpPower_KickoutAdmin(93),
    eGrpPower_KickoutTempAdmin(94),
    eGrpPower_KickoutMember(95),
    eGrpPower_KickoutAnonymousGuest(96),
    /**
     * <pre>
     * 允许设置群信息界面权限
     * </pre>
     *
     * <code>eGrpPower_SettingMenuItemModifyEntry = 97;</code>
     */
    eGrpPower_SettingMenuItemModifyEntry(97),
    /**
     * 98 is the top of the unbroken run. The next declared number jumps to 1024, leaving 99 to
     * 1023 unmapped.
     */
    eGrpPower_Current(98),
    /**
     * <code>eGrpPower_Max = 1024;</code>
     */
    eGrpPower_Max(1024);

    /**
     * <pre>
     * 转让群
     * </pre>
     *
     * <code>eGrpPower_TransferGroup = 0;</code>
     */
    public static final int eGrpPower_TransferGroup_VALUE = 0;
    /**
     * <pre>
     * 解散群
     * </pre>
     *
     * <code>eGrpPower_DismissGroup = 1;</code>
     */
    public static final int eGrpPower_DismissGroup_VALUE = 1;
    /**
     * <pre>
     * 修改自主群号
     * </pre>
     *
     * <code>eGrpPower_ModifyIDName = 2;</code>
     */
    public static final int eGrpPower_ModifyIDName_VALUE = 2;
    /**
     * <pre>
     * 修改群名称
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupName = 3;</code>
     */
    public static final int eGrpPower_ModifyGroupName_VALUE = 3;
    /**
     * <pre>
     * 修改群头像
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupAvatar = 4;</code>
     */
    public static final int eGrpPower_ModifyGroupAvatar_VALUE = 4;
    /**
     * <pre>
     * 修改群类别
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupClass = 5;</code>
     */
    public static final int eGrpPower_ModifyGroupClass_VALUE = 5;
    /**
     * <pre>
     * 修改标签
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupTags = 6;</code>
     */
    public static final int eGrpPower_ModifyGroupTags_VALUE = 6;
    /**
     * <pre>
     * 修改群简介
     * </pre>
     *
     * <code>eGrpPower_ModifyGroupIntro = 7;</code>
     */
    public static final int eGrpPower_ModifyGroupIntro_VALUE = 7;
    /**
     * <pre>
     * 修改群公告
     * </pre>
     *
     * <code>eGrpPower_ModifyNotice = 8;</code>
     */
    public static final int eGrpPower_ModifyNotice_VALUE = 8;
    /**
     * <pre>
     * 邀请入群
     * </pre>
     *
     * <code>eGrpPower_InviteUser = 9;</code>
     */
    public static final int eGrpPower_InviteUser_VALUE = 9;
    /**
     * <pre>
     * 踢人
     * </pre>
     *
     * <code>eGrpPower_KickOffUser = 10;</code>
     */
    public static final int eGrpPower_KickOffUser_VALUE = 10;
    /**
     * <pre>
     * 设置公开属性
     * </pre>
     *
     * <code>eGrpPower_SetGroupPublicProperty = 11;</code>
     */
    public static final int eGrpPower_SetGroupPublicProperty_VALUE = 11;
    /**
     * <pre>
     * 设置验证方式
     * </pre>
     *
     * <code>eGrpPower_SetGroupVerifyType = 12;</code>
     */
    public static final int eGrpPower_SetGroupVerifyType_VALUE = 12;
    /**
     * <pre>
     * 设置群生命周期
     * </pre>
     *
     * <code>eGrpPower_UpdateGroupLifetime = 13;</code>
     */
    public static final int eGrpPower_UpdateGroupLifetime_VALUE = 13;
    /**
     * <pre>
     * 设置群容量
     * </pre>
     *
     * <code>eGrpPower_UpdateGroupUserLimit = 14;</code>
     */
    public static final int eGrpPower_UpdateGroupUserLimit_VALUE = 14;
    /**
     * <pre>
     * 设置管理员
     * </pre>
     *
     * <code>eGrpPower_SetAdmin = 15;</code>
     */
    public static final int eGrpPower_SetAdmin_VALUE = 15;
    /**
     * <pre>
     * 删除管理员
     * </pre>
     *
     * <code>eGrpPower_CancelAdmin = 16;</code>
     */
    public static final int eGrpPower_CancelAdmin_VALUE = 16;
    /**
     * <pre>
     * 设置临时管理员
     * </pre>
     *
     * <code>eGrpPower_SetTempAdmin = 17;</code>
     */
    public static final int eGrpPower_SetTempAdmin_VALUE = 17;
    /**
     * <pre>
     * 删除临时管理员
     * </pre>
     *
     * <code>eGrpPower_CancelTempAdmin = 18;</code>
     */
    public static final int eGrpPower_CancelTempAdmin_VALUE = 18;
    /**
     * <pre>
     * 禁言
     * </pre>
     *
     * <code>eGrpPower_ForbidChat = 19;</code>
     */
    public static final int eGrpPower_ForbidChat_VALUE = 19;
    /**
     * <pre>
     * 开关捷径文本
     * </pre>
     *
     * <code>eGrpPower_ForbidShotcut = 20;</code>
     */
    public static final int eGrpPower_ForbidShotcut_VALUE = 20;
    /**
     * <pre>
     * 开关表情
     * </pre>
     *
     * <code>eGrpPower_SendEmojiSwitch = 21;</code>
     */
    public static final int eGrpPower_SendEmojiSwitch_VALUE = 21;
    /**
     * <pre>
     * 抢麦
     * </pre>
     *
     * <code>eGrpPower_GetMic = 22;</code>
     */
    public static final int eGrpPower_GetMic_VALUE = 22;
    /**
     * <pre>
     * 挂到上麦list的最前
     * </pre>
     *
     * <code>eGrpPower_MoveToMicListHead = 23;</code>
     */
    public static final int eGrpPower_MoveToMicListHead_VALUE = 23;
    /**
     * <pre>
     * 改变声音保真模式
     * </pre>
     *
     * <code>eGrpPower_ModifyVoiceFidelity = 24;</code>
     */
    public static final int eGrpPower_ModifyVoiceFidelity_VALUE = 24;
    /**
     * <pre>
     * 修改上麦时间，上限时间，上限次数
     * </pre>
     *
     * <code>eGrpPower_SetUserOnMicTime = 25;</code>
     */
    public static final int eGrpPower_SetUserOnMicTime_VALUE = 25;
    /**
     * <pre>
     * 禁止举手
     * </pre>
     *
     * <code>eGrpPower_ForbidHandup = 26;</code>
     */
    public static final int eGrpPower_ForbidHandup_VALUE = 26;
    /**
     * <pre>
     * 可录音开关
     * </pre>
     *
     * <code>eGrpPower_SoundRecordSwitch = 27;</code>
     */
    public static final int eGrpPower_SoundRecordSwitch_VALUE = 27;
    /**
     * <pre>
     * 发送鲜花开关
     * </pre>
     *
     * <code>eGrpPower_SendFlowerSwitch = 28;</code>
     */
    public static final int eGrpPower_SendFlowerSwitch_VALUE = 28;
    /**
     * <pre>
     * 切换上课模式
     * </pre>
     *
     * <code>eGrpPower_ChangeMode = 29;</code>
     */
    public static final int eGrpPower_ChangeMode_VALUE = 29;
    /**
     * <pre>
     * 开始上课
     * </pre>
     *
     * <code>eGrpPower_StartLesson = 30;</code>
     */
    public static final int eGrpPower_StartLesson_VALUE = 30;
    /**
     * <pre>
     * 停止上课
     * </pre>
     *
     * <code>eGrpPower_ForceStopLesson = 31;</code>
     */
    public static final int eGrpPower_ForceStopLesson_VALUE = 31;
    /**
     * <pre>
     * 开始上课PPT
     * </pre>
     *
     * <code>eGrpPower_StartPPT = 32;</code>
     */
    public static final int eGrpPower_StartPPT_VALUE = 32;
    /**
     * <pre>
     * 停止上课PPT
     * </pre>
     *
     * <code>eGrpPower_ForceStopPPT = 33;</code>
     */
    public static final int eGrpPower_ForceStopPPT_VALUE = 33;
    /**
     * <pre>
     * 开始上课白板
     * </pre>
     *
     * <code>eGrpPower_StartWhiteBoard = 34;</code>
     */
    public static final int eGrpPower_StartWhiteBoard_VALUE = 34;
    /**
     * <pre>
     * 停止上课白板
     * </pre>
     *
     * <code>eGrpPower_ForceStopWhiteBoard = 35;</code>
     */
    public static final int eGrpPower_ForceStopWhiteBoard_VALUE = 35;
    /**
     * <pre>
     * 上课过程中是否能看到教学管理
     * </pre>
     *
     * <code>eGrpPower_ShowControlEntry = 36;</code>
     */
    public static final int eGrpPower_ShowControlEntry_VALUE = 36;
    /**
     * <pre>
     * 令禁抢麦不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabMicNoAffected = 37;</code>
     */
    public static final int eGrpPower_CtrlMaskGrabMicNoAffected_VALUE = 37;
    /**
     * <pre>
     * 共享文件
     * </pre>
     *
     * <code>eGrpPower_ShareFile = 38;</code>
     */
    public static final int eGrpPower_ShareFile_VALUE = 38;
    /**
     * <pre>
     * 删除共享文件
     * </pre>
     *
     * <code>eGrpPower_DelShareFile = 39;</code>
     */
    public static final int eGrpPower_DelShareFile_VALUE = 39;
    /**
     * <pre>
     * 下载共享文件
     * </pre>
     *
     * <code>eGrpPower_DownloadShareFile = 40;</code>
     */
    public static final int eGrpPower_DownloadShareFile_VALUE = 40;
    /**
     * <pre>
     * 开始视频
     * </pre>
     *
     * <code>eGrpPower_StartVideo = 41;</code>
     */
    public static final int eGrpPower_StartVideo_VALUE = 41;
    /**
     * <pre>
     * 关闭视频
     * </pre>
     *
     * <code>eGrpPower_ForceStopVideo = 42;</code>
     */
    public static final int eGrpPower_ForceStopVideo_VALUE = 42;
    /**
     * <pre>
     * 开始桌面共享
     * </pre>
     *
     * <code>eGrpPower_StartDesktop = 43;</code>
     */
    public static final int eGrpPower_StartDesktop_VALUE = 43;
    /**
     * <pre>
     * 停止桌面共享
     * </pre>
     *
     * <code>eGrpPower_ForceStopDesktop = 44;</code>
     */
    public static final int eGrpPower_ForceStopDesktop_VALUE = 44;
    /**
     * <pre>
     * 黑板快捷工具条
     * </pre>
     *
     * <code>eGrpPower_BlackboardQuickBar = 45;</code>
     */
    public static final int eGrpPower_BlackboardQuickBar_VALUE = 45;
    /**
     * <code>eGrpPower_SoundRecord = 46;</code>
     */
    public static final int eGrpPower_SoundRecord_VALUE = 46;
    /**
     * <pre>
     * 抢麦：讲座模式权限
     * </pre>
     *
     * <code>eGrpPower_GrabMicInLectuerMode = 47;</code>
     */
    public static final int eGrpPower_GrabMicInLectuerMode_VALUE = 47;
    /**
     * <pre>
     * 抢麦：讨论模式权限
     * </pre>
     *
     * <code>eGrpPower_GrabMicInDialogMode = 48;</code>
     */
    public static final int eGrpPower_GrabMicInDialogMode_VALUE = 48;
    /**
     * <pre>
     * 上麦
     * </pre>
     *
     * <code>eGrpPower_LetOnMic = 49;</code>
     */
    public static final int eGrpPower_LetOnMic_VALUE = 49;
    /**
     * <pre>
     * 下麦
     * </pre>
     *
     * <code>eGrpPower_KickMic = 50;</code>
     */
    public static final int eGrpPower_KickMic_VALUE = 50;
    /**
     * <pre>
     * 举手
     * </pre>
     *
     * <code>eGrpPower_Handup = 51;</code>
     */
    public static final int eGrpPower_Handup_VALUE = 51;
    /**
     * <pre>
     * 强迫不能举手
     * </pre>
     *
     * <code>eGrpPower_ForceCannotHandup = 52;</code>
     */
    public static final int eGrpPower_ForceCannotHandup_VALUE = 52;
    /**
     * <pre>
     * 聊天功能
     * </pre>
     *
     * <code>eGrpPower_Chat = 53;</code>
     */
    public static final int eGrpPower_Chat_VALUE = 53;
    /**
     * <pre>
     * 发送鲜花
     * </pre>
     *
     * <code>eGrpPower_SendFlower = 54;</code>
     */
    public static final int eGrpPower_SendFlower_VALUE = 54;
    /**
     * <pre>
     * 提问（举手提问）
     * </pre>
     *
     * <code>eGrpPower_AskQuestion = 55;</code>
     */
    public static final int eGrpPower_AskQuestion_VALUE = 55;
    /**
     * <pre>
     * 为问题点赞
     * </pre>
     *
     * <code>eGrpPower_AsdLikeQuestion = 56;</code>
     */
    public static final int eGrpPower_AsdLikeQuestion_VALUE = 56;
    /**
     * <code>eGrpPower_ShowQuestion = 57;</code>
     */
    public static final int eGrpPower_ShowQuestion_VALUE = 57;
    /**
     * <code>eGrpPower_AnswerQuestion = 58;</code>
     */
    public static final int eGrpPower_AnswerQuestion_VALUE = 58;
    /**
     * <code>eGrpPower_DelQuestion = 59;</code>
     */
    public static final int eGrpPower_DelQuestion_VALUE = 59;
    /**
     * <pre>
     * 强迫不能提问
     * </pre>
     *
     * <code>eGrpPower_ForceCannotAskQuesion = 60;</code>
     */
    public static final int eGrpPower_ForceCannotAskQuesion_VALUE = 60;
    /**
     * <pre>
     * 进行课堂评价,如:对提问,语音说话者进行好评
     * </pre>
     *
     * <code>eGrpPower_ClassEvaluate = 61;</code>
     */
    public static final int eGrpPower_ClassEvaluate_VALUE = 61;
    /**
     * <pre>
     * 查看课堂评价结果
     * </pre>
     *
     * <code>eGrpPower_ViewClassEvaluateResult = 62;</code>
     */
    public static final int eGrpPower_ViewClassEvaluateResult_VALUE = 62;
    /**
     * <pre>
     * 可以给非好友发消息
     * </pre>
     *
     * <code>eGrpPower_SendMsgToStranger = 63;</code>
     */
    public static final int eGrpPower_SendMsgToStranger_VALUE = 63;
    /**
     * <pre>
     * PPT播放开关
     * </pre>
     *
     * <code>eGrpPower_PlayPPTSwitch = 64;</code>
     */
    public static final int eGrpPower_PlayPPTSwitch_VALUE = 64;
    /**
     * <pre>
     * 题库开关
     * </pre>
     *
     * <code>eGrpPower_QuestionBankSwitch = 65;</code>
     */
    public static final int eGrpPower_QuestionBankSwitch_VALUE = 65;
    /**
     * <pre>
     * 摄像头开关
     * </pre>
     *
     * <code>eGrpPower_VideoSwitch = 66;</code>
     */
    public static final int eGrpPower_VideoSwitch_VALUE = 66;
    /**
     * <pre>
     * 桌面共享开关
     * </pre>
     *
     * <code>eGrpPower_DesktopShareSwitch = 67;</code>
     */
    public static final int eGrpPower_DesktopShareSwitch_VALUE = 67;
    /**
     * <pre>
     * 开始答题卡
     * </pre>
     *
     * <code>eGrpPower_StartAnswerCard = 68;</code>
     */
    public static final int eGrpPower_StartAnswerCard_VALUE = 68;
    /**
     * <pre>
     * 结束答题卡
     * </pre>
     *
     * <code>eGrpPower_ForceStopAnswerCard = 69;</code>
     */
    public static final int eGrpPower_ForceStopAnswerCard_VALUE = 69;
    /**
     * <pre>
     * 播放背景音乐
     * </pre>
     *
     * <code>eGrpPower_PlayBackgroundMusic = 70;</code>
     */
    public static final int eGrpPower_PlayBackgroundMusic_VALUE = 70;
    /**
     * <pre>
     * 发送文本
     * </pre>
     *
     * <code>eGrpPower_SendText = 71;</code>
     */
    public static final int eGrpPower_SendText_VALUE = 71;
    /**
     * <pre>
     * 发送图片
     * </pre>
     *
     * <code>eGrpPower_SendPicture = 72;</code>
     */
    public static final int eGrpPower_SendPicture_VALUE = 72;
    /**
     * <pre>
     * 发送表情
     * </pre>
     *
     * <code>eGrpPower_SendEmoji = 73;</code>
     */
    public static final int eGrpPower_SendEmoji_VALUE = 73;
    /**
     * <pre>
     * 关闭上课看问题
     * </pre>
     *
     * <code>eGrpPower_CloseQuestionShow = 74;</code>
     */
    public static final int eGrpPower_CloseQuestionShow_VALUE = 74;
    /**
     * <pre>
     * 取消上课问题展示
     * </pre>
     *
     * <code>eGrpPower_CancelShowQuestion = 75;</code>
     */
    public static final int eGrpPower_CancelShowQuestion_VALUE = 75;
    /**
     * <pre>
     * 答题卡发布答案
     * </pre>
     *
     * <code>eGrpPower_CardPublishAnswer = 76;</code>
     */
    public static final int eGrpPower_CardPublishAnswer_VALUE = 76;
    /**
     * <pre>
     * 答题卡答案权限
     * </pre>
     *
     * <code>eGrpPower_CardAnswer = 77;</code>
     */
    public static final int eGrpPower_CardAnswer_VALUE = 77;
    /**
     * <pre>
     * 增加发送与其它鲜花
     * </pre>
     *
     * <code>eGrpPower_IncSendFlower = 78;</code>
     */
    public static final int eGrpPower_IncSendFlower_VALUE = 78;
    /**
     * <pre>
     * 令禁止发送文本不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabTextNoAffected = 79;</code>
     */
    public static final int eGrpPower_CtrlMaskGrabTextNoAffected_VALUE = 79;
    /**
     * <pre>
     * 令禁止发送图片不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabPictureNoAffected = 80;</code>
     */
    public static final int eGrpPower_CtrlMaskGrabPictureNoAffected_VALUE = 80;
    /**
     * <pre>
     * 令禁止发送表情不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabEmojiNoAffected = 81;</code>
     */
    public static final int eGrpPower_CtrlMaskGrabEmojiNoAffected_VALUE = 81;
    /**
     * <pre>
     * 令禁止录音不生效
     * </pre>
     *
     * <code>eGrpPower_CtrlMaskGrabRecordNoAffected = 82;</code>
     */
    public static final int eGrpPower_CtrlMaskGrabRecordNoAffected_VALUE = 82;
    /**
     * <pre>
     * 一键清空所有举手用户操作权限
     * </pre>
     *
     * <code>eGrpPower_ClearHandup = 83;</code>
     */
    public static final int eGrpPower_ClearHandup_VALUE = 83;
    /**
     * <pre>
     * 一键清空所有麦序用户操作权限
     * </pre>
     *
     * <code>eGrpPower_ClearMic = 84;</code>
     */
    public static final int eGrpPower_ClearMic_VALUE = 84;
    /**
     * <pre>
     * 删除临时管理权限
     * </pre>
     *
     * <code>eGrpPower_DelTempAdmin = 85;</code>
     */
    public static final int eGrpPower_DelTempAdmin_VALUE = 85;
    /**
     * <pre>
     * 撤销管理员角色
     * </pre>
     *
     * <code>eGrpPower_DelAdmin = 86;</code>
     */
    public static final int eGrpPower_DelAdmin_VALUE = 86;
    /**
     * <pre>
     * 踢出普通访客
     * </pre>
     *
     * <code>eGrpPower_KickoutGuest = 87;</code>
     */
    public static final int eGrpPower_KickoutGuest_VALUE = 87;
    /**
     * <pre>
     * 查看群控制菜单
     * </pre>
     *
     * <code>eGrpPower_ViewSetting = 88;</code>
     */
    public static final int eGrpPower_ViewSetting_VALUE = 88;
    /**
     * <pre>
     * 删除创建者角色
     * </pre>
     *
     * <code>eGrpPower_DelCreator = 89;</code>
     */
    public static final int eGrpPower_DelCreator_VALUE = 89;
    /**
     * <pre>
     * 删除普通入群访客
     * </pre>
     *
     * <code>eGrpPower_DelRegisterGuest = 90;</code>
     */
    public static final int eGrpPower_DelRegisterGuest_VALUE = 90;
    /**
     * <pre>
     * 删除匿名访客
     * </pre>
     *
     * <code>eGrpPower_DelAnonymousGuest = 91;</code>
     */
    public static final int eGrpPower_DelAnonymousGuest_VALUE = 91;
    /**
     * <pre>
     * 允许踢出创建者
     * </pre>
     *
     * <code>eGrpPower_KickoutCreator = 92;</code>
     */
    public static final int eGrpPower_KickoutCreator_VALUE = 92;
    /**
     * Each _VALUE constant repeats its constructor number as a compile-time int. Nothing ties the
     * two together, so renumbering a constant means changing its _VALUE, its constructor argument
     * and its forNumber case together.
     */
    public static final int eGrpPower_KickoutAdmin_VALUE = 93;
    public static final int eGrpPower_KickoutTempAdmin_VALUE = 94;
    public static final int eGrpPower_KickoutMember_VALUE = 95;
    public static final int eGrpPower_KickoutAnonymousGuest_VALUE = 96;
    /**
     * <pre>
     * 允许设置群信息界面权限
     * </pre>
     *
     * <code>eGrpPower_SettingMenuItemModifyEntry = 97;</code>
     */
    public static final int eGrpPower_SettingMenuItemModifyEntry_VALUE = 97;
    public static final int eGrpPower_Current_VALUE = 98;
    /**
     * <code>eGrpPower_Max = 1024;</code>
     */
    public static final int eGrpPower_Max_VALUE = 1024;


    /**
     * Returns the constructor number, which is 1024 for eGrpPower_Max and equal to the ordinal for
     * every other constant.
     */
    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGroupPower valueOf(int value) {
      return forNumber(value);
    }

    /**
     * A dense switch over 0 to 98 with one outlying case for 1024. Any other number, such as 99 or
     * 512, returns null.
     */
    public static eGroupPower forNumber(int value) {
      switch (value) {
        case 0: return eGrpPower_TransferGroup;
        case 1: return eGrpPower_DismissGroup;
        case 2: return eGrpPower_ModifyIDName;
        case 3: return eGrpPower_ModifyGroupName;
        case 4: return eGrpPower_ModifyGroupAvatar;
        case 5: return eGrpPower_ModifyGroupClass;
        case 6: return eGrpPower_ModifyGroupTags;
        case 7: return eGrpPower_ModifyGroupIntro;
        case 8: return eGrpPower_ModifyNotice;
        case 9: return eGrpPower_InviteUser;
        case 10: return eGrpPower_KickOffUser;
        case 11: return eGrpPower_SetGroupPublicProperty;
        case 12: return eGrpPower_SetGroupVerifyType;
        case 13: return eGrpPower_UpdateGroupLifetime;
        case 14: return eGrpPower_UpdateGroupUserLimit;
        case 15: return eGrpPower_SetAdmin;
        case 16: return eGrpPower_CancelAdmin;
        case 17: return eGrpPower_SetTempAdmin;
        case 18: return eGrpPower_CancelTempAdmin;
        case 19: return eGrpPower_ForbidChat;
        case 20: return eGrpPower_ForbidShotcut;
        case 21: return eGrpPower_SendEmojiSwitch;
        case 22: return eGrpPower_GetMic;
        case 23: return eGrpPower_MoveToMicListHead;
        case 24: return eGrpPower_ModifyVoiceFidelity;
        case 25: return eGrpPower_SetUserOnMicTime;
        case 26: return eGrpPower_ForbidHandup;
        case 27: return eGrpPower_SoundRecordSwitch;
        case 28: return eGrpPower_SendFlowerSwitch;
        case 29: return eGrpPower_ChangeMode;
        case 30: return eGrpPower_StartLesson;
        case 31: return eGrpPower_ForceStopLesson;
        case 32: return eGrpPower_StartPPT;
        case 33: return eGrpPower_ForceStopPPT;
        case 34: return eGrpPower_StartWhiteBoard;
        case 35: return eGrpPower_ForceStopWhiteBoard;
        case 36: return eGrpPower_ShowControlEntry;
        case 37: return eGrpPower_CtrlMaskGrabMicNoAffected;
        case 38: return eGrpPower_ShareFile;
        case 39: return eGrpPower_DelShareFile;
        case 40: return eGrpPower_DownloadShareFile;
        case 41: return eGrpPower_StartVideo;
        case 42: return eGrpPower_ForceStopVideo;
        case 43: return eGrpPower_StartDesktop;
        case 44: return eGrpPower_ForceStopDesktop;
        case 45: return eGrpPower_BlackboardQuickBar;
        case 46: return eGrpPower_SoundRecord;
        case 47: return eGrpPower_GrabMicInLectuerMode;
        case 48: return eGrpPower_GrabMicInDialogMode;
        case 49: return eGrpPower_LetOnMic;
        case 50: return eGrpPower_KickMic;
        case 51: return eGrpPower_Handup;
        case 52: return eGrpPower_ForceCannotHandup;
        case 53: return eGrpPower_Chat;
        case 54: return eGrpPower_SendFlower;
        case 55: return eGrpPower_AskQuestion;
        case 56: return eGrpPower_AsdLikeQuestion;
        case 57: return eGrpPower_ShowQuestion;
        case 58: return eGrpPower_AnswerQuestion;
        case 59: return eGrpPower_DelQuestion;
        case 60: return eGrpPower_ForceCannotAskQuesion;
        case 61: return eGrpPower_ClassEvaluate;
        case 62: return eGrpPower_ViewClassEvaluateResult;
        case 63: return eGrpPower_SendMsgToStranger;
        case 64: return eGrpPower_PlayPPTSwitch;
        case 65: return eGrpPower_QuestionBankSwitch;
        case 66: return eGrpPower_VideoSwitch;
        case 67: return eGrpPower_DesktopShareSwitch;
        case 68: return eGrpPower_StartAnswerCard;
        case 69: return eGrpPower_ForceStopAnswerCard;
        case 70: return eGrpPower_PlayBackgroundMusic;
        case 71: return eGrpPower_SendText;
        case 72: return eGrpPower_SendPicture;
        case 73: return eGrpPower_SendEmoji;
        case 74: return eGrpPower_CloseQuestionShow;
        case 75: return eGrpPower_CancelShowQuestion;
        case 76: return eGrpPower_CardPublishAnswer;
        case 77: return eGrpPower_CardAnswer;
        case 78: return eGrpPower_IncSendFlower;
        case 79: return eGrpPower_CtrlMaskGrabTextNoAffected;
        case 80: return eGrpPower_CtrlMaskGrabPictureNoAffected;
        case 81: return eGrpPower_CtrlMaskGrabEmojiNoAffected;
        case 82: return eGrpPower_CtrlMaskGrabRecordNoAffected;
        case 83: return eGrpPower_ClearHandup;
        case 84: return eGrpPower_ClearMic;
        case 85: return eGrpPower_DelTempAdmin;
        case 86: return eGrpPower_DelAdmin;
        case 87: return eGrpPower_KickoutGuest;
        case 88: return eGrpPower_ViewSetting;
        case 89: return eGrpPower_DelCreator;
        case 90: return eGrpPower_DelRegisterGuest;
        case 91: return eGrpPower_DelAnonymousGuest;
        case 92: return eGrpPower_KickoutCreator;
        case 93: return eGrpPower_KickoutAdmin;
        case 94: return eGrpPower_KickoutTempAdmin;
        case 95: return eGrpPower_KickoutMember;
        case 96: return eGrpPower_KickoutAnonymousGuest;
        case 97: return eGrpPower_SettingMenuItemModifyEntry;
        case 98: return eGrpPower_Current;
        // The only case above 98, so only this exact number yields eGrpPower_Max.
        case 1024: return eGrpPower_Max;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGroupPower>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * The runtime's lookup, deferring to forNumber, so it returns null for the same numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGroupPower> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGroupPower>() {
            public eGroupPower findValueByNumber(int number) {
              return eGroupPower.forNumber(number);
            }
          };

    private final int value;

    private eGroupPower(int value) {
      this.value = value;
    }

  }



    /**
     * Numbering starts at 1, so forNumber(0) returns null. A default zero therefore decodes to
     * null, not to Accept, and callers must handle that. Each constant's ordinal is one less than
     * its number.
     */
    public enum eGrpOperationResultType implements Internal.EnumLite {
        eGrpOperationResultTypeAccept(1),
        eGrpOperationResultTypeRefuse(2),
        eGrpOperationResultTypeIgnore(3);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpOperationResultType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Handles exactly 1, 2 and 3.
         */
        public static eGrpOperationResultType forNumber(int value) {
            switch (value) {
                case 1: return eGrpOperationResultTypeAccept;
                case 2: return eGrpOperationResultTypeRefuse;
                case 3: return eGrpOperationResultTypeIgnore;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpOperationResultType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpOperationResultType> internalValueMap =
                new Internal.EnumLiteMap<eGrpOperationResultType>() {
                    @Override
                    public eGrpOperationResultType findValueByNumber(int number) {
                        return eGrpOperationResultType.forNumber(number);
                    }
                };

        /**
         * These constants are declared after the map, unlike in the enums above. Their position
         * has no effect, since compile-time constants are not set up in declaration order.
         */
        public static final int eGrpOperationResultTypeAccept_VALUE = 1;
        public static final int eGrpOperationResultTypeRefuse_VALUE = 2;
        public static final int eGrpOperationResultTypeIgnore_VALUE = 3;


        private final int value;

        private eGrpOperationResultType(int value) {
            this.value = value;
        }
    }

    /**
     * Four constants, 0 to 3, in declaration order. 0 is eGrpUserLeaveType_system, so a zero
     * decodes to that constant rather than to null.
     */
    public enum eGrpUserLeaveType implements Internal.EnumLite {
        eGrpUserLeaveType_system(0),
        eGrpUserLeaveType_quit(1),
        eGrpUserLeaveType_kicked(2),
        eGrpUserLeaveType_removed(3);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpUserLeaveType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * 4 and above, and any negative, return null.
         */
        public static eGrpUserLeaveType forNumber(int value) {
            switch (value) {
                case 0: return eGrpUserLeaveType_system;
                case 1: return eGrpUserLeaveType_quit;
                case 2: return eGrpUserLeaveType_kicked;
                case 3: return eGrpUserLeaveType_removed;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpUserLeaveType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpUserLeaveType> internalValueMap =
                new Internal.EnumLiteMap<eGrpUserLeaveType>() {
                    @Override
                    public eGrpUserLeaveType findValueByNumber(int number) {
                        return eGrpUserLeaveType.forNumber(number);
                    }
                };

        public static final int eGrpUserLeaveType_system_VALUE = 0;
        public static final int eGrpUserLeaveType_quit_VALUE = 1;
        public static final int eGrpUserLeaveType_kicked_VALUE = 2;
        public static final int eGrpUserLeaveType_removed_VALUE = 3;


        private final int value;

        private eGrpUserLeaveType(int value) {
            this.value = value;
        }
    }

    /**
     * Three constants, 0 to 2. A zero decodes to eGrpUserJoinType_system.
     */
    public enum eGrpUserJoinType implements Internal.EnumLite {
        eGrpUserJoinType_system(0),
        eGrpUserJoinType_join(1),
        eGrpUserJoinType_invite(2);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpUserJoinType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Anything other than 0, 1 or 2 returns null.
         */
        public static eGrpUserJoinType forNumber(int value) {
            switch (value) {
                case 0: return eGrpUserJoinType_system;
                case 1: return eGrpUserJoinType_join;
                case 2: return eGrpUserJoinType_invite;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpUserJoinType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpUserJoinType> internalValueMap =
                new Internal.EnumLiteMap<eGrpUserJoinType>() {
                    @Override
                    public eGrpUserJoinType findValueByNumber(int number) {
                        return eGrpUserJoinType.forNumber(number);
                    }
                };

        public static final int eGrpUserJoinType_system_VALUE = 0;
        public static final int eGrpUserJoinType_join_VALUE = 1;
        public static final int eGrpUserJoinType_invite_VALUE = 2;


        private final int value;

        private eGrpUserJoinType(int value) {
            this.value = value;
        }
    }

    /**
     * Three constants, 0 to 2. forNumber maps exactly these and returns null for the rest, so a
     * stored value outside that range must be rejected or replaced by the caller.
     */
    public enum eGrpVitifyType implements Internal.EnumLite {
        eGrpVitifyType_auto(0),
        eGrpVitifyType_confirm(1),
        eGrpVitifyType_close(2);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpVitifyType valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpVitifyType forNumber(int value) {
            switch (value) {
                case 0: return eGrpVitifyType_auto;
                case 1: return eGrpVitifyType_confirm;
                case 2: return eGrpVitifyType_close;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpVitifyType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpVitifyType> internalValueMap =
                new Internal.EnumLiteMap<eGrpVitifyType>() {
                    @Override
                    public eGrpVitifyType findValueByNumber(int number) {
                        return eGrpVitifyType.forNumber(number);
                    }
                };

        public static final int eGrpVitifyType_auto_VALUE = 0;
        public static final int eGrpVitifyType_confirm_VALUE = 1;
        public static final int eGrpVitifyType_close_VALUE = 2;


        private final int value;

        private eGrpVitifyType(int value) {
            this.value = value;
        }
    }

    /**
     * Two constants: forNumber(1) returns eGrpOpenType_member, and 2 returns null.
     */
    public enum eGrpOpenType implements Internal.EnumLite {
        eGrpOpenType_all(0),
        eGrpOpenType_member(1);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpOpenType valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpOpenType forNumber(int value) {
            switch (value) {
                case 0: return eGrpOpenType_all;
                case 1: return eGrpOpenType_member;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpOpenType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpOpenType> internalValueMap =
                new Internal.EnumLiteMap<eGrpOpenType>() {
                    @Override
                    public eGrpOpenType findValueByNumber(int number) {
                        return eGrpOpenType.forNumber(number);
                    }
                };

        public static final int eGrpOpenType_all_VALUE = 0;
        public static final int eGrpOpenType_member_VALUE = 1;


        private final int value;

        private eGrpOpenType(int value) {
            this.value = value;
        }
    }

    /**
     * The numbers are -1, 0, 1, 2, 3 and 5, with 4 skipped, so forNumber(4) returns null. Ordinals
     * run 0 to 5 against those numbers: eGrpType_pay has ordinal 5 and number 5, while
     * eGrpType_invalid has ordinal 0 and number -1.
     */
    public enum eGrpType implements Internal.EnumLite {
        /**
         * Negative numbers are valid both in Java and in forNumber. If sent in a protobuf enum
         * field, -1 encodes as a ten-byte varint, because negative int32 values are sign-extended
         * to 64 bits.
         */
        eGrpType_invalid(-1),
        eGrpType_normal(0),
        eGrpType_vip(1),
        eGrpType_org(2),
        eGrpType_sys(3),
        eGrpType_pay(5);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpType valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpType forNumber(int value) {
            switch (value) {
                // This case is what lets -1 resolve to eGrpType_invalid instead of null. Any other
                // negative number still returns null.
                case -1: return eGrpType_invalid;
                case 0: return eGrpType_normal;
                case 1: return eGrpType_vip;
                case 2: return eGrpType_org;
                case 3: return eGrpType_sys;
                case 5: return eGrpType_pay;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpType> internalValueMap =
                new Internal.EnumLiteMap<eGrpType>() {
                    @Override
                    public eGrpType findValueByNumber(int number) {
                        return eGrpType.forNumber(number);
                    }
                };

        public static final int eGrpType_invalid_VALUE = -1;
        public static final int eGrpType_normal_VALUE = 0;
        public static final int eGrpType_vip_VALUE = 1;
        public static final int eGrpType_org_VALUE = 2;
        public static final int eGrpType_sys_VALUE = 3;
        public static final int eGrpType_pay_VALUE = 5;


        private final int value;

        private eGrpType(int value) {
            this.value = value;
        }
    }

    /**
     * Declaration order and numbers disagree. eGrpIdentity_null is declared first, with ordinal 0,
     * but has number 255, and eGrpIdentity_member has ordinal 1 but number 0. Storing ordinal()
     * would shift every identity by one; only getNumber() and forNumber give the exchanged values.
     */
    public enum eGrpIdentity implements Internal.EnumLite {
        /**
         * Numbered 255, far apart from the run 0 to 8. forNumber(0) returns eGrpIdentity_member,
         * not this constant, so a zero never decodes to the null identity.
         */
        eGrpIdentity_null(255),
        eGrpIdentity_member(0),
        eGrpIdentity_manager(1),
        eGrpIdentity_owner(2),
        eGrpIdentity_officalmgr(3),
        eGrpIdentity_tempmgr(4),
        eGrpIdentity_lecturer(5),
        eGrpIdentity_guest(6),
        eGrpIdentity_anonymous(7),
        eGrpIdentity_max(8);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpIdentity valueOf(int value) {
            return forNumber(value);
        }

        /**
         * 9 to 254, anything above 255 and all negatives return null.
         */
        public static eGrpIdentity forNumber(int value) {
            switch (value) {
                case 255: return eGrpIdentity_null;
                case 0: return eGrpIdentity_member;
                case 1: return eGrpIdentity_manager;
                case 2: return eGrpIdentity_owner;
                case 3: return eGrpIdentity_officalmgr;
                case 4: return eGrpIdentity_tempmgr;
                case 5: return eGrpIdentity_lecturer;
                case 6: return eGrpIdentity_guest;
                case 7: return eGrpIdentity_anonymous;
                case 8: return eGrpIdentity_max;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpIdentity>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpIdentity> internalValueMap =
                new Internal.EnumLiteMap<eGrpIdentity>() {
                    @Override
                    public eGrpIdentity findValueByNumber(int number) {
                        return eGrpIdentity.forNumber(number);
                    }
                };

        /**
         * In this block the constant for 255 is listed first, mirroring the declarations rather
         * than numeric order.
         */
        public static final int eGrpIdentity_null_VALUE = 255;
        public static final int eGrpIdentity_member_VALUE = 0;
        public static final int eGrpIdentity_manager_VALUE = 1;
        public static final int eGrpIdentity_owner_VALUE = 2;
        public static final int eGrpIdentity_officalmgr_VALUE = 3;
        public static final int eGrpIdentity_tempmgr_VALUE = 4;
        public static final int eGrpIdentity_lecturer_VALUE = 5;
        public static final int eGrpIdentity_guest_VALUE = 6;
        public static final int eGrpIdentity_anonymous_VALUE = 7;
        public static final int eGrpIdentity_max_VALUE = 8;


        private final int value;

        private eGrpIdentity(int value) {
            this.value = value;
        }
    }

    /**
     * The constants carry the prefix eGrpProperty_ rather than the enum's own name, so they are
     * referred to as eGrpActivityProperty.eGrpProperty_temp and so on. Their numbers run 0 to 3.
     */
    public enum eGrpActivityProperty implements Internal.EnumLite {
        eGrpProperty_unknown(0),
        eGrpProperty_temp(1),
        eGrpProperty_formal(2),
        eGrpProperty_free(3);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpActivityProperty valueOf(int value) {
            return forNumber(value);
        }

        /**
         * A zero resolves to eGrpProperty_unknown, a real constant. Only 4 and above, or
         * negatives, return null.
         */
        public static eGrpActivityProperty forNumber(int value) {
            switch (value) {
                case 0: return eGrpProperty_unknown;
                case 1: return eGrpProperty_temp;
                case 2: return eGrpProperty_formal;
                case 3: return eGrpProperty_free;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpActivityProperty>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpActivityProperty> internalValueMap =
                new Internal.EnumLiteMap<eGrpActivityProperty>() {
                    @Override
                    public eGrpActivityProperty findValueByNumber(int number) {
                        return eGrpActivityProperty.forNumber(number);
                    }
                };

        public static final int eGrpProperty_unknown_VALUE = 0;
        public static final int eGrpProperty_temp_VALUE = 1;
        public static final int eGrpProperty_formal_VALUE = 2;
        public static final int eGrpProperty_free_VALUE = 3;


        private final int value;

        private eGrpActivityProperty(int value) {
            this.value = value;
        }
    }

    /**
     * Two constants, 0 and 1. A zero decodes to eGrpState_chat.
     */
    public enum eGrpState implements Internal.EnumLite {
        eGrpState_chat(0),
        eGrpState_activity(1);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpState valueOf(int value) {
            return forNumber(value);
        }

        public static eGrpState forNumber(int value) {
            switch (value) {
                case 0: return eGrpState_chat;
                case 1: return eGrpState_activity;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpState>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpState> internalValueMap =
                new Internal.EnumLiteMap<eGrpState>() {
                    @Override
                    public eGrpState findValueByNumber(int number) {
                        return eGrpState.forNumber(number);
                    }
                };

        public static final int eGrpState_chat_VALUE = 0;
        public static final int eGrpState_activity_VALUE = 1;


        private final int value;

        private eGrpState(int value) {
            this.value = value;
        }
    }

    /**
     * Nine constants, 0 to 8, in order. eGrpOperationReason_null is a real value returned by
     * forNumber(0), distinct from the Java null returned for 9 and above.
     */
    public enum eGrpOperationReason implements Internal.EnumLite {
        eGrpOperationReason_null(0),
        eGrpOperationReason_user_operate(1),
        eGrpOperationReason_related_op(2),
        eGrpOperationReason_user_close(3),
        eGrpOperationReason_user_leave(4),
        eGrpOperationReason_class_begin(5),
        eGrpOperationReason_class_end(6),
        eGrpOperationReason_mode_switch(7),
        eGrpOperationReason_ctrl_set(8);


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpOperationReason valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Cases follow declaration order, so ordinal and number match for every constant here.
         */
        public static eGrpOperationReason forNumber(int value) {
            switch (value) {
                case 0: return eGrpOperationReason_null;
                case 1: return eGrpOperationReason_user_operate;
                case 2: return eGrpOperationReason_related_op;
                case 3: return eGrpOperationReason_user_close;
                case 4: return eGrpOperationReason_user_leave;
                case 5: return eGrpOperationReason_class_begin;
                case 6: return eGrpOperationReason_class_end;
                case 7: return eGrpOperationReason_mode_switch;
                case 8: return eGrpOperationReason_ctrl_set;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpOperationReason>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                eGrpOperationReason> internalValueMap =
                new Internal.EnumLiteMap<eGrpOperationReason>() {
                    @Override
                    public eGrpOperationReason findValueByNumber(int number) {
                        return eGrpOperationReason.forNumber(number);
                    }
                };

        public static final int eGrpOperationReason_null_VALUE = 0;
        public static final int eGrpOperationReason_user_operate_VALUE = 1;
        public static final int eGrpOperationReason_related_op_VALUE = 2;
        public static final int eGrpOperationReason_user_close_VALUE = 3;
        public static final int eGrpOperationReason_user_leave_VALUE = 4;
        public static final int eGrpOperationReason_class_begin_VALUE = 5;
        public static final int eGrpOperationReason_class_end_VALUE = 6;
        public static final int eGrpOperationReason_mode_switch_VALUE = 7;
        public static final int eGrpOperationReason_ctrl_set_VALUE = 8;


        private final int value;

        private eGrpOperationReason(int value) {
            this.value = value;
        }
    }



    /**
     * <pre>
     *操作错误码
     * </pre>
     * <p>
     * Protobuf enum {@code raltedor.pb.tgroup.base.eGrpErrNo}
     */
    public enum eGrpErrNo
            implements Internal.EnumLite {
        /**
         * <code>eGrpErrNo_success=0;</code>
         */
        eGrpErrNo_success(0),
        /**
         * <code>eGrpErrNo_fail=1;</code>
         */
        eGrpErrNo_fail(1),
        /**
         * <code>eGrpErrNo_grp_not_exist=2;</code>
         */
        eGrpErrNo_grp_not_exist(2),
        /**
         * <code>eGrpErrNo_no_power=3;</code>
         */
        eGrpErrNo_no_power(3),
        /**
         * <code>eGrpErrNo_empty_field=4;</code>
         */
        eGrpErrNo_empty_field(4),
        /**
         * <pre>
         *群主无法退出群
         * </pre>
         *
         * <code>eGrpErrNo_owner_cannot_quit=5;</code>
         */
        eGrpErrNo_owner_cannot_quit(5),
        /**
         * <code>eGrpErrNo_dismiss_time_limited=6;</code>
         */
        eGrpErrNo_dismiss_time_limited(6),
        /**
         * <code>eGrpErrNo_join_req_forbidden=7;</code>
         */
        eGrpErrNo_join_req_forbidden(7),
        /**
         * <code>eGrpErrNo_reach_upper_limit=8;</code>
         */
        eGrpErrNo_reach_upper_limit(8),
        /**
         * <pre>
         *已经在群内
         * </pre>
         *
         * <code>eGrpErrNo_already_in_group=9;</code>
         */
        eGrpErrNo_already_in_group(9),
        /**
         * <code>eGrpErrNo_invalid_value=10;</code>
         */
        eGrpErrNo_invalid_value(10),
        /**
         * <code>eGrpErrNo_not_public_group=11;</code>
         */
        eGrpErrNo_not_public_group(11),
        /**
         * <code>eGrpErrNo_not_demonstrate=32768;</code>
         */
        eGrpErrNo_not_demonstrate(32768),
        /**
         * <pre>
         *已经演示
         * </pre>
         *
         * <code>eGrpErrNo_already_demonstrate=32769;</code>
         */
        eGrpErrNo_already_demonstrate(32769),
        /**
         * <pre>
         *对应不上演示的页面
         * </pre>
         *
         * <code>eGrpErrNo_page_not_match=32770;</code>
         */
        eGrpErrNo_page_not_match(32770),
        /**
         * <pre>
         *演示的页面没有元素
         * </pre>
         *
         * <code>eGrpErrNo_page_no_element=32771;</code>
         */
        eGrpErrNo_page_no_element(32771),
        /**
         * <pre>
         *演示的页面管理没有该页
         * </pre>
         *
         * <code>eGrpErrNo_page_not_exist=32772;</code>
         */
        eGrpErrNo_page_not_exist(32772),
        /**
         * <code>eGrpErrNo_wb_not_match=32773;</code>
         */
        eGrpErrNo_wb_not_match(32773),
        /**
         * <code>eGrpErrNo_wb_no_element=32774;</code>
         */
        eGrpErrNo_wb_no_element(32774),
        /**
         * <code>eGrpErrNo_wb_not_exist=32775;</code>
         */
        eGrpErrNo_wb_not_exist(32775),
        /**
         * <code>eGrpErrNo_invalid_json=32776;</code>
         */
        eGrpErrNo_invalid_json(32776),
        /**
         * <code>eGrpErrNo_cant_add_mic=32777;</code>
         */
        eGrpErrNo_cant_add_mic(32777),
        /**
         * <code>eGrpErrNo_already_in_mic=32778;</code>
         */
        eGrpErrNo_already_in_mic(32778),
        /**
         * <code>eGrpErrNo_mic_full=32779;</code>
         */
        eGrpErrNo_mic_full(32779),
        /**
         * <code>eGrpErrNo_not_in_mic=32780;</code>
         */
        eGrpErrNo_not_in_mic(32780),
        /**
         * <code>eGrpErrNo_cant_add_handup=32781;</code>
         */
        eGrpErrNo_cant_add_handup(32781),
        /**
         * <code>eGrpErrNo_already_in_handup=32782;</code>
         */
        eGrpErrNo_already_in_handup(32782),
        /**
         * <code>eGrpErrNo_handup_full=32783;</code>
         */
        eGrpErrNo_handup_full(32783),
        /**
         * <code>eGrpErrNo_not_in_handup=32784;</code>
         */
        eGrpErrNo_not_in_handup(32784),
        /**
         * <pre>
         *已经有活动高亮着
         * </pre>
         *
         * <code>eGrpErrNo_already_highlighting=32785;</code>
         */
        eGrpErrNo_already_highlighting(32785),
        /**
         * <pre>
         *没有该活动高亮
         * </pre>
         *
         * <code>eGrpErrNo_not_highlighting=32786;</code>
         */
        eGrpErrNo_not_highlighting(32786),
        /**
         * <pre>
         *问题已经被解决
         * </pre>
         *
         * <code>eGrpErrNo_already_solved=32787;</code>
         */
        eGrpErrNo_already_solved(32787),
        /**
         * <pre>
         *问题已经被点赞
         * </pre>
         *
         * <code>eGrpErrNo_already_liked=32788;</code>
         */
        eGrpErrNo_already_liked(32788),
        /**
         * <code>eGrpErrNo_cant_like=32789;</code>
         */
        eGrpErrNo_cant_like(32789),
        /**
         * <pre>
         *找不到问题
         * </pre>
         *
         * <code>eGrpErrNo_cant_find_question=32790;</code>
         */
        eGrpErrNo_cant_find_question(32790),
        /**
         * <pre>
         *无效的修改类型
         * </pre>
         *
         * <code>eGrpErrNo_invalid_modifytype=32791;</code>
         */
        eGrpErrNo_invalid_modifytype(32791),
        /**
         * <pre>
         *白板已经存在
         * </pre>
         *
         * <code>eGrpErrNo_wb_already_exist=32792;</code>
         */
        eGrpErrNo_wb_already_exist(32792),
        /**
         * <pre>
         *只能有一个白板
         * </pre>
         *
         * <code>eGrpErrNo_only_one_wb=32793;</code>
         */
        eGrpErrNo_only_one_wb(32793),
        /**
         * <pre>
         *已经在镜头上
         * </pre>
         *
         * <code>eGrpErrNo_already_in_show=32794;</code>
         */
        eGrpErrNo_already_in_show(32794),
        /**
         * <pre>
         *镜头满了
         * </pre>
         *
         * <code>eGrpErrNo_show_full=32795;</code>
         */
        eGrpErrNo_show_full(32795),
        /**
         * <pre>
         *无效的位置
         * </pre>
         *
         * <code>eGrpErrNo_invalid_position=32796;</code>
         */
        eGrpErrNo_invalid_position(32796),
        /**
         * <pre>
         *不在镜头上
         * </pre>
         *
         * <code>eGrpErrNo_not_in_show=32797;</code>
         */
        eGrpErrNo_not_in_show(32797),
        /**
         * <pre>
         *设置已经成功
         * </pre>
         *
         * <code>eGrpErrNo_already_there=32798;</code>
         */
        eGrpErrNo_already_there(32798),
        /**
         * <code>eGrpErrNo_the_same_micmode=32799;</code>
         */
        eGrpErrNo_the_same_micmode(32799),
        /**
         * <code>eGrpErrNo_the_same_ctrlmask=32800;</code>
         */
        eGrpErrNo_the_same_ctrlmask(32800),
        /**
         * <code>eGrpErrNo_the_same_chatoption=32801;</code>
         */
        eGrpErrNo_the_same_chatoption(32801),
        /**
         * <code>eGrpErrNo_the_same_mictime=32802;</code>
         */
        eGrpErrNo_the_same_mictime(32802),
        /**
         * <pre>
         *基本信息不对
         * </pre>
         *
         * <code>eGrpErrNo_baseinfo_not_match=32803;</code>
         */
        eGrpErrNo_baseinfo_not_match(32803),
        /**
         * <code>eGrpErrNo_baseinfo_the_same=32804;</code>
         */
        eGrpErrNo_baseinfo_the_same(32804),
        /**
         * <code>eGrpErrNo_baseinfo_invalid_value=32805;</code>
         */
        eGrpErrNo_baseinfo_invalid_value(32805),
        /**
         * <code>eGrpErrNo_baseinfo_invalid_mask=32806;</code>
         */
        eGrpErrNo_baseinfo_invalid_mask(32806),
        /**
         * <code>eGrpErrNo_gnick_not_member=32807;</code>
         */
        eGrpErrNo_gnick_not_member(32807),
        /**
         * <code>eGrpErrNo_gnick_invalid_value=32808;</code>
         */
        eGrpErrNo_gnick_invalid_value(32808),
        /**
         * <pre>
         *群送花成员 增量发送失败
         * </pre>
         *
         * <code>eGrpErrNo_flower_inc_send_fail=32809;</code>
         */
        eGrpErrNo_flower_inc_send_fail(32809),
        /**
         * <code>eGrpErrNo_user_not_exist=32810;</code>
         */
        eGrpErrNo_user_not_exist(32810),
        /**
         * <pre>
         *无效操作
         * </pre>
         *
         * <code>eGrpErrNo_ac_invalid_operation=32811;</code>
         */
        eGrpErrNo_ac_invalid_operation(32811),
        /**
         * <pre>
         *活动状态不匹配
         * </pre>
         *
         * <code>eGrpErrNo_ac_status_not_match=32812;</code>
         */
        eGrpErrNo_ac_status_not_match(32812),
        /**
         * <pre>
         *被禁言
         * </pre>
         *
         * <code>eGrpErrNo_in_black_list=32813;</code>
         */
        eGrpErrNo_in_black_list(32813),
        /**
         * <code>eGrpErrNo_already_in_same_activestat=32814;</code>
         */
        eGrpErrNo_already_in_same_activestat(32814),
        /**
         * <pre>
         *聊天选项无效
         * </pre>
         *
         * <code>eGrpErrNo_invalid_chatoption=32815;</code>
         */
        eGrpErrNo_invalid_chatoption(32815),
        /**
         * <pre>
         *已在讲话中
         * </pre>
         *
         * <code>eGrpErrNo_already_teaching=32816;</code>
         */
        eGrpErrNo_already_teaching(32816),
        /**
         * <code>eGrpErrNo_not_teaching=32817;</code>
         */
        eGrpErrNo_not_teaching(32817),
        /**
         * <code>eGrpErrNo_unknown=254;</code>
         */
        eGrpErrNo_unknown(254),
        /**
         * <code>eGrpErrNo_max=255;</code>
         */
        eGrpErrNo_max(255);

        /**
         * <code>eGrpErrNo_success=0;</code>
         */
        public static final int eGrpErrNo_success_VALUE = 0;
        /**
         * <code>eGrpErrNo_fail=1;</code>
         */
        public static final int eGrpErrNo_fail_VALUE = 1;
        /**
         * <code>eGrpErrNo_grp_not_exist=2;</code>
         */
        public static final int eGrpErrNo_grp_not_exist_VALUE = 2;
        /**
         * <code>eGrpErrNo_no_power=3;</code>
         */
        public static final int eGrpErrNo_no_power_VALUE = 3;
        /**
         * <code>eGrpErrNo_empty_field=4;</code>
         */
        public static final int eGrpErrNo_empty_field_VALUE = 4;
        /**
         * <pre>
         *群主无法退出群
         * </pre>
         *
         * <code>eGrpErrNo_owner_cannot_quit=5;</code>
         */
        public static final int eGrpErrNo_owner_cannot_quit_VALUE = 5;
        /**
         * <code>eGrpErrNo_dismiss_time_limited=6;</code>
         */
        public static final int eGrpErrNo_dismiss_time_limited_VALUE = 6;
        /**
         * <code>eGrpErrNo_join_req_forbidden=7;</code>
         */
        public static final int eGrpErrNo_join_req_forbidden_VALUE = 7;
        /**
         * <code>eGrpErrNo_reach_upper_limit=8;</code>
         */
        public static final int eGrpErrNo_reach_upper_limit_VALUE = 8;
        /**
         * <pre>
         *已经在群内
         * </pre>
         *
         * <code>eGrpErrNo_already_in_group=9;</code>
         */
        public static final int eGrpErrNo_already_in_group_VALUE = 9;
        /**
         * <code>eGrpErrNo_invalid_value=10;</code>
         */
        public static final int eGrpErrNo_invalid_value_VALUE = 10;
        /**
         * <code>eGrpErrNo_not_public_group=11;</code>
         */
        public static final int eGrpErrNo_not_public_group_VALUE = 11;
        /**
         * <code>eGrpErrNo_not_demonstrate=32768;</code>
         */
        public static final int eGrpErrNo_not_demonstrate_VALUE = 32768;
        /**
         * <pre>
         *已经演示
         * </pre>
         *
         * <code>eGrpErrNo_already_demonstrate=32769;</code>
         */
        public static final int eGrpErrNo_already_demonstrate_VALUE = 32769;
        /**
         * <pre>
         *对应不上演示的页面
         * </pre>
         *
         * <code>eGrpErrNo_page_not_match=32770;</code>
         */
        public static final int eGrpErrNo_page_not_match_VALUE = 32770;
        /**
         * <pre>
         *演示的页面没有元素
         * </pre>
         *
         * <code>eGrpErrNo_page_no_element=32771;</code>
         */
        public static final int eGrpErrNo_page_no_element_VALUE = 32771;
        /**
         * <pre>
         *演示的页面管理没有该页
         * </pre>
         *
         * <code>eGrpErrNo_page_not_exist=32772;</code>
         */
        public static final int eGrpErrNo_page_not_exist_VALUE = 32772;
        /**
         * <code>eGrpErrNo_wb_not_match=32773;</code>
         */
        public static final int eGrpErrNo_wb_not_match_VALUE = 32773;
        /**
         * <code>eGrpErrNo_wb_no_element=32774;</code>
         */
        public static final int eGrpErrNo_wb_no_element_VALUE = 32774;
        /**
         * <code>eGrpErrNo_wb_not_exist=32775;</code>
         */
        public static final int eGrpErrNo_wb_not_exist_VALUE = 32775;
        /**
         * <code>eGrpErrNo_invalid_json=32776;</code>
         */
        public static final int eGrpErrNo_invalid_json_VALUE = 32776;
        /**
         * <code>eGrpErrNo_cant_add_mic=32777;</code>
         */
        public static final int eGrpErrNo_cant_add_mic_VALUE = 32777;
        /**
         * <code>eGrpErrNo_already_in_mic=32778;</code>
         */
        public static final int eGrpErrNo_already_in_mic_VALUE = 32778;
        /**
         * <code>eGrpErrNo_mic_full=32779;</code>
         */
        public static final int eGrpErrNo_mic_full_VALUE = 32779;
        /**
         * <code>eGrpErrNo_not_in_mic=32780;</code>
         */
        public static final int eGrpErrNo_not_in_mic_VALUE = 32780;
        /**
         * <code>eGrpErrNo_cant_add_handup=32781;</code>
         */
        public static final int eGrpErrNo_cant_add_handup_VALUE = 32781;
        /**
         * <code>eGrpErrNo_already_in_handup=32782;</code>
         */
        public static final int eGrpErrNo_already_in_handup_VALUE = 32782;
        /**
         * <code>eGrpErrNo_handup_full=32783;</code>
         */
        public static final int eGrpErrNo_handup_full_VALUE = 32783;
        /**
         * <code>eGrpErrNo_not_in_handup=32784;</code>
         */
        public static final int eGrpErrNo_not_in_handup_VALUE = 32784;
        /**
         * <pre>
         *已经有活动高亮着
         * </pre>
         *
         * <code>eGrpErrNo_already_highlighting=32785;</code>
         */
        public static final int eGrpErrNo_already_highlighting_VALUE = 32785;
        /**
         * <pre>
         *没有该活动高亮
         * </pre>
         *
         * <code>eGrpErrNo_not_highlighting=32786;</code>
         */
        public static final int eGrpErrNo_not_highlighting_VALUE = 32786;
        /**
         * <pre>
         *问题已经被解决
         * </pre>
         *
         * <code>eGrpErrNo_already_solved=32787;</code>
         */
        public static final int eGrpErrNo_already_solved_VALUE = 32787;
        /**
         * <pre>
         *问题已经被点赞
         * </pre>
         *
         * <code>eGrpErrNo_already_liked=32788;</code>
         */
        public static final int eGrpErrNo_already_liked_VALUE = 32788;
        /**
         * <code>eGrpErrNo_cant_like=32789;</code>
         */
        public static final int eGrpErrNo_cant_like_VALUE = 32789;
        /**
         * <pre>
         *找不到问题
         * </pre>
         *
         * <code>eGrpErrNo_cant_find_question=32790;</code>
         */
        public static final int eGrpErrNo_cant_find_question_VALUE = 32790;
        /**
         * <pre>
         *无效的修改类型
         * </pre>
         *
         * <code>eGrpErrNo_invalid_modifytype=32791;</code>
         */
        public static final int eGrpErrNo_invalid_modifytype_VALUE = 32791;
        /**
         * <pre>
         *白板已经存在
         * </pre>
         *
         * <code>eGrpErrNo_wb_already_exist=32792;</code>
         */
        public static final int eGrpErrNo_wb_already_exist_VALUE = 32792;
        /**
         * <pre>
         *只能有一个白板
         * </pre>
         *
         * <code>eGrpErrNo_only_one_wb=32793;</code>
         */
        public static final int eGrpErrNo_only_one_wb_VALUE = 32793;
        /**
         * <pre>
         *已经在镜头上
         * </pre>
         *
         * <code>eGrpErrNo_already_in_show=32794;</code>
         */
        public static final int eGrpErrNo_already_in_show_VALUE = 32794;
        /**
         * <pre>
         *镜头满了
         * </pre>
         *
         * <code>eGrpErrNo_show_full=32795;</code>
         */
        public static final int eGrpErrNo_show_full_VALUE = 32795;
        /**
         * <pre>
         *无效的位置
         * </pre>
         *
         * <code>eGrpErrNo_invalid_position=32796;</code>
         */
        public static final int eGrpErrNo_invalid_position_VALUE = 32796;
        /**
         * <pre>
         *不在镜头上
         * </pre>
         *
         * <code>eGrpErrNo_not_in_show=32797;</code>
         */
        public static final int eGrpErrNo_not_in_show_VALUE = 32797;
        /**
         * <pre>
         *设置已经成功
         * </pre>
         *
         * <code>eGrpErrNo_already_there=32798;</code>
         */
        public static final int eGrpErrNo_already_there_VALUE = 32798;
        /**
         * <code>eGrpErrNo_the_same_micmode=32799;</code>
         */
        public static final int eGrpErrNo_the_same_micmode_VALUE = 32799;
        /**
         * <code>eGrpErrNo_the_same_ctrlmask=32800;</code>
         */
        public static final int eGrpErrNo_the_same_ctrlmask_VALUE = 32800;
        /**
         * <code>eGrpErrNo_the_same_chatoption=32801;</code>
         */
        public static final int eGrpErrNo_the_same_chatoption_VALUE = 32801;
        /**
         * <code>eGrpErrNo_the_same_mictime=32802;</code>
         */
        public static final int eGrpErrNo_the_same_mictime_VALUE = 32802;
        /**
         * <pre>
         *基本信息不对
         * </pre>
         *
         * <code>eGrpErrNo_baseinfo_not_match=32803;</code>
         */
        public static final int eGrpErrNo_baseinfo_not_match_VALUE = 32803;
        /**
         * <code>eGrpErrNo_baseinfo_the_same=32804;</code>
         */
        public static final int eGrpErrNo_baseinfo_the_same_VALUE = 32804;
        /**
         * <code>eGrpErrNo_baseinfo_invalid_value=32805;</code>
         */
        public static final int eGrpErrNo_baseinfo_invalid_value_VALUE = 32805;
        /**
         * <code>eGrpErrNo_baseinfo_invalid_mask=32806;</code>
         */
        public static final int eGrpErrNo_baseinfo_invalid_mask_VALUE = 32806;
        /**
         * <code>eGrpErrNo_gnick_not_member=32807;</code>
         */
        public static final int eGrpErrNo_gnick_not_member_VALUE = 32807;
        /**
         * <code>eGrpErrNo_gnick_invalid_value=32808;</code>
         */
        public static final int eGrpErrNo_gnick_invalid_value_VALUE = 32808;
        /**
         * <pre>
         *群送花成员 增量发送失败
         * </pre>
         *
         * <code>eGrpErrNo_flower_inc_send_fail=32809;</code>
         */
        public static final int eGrpErrNo_flower_inc_send_fail_VALUE = 32809;
        /**
         * <code>eGrpErrNo_user_not_exist=32810;</code>
         */
        public static final int eGrpErrNo_user_not_exist_VALUE = 32810;
        /**
         * <pre>
         *无效操作
         * </pre>
         *
         * <code>eGrpErrNo_ac_invalid_operation=32811;</code>
         */
        public static final int eGrpErrNo_ac_invalid_operation_VALUE = 32811;
        /**
         * <pre>
         *活动状态不匹配
         * </pre>
         *
         * <code>eGrpErrNo_ac_status_not_match=32812;</code>
         */
        public static final int eGrpErrNo_ac_status_not_match_VALUE = 32812;
        /**
         * <pre>
         *被禁言
         * </pre>
         *
         * <code>eGrpErrNo_in_black_list=32813;</code>
         */
        public static final int eGrpErrNo_in_black_list_VALUE = 32813;
        /**
         * <code>eGrpErrNo_already_in_same_activestat=32814;</code>
         */
        public static final int eGrpErrNo_already_in_same_activestat_VALUE = 32814;
        /**
         * <pre>
         *聊天选项无效
         * </pre>
         *
         * <code>eGrpErrNo_invalid_chatoption=32815;</code>
         */
        public static final int eGrpErrNo_invalid_chatoption_VALUE = 32815;
        /**
         * <pre>
         *已在讲话中
         * </pre>
         *
         * <code>eGrpErrNo_already_teaching=32816;</code>
         */
        public static final int eGrpErrNo_already_teaching_VALUE = 32816;
        /**
         * <code>eGrpErrNo_not_teaching=32817;</code>
         */
        public static final int eGrpErrNo_not_teaching_VALUE = 32817;
        /**
         * <code>eGrpErrNo_unknown=254;</code>
         */
        public static final int eGrpErrNo_unknown_VALUE = 254;
        /**
         * <code>eGrpErrNo_max=255;</code>
         */
        public static final int eGrpErrNo_max_VALUE = 255;


        /**
         * Final and fixed per constant, so the same constant always reports the same number,
         * including 254 and 255 for the two constants declared last.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eGrpErrNo valueOf(int value) {
            return forNumber(value);
        }

        /**
         * The numbers fall into three groups: 0 to 11, 32768 to 32817, and 254 and 255. Anything
         * in between, such as 12 or 300, returns null, so the caller must handle an unlisted code
         * rather than treat it as success or failure.
         */
        public static eGrpErrNo forNumber(int value) {
            switch (value) {
                case 0:
                    return eGrpErrNo_success;
                case 1:
                    return eGrpErrNo_fail;
                case 2:
                    return eGrpErrNo_grp_not_exist;
                case 3:
                    return eGrpErrNo_no_power;
                case 4:
                    return eGrpErrNo_empty_field;
                case 5:
                    return eGrpErrNo_owner_cannot_quit;
                case 6:
                    return eGrpErrNo_dismiss_time_limited;
                case 7:
                    return eGrpErrNo_join_req_forbidden;
                case 8:
                    return eGrpErrNo_reach_upper_limit;
                case 9:
                    return eGrpErrNo_already_in_group;
                case 10:
                    return eGrpErrNo_invalid_value;
                // Last number of the low group. 12 to 253 have no case.
                case 11:
                    return eGrpErrNo_not_public_group;
                // First number of the high group. 32768 is 0x8000, one more than the largest
                // signed 16-bit value, so these codes do not fit in a Java short.
                case 32768:
                    return eGrpErrNo_not_demonstrate;
                case 32769:
                    return eGrpErrNo_already_demonstrate;
                case 32770:
                    return eGrpErrNo_page_not_match;
                case 32771:
                    return eGrpErrNo_page_no_element;
                case 32772:
                    return eGrpErrNo_page_not_exist;
                case 32773:
                    return eGrpErrNo_wb_not_match;
                case 32774:
                    return eGrpErrNo_wb_no_element;
                case 32775:
                    return eGrpErrNo_wb_not_exist;
                case 32776:
                    return eGrpErrNo_invalid_json;
                case 32777:
                    return eGrpErrNo_cant_add_mic;
                case 32778:
                    return eGrpErrNo_already_in_mic;
                case 32779:
                    return eGrpErrNo_mic_full;
                case 32780:
                    return eGrpErrNo_not_in_mic;
                case 32781:
                    return eGrpErrNo_cant_add_handup;
                case 32782:
                    return eGrpErrNo_already_in_handup;
                case 32783:
                    return eGrpErrNo_handup_full;
                case 32784:
                    return eGrpErrNo_not_in_handup;
                case 32785:
                    return eGrpErrNo_already_highlighting;
                case 32786:
                    return eGrpErrNo_not_highlighting;
                case 32787:
                    return eGrpErrNo_already_solved;
                case 32788:
                    return eGrpErrNo_already_liked;
                case 32789:
                    return eGrpErrNo_cant_like;
                case 32790:
                    return eGrpErrNo_cant_find_question;
                case 32791:
                    return eGrpErrNo_invalid_modifytype;
                case 32792:
                    return eGrpErrNo_wb_already_exist;
                case 32793:
                    return eGrpErrNo_only_one_wb;
                case 32794:
                    return eGrpErrNo_already_in_show;
                case 32795:
                    return eGrpErrNo_show_full;
                case 32796:
                    return eGrpErrNo_invalid_position;
                case 32797:
                    return eGrpErrNo_not_in_show;
                case 32798:
                    return eGrpErrNo_already_there;
                case 32799:
                    return eGrpErrNo_the_same_micmode;
                case 32800:
                    return eGrpErrNo_the_same_ctrlmask;
                case 32801:
                    return eGrpErrNo_the_same_chatoption;
                case 32802:
                    return eGrpErrNo_the_same_mictime;
                case 32803:
                    return eGrpErrNo_baseinfo_not_match;
                case 32804:
                    return eGrpErrNo_baseinfo_the_same;
                case 32805:
                    return eGrpErrNo_baseinfo_invalid_value;
                case 32806:
                    return eGrpErrNo_baseinfo_invalid_mask;
                case 32807:
                    return eGrpErrNo_gnick_not_member;
                case 32808:
                    return eGrpErrNo_gnick_invalid_value;
                case 32809:
                    return eGrpErrNo_flower_inc_send_fail;
                case 32810:
                    return eGrpErrNo_user_not_exist;
                case 32811:
                    return eGrpErrNo_ac_invalid_operation;
                case 32812:
                    return eGrpErrNo_ac_status_not_match;
                case 32813:
                    return eGrpErrNo_in_black_list;
                case 32814:
                    return eGrpErrNo_already_in_same_activestat;
                case 32815:
                    return eGrpErrNo_invalid_chatoption;
                case 32816:
                    return eGrpErrNo_already_teaching;
                case 32817:
                    return eGrpErrNo_not_teaching;
                // eGrpErrNo_unknown and eGrpErrNo_max are declared last but numbered 254 and 255,
                // below the high group, and their ordinals are 62 and 63. Sorting values() by
                // ordinal therefore does not sort them by number.
                case 254:
                    return eGrpErrNo_unknown;
                case 255:
                    return eGrpErrNo_max;
                // Null is the only result for an unlisted code; no fallback to eGrpErrNo_unknown
                // happens here.
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<eGrpErrNo>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * The runtime's lookup for error numbers, deferring to forNumber so both agree on which
         * codes are known.
         */
        private static final Internal.EnumLiteMap<
                eGrpErrNo> internalValueMap =
                new Internal.EnumLiteMap<eGrpErrNo>() {
                    @Override
                    public eGrpErrNo findValueByNumber(int number) {
                        return eGrpErrNo.forNumber(number);
                    }
                };

        private final int value;

        private eGrpErrNo(int value) {
            this.value = value;
        }
    }


    /**
     * Holds a single constant numbered 12. forNumber returns it for 12 and null for any other
     * main-command number.
     */
    public enum TGroupMainCmd

            implements Internal.EnumLite {
        CMD_TGROUP(12);

        public static final int CMD_TGROUP_VALUE = 12;

        @Override
        public final int getNumber() {
            return value;
        }

        @Deprecated
        public static TGroupMainCmd valueOf(int value) {
            return forNumber(value);
        }

        public static TGroupMainCmd forNumber(int value) {
            switch (value) {
                // The case label uses CMD_TGROUP_VALUE rather than a literal, so the switch
                // follows that constant. The constructor argument in CMD_TGROUP(12) is still a
                // separate literal that must match it.
                case CMD_TGROUP_VALUE:
                    return CMD_TGROUP;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<TGroupMainCmd> internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<TGroupMainCmd>
                internalValueMap = new Internal.EnumLiteMap<TGroupMainCmd>() {
            @Override
            public TGroupMainCmd findValueByNumber(int number) {
                return TGroupMainCmd.forNumber(number);
            }
        };
        private final int value;

        /**
         * No access modifier is written, but enum constructors are implicitly private, so this
         * matches the explicitly private constructors elsewhere in the file.
         */
        TGroupMainCmd(int value) {
            this.value = value;
        }

    }

    /**
     * <pre>
     *班级群子命令
     * 
     * </pre>
     * Sub-commands carried under the top-level group command. Numbers are grouped into hex blocks
     * by feature, and within a block a request is usually followed by its response and then its
     * notify, at consecutive numbers.
     * Each number is the value exchanged with peers, so it must not change once in use, and no two
     * names may share one. The codes of one feature sit on consecutive numbers: REQ is n, RES is
     * n+1, and NOTIFY, where present, is n+2.
     */
    public enum TGroupSubCmd
            implements Internal.EnumLite {
        /**
         * <code>SCMD_TGRP_HEARTBEAT = 0;</code>
         */
        SCMD_TGRP_HEARTBEAT(0x0000),
        /**
         * <code>SCMD_TGRP_CREATE = 1;</code>
         */
        SCMD_TGRP_CREATE(0x0001),
        /**
         * <code>SCMD_TGRP_CREATE_RES = 2;</code>
         */
        SCMD_TGRP_CREATE_RES(0x0002),
        /**
         * <code>SCMD_TGRP_DISMISS = 3;</code>
         */
        SCMD_TGRP_DISMISS(0x0003),
        /**
         * <code>SCMD_TGRP_DISMISS_RES = 4;</code>
         */
        SCMD_TGRP_DISMISS_RES(0x0004),
        /**
         * <code>SCMD_TGRP_PRE_OPEN = 5;</code>
         */
        SCMD_TGRP_PRE_OPEN(0x0005),
        /**
         * <code>SCMD_TGRP_PRE_OPEN_RES = 6;</code>
         */
        SCMD_TGRP_PRE_OPEN_RES(0x0006),
        /**
         * <code>SCMD_TGRP_OPEN = 7;</code>
         */
        SCMD_TGRP_OPEN(0x0007),
        /**
         * <code>SCMD_TGRP_OPEN_RES = 8;</code>
         */
        SCMD_TGRP_OPEN_RES(0x0008),
        /**
         * <code>SCMD_TGRP_CLOSE = 9;</code>
         */
        SCMD_TGRP_CLOSE(0x0009),
        /**
         * <code>SCMD_TGRP_USER_LIST_REQ = 12;</code>
         */
        SCMD_TGRP_USER_LIST_REQ(0x000C),
        /**
         * <code>SCMD_TGRP_USER_LIST_RES = 13;</code>
         */
        SCMD_TGRP_USER_LIST_RES(0x000D),
        /**
         * <code>SCMD_TGRP_USER_LIST_CHANGE = 14;</code>
         */
        SCMD_TGRP_USER_LIST_CHANGE(0x000E),
        /**
         * <code>SCMD_TGRP_USER_LIST_BEGIN = 15;</code>
         */
        SCMD_TGRP_USER_LIST_BEGIN(0x000F),
        /**
         * <code>SCMD_TGRP_USER_LIST_FIN = 16;</code>
         */
        SCMD_TGRP_USER_LIST_FIN(0x0010),
        /**
         * <code>SCMD_TGRP_USER_INFO_REQ = 17;</code>
         */
        SCMD_TGRP_USER_INFO_REQ(0x0011),
        /**
         * <code>SCMD_TGRP_USER_INFO_RES = 18;</code>
         */
        SCMD_TGRP_USER_INFO_RES(0x0012),
        /**
         * <code>SCMD_TGRP_POWER_MAP_REQ = 19;</code>
         */
        SCMD_TGRP_POWER_MAP_REQ(0x0013),
        /**
         * <code>SCMD_TGRP_POWER_MAP_RES = 20;</code>
         */
        SCMD_TGRP_POWER_MAP_RES(0x0014),
        /**
         * <code>SCMD_TGRP_CHAT_MSG = 21;</code>
         */
        SCMD_TGRP_CHAT_MSG(0x0015),
        /**
         * <code>SCMD_TGRP_CHAT_MSG_RES = 22;</code>
         */
        SCMD_TGRP_CHAT_MSG_RES(0x0016),
        /**
         * <code>SCMD_TGRP_CHAT_MSG_ACK = 23;</code>
         */
        SCMD_TGRP_CHAT_MSG_ACK(0x0017),
        /**
         * <code>SCMD_TGRP_OFFLINE_MSG_REQ = 24;</code>
         */
        SCMD_TGRP_OFFLINE_MSG_REQ(0x0018),
        /**
         * <code>SCMD_TGRP_OFFLINE_MSG_RES = 25;</code>
         */
        SCMD_TGRP_OFFLINE_MSG_RES(0x0019),
        /**
         * <pre>
         *班群维护状态
         * </pre>
         *
         * <code>SCMD_TGRP_LIST_REQ = 26;</code>
         */
        SCMD_TGRP_LIST_REQ(0x001A),
        /**
         * <code>SCMD_TGRP_LIST_RES = 27;</code>
         */
        SCMD_TGRP_LIST_RES(0x001B),
        /**
         * <code>SCMD_TGRP_POWER_MAP_NOTIFY = 28;</code>
         */
        SCMD_TGRP_POWER_MAP_NOTIFY(0x001C),
        /**
         * <pre>
         *班群活动子区间
         * </pre>
         *
         * <code>SCMD_TGRP_ACTIVE_INFO_REQ = 16392;</code>
         */
        SCMD_TGRP_ACTIVE_INFO_REQ(0x4008),
        /**
         * <code>SCMD_TGRP_ACTIVE_INFO_RES = 16393;</code>
         */
        SCMD_TGRP_ACTIVE_INFO_RES(0x4009),
        /**
         * <code>SCMD_TGRP_ACTIVE_INFO_NOTIFY = 16394;</code>
         */
        SCMD_TGRP_ACTIVE_INFO_NOTIFY(0x400A),
        /**
         * <code>SCMD_TGRP_USER_ACTIVE_SWITCH_REQ = 16395;</code>
         */
        SCMD_TGRP_USER_ACTIVE_SWITCH_REQ(0x400B),
        /**
         * <code>SCMD_TGRP_USER_ACTIVE_SWITCH_RES = 16396;</code>
         */
        SCMD_TGRP_USER_ACTIVE_SWITCH_RES(0x400C),
        /**
         * <code>SCMD_TGRP_USER_ACTIVE_SWITCH_NOTIFY = 16397;</code>
         */
        SCMD_TGRP_USER_ACTIVE_SWITCH_NOTIFY(0x400D),
        /**
         * <code>SCMD_TGRP_OPEN_GROUP_REQ = 16398;</code>
         */
        SCMD_TGRP_OPEN_GROUP_REQ(0x400E),
        /**
         * <code>SCMD_TGRP_OPEN_GROUP_RES = 16399;</code>
         */
        SCMD_TGRP_OPEN_GROUP_RES(0x400F),
        /**
         * <code>SCMD_TGRP_CHECK_OPEN_GROUP_REQ = 16400;</code>
         */
        SCMD_TGRP_CHECK_OPEN_GROUP_REQ(0x4010),
        /**
         * <code>SCMD_TGRP_CHECK_OPEN_GROUP_RES = 16401;</code>
         */
        SCMD_TGRP_CHECK_OPEN_GROUP_RES(0x4011),
        /**
         * <code>SCMD_TGRP_START_LIVE_REQ = 16643;</code>
         */
        SCMD_TGRP_START_LIVE_REQ(0x4103),
        /**
         * <code>SCMD_TGRP_START_LIVE_RES = 16644;</code>
         */
        SCMD_TGRP_START_LIVE_RES(0x4104),
        /**
         * <code>SCMD_TGRP_START_LIVE_NOTIFY = 16645;</code>
         */
        SCMD_TGRP_START_LIVE_NOTIFY(0x4105),
        /**
         * <code>SCMD_TGRP_STOP_LIVE_REQ = 16646;</code>
         */
        SCMD_TGRP_STOP_LIVE_REQ(0x4106),
        /**
         * <code>SCMD_TGRP_STOP_LIVE_RES = 16647;</code>
         */
        SCMD_TGRP_STOP_LIVE_RES(0x4107),
        /**
         * <code>SCMD_TGRP_STOP_LIVE_NOTIFY = 16648;</code>
         */
        SCMD_TGRP_STOP_LIVE_NOTIFY(0x4108),
        /**
         * <code>SCMD_TGRP_MODIFY_LIVE_INFO_REQ = 16649;</code>
         */
        SCMD_TGRP_MODIFY_LIVE_INFO_REQ(0x4109),
        /**
         * <code>SCMD_TGRP_MODIFY_LIVE_INFO_RES = 16650;</code>
         */
        SCMD_TGRP_MODIFY_LIVE_INFO_RES(0x410A),
        /**
         * <code>SCMD_TGRP_MODIFY_LIVE_INFO_NOTIFY = 16651;</code>
         */
        SCMD_TGRP_MODIFY_LIVE_INFO_NOTIFY(0x410B),
        /**
         * <pre>
         *录课相关接口
         * </pre>
         *
         * <code>SCMD_TGRP_RECORD_INFO_REQ = 16896;</code>
         */
        SCMD_TGRP_RECORD_INFO_REQ(0x4200),
        /**
         * <code>SCMD_TGRP_RECORD_INFO_RES = 16897;</code>
         */
        SCMD_TGRP_RECORD_INFO_RES(0x4201),
        /**
         * <code>SCMD_TGRP_START_RECORD_REQ = 16898;</code>
         */
        SCMD_TGRP_START_RECORD_REQ(0x4202),
        /**
         * <code>SCMD_TGRP_START_RECORD_RES = 16899;</code>
         */
        SCMD_TGRP_START_RECORD_RES(0x4203),
        /**
         * <code>SCMD_TGRP_START_RECORD_NOTIFY = 16900;</code>
         */
        SCMD_TGRP_START_RECORD_NOTIFY(0x4204),
        /**
         * <code>SCMD_TGRP_STOP_RECORD_REQ = 16901;</code>
         */
        SCMD_TGRP_STOP_RECORD_REQ(0x4205),
        /**
         * <code>SCMD_TGRP_STOP_RECORD_RES = 16902;</code>
         */
        SCMD_TGRP_STOP_RECORD_RES(0x4206),
        /**
         * <code>SCMD_TGRP_STOP_RECORD_NOTIFY = 16903;</code>
         */
        SCMD_TGRP_STOP_RECORD_NOTIFY(0x4207),
        /**
         * <code>SCMD_TGRP_RECORD_USABLE_TIME_REQ = 17032;</code>
         */
        SCMD_TGRP_RECORD_USABLE_TIME_REQ(0x4288),
        /**
         * <code>SCMD_TGRP_RECORD_USABLE_TIME_RES = 17033;</code>
         */
        SCMD_TGRP_RECORD_USABLE_TIME_RES(0x4289),
        /**
         * <code>SCMD_TGRP_RECORD_USABLE_TIME_NOTIFY = 17034;</code>
         */
        SCMD_TGRP_RECORD_USABLE_TIME_NOTIFY(0x428A),
        /**
         * <pre>
         *班群应用
         * </pre>
         *
         * <code>SCMD_TGRP_MYSELF_INFO_REQ = 36;</code>
         */
        SCMD_TGRP_MYSELF_INFO_REQ(0x0024),
        /**
         * <code>SCMD_TGRP_MYSELF_INFO_RES = 37;</code>
         */
        SCMD_TGRP_MYSELF_INFO_RES(0x0025),
        /**
         * <code>SCMD_TGRP_OPEN_CLASS_REQ = 38;</code>
         */
        SCMD_TGRP_OPEN_CLASS_REQ(0x0026),
        /**
         * <code>SCMD_TGRP_OPEN_CLASS_RES = 39;</code>
         */
        SCMD_TGRP_OPEN_CLASS_RES(0x0027),
        /**
         * <code>SCMD_TGRP_CLOSE_CLASS_REQ = 40;</code>
         */
        SCMD_TGRP_CLOSE_CLASS_REQ(0x0028),
        /**
         * <code>SCMD_TGRP_CLOSE_CLASS_RES = 41;</code>
         */
        SCMD_TGRP_CLOSE_CLASS_RES(0x0029),
        /**
         * <code>SCMD_TGRP_JOIN_REQ = 42;</code>
         */
        SCMD_TGRP_JOIN_REQ(0x002A),
        /**
         * <code>SCMD_TGRP_JOIN_RES = 43;</code>
         */
        SCMD_TGRP_JOIN_RES(0x002B),
        /**
         * <code>SCMD_TGRP_JOIN_PROCESS_REQ = 44;</code>
         */
        SCMD_TGRP_JOIN_PROCESS_REQ(0x002C),
        /**
         * <code>SCMD_TGRP_JOIN_PROCESS_RES = 45;</code>
         */
        SCMD_TGRP_JOIN_PROCESS_RES(0x002D),
        /**
         * <code>SCMD_TGRP_INVITE_USER_REQ = 46;</code>
         */
        SCMD_TGRP_INVITE_USER_REQ(0x002E),
        /**
         * <code>SCMD_TGRP_INVITE_USER_RES = 47;</code>
         */
        SCMD_TGRP_INVITE_USER_RES(0x002F),
        /**
         * <code>SCMD_TGRP_INVITE_PROCESS_REQ = 48;</code>
         */
        SCMD_TGRP_INVITE_PROCESS_REQ(0x0030),
        /**
         * <code>SCMD_TGRP_INVITE_PROCESS_RES = 49;</code>
         */
        SCMD_TGRP_INVITE_PROCESS_RES(0x0031),
        /**
         * <code>SCMD_TGRP_QUIT_REQ = 50;</code>
         */
        SCMD_TGRP_QUIT_REQ(0x0032),
        /**
         * <code>SCMD_TGRP_QUIT_RES = 51;</code>
         */
        SCMD_TGRP_QUIT_RES(0x0033),
        /**
         * <code>SCMD_TGRP_RECENT_LIST_REQ = 54;</code>
         */
        SCMD_TGRP_RECENT_LIST_REQ(0x0036),
        /**
         * <code>SCMD_TGRP_RECENT_LIST_RES = 55;</code>
         */
        SCMD_TGRP_RECENT_LIST_RES(0x0037),
        /**
         * <code>SCMD_TGRP_KICK_GUEST_REQ = 58;</code>
         */
        SCMD_TGRP_KICK_GUEST_REQ(0x003A),
        /**
         * <code>SCMD_TGRP_KICK_GUEST_RES = 59;</code>
         */
        SCMD_TGRP_KICK_GUEST_RES(0x003B),
        /**
         * <code>SCMD_TGRP_REMOVE_MEMBER_REQ = 60;</code>
         */
        SCMD_TGRP_REMOVE_MEMBER_REQ(0x003C),
        /**
         * <code>SCMD_TGRP_REMOVE_MEMBER_RES = 61;</code>
         */
        SCMD_TGRP_REMOVE_MEMBER_RES(0x003D),
        /**
         * <code>SCMD_TGRP_OPEN_CLASS_NOTIFY = 80;</code>
         */
        SCMD_TGRP_OPEN_CLASS_NOTIFY(0x0050),
        /**
         * <code>SCMD_TGRP_CLOSE_CLASS_NOTIFY = 81;</code>
         */
        SCMD_TGRP_CLOSE_CLASS_NOTIFY(0x0051),
        /**
         * <code>SCMD_TGRP_GROUP_STATUS_REQ = 4096;</code>
         */
        SCMD_TGRP_GROUP_STATUS_REQ(0x1000),
        /**
         * <code>SCMD_TGRP_GROUP_STATUS_RES = 4097;</code>
         */
        SCMD_TGRP_GROUP_STATUS_RES(0x1001),
        /**
         * <pre>
         *最近活跃群接口
         * </pre>
         *
         * <code>SCMD_TGRP_REMOVE_RECENT_GROUP_REQ = 4098;</code>
         */
        SCMD_TGRP_REMOVE_RECENT_GROUP_REQ(0x1002),
        /**
         * <code>SCMD_TGRP_REMOVE_RECENT_GROUP_RES = 4099;</code>
         */
        SCMD_TGRP_REMOVE_RECENT_GROUP_RES(0x1003),
        /**
         * <code>SCMD_TGRP_MERGE_RECENT_GROUP_REQ = 4100;</code>
         */
        SCMD_TGRP_MERGE_RECENT_GROUP_REQ(0x1004),
        /**
         * <code>SCMD_TGRP_MERGE_RECENT_GROUP_RES = 4101;</code>
         */
        SCMD_TGRP_MERGE_RECENT_GROUP_RES(0x1005),
        /**
         * <code>SCMD_TGRP_PULL_GROUP_MSG_REQ = 4102;</code>
         */
        SCMD_TGRP_PULL_GROUP_MSG_REQ(0x1006),
        /**
         * <code>SCMD_TGRP_PULL_GROUP_MSG_RES = 4103;</code>
         */
        SCMD_TGRP_PULL_GROUP_MSG_RES(0x1007),
        /**
         * <pre>
         *Notify子区间
         * </pre>
         *
         * <code>SCMD_TGRP_USER_STATUS_NOTIFY = 8192;</code>
         */
        SCMD_TGRP_USER_STATUS_NOTIFY(0x2000),
        /**
         * <code>SCMD_TGRP_USER_ACTIVITY_NOTIFY = 8193;</code>
         */
        SCMD_TGRP_USER_ACTIVITY_NOTIFY(0x2001),
        /**
         * <code>SCMD_TGRP_ACTIVITY_NOTIFY = 8194;</code>
         */
        SCMD_TGRP_ACTIVITY_NOTIFY(0x2002),
        /**
         * <pre>
         *班导师变化通知
         * </pre>
         *
         * <code>SCMD_TGRP_USERS_CHANGE_NOTIFY = 8195;</code>
         */
        SCMD_TGRP_USERS_CHANGE_NOTIFY(0x2003),
        /**
         * <code>SCMD_TGRP_REQ_JOIN_NOTIFY = 8224;</code>
         */
        SCMD_TGRP_REQ_JOIN_NOTIFY(0x2020),
        /**
         * <code>SCMD_TGRP_REQ_JOIN_RESULT_NOTIFY = 8225;</code>
         */
        SCMD_TGRP_REQ_JOIN_RESULT_NOTIFY(0x2021),
        /**
         * <code>SCMD_TGRP_REQ_JOIN_RESULT_NOTIFY_MANAGER = 8226;</code>
         */
        SCMD_TGRP_REQ_JOIN_RESULT_NOTIFY_MANAGER(0x2022),
        /**
         * <code>SCMD_TGRP_INVITE_NOTIFY = 8227;</code>
         */
        SCMD_TGRP_INVITE_NOTIFY(0x2023),
        /**
         * <code>SCMD_TGRP_INVITE_RESULT_NOTIFY = 8228;</code>
         */
        SCMD_TGRP_INVITE_RESULT_NOTIFY(0x2024),
        /**
         * <code>SCMD_TGRP_USER_JOIN_NOTIFY = 8240;</code>
         */
        SCMD_TGRP_USER_JOIN_NOTIFY(0x2030),
        /**
         * <code>SCMD_TGRP_USER_LEAVE_NOTIFY = 8241;</code>
         */
        SCMD_TGRP_USER_LEAVE_NOTIFY(0x2031),
        /**
         * <code>SCMD_TGRP_CREATED_NOTIFY = 8449;</code>
         */
        SCMD_TGRP_CREATED_NOTIFY(0x2101),
        /**
         * <code>SCMD_TGRP_DISMISSED_NOTIFY = 8450;</code>
         */
        SCMD_TGRP_DISMISSED_NOTIFY(0x2102),
        /**
         * <code>SCMD_TGRP_MODIFY_USER_IDENTITY_REQ = 12288;</code>
         */
        SCMD_TGRP_MODIFY_USER_IDENTITY_REQ(0x3000),
        /**
         * <code>SCMD_TGRP_MODIFY_USER_IDENTITY_RES = 12289;</code>
         */
        SCMD_TGRP_MODIFY_USER_IDENTITY_RES(0x3001),
        /**
         * <pre>
         *用户身份变更通知
         * </pre>
         *
         * <code>SCMD_TGRP_MODIFY_USER_IDENTITY_NOTIFY = 12290;</code>
         */
        SCMD_TGRP_MODIFY_USER_IDENTITY_NOTIFY(0x3002),
        /**
         * <code>SCMD_TGRP_STOP_USER_ACTIVITY_NOTIFY = 12544;</code>
         */
        SCMD_TGRP_STOP_USER_ACTIVITY_NOTIFY(0x3100),
        /**
         * <code>SCMD_TGRP_BASE_INFO_REQ = 16384;</code>
         */
        SCMD_TGRP_BASE_INFO_REQ(0x4000),
        /**
         * <code>SCMD_TGRP_BASE_INFO_RES = 16385;</code>
         */
        SCMD_TGRP_BASE_INFO_RES(0x4001),
        /**
         * <code>SCMD_TGRP_MODIFY_BASE_INFO_REQ = 16386;</code>
         */
        SCMD_TGRP_MODIFY_BASE_INFO_REQ(0x4002),
        /**
         * <code>SCMD_TGRP_MODIFY_BASE_INFO_RES = 16387;</code>
         */
        SCMD_TGRP_MODIFY_BASE_INFO_RES(0x4003),
        /**
         * <code>SCMD_TGRP_MODIFY_BASE_INFO_NOTIFY = 16388;</code>
         */
        SCMD_TGRP_MODIFY_BASE_INFO_NOTIFY(0x4004),
        /**
         * <pre>
         *修改用户群昵称
         * </pre>
         *
         * <code>SCMD_TGRP_MODIFY_GNICK_REQ = 16389;</code>
         */
        SCMD_TGRP_MODIFY_GNICK_REQ(0x4005),
        /**
         * <code>SCMD_TGRP_MODIFY_GNICK_RES = 16390;</code>
         */
        SCMD_TGRP_MODIFY_GNICK_RES(0x4006),
        /**
         * <code>SCMD_TGRP_MODIFY_GNICK_NOTIFY = 16391;</code>
         */
        SCMD_TGRP_MODIFY_GNICK_NOTIFY(0x4007),
        /**
         * <code>SCMD_TGRP_PPT_DEMONSTRATE_REQ = 32768;</code>
         */
        SCMD_TGRP_PPT_DEMONSTRATE_REQ(0x8000),
        /**
         * <code>SCMD_TGRP_PPT_DEMONSTRATE_RES = 32769;</code>
         */
        SCMD_TGRP_PPT_DEMONSTRATE_RES(0x8001),
        /**
         * <code>SCMD_TGRP_PPT_START_DEMONSTRATE_REQ = 32770;</code>
         */
        SCMD_TGRP_PPT_START_DEMONSTRATE_REQ(0x8002),
        /**
         * <code>SCMD_TGRP_PPT_START_DEMONSTRATE_RES = 32771;</code>
         */
        SCMD_TGRP_PPT_START_DEMONSTRATE_RES(0x8003),
        /**
         * <code>SCMD_TGRP_PPT_START_DEMONSTRATE_NOTIFY = 32772;</code>
         */
        SCMD_TGRP_PPT_START_DEMONSTRATE_NOTIFY(0x8004),
        /**
         * <code>SCMD_TGRP_PPT_STOP_DEMONSTRATE_REQ = 32773;</code>
         */
        SCMD_TGRP_PPT_STOP_DEMONSTRATE_REQ(0x8005),
        /**
         * <code>SCMD_TGRP_PPT_STOP_DEMONSTRATE_RES = 32774;</code>
         */
        SCMD_TGRP_PPT_STOP_DEMONSTRATE_RES(0x8006),
        /**
         * <code>SCMD_TGRP_PPT_STOP_DEMONSTRATE_NOTIFY = 32775;</code>
         */
        SCMD_TGRP_PPT_STOP_DEMONSTRATE_NOTIFY(0x8007),
        /**
         * <code>SCMD_TGRP_PPT_TURN_PAGE_REQ = 32776;</code>
         */
        SCMD_TGRP_PPT_TURN_PAGE_REQ(0x8008),
        /**
         * <code>SCMD_TGRP_PPT_TURN_PAGE_RES = 32777;</code>
         */
        SCMD_TGRP_PPT_TURN_PAGE_RES(0x8009),
        /**
         * <code>SCMD_TGRP_PPT_TURN_PAGE_NOTIFY = 32778;</code>
         */
        SCMD_TGRP_PPT_TURN_PAGE_NOTIFY(0x800A),
        /**
         * <code>SCMD_TGRP_PPT_WB_ELEMENTS_REQ = 32779;</code>
         */
        SCMD_TGRP_PPT_WB_ELEMENTS_REQ(0x800B),
        /**
         * <code>SCMD_TGRP_PPT_WB_ELEMENTS_RES = 32780;</code>
         */
        SCMD_TGRP_PPT_WB_ELEMENTS_RES(0x800C),
        /**
         * <code>SCMD_TGRP_PPT_WB_ADD_ELEMENT_REQ = 32781;</code>
         */
        SCMD_TGRP_PPT_WB_ADD_ELEMENT_REQ(0x800D),
        /**
         * <code>SCMD_TGRP_PPT_WB_ADD_ELEMENT_RES = 32782;</code>
         */
        SCMD_TGRP_PPT_WB_ADD_ELEMENT_RES(0x800E),
        /**
         * <code>SCMD_TGRP_PPT_WB_ADD_ELEMENT_NOTIFY = 32783;</code>
         */
        SCMD_TGRP_PPT_WB_ADD_ELEMENT_NOTIFY(0x800F),
        /**
         * <code>SCMD_TGRP_PPT_WB_DEL_ELEMENT_REQ = 32784;</code>
         */
        SCMD_TGRP_PPT_WB_DEL_ELEMENT_REQ(0x8010),
        /**
         * <code>SCMD_TGRP_PPT_WB_DEL_ELEMENT_RES = 32785;</code>
         */
        SCMD_TGRP_PPT_WB_DEL_ELEMENT_RES(0x8011),
        /**
         * <code>SCMD_TGRP_PPT_WB_DEL_ELEMENT_NOTIFY = 32786;</code>
         */
        SCMD_TGRP_PPT_WB_DEL_ELEMENT_NOTIFY(0x8012),
        /**
         * <code>SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_REQ = 32787;</code>
         */
        SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_REQ(0x8013),
        /**
         * <code>SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_RES = 32788;</code>
         */
        SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_RES(0x8014),
        /**
         * <code>SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_NOTIFY = 32789;</code>
         */
        SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_NOTIFY(0x8015),
        /**
         * <code>SCMD_TGRP_PPT_WB_USER_LASER_PEN_REQ = 32790;</code>
         */
        SCMD_TGRP_PPT_WB_USER_LASER_PEN_REQ(0x8016),
        /**
         * <code>SCMD_TGRP_PPT_WB_USER_LASER_PEN_RES = 32791;</code>
         */
        SCMD_TGRP_PPT_WB_USER_LASER_PEN_RES(0x8017),
        /**
         * <code>SCMD_TGRP_PPT_WB_USER_LASER_PEN_NOTIFY = 32792;</code>
         */
        SCMD_TGRP_PPT_WB_USER_LASER_PEN_NOTIFY(0x8018),
        /**
         * <code>SCMD_TGRP_WB_DEMONSTRATE_REQ = 32832;</code>
         */
        SCMD_TGRP_WB_DEMONSTRATE_REQ(0x8040),
        /**
         * <code>SCMD_TGRP_WB_DEMONSTRATE_RES = 32833;</code>
         */
        SCMD_TGRP_WB_DEMONSTRATE_RES(0x8041),
        /**
         * <code>SCMD_TGRP_WB_START_DEMONSTRATE_REQ = 32834;</code>
         */
        SCMD_TGRP_WB_START_DEMONSTRATE_REQ(0x8042),
        /**
         * <code>SCMD_TGRP_WB_START_DEMONSTRATE_RES = 32835;</code>
         */
        SCMD_TGRP_WB_START_DEMONSTRATE_RES(0x8043),
        /**
         * <code>SCMD_TGRP_WB_START_DEMONSTRATE_NOTIFY = 32836;</code>
         */
        SCMD_TGRP_WB_START_DEMONSTRATE_NOTIFY(0x8044),
        /**
         * <code>SCMD_TGRP_WB_STOP_DEMONSTRATE_REQ = 32837;</code>
         */
        SCMD_TGRP_WB_STOP_DEMONSTRATE_REQ(0x8045),
        /**
         * <code>SCMD_TGRP_WB_STOP_DEMONSTRATE_RES = 32838;</code>
         */
        SCMD_TGRP_WB_STOP_DEMONSTRATE_RES(0x8046),
        /**
         * <code>SCMD_TGRP_WB_STOP_DEMONSTRATE_NOTIFY = 32839;</code>
         */
        SCMD_TGRP_WB_STOP_DEMONSTRATE_NOTIFY(0x8047),
        /**
         * <code>SCMD_TGRP_WB_ADD_PAGE_REQ = 32840;</code>
         */
        SCMD_TGRP_WB_ADD_PAGE_REQ(0x8048),
        /**
         * <code>SCMD_TGRP_WB_ADD_PAGE_RES = 32841;</code>
         */
        SCMD_TGRP_WB_ADD_PAGE_RES(0x8049),
        /**
         * <code>SCMD_TGRP_WB_ADD_PAGE_NOTIFY = 32842;</code>
         */
        SCMD_TGRP_WB_ADD_PAGE_NOTIFY(0x804A),
        /**
         * <code>SCMD_TGRP_WB_DEL_PAGE_REQ = 32843;</code>
         */
        SCMD_TGRP_WB_DEL_PAGE_REQ(0x804B),
        /**
         * <code>SCMD_TGRP_WB_DEL_PAGE_RES = 32844;</code>
         */
        SCMD_TGRP_WB_DEL_PAGE_RES(0x804C),
        /**
         * <code>SCMD_TGRP_WB_DEL_PAGE_NOTIFY = 32845;</code>
         */
        SCMD_TGRP_WB_DEL_PAGE_NOTIFY(0x804D),
        /**
         * <code>SCMD_TGRP_WB_TURN_PAGE_REQ = 32846;</code>
         */
        SCMD_TGRP_WB_TURN_PAGE_REQ(0x804E),
        /**
         * <code>SCMD_TGRP_WB_TURN_PAGE_RES = 32847;</code>
         */
        SCMD_TGRP_WB_TURN_PAGE_RES(0x804F),
        /**
         * <code>SCMD_TGRP_WB_TURN_PAGE_NOTIFY = 32848;</code>
         */
        SCMD_TGRP_WB_TURN_PAGE_NOTIFY(0x8050),
        /**
         * <code>SCMD_TGRP_WB_ELEMENTS_REQ = 32849;</code>
         */
        SCMD_TGRP_WB_ELEMENTS_REQ(0x8051),
        /**
         * <code>SCMD_TGRP_WB_ELEMENTS_RES = 32850;</code>
         */
        SCMD_TGRP_WB_ELEMENTS_RES(0x8052),
        /**
         * <code>SCMD_TGRP_WB_ADD_ELEMENT_REQ = 32851;</code>
         */
        SCMD_TGRP_WB_ADD_ELEMENT_REQ(0x8053),
        /**
         * <code>SCMD_TGRP_WB_ADD_ELEMENT_RES = 32852;</code>
         */
        SCMD_TGRP_WB_ADD_ELEMENT_RES(0x8054),
        /**
         * <code>SCMD_TGRP_WB_ADD_ELEMENT_NOTIFY = 32853;</code>
         */
        SCMD_TGRP_WB_ADD_ELEMENT_NOTIFY(0x8055),
        /**
         * <code>SCMD_TGRP_WB_DEL_ELEMENT_REQ = 32854;</code>
         */
        SCMD_TGRP_WB_DEL_ELEMENT_REQ(0x8056),
        /**
         * <code>SCMD_TGRP_WB_DEL_ELEMENT_RES = 32855;</code>
         */
        SCMD_TGRP_WB_DEL_ELEMENT_RES(0x8057),
        /**
         * <code>SCMD_TGRP_WB_DEL_ELEMENT_NOTIFY = 32856;</code>
         */
        SCMD_TGRP_WB_DEL_ELEMENT_NOTIFY(0x8058),
        /**
         * <code>SCMD_TGRP_WB_CLEAR_ELEMENTS_REQ = 32857;</code>
         */
        SCMD_TGRP_WB_CLEAR_ELEMENTS_REQ(0x8059),
        /**
         * <code>SCMD_TGRP_WB_CLEAR_ELEMENTS_RES = 32858;</code>
         */
        SCMD_TGRP_WB_CLEAR_ELEMENTS_RES(0x805A),
        /**
         * <code>SCMD_TGRP_WB_CLEAR_ELEMENTS_NOTIFY = 32859;</code>
         */
        SCMD_TGRP_WB_CLEAR_ELEMENTS_NOTIFY(0x805B),
        /**
         * <code>SCMD_TGRP_WB_USER_LASER_PEN_REQ = 32860;</code>
         */
        SCMD_TGRP_WB_USER_LASER_PEN_REQ(0x805C),
        /**
         * <code>SCMD_TGRP_WB_USER_LASER_PEN_RES = 32861;</code>
         */
        SCMD_TGRP_WB_USER_LASER_PEN_RES(0x805D),
        /**
         * <code>SCMD_TGRP_WB_USER_LASER_PEN_NOTIFY = 32862;</code>
         */
        SCMD_TGRP_WB_USER_LASER_PEN_NOTIFY(0x805E),
        /**
         * <code>SCMD_TGRP_DS_DEMONSTRATE_REQ = 32896;</code>
         */
        SCMD_TGRP_DS_DEMONSTRATE_REQ(0x8080),
        /**
         * <code>SCMD_TGRP_DS_DEMONSTRATE_RES = 32897;</code>
         */
        SCMD_TGRP_DS_DEMONSTRATE_RES(0x8081),
        /**
         * <code>SCMD_TGRP_DS_START_DEMONSTRATE_REQ = 32898;</code>
         */
        SCMD_TGRP_DS_START_DEMONSTRATE_REQ(0x8082),
        /**
         * <code>SCMD_TGRP_DS_START_DEMONSTRATE_RES = 32899;</code>
         */
        SCMD_TGRP_DS_START_DEMONSTRATE_RES(0x8083),
        /**
         * <code>SCMD_TGRP_DS_START_DEMONSTRATE_NOTIFY = 32900;</code>
         */
        SCMD_TGRP_DS_START_DEMONSTRATE_NOTIFY(0x8084),
        /**
         * <code>SCMD_TGRP_DS_STOP_DEMONSTRATE_REQ = 32901;</code>
         */
        SCMD_TGRP_DS_STOP_DEMONSTRATE_REQ(0x8085),
        /**
         * <code>SCMD_TGRP_DS_STOP_DEMONSTRATE_RES = 32902;</code>
         */
        SCMD_TGRP_DS_STOP_DEMONSTRATE_RES(0x8086),
        /**
         * <code>SCMD_TGRP_DS_STOP_DEMONSTRATE_NOTIFY = 32903;</code>
         */
        SCMD_TGRP_DS_STOP_DEMONSTRATE_NOTIFY(0x8087),
        /**
         * <code>SCMD_TGRP_DS_USABLE_TIME_REQ = 32904;</code>
         */
        SCMD_TGRP_DS_USABLE_TIME_REQ(0x8088),
        /**
         * <code>SCMD_TGRP_DS_USABLE_TIME_RES = 32905;</code>
         */
        SCMD_TGRP_DS_USABLE_TIME_RES(0x8089),
        /**
         * <code>SCMD_TGRP_DS_USABLE_TIME_NOTIFY = 32906;</code>
         */
        SCMD_TGRP_DS_USABLE_TIME_NOTIFY(0x808A),
        /**
         * <code>SCMD_TGRP_VS_DEMONSTRATE_REQ = 32928;</code>
         */
        SCMD_TGRP_VS_DEMONSTRATE_REQ(0x80A0),
        /**
         * <code>SCMD_TGRP_VS_DEMONSTRATE_RES = 32929;</code>
         */
        SCMD_TGRP_VS_DEMONSTRATE_RES(0x80A1),
        /**
         * <code>SCMD_TGRP_VS_START_DEMONSTRATE_REQ = 32930;</code>
         */
        SCMD_TGRP_VS_START_DEMONSTRATE_REQ(0x80A2),
        /**
         * <code>SCMD_TGRP_VS_START_DEMONSTRATE_RES = 32931;</code>
         */
        SCMD_TGRP_VS_START_DEMONSTRATE_RES(0x80A3),
        /**
         * <code>SCMD_TGRP_VS_START_DEMONSTRATE_NOTIFY = 32932;</code>
         */
        SCMD_TGRP_VS_START_DEMONSTRATE_NOTIFY(0x80A4),
        /**
         * <code>SCMD_TGRP_VS_STOP_DEMONSTRATE_REQ = 32933;</code>
         */
        SCMD_TGRP_VS_STOP_DEMONSTRATE_REQ(0x80A5),
        /**
         * <code>SCMD_TGRP_VS_STOP_DEMONSTRATE_RES = 32934;</code>
         */
        SCMD_TGRP_VS_STOP_DEMONSTRATE_RES(0x80A6),
        /**
         * <code>SCMD_TGRP_VS_STOP_DEMONSTRATE_NOTIFY = 32935;</code>
         */
        SCMD_TGRP_VS_STOP_DEMONSTRATE_NOTIFY(0x80A7),
        /**
         * <code>SCMD_TGRP_VS_USABLE_TIME_REQ = 32936;</code>
         */
        SCMD_TGRP_VS_USABLE_TIME_REQ(0x80A8),
        /**
         * <code>SCMD_TGRP_VS_USABLE_TIME_RES = 32937;</code>
         */
        SCMD_TGRP_VS_USABLE_TIME_RES(0x80A9),
        /**
         * <code>SCMD_TGRP_VS_USABLE_TIME_NOTIFY = 32938;</code>
         */
        SCMD_TGRP_VS_USABLE_TIME_NOTIFY(0x80AA),
        /**
         * <code>SCMD_TGRP_AC_DEMONSTRATE_REQ = 32960;</code>
         */
        SCMD_TGRP_AC_DEMONSTRATE_REQ(0x80C0),
        /**
         * <code>SCMD_TGRP_AC_DEMONSTRATE_RES = 32961;</code>
         */
        SCMD_TGRP_AC_DEMONSTRATE_RES(0x80C1),
        /**
         * <code>SCMD_TGRP_AC_START_DEMONSTRATE_REQ = 32962;</code>
         */
        SCMD_TGRP_AC_START_DEMONSTRATE_REQ(0x80C2),
        /**
         * <code>SCMD_TGRP_AC_START_DEMONSTRATE_RES = 32963;</code>
         */
        SCMD_TGRP_AC_START_DEMONSTRATE_RES(0x80C3),
        /**
         * <code>SCMD_TGRP_AC_START_DEMONSTRATE_NOTIFY = 32964;</code>
         */
        SCMD_TGRP_AC_START_DEMONSTRATE_NOTIFY(0x80C4),
        /**
         * <code>SCMD_TGRP_AC_STOP_DEMONSTRATE_REQ = 32965;</code>
         */
        SCMD_TGRP_AC_STOP_DEMONSTRATE_REQ(0x80C5),
        /**
         * <code>SCMD_TGRP_AC_STOP_DEMONSTRATE_RES = 32966;</code>
         */
        SCMD_TGRP_AC_STOP_DEMONSTRATE_RES(0x80C6),
        /**
         * <code>SCMD_TGRP_AC_STOP_DEMONSTRATE_NOTIFY = 32967;</code>
         */
        SCMD_TGRP_AC_STOP_DEMONSTRATE_NOTIFY(0x80C7),
        /**
         * <code>SCMD_TGRP_AC_COMMIT_ANSWER_REQ = 32968;</code>
         */
        SCMD_TGRP_AC_COMMIT_ANSWER_REQ(0x80C8),
        /**
         * <code>SCMD_TGRP_AC_COMMIT_ANSWER_RES = 32969;</code>
         */
        SCMD_TGRP_AC_COMMIT_ANSWER_RES(0x80C9),
        /**
         * <code>SCMD_TGRP_AC_COMMIT_ANSWER_NOTIFY = 32970;</code>
         */
        SCMD_TGRP_AC_COMMIT_ANSWER_NOTIFY(0x80CA),
        /**
         * <code>SCMD_TGRP_AC_PUBLISH_ANSWER_REQ = 32971;</code>
         */
        SCMD_TGRP_AC_PUBLISH_ANSWER_REQ(0x80CB),
        /**
         * <code>SCMD_TGRP_AC_PUBLISH_ANSWER_RES = 32972;</code>
         */
        SCMD_TGRP_AC_PUBLISH_ANSWER_RES(0x80CC),
        /**
         * <code>SCMD_TGRP_AC_PUBLISH_ANSWER_NOTIFY = 32973;</code>
         */
        SCMD_TGRP_AC_PUBLISH_ANSWER_NOTIFY(0x80CD),
        /**
         * <code>SCMD_TGRP_ANSWER_CARD_OPEN_REQ = 32982;</code>
         */
        SCMD_TGRP_ANSWER_CARD_OPEN_REQ(0x80D6),
        /**
         * <code>SCMD_TGRP_ANSWER_CARD_OPEN_RES = 32983;</code>
         */
        SCMD_TGRP_ANSWER_CARD_OPEN_RES(0x80D7),
        /**
         * <code>SCMD_TGRP_ANSWER_CARD_CLOSE_REQ = 32984;</code>
         */
        SCMD_TGRP_ANSWER_CARD_CLOSE_REQ(0x80D8),
        /**
         * <code>SCMD_TGRP_ANSWER_CARD_CLOSE_RES = 32985;</code>
         */
        SCMD_TGRP_ANSWER_CARD_CLOSE_RES(0x80D9),
        /**
         * <code>SCMD_TGRP_ANSWER_CARD_STATUS_REQ = 32986;</code>
         */
        SCMD_TGRP_ANSWER_CARD_STATUS_REQ(0x80DA),
        /**
         * <code>SCMD_TGRP_ANSWER_CARD_STATUS_RES = 32987;</code>
         */
        SCMD_TGRP_ANSWER_CARD_STATUS_RES(0x80DB),
        /**
         * <code>SCMD_TGRP_ANSWER_CARD_STATUS_NOTIFY = 32988;</code>
         */
        SCMD_TGRP_ANSWER_CARD_STATUS_NOTIFY(0x80DC),
        /**
         * <code>SCMD_TGRP_ANSWER_CARD_REQ = 32989;</code>
         */
        SCMD_TGRP_ANSWER_CARD_REQ(0x80DD),
        /**
         * <code>SCMD_TGRP_ANSWER_CARD_RES = 32990;</code>
         */
        SCMD_TGRP_ANSWER_CARD_RES(0x80DE),
        /**
         * <code>SCMD_TGRP_ANSWER_CARD_NOTIFY = 32991;</code>
         */
        SCMD_TGRP_ANSWER_CARD_NOTIFY(0x80DF),
        /**
         * <code>SCMD_TGRP_VP_DEMONSTRATE_REQ = 33056;</code>
         */
        SCMD_TGRP_VP_DEMONSTRATE_REQ(0x8120),
        /**
         * <code>SCMD_TGRP_VP_DEMONSTRATE_RES = 33057;</code>
         */
        SCMD_TGRP_VP_DEMONSTRATE_RES(0x8121),
        /**
         * <code>SCMD_TGRP_VP_START_DEMONSTRATE_REQ = 33058;</code>
         */
        SCMD_TGRP_VP_START_DEMONSTRATE_REQ(0x8122),
        /**
         * <code>SCMD_TGRP_VP_START_DEMONSTRATE_RES = 33059;</code>
         */
        SCMD_TGRP_VP_START_DEMONSTRATE_RES(0x8123),
        /**
         * <code>SCMD_TGRP_VP_START_DEMONSTRATE_NOTIFY = 33060;</code>
         */
        SCMD_TGRP_VP_START_DEMONSTRATE_NOTIFY(0x8124),
        /**
         * <code>SCMD_TGRP_VP_STOP_DEMONSTRATE_REQ = 33061;</code>
         */
        SCMD_TGRP_VP_STOP_DEMONSTRATE_REQ(0x8125),
        /**
         * <code>SCMD_TGRP_VP_STOP_DEMONSTRATE_RES = 33062;</code>
         */
        SCMD_TGRP_VP_STOP_DEMONSTRATE_RES(0x8126),
        /**
         * <code>SCMD_TGRP_VP_STOP_DEMONSTRATE_NOTIFY = 33063;</code>
         */
        SCMD_TGRP_VP_STOP_DEMONSTRATE_NOTIFY(0x8127),
        /**
         * <code>SCMD_TGRP_VP_USABLE_TIME_REQ = 33064;</code>
         */
        SCMD_TGRP_VP_USABLE_TIME_REQ(0x8128),
        /**
         * <code>SCMD_TGRP_VP_USABLE_TIME_RES = 33065;</code>
         */
        SCMD_TGRP_VP_USABLE_TIME_RES(0x8129),
        /**
         * <code>SCMD_TGRP_VP_USABLE_TIME_NOTIFY = 33066;</code>
         */
        SCMD_TGRP_VP_USABLE_TIME_NOTIFY(0x812A),
        /**
         * <code>SCMD_TGRP_SHOW_LIST_REQ = 33024;</code>
         */
        SCMD_TGRP_SHOW_LIST_REQ(0x8100),
        /**
         * <code>SCMD_TGRP_SHOW_LIST_RES = 33025;</code>
         */
        SCMD_TGRP_SHOW_LIST_RES(0x8101),
        /**
         * <code>SCMD_TGRP_SHOW_ADD_REQ = 33026;</code>
         */
        SCMD_TGRP_SHOW_ADD_REQ(0x8102),
        /**
         * <code>SCMD_TGRP_SHOW_ADD_RES = 33027;</code>
         */
        SCMD_TGRP_SHOW_ADD_RES(0x8103),
        /**
         * <code>SCMD_TGRP_SHOW_ADD_NOTIFY = 33028;</code>
         */
        SCMD_TGRP_SHOW_ADD_NOTIFY(0x8104),
        /**
         * <code>SCMD_TGRP_SHOW_DEL_REQ = 33029;</code>
         */
        SCMD_TGRP_SHOW_DEL_REQ(0x8105),
        /**
         * <code>SCMD_TGRP_SHOW_DEL_RES = 33030;</code>
         */
        SCMD_TGRP_SHOW_DEL_RES(0x8106),
        /**
         * <code>SCMD_TGRP_SHOW_DEL_NOTIFY = 33031;</code>
         */
        SCMD_TGRP_SHOW_DEL_NOTIFY(0x8107),
        /**
         * <code>SCMD_TGRP_SHOW_MOVE_REQ = 33032;</code>
         */
        SCMD_TGRP_SHOW_MOVE_REQ(0x8108),
        /**
         * <code>SCMD_TGRP_SHOW_MOVE_RES = 33033;</code>
         */
        SCMD_TGRP_SHOW_MOVE_RES(0x8109),
        /**
         * <code>SCMD_TGRP_SHOW_MOVE_NOTIFY = 33034;</code>
         */
        SCMD_TGRP_SHOW_MOVE_NOTIFY(0x810A),
        /**
         * <code>SCMD_TGRP_SHOW_CLEAR_REQ = 33035;</code>
         */
        SCMD_TGRP_SHOW_CLEAR_REQ(0x810B),
        /**
         * <code>SCMD_TGRP_SHOW_CLEAR_RES = 33036;</code>
         */
        SCMD_TGRP_SHOW_CLEAR_RES(0x810C),
        /**
         * <code>SCMD_TGRP_SHOW_CLEAR_NOTIFY = 33037;</code>
         */
        SCMD_TGRP_SHOW_CLEAR_NOTIFY(0x810D),
        /**
         * <code>SCMD_TGRP_MIC_LIST_REQ = 33088;</code>
         */
        SCMD_TGRP_MIC_LIST_REQ(0x8140),
        /**
         * <code>SCMD_TGRP_MIC_LIST_RES = 33089;</code>
         */
        SCMD_TGRP_MIC_LIST_RES(0x8141),
        /**
         * <code>SCMD_TGRP_MIC_ADD_ME_REQ = 33090;</code>
         */
        SCMD_TGRP_MIC_ADD_ME_REQ(0x8142),
        /**
         * <code>SCMD_TGRP_MIC_ADD_ME_RES = 33091;</code>
         */
        SCMD_TGRP_MIC_ADD_ME_RES(0x8143),
        /**
         * <code>SCMD_TGRP_MIC_ADD_ME_NOTIFY = 33092;</code>
         */
        SCMD_TGRP_MIC_ADD_ME_NOTIFY(0x8144),
        /**
         * <code>SCMD_TGRP_MIC_ADD_OTHER_REQ = 33093;</code>
         */
        SCMD_TGRP_MIC_ADD_OTHER_REQ(0x8145),
        /**
         * <code>SCMD_TGRP_MIC_ADD_OTHER_RES = 33094;</code>
         */
        SCMD_TGRP_MIC_ADD_OTHER_RES(0x8146),
        /**
         * <code>SCMD_TGRP_MIC_ADD_OTHER_NOTIFY = 33095;</code>
         */
        SCMD_TGRP_MIC_ADD_OTHER_NOTIFY(0x8147),
        /**
         * <code>SCMD_TGRP_MIC_ADD_OTHER_CHECK_REQ = 33096;</code>
         */
        SCMD_TGRP_MIC_ADD_OTHER_CHECK_REQ(0x8148),
        /**
         * <code>SCMD_TGRP_MIC_ADD_OTHER_CHECK_RES = 33097;</code>
         */
        SCMD_TGRP_MIC_ADD_OTHER_CHECK_RES(0x8149),
        /**
         * <code>SCMD_TGRP_MIC_DEL_ME_REQ = 33098;</code>
         */
        SCMD_TGRP_MIC_DEL_ME_REQ(0x814A),
        /**
         * <code>SCMD_TGRP_MIC_DEL_ME_RES = 33099;</code>
         */
        SCMD_TGRP_MIC_DEL_ME_RES(0x814B),
        /**
         * <code>SCMD_TGRP_MIC_DEL_ME_NOTIFY = 33100;</code>
         */
        SCMD_TGRP_MIC_DEL_ME_NOTIFY(0x814C),
        /**
         * <code>SCMD_TGRP_MIC_DEL_OTHER_REQ = 33101;</code>
         */
        SCMD_TGRP_MIC_DEL_OTHER_REQ(0x814D),
        /**
         * <code>SCMD_TGRP_MIC_DEL_OTHER_RES = 33102;</code>
         */
        SCMD_TGRP_MIC_DEL_OTHER_RES(0x814E),
        /**
         * <code>SCMD_TGRP_MIC_DEL_OTHER_NOTIFY = 33103;</code>
         */
        SCMD_TGRP_MIC_DEL_OTHER_NOTIFY(0x814F),
        /**
         * <code>SCMD_TGRP_MIC_MOVE_REQ = 33104;</code>
         */
        SCMD_TGRP_MIC_MOVE_REQ(0x8150),
        /**
         * <code>SCMD_TGRP_MIC_MOVE_RES = 33105;</code>
         */
        SCMD_TGRP_MIC_MOVE_RES(0x8151),
        /**
         * <code>SCMD_TGRP_MIC_MOVE_NOTIFY = 33106;</code>
         */
        SCMD_TGRP_MIC_MOVE_NOTIFY(0x8152),
        /**
         * <code>SCMD_TGRP_MIC_CLEAR_REQ = 33107;</code>
         */
        SCMD_TGRP_MIC_CLEAR_REQ(0x8153),
        /**
         * <code>SCMD_TGRP_MIC_CLEAR_RES = 33108;</code>
         */
        SCMD_TGRP_MIC_CLEAR_RES(0x8154),
        /**
         * <code>SCMD_TGRP_MIC_CLEAR_NOTIFY = 33109;</code>
         */
        SCMD_TGRP_MIC_CLEAR_NOTIFY(0x8155),
        /**
         * <code>SCMD_TGRP_MIC_TIMEOUT_NOTIFY = 33110;</code>
         */
        SCMD_TGRP_MIC_TIMEOUT_NOTIFY(0x8156),
        /**
         * <code>SCMD_TGRP_MIC_CHANGE_NOTIFY = 33111;</code>
         */
        SCMD_TGRP_MIC_CHANGE_NOTIFY(0x8157),
        /**
         * <code>SCMD_TGRP_HANDUP_LIST_REQ = 33152;</code>
         */
        SCMD_TGRP_HANDUP_LIST_REQ(0x8180),
        /**
         * <code>SCMD_TGRP_HANDUP_LIST_RES = 33153;</code>
         */
        SCMD_TGRP_HANDUP_LIST_RES(0x8181),
        /**
         * <code>SCMD_TGRP_HANDUP_ADD_REQ = 33154;</code>
         */
        SCMD_TGRP_HANDUP_ADD_REQ(0x8182),
        /**
         * <code>SCMD_TGRP_HANDUP_ADD_RES = 33155;</code>
         */
        SCMD_TGRP_HANDUP_ADD_RES(0x8183),
        /**
         * <code>SCMD_TGRP_HANDUP_ADD_NOTIFY = 33156;</code>
         */
        SCMD_TGRP_HANDUP_ADD_NOTIFY(0x8184),
        /**
         * <code>SCMD_TGRP_HANDUP_DEL_REQ = 33157;</code>
         */
        SCMD_TGRP_HANDUP_DEL_REQ(0x8185),
        /**
         * <code>SCMD_TGRP_HANDUP_DEL_RES = 33158;</code>
         */
        SCMD_TGRP_HANDUP_DEL_RES(0x8186),
        /**
         * <code>SCMD_TGRP_HANDUP_DEL_NOTIFY = 33159;</code>
         */
        SCMD_TGRP_HANDUP_DEL_NOTIFY(0x8187),
        /**
         * <code>SCMD_TGRP_HANDUP_CLEAR_REQ = 33160;</code>
         */
        SCMD_TGRP_HANDUP_CLEAR_REQ(0x8188),
        /**
         * <code>SCMD_TGRP_HANDUP_CLEAR_RES = 33161;</code>
         */
        SCMD_TGRP_HANDUP_CLEAR_RES(0x8189),
        /**
         * <code>SCMD_TGRP_HANDUP_CLEAR_NOTIFY = 33162;</code>
         */
        SCMD_TGRP_HANDUP_CLEAR_NOTIFY(0x818A),
        /**
         * <pre>
         *结构化课堂信令
         * </pre>
         *
         * <code>SCMD_TGRP_SWITCH_CLASS_BEGIN_REQ = 33280;</code>
         */
        SCMD_TGRP_SWITCH_CLASS_BEGIN_REQ(0x8200),
        /**
         * <pre>
         *课堂开始
         * </pre>
         *
         * <code>SCMD_TGRP_SWITCH_CLASS_BEGIN_RES = 33281;</code>
         */
        SCMD_TGRP_SWITCH_CLASS_BEGIN_RES(0x8201),
        /**
         * <code>SCMD_TGRP_SWITCH_CLASS_BEGIN_NOTIFY = 33282;</code>
         */
        SCMD_TGRP_SWITCH_CLASS_BEGIN_NOTIFY(0x8202),
        /**
         * <code>SCMD_TGRP_SWITCH_CLASS_END_REQ = 33283;</code>
         */
        SCMD_TGRP_SWITCH_CLASS_END_REQ(0x8203),
        /**
         * <pre>
         *课堂结束 
         * </pre>
         *
         * <code>SCMD_TGRP_SWITCH_CLASS_END_RES = 33284;</code>
         */
        SCMD_TGRP_SWITCH_CLASS_END_RES(0x8204),
        /**
         * <code>SCMD_TGRP_SWITCH_CLASS_END_NOTIFY = 33285;</code>
         */
        SCMD_TGRP_SWITCH_CLASS_END_NOTIFY(0x8205),
        /**
         * <code>SCMD_TGRP_SWITCH_MICMODE_CHANGE_REQ = 33286;</code>
         */
        SCMD_TGRP_SWITCH_MICMODE_CHANGE_REQ(0x8206),
        /**
         * <pre>
         *麦序模式变更
         * </pre>
         *
         * <code>SCMD_TGRP_SWITCH_MICMODE_CHANGE_RES = 33287;</code>
         */
        SCMD_TGRP_SWITCH_MICMODE_CHANGE_RES(0x8207),
        /**
         * <code>SCMD_TGRP_SWITCH_MICMODE_CHANGE_NOTIFY = 33288;</code>
         */
        SCMD_TGRP_SWITCH_MICMODE_CHANGE_NOTIFY(0x8208),
        /**
         * <code>SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_REQ = 33289;</code>
         */
        SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_REQ(0x8209),
        /**
         * <pre>
         *管控变更
         * </pre>
         *
         * <code>SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_RES = 33290;</code>
         */
        SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_RES(0x820A),
        /**
         * <code>SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_NOTIFY = 33291;</code>
         */
        SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_NOTIFY(0x820B),
        /**
         * <code>SCMD_TGRP_SETTING_OPTION_REQ = 33344;</code>
         */
        SCMD_TGRP_SETTING_OPTION_REQ(0x8240),
        /**
         * <pre>
         *课堂设置
         * </pre>
         *
         * <code>SCMD_TGRP_SETTING_OPTION_RES = 33345;</code>
         */
        SCMD_TGRP_SETTING_OPTION_RES(0x8241),
        /**
         * <code>SCMD_TGRP_SETTING_CHAT_MODIFY_REQ = 33346;</code>
         */
        SCMD_TGRP_SETTING_CHAT_MODIFY_REQ(0x8242),
        /**
         * <code>SCMD_TGRP_SETTING_CHAT_MODIFY_RES = 33347;</code>
         */
        SCMD_TGRP_SETTING_CHAT_MODIFY_RES(0x8243),
        /**
         * <code>SCMD_TGRP_SETTING_CHAT_MODIFY_NOTIFY = 33348;</code>
         */
        SCMD_TGRP_SETTING_CHAT_MODIFY_NOTIFY(0x8244),
        /**
         * <code>SCMD_TGRP_SETTING_MICTIME_MODIFY_REQ = 33349;</code>
         */
        SCMD_TGRP_SETTING_MICTIME_MODIFY_REQ(0x8245),
        /**
         * <pre>
         *发言时长变更 
         * </pre>
         *
         * <code>SCMD_TGRP_SETTING_MICTIME_MODIFY_RES = 33350;</code>
         */
        SCMD_TGRP_SETTING_MICTIME_MODIFY_RES(0x8246),
        /**
         * <code>SCMD_TGRP_SETTING_MICTIME_MODIFY_NOTIFY = 33351;</code>
         */
        SCMD_TGRP_SETTING_MICTIME_MODIFY_NOTIFY(0x8247),
        /**
         * <code>SCMD_TGRP_QUESTION_LIST_REQ = 33536;</code>
         */
        SCMD_TGRP_QUESTION_LIST_REQ(0x8300),
        /**
         * <pre>
         *课堂问答
         * </pre>
         *
         * <code>SCMD_TGRP_QUESTION_LIST_RES = 33537;</code>
         */
        SCMD_TGRP_QUESTION_LIST_RES(0x8301),
        /**
         * <code>SCMD_TGRP_QUESTION_ASK_REQ = 33538;</code>
         */
        SCMD_TGRP_QUESTION_ASK_REQ(0x8302),
        /**
         * <code>SCMD_TGRP_QUESTION_ASK_RES = 33539;</code>
         */
        SCMD_TGRP_QUESTION_ASK_RES(0x8303),
        /**
         * <code>SCMD_TGRP_QUESTION_ASK_NOTIFY = 33540;</code>
         */
        SCMD_TGRP_QUESTION_ASK_NOTIFY(0x8304),
        /**
         * <code>SCMD_TGRP_QUESTION_MODIFY_REQ = 33541;</code>
         */
        SCMD_TGRP_QUESTION_MODIFY_REQ(0x8305),
        /**
         * <code>SCMD_TGRP_QUESTION_MODIFY_RES = 33542;</code>
         */
        SCMD_TGRP_QUESTION_MODIFY_RES(0x8306),
        /**
         * <code>SCMD_TGRP_QUESTION_MODIFY_NOTIFY = 33543;</code>
         */
        SCMD_TGRP_QUESTION_MODIFY_NOTIFY(0x8307),
        /**
         * <code>SCMD_TGRP_QUESTION_CLEAR_REQ = 33544;</code>
         */
        SCMD_TGRP_QUESTION_CLEAR_REQ(0x8308),
        /**
         * <code>SCMD_TGRP_QUESTION_CLEAR_RES = 33545;</code>
         */
        SCMD_TGRP_QUESTION_CLEAR_RES(0x8309),
        /**
         * <code>SCMD_TGRP_QUESTION_CLEAR_NOTIFY = 33546;</code>
         */
        SCMD_TGRP_QUESTION_CLEAR_NOTIFY(0x830A),
        /**
         * <code>SCMD_TGRP_QUESTION_LIKE_LIST_REQ = 33547;</code>
         */
        SCMD_TGRP_QUESTION_LIKE_LIST_REQ(0x830B),
        /**
         * <code>SCMD_TGRP_QUESTION_LIKE_LIST_RES = 33548;</code>
         */
        SCMD_TGRP_QUESTION_LIKE_LIST_RES(0x830C),
        /**
         * <code>SCMD_TGRP_QUESTION_LIKE_REQ = 33549;</code>
         */
        SCMD_TGRP_QUESTION_LIKE_REQ(0x830D),
        /**
         * <code>SCMD_TGRP_QUESTION_LIKE_RES = 33550;</code>
         */
        SCMD_TGRP_QUESTION_LIKE_RES(0x830E),
        /**
         * <code>SCMD_TGRP_QUESTION_LIKE_NOTIFY = 33551;</code>
         */
        SCMD_TGRP_QUESTION_LIKE_NOTIFY(0x830F),
        /**
         * <code>SCMD_TGRP_FLOWER_RECV_REQ = 33793;</code>
         */
        SCMD_TGRP_FLOWER_RECV_REQ(0x8401),
        /**
         * <pre>
         *小红花
         * </pre>
         *
         * <code>SCMD_TGRP_FLOWER_RECV_RES = 33794;</code>
         */
        SCMD_TGRP_FLOWER_RECV_RES(0x8402),
        /**
         * <code>SCMD_TGRP_FLOWER_RECV_NOTIFY = 33795;</code>
         */
        SCMD_TGRP_FLOWER_RECV_NOTIFY(0x8403),
        /**
         * <code>SCMD_TGRP_FLOWER_INC_SEND_REQ = 33796;</code>
         */
        SCMD_TGRP_FLOWER_INC_SEND_REQ(0x8404),
        /**
         * <code>SCMD_TGRP_FLOWER_INC_SEND_RES = 33797;</code>
         */
        SCMD_TGRP_FLOWER_INC_SEND_RES(0x8405),
        /**
         * <code>SCMD_TGRP_FLOWER_PRESENT_REQ = 33798;</code>
         */
        SCMD_TGRP_FLOWER_PRESENT_REQ(0x8406),
        /**
         * <code>SCMD_TGRP_FLOWER_PRESENT_RES = 33799;</code>
         */
        SCMD_TGRP_FLOWER_PRESENT_RES(0x8407),
        /**
         * <code>SCMD_TGRP_FLOWER_PRESENT_NOTIFY = 33800;</code>
         */
        SCMD_TGRP_FLOWER_PRESENT_NOTIFY(0x8408),
        /**
         * <code>SCMD_TGRP_MEDIA_INFO_REQ = 34304;</code>
         */
        SCMD_TGRP_MEDIA_INFO_REQ(0x8600),
        /**
         * <code>SCMD_TGRP_MEDIA_INFO_RES = 34305;</code>
         */
        SCMD_TGRP_MEDIA_INFO_RES(0x8601),
        /**
         * <code>SCMD_TGRP_MEDIA_INFO_NOTIFY = 34306;</code>
         */
        SCMD_TGRP_MEDIA_INFO_NOTIFY(0x8602),
        /**
         * <code>SCMD_TGRP_SPEAK_LIST_REQ = 34307;</code>
         */
        SCMD_TGRP_SPEAK_LIST_REQ(0x8603),
        /**
         * <code>SCMD_TGRP_SPEAK_LIST_RES = 34308;</code>
         */
        SCMD_TGRP_SPEAK_LIST_RES(0x8604),
        /**
         * <code>SCMD_TGRP_SPEAK_LIST_CHG_NOTIFY = 34309;</code>
         */
        SCMD_TGRP_SPEAK_LIST_CHG_NOTIFY(0x8605),
        /**
         * <code>SCMD_TGRP_PUNISH_BAN_CHAT_NOTIFY = 34310;</code>
         */
        SCMD_TGRP_PUNISH_BAN_CHAT_NOTIFY(0x8606),
        /**
         * <code>SCMD_TGRP_CARD_LIST_REQ = 34311;</code>
         */
        SCMD_TGRP_CARD_LIST_REQ(0x8607),
        /**
         * <code>SCMD_TGRP_CARD_LIST_RES = 34312;</code>
         */
        SCMD_TGRP_CARD_LIST_RES(0x8608),
        /**
         * <code>SCMD_TGRP_CARD_LIST_NOTIFY = 34313;</code>
         */
        SCMD_TGRP_CARD_LIST_NOTIFY(0x8609),
        /**
         * <code>SCMD_TGRP_SET_RECEIVE_MEDIA_REQ = 34561;</code>
         */
        SCMD_TGRP_SET_RECEIVE_MEDIA_REQ(0x8701),
        /**
         * <code>SCMD_TGRP_SET_RECEIVE_MEDIA_RES = 34562;</code>
         */
        SCMD_TGRP_SET_RECEIVE_MEDIA_RES(0x8702);

        
        /**
         * The _VALUE constants come in a different order from both the constants above and
         * forNumber, so finding one means searching by name. Each is the decimal form of the hex
         * constructor argument, for example 0x4002 = 16386 for SCMD_TGRP_MODIFY_BASE_INFO_REQ. A
         * mismatch still compiles, so check both when adding a code.
         */
        public static final int SCMD_TGRP_HEARTBEAT_VALUE = 0;
        public static final int SCMD_TGRP_CREATE_VALUE = 1;
        public static final int SCMD_TGRP_CREATE_RES_VALUE = 2;
        public static final int SCMD_TGRP_DISMISS_VALUE = 3;
        public static final int SCMD_TGRP_DISMISS_RES_VALUE = 4;
        /**
         * This list jumps from 4 to 7. The _VALUE constants for SCMD_TGRP_PRE_OPEN and its
         * response, 5 and 6, appear further down, near the other low-block codes added at the end.
         */
        public static final int SCMD_TGRP_OPEN_VALUE = 7;
        public static final int SCMD_TGRP_OPEN_RES_VALUE = 8;
        public static final int SCMD_TGRP_CLOSE_VALUE = 9;
        public static final int SCMD_TGRP_LIST_REQ_VALUE = 26;
        public static final int SCMD_TGRP_LIST_RES_VALUE = 27;
        public static final int SCMD_TGRP_POWER_MAP_REQ_VALUE = 19;
        public static final int SCMD_TGRP_POWER_MAP_RES_VALUE = 20;
        public static final int SCMD_TGRP_POWER_MAP_NOTIFY_VALUE = 28;
        public static final int SCMD_TGRP_CHAT_MSG_VALUE = 21;
        public static final int SCMD_TGRP_CHAT_MSG_RES_VALUE = 22;
        public static final int SCMD_TGRP_CHAT_MSG_ACK_VALUE = 23;
        public static final int SCMD_TGRP_OFFLINE_MSG_REQ_VALUE = 24;
        public static final int SCMD_TGRP_OFFLINE_MSG_RES_VALUE = 25;
        public static final int SCMD_TGRP_MYSELF_INFO_REQ_VALUE = 36;
        public static final int SCMD_TGRP_MYSELF_INFO_RES_VALUE = 37;
        public static final int SCMD_TGRP_OPEN_CLASS_REQ_VALUE = 38;
        public static final int SCMD_TGRP_OPEN_CLASS_RES_VALUE = 39;
        public static final int SCMD_TGRP_CLOSE_CLASS_REQ_VALUE = 40;
        public static final int SCMD_TGRP_CLOSE_CLASS_RES_VALUE = 41;
        public static final int SCMD_TGRP_OPEN_CLASS_NOTIFY_VALUE = 80;
        public static final int SCMD_TGRP_CLOSE_CLASS_NOTIFY_VALUE = 81;
        public static final int SCMD_TGRP_JOIN_REQ_VALUE = 42;
        public static final int SCMD_TGRP_JOIN_RES_VALUE = 43;
        public static final int SCMD_TGRP_JOIN_PROCESS_REQ_VALUE = 44;
        public static final int SCMD_TGRP_JOIN_PROCESS_RES_VALUE = 45;
        public static final int SCMD_TGRP_INVITE_USER_REQ_VALUE = 46;
        public static final int SCMD_TGRP_INVITE_USER_RES_VALUE = 47;
        public static final int SCMD_TGRP_INVITE_PROCESS_REQ_VALUE = 48;
        public static final int SCMD_TGRP_INVITE_PROCESS_RES_VALUE = 49;
        public static final int SCMD_TGRP_KICK_GUEST_REQ_VALUE = 58;
        public static final int SCMD_TGRP_KICK_GUEST_RES_VALUE = 59;
        public static final int SCMD_TGRP_CREATED_NOTIFY_VALUE = 8449;
        public static final int SCMD_TGRP_DISMISSED_NOTIFY_VALUE = 8450;
        public static final int SCMD_TGRP_ACTIVITY_NOTIFY_VALUE = 8194;
        public static final int SCMD_TGRP_INVITE_NOTIFY_VALUE = 8227;
        public static final int SCMD_TGRP_INVITE_RESULT_NOTIFY_VALUE = 8228;
        public static final int SCMD_TGRP_BASE_INFO_REQ_VALUE = 16384;
        public static final int SCMD_TGRP_BASE_INFO_RES_VALUE = 16385;
        public static final int SCMD_TGRP_MODIFY_BASE_INFO_REQ_VALUE = 16386;
        public static final int SCMD_TGRP_MODIFY_BASE_INFO_RES_VALUE = 16387;
        public static final int SCMD_TGRP_MODIFY_BASE_INFO_NOTIFY_VALUE = 16388;
        public static final int SCMD_TGRP_MODIFY_GNICK_REQ_VALUE = 16389;
        public static final int SCMD_TGRP_MODIFY_GNICK_RES_VALUE = 16390;
        public static final int SCMD_TGRP_MODIFY_GNICK_NOTIFY_VALUE = 16391;
        public static final int SCMD_TGRP_ACTIVE_INFO_REQ_VALUE = 16392;
        public static final int SCMD_TGRP_ACTIVE_INFO_RES_VALUE = 16393;
        public static final int SCMD_TGRP_ACTIVE_INFO_NOTIFY_VALUE = 16394;
        public static final int SCMD_TGRP_OPEN_GROUP_REQ_VALUE = 16398;
        public static final int SCMD_TGRP_OPEN_GROUP_RES_VALUE = 16399;
        public static final int SCMD_TGRP_CHECK_OPEN_GROUP_REQ_VALUE = 16400;
        public static final int SCMD_TGRP_CHECK_OPEN_GROUP_RES_VALUE = 16401;
        public static final int SCMD_TGRP_MODIFY_LIVE_INFO_REQ_VALUE = 16649;
        public static final int SCMD_TGRP_MODIFY_LIVE_INFO_RES_VALUE = 16650;
        public static final int SCMD_TGRP_MODIFY_LIVE_INFO_NOTIFY_VALUE = 16651;
        public static final int SCMD_TGRP_GROUP_STATUS_REQ_VALUE = 4096;
        public static final int SCMD_TGRP_GROUP_STATUS_RES_VALUE = 4097;
        public static final int SCMD_TGRP_MERGE_RECENT_GROUP_REQ_VALUE = 4100;
        public static final int SCMD_TGRP_MERGE_RECENT_GROUP_RES_VALUE = 4101;
        public static final int SCMD_TGRP_MEDIA_INFO_REQ_VALUE = 34304;
        public static final int SCMD_TGRP_MEDIA_INFO_RES_VALUE = 34305;
        public static final int SCMD_TGRP_MEDIA_INFO_NOTIFY_VALUE = 34306;
        public static final int SCMD_TGRP_CARD_LIST_REQ_VALUE = 34311;
        public static final int SCMD_TGRP_CARD_LIST_RES_VALUE = 34312;
        public static final int SCMD_TGRP_CARD_LIST_NOTIFY_VALUE = 34313;
        public static final int SCMD_TGRP_PPT_DEMONSTRATE_REQ_VALUE = 32768;
        public static final int SCMD_TGRP_PPT_DEMONSTRATE_RES_VALUE = 32769;
        public static final int SCMD_TGRP_PPT_START_DEMONSTRATE_REQ_VALUE = 32770;
        public static final int SCMD_TGRP_PPT_START_DEMONSTRATE_RES_VALUE = 32771;
        public static final int SCMD_TGRP_PPT_START_DEMONSTRATE_NOTIFY_VALUE = 32772;
        public static final int SCMD_TGRP_PPT_STOP_DEMONSTRATE_REQ_VALUE = 32773;
        public static final int SCMD_TGRP_PPT_STOP_DEMONSTRATE_RES_VALUE = 32774;
        public static final int SCMD_TGRP_PPT_STOP_DEMONSTRATE_NOTIFY_VALUE = 32775;
        public static final int SCMD_TGRP_PPT_TURN_PAGE_REQ_VALUE = 32776;
        public static final int SCMD_TGRP_PPT_TURN_PAGE_RES_VALUE = 32777;
        public static final int SCMD_TGRP_PPT_TURN_PAGE_NOTIFY_VALUE = 32778;
        public static final int SCMD_TGRP_PPT_WB_ADD_ELEMENT_REQ_VALUE = 32781;
        public static final int SCMD_TGRP_PPT_WB_ADD_ELEMENT_RES_VALUE = 32782;
        public static final int SCMD_TGRP_PPT_WB_ADD_ELEMENT_NOTIFY_VALUE = 32783;
        public static final int SCMD_TGRP_PPT_WB_DEL_ELEMENT_REQ_VALUE = 32784;
        public static final int SCMD_TGRP_PPT_WB_DEL_ELEMENT_RES_VALUE = 32785;
        public static final int SCMD_TGRP_PPT_WB_DEL_ELEMENT_NOTIFY_VALUE = 32786;
        public static final int SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_REQ_VALUE = 32787;
        public static final int SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_RES_VALUE = 32788;
        public static final int SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_NOTIFY_VALUE = 32789;
        public static final int SCMD_TGRP_DS_DEMONSTRATE_REQ_VALUE = 32896;
        public static final int SCMD_TGRP_DS_DEMONSTRATE_RES_VALUE = 32897;
        public static final int SCMD_TGRP_DS_START_DEMONSTRATE_REQ_VALUE = 32898;
        public static final int SCMD_TGRP_DS_START_DEMONSTRATE_RES_VALUE = 32899;
        public static final int SCMD_TGRP_DS_START_DEMONSTRATE_NOTIFY_VALUE = 32900;
        public static final int SCMD_TGRP_DS_STOP_DEMONSTRATE_REQ_VALUE = 32901;
        public static final int SCMD_TGRP_DS_STOP_DEMONSTRATE_RES_VALUE = 32902;
        public static final int SCMD_TGRP_DS_STOP_DEMONSTRATE_NOTIFY_VALUE = 32903;
        public static final int SCMD_TGRP_DS_USABLE_TIME_REQ_VALUE = 32904;
        public static final int SCMD_TGRP_DS_USABLE_TIME_RES_VALUE = 32905;
        public static final int SCMD_TGRP_DS_USABLE_TIME_NOTIFY_VALUE = 32906;
        public static final int SCMD_TGRP_AC_DEMONSTRATE_REQ_VALUE = 32960;
        public static final int SCMD_TGRP_AC_DEMONSTRATE_RES_VALUE = 32961;
        public static final int SCMD_TGRP_AC_START_DEMONSTRATE_REQ_VALUE = 32962;
        public static final int SCMD_TGRP_AC_START_DEMONSTRATE_RES_VALUE = 32963;
        public static final int SCMD_TGRP_AC_START_DEMONSTRATE_NOTIFY_VALUE = 32964;
        public static final int SCMD_TGRP_AC_STOP_DEMONSTRATE_REQ_VALUE = 32965;
        public static final int SCMD_TGRP_AC_STOP_DEMONSTRATE_RES_VALUE = 32966;
        public static final int SCMD_TGRP_AC_STOP_DEMONSTRATE_NOTIFY_VALUE = 32967;
        public static final int SCMD_TGRP_AC_COMMIT_ANSWER_REQ_VALUE = 32968;
        public static final int SCMD_TGRP_AC_COMMIT_ANSWER_RES_VALUE = 32969;
        public static final int SCMD_TGRP_AC_COMMIT_ANSWER_NOTIFY_VALUE = 32970;
        public static final int SCMD_TGRP_AC_PUBLISH_ANSWER_REQ_VALUE = 32971;
        public static final int SCMD_TGRP_AC_PUBLISH_ANSWER_RES_VALUE = 32972;
        public static final int SCMD_TGRP_AC_PUBLISH_ANSWER_NOTIFY_VALUE = 32973;
        public static final int SCMD_TGRP_ANSWER_CARD_OPEN_REQ_VALUE = 32982;
        public static final int SCMD_TGRP_ANSWER_CARD_OPEN_RES_VALUE = 32983;
        public static final int SCMD_TGRP_ANSWER_CARD_CLOSE_REQ_VALUE = 32984;
        public static final int SCMD_TGRP_ANSWER_CARD_CLOSE_RES_VALUE = 32985;
        public static final int SCMD_TGRP_ANSWER_CARD_STATUS_REQ_VALUE = 32986;
        public static final int SCMD_TGRP_ANSWER_CARD_STATUS_RES_VALUE = 32987;
        public static final int SCMD_TGRP_ANSWER_CARD_STATUS_NOTIFY_VALUE = 32988;
        public static final int SCMD_TGRP_ANSWER_CARD_REQ_VALUE = 32989;
        public static final int SCMD_TGRP_ANSWER_CARD_RES_VALUE = 32990;
        public static final int SCMD_TGRP_ANSWER_CARD_NOTIFY_VALUE = 32991;
        public static final int SCMD_TGRP_MODIFY_USER_IDENTITY_REQ_VALUE = 12288;
        public static final int SCMD_TGRP_MODIFY_USER_IDENTITY_RES_VALUE = 12289;
        public static final int SCMD_TGRP_MODIFY_USER_IDENTITY_NOTIFY_VALUE = 12290;
        public static final int SCMD_TGRP_HANDUP_LIST_REQ_VALUE = 33152;
        public static final int SCMD_TGRP_HANDUP_LIST_RES_VALUE = 33153;
        public static final int SCMD_TGRP_HANDUP_ADD_REQ_VALUE = 33154;
        public static final int SCMD_TGRP_HANDUP_ADD_RES_VALUE = 33155;
        public static final int SCMD_TGRP_HANDUP_ADD_NOTIFY_VALUE = 33156;
        public static final int SCMD_TGRP_HANDUP_DEL_REQ_VALUE = 33157;
        public static final int SCMD_TGRP_HANDUP_DEL_RES_VALUE = 33158;
        public static final int SCMD_TGRP_HANDUP_DEL_NOTIFY_VALUE = 33159;
        public static final int SCMD_TGRP_HANDUP_CLEAR_REQ_VALUE = 33160;
        public static final int SCMD_TGRP_HANDUP_CLEAR_RES_VALUE = 33161;
        public static final int SCMD_TGRP_HANDUP_CLEAR_NOTIFY_VALUE = 33162;
        public static final int SCMD_TGRP_MIC_LIST_REQ_VALUE = 33088;
        public static final int SCMD_TGRP_MIC_LIST_RES_VALUE = 33089;
        public static final int SCMD_TGRP_MIC_ADD_ME_REQ_VALUE = 33090;
        public static final int SCMD_TGRP_MIC_ADD_ME_RES_VALUE = 33091;
        public static final int SCMD_TGRP_MIC_ADD_ME_NOTIFY_VALUE = 33092;
        public static final int SCMD_TGRP_MIC_ADD_OTHER_REQ_VALUE = 33093;
        public static final int SCMD_TGRP_MIC_ADD_OTHER_RES_VALUE = 33094;
        public static final int SCMD_TGRP_MIC_ADD_OTHER_NOTIFY_VALUE = 33095;
        public static final int SCMD_TGRP_MIC_ADD_OTHER_CHECK_REQ_VALUE = 33096;
        public static final int SCMD_TGRP_MIC_ADD_OTHER_CHECK_RES_VALUE = 33097;
        public static final int SCMD_TGRP_MIC_DEL_ME_REQ_VALUE = 33098;
        public static final int SCMD_TGRP_MIC_DEL_ME_RES_VALUE = 33099;
        public static final int SCMD_TGRP_MIC_DEL_ME_NOTIFY_VALUE = 33100;
        public static final int SCMD_TGRP_MIC_DEL_OTHER_REQ_VALUE = 33101;
        public static final int SCMD_TGRP_MIC_DEL_OTHER_RES_VALUE = 33102;
        public static final int SCMD_TGRP_MIC_DEL_OTHER_NOTIFY_VALUE = 33103;
        public static final int SCMD_TGRP_MIC_MOVE_REQ_VALUE = 33104;
        public static final int SCMD_TGRP_MIC_MOVE_RES_VALUE = 33105;
        public static final int SCMD_TGRP_MIC_MOVE_NOTIFY_VALUE = 33106;
        public static final int SCMD_TGRP_MIC_CLEAR_REQ_VALUE = 33107;
        public static final int SCMD_TGRP_MIC_CLEAR_RES_VALUE = 33108;
        public static final int SCMD_TGRP_MIC_CLEAR_NOTIFY_VALUE = 33109;
        public static final int SCMD_TGRP_MIC_TIMEOUT_NOTIFY_VALUE = 33110;
        public static final int SCMD_TGRP_MIC_CHANGE_NOTIFY_VALUE = 33111;
        public static final int SCMD_TGRP_FLOWER_INC_SEND_REQ_VALUE = 33796;
        public static final int SCMD_TGRP_FLOWER_INC_SEND_RES_VALUE = 33797;
        public static final int SCMD_TGRP_FLOWER_RECV_REQ_VALUE = 33793;
        public static final int SCMD_TGRP_FLOWER_RECV_RES_VALUE = 33794;
        public static final int SCMD_TGRP_FLOWER_RECV_NOTIFY_VALUE = 33795;
        public static final int SCMD_TGRP_FLOWER_PRESENT_REQ_VALUE = 33798;
        public static final int SCMD_TGRP_FLOWER_PRESENT_RES_VALUE = 33799;
        public static final int SCMD_TGRP_FLOWER_PRESENT_NOTIFY_VALUE = 33800;

        /**
         * The user-list, user-info, quit, recent-list and remove-member codes are grouped here,
         * apart from their numeric neighbours. Position in this list carries no meaning.
         */
        public static final int SCMD_TGRP_USER_LIST_REQ_VALUE = 12;
        public static final int SCMD_TGRP_USER_LIST_RES_VALUE = 13;
        public static final int SCMD_TGRP_USER_LIST_CHANGE_VALUE = 14;
        public static final int SCMD_TGRP_USER_LIST_BEGIN_VALUE = 15;
        public static final int SCMD_TGRP_USER_LIST_FIN_VALUE = 16;
        public static final int SCMD_TGRP_USER_INFO_REQ_VALUE = 17;
        public static final int SCMD_TGRP_USER_INFO_RES_VALUE = 18;
        public static final int SCMD_TGRP_QUIT_REQ_VALUE = 50;
        public static final int SCMD_TGRP_QUIT_RES_VALUE = 51;
        public static final int SCMD_TGRP_RECENT_LIST_REQ_VALUE = 54;
        public static final int SCMD_TGRP_RECENT_LIST_RES_VALUE = 55;
        public static final int SCMD_TGRP_REMOVE_MEMBER_REQ_VALUE = 60;
        public static final int SCMD_TGRP_REMOVE_MEMBER_RES_VALUE = 61;
        public static final int SCMD_TGRP_PRE_OPEN_VALUE = 5;
        public static final int SCMD_TGRP_PRE_OPEN_RES_VALUE = 6;
        public static final int SCMD_TGRP_REMOVE_RECENT_GROUP_REQ_VALUE = 4098;
        public static final int SCMD_TGRP_REMOVE_RECENT_GROUP_RES_VALUE = 4099;
        public static final int SCMD_TGRP_PULL_GROUP_MSG_REQ_VALUE = 4102;
        public static final int SCMD_TGRP_PULL_GROUP_MSG_RES_VALUE = 4103;
        public static final int SCMD_TGRP_USER_STATUS_NOTIFY_VALUE = 8192;
        public static final int SCMD_TGRP_USER_ACTIVITY_NOTIFY_VALUE = 8193;
        public static final int SCMD_TGRP_USERS_CHANGE_NOTIFY_VALUE = 8195;
        public static final int SCMD_TGRP_REQ_JOIN_NOTIFY_VALUE = 8224;
        public static final int SCMD_TGRP_REQ_JOIN_RESULT_NOTIFY_VALUE = 8225;
        public static final int SCMD_TGRP_REQ_JOIN_RESULT_NOTIFY_MANAGER_VALUE = 8226;
        public static final int SCMD_TGRP_USER_JOIN_NOTIFY_VALUE = 8240;
        public static final int SCMD_TGRP_USER_LEAVE_NOTIFY_VALUE = 8241;
        public static final int SCMD_TGRP_VS_DEMONSTRATE_REQ_VALUE = 32928;
        public static final int SCMD_TGRP_VS_DEMONSTRATE_RES_VALUE = 32929;
        public static final int SCMD_TGRP_VS_START_DEMONSTRATE_REQ_VALUE = 32930;
        public static final int SCMD_TGRP_VS_START_DEMONSTRATE_RES_VALUE = 32931;
        public static final int SCMD_TGRP_VS_START_DEMONSTRATE_NOTIFY_VALUE = 32932;
        public static final int SCMD_TGRP_VS_STOP_DEMONSTRATE_REQ_VALUE = 32933;
        public static final int SCMD_TGRP_VS_STOP_DEMONSTRATE_RES_VALUE = 32934;
        public static final int SCMD_TGRP_VS_STOP_DEMONSTRATE_NOTIFY_VALUE = 32935;
        public static final int SCMD_TGRP_VS_USABLE_TIME_REQ_VALUE = 32936;
        public static final int SCMD_TGRP_VS_USABLE_TIME_RES_VALUE = 32937;
        public static final int SCMD_TGRP_VS_USABLE_TIME_NOTIFY_VALUE = 32938;
        public static final int SCMD_TGRP_WB_DEMONSTRATE_REQ_VALUE = 32832;
        public static final int SCMD_TGRP_WB_DEMONSTRATE_RES_VALUE = 32833;
        public static final int SCMD_TGRP_WB_START_DEMONSTRATE_REQ_VALUE = 32834;
        public static final int SCMD_TGRP_WB_START_DEMONSTRATE_RES_VALUE = 32835;
        public static final int SCMD_TGRP_WB_START_DEMONSTRATE_NOTIFY_VALUE = 32836;
        public static final int SCMD_TGRP_WB_STOP_DEMONSTRATE_REQ_VALUE = 32837;
        public static final int SCMD_TGRP_WB_STOP_DEMONSTRATE_RES_VALUE = 32838;
        public static final int SCMD_TGRP_WB_STOP_DEMONSTRATE_NOTIFY_VALUE = 32839;
        public static final int SCMD_TGRP_WB_ADD_PAGE_REQ_VALUE = 32840;
        public static final int SCMD_TGRP_WB_ADD_PAGE_RES_VALUE = 32841;
        public static final int SCMD_TGRP_WB_ADD_PAGE_NOTIFY_VALUE = 32842;
        public static final int SCMD_TGRP_WB_DEL_PAGE_REQ_VALUE = 32843;
        public static final int SCMD_TGRP_WB_DEL_PAGE_RES_VALUE = 32844;
        public static final int SCMD_TGRP_WB_DEL_PAGE_NOTIFY_VALUE = 32845;
        public static final int SCMD_TGRP_WB_TURN_PAGE_REQ_VALUE = 32846;
        public static final int SCMD_TGRP_WB_TURN_PAGE_RES_VALUE = 32847;
        public static final int SCMD_TGRP_WB_TURN_PAGE_NOTIFY_VALUE = 32848;
        public static final int SCMD_TGRP_WB_ELEMENTS_REQ_VALUE = 32849;
        public static final int SCMD_TGRP_WB_ELEMENTS_RES_VALUE = 32850;
        public static final int SCMD_TGRP_WB_ADD_ELEMENT_REQ_VALUE = 32851;
        public static final int SCMD_TGRP_WB_ADD_ELEMENT_RES_VALUE = 32852;
        public static final int SCMD_TGRP_WB_ADD_ELEMENT_NOTIFY_VALUE = 32853;
        public static final int SCMD_TGRP_WB_DEL_ELEMENT_REQ_VALUE = 32854;
        public static final int SCMD_TGRP_WB_DEL_ELEMENT_RES_VALUE = 32855;
        public static final int SCMD_TGRP_WB_DEL_ELEMENT_NOTIFY_VALUE = 32856;
        public static final int SCMD_TGRP_WB_CLEAR_ELEMENTS_REQ_VALUE = 32857;
        public static final int SCMD_TGRP_WB_CLEAR_ELEMENTS_RES_VALUE = 32858;
        public static final int SCMD_TGRP_WB_CLEAR_ELEMENTS_NOTIFY_VALUE = 32859;
        public static final int SCMD_TGRP_WB_USER_LASER_PEN_REQ_VALUE = 32860;
        public static final int SCMD_TGRP_WB_USER_LASER_PEN_RES_VALUE = 32861;
        public static final int SCMD_TGRP_WB_USER_LASER_PEN_NOTIFY_VALUE = 32862;

        /**
         * PPT whiteboard element-list and laser-pen codes: 32779 and 32780 are 0x800B and 0x800C,
         * and 32790 to 32792 are 0x8016 to 0x8018.
         */
        public static final int SCMD_TGRP_PPT_WB_ELEMENTS_REQ_VALUE = 32779;
        public static final int SCMD_TGRP_PPT_WB_ELEMENTS_RES_VALUE = 32780;
        public static final int SCMD_TGRP_PPT_WB_USER_LASER_PEN_REQ_VALUE = 32790;
        public static final int SCMD_TGRP_PPT_WB_USER_LASER_PEN_RES_VALUE = 32791;
        public static final int SCMD_TGRP_PPT_WB_USER_LASER_PEN_NOTIFY_VALUE = 32792;


        public static final int SCMD_TGRP_VP_DEMONSTRATE_REQ_VALUE = 33056;
        public static final int SCMD_TGRP_VP_DEMONSTRATE_RES_VALUE = 33057;
        public static final int SCMD_TGRP_VP_START_DEMONSTRATE_REQ_VALUE = 33058;
        public static final int SCMD_TGRP_VP_START_DEMONSTRATE_RES_VALUE = 33059;
        public static final int SCMD_TGRP_VP_START_DEMONSTRATE_NOTIFY_VALUE = 33060;
        public static final int SCMD_TGRP_VP_STOP_DEMONSTRATE_REQ_VALUE = 33061;
        public static final int SCMD_TGRP_VP_STOP_DEMONSTRATE_RES_VALUE = 33062;
        public static final int SCMD_TGRP_VP_STOP_DEMONSTRATE_NOTIFY_VALUE = 33063;
        public static final int SCMD_TGRP_VP_USABLE_TIME_REQ_VALUE = 33064;
        public static final int SCMD_TGRP_VP_USABLE_TIME_RES_VALUE = 33065;
        public static final int SCMD_TGRP_VP_USABLE_TIME_NOTIFY_VALUE = 33066;


        public static final int SCMD_TGRP_SHOW_LIST_REQ_VALUE = 33024;
        public static final int SCMD_TGRP_SHOW_LIST_RES_VALUE = 33025;
        public static final int SCMD_TGRP_SHOW_ADD_REQ_VALUE = 33026;
        public static final int SCMD_TGRP_SHOW_ADD_RES_VALUE = 33027;
        public static final int SCMD_TGRP_SHOW_ADD_NOTIFY_VALUE = 33028;
        public static final int SCMD_TGRP_SHOW_DEL_REQ_VALUE = 33029;
        public static final int SCMD_TGRP_SHOW_DEL_RES_VALUE = 33030;
        public static final int SCMD_TGRP_SHOW_DEL_NOTIFY_VALUE = 33031;
        public static final int SCMD_TGRP_SHOW_MOVE_REQ_VALUE = 33032;
        public static final int SCMD_TGRP_SHOW_MOVE_RES_VALUE = 33033;
        public static final int SCMD_TGRP_SHOW_MOVE_NOTIFY_VALUE = 33034;
        public static final int SCMD_TGRP_SHOW_CLEAR_REQ_VALUE = 33035;
        public static final int SCMD_TGRP_SHOW_CLEAR_RES_VALUE = 33036;
        public static final int SCMD_TGRP_SHOW_CLEAR_NOTIFY_VALUE = 33037;


        public static final int SCMD_TGRP_SWITCH_CLASS_BEGIN_REQ_VALUE = 33280;
        public static final int SCMD_TGRP_SWITCH_CLASS_BEGIN_RES_VALUE = 33281;
        public static final int SCMD_TGRP_SWITCH_CLASS_BEGIN_NOTIFY_VALUE = 33282;
        public static final int SCMD_TGRP_SWITCH_CLASS_END_REQ_VALUE = 33283;
        public static final int SCMD_TGRP_SWITCH_CLASS_END_RES_VALUE = 33284;
        public static final int SCMD_TGRP_SWITCH_CLASS_END_NOTIFY_VALUE = 33285;
        public static final int SCMD_TGRP_SWITCH_MICMODE_CHANGE_REQ_VALUE = 33286;
        public static final int SCMD_TGRP_SWITCH_MICMODE_CHANGE_RES_VALUE = 33287;
        public static final int SCMD_TGRP_SWITCH_MICMODE_CHANGE_NOTIFY_VALUE = 33288;
        public static final int SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_REQ_VALUE = 33289;
        public static final int SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_RES_VALUE = 33290;
        public static final int SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_NOTIFY_VALUE = 33291;

        public static final int SCMD_TGRP_SETTING_CHAT_MODIFY_REQ_VALUE = 33346;
        public static final int SCMD_TGRP_SETTING_CHAT_MODIFY_RES_VALUE = 33347;
        public static final int SCMD_TGRP_SETTING_CHAT_MODIFY_NOTIFY_VALUE = 33348;
        public static final int SCMD_TGRP_SETTING_MICTIME_MODIFY_REQ_VALUE = 33349;
        public static final int SCMD_TGRP_SETTING_MICTIME_MODIFY_RES_VALUE = 33350;
        public static final int SCMD_TGRP_SETTING_MICTIME_MODIFY_NOTIFY_VALUE = 33351;


        public static final int SCMD_TGRP_SETTING_OPTION_REQ_VALUE = 33344;
        public static final int SCMD_TGRP_SETTING_OPTION_RES_VALUE = 33345;

        public static final int SCMD_TGRP_SET_RECEIVE_MEDIA_REQ_VALUE = 34561;
        public static final int SCMD_TGRP_SET_RECEIVE_MEDIA_RES_VALUE = 34562;

        public static final int SCMD_TGRP_SPEAK_LIST_REQ_VALUE = 34307;
        public static final int SCMD_TGRP_SPEAK_LIST_RES_VALUE = 34308;
        public static final int SCMD_TGRP_SPEAK_LIST_CHG_NOTIFY_VALUE = 34309;
        public static final int SCMD_TGRP_PUNISH_BAN_CHAT_NOTIFY_VALUE = 34310;


        /**
         * Recording codes: 16896 is 0x4200, running to 16903, while the usable-time codes start at
         * 17032, which is 0x4288. Both match the hex constructor arguments.
         */
        public static final int SCMD_TGRP_RECORD_INFO_REQ_VALUE = 16896;
        public static final int SCMD_TGRP_RECORD_INFO_RES_VALUE = 16897;
        public static final int SCMD_TGRP_START_RECORD_REQ_VALUE = 16898;
        public static final int SCMD_TGRP_START_RECORD_RES_VALUE = 16899;
        public static final int SCMD_TGRP_START_RECORD_NOTIFY_VALUE = 16900;
        public static final int SCMD_TGRP_STOP_RECORD_REQ_VALUE = 16901;
        public static final int SCMD_TGRP_STOP_RECORD_RES_VALUE = 16902;
        public static final int SCMD_TGRP_STOP_RECORD_NOTIFY_VALUE = 16903;

        public static final int SCMD_TGRP_RECORD_USABLE_TIME_REQ_VALUE = 17032;
        public static final int SCMD_TGRP_RECORD_USABLE_TIME_RES_VALUE = 17033;
        public static final int SCMD_TGRP_RECORD_USABLE_TIME_NOTIFY_VALUE = 17034;

        public static final int SCMD_TGRP_START_LIVE_REQ_VALUE = 16643;
        public static final int SCMD_TGRP_START_LIVE_RES_VALUE = 16644;
        public static final int SCMD_TGRP_START_LIVE_NOTIFY_VALUE = 16645;

        public static final int SCMD_TGRP_STOP_LIVE_REQ_VALUE = 16646;
        public static final int SCMD_TGRP_STOP_LIVE_RES_VALUE = 16647;
        public static final int SCMD_TGRP_STOP_LIVE_NOTIFY_VALUE = 16648;


        public static final int SCMD_TGRP_STOP_USER_ACTIVITY_NOTIFY_VALUE = 12544;

        public static final int SCMD_TGRP_USER_ACTIVE_SWITCH_REQ_VALUE = 16395;
        public static final int SCMD_TGRP_USER_ACTIVE_SWITCH_RES_VALUE = 16396;
        public static final int SCMD_TGRP_USER_ACTIVE_SWITCH_NOTIFY_VALUE = 16397;

        public static final int SCMD_TGRP_QUESTION_LIST_REQ_VALUE = 33536;
        public static final int SCMD_TGRP_QUESTION_LIST_RES_VALUE = 33537;
        public static final int SCMD_TGRP_QUESTION_ASK_REQ_VALUE = 33538;
        public static final int SCMD_TGRP_QUESTION_ASK_RES_VALUE = 33539;
        public static final int SCMD_TGRP_QUESTION_ASK_NOTIFY_VALUE = 33540;
        public static final int SCMD_TGRP_QUESTION_MODIFY_REQ_VALUE = 33541;
        public static final int SCMD_TGRP_QUESTION_MODIFY_RES_VALUE = 33542;
        public static final int SCMD_TGRP_QUESTION_MODIFY_NOTIFY_VALUE = 33543;
        public static final int SCMD_TGRP_QUESTION_CLEAR_REQ_VALUE = 33544;
        public static final int SCMD_TGRP_QUESTION_CLEAR_RES_VALUE = 33545;
        public static final int SCMD_TGRP_QUESTION_CLEAR_NOTIFY_VALUE = 33546;
        public static final int SCMD_TGRP_QUESTION_LIKE_LIST_REQ_VALUE = 33547;
        public static final int SCMD_TGRP_QUESTION_LIKE_LIST_RES_VALUE = 33548;
        public static final int SCMD_TGRP_QUESTION_LIKE_REQ_VALUE = 33549;
        public static final int SCMD_TGRP_QUESTION_LIKE_RES_VALUE = 33550;
        public static final int SCMD_TGRP_QUESTION_LIKE_NOTIFY_VALUE = 33551;

        /**
         * Returns the hex-declared number, so 0x8140 comes back as 33088. Use this, never
         * ordinal(), when putting a sub-command on the wire, since declaration order is not
         * numeric: SCMD_TGRP_MYSELF_INFO_REQ (0x0024) is declared after the 0x428A code.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static TGroupSubCmd valueOf(int value) {
            // Deprecated int lookup, identical to forNumber and returning null for unknown
            // numbers.
            return forNumber(value);
        }


        /**
         * The cases are in neither declaration nor numeric order. Java's switch ignores case
         * order, and a duplicate label fails to compile, so one number cannot resolve to two names
         * here. That check covers only these labels: two constructor arguments could still share a
         * number without any error.
         */
        public static TGroupSubCmd forNumber(int value) {
            switch (value) {
                // 0 maps to the heartbeat constant, so an int sub-command left at 0 decodes as a
                // heartbeat rather than null.
                case 0x0000:
                    return SCMD_TGRP_HEARTBEAT;
                case 0x0001:
                    return SCMD_TGRP_CREATE;
                case 0x0002:
                    return SCMD_TGRP_CREATE_RES;
                case 0x0003:
                    return SCMD_TGRP_DISMISS;
                case 0x0004:
                    return SCMD_TGRP_DISMISS_RES;
                case 0x0005:
                    return SCMD_TGRP_PRE_OPEN;
                case 0x0006:
                    return SCMD_TGRP_PRE_OPEN_RES;
                case 0x0007:
                    return SCMD_TGRP_OPEN;
                case 0x0008:
                    return SCMD_TGRP_OPEN_RES;
                case 0x0009:
                    return SCMD_TGRP_CLOSE;
                case 0x0024:
                    return SCMD_TGRP_MYSELF_INFO_REQ;
                case 0x0025:
                    return SCMD_TGRP_MYSELF_INFO_RES;
                case 0x0026:
                    return SCMD_TGRP_OPEN_CLASS_REQ;
                case 0x0027:
                    return SCMD_TGRP_OPEN_CLASS_RES;
                case 0x0028:
                    return SCMD_TGRP_CLOSE_CLASS_REQ;
                case 0x0029:
                    return SCMD_TGRP_CLOSE_CLASS_RES;
                case 0x002A:
                    return SCMD_TGRP_JOIN_REQ;
                case 0x002B:
                    return SCMD_TGRP_JOIN_RES;
                case 0x002C:
                    return SCMD_TGRP_JOIN_PROCESS_REQ;
                case 0x002D:
                    return SCMD_TGRP_JOIN_PROCESS_RES;
                case 0x002E:
                    return SCMD_TGRP_INVITE_USER_REQ;
                case 0x002F:
                    return SCMD_TGRP_INVITE_USER_RES;
                case 0x0030:
                    return SCMD_TGRP_INVITE_PROCESS_REQ;
                case 0x0031:
                    return SCMD_TGRP_INVITE_PROCESS_RES;
                case 0x0032:
                    return SCMD_TGRP_QUIT_REQ;
                case 0x0033:
                    return SCMD_TGRP_QUIT_RES;
                case 0x0036:
                    return SCMD_TGRP_RECENT_LIST_REQ;
                case 0x0037:
                    return SCMD_TGRP_RECENT_LIST_RES;
                // The low block has gaps: 0x000A and 0x000B, 0x0034 and 0x0035, and 0x0038 and
                // 0x0039 have no case and return null, as does every number between the hex
                // blocks.
                case 0x000C:
                    return SCMD_TGRP_USER_LIST_REQ;
                case 0x000D:
                    return SCMD_TGRP_USER_LIST_RES;
                case 0x000E:
                    return SCMD_TGRP_USER_LIST_CHANGE;
                case 0x000F:
                    return SCMD_TGRP_USER_LIST_BEGIN;
                case 0x0010:
                    return SCMD_TGRP_USER_LIST_FIN;
                case 0x0011:
                    return SCMD_TGRP_USER_INFO_REQ;
                case 0x0012:
                    return SCMD_TGRP_USER_INFO_RES;
                case 0x0013:
                    return SCMD_TGRP_POWER_MAP_REQ;
                case 0x0014:
                    return SCMD_TGRP_POWER_MAP_RES;
                case 0x0015:
                    return SCMD_TGRP_CHAT_MSG;
                case 0x0016:
                    return SCMD_TGRP_CHAT_MSG_RES;
                case 0x0017:
                    return SCMD_TGRP_CHAT_MSG_ACK;
                case 0x0018:
                    return SCMD_TGRP_OFFLINE_MSG_REQ;
                case 0x0019:
                    return SCMD_TGRP_OFFLINE_MSG_RES;
                case 0x001A:
                    return SCMD_TGRP_LIST_REQ;
                case 0x001B:
                    return SCMD_TGRP_LIST_RES;
                case 0x001C:
                    return SCMD_TGRP_POWER_MAP_NOTIFY;
                case 0x003A:
                    return SCMD_TGRP_KICK_GUEST_REQ;
                case 0x003B:
                    return SCMD_TGRP_KICK_GUEST_RES;
                case 0x003C:
                    return SCMD_TGRP_REMOVE_MEMBER_REQ;
                case 0x003D:
                    return SCMD_TGRP_REMOVE_MEMBER_RES;
                case 0x0050:
                    return SCMD_TGRP_OPEN_CLASS_NOTIFY;
                case 0x0051:
                    return SCMD_TGRP_CLOSE_CLASS_NOTIFY;
                // Identity changes sit in the 0x3000 block. 0x3100, further down, is a single
                // notify with no request or response beside it.
                case 0x3000:
                    return SCMD_TGRP_MODIFY_USER_IDENTITY_REQ;
                case 0x3001:
                    return SCMD_TGRP_MODIFY_USER_IDENTITY_RES;
                case 0x3002:
                    return SCMD_TGRP_MODIFY_USER_IDENTITY_NOTIFY;
                // The case for 0x4008, the request, sits further down than its response and
                // notify. That has no effect on lookup.
                case 0x4009:
                    return SCMD_TGRP_ACTIVE_INFO_RES;
                case 0x400A:
                    return SCMD_TGRP_ACTIVE_INFO_NOTIFY;
                case 0x400B:
                    return SCMD_TGRP_USER_ACTIVE_SWITCH_REQ;
                case 0x400C:
                    return SCMD_TGRP_USER_ACTIVE_SWITCH_RES;
                case 0x400D:
                    return SCMD_TGRP_USER_ACTIVE_SWITCH_NOTIFY;
                case 0x400E:
                    return SCMD_TGRP_OPEN_GROUP_REQ;
                case 0x400F:
                    return SCMD_TGRP_OPEN_GROUP_RES;
                case 0x4010:
                    return SCMD_TGRP_CHECK_OPEN_GROUP_REQ;
                case 0x4011:
                    return SCMD_TGRP_CHECK_OPEN_GROUP_RES;
                case 0x1000:
                    return SCMD_TGRP_GROUP_STATUS_REQ;
                case 0x1001:
                    return SCMD_TGRP_GROUP_STATUS_RES;
                case 0x1002:
                    return SCMD_TGRP_REMOVE_RECENT_GROUP_REQ;
                case 0x1003:
                    return SCMD_TGRP_REMOVE_RECENT_GROUP_RES;
                case 0x1004:
                    return SCMD_TGRP_MERGE_RECENT_GROUP_REQ;
                case 0x1005:
                    return SCMD_TGRP_MERGE_RECENT_GROUP_RES;
                case 0x1006:
                    return SCMD_TGRP_PULL_GROUP_MSG_REQ;
                case 0x1007:
                    return SCMD_TGRP_PULL_GROUP_MSG_RES;
                case 0x2000:
                    return SCMD_TGRP_USER_STATUS_NOTIFY;
                case 0x2001:
                    return SCMD_TGRP_USER_ACTIVITY_NOTIFY;
                case 0x2002:
                    return SCMD_TGRP_ACTIVITY_NOTIFY;
                case 0x2003:
                    return SCMD_TGRP_USERS_CHANGE_NOTIFY;
                case 0x2101:
                    return SCMD_TGRP_CREATED_NOTIFY;
                case 0x2102:
                    return SCMD_TGRP_DISMISSED_NOTIFY;
                case 0x3100:
                    return SCMD_TGRP_STOP_USER_ACTIVITY_NOTIFY;
                case 0x4000:
                    return SCMD_TGRP_BASE_INFO_REQ;
                case 0x4001:
                    return SCMD_TGRP_BASE_INFO_RES;
                case 0x4002:
                    return SCMD_TGRP_MODIFY_BASE_INFO_REQ;
                case 0x4003:
                    return SCMD_TGRP_MODIFY_BASE_INFO_RES;
                case 0x4004:
                    return SCMD_TGRP_MODIFY_BASE_INFO_NOTIFY;
                case 0x4005:
                    return SCMD_TGRP_MODIFY_GNICK_REQ;
                case 0x4006:
                    return SCMD_TGRP_MODIFY_GNICK_RES;
                case 0x4007:
                    return SCMD_TGRP_MODIFY_GNICK_NOTIFY;
                case 0x4008:
                    return SCMD_TGRP_ACTIVE_INFO_REQ;
                case 0x4103:
                    return SCMD_TGRP_START_LIVE_REQ;
                case 0x4104:
                    return SCMD_TGRP_START_LIVE_RES;
                case 0x4105:
                    return SCMD_TGRP_START_LIVE_NOTIFY;
                case 0x4106:
                    return SCMD_TGRP_STOP_LIVE_REQ;
                case 0x4107:
                    return SCMD_TGRP_STOP_LIVE_RES;
                case 0x4108:
                    return SCMD_TGRP_STOP_LIVE_NOTIFY;
                case 0x4109:
                    return SCMD_TGRP_MODIFY_LIVE_INFO_REQ;
                case 0x410A:
                    return SCMD_TGRP_MODIFY_LIVE_INFO_RES;
                case 0x410B:
                    return SCMD_TGRP_MODIFY_LIVE_INFO_NOTIFY;
                case 0x4200:
                    return SCMD_TGRP_RECORD_INFO_REQ;
                case 0x4201:
                    return SCMD_TGRP_RECORD_INFO_RES;
                case 0x4202:
                    return SCMD_TGRP_START_RECORD_REQ;
                case 0x4203:
                    return SCMD_TGRP_START_RECORD_RES;
                case 0x4204:
                    return SCMD_TGRP_START_RECORD_NOTIFY;
                case 0x4205:
                    return SCMD_TGRP_STOP_RECORD_REQ;
                case 0x4206:
                    return SCMD_TGRP_STOP_RECORD_RES;
                case 0x4207:
                    return SCMD_TGRP_STOP_RECORD_NOTIFY;
                case 0x4288:
                    return SCMD_TGRP_RECORD_USABLE_TIME_REQ;
                case 0x4289:
                    return SCMD_TGRP_RECORD_USABLE_TIME_RES;
                case 0x428A:
                    return SCMD_TGRP_RECORD_USABLE_TIME_NOTIFY;
                // The 0x8000 block starts here. 0x8000 = 32768 is also the number of
                // eGrpErrNo_not_demonstrate, but the two enums are separate types, and a number is
                // only meaningful within its own enum.
                case 0x8000:
                    return SCMD_TGRP_PPT_DEMONSTRATE_REQ;
                case 0x8001:
                    return SCMD_TGRP_PPT_DEMONSTRATE_RES;
                case 0x8002:
                    return SCMD_TGRP_PPT_START_DEMONSTRATE_REQ;
                case 0x8003:
                    return SCMD_TGRP_PPT_START_DEMONSTRATE_RES;
                case 0x8004:
                    return SCMD_TGRP_PPT_START_DEMONSTRATE_NOTIFY;
                case 0x8005:
                    return SCMD_TGRP_PPT_STOP_DEMONSTRATE_REQ;
                case 0x8006:
                    return SCMD_TGRP_PPT_STOP_DEMONSTRATE_RES;
                case 0x8007:
                    return SCMD_TGRP_PPT_STOP_DEMONSTRATE_NOTIFY;
                case 0x8008:
                    return SCMD_TGRP_PPT_TURN_PAGE_REQ;
                case 0x8009:
                    return SCMD_TGRP_PPT_TURN_PAGE_RES;
                case 0x800A:
                    return SCMD_TGRP_PPT_TURN_PAGE_NOTIFY;
                case 0x800B:
                    return SCMD_TGRP_PPT_WB_ELEMENTS_REQ;
                case 0x800C:
                    return SCMD_TGRP_PPT_WB_ELEMENTS_RES;
                case 0x800D:
                    return SCMD_TGRP_PPT_WB_ADD_ELEMENT_REQ;
                case 0x800E:
                    return SCMD_TGRP_PPT_WB_ADD_ELEMENT_RES;
                case 0x800F:
                    return SCMD_TGRP_PPT_WB_ADD_ELEMENT_NOTIFY;
                case 0x8010:
                    return SCMD_TGRP_PPT_WB_DEL_ELEMENT_REQ;
                case 0x8011:
                    return SCMD_TGRP_PPT_WB_DEL_ELEMENT_RES;
                case 0x8012:
                    return SCMD_TGRP_PPT_WB_DEL_ELEMENT_NOTIFY;
                case 0x8013:
                    return SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_REQ;
                case 0x8014:
                    return SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_RES;
                case 0x8015:
                    return SCMD_TGRP_PPT_WB_CLEAR_ELEMENTS_NOTIFY;
                case 0x8016:
                    return SCMD_TGRP_PPT_WB_USER_LASER_PEN_REQ;
                case 0x8017:
                    return SCMD_TGRP_PPT_WB_USER_LASER_PEN_RES;
                case 0x8018:
                    return SCMD_TGRP_PPT_WB_USER_LASER_PEN_NOTIFY;
                case 0x8040:
                    return SCMD_TGRP_WB_DEMONSTRATE_REQ;
                case 0x8041:
                    return SCMD_TGRP_WB_DEMONSTRATE_RES;
                case 0x8042:
                    return SCMD_TGRP_WB_START_DEMONSTRATE_REQ;
                case 0x8043:
                    return SCMD_TGRP_WB_START_DEMONSTRATE_RES;
                case 0x8044:
                    return SCMD_TGRP_WB_START_DEMONSTRATE_NOTIFY;
                case 0x8045:
                    return SCMD_TGRP_WB_STOP_DEMONSTRATE_REQ;
                case 0x8046:
                    return SCMD_TGRP_WB_STOP_DEMONSTRATE_RES;
                case 0x8047:
                    return SCMD_TGRP_WB_STOP_DEMONSTRATE_NOTIFY;
                case 0x8048:
                    return SCMD_TGRP_WB_ADD_PAGE_REQ;
                case 0x8049:
                    return SCMD_TGRP_WB_ADD_PAGE_RES;
                case 0x804A:
                    return SCMD_TGRP_WB_ADD_PAGE_NOTIFY;
                case 0x804B:
                    return SCMD_TGRP_WB_DEL_PAGE_REQ;
                case 0x804C:
                    return SCMD_TGRP_WB_DEL_PAGE_RES;
                case 0x804D:
                    return SCMD_TGRP_WB_DEL_PAGE_NOTIFY;
                case 0x804E:
                    return SCMD_TGRP_WB_TURN_PAGE_REQ;
                case 0x804F:
                    return SCMD_TGRP_WB_TURN_PAGE_RES;
                case 0x8050:
                    return SCMD_TGRP_WB_TURN_PAGE_NOTIFY;
                case 0x8051:
                    return SCMD_TGRP_WB_ELEMENTS_REQ;
                case 0x8052:
                    return SCMD_TGRP_WB_ELEMENTS_RES;
                case 0x8053:
                    return SCMD_TGRP_WB_ADD_ELEMENT_REQ;
                case 0x8054:
                    return SCMD_TGRP_WB_ADD_ELEMENT_RES;
                case 0x8055:
                    return SCMD_TGRP_WB_ADD_ELEMENT_NOTIFY;
                case 0x8056:
                    return SCMD_TGRP_WB_DEL_ELEMENT_REQ;
                case 0x8057:
                    return SCMD_TGRP_WB_DEL_ELEMENT_RES;
                case 0x8058:
                    return SCMD_TGRP_WB_DEL_ELEMENT_NOTIFY;
                case 0x8059:
                    return SCMD_TGRP_WB_CLEAR_ELEMENTS_REQ;
                case 0x805A:
                    return SCMD_TGRP_WB_CLEAR_ELEMENTS_RES;
                case 0x805B:
                    return SCMD_TGRP_WB_CLEAR_ELEMENTS_NOTIFY;
                case 0x805C:
                    return SCMD_TGRP_WB_USER_LASER_PEN_REQ;
                case 0x805D:
                    return SCMD_TGRP_WB_USER_LASER_PEN_RES;
                case 0x805E:
                    return SCMD_TGRP_WB_USER_LASER_PEN_NOTIFY;
                case 0x8080:
                    return SCMD_TGRP_DS_DEMONSTRATE_REQ;
                case 0x8081:
                    return SCMD_TGRP_DS_DEMONSTRATE_RES;
                case 0x8082:
                    return SCMD_TGRP_DS_START_DEMONSTRATE_REQ;
                case 0x8083:
                    return SCMD_TGRP_DS_START_DEMONSTRATE_RES;
                case 0x8084:
                    return SCMD_TGRP_DS_START_DEMONSTRATE_NOTIFY;
                case 0x8085:
                    return SCMD_TGRP_DS_STOP_DEMONSTRATE_REQ;
                case 0x8086:
                    return SCMD_TGRP_DS_STOP_DEMONSTRATE_RES;
                case 0x8087:
                    return SCMD_TGRP_DS_STOP_DEMONSTRATE_NOTIFY;
                case 0x8088:
                    return SCMD_TGRP_DS_USABLE_TIME_REQ;
                case 0x8089:
                    return SCMD_TGRP_DS_USABLE_TIME_RES;
                case 0x808A:
                    return SCMD_TGRP_DS_USABLE_TIME_NOTIFY;
                case 0x80A0:
                    return SCMD_TGRP_VS_DEMONSTRATE_REQ;
                case 0x80A1:
                    return SCMD_TGRP_VS_DEMONSTRATE_RES;
                case 0x80A2:
                    return SCMD_TGRP_VS_START_DEMONSTRATE_REQ;
                case 0x80A3:
                    return SCMD_TGRP_VS_START_DEMONSTRATE_RES;
                case 0x80A4:
                    return SCMD_TGRP_VS_START_DEMONSTRATE_NOTIFY;
                case 0x80A5:
                    return SCMD_TGRP_VS_STOP_DEMONSTRATE_REQ;
                case 0x80A6:
                    return SCMD_TGRP_VS_STOP_DEMONSTRATE_RES;
                case 0x80A7:
                    return SCMD_TGRP_VS_STOP_DEMONSTRATE_NOTIFY;
                case 0x80A8:
                    return SCMD_TGRP_VS_USABLE_TIME_REQ;
                case 0x80A9:
                    return SCMD_TGRP_VS_USABLE_TIME_RES;
                case 0x80AA:
                    return SCMD_TGRP_VS_USABLE_TIME_NOTIFY;
                case 0x80C0:
                    return SCMD_TGRP_AC_DEMONSTRATE_REQ;
                case 0x80C1:
                    return SCMD_TGRP_AC_DEMONSTRATE_RES;
                case 0x80C2:
                    return SCMD_TGRP_AC_START_DEMONSTRATE_REQ;
                case 0x80C3:
                    return SCMD_TGRP_AC_START_DEMONSTRATE_RES;
                case 0x80C4:
                    return SCMD_TGRP_AC_START_DEMONSTRATE_NOTIFY;
                case 0x80C5:
                    return SCMD_TGRP_AC_STOP_DEMONSTRATE_REQ;
                case 0x80C6:
                    return SCMD_TGRP_AC_STOP_DEMONSTRATE_RES;
                case 0x80C7:
                    return SCMD_TGRP_AC_STOP_DEMONSTRATE_NOTIFY;
                case 0x80C8:
                    return SCMD_TGRP_AC_COMMIT_ANSWER_REQ;
                case 0x80C9:
                    return SCMD_TGRP_AC_COMMIT_ANSWER_RES;
                case 0x80CA:
                    return SCMD_TGRP_AC_COMMIT_ANSWER_NOTIFY;
                case 0x80CB:
                    return SCMD_TGRP_AC_PUBLISH_ANSWER_REQ;
                case 0x80CC:
                    return SCMD_TGRP_AC_PUBLISH_ANSWER_RES;
                case 0x80CD:
                    return SCMD_TGRP_AC_PUBLISH_ANSWER_NOTIFY;
                case 0x80D6:
                    return SCMD_TGRP_ANSWER_CARD_OPEN_REQ;
                case 0x80D7:
                    return SCMD_TGRP_ANSWER_CARD_OPEN_RES;
                case 0x80D8:
                    return SCMD_TGRP_ANSWER_CARD_CLOSE_REQ;
                case 0x80D9:
                    return SCMD_TGRP_ANSWER_CARD_CLOSE_RES;
                case 0x80DA:
                    return SCMD_TGRP_ANSWER_CARD_STATUS_REQ;
                case 0x80DB:
                    return SCMD_TGRP_ANSWER_CARD_STATUS_RES;
                case 0x80DC:
                    return SCMD_TGRP_ANSWER_CARD_STATUS_NOTIFY;
                case 0x80DD:
                    return SCMD_TGRP_ANSWER_CARD_REQ;
                case 0x80DE:
                    return SCMD_TGRP_ANSWER_CARD_RES;
                case 0x80DF:
                    return SCMD_TGRP_ANSWER_CARD_NOTIFY;
                // The SHOW cases (0x8100 to 0x810D) come before the VP cases (0x8120 to 0x812A)
                // here, the reverse of the declarations, and again order does not matter.
                case 0x8100:
                    return SCMD_TGRP_SHOW_LIST_REQ;
                case 0x8101:
                    return SCMD_TGRP_SHOW_LIST_RES;
                case 0x8102:
                    return SCMD_TGRP_SHOW_ADD_REQ;
                case 0x8103:
                    return SCMD_TGRP_SHOW_ADD_RES;
                case 0x8104:
                    return SCMD_TGRP_SHOW_ADD_NOTIFY;
                case 0x8105:
                    return SCMD_TGRP_SHOW_DEL_REQ;
                case 0x8106:
                    return SCMD_TGRP_SHOW_DEL_RES;
                case 0x8107:
                    return SCMD_TGRP_SHOW_DEL_NOTIFY;
                case 0x8108:
                    return SCMD_TGRP_SHOW_MOVE_REQ;
                case 0x8109:
                    return SCMD_TGRP_SHOW_MOVE_RES;
                case 0x810A:
                    return SCMD_TGRP_SHOW_MOVE_NOTIFY;
                case 0x810B:
                    return SCMD_TGRP_SHOW_CLEAR_REQ;
                case 0x810C:
                    return SCMD_TGRP_SHOW_CLEAR_RES;
                case 0x810D:
                    return SCMD_TGRP_SHOW_CLEAR_NOTIFY;
                case 0x8120:
                    return SCMD_TGRP_VP_DEMONSTRATE_REQ;
                case 0x8121:
                    return SCMD_TGRP_VP_DEMONSTRATE_RES;
                case 0x8122:
                    return SCMD_TGRP_VP_START_DEMONSTRATE_REQ;
                case 0x8123:
                    return SCMD_TGRP_VP_START_DEMONSTRATE_RES;
                case 0x8124:
                    return SCMD_TGRP_VP_START_DEMONSTRATE_NOTIFY;
                case 0x8125:
                    return SCMD_TGRP_VP_STOP_DEMONSTRATE_REQ;
                case 0x8126:
                    return SCMD_TGRP_VP_STOP_DEMONSTRATE_RES;
                case 0x8127:
                    return SCMD_TGRP_VP_STOP_DEMONSTRATE_NOTIFY;
                case 0x8128:
                    return SCMD_TGRP_VP_USABLE_TIME_REQ;
                case 0x8129:
                    return SCMD_TGRP_VP_USABLE_TIME_RES;
                case 0x812A:
                    return SCMD_TGRP_VP_USABLE_TIME_NOTIFY;
                case 0x8140:
                    return SCMD_TGRP_MIC_LIST_REQ;
                case 0x8141:
                    return SCMD_TGRP_MIC_LIST_RES;
                case 0x8142:
                    return SCMD_TGRP_MIC_ADD_ME_REQ;
                case 0x8143:
                    return SCMD_TGRP_MIC_ADD_ME_RES;
                case 0x8144:
                    return SCMD_TGRP_MIC_ADD_ME_NOTIFY;
                case 0x8145:
                    return SCMD_TGRP_MIC_ADD_OTHER_REQ;
                case 0x8146:
                    return SCMD_TGRP_MIC_ADD_OTHER_RES;
                case 0x8147:
                    return SCMD_TGRP_MIC_ADD_OTHER_NOTIFY;
                case 0x8148:
                    return SCMD_TGRP_MIC_ADD_OTHER_CHECK_REQ;
                case 0x8149:
                    return SCMD_TGRP_MIC_ADD_OTHER_CHECK_RES;
                case 0x814A:
                    return SCMD_TGRP_MIC_DEL_ME_REQ;
                case 0x814B:
                    return SCMD_TGRP_MIC_DEL_ME_RES;
                case 0x814C:
                    return SCMD_TGRP_MIC_DEL_ME_NOTIFY;
                case 0x814D:
                    return SCMD_TGRP_MIC_DEL_OTHER_REQ;
                case 0x814E:
                    return SCMD_TGRP_MIC_DEL_OTHER_RES;
                case 0x814F:
                    return SCMD_TGRP_MIC_DEL_OTHER_NOTIFY;
                case 0x8150:
                    return SCMD_TGRP_MIC_MOVE_REQ;
                case 0x8151:
                    return SCMD_TGRP_MIC_MOVE_RES;
                case 0x8152:
                    return SCMD_TGRP_MIC_MOVE_NOTIFY;
                case 0x8153:
                    return SCMD_TGRP_MIC_CLEAR_REQ;
                case 0x8154:
                    return SCMD_TGRP_MIC_CLEAR_RES;
                case 0x8155:
                    return SCMD_TGRP_MIC_CLEAR_NOTIFY;
                case 0x8156:
                    return SCMD_TGRP_MIC_TIMEOUT_NOTIFY;
                case 0x8157:
                    return SCMD_TGRP_MIC_CHANGE_NOTIFY;
                case 0x8180:
                    return SCMD_TGRP_HANDUP_LIST_REQ;
                case 0x8181:
                    return SCMD_TGRP_HANDUP_LIST_RES;
                case 0x8182:
                    return SCMD_TGRP_HANDUP_ADD_REQ;
                case 0x8183:
                    return SCMD_TGRP_HANDUP_ADD_RES;
                case 0x8184:
                    return SCMD_TGRP_HANDUP_ADD_NOTIFY;
                case 0x8185:
                    return SCMD_TGRP_HANDUP_DEL_REQ;
                case 0x8186:
                    return SCMD_TGRP_HANDUP_DEL_RES;
                case 0x8187:
                    return SCMD_TGRP_HANDUP_DEL_NOTIFY;
                case 0x8188:
                    return SCMD_TGRP_HANDUP_CLEAR_REQ;
                case 0x8189:
                    return SCMD_TGRP_HANDUP_CLEAR_RES;
                case 0x818A:
                    return SCMD_TGRP_HANDUP_CLEAR_NOTIFY;
                // The 0x2020 to 0x2031 join, invite and leave notifies are placed among the
                // class-block cases rather than beside the other 0x2000 cases.
                case 0x2020:
                    return SCMD_TGRP_REQ_JOIN_NOTIFY;
                case 0x2021:
                    return SCMD_TGRP_REQ_JOIN_RESULT_NOTIFY;
                case 0x2022:
                    return SCMD_TGRP_REQ_JOIN_RESULT_NOTIFY_MANAGER;
                case 0x2023:
                    return SCMD_TGRP_INVITE_NOTIFY;
                case 0x2024:
                    return SCMD_TGRP_INVITE_RESULT_NOTIFY;
                case 0x2030:
                    return SCMD_TGRP_USER_JOIN_NOTIFY;
                case 0x2031:
                    return SCMD_TGRP_USER_LEAVE_NOTIFY;
                case 0x8200:
                    return SCMD_TGRP_SWITCH_CLASS_BEGIN_REQ;
                case 0x8201:
                    return SCMD_TGRP_SWITCH_CLASS_BEGIN_RES;
                case 0x8202:
                    return SCMD_TGRP_SWITCH_CLASS_BEGIN_NOTIFY;
                case 0x8203:
                    return SCMD_TGRP_SWITCH_CLASS_END_REQ;
                case 0x8204:
                    return SCMD_TGRP_SWITCH_CLASS_END_RES;
                case 0x8205:
                    return SCMD_TGRP_SWITCH_CLASS_END_NOTIFY;
                case 0x8206:
                    return SCMD_TGRP_SWITCH_MICMODE_CHANGE_REQ;
                case 0x8207:
                    return SCMD_TGRP_SWITCH_MICMODE_CHANGE_RES;
                case 0x8208:
                    return SCMD_TGRP_SWITCH_MICMODE_CHANGE_NOTIFY;
                case 0x8209:
                    return SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_REQ;
                case 0x820A:
                    return SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_RES;
                case 0x820B:
                    return SCMD_TGRP_SWITCH_CTRLMASK_CHANGE_NOTIFY;
                case 0x8240:
                    return SCMD_TGRP_SETTING_OPTION_REQ;
                case 0x8241:
                    return SCMD_TGRP_SETTING_OPTION_RES;
                case 0x8242:
                    return SCMD_TGRP_SETTING_CHAT_MODIFY_REQ;
                case 0x8243:
                    return SCMD_TGRP_SETTING_CHAT_MODIFY_RES;
                case 0x8244:
                    return SCMD_TGRP_SETTING_CHAT_MODIFY_NOTIFY;
                case 0x8245:
                    return SCMD_TGRP_SETTING_MICTIME_MODIFY_REQ;
                case 0x8246:
                    return SCMD_TGRP_SETTING_MICTIME_MODIFY_RES;
                case 0x8247:
                    return SCMD_TGRP_SETTING_MICTIME_MODIFY_NOTIFY;
                case 0x8300:
                    return SCMD_TGRP_QUESTION_LIST_REQ;
                case 0x8301:
                    return SCMD_TGRP_QUESTION_LIST_RES;
                case 0x8302:
                    return SCMD_TGRP_QUESTION_ASK_REQ;
                case 0x8303:
                    return SCMD_TGRP_QUESTION_ASK_RES;
                case 0x8304:
                    return SCMD_TGRP_QUESTION_ASK_NOTIFY;
                case 0x8305:
                    return SCMD_TGRP_QUESTION_MODIFY_REQ;
                case 0x8306:
                    return SCMD_TGRP_QUESTION_MODIFY_RES;
                case 0x8307:
                    return SCMD_TGRP_QUESTION_MODIFY_NOTIFY;
                case 0x8308:
                    return SCMD_TGRP_QUESTION_CLEAR_REQ;
                case 0x8309:
                    return SCMD_TGRP_QUESTION_CLEAR_RES;
                case 0x830A:
                    return SCMD_TGRP_QUESTION_CLEAR_NOTIFY;
                case 0x830B:
                    return SCMD_TGRP_QUESTION_LIKE_LIST_REQ;
                case 0x830C:
                    return SCMD_TGRP_QUESTION_LIKE_LIST_RES;
                case 0x830D:
                    return SCMD_TGRP_QUESTION_LIKE_REQ;
                case 0x830E:
                    return SCMD_TGRP_QUESTION_LIKE_RES;
                case 0x830F:
                    return SCMD_TGRP_QUESTION_LIKE_NOTIFY;
                case 0x8401:
                    return SCMD_TGRP_FLOWER_RECV_REQ;
                case 0x8402:
                    return SCMD_TGRP_FLOWER_RECV_RES;
                case 0x8403:
                    return SCMD_TGRP_FLOWER_RECV_NOTIFY;
                case 0x8404:
                    return SCMD_TGRP_FLOWER_INC_SEND_REQ;
                case 0x8405:
                    return SCMD_TGRP_FLOWER_INC_SEND_RES;
                case 0x8406:
                    return SCMD_TGRP_FLOWER_PRESENT_REQ;
                case 0x8407:
                    return SCMD_TGRP_FLOWER_PRESENT_RES;
                case 0x8408:
                    return SCMD_TGRP_FLOWER_PRESENT_NOTIFY;
                case 0x8600:
                    return SCMD_TGRP_MEDIA_INFO_REQ;
                case 0x8601:
                    return SCMD_TGRP_MEDIA_INFO_RES;
                case 0x8602:
                    return SCMD_TGRP_MEDIA_INFO_NOTIFY;
                case 0x8603:
                    return SCMD_TGRP_SPEAK_LIST_REQ;
                case 0x8604:
                    return SCMD_TGRP_SPEAK_LIST_RES;
                case 0x8605:
                    return SCMD_TGRP_SPEAK_LIST_CHG_NOTIFY;
                case 0x8606:
                    return SCMD_TGRP_PUNISH_BAN_CHAT_NOTIFY;
                case 0x8607:
                    return SCMD_TGRP_CARD_LIST_REQ;
                case 0x8608:
                    return SCMD_TGRP_CARD_LIST_RES;
                case 0x8609:
                    return SCMD_TGRP_CARD_LIST_NOTIFY;
                case 0x8701:
                    return SCMD_TGRP_SET_RECEIVE_MEDIA_REQ;
                case 0x8702:
                    return SCMD_TGRP_SET_RECEIVE_MEDIA_RES;

                // Any number without a case returns null, so whatever dispatches on a sub-command
                // must treat null as unknown and not dereference it.
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<TGroupSubCmd> internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * The runtime's lookup map, deferring to forNumber, so it also returns null for unlisted
         * numbers.
         */
        private static final Internal.EnumLiteMap<TGroupSubCmd>
                internalValueMap = new Internal.EnumLiteMap<TGroupSubCmd>() {
            @Override
            public TGroupSubCmd findValueByNumber(int number) {
                return TGroupSubCmd.forNumber(number);
            }
        };
        private final int value;

        /**
         * Stores the constructor argument. The hex literals in the constant list are the only
         * source of getNumber's result, independent of the decimal _VALUE constants.
         */
        TGroupSubCmd(int value) {
            this.value = value;
        }

    }
}

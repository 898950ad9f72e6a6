/*
 * Defines the protocol-buffer lite messages for notices, the extensions that attach them to
 * PacketBase request, response and notify envelopes, and two numeric enums. Each message keeps its
 * values in private fields and tracks which ones are set in a bitField0_ mask. Outside code
 * changes a message only through its Builder, which copies the shared instance before the first
 * change. Serialization writes only fields whose presence bit is set, and parsing runs through
 * dynamicMethod's MERGE_FROM_STREAM case, which maps each wire tag back to a field.
 * NoticeCommonReq requires its type, and NoticeInfo requires its id, so the two list-holding
 * messages are only initialized when every listed notice has an id.
 */
package com.quavivik.pb.notice;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.quavivik.pb.PacketBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The private constructor prevents instances, so this class only groups the nested messages, the
 * enums and the static extension descriptors.
 */
public final class PacketNotice {
    private PacketNotice() {
    }

    /**
     * Field number 100 is the extension slot on PacketBase.NoticeRequest. The response and
     * normal-notify extensions also use 100, which is fine because each one extends a different
     * containing message, so the numbers never meet in one message.
     */
    public static final int NOTICE_REQ_FIELD_NUMBER = 100;
    /**
     * Binds NoticeCommonReq into NoticeRequest as a singular MESSAGE extension. The default passed
     * is the empty NoticeCommonReq, so reading an absent extension yields that empty instance
     * rather than null. The null argument is the enum lookup map, which a message-typed extension
     * does not use.
     */
    public static final GeneratedMessageLite.GeneratedExtension<PacketBase.NoticeRequest,
            NoticeCommonReq> noticeReq =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    PacketBase.NoticeRequest.getDefaultInstance(),
                    NoticeCommonReq.getDefaultInstance(),
                    NoticeCommonReq.getDefaultInstance(),
                    null,
                    NOTICE_REQ_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    NoticeCommonReq.class);

    /**
     * Response-side slot, also 100, but on NoticeResponse, so it cannot clash with noticeReq.
     */
    public static final int NOTICE_RSP_FIELD_NUMBER = 100;
    /**
     * Binds NoticeCommonRsp into NoticeResponse. A response parsed with a registry that lacks this
     * descriptor keeps these bytes undecoded, and getExtension then returns the empty default.
     */
    public static final GeneratedMessageLite.GeneratedExtension<PacketBase.NoticeResponse,
            NoticeCommonRsp> noticeRsp =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    PacketBase.NoticeResponse.getDefaultInstance(),
                    NoticeCommonRsp.getDefaultInstance(),
                    NoticeCommonRsp.getDefaultInstance(),
                    null,
                    NOTICE_RSP_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    NoticeCommonRsp.class);

    /**
     * NoticeNotify has two extension slots: 100 for the single normal notice, and 101 below for
     * the list-based common notice, so one notify message can carry either payload or both.
     */
    public static final int NOTICE_NORMAL_NTF_FIELD_NUMBER = 100;
    /**
     * Descriptor for the single-notice payload. NoticeNormalNtf.class is passed as the type token,
     * so getExtension hands back a NoticeNormalNtf without a cast.
     */
    public static final GeneratedMessageLite.GeneratedExtension<PacketBase.NoticeNotify,
            NoticeNormalNtf> noticeNormalNtf =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    PacketBase.NoticeNotify.getDefaultInstance(),
                    NoticeNormalNtf.getDefaultInstance(),
                    NoticeNormalNtf.getDefaultInstance(),
                    null,
                    NOTICE_NORMAL_NTF_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    NoticeNormalNtf.class);

    /**
     * 101 keeps this descriptor apart from noticeNormalNtf on the same NoticeNotify container.
     * Reusing 100 would make the two payloads indistinguishable on the wire.
     */
    public static final int NOTICE_COMMON_NTF_FIELD_NUMBER = 101;
    /**
     * Binds the list form, NoticeCommonNtf, into NoticeNotify at field 101.
     */
    public static final GeneratedMessageLite.GeneratedExtension<PacketBase.NoticeNotify,
            NoticeCommonNtf> noticeCommonNtf =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    PacketBase.NoticeNotify.getDefaultInstance(),
                    NoticeCommonNtf.getDefaultInstance(),
                    NoticeCommonNtf.getDefaultInstance(),
                    null,
                    NOTICE_COMMON_NTF_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    NoticeCommonNtf.class);

    /**
     * Numeric command codes 1 to 4. The enum implements EnumLite so the library can map wire
     * integers to constants. None of the messages in this holder stores a NoticeCommand field, so
     * callers convert raw ints themselves with forNumber.
     */
    public enum NoticeCommand implements Internal.EnumLite {
        SCMD_NOTICE_NORMAL_NTF(1),
        SCMD_NOTICE_COMMON_REQ(2),
        SCMD_NOTICE_COMMON_RSP(3),
        SCMD_NOTICE_COMMON_NTF(4),
        ;

        /**
         * Compile-time int copies of each constant's number, usable as case labels when switching
         * on a raw int taken off the wire.
         */
        public static final int SCMD_NOTICE_NORMAL_NTF_VALUE = 1;
        public static final int SCMD_NOTICE_COMMON_REQ_VALUE = 2;
        public static final int SCMD_NOTICE_COMMON_RSP_VALUE = 3;
        public static final int SCMD_NOTICE_COMMON_NTF_VALUE = 4;


        /**
         * Returns the number fixed at construction, for example 3 for SCMD_NOTICE_COMMON_RSP.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static NoticeCommand valueOf(int value) {
            // Deprecated alias that delegates to forNumber, so it returns the same null for
            // unknown numbers.
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static NoticeCommand forNumber(int value) {
            // An explicit switch ties each number to its constant, so reordering the constants
            // cannot shift the mapping. Any number outside 1 to 4, such as 0 or 5, yields null,
            // which callers must check before use.
            switch (value) {
                case 1:
                    return SCMD_NOTICE_NORMAL_NTF;
                case 2:
                    return SCMD_NOTICE_COMMON_REQ;
                case 3:
                    return SCMD_NOTICE_COMMON_RSP;
                case 4:
                    return SCMD_NOTICE_COMMON_NTF;
                default:
                    return null;
            }
        }

        /**
         * Exposes the shared lookup map that the library uses when it must turn a wire number into
         * a constant.
         */
        public static Internal.EnumLiteMap<NoticeCommand>
            internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Anonymous map that forwards to forNumber, so it returns the same null for unrecognised
         * numbers. A single instance is shared by every caller.
         */
        private static final Internal.EnumLiteMap<
                NoticeCommand> internalValueMap = new Internal.EnumLiteMap<NoticeCommand>() {

            @Override
            public NoticeCommand findValueByNumber(int number) {
                return NoticeCommand.forNumber(number);
            }
        };

        /**
         * Wire number for each constant, set once in the constructor and never changed.
         */
        private final int value;

        private NoticeCommand(int value) {
            this.value = value;
        }
    }

    /**
     * Notice-type enum with one known value. The int type fields in the messages below do not
     * reference it, so an incoming type of 2 stays a plain int, and forNumber(2) returns null.
     */
    public enum EGlobalNoticeType implements Internal.EnumLite {
        NOTICE_TYPE_MAINTENANCE(1),
        ;

        public static final int NOTICE_TYPE_MAINTENANCE_VALUE = 1;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static EGlobalNoticeType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static EGlobalNoticeType forNumber(int value) {
            // Only 1 maps to a constant; every other input, including 0 and negatives, falls
            // through to null.
            switch (value) {
                case 1:
                    return NOTICE_TYPE_MAINTENANCE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<EGlobalNoticeType>
            internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Forwards lookups to forNumber. It is shared by every caller of internalGetValueMap and
         * keeps no state of its own.
         */
        private static final Internal.EnumLiteMap<
                EGlobalNoticeType> internalValueMap = new Internal.EnumLiteMap<EGlobalNoticeType>() {

            @Override
            public EGlobalNoticeType findValueByNumber(int number) {
                return EGlobalNoticeType.forNumber(number);
            }
        };

        private final int value;

        private EGlobalNoticeType(int value) {
            this.value = value;
        }
    }

    /**
     * Read-only view shared by NoticeNormalNtf and its Builder, so a method can accept either.
     * Each has-method reports the presence bit, not whether the value differs from its default.
     */
    public interface NoticeNormalNtfOrBuilder
        extends
            MessageLiteOrBuilder {

        boolean hasType();

        int getType();

        boolean hasNotice();

        String getNotice();

        ByteString getNoticeBytes();

        boolean hasPopupControl();

        String getPopupControl();

        ByteString getPopupControlBytes();
    }

    /**
     * A single notice made of an unsigned type and two strings, all optional. Its initialization
     * check always passes, so any combination of set and unset fields can be built, sent and
     * parsed.
     */
    public static final class NoticeNormalNtf
            extends GeneratedMessageLite<NoticeNormalNtf,
                    NoticeNormalNtf.Builder> implements
                NoticeNormalNtfOrBuilder {
        /**
         * The strings start as empty text, never null, so the getters never return null even for
         * fields that were never set. Only the presence bit tells an unset field apart from one
         * set to empty.
         */
        private NoticeNormalNtf() {
            notice_ = "";
            popupControl_ = "";
        }

        /**
         * Presence mask: 0x1 is type, 0x2 is notice and 0x4 is popupControl. writeTo,
         * getSerializedSize and the merge visitor all read it, so a value stored without its bit
         * would be left out of the output.
         */
        private int bitField0_;
        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;

        @Override
        public boolean hasType() {
            // Tests only the bit. A type explicitly set to 0 reports true, while an unset one
            // reports false even though getType also returns 0.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getType() {
            return type_;
        }

        /**
         * Private, so outside code reaches it only through the Builder, after copyOnWrite has
         * supplied an unshared instance. The bit is set first, and any int is accepted, including
         * 0 and negatives.
         */
        private void setType(int value) {
            bitField0_ |= 0x00000001;
            type_ = value;
        }

        /**
         * Clearing drops the bit and resets the value to 0, so afterwards the message reads
         * exactly like one whose type was never set.
         */
        private void clearType() {
            bitField0_ = (bitField0_ & ~0x00000001);
            type_ = 0;
        }

        public static final int NOTICE_FIELD_NUMBER = 2;
        private String notice_;

        @Override
        public boolean hasNotice() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public String getNotice() {
            return notice_;
        }

        @Override
        public ByteString getNoticeBytes() {
            // Encodes the string to UTF-8 on every call and keeps no cached copy, so each call
            // builds a new ByteString.
            return ByteString.copyFromUtf8(notice_);
        }

        private void setNotice(String value) {
            // Null is rejected before the mask is touched, so a failed call leaves both the bit
            // and the old text unchanged.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000002;
            notice_ = value;
        }

        private void clearNotice() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Resets to the default instance's notice, which is the empty string set in the
            // private constructor.
            notice_ = getDefaultInstance().getNotice();
        }

        private void setNoticeBytes(ByteString value) {
            // The bytes are decoded as UTF-8 and kept as a String. Malformed sequences are
            // replaced during decoding, so the stored text may not re-encode to exactly the same
            // bytes.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000002;
            notice_ = value.toStringUtf8();
        }

        public static final int POPUP_CONTROL_FIELD_NUMBER = 3;
        private String popupControl_;

        @Override
        public boolean hasPopupControl() {
            // Bit 0x4 belongs to popupControl alone, so this answer does not depend on whether
            // type or notice are set.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public String getPopupControl() {
            return popupControl_;
        }

        @Override
        public ByteString getPopupControlBytes() {
            // Like getNoticeBytes, this re-encodes on each call, so callers that need the bytes
            // repeatedly should keep the result.
            return ByteString.copyFromUtf8(popupControl_);
        }

        private void setPopupControl(String value) {
            // Same null rule as setNotice: the exception is thrown before the bit or the value
            // changes.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000004;
            popupControl_ = value;
        }

        private void clearPopupControl() {
            bitField0_ = (bitField0_ & ~0x00000004);
            popupControl_ = getDefaultInstance().getPopupControl();
        }

        /**
         * Same null rule and the same UTF-8 decoding as setNoticeBytes.
         */
        private void setPopupControlBytes(ByteString value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000004;
            popupControl_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields go out in field-number order, and only when their bit is set, so unset fields
            // cost no bytes. type is written as an unsigned varint, so a negative int is treated
            // as a 32-bit unsigned value: -1 takes five bytes, as 0xFFFFFFFF.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, type_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeString(2, getNotice());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeString(3, getPopupControl());
            }
            // Tags that parsing did not recognise are written back here, so unknown data survives
            // a parse-then-serialize round trip.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize starts at -1 and is cached after the first computation. This
            // is sound because a built message is not changed afterwards; builders copy it before
            // making any change.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Each set field adds its tag plus its payload. For example, type 300 costs 1 tag byte
            // plus 2 varint bytes, 3 in all, and notice "abc" costs 1 tag byte, 1 length byte and
            // 3 data bytes, 5 in all.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, type_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeStringSize(2, getNotice());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeStringSize(3, getPopupControl());
            }
            // Unknown fields are counted too, so the total matches exactly what writeTo emits.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload hands the default instance to the library. The library uses it
         * as the prototype for a new mutable message, which MERGE_FROM_STREAM fills in. Malformed
         * bytes raise InvalidProtocolBufferException.
         */
        public static NoticeNormalNtf parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        /**
         * The registry is passed down to the stream parse. This message has no extension slots of
         * its own, so the registry only matters to whatever the library does generically.
         */
        public static NoticeNormalNtf parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NoticeNormalNtf parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static NoticeNormalNtf parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * The InputStream form reads to the end of the stream. Several messages written back to
         * back without length prefixes would therefore merge into one, which is what the delimited
         * forms below avoid.
         */
        public static NoticeNormalNtf parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static NoticeNormalNtf parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * share one stream. The library returns null when the stream is already at its end, rather
         * than an empty message.
         */
        public static NoticeNormalNtf parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static NoticeNormalNtf parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parses from a CodedInputStream the caller already holds, stopping at the end of input or
         * of the stream's current limit.
         */
        public static NoticeNormalNtf parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static NoticeNormalNtf parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builders start from the immutable default instance. copyOnWrite makes a private copy
         * before the first change, so the shared default is never altered.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from the default and merges the prototype in through VISIT, copying every field
         * whose presence bit is set in the prototype.
         */
        public static Builder newBuilder(NoticeNormalNtf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The builder wraps a message instance and forwards reads to it. Every mutator calls
         * copyOnWrite first, so a message already returned by build() gets copied instead of being
         * changed under whoever holds it.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        NoticeNormalNtf, Builder>
                implements
                    NoticeNormalNtfOrBuilder {
            /**
             * Private, so it is reached only through NEW_BUILDER in dynamicMethod, that is, via
             * newBuilder or toBuilder.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasType() {
                return instance.hasType();
            }

            @Override
            public int getType() {
                return instance.getType();
            }

            /**
             * Chainable setter. A message built earlier keeps its old value, because copyOnWrite
             * swaps in a fresh copy before the change.
             */
            public Builder setType(int value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            /**
             * Clears the bit and zeroes the value in the builder's copy only.
             */
            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            @Override
            public boolean hasNotice() {
                return instance.hasNotice();
            }

            @Override
            public String getNotice() {
                return instance.getNotice();
            }

            @Override
            public ByteString getNoticeBytes() {
                return instance.getNoticeBytes();
            }

            /**
             * A null value makes the message's setter throw NullPointerException, and the field
             * and its presence bit stay as they were.
             */
            public Builder setNotice(String value) {
                copyOnWrite();
                instance.setNotice(value);
                return this;
            }

            public Builder clearNotice() {
                copyOnWrite();
                instance.clearNotice();
                return this;
            }

            /**
             * Decodes the bytes as UTF-8 before storing them, as the message-level setter does,
             * and rejects null in the same way.
             */
            public Builder setNoticeBytes(ByteString value) {
                copyOnWrite();
                instance.setNoticeBytes(value);
                return this;
            }

            @Override
            public boolean hasPopupControl() {
                return instance.hasPopupControl();
            }

            @Override
            public String getPopupControl() {
                return instance.getPopupControl();
            }

            @Override
            public ByteString getPopupControlBytes() {
                return instance.getPopupControlBytes();
            }

            /**
             * Same copy-then-set order as setNotice; null is rejected by the underlying setter.
             */
            public Builder setPopupControl(String value) {
                copyOnWrite();
                instance.setPopupControl(value);
                return this;
            }

            public Builder clearPopupControl() {
                copyOnWrite();
                instance.clearPopupControl();
                return this;
            }

            /**
             * Byte form of setPopupControl; invalid UTF-8 is replaced rather than rejected.
             */
            public Builder setPopupControlBytes(ByteString value) {
                copyOnWrite();
                instance.setPopupControlBytes(value);
                return this;
            }
        }

        /**
         * Single dispatch point that the library calls to create instances and builders, check
         * initialization, merge, parse and fetch the parser. arg0 and arg1 mean different things
         * in each case, so each case casts them itself.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new NoticeNormalNtf();
                }
                // The check always succeeds because no field is required. Returning the default
                // instance means true here; null would mean false.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Nothing to freeze: ints and Strings need no extra work when the message becomes
                // immutable.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // VISIT serves both merging and equality. With the merge visitor, each field takes
                // the other message's value when the other has it set, and otherwise keeps its
                // own.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    NoticeNormalNtf other = (NoticeNormalNtf) arg1;
                    type_ = visitor.visitInt(hasType(), type_, other.hasType(), other.type_);
                    notice_ = visitor.visitString(hasNotice(), notice_, other.hasNotice(), other.notice_);
                    popupControl_ = visitor.visitString(hasPopupControl(), popupControl_, other.hasPopupControl(), other.popupControl_);
                    // Only a merge changes presence. The bits are OR-ed, so fields merged in count
                    // as set. Other visitors, such as the equality check, must leave the mask
                    // alone.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Streaming parse into this mutable instance. Each tag packs the field number and
                // the wire type as number shifted left by 3, plus the type: 8 is field 1 as a
                // varint, 18 is field 2 length-delimited, and 26 is field 3 length-delimited.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // readTag returns 0 at the end of input or at the current length
                            // limit, and that ends the loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unrecognised tags go to unknown fields, including a known
                                    // field number sent with the wrong wire type, for example
                                    // field 1 arriving as tag 10. parseUnknownField returns false
                                    // on an end-group tag, which also ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // If the same tag appears again, the later value overwrites the
                                // earlier one, so the last occurrence on the wire wins.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    type_ = input.readUInt32();
                                    break;
                                }
                                case 18: {
                                    // The string is read before its bit is set, so a read that
                                    // throws leaves notice not marked as present.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    notice_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    popupControl_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod cannot throw checked exceptions, so a parse error travels
                        // inside a RuntimeException with this partly filled message attached. The
                        // library's parse methods unwrap it and rethrow the
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O failure becomes an InvalidProtocolBufferException that
                        // carries only the original message text, and is then wrapped the same
                        // way.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: parsing finishes by returning the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates one parser per class on first use, with double-checked locking.
                    // Because PARSER is volatile, other threads see the parser fully built once it
                    // is assigned.
                    if (PARSER == null) {
                        synchronized (NoticeNormalNtf.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a method kind that none of the cases above handles.
            throw new UnsupportedOperationException();
        }


        /**
         * Shared empty message: the builder seed, the parser prototype and the value returned for
         * absent extensions.
         */
        private static final NoticeNormalNtf DEFAULT_INSTANCE;

        static {
            // Created once when the class loads and frozen right away, so every thread can share
            // it.
            DEFAULT_INSTANCE = new NoticeNormalNtf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * All fields unset: type 0 and both strings empty.
         */
        public static NoticeNormalNtf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until the first GET_PARSER call creates it.
         */
        private static volatile Parser<NoticeNormalNtf> PARSER;

        /**
         * Goes through getParserForType, which reaches GET_PARSER, so every caller shares the one
         * lazily created parser.
         */
        public static Parser<NoticeNormalNtf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view for NoticeCommonReq and its Builder, covering the single type field.
     */
    public interface NoticeCommonReqOrBuilder
        extends
            MessageLiteOrBuilder {

        boolean hasType();

        int getType();
    }

    /**
     * Request with one field, type, which is required. The message counts as uninitialized until
     * type is set, so build() throws and parsing bytes that lack field 1 fails.
     */
    public static final class NoticeCommonReq
            extends GeneratedMessageLite<
                    NoticeCommonReq, NoticeCommonReq.Builder>
            implements
                NoticeCommonReqOrBuilder {
        private NoticeCommonReq() {
        }

        private int bitField0_;
        /**
         * Caches the initialization result: -1 means not checked yet, 0 means known false, 1 means
         * known true.
         */
        private byte memoizedIsInitialized = -1;
        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;

        /**
         * This presence bit is what the required-field check in IS_INITIALIZED tests.
         */
        public boolean hasType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getType() {
            return type_;
        }

        /**
         * Any value, including 0, sets the bit and so satisfies the required check.
         */
        private void setType(int value) {
            bitField0_ |= 0x00000001;
            type_ = value;
        }

        /**
         * Drops the bit, which makes the message uninitialized again.
         */
        private void clearType() {
            bitField0_ = (bitField0_ & ~0x00000001);
            type_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // type is the only known field. A fresh request with type unset serializes to zero
                // bytes, and that output would then fail to parse as a valid request.
                output.writeUInt32(1, type_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // For type 2 the size is 1 tag byte plus 1 varint byte, 2 in all.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, type_);
            }
            // Unknown fields kept from parsing are included, matching writeTo.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parsing checks required fields afterwards, so bytes without field 1 raise
         * InvalidProtocolBufferException instead of returning a message.
         */
        public static NoticeCommonReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static NoticeCommonReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NoticeCommonReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static NoticeCommonReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NoticeCommonReq parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static NoticeCommonReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed read; the required type check still applies to the message that is read.
         */
        public static NoticeCommonReq parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static NoticeCommonReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static NoticeCommonReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static NoticeCommonReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder seeded from the default. build() runs the required-field check before it hands
         * out the message.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(NoticeCommonReq prototype) {
            // Copies the prototype's set fields; if the prototype has type set, the builder can
            // build at once.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        NoticeCommonReq, Builder>
                implements
                    NoticeCommonReqOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasType() {
                return instance.hasType();
            }

            @Override
            public int getType() {
                return instance.getType();
            }

            /**
             * Copies the instance if it is shared, then sets type and its bit, which is all the
             * required check needs.
             */
            public Builder setType(int value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            /**
             * After this, build() fails until type is set again.
             */
            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new NoticeCommonReq();
                }
                // Returns the cached answer when there is one; otherwise it checks that type is
                // present.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // arg0 says whether the answer may be cached, so a check made on a message
                    // that is still being changed does not store a stale result.
                    boolean shouldMemoize = ((Boolean) arg0);
                    if (!hasType()) {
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
                // No lists to freeze in this message.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    NoticeCommonReq other = (NoticeCommonReq) arg1;
                    // With the merge visitor, the other's type replaces this one only when the
                    // other has it set; the OR below then carries the bit over.
                    type_ = visitor.visitInt(hasType(), type_, other.hasType(), other.type_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Only tag 8, field 1 as a varint, is recognised; every other tag goes to unknown
                // fields.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    type_ = input.readUInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Same wrapping as the other messages: the partly parsed request rides
                        // along with the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: parsing finishes by returning the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy, shared parser with double-checked locking on the class.
                    if (PARSER == null) {
                        synchronized (NoticeCommonReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * The default instance has type unset, so it is itself uninitialized. It serves as the
         * seed and the prototype, not as a valid request.
         */
        private static final NoticeCommonReq DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new NoticeCommonReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static NoticeCommonReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<NoticeCommonReq> PARSER;

        /**
         * Shares the lazily created parser; parse results still go through the required type
         * check.
         */
        public static Parser<NoticeCommonReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view of one notice record, shared by NoticeInfo and its Builder. Only the id accessors
     * relate to the required check.
     */
    public interface NoticeInfoOrBuilder
        extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         * 公告id
         * </pre>
         */
        // 公告id
        boolean hasId();

        /**
         * <pre>
         * 公告id
         * </pre>
         */
        // 公告id
        int getId();

        boolean hasType();

        int getType();

        /**
         * <pre>
         * 公告title
         * </pre>
         */
        // 公告title
        boolean hasTitle();

        /**
         * <pre>
         * 公告title
         * </pre>
         */
        // 公告title
        String getTitle();

        /**
         * <pre>
         * 公告title
         * </pre>
         */
        // 公告title
        ByteString getTitleBytes();

        /**
         * <pre>
         * 公告详情
         * </pre>
         */
        // 公告详情
        boolean hasContent();

        /**
         * <pre>
         * 公告详情
         * </pre>
         */
        // 公告详情
        String getContent();

        /**
         * <pre>
         * 公告详情
         * </pre>
         */
        // 公告详情
        ByteString getContentBytes();

        /**
         * <pre>
         * 公告开始时间
         * </pre>
         */
        // 公告开始时间
        boolean hasStartTime();

        /**
         * <pre>
         * 公告开始时间
         * </pre>
         */
        // 公告开始时间
        String getStartTime();

        /**
         * <pre>
         * 公告开始时间
         * </pre>
         */
        // 公告开始时间
        ByteString getStartTimeBytes();

        /**
         * <pre>
         * 公告结束时间
         * </pre>
         */
        // 公告结束时间
        boolean hasEndTime();

        /**
         * <pre>
         * 公告结束时间
         * </pre>
         */
        // 公告结束时间
        String getEndTime();

        /**
         * <pre>
         * 公告结束时间
         * </pre>
         */
        // 公告结束时间
        ByteString getEndTimeBytes();

        /**
         * <pre>
         * 公告方法类型
         * </pre>
         */
        // 公告方法类型
        boolean hasMethod();

        /**
         * <pre>
         * 公告方法类型
         * </pre>
         */
        // 公告方法类型
        int getMethod();

        /**
         * <pre>
         * 公告内容(英语)
         * </pre>
         */
        // 公告内容(英语)
        boolean hasContentEn();

        /**
         * <pre>
         * 公告内容(英语)
         * </pre>
         */
        // 公告内容(英语)
        String getContentEn();

        /**
         * <pre>
         * 公告内容(英语)
         * </pre>
         */
        // 公告内容(英语)
        ByteString getContentEnBytes();
    }

    /**
     * <pre>
     * 一则公告的所有细节
     * </pre>
     */
    public static final class NoticeInfo
            extends GeneratedMessageLite<
                    NoticeInfo, NoticeInfo.Builder>
            implements
                NoticeInfoOrBuilder {
        /**
         * The five string fields start empty, so no getter returns null. Presence is tracked
         * separately in bitField0_.
         */
        private NoticeInfo() {
            title_ = "";
            content_ = "";
            startTime_ = "";
            endTime_ = "";
            contentEn_ = "";
        }

        /**
         * Presence bits 0x01 to 0x80 stand for id, type, title, content, startTime, endTime,
         * method and contentEn, in the order of field numbers 1 to 8.
         */
        private int bitField0_;
        /**
         * Cached answer to whether id is present; -1 means not computed yet.
         */
        private byte memoizedIsInitialized = -1;
        public static final int ID_FIELD_NUMBER = 1;
        private int id_;

        /**
         * <pre>
         * 公告id
         * </pre>
         */
        // 公告id
        @Override
        public boolean hasId() {
            // This bit is what IS_INITIALIZED requires. A NoticeInfo without it fails build(), and
            // it also makes any NoticeCommonRsp or NoticeCommonNtf that holds it uninitialized.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <pre>
         * 公告id
         * </pre>
         */
        // 公告id
        @Override
        public int getId() {
            return id_;
        }

        /**
         * <pre>
         * 公告id
         * </pre>
         */
        // 公告id
        private void setId(int value) {
            // Any value, including 0, marks the id present and satisfies the required check.
            bitField0_ |= 0x00000001;
            id_ = value;
        }

        /**
         * <pre>
         * 公告id
         * </pre>
         */
        // 公告id
        private void clearId() {
            // Removing the bit makes this record uninitialized again.
            bitField0_ = (bitField0_ & ~0x00000001);
            id_ = 0;
        }

        /**
         * type is optional here and kept as a plain unsigned int, independent of
         * EGlobalNoticeType.
         */
        public static final int TYPE_FIELD_NUMBER = 2;
        private int type_;

        @Override
        public boolean hasType() {
            // Bit 0x02, separate from the id bit, so a record can have a type without an id and
            // still fail initialization.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getType() {
            return type_;
        }

        private void setType(int value) {
            bitField0_ |= 0x00000002;
            type_ = value;
        }

        private void clearType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            type_ = 0;
        }

        public static final int TITLE_FIELD_NUMBER = 3;
        private String title_;

        /**
         * <pre>
         * 公告title
         * </pre>
         */
        // 公告title
        @Override
        public boolean hasTitle() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <pre>
         * 公告title
         * </pre>
         */
        // 公告title
        @Override
        public String getTitle() {
            return title_;
        }

        /**
         * <pre>
         * 公告title
         * </pre>
         */
        // 公告title
        @Override
        public ByteString getTitleBytes() {
            // Encodes the title to UTF-8 on every call and keeps no cached copy.
            return ByteString.copyFromUtf8(title_);
        }

        /**
         * <pre>
         * 公告title
         * </pre>
         */
        // 公告title
        private void setTitle(String value) {
            // Null is rejected before the bit changes, so a failed call leaves the title as it
            // was.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000004;
            title_ = value;
        }

        /**
         * <pre>
         * 公告title
         * </pre>
         */
        // 公告title
        private void clearTitle() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // A cleared title reads as the empty string, exactly like a title that was never set.
            title_ = getDefaultInstance().getTitle();
        }

        /**
         * <pre>
         * 公告title
         * </pre>
         */
        // 公告title
        private void setTitleBytes(ByteString value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000004;
            // Decoded as UTF-8; malformed bytes are replaced, not rejected.
            title_ = value.toStringUtf8();
        }

        public static final int CONTENT_FIELD_NUMBER = 4;
        private String content_;

        /**
         * <pre>
         * 公告详情
         * </pre>
         */
        // 公告详情
        @Override
        public boolean hasContent() {
            // Bit 0x08 marks content as present, independent of contentEn.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <pre>
         * 公告详情
         * </pre>
         */
        // 公告详情
        @Override
        public String getContent() {
            return content_;
        }

        /**
         * <pre>
         * 公告详情
         * </pre>
         */
        // 公告详情
        @Override
        public ByteString getContentBytes() {
            // Re-encodes content on each call.
            return ByteString.copyFromUtf8(content_);
        }

        /**
         * <pre>
         * 公告详情
         * </pre>
         */
        // 公告详情
        private void setContent(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000008;
            content_ = value;
        }

        /**
         * <pre>
         * 公告详情
         * </pre>
         */
        // 公告详情
        private void clearContent() {
            bitField0_ = (bitField0_ & ~0x00000008);
            content_ = getDefaultInstance().getContent();
        }

        /**
         * <pre>
         * 公告详情
         * </pre>
         */
        // 公告详情
        private void setContentBytes(ByteString value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000008;
            // Content bytes are decoded as UTF-8; malformed input is replaced, not rejected.
            content_ = value.toStringUtf8();
        }

        /**
         * startTime is carried as free text. No parsing or format check is applied, so any string,
         * including an empty one, is accepted.
         */
        public static final int STARTTIME_FIELD_NUMBER = 5;
        private String startTime_;

        /**
         * <pre>
         * 公告开始时间
         * </pre>
         */
        // 公告开始时间
        @Override
        public boolean hasStartTime() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <pre>
         * 公告开始时间
         * </pre>
         */
        // 公告开始时间
        @Override
        public String getStartTime() {
            return startTime_;
        }

        /**
         * <pre>
         * 公告开始时间
         * </pre>
         */
        // 公告开始时间
        @Override
        public ByteString getStartTimeBytes() {
            // Returns a fresh UTF-8 encoding of the stored start-time text.
            return ByteString.copyFromUtf8(startTime_);
        }

        /**
         * <pre>
         * 公告开始时间
         * </pre>
         */
        // 公告开始时间
        private void setStartTime(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000010;
            startTime_ = value;
        }

        /**
         * <pre>
         * 公告开始时间
         * </pre>
         */
        // 公告开始时间
        private void clearStartTime() {
            bitField0_ = (bitField0_ & ~0x00000010);
            startTime_ = getDefaultInstance().getStartTime();
        }

        /**
         * <pre>
         * 公告开始时间
         * </pre>
         */
        // 公告开始时间
        private void setStartTimeBytes(ByteString value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000010;
            startTime_ = value.toStringUtf8();
        }

        /**
         * endTime is an unchecked string like startTime, and nothing here compares the two or
         * orders them.
         */
        public static final int ENDTIME_FIELD_NUMBER = 6;
        private String endTime_;

        /**
         * <pre>
         * 公告结束时间
         * </pre>
         */
        // 公告结束时间
        @Override
        public boolean hasEndTime() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <pre>
         * 公告结束时间
         * </pre>
         */
        // 公告结束时间
        @Override
        public String getEndTime() {
            return endTime_;
        }

        /**
         * <pre>
         * 公告结束时间
         * </pre>
         */
        // 公告结束时间
        @Override
        public ByteString getEndTimeBytes() {
            return ByteString.copyFromUtf8(endTime_);
        }

        /**
         * <pre>
         * 公告结束时间
         * </pre>
         */
        // 公告结束时间
        private void setEndTime(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000020;
            // Stored as given; an end time earlier than the start time is not detected here.
            endTime_ = value;
        }

        /**
         * <pre>
         * 公告结束时间
         * </pre>
         */
        // 公告结束时间
        private void clearEndTime() {
            bitField0_ = (bitField0_ & ~0x00000020);
            endTime_ = getDefaultInstance().getEndTime();
        }

        /**
         * <pre>
         * 公告结束时间
         * </pre>
         */
        // 公告结束时间
        private void setEndTimeBytes(ByteString value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000020;
            endTime_ = value.toStringUtf8();
        }

        /**
         * method is an unsigned int with no mapping to any enum in this holder.
         */
        public static final int METHOD_FIELD_NUMBER = 7;
        private int method_;

        /**
         * <pre>
         * 公告方法类型
         * </pre>
         */
        // 公告方法类型
        @Override
        public boolean hasMethod() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <pre>
         * 公告方法类型
         * </pre>
         */
        // 公告方法类型
        @Override
        public int getMethod() {
            return method_;
        }

        /**
         * <pre>
         * 公告方法类型
         * </pre>
         */
        // 公告方法类型
        private void setMethod(int value) {
            bitField0_ |= 0x00000040;
            // Like the other int setters, it accepts any int and sets bit 0x40.
            method_ = value;
        }

        /**
         * <pre>
         * 公告方法类型
         * </pre>
         */
        // 公告方法类型
        private void clearMethod() {
            bitField0_ = (bitField0_ & ~0x00000040);
            method_ = 0;
        }

        /**
         * Field 8 holds a second content text next to field 4. The two are independent and may
         * each be set, unset or empty.
         */
        public static final int CONTENT_EN_FIELD_NUMBER = 8;
        private String contentEn_;

        /**
         * <pre>
         * 公告内容(英语)
         * </pre>
         */
        // 公告内容(英语)
        @Override
        public boolean hasContentEn() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <pre>
         * 公告内容(英语)
         * </pre>
         */
        // 公告内容(英语)
        @Override
        public String getContentEn() {
            return contentEn_;
        }

        /**
         * <pre>
         * 公告内容(英语)
         * </pre>
         */
        // 公告内容(英语)
        @Override
        public ByteString getContentEnBytes() {
            return ByteString.copyFromUtf8(contentEn_);
        }

        /**
         * <pre>
         * 公告内容(英语)
         * </pre>
         */
        // 公告内容(英语)
        private void setContentEn(String value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000080;
            contentEn_ = value;
        }

        /**
         * <pre>
         * 公告内容(英语)
         * </pre>
         */
        // 公告内容(英语)
        private void clearContentEn() {
            bitField0_ = (bitField0_ & ~0x00000080);
            contentEn_ = getDefaultInstance().getContentEn();
        }

        /**
         * <pre>
         * 公告内容(英语)
         * </pre>
         */
        // 公告内容(英语)
        private void setContentEnBytes(ByteString value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000080;
            // Decoded as UTF-8, with malformed bytes replaced.
            contentEn_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Writes set fields in number order, 1 to 8. The int fields go out as unsigned varints
            // and the strings as length-prefixed UTF-8, so a record with only an id set costs just
            // the id's tag and varint.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, type_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeString(3, getTitle());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeString(4, getContent());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeString(5, getStartTime());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeString(6, getEndTime());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeUInt32(7, method_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeString(8, getContentEn());
            }
            // Unknown fields from an earlier parse are appended last.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after the first computation. For example, id 7 plus title "Hi" gives 2 bytes
            // for field 1 and 4 bytes for field 3, 6 in all.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, type_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeStringSize(3, getTitle());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeStringSize(4, getContent());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeStringSize(5, getStartTime());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeStringSize(6, getEndTime());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeUInt32Size(7, method_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeStringSize(8, getContentEn());
            }
            // Counting unknown fields keeps this equal to the bytes that writeTo emits.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The library checks the result afterwards, so bytes without field 1 fail to parse.
         */
        public static NoticeInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static NoticeInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NoticeInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static NoticeInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NoticeInfo parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static NoticeInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed record; returns null when the stream is already at its end.
         */
        public static NoticeInfo parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static NoticeInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static NoticeInfo parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static NoticeInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * build() on a builder from here fails until setId has been called.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(NoticeInfo prototype) {
            // Merges the prototype's set fields, including id when the prototype has one.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 一则公告的所有细节
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        NoticeInfo, Builder>
                implements
                    NoticeInfoOrBuilder {
            /**
             * Seeded from the shared default, which copyOnWrite replaces before any change.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * 公告id
             * </pre>
             */
            // 公告id
            @Override
            public boolean hasId() {
                return instance.hasId();
            }

            /**
             * <pre>
             * 公告id
             * </pre>
             */
            // 公告id
            @Override
            public int getId() {
                return instance.getId();
            }

            /**
             * <pre>
             * 公告id
             * </pre>
             */
            // 公告id
            public Builder setId(int value) {
                // Copies first, then sets. The required id check runs at build time, not here.
                copyOnWrite();
                instance.setId(value);
                return this;
            }

            /**
             * <pre>
             * 公告id
             * </pre>
             */
            // 公告id
            public Builder clearId() {
                // Leaves the builder unable to build until id is set again.
                copyOnWrite();
                instance.clearId();
                return this;
            }

            @Override
            public boolean hasType() {
                return instance.hasType();
            }

            @Override
            public int getType() {
                return instance.getType();
            }

            public Builder setType(int value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            /**
             * <pre>
             * 公告title
             * </pre>
             */
            // 公告title
            @Override
            public boolean hasTitle() {
                return instance.hasTitle();
            }

            /**
             * <pre>
             * 公告title
             * </pre>
             */
            // 公告title
            @Override
            public String getTitle() {
                return instance.getTitle();
            }

            /**
             * <pre>
             * 公告title
             * </pre>
             */
            // 公告title
            @Override
            public ByteString getTitleBytes() {
                return instance.getTitleBytes();
            }

            /**
             * <pre>
             * 公告title
             * </pre>
             */
            // 公告title
            public Builder setTitle(
                    String value) {
                // Copies the instance if needed; null is rejected by the message's setter.
                copyOnWrite();
                instance.setTitle(value);
                return this;
            }

            /**
             * <pre>
             * 公告title
             * </pre>
             */
            // 公告title
            public Builder clearTitle() {
                copyOnWrite();
                instance.clearTitle();
                return this;
            }

            /**
             * <pre>
             * 公告title
             * </pre>
             */
            // 公告title
            public Builder setTitleBytes(
                    ByteString value) {
                // Byte form; the bytes are decoded as UTF-8 before storing.
                copyOnWrite();
                instance.setTitleBytes(value);
                return this;
            }

            /**
             * <pre>
             * 公告详情
             * </pre>
             */
            // 公告详情
            @Override
            public boolean hasContent() {
                return instance.hasContent();
            }

            /**
             * <pre>
             * 公告详情
             * </pre>
             */
            // 公告详情
            @Override
            public String getContent() {
                return instance.getContent();
            }

            /**
             * <pre>
             * 公告详情
             * </pre>
             */
            // 公告详情
            @Override
            public ByteString getContentBytes() {
                return instance.getContentBytes();
            }

            /**
             * <pre>
             * 公告详情
             * </pre>
             */
            // 公告详情
            public Builder setContent(
                    String value) {
                // Same copy-then-set order as the other setters; null throws NullPointerException.
                copyOnWrite();
                instance.setContent(value);
                return this;
            }

            /**
             * <pre>
             * 公告详情
             * </pre>
             */
            // 公告详情
            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }

            /**
             * <pre>
             * 公告详情
             * </pre>
             */
            // 公告详情
            public Builder setContentBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setContentBytes(value);
                return this;
            }

            /**
             * <pre>
             * 公告开始时间
             * </pre>
             */
            // 公告开始时间
            @Override
            public boolean hasStartTime() {
                return instance.hasStartTime();
            }

            /**
             * <pre>
             * 公告开始时间
             * </pre>
             */
            // 公告开始时间
            @Override
            public String getStartTime() {
                return instance.getStartTime();
            }

            /**
             * <pre>
             * 公告开始时间
             * </pre>
             */
            // 公告开始时间
            @Override
            public ByteString getStartTimeBytes() {
                return instance.getStartTimeBytes();
            }

            /**
             * <pre>
             * 公告开始时间
             * </pre>
             */
            // 公告开始时间
            public Builder setStartTime(
                    String value) {
                // Stores the text as given, with no time format check.
                copyOnWrite();
                instance.setStartTime(value);
                return this;
            }

            /**
             * <pre>
             * 公告开始时间
             * </pre>
             */
            // 公告开始时间
            public Builder clearStartTime() {
                copyOnWrite();
                instance.clearStartTime();
                return this;
            }

            /**
             * <pre>
             * 公告开始时间
             * </pre>
             */
            // 公告开始时间
            public Builder setStartTimeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setStartTimeBytes(value);
                return this;
            }

            /**
             * <pre>
             * 公告结束时间
             * </pre>
             */
            // 公告结束时间
            @Override
            public boolean hasEndTime() {
                return instance.hasEndTime();
            }

            /**
             * <pre>
             * 公告结束时间
             * </pre>
             */
            // 公告结束时间
            @Override
            public String getEndTime() {
                return instance.getEndTime();
            }

            /**
             * <pre>
             * 公告结束时间
             * </pre>
             */
            // 公告结束时间
            @Override
            public ByteString getEndTimeBytes() {
                return instance.getEndTimeBytes();
            }

            /**
             * <pre>
             * 公告结束时间
             * </pre>
             */
            // 公告结束时间
            public Builder setEndTime(
                    String value) {
                // Stored unchecked, like the start time.
                copyOnWrite();
                instance.setEndTime(value);
                return this;
            }

            /**
             * <pre>
             * 公告结束时间
             * </pre>
             */
            // 公告结束时间
            public Builder clearEndTime() {
                copyOnWrite();
                instance.clearEndTime();
                return this;
            }

            /**
             * <pre>
             * 公告结束时间
             * </pre>
             */
            // 公告结束时间
            public Builder setEndTimeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setEndTimeBytes(value);
                return this;
            }

            /**
             * <pre>
             * 公告方法类型
             * </pre>
             */
            // 公告方法类型
            @Override
            public boolean hasMethod() {
                return instance.hasMethod();
            }

            /**
             * <pre>
             * 公告方法类型
             * </pre>
             */
            // 公告方法类型
            @Override
            public int getMethod() {
                return instance.getMethod();
            }

            /**
             * <pre>
             * 公告方法类型
             * </pre>
             */
            // 公告方法类型
            public Builder setMethod(int value) {
                // Stores any int and sets bit 0x40.
                copyOnWrite();
                instance.setMethod(value);
                return this;
            }

            /**
             * <pre>
             * 公告方法类型
             * </pre>
             */
            // 公告方法类型
            public Builder clearMethod() {
                copyOnWrite();
                instance.clearMethod();
                return this;
            }

            /**
             * <pre>
             * 公告内容(英语)
             * </pre>
             */
            // 公告内容(英语)
            @Override
            public boolean hasContentEn() {
                return instance.hasContentEn();
            }

            /**
             * <pre>
             * 公告内容(英语)
             * </pre>
             */
            // 公告内容(英语)
            @Override
            public String getContentEn() {
                return instance.getContentEn();
            }

            /**
             * <pre>
             * 公告内容(英语)
             * </pre>
             */
            // 公告内容(英语)
            @Override
            public ByteString getContentEnBytes() {
                return instance.getContentEnBytes();
            }

            /**
             * <pre>
             * 公告内容(英语)
             * </pre>
             */
            // 公告内容(英语)
            public Builder setContentEn(
                    String value) {
                // Sets field 8 only; content in field 4 is untouched.
                copyOnWrite();
                instance.setContentEn(value);
                return this;
            }

            /**
             * <pre>
             * 公告内容(英语)
             * </pre>
             */
            // 公告内容(英语)
            public Builder clearContentEn() {
                copyOnWrite();
                instance.clearContentEn();
                return this;
            }

            /**
             * <pre>
             * 公告内容(英语)
             * </pre>
             */
            // 公告内容(英语)
            public Builder setContentEnBytes(
                    ByteString value) {
                // Decodes the bytes as UTF-8 into field 8.
                copyOnWrite();
                instance.setContentEnBytes(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Dispatch point for the library, with the same case layout as the other messages.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new NoticeInfo();
                }
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0);
                    // id is the only field checked; all the others are optional. For example, a
                    // notice with title and content but no id returns null here, and build() turns
                    // that into an exception.
                    if (!hasId()) {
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
                // Only ints and Strings, so there is nothing to freeze.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    NoticeInfo other = (NoticeInfo) arg1;
                    // Merges all eight fields one by one. With the merge visitor, each field set
                    // in the other record overrides this one, and fields unset in the other leave
                    // this one's values alone.
                    id_ = visitor.visitInt(hasId(), id_, other.hasId(), other.id_);
                    type_ = visitor.visitInt(hasType(), type_, other.hasType(), other.type_);
                    title_ = visitor.visitString(hasTitle(), title_, other.hasTitle(), other.title_);
                    content_ = visitor.visitString(hasContent(), content_, other.hasContent(), other.content_);
                    startTime_ = visitor.visitString(hasStartTime(), startTime_, other.hasStartTime(), other.startTime_);
                    endTime_ = visitor.visitString(hasEndTime(), endTime_, other.hasEndTime(), other.endTime_);
                    method_ = visitor.visitInt(hasMethod(), method_, other.hasMethod(), other.method_);
                    contentEn_ = visitor.visitString(hasContentEn(), contentEn_, other.hasContentEn(), other.contentEn_);
                    // Presence bits are combined only during a merge, so equality checks leave the
                    // mask untouched.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Tags are the field number shifted left by 3, plus the wire type: 8,
                            // 16 and 56 are varints for fields 1, 2 and 7; 26, 34, 42, 50 and 66
                            // are length-delimited strings for fields 3, 4, 5, 6 and 8.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Anything else, including a known field sent with the wrong
                                    // wire type, is kept as unknown data.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    id_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    type_ = input.readUInt32();
                                    break;
                                }
                                case 26: {
                                    // Each string is read before its bit is set, so a failed read
                                    // does not mark that field as present.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    title_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000008;
                                    content_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000010;
                                    startTime_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000020;
                                    endTime_ = s;
                                    break;
                                }
                                case 56: {
                                    bitField0_ |= 0x00000040;
                                    method_ = input.readUInt32();
                                    break;
                                }
                                case 66: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000080;
                                    contentEn_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The parse error is rethrown unchecked, carrying this partly filled
                        // record.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: parsing finishes by returning the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // One parser per class, created lazily under the class lock.
                    if (PARSER == null) {
                        synchronized (NoticeInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Its id is unset, so the default instance itself is not initialized; it serves as the
         * seed and the prototype only.
         */
        private static final NoticeInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new NoticeInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static NoticeInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<NoticeInfo> PARSER;

        /**
         * Shares the lazily created parser, and the required id check applies to every parse.
         */
        public static Parser<NoticeInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view for NoticeCommonRsp and its Builder, covering the two ints and the notice list.
     */
    public interface NoticeCommonRspOrBuilder
        extends
            MessageLiteOrBuilder {

        boolean hasType();

        int getType();

        boolean hasRet();

        int getRet();

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        List<NoticeInfo>
        getLstNotiList();

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        NoticeInfo getLstNoti(int index);

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        int getLstNotiCount();
    }

    /**
     * Response with two optional ints, type and ret, and a repeated list of NoticeInfo. It has no
     * required fields of its own, so it counts as initialized exactly when every listed notice has
     * its id.
     */
    public static final class NoticeCommonRsp
            extends GeneratedMessageLite<
                    NoticeCommonRsp, NoticeCommonRsp.Builder>
            implements
                NoticeCommonRspOrBuilder {
        private NoticeCommonRsp() {
        }

        /**
         * Tracks only type (0x1) and ret (0x2). The list has no presence bit; it counts as present
         * when it is non-empty.
         */
        private int bitField0_;
        private byte memoizedIsInitialized = -1;
        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;

        @Override
        public boolean hasType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getType() {
            return type_;
        }

        private void setType(int value) {
            bitField0_ |= 0x00000001;
            type_ = value;
        }

        private void clearType() {
            bitField0_ = (bitField0_ & ~0x00000001);
            type_ = 0;
        }

        /**
         * ret is an unsigned int; nothing here gives its values any meaning.
         */
        public static final int RET_FIELD_NUMBER = 2;
        private int ret_;

        @Override
        public boolean hasRet() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getRet() {
            return ret_;
        }

        private void setRet(int value) {
            bitField0_ |= 0x00000002;
            ret_ = value;
        }

        private void clearRet() {
            bitField0_ = (bitField0_ & ~0x00000002);
            ret_ = 0;
        }

        public static final int LSTNOTI_FIELD_NUMBER = 3;
        /**
         * Starts as the shared empty list and is replaced by a mutable copy on the first change,
         * so a response that never holds notices allocates no list.
         */
        private Internal.ProtobufList<NoticeInfo> lstNoti_ =
                emptyProtobufList();

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        @Override
        public List<NoticeInfo> getLstNotiList() {
            // Returns the backing list itself. On a built message that list has been frozen, so
            // changing it through this reference throws.
            return lstNoti_;
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        public List<? extends NoticeInfoOrBuilder>
        getLstNotiOrBuilderList() {
            // Same backing list, typed as the read interface.
            return lstNoti_;
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        @Override
        public int getLstNotiCount() {
            return lstNoti_.size();
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        @Override
        public NoticeInfo getLstNoti(int index) {
            // Throws IndexOutOfBoundsException for any index outside 0 to count minus 1.
            return lstNoti_.get(index);
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        public NoticeInfoOrBuilder getLstNotiOrBuilder(
                int index) {
            return lstNoti_.get(index);
        }

        /**
         * Swaps in a mutable copy when the current list is frozen or is the shared empty list, so
         * an edit never reaches a list that another message still uses.
         */
        private void ensureLstNotiIsMutable() {
            if (!lstNoti_.isModifiable()) {
                lstNoti_ =
                        mutableCopy(lstNoti_);
            }
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        private void setLstNoti(
                int index, NoticeInfo value) {
            // Rejects null before copying, so a null value leaves the list as it was.
            Objects.requireNonNull(value);
            ensureLstNotiIsMutable();
            lstNoti_.set(index, value);
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        private void setLstNoti(
                int index, NoticeInfo.Builder builderForValue) {
            // Builds the NoticeInfo first. A builder without an id makes build() throw, and the
            // list contents stay unchanged.
            ensureLstNotiIsMutable();
            lstNoti_.set(
                    index,
                    builderForValue.build());
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        private void addLstNoti(NoticeInfo value) {
            // Appends at the end, after making the list mutable.
            Objects.requireNonNull(value);
            ensureLstNotiIsMutable();
            lstNoti_.add(value);
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        private void addLstNoti(
                int index, NoticeInfo value) {
            Objects.requireNonNull(value);
            ensureLstNotiIsMutable();
            // Inserts at index and shifts later notices up. The index may equal the count, which
            // appends.
            lstNoti_.add(index, value);
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        private void addLstNoti(
                NoticeInfo.Builder builderForValue) {
            ensureLstNotiIsMutable();
            // Appends the built record; build() throws if that builder has no id.
            lstNoti_.add(builderForValue.build());
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        private void addLstNoti(
                int index, NoticeInfo.Builder builderForValue) {
            ensureLstNotiIsMutable();
            lstNoti_.add(index, builderForValue.build());
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        private void addAllLstNoti(
                Iterable<? extends NoticeInfo> values) {
            ensureLstNotiIsMutable();
            // Appends the given notices in iteration order after the list has been made mutable.
            AbstractMessageLite.addAll(
                    values, lstNoti_);
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        private void clearLstNoti() {
            // Resets to the shared empty list instead of clearing in place, so a list still
            // referenced by an earlier built message is not emptied.
            lstNoti_ = emptyProtobufList();
        }

        /**
         * <pre>
         * 公告信息
         * </pre>
         */
        // 公告信息
        private void removeLstNoti(int index) {
            ensureLstNotiIsMutable();
            // Removes one notice and shifts the later ones down; an out-of-range index throws.
            lstNoti_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Writes type and ret only when set, then each notice as field 3 in list order, each
            // as a length-prefixed nested message. An empty list writes nothing.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, type_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, ret_);
            }
            for (int i = 0; i < lstNoti_.size(); i++) {
                output.writeMessage(3, lstNoti_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, type_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, ret_);
            }
            // Each notice adds its tag, its length prefix and its own size. For example, a notice
            // of 6 bytes costs 1 + 1 + 6 = 8 bytes.
            for (int i = 0; i < lstNoti_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, lstNoti_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static NoticeCommonRsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // The result is checked afterwards, so parsing fails if any nested notice lacks its
            // id.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static NoticeCommonRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NoticeCommonRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static NoticeCommonRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NoticeCommonRsp parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static NoticeCommonRsp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static NoticeCommonRsp parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static NoticeCommonRsp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static NoticeCommonRsp parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static NoticeCommonRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * build() on this builder fails if any added notice lacks its id.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(NoticeCommonRsp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        NoticeCommonRsp, Builder>
                implements
                    NoticeCommonRspOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasType() {
                return instance.hasType();
            }

            @Override
            public int getType() {
                return instance.getType();
            }

            /**
             * Chainable; copies the instance before setting type.
             */
            public Builder setType(int value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            @Override
            public boolean hasRet() {
                return instance.hasRet();
            }

            @Override
            public int getRet() {
                return instance.getRet();
            }

            /**
             * Sets ret and its bit on the builder's private copy.
             */
            public Builder setRet(int value) {
                copyOnWrite();
                instance.setRet(value);
                return this;
            }

            public Builder clearRet() {
                copyOnWrite();
                instance.clearRet();
                return this;
            }

            /**
             * <pre>
             * 公告信息
             * </pre>
             */
            // 公告信息
            @Override
            public List<NoticeInfo> getLstNotiList() {
                // Wraps the list in an unmodifiable view so callers cannot get around copyOnWrite.
                // The view wraps the list as it is now, and later builder changes may replace that
                // list, so read it again after mutating.
                return Collections.unmodifiableList(
                        instance.getLstNotiList());
            }

            /**
             * <pre>
             * 公告信息
             * </pre>
             */
            // 公告信息
            @Override
            public int getLstNotiCount() {
                return instance.getLstNotiCount();
            }

            /**
             * <pre>
             * 公告信息
             * </pre>
             */
            // 公告信息
            @Override
            public NoticeInfo getLstNoti(int index) {
                return instance.getLstNoti(index);
            }

            /**
             * <pre>
             * 公告信息
             * </pre>
             */
            // 公告信息
            public Builder setLstNoti(
                    int index, NoticeInfo value) {
                // Replaces the notice at index; null and out-of-range indexes both throw.
                copyOnWrite();
                instance.setLstNoti(index, value);
                return this;
            }

            /**
             * <pre>
             * 公告信息
             * </pre>
             */
            // 公告信息
            public Builder setLstNoti(
                    int index, NoticeInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setLstNoti(index, builderForValue);
                return this;
            }

            /**
             * <pre>
             * 公告信息
             * </pre>
             */
            // 公告信息
            public Builder addLstNoti(NoticeInfo value) {
                // Copies if shared, then appends one notice.
                copyOnWrite();
                instance.addLstNoti(value);
                return this;
            }

            /**
             * <pre>
             * 公告信息
             * </pre>
             */
            // 公告信息
            public Builder addLstNoti(
                    int index, NoticeInfo value) {
                copyOnWrite();
                instance.addLstNoti(index, value);
                return this;
            }

            /**
             * <pre>
             * 公告信息
             * </pre>
             */
            // 公告信息
            public Builder addLstNoti(
                    NoticeInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addLstNoti(builderForValue);
                return this;
            }

            /**
             * <pre>
             * 公告信息
             * </pre>
             */
            // 公告信息
            public Builder addLstNoti(
                    int index, NoticeInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addLstNoti(index, builderForValue);
                return this;
            }

            /**
             * <pre>
             * 公告信息
             * </pre>
             */
            // 公告信息
            public Builder addAllLstNoti(
                    Iterable<? extends NoticeInfo> values) {
                // Copies if shared, then appends every given notice in order.
                copyOnWrite();
                instance.addAllLstNoti(values);
                return this;
            }

            /**
             * <pre>
             * 公告信息
             * </pre>
             */
            // 公告信息
            public Builder clearLstNoti() {
                // The builder's copy gets the shared empty list again; messages built earlier keep
                // their notices.
                copyOnWrite();
                instance.clearLstNoti();
                return this;
            }

            /**
             * <pre>
             * 公告信息
             * </pre>
             */
            // 公告信息
            public Builder removeLstNoti(int index) {
                // Removes one notice from the builder's copy only.
                copyOnWrite();
                instance.removeLstNoti(index);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Dispatch point for the library; the list is the only field that needs freezing or
            // element-wise checks.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new NoticeCommonRsp();
                }
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0);
                    // Checks each notice in order and stops at the first one without an id. For
                    // example, with three notices where the second lacks an id, the answer is
                    // false after two checks.
                    for (int i = 0; i < getLstNotiCount(); i++) {
                        if (!getLstNoti(i).isInitialized()) {
                            if (shouldMemoize) {
                                memoizedIsInitialized = 0;
                            }
                            return null;
                        }
                    }
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list so a built response cannot be changed through
                    // getLstNotiList; later builder edits copy it first.
                    lstNoti_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    NoticeCommonRsp other = (NoticeCommonRsp) arg1;
                    type_ = visitor.visitInt(hasType(), type_, other.hasType(), other.type_);
                    ret_ = visitor.visitInt(hasRet(), ret_, other.hasRet(), other.ret_);
                    // With the merge visitor, the other's notices are appended after this one's,
                    // not matched by position or by id, so merging the same response twice
                    // duplicates them.
                    lstNoti_ = visitor.visitList(lstNoti_, other.lstNoti_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    type_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    ret_ = input.readUInt32();
                                    break;
                                }
                                case 26: {
                                    // The list is made mutable once, on the first notice read, and
                                    // then each tag 26 appends another notice in wire order.
                                    if (!lstNoti_.isModifiable()) {
                                        lstNoti_ =
                                                mutableCopy(lstNoti_);
                                    }
                                    // readMessage reads the length prefix and parses that many
                                    // bytes with NoticeInfo's parser, passing the registry along.
                                    // The nested id check happens when the outer message's
                                    // initialization is checked.
                                    lstNoti_.add(
                                            input.readMessage(NoticeInfo.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Rethrown unchecked with the partly parsed response attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: parsing finishes by returning the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy parser creation under the class lock, as in the other messages.
                    if (PARSER == null) {
                        synchronized (NoticeCommonRsp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Empty default: both ints unset and no notices, which counts as initialized because the
         * list is empty.
         */
        private static final NoticeCommonRsp DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new NoticeCommonRsp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static NoticeCommonRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<NoticeCommonRsp> PARSER;

        /**
         * Shares the lazily created parser.
         */
        public static Parser<NoticeCommonRsp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view for NoticeCommonNtf and its Builder, covering only the notice list.
     */
    public interface NoticeCommonNtfOrBuilder
        extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.

        List<NoticeInfo>
        getLstNotiList();

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        NoticeInfo getLstNoti(int index);

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        int getLstNotiCount();
    }

    /**
     * Notify holding only a list of NoticeInfo at field 1. It has no presence mask, and it counts
     * as initialized only when each notice has its id.
     */
    public static final class NoticeCommonNtf
            extends GeneratedMessageLite<
                    NoticeCommonNtf, NoticeCommonNtf.Builder>
            implements
                NoticeCommonNtfOrBuilder {
        private NoticeCommonNtf() {
        }

        /**
         * Caches the element-wise check: -1 not checked, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        public static final int LSTNOTI_FIELD_NUMBER = 1;
        /**
         * Starts as the shared empty list, which the first change replaces with a mutable copy.
         */
        private Internal.ProtobufList<NoticeInfo> lstNoti_ =
                emptyProtobufList();

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        @Override
        public List<NoticeInfo> getLstNotiList() {
            // Returns the backing list, which is frozen once the message is built.
            return lstNoti_;
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        public List<? extends NoticeInfoOrBuilder>
        getLstNotiOrBuilderList() {
            return lstNoti_;
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        @Override
        public int getLstNotiCount() {
            return lstNoti_.size();
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        @Override
        public NoticeInfo getLstNoti(int index) {
            // Throws IndexOutOfBoundsException outside 0 to count minus 1.
            return lstNoti_.get(index);
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        public NoticeInfoOrBuilder getLstNotiOrBuilder(
                int index) {
            return lstNoti_.get(index);
        }

        /**
         * Copies a frozen or shared list before any edit, so other messages never see the change.
         */
        private void ensureLstNotiIsMutable() {
            if (!lstNoti_.isModifiable()) {
                lstNoti_ =
                        mutableCopy(lstNoti_);
            }
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        private void setLstNoti(
                int index, NoticeInfo value) {
            // Null is rejected before the list is touched.
            Objects.requireNonNull(value);
            ensureLstNotiIsMutable();
            lstNoti_.set(index, value);
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        private void setLstNoti(
                int index, NoticeInfo.Builder builderForValue) {
            // Builds the record first; a builder without an id throws, and the list contents stay
            // unchanged.
            ensureLstNotiIsMutable();
            lstNoti_.set(
                    index,
                    builderForValue.build());
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        private void addLstNoti(NoticeInfo value) {
            Objects.requireNonNull(value);
            ensureLstNotiIsMutable();
            lstNoti_.add(value);
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        private void addLstNoti(
                int index, NoticeInfo value) {
            Objects.requireNonNull(value);
            ensureLstNotiIsMutable();
            // Inserts at index and shifts the later notices; index equal to the count appends.
            lstNoti_.add(index, value);
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        private void addLstNoti(
                NoticeInfo.Builder builderForValue) {
            ensureLstNotiIsMutable();
            lstNoti_.add(builderForValue.build());
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        private void addLstNoti(
                int index, NoticeInfo.Builder builderForValue) {
            ensureLstNotiIsMutable();
            lstNoti_.add(index, builderForValue.build());
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        private void addAllLstNoti(
                Iterable<? extends NoticeInfo> values) {
            // Makes the list mutable, then appends each given notice in order.
            ensureLstNotiIsMutable();
            AbstractMessageLite.addAll(
                    values, lstNoti_);
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        private void clearLstNoti() {
            // Swaps in the shared empty list, leaving any list held by earlier built messages
            // untouched.
            lstNoti_ = emptyProtobufList();
        }

        /**
         * <pre>
         * 公告列表信息.
         * </pre>
         */
        // 公告列表信息.
        private void removeLstNoti(int index) {
            // Removes one notice; an out-of-range index throws.
            ensureLstNotiIsMutable();
            lstNoti_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Each notice is written as field 1 with tag byte 10, in list order. An empty list
            // produces no bytes beyond any unknown fields.
            for (int i = 0; i < lstNoti_.size(); i++) {
                output.writeMessage(1, lstNoti_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // For two notices of 6 and 10 bytes the total is (1 + 1 + 6) + (1 + 1 + 10) = 20
            // bytes.
            for (int i = 0; i < lstNoti_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(1, lstNoti_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static NoticeCommonNtf parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parsing fails if any nested notice lacks its id.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static NoticeCommonNtf parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NoticeCommonNtf parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static NoticeCommonNtf parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NoticeCommonNtf parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static NoticeCommonNtf parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static NoticeCommonNtf parseDelimitedFrom(InputStream input)
                throws IOException {
            // Length-prefixed read; returns null at the end of the stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static NoticeCommonNtf parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static NoticeCommonNtf parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static NoticeCommonNtf parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder seeded from the empty default, which can be built immediately because an empty
         * list passes the check.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(NoticeCommonNtf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        NoticeCommonNtf, Builder>
                implements
                    NoticeCommonNtfOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * 公告列表信息.
             * </pre>
             */
            // 公告列表信息.
            @Override
            public List<NoticeInfo> getLstNotiList() {
                // Unmodifiable view of the current list; read it again after builder changes,
                // since those may replace the list.
                return Collections.unmodifiableList(
                        instance.getLstNotiList());
            }

            /**
             * <pre>
             * 公告列表信息.
             * </pre>
             */
            // 公告列表信息.
            @Override
            public int getLstNotiCount() {
                return instance.getLstNotiCount();
            }

            /**
             * <pre>
             * 公告列表信息.
             * </pre>
             */
            // 公告列表信息.
            @Override
            public NoticeInfo getLstNoti(int index) {
                return instance.getLstNoti(index);
            }

            /**
             * <pre>
             * 公告列表信息.
             * </pre>
             */
            // 公告列表信息.
            public Builder setLstNoti(
                    int index, NoticeInfo value) {
                // Copies, then replaces the notice at index.
                copyOnWrite();
                instance.setLstNoti(index, value);
                return this;
            }

            /**
             * <pre>
             * 公告列表信息.
             * </pre>
             */
            // 公告列表信息.
            public Builder setLstNoti(
                    int index, NoticeInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setLstNoti(index, builderForValue);
                return this;
            }

            /**
             * <pre>
             * 公告列表信息.
             * </pre>
             */
            // 公告列表信息.
            public Builder addLstNoti(NoticeInfo value) {
                // Copies if shared, then appends.
                copyOnWrite();
                instance.addLstNoti(value);
                return this;
            }

            /**
             * <pre>
             * 公告列表信息.
             * </pre>
             */
            // 公告列表信息.
            public Builder addLstNoti(
                    int index, NoticeInfo value) {
                copyOnWrite();
                instance.addLstNoti(index, value);
                return this;
            }

            /**
             * <pre>
             * 公告列表信息.
             * </pre>
             */
            // 公告列表信息.
            public Builder addLstNoti(
                    NoticeInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addLstNoti(builderForValue);
                return this;
            }

            /**
             * <pre>
             * 公告列表信息.
             * </pre>
             */
            // 公告列表信息.
            public Builder addLstNoti(
                    int index, NoticeInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addLstNoti(index, builderForValue);
                return this;
            }

            /**
             * <pre>
             * 公告列表信息.
             * </pre>
             */
            // 公告列表信息.
            public Builder addAllLstNoti(
                    Iterable<? extends NoticeInfo> values) {
                // Copies if shared, then appends every notice in iteration order.
                copyOnWrite();
                instance.addAllLstNoti(values);
                return this;
            }

            /**
             * <pre>
             * 公告列表信息.
             * </pre>
             */
            // 公告列表信息.
            public Builder clearLstNoti() {
                // Only the builder's copy is emptied.
                copyOnWrite();
                instance.clearLstNoti();
                return this;
            }

            /**
             * <pre>
             * 公告列表信息.
             * </pre>
             */
            // 公告列表信息.
            public Builder removeLstNoti(int index) {
                // Removes one notice from the builder's copy.
                copyOnWrite();
                instance.removeLstNoti(index);
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Dispatch point for the library; this message has no scalar fields, so only the list
            // needs handling.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new NoticeCommonNtf();
                }
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0);
                    // Stops at the first notice without an id; an empty list passes at once.
                    for (int i = 0; i < getLstNotiCount(); i++) {
                        if (!getLstNoti(i).isInitialized()) {
                            if (shouldMemoize) {
                                memoizedIsInitialized = 0;
                            }
                            return null;
                        }
                    }
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list so a built notify stays unchanged; builders copy it before
                    // editing.
                    lstNoti_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    NoticeCommonNtf other = (NoticeCommonNtf) arg1;
                    // With the merge visitor, the other's notices are appended after this one's.
                    // There is no mask to combine.
                    lstNoti_ = visitor.visitList(lstNoti_, other.lstNoti_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1, length-delimited. Each occurrence appends one
                                // notice, made mutable on first use.
                                case 10: {
                                    if (!lstNoti_.isModifiable()) {
                                        lstNoti_ =
                                                mutableCopy(lstNoti_);
                                    }
                                    // The nested record is parsed with the shared NoticeInfo
                                    // parser and the same registry.
                                    lstNoti_.add(
                                            input.readMessage(NoticeInfo.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Rethrown unchecked with the partly filled notify attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: parsing finishes by returning the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // One lazily created parser per class.
                    if (PARSER == null) {
                        synchronized (NoticeCommonNtf.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Frozen, empty default used as the seed, the prototype and the absent-extension value for
         * noticeCommonNtf.
         */
        private static final NoticeCommonNtf DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new NoticeCommonNtf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static NoticeCommonNtf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<NoticeCommonNtf> PARSER;

        /**
         * Shares the lazily created parser.
         */
        public static Parser<NoticeCommonNtf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Adds the four extension descriptors to the given registry. Pass that registry to the
     * PacketBase parse calls; without it the extension fields stay as undecoded bytes and
     * getExtension returns the empty default.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
        registry.add(noticeReq);
        registry.add(noticeRsp);
        // Both notify extensions are added, so a NoticeNotify parsed with this registry decodes
        // field 100 and field 101 alike.
        registry.add(noticeNormalNtf);
        registry.add(noticeCommonNtf);
    }

}

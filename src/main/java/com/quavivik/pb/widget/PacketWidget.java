/*
 * Defines the protobuf-lite message types of a widget protocol and binds them as extensions onto
 * the WidgetNotify, WidgetRequest and WidgetResponse messages of PacketBase. Beside them, a
 * WidgetCommand enum maps the numbers 1 to 8 to command constants. Each message class keeps its
 * fields in private slots, with a bitField0_ word recording which optional fields were set. It
 * writes only those set fields, in field-number order, and reads them back in a tag loop inside
 * dynamicMethod, which the GeneratedMessageLite base class calls to create, merge and parse
 * messages and to find parsers. Values are built through nested Builders that copy before writing.
 * Each class shares one frozen DEFAULT_INSTANCE as its parse prototype and as the value an absent
 * extension reports. A reader must decode the PacketBase wrappers with a registry filled by
 * registerAllExtensions, or fields 100 to 103 stay unknown fields instead of becoming these types.
 */
package com.quavivik.pb.widget;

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

/**
 * widget 协议：扩展 WidgetRequest / WidgetResponse / WidgetNotify 的消息定义
 */
public final class PacketWidget {

    /**
     * The holder class has only static members, so its constructor is private and empty to stop
     * anyone making instances.
     */
    private PacketWidget() {

    }

    /**
     * Adds all eight extension descriptors declared below to the caller's registry. A parser that
     * reads a WidgetRequest, WidgetResponse or WidgetNotify needs these entries to turn fields 100
     * to 103 into the typed messages of this class. Without them, those bytes are kept only as
     * unknown fields. The registry must already exist: a null argument fails on the first add
     * call.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        // The order of these calls does not matter. The registry keys each entry by its containing
        // message type and field number, which is why the request and response descriptors can
        // both use 100 and 101 without clashing.
        registry.add(widgetDataBroadcastReq);
        registry.add(widgetGetUserWidgetReq);
        registry.add(widgetDataBroadcastRsp);
        registry.add(widgetGetUserWidgetsRsp);
        registry.add(widgetBeginNtf);
        registry.add(widgetEndNtf);
        registry.add(widgetUserOfflineNtf);
        registry.add(widgetDataBroadcastNtf);

    }

    /**
     * Enum of command numbers. Constants 1 to 3, 4 to 6 and 7 to 8 form three groups whose names
     * pair with the notify, request and response payloads declared below. getNumber gives the
     * number for a constant, and forNumber maps a number back to its constant.
     */
    public enum WidgetCommand implements com.google.protobuf.Internal.EnumLite {
        SCMD_WIDGET_BEGIN_NTF(1),
        SCMD_WIDGET_END_NTF(2),
        SCMD_WIDGET_USER_OFFLINE_NTF(3),


        SCMD_WIDGET_DATA_BROADCAST_REQ(4),
        SCMD_WIDGET_DATA_BROADCAST_RES(5),
        SCMD_WIDGET_DATA_BROADCAST_NTF(6),

        SCMD_WIDGET_GET_USER_WIDGETS_REQ(7),
        SCMD_WIDGET_GET_USER_WIDGETS_RSP(8),
        ;

        /**
         * Compile-time copies of the constructor arguments, usable as switch labels where
         * getNumber() cannot appear. Each must stay equal to its constant's constructor argument
         * and to the matching case in forNumber.
         */
        public static final int SCMD_WIDGET_BEGIN_NTF_VALUE = 1;
        public static final int SCMD_WIDGET_END_NTF_VALUE = 2;
        public static final int SCMD_WIDGET_USER_OFFLINE_NTF_VALUE = 3;
        public static final int SCMD_WIDGET_DATA_BROADCAST_REQ_VALUE = 4;
        public static final int SCMD_WIDGET_DATA_BROADCAST_RES_VALUE = 5;
        public static final int SCMD_WIDGET_DATA_BROADCAST_NTF_VALUE = 6;
        public static final int SCMD_WIDGET_GET_USER_WIDGETS_REQ_VALUE = 7;
        public static final int SCMD_WIDGET_GET_USER_WIDGETS_RSP_VALUE = 8;


        /**
         * Returns the number fixed at construction. For example, SCMD_WIDGET_GET_USER_WIDGETS_RSP
         * gives 8.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Kept only as an alias of forNumber, so it also returns null for numbers outside 1 to 8
         * rather than throwing the way Enum.valueOf(String) does.
         */
        @Deprecated
        public static WidgetCommand valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Reverse lookup by explicit switch. For example, forNumber(6) returns
         * SCMD_WIDGET_DATA_BROADCAST_NTF, while 0, 9 or any negative value falls to default and
         * yields null. Callers that take numbers from the wire must check for null, and a new
         * constant needs its own case here.
         */
        public static WidgetCommand forNumber(int value) {
            switch (value) {
                case 1:
                    return SCMD_WIDGET_BEGIN_NTF;
                case 2:
                    return SCMD_WIDGET_END_NTF;
                case 3:
                    return SCMD_WIDGET_USER_OFFLINE_NTF;
                case 4:
                    return SCMD_WIDGET_DATA_BROADCAST_REQ;
                case 5:
                    return SCMD_WIDGET_DATA_BROADCAST_RES;
                case 6:
                    return SCMD_WIDGET_DATA_BROADCAST_NTF;
                case 7:
                    return SCMD_WIDGET_GET_USER_WIDGETS_REQ;
                case 8:
                    return SCMD_WIDGET_GET_USER_WIDGETS_RSP;
                default:
                    return null;
            }
        }

        /**
         * Returns the one shared lookup map rather than building a new one per call.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<WidgetCommand>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Anonymous map that only delegates to forNumber, so it answers null for unknown numbers
         * in exactly the same cases.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                WidgetCommand> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<WidgetCommand>() {
                    public WidgetCommand findValueByNumber(int number) {
                        return WidgetCommand.forNumber(number);
                    }
                };

        /**
         * Command number for this constant. It is final, so the value is fixed when the enum class
         * loads.
         */
        private final int value;

        /**
         * Private, as Java requires for enum constructors. It only stores the number given in each
         * constant's declaration.
         */
        private WidgetCommand(int value) {
            this.value = value;
        }
    }

    /**
     * Field 100 of WidgetNotify. In the call below, the first argument names the containing type,
     * and the next two give the value returned when the field is absent and the prototype used to
     * parse it. The null fills the enum-map slot, which only enum-typed extensions need. MESSAGE
     * encodes the payload as a length-delimited nested message.
     */
    public static final int WIDGET_BEGIN_NTF_FIELD_NUMBER = 100;
    /**
     * <code>extend WidgetNotify widgetBeginNtf = 100;</code>
     * uint32	operatorId	//操作者ID
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            PacketBase.WidgetNotify, WidgetBeginNtf> widgetBeginNtf = GeneratedMessageLite
            .newSingularGeneratedExtension(
                    PacketBase.WidgetNotify.getDefaultInstance(),
                    WidgetBeginNtf.getDefaultInstance(),
                    WidgetBeginNtf.getDefaultInstance(),
                    null,
                    WIDGET_BEGIN_NTF_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    WidgetBeginNtf.class);
    /**
     * Field 101 of WidgetNotify, carrying a WidgetEndNtf. The four WidgetNotify extensions use 100
     * to 103, one number each, and two extensions of the same containing type must never share a
     * number.
     */
    public static final int WIDGET_END_NTF_FIELD_NUMBER = 101;

    /**
     * <code>extend WidgetNotify widgetEndNtf = 101;</code>
     * uint32	operatorId	//操作者ID
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            PacketBase.WidgetNotify, WidgetEndNtf> widgetEndNtf = GeneratedMessageLite
            .newSingularGeneratedExtension(
                    PacketBase.WidgetNotify.getDefaultInstance(),
                    WidgetEndNtf.getDefaultInstance(),
                    WidgetEndNtf.getDefaultInstance(),
                    null,
                    WIDGET_END_NTF_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    WidgetEndNtf.class);
    /**
     * Field 102 of WidgetNotify. When a WidgetNotify lacks this field, reading the extension gives
     * WidgetUserOfflineNtf's default instance, in which both fields are unset.
     */
    public static final int WIDGET_USER_OFFLINE_NTF_FIELD_NUMBER = 102;

    /**
     * <code>extend WidgetNotify widgetUserOfflineNtf = 102;</code>
     * Widget用户掉线广播
     * uint32	userid	//掉线的用户ID
     * string	data	//附带数据
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            PacketBase.WidgetNotify, WidgetUserOfflineNtf> widgetUserOfflineNtf = GeneratedMessageLite
            .newSingularGeneratedExtension(
                    PacketBase.WidgetNotify.getDefaultInstance(),
                    WidgetUserOfflineNtf.getDefaultInstance(),
                    WidgetUserOfflineNtf.getDefaultInstance(),
                    null,
                    WIDGET_USER_OFFLINE_NTF_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    WidgetUserOfflineNtf.class);

    /**
     * Field 103 of WidgetNotify, the highest number the four notify extensions use.
     */
    public static final int WIDGET_DATA_BROADCAST_NTF_FIELD_NUMBER = 103;
    /**
     * <code>extend WidgetNotify widgetDataBroadcastNtf = 103;</code>
     * Widget广播参数
     * uint32	operatorId	//操作者ID
     * string	data	//广播的数据
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            PacketBase.WidgetNotify, WidgetDataBroadcastNtf> widgetDataBroadcastNtf = GeneratedMessageLite
            .newSingularGeneratedExtension(
                    PacketBase.WidgetNotify.getDefaultInstance(),
                    WidgetDataBroadcastNtf.getDefaultInstance(),
                    WidgetDataBroadcastNtf.getDefaultInstance(),
                    null,
                    WIDGET_DATA_BROADCAST_NTF_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    WidgetDataBroadcastNtf.class);

    /**
     * Reuses 100, but on WidgetRequest instead of WidgetNotify. Extension numbers only need to be
     * unique within one containing type, so this does not collide with widgetBeginNtf.
     */
    public static final int WIDGET_DATA_BROADCAST_REQ_FIELD_NUMBER = 100;
    /**
     * <code>extend WidgetRequest widgetDataBroadcastReq = 100;</code>
     * string	data	//要广播的数据
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            PacketBase.WidgetRequest, WidgetDataBroadcastReq> widgetDataBroadcastReq = GeneratedMessageLite
            .newSingularGeneratedExtension(
                    PacketBase.WidgetRequest.getDefaultInstance(),
                    WidgetDataBroadcastReq.getDefaultInstance(),
                    WidgetDataBroadcastReq.getDefaultInstance(),
                    null,
                    WIDGET_DATA_BROADCAST_REQ_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    WidgetDataBroadcastReq.class);
    /**
     * Field 100 again, now on WidgetResponse. A request carrying field 100 and a response carrying
     * field 100 therefore hold different payload types, WidgetDataBroadcastReq and
     * WidgetDataBroadcastRsp.
     */
    public static final int WIDGET_DATA_BROADCAST_RSP_FIELD_NUMBER = 100;
    /**
     * <code>extend WidgetResponse widgetDataBroadcastRsp = 100;</code>
     * string	data	//响应数据
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            PacketBase.WidgetResponse, WidgetDataBroadcastRsp> widgetDataBroadcastRsp = GeneratedMessageLite
            .newSingularGeneratedExtension(
                    PacketBase.WidgetResponse.getDefaultInstance(),
                    WidgetDataBroadcastRsp.getDefaultInstance(),
                    WidgetDataBroadcastRsp.getDefaultInstance(),
                    null,
                    WIDGET_DATA_BROADCAST_RSP_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    WidgetDataBroadcastRsp.class);

    /**
     * Field 101 of WidgetRequest. The descriptor is named widgetGetUserWidgetReq, while its
     * payload type is WidgetGetUserWidgetsReq.
     */
    public static final int WIDGET_GET_USER_WIDGET_REQ_FIELD_NUMBER = 101;
    /**
     * <code>extend WidgetRequest widgetGetUserWidgetReq = 101;</code>
     * uint32 userId                       //请求用户
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            PacketBase.WidgetRequest, WidgetGetUserWidgetsReq> widgetGetUserWidgetReq = GeneratedMessageLite
            .newSingularGeneratedExtension(
                    PacketBase.WidgetRequest.getDefaultInstance(),
                    WidgetGetUserWidgetsReq.getDefaultInstance(),
                    WidgetGetUserWidgetsReq.getDefaultInstance(),
                    null,
                    WIDGET_GET_USER_WIDGET_REQ_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    WidgetGetUserWidgetsReq.class);

    /**
     * Field 101 of WidgetResponse. It holds a WidgetGetUserWidgetsRsp, the only payload here with
     * a repeated nested message.
     */
    public static final int WIDGET_GET_USER_WIDGETS_RSP_FIELD_NUMBER = 101;
    /**
     * <code>extend WidgetResponse widgetGetUserWidgetsRsp = 101;</code>
     * uint32 userId                       //请求用户
     * repeated WidgetInfo widgetInfo      //widgets 数据
     * WidgetInfo:
     * uint32 ownerId  控件所属用户ID
     * string widgetKey 控件标识
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            PacketBase.WidgetResponse, WidgetGetUserWidgetsRsp> widgetGetUserWidgetsRsp = GeneratedMessageLite
            .newSingularGeneratedExtension(
                    PacketBase.WidgetResponse.getDefaultInstance(),
                    WidgetGetUserWidgetsRsp.getDefaultInstance(),
                    WidgetGetUserWidgetsRsp.getDefaultInstance(),
                    null,
                    WIDGET_GET_USER_WIDGETS_RSP_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    WidgetGetUserWidgetsRsp.class);

    /**
     * Read-only view shared by WidgetBeginNtf and its Builder. Code that only reads operatorId can
     * accept either type.
     */
    public interface WidgetBeginNtfOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional uint32 operatorId = 1;</code>
         */
        boolean hasOperatorId();

        /**
         * <code>optional uint32 operatorId = 1;</code>
         */
        int getOperatorId();
    }

    /**
     * widget 开始通知
     */
    public static final class WidgetBeginNtf extends
            GeneratedMessageLite<
                    WidgetBeginNtf, WidgetBeginNtf.Builder> implements
            WidgetBeginNtfOrBuilder {
        // Use WidgetBeginNtf.newBuilder() to construct.
        private WidgetBeginNtf() {
        }

        /**
         * Presence bits: bit 0x1 is set when operatorId was assigned or parsed. An explicit 0 and
         * an absent field both give getOperatorId() == 0; only hasOperatorId tells them apart.
         */
        private int bitField0_;
        public static final int OPERATOR_ID_FIELD_NUMBER = 1;
        /**
         * Holds a uint32 in a signed int. Values above 2147483647 read back negative (4294967295
         * appears as -1), so a caller who wants the unsigned number should widen it with
         * Integer.toUnsignedLong.
         */
        private int operatorId_;

        /**
         * <code>optional uint32 operatorId = 1;</code>
         */
        public boolean hasOperatorId() {
            // Tests only the presence bit and never the stored value, so a field set to 0 still
            // reports true.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint32 operatorId = 1;</code>
         */
        public int getOperatorId() {
            return operatorId_;
        }

        /**
         * Private: only the Builder calls it, and only after copyOnWrite. A message that has
         * already been handed out is never changed through this path.
         */
        private void setOperatorId(int value) {
            bitField0_ |= 0x00000001;
            operatorId_ = value;
        }

        private void clearOperatorId() {
            // Clears the bit and zeroes the value together, so hasOperatorId() turns false and
            // getOperatorId() returns 0 once more.
            bitField0_ = (bitField0_ & ~0x00000001);
            operatorId_ = 0;
        }

        /**
         * Writes field 1 only when its bit is set, so an unset field costs no bytes and an empty
         * message encodes to nothing. It then appends the unknown fields kept from parsing, so
         * fields this class does not know survive a decode and re-encode.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Varint encoding: operatorId 150 is written as tag byte 0x08 followed by 0x96
                // 0x01.
                output.writeUInt32(1, operatorId_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * The size is cached in memoizedSerializedSize, where -1 means not yet computed. Later
         * calls return the cached number without walking the fields.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // operatorId 5 adds 2 bytes (one tag byte and one varint byte) and 300 adds 3. A
                // negative int, the top-bit-set uint32 case, adds 6 because its varint takes five
                // bytes.
                size += CodedOutputStream.computeUInt32Size(1, operatorId_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parse entry point passes DEFAULT_INSTANCE to GeneratedMessageLite as the
         * prototype. The base class makes a fresh instance from it and fills it through
         * MERGE_FROM_STREAM. Bad input surfaces as InvalidProtocolBufferException.
         */
        public static WidgetBeginNtf parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * The registry is forwarded for extension lookup. This message declares no extensions of
         * its own, so its single field decodes the same with or without one.
         */
        public static WidgetBeginNtf parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Same as the ByteString form but reads a plain byte array. The whole array must hold
         * exactly one encoded message.
         */
        public static WidgetBeginNtf parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetBeginNtf parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream until it ends as one message. To read several messages from one stream,
         * use parseDelimitedFrom instead.
         */
        public static WidgetBeginNtf parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetBeginNtf parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint length before the message bytes, as writeDelimitedTo writes it, and
         * consumes only that many bytes. This leaves the stream at the next message. It returns
         * null when the stream is already at its end.
         */
        public static WidgetBeginNtf parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetBeginNtf parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parses from a stream the caller already positioned. Reading stops at a 0 tag or at the
         * current length limit of that stream.
         */
        public static WidgetBeginNtf parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetBeginNtf parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the default instance, so every field begins unset.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges the prototype into a fresh builder. Fields set in the prototype are copied, and
         * fields it lacks stay unset.
         */
        public static Builder newBuilder(WidgetBeginNtf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Keeps a private mutable instance and forwards reads to it. Each setter first calls
         * copyOnWrite, which copies that instance if build() has already handed it out, so a built
         * message never changes under its holder.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        WidgetBeginNtf, Builder> implements
                WidgetBeginNtfOrBuilder {
            /**
             * The base builder asks the shared default for a new working instance through
             * NEW_MUTABLE_INSTANCE below, so the frozen default itself is never written.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional uint32 operatorId = 1;</code>
             */
            public boolean hasOperatorId() {
                return instance.hasOperatorId();
            }

            /**
             * <code>optional uint32 operatorId = 1;</code>
             */
            public int getOperatorId() {
                return instance.getOperatorId();
            }

            /**
             * <code>optional uint32 operatorId = 1;</code>
             */
            public Builder setOperatorId(int value) {
                // copyOnWrite must come before the write. Otherwise a message returned by an
                // earlier build() would see the new value.
                copyOnWrite();
                instance.setOperatorId(value);
                return this;
            }

            /**
             * <code>optional uint32 operatorId = 1;</code>
             */
            public Builder clearOperatorId() {
                copyOnWrite();
                instance.clearOperatorId();
                return this;
            }

        }

        /**
         * Single dispatch point that the GeneratedMessageLite base calls for work it cannot do
         * generically: making instances and builders, merging, parsing, and default and parser
         * lookup. Any MethodToInvoke value not listed here reaches the
         * UnsupportedOperationException at the end.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh empty instance. Parsing fills it, and builders use it as their
                    // working copy.
                    return new WidgetBeginNtf();
                }
                case IS_INITIALIZED: {
                    // Returns a non-null value unconditionally. Every field is optional, so there
                    // are no required fields that could leave the message uninitialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // The message holds only a primitive and its bits, with no list of its own to
                    // freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // The base class's toBuilder goes through this case. newBuilder then seeds the
                    // builder from DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    // arg0 is the visitor and arg1 the other message, and this one case serves
                    // merging as well as the base class's field-by-field walks. With the merge
                    // visitor, a field set in other wins: this 7 with other unset keeps 7, and
                    // this 7 with other 9 gives 9.
                    Visitor visitor = (Visitor) arg0;
                    WidgetBeginNtf other = (WidgetBeginNtf) arg1;
                    operatorId_ = visitor.visitInt(hasOperatorId(), operatorId_,
                            other.hasOperatorId(), other.operatorId_);
                    // Only a merge adds other's presence bits. Visitors that compare or hash just
                    // read the fields and must not change this instance.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Parses into this instance, which came from NEW_MUTABLE_INSTANCE. arg0 is the
                    // input and arg1 the registry.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // readTag returns 0 at the end of the input or of the current length
                            // limit, and case 0 handles that.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // A tag not matched below, such as a field this class does not
                                // know, is stored by parseUnknownField so writeTo can write it out
                                // again. A false result from that call ends the loop. Java matches
                                // cases by value, so placing default before case 8 does not change
                                // which branch runs.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint. If the
                                // field appears twice, the later value overwrites the earlier one.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    operatorId_ = input.readUInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors leave
                        // wrapped in RuntimeException. setUnfinishedMessage attaches this partly
                        // filled instance, so fields read before the error can still be reached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures are first turned into InvalidProtocolBufferException
                        // with the same message text, then wrapped the same way, so callers see
                        // one kind of parse error.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    // fall through: parsing finished, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    // Also the target of the parse case falling through, so a finished parse
                    // returns DEFAULT_INSTANCE, while the parsed data lives in this instance.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates one parser per class lazily, with double-checked locking. PARSER is
                    // volatile, so a thread that sees it non-null also sees it fully built, and
                    // the lock keeps two threads from each creating one.
                    if (PARSER == null) {
                        synchronized (WidgetBeginNtf.class) {
                            if (PARSER == null) {
                                // This parser makes each new message from DEFAULT_INSTANCE, then
                                // runs the parse case above on it.
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only by a MethodToInvoke value that no case handles.
            throw new UnsupportedOperationException();
        }


        /**
         * Shared prototype and empty value for this type. It is assigned once in the static block
         * and frozen there.
         */
        private static final WidgetBeginNtf DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new WidgetBeginNtf();
            // Frozen before any other code can reach it, so the shared instance cannot be altered
            // through a reference someone received.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * This is the value widgetBeginNtf reports when a WidgetNotify lacks field 100, with
         * hasOperatorId() false.
         */
        public static WidgetBeginNtf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Starts null and is filled on the first GET_PARSER request.
         */
        private static volatile Parser<WidgetBeginNtf> PARSER;

        /**
         * Goes through getParserForType, which lands in the GET_PARSER case above.
         */
        public static Parser<WidgetBeginNtf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only view of operatorId shared by WidgetEndNtf and its Builder.
     */
    public interface WidgetEndNtfOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional uint32 operatorId = 1;</code>
         */
        boolean hasOperatorId();

        /**
         * <code>optional uint32 operatorId = 1;</code>
         */
        int getOperatorId();
    }

    /**
     * widget 结束通知
     */
    public static final class WidgetEndNtf extends
            GeneratedMessageLite<
                    WidgetEndNtf, WidgetEndNtf.Builder> implements
            WidgetEndNtfOrBuilder {
        // Use WidgetEndNtf.newBuilder() to construct.
        private WidgetEndNtf() {
        }

        /**
         * Bit 0x1 records whether operatorId was set. This makes an explicit 0 visible through
         * hasOperatorId even though getOperatorId returns 0 either way.
         */
        private int bitField0_;
        public static final int OPERATOR_ID_FIELD_NUMBER = 1;
        /**
         * An unsigned 32-bit id kept in a signed int, with the same negative read-back above
         * 2147483647 as in WidgetBeginNtf.
         */
        private int operatorId_;

        /**
         * <code>optional uint32 operatorId = 1;</code>
         */
        public boolean hasOperatorId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint32 operatorId = 1;</code>
         */
        public int getOperatorId() {
            return operatorId_;
        }

        private void setOperatorId(int value) {
            // Reachable only from the Builder after copyOnWrite, so a built WidgetEndNtf keeps its
            // value.
            bitField0_ |= 0x00000001;
            operatorId_ = value;
        }

        private void clearOperatorId() {
            // Resetting both the bit and the value keeps has and get consistent: after clearing,
            // has is false and get is 0.
            bitField0_ = (bitField0_ & ~0x00000001);
            operatorId_ = 0;
        }

        /**
         * With operatorId unset, only the kept unknown fields are written. A default WidgetEndNtf
         * therefore encodes to zero bytes, and its wrapping field 101 carries an empty body.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, operatorId_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A value of -1 means the size has not been computed yet. Any other value was stored
            // by an earlier call and is returned as is.
            if (size != -1) return size;

            size = 0;

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // operatorId 127 adds 2 bytes, while 128 adds 3 because 128 needs a second varint
                // byte.
                size += CodedOutputStream.computeUInt32Size(1, operatorId_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parsing an empty ByteString succeeds and gives a message with hasOperatorId() false, the
         * same as the default.
         */
        public static WidgetEndNtf parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetEndNtf parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetEndNtf parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetEndNtf parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetEndNtf parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetEndNtf parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed WidgetEndNtf and leaves the stream at the next one. It returns
         * null at end of stream.
         */
        public static WidgetEndNtf parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetEndNtf parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WidgetEndNtf parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetEndNtf parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder starts with operatorId unset, like the default instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(WidgetEndNtf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable counterpart of WidgetEndNtf. Its reads go to the working instance, and its
         * writes copy that instance first if it was already built.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        WidgetEndNtf, Builder> implements
                WidgetEndNtfOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional uint32 operatorId = 1;</code>
             */
            public boolean hasOperatorId() {
                return instance.hasOperatorId();
            }

            /**
             * <code>optional uint32 operatorId = 1;</code>
             */
            public int getOperatorId() {
                return instance.getOperatorId();
            }

            /**
             * <code>optional uint32 operatorId = 1;</code>
             */
            public Builder setOperatorId(int value) {
                // Copying before the write keeps any WidgetEndNtf returned by an earlier build()
                // unchanged.
                copyOnWrite();
                instance.setOperatorId(value);
                return this;
            }

            /**
             * <code>optional uint32 operatorId = 1;</code>
             */
            public Builder clearOperatorId() {
                copyOnWrite();
                instance.clearOperatorId();
                return this;
            }

        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Same set of operations as in WidgetBeginNtf. Any case not listed reaches the
            // UnsupportedOperationException at the end.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new WidgetEndNtf();
                }
                case IS_INITIALIZED: {
                    // The non-null answer marks the message initialized. There are no required
                    // fields to inspect.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // For a merge, other's operatorId replaces this one only if other has it set.
                    // Then the bits are joined, so presence from either side is kept.
                    Visitor visitor = (Visitor) arg0;
                    WidgetEndNtf other = (WidgetEndNtf) arg1;
                    operatorId_ = visitor.visitInt(hasOperatorId(), operatorId_,
                            other.hasOperatorId(), other.operatorId_);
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
                            // A 0 tag means the input or its length limit is exhausted, and case 0
                            // then ends the loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Unknown tags are stored, not dropped, so writeTo can re-emit
                                // them. Parsing stops when parseUnknownField returns false.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // The bytes 08 05 decode here to operatorId 5, with the presence
                                // bit set.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    operatorId_ = input.readUInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly read instance travels with the exception, wrapped in an
                        // unchecked one because dynamicMethod cannot throw checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    // fall through: parsing finished, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // One parser per class, created under the class lock only while PARSER is
                    // still null.
                    if (PARSER == null) {
                        synchronized (WidgetEndNtf.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Assigned and frozen in the static block below. It is the prototype for parsing and the
         * value widgetEndNtf reports when absent.
         */
        private static final WidgetEndNtf DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new WidgetEndNtf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static WidgetEndNtf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<WidgetEndNtf> PARSER;

        /**
         * Returns the lazily created parser through getParserForType.
         */
        public static Parser<WidgetEndNtf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only view of userid and data, shared by WidgetUserOfflineNtf and its Builder.
     * getDataBytes gives data as UTF-8 bytes.
     */
    public interface WidgetUserOfflineNtfOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional uint32 userid = 1;</code>
         */
        boolean hasUserid();

        /**
         * <code>optional uint32 userid = 1;</code>
         */
        int getUserid();

        /**
         * <code>optional string data = 2;</code>
         */
        boolean hasData();

        /**
         * <code>optional string data = 2;</code>
         */
        String getData();

        /**
         * <code>optional string data = 2;</code>
         */
        ByteString getDataBytes();
    }

    /**
     * widget 用户掉线通知
     */
    public static final class WidgetUserOfflineNtf extends
            GeneratedMessageLite<
                    WidgetUserOfflineNtf, WidgetUserOfflineNtf.Builder> implements
            WidgetUserOfflineNtfOrBuilder {
        // Use WidgetUserOfflineNtf.newBuilder() to construct.
        private WidgetUserOfflineNtf() {
        }

        /**
         * Bit 0x1 marks userid as set and bit 0x2 marks data. Both set gives 0x3.
         */
        private int bitField0_;
        public static final int USERID_FIELD_NUMBER = 1;
        /**
         * Unsigned 32-bit user number stored as a signed int. Reading it back follows the same
         * negative-above-2147483647 rule as the other uint32 fields here.
         */
        private int userid_;

        /**
         * <code>optional uint32 userid = 1;</code>
         */
        public boolean hasUserid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint32 userid = 1;</code>
         */
        public int getUserid() {
            return userid_;
        }

        private void setUserid(int value) {
            bitField0_ |= 0x00000001;
            userid_ = value;
        }

        private void clearUserid() {
            bitField0_ = (bitField0_ & ~0x00000001);
            userid_ = 0;
        }

        public static final int DATA_FIELD_NUMBER = 2;
        /**
         * Starts at the same value the default instance holds, so getData never returns null, even
         * when hasData() is false.
         */
        private String data_ = "";

        /**
         * <code>optional string data = 2;</code>
         */
        public boolean hasData() {
            // Tests bit 0x2 only. data set to the default value still counts as present and is
            // written out.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional string data = 2;</code>
         */
        public String getData() {
            return data_;
        }

        /**
         * <code>optional string data = 2;</code>
         */
        public ByteString getDataBytes() {
            // Encodes on every call and returns a new ByteString. For example, "é" gives two
            // bytes, because UTF-8 uses two bytes for that character.
            return ByteString.copyFromUtf8(data_);
        }

        /**
         * A null value is rejected before any state changes, so a failed call leaves both the bit
         * and the old data in place.
         */
        private void setData(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            data_ = value;
        }

        private void clearData() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Resets data to the default instance's value, the same value the field starts with,
            // and clears bit 0x2.
            data_ = getDefaultInstance().getData();
        }

        /**
         * Decodes the bytes as UTF-8. Malformed sequences become replacement characters, so bytes
         * that are not valid UTF-8 do not round-trip unchanged.
         */
        private void setDataBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            data_ = value.toStringUtf8();
        }

        /**
         * Writes userid and then data, each only if its bit is set, then the unknown fields kept
         * from parsing.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Strings go out length-prefixed: data "ok" is written as 0x12 0x02 followed by
                // the two characters.
                output.writeString(2, getData());
            }
            unknownFields.writeTo(output);
        }

        /**
         * The cache holds the full encoded size. Because a built message does not change, the
         * value stays correct across calls.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeUInt32Size(1, userid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // A string adds tag, length and bytes: "ok" adds 4, and a 200-byte string adds 203
                // (1 tag byte, 2 length bytes, 200 data bytes).
                size += CodedOutputStream.computeStringSize(2, getData());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Builds a fresh message from DEFAULT_INSTANCE and fills it through the parse case below.
         * Fields missing from the input stay unset.
         */
        public static WidgetUserOfflineNtf parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetUserOfflineNtf parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetUserOfflineNtf parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetUserOfflineNtf parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetUserOfflineNtf parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetUserOfflineNtf parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint byte count before the message body and reads just that many bytes. It
         * returns null when nothing is left.
         */
        public static WidgetUserOfflineNtf parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetUserOfflineNtf parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WidgetUserOfflineNtf parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetUserOfflineNtf parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The new builder has neither userid nor data set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(WidgetUserOfflineNtf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable counterpart holding the working instance. Every setter below copies it first if
         * build() has already returned it.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        WidgetUserOfflineNtf, Builder> implements
                WidgetUserOfflineNtfOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional uint32 userid = 1;</code>
             */
            public boolean hasUserid() {
                return instance.hasUserid();
            }

            /**
             * <code>optional uint32 userid = 1;</code>
             */
            public int getUserid() {
                return instance.getUserid();
            }

            /**
             * <code>optional uint32 userid = 1;</code>
             */
            public Builder setUserid(int value) {
                copyOnWrite();
                instance.setUserid(value);
                return this;
            }

            /**
             * <code>optional uint32 userid = 1;</code>
             */
            public Builder clearUserid() {
                copyOnWrite();
                instance.clearUserid();
                return this;
            }

            /**
             * <code>optional string data = 2;</code>
             */
            public boolean hasData() {
                return instance.hasData();
            }

            /**
             * <code>optional string data = 2;</code>
             */
            public String getData() {
                return instance.getData();
            }

            /**
             * <code>optional string data = 2;</code>
             */
            public ByteString getDataBytes() {
                return instance.getDataBytes();
            }

            /**
             * <code>optional string data = 2;</code>
             */
            public Builder setData(
                    String value) {
                // copyOnWrite runs before the null check in the instance. A null value can
                // therefore leave the builder holding a fresh copy, but never changes its data.
                copyOnWrite();
                instance.setData(value);
                return this;
            }

            /**
             * <code>optional string data = 2;</code>
             */
            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }

            /**
             * <code>optional string data = 2;</code>
             */
            public Builder setDataBytes(
                    ByteString value) {
                // Accepts raw UTF-8 bytes and stores them decoded as a string, with the same
                // copy-first step as setData.
                copyOnWrite();
                instance.setDataBytes(value);
                return this;
            }

        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Dispatch for WidgetUserOfflineNtf. Any MethodToInvoke value not listed here reaches
            // the exception at the end.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new WidgetUserOfflineNtf();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    WidgetUserOfflineNtf other = (WidgetUserOfflineNtf) arg1;
                    // Each field merges on its own: this {userid 3} merged with other {data "x"}
                    // becomes {userid 3, data "x"}, and the bits become 0x1 | 0x2 = 0x3.
                    userid_ = visitor.visitInt(hasUserid(), userid_,
                            other.hasUserid(), other.userid_);
                    data_ = visitor.visitString(hasData(), data_,
                            other.hasData(), other.data_);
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
                            // Tags are matched as whole values. Each field needs both its number
                            // and its wire type to be right to reach its case.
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
                                // Tag 8 is field 1 as a varint and fills userid. A repeated
                                // occurrence overwrites the earlier one.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    userid_ = input.readUInt32();
                                    break;
                                }
                                // Tag 18 is field 2 with wire type 2 (2 << 3 | 2), a
                                // length-delimited string. readString runs before the bit is set,
                                // so if it throws, hasData() stays as it was.
                                case 18: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    data_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures leave wrapped in RuntimeException with this partly filled
                        // instance attached, because dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    // fall through: parsing finished, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // The first caller builds the parser under the class lock. Later callers see
                    // the volatile field already set and skip the lock.
                    if (PARSER == null) {
                        synchronized (WidgetUserOfflineNtf.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen in the static block below. It is the value widgetUserOfflineNtf yields when a
         * WidgetNotify lacks field 102.
         */
        private static final WidgetUserOfflineNtf DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new WidgetUserOfflineNtf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static WidgetUserOfflineNtf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<WidgetUserOfflineNtf> PARSER;

        /**
         * Lazily built parser, reached through getParserForType.
         */
        public static Parser<WidgetUserOfflineNtf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only view of operatorId and data shared by WidgetDataBroadcastNtf and its Builder. It
     * has the same shape as WidgetUserOfflineNtf, but field 1 is named operatorId.
     */
    public interface WidgetDataBroadcastNtfOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional uint32 operatorId = 1;</code>
         */
        boolean hasOperatorId();

        /**
         * <code>optional uint32 operatorId = 1;</code>
         */
        int getOperatorId();

        /**
         * <code>optional string data = 2;</code>
         */
        boolean hasData();

        /**
         * <code>optional string data = 2;</code>
         */
        String getData();

        /**
         * <code>optional string data = 2;</code>
         */
        ByteString getDataBytes();
    }

    /**
     * widget 数据广播通知
     */
    public static final class WidgetDataBroadcastNtf extends
            GeneratedMessageLite<
                    WidgetDataBroadcastNtf, WidgetDataBroadcastNtf.Builder> implements
            WidgetDataBroadcastNtfOrBuilder {
        // Use WidgetDataBroadcastNtf.newBuilder() to construct.
        private WidgetDataBroadcastNtf() {
        }

        /**
         * Bit 0x1 is operatorId and bit 0x2 is data. The parse, merge and write paths all test
         * these same masks.
         */
        private int bitField0_;
        public static final int OPERATOR_ID_FIELD_NUMBER = 1;
        /**
         * Unsigned 32-bit value held as a signed int. 0 is also the value reported when it is
         * unset.
         */
        private int operatorId_;

        /**
         * <code>optional uint32 operatorId = 1;</code>
         */
        public boolean hasOperatorId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint32 operatorId = 1;</code>
         */
        public int getOperatorId() {
            return operatorId_;
        }

        private void setOperatorId(int value) {
            bitField0_ |= 0x00000001;
            operatorId_ = value;
        }

        private void clearOperatorId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            operatorId_ = 0;
        }

        public static final int DATA_FIELD_NUMBER = 2;
        /**
         * Initialised to the default instance's value, so getData stays non-null when the field is
         * unset.
         */
        private String data_ = "";

        /**
         * <code>optional string data = 2;</code>
         */
        public boolean hasData() {
            // Presence comes from bit 0x2 alone. Setting data to its starting value still marks it
            // present.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional string data = 2;</code>
         */
        public String getData() {
            return data_;
        }

        /**
         * <code>optional string data = 2;</code>
         */
        public ByteString getDataBytes() {
            // A fresh UTF-8 encoding on every call, so a caller that needs the bytes often should
            // keep the result.
            return ByteString.copyFromUtf8(data_);
        }

        /**
         * Throws NullPointerException before touching state. Otherwise it sets bit 0x2 and stores
         * the reference.
         */
        private void setData(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            data_ = value;
        }

        /**
         * Sets data back to the default instance's value and drops bit 0x2, so hasData() turns
         * false.
         */
        private void clearData() {
            bitField0_ = (bitField0_ & ~0x00000002);
            data_ = getDefaultInstance().getData();
        }

        /**
         * Null is rejected first. The bytes are then decoded as UTF-8, and any invalid sequences
         * become replacement characters.
         */
        private void setDataBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            data_ = value.toStringUtf8();
        }

        /**
         * Emits operatorId and then data, skipping any field whose bit is clear, and finally the
         * kept unknown fields in their original form.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, operatorId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Written as tag 0x12, a varint length and the UTF-8 bytes of getData().
                output.writeString(2, getData());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Computed once and cached. The cached value stays valid because built messages do not
         * change.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeUInt32Size(1, operatorId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // For data "hello" this adds 7: 1 tag byte, 1 length byte and 5 data bytes.
                size += CodedOutputStream.computeStringSize(2, getData());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one WidgetDataBroadcastNtf from the bytes. Missing fields stay unset and unknown
         * ones are kept.
         */
        public static WidgetDataBroadcastNtf parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetDataBroadcastNtf parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetDataBroadcastNtf parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetDataBroadcastNtf parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetDataBroadcastNtf parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetDataBroadcastNtf parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed message from a stream that may hold several. It returns null
         * at end of stream.
         */
        public static WidgetDataBroadcastNtf parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetDataBroadcastNtf parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WidgetDataBroadcastNtf parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetDataBroadcastNtf parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Both fields start unset in the new builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies only the fields set in the prototype. Its unset fields stay unset in the builder.
         */
        public static Builder newBuilder(WidgetDataBroadcastNtf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable counterpart of WidgetDataBroadcastNtf. It follows the same copy-before-write
         * rule as the other builders.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        WidgetDataBroadcastNtf, Builder> implements
                WidgetDataBroadcastNtfOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional uint32 operatorId = 1;</code>
             */
            public boolean hasOperatorId() {
                return instance.hasOperatorId();
            }

            /**
             * <code>optional uint32 operatorId = 1;</code>
             */
            public int getOperatorId() {
                return instance.getOperatorId();
            }

            /**
             * <code>optional uint32 operatorId = 1;</code>
             */
            public Builder setOperatorId(int value) {
                copyOnWrite();
                instance.setOperatorId(value);
                return this;
            }

            /**
             * <code>optional uint32 operatorId = 1;</code>
             */
            public Builder clearOperatorId() {
                copyOnWrite();
                instance.clearOperatorId();
                return this;
            }

            /**
             * <code>optional string data = 2;</code>
             */
            public boolean hasData() {
                return instance.hasData();
            }

            /**
             * <code>optional string data = 2;</code>
             */
            public String getData() {
                return instance.getData();
            }

            /**
             * <code>optional string data = 2;</code>
             */
            public ByteString getDataBytes() {
                return instance.getDataBytes();
            }

            /**
             * <code>optional string data = 2;</code>
             */
            public Builder setData(
                    String value) {
                // The instance method throws on null after the copy, so the builder keeps its old
                // data.
                copyOnWrite();
                instance.setData(value);
                return this;
            }

            /**
             * <code>optional string data = 2;</code>
             */
            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }

            /**
             * <code>optional string data = 2;</code>
             */
            public Builder setDataBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDataBytes(value);
                return this;
            }

        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Dispatch for this message. MERGE_FROM_STREAM falls into GET_DEFAULT_INSTANCE once
            // the loop ends.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new WidgetDataBroadcastNtf();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    WidgetDataBroadcastNtf other = (WidgetDataBroadcastNtf) arg1;
                    // With the merge visitor, other's operatorId replaces this one only when other
                    // has it set. The data line below follows the same rule.
                    operatorId_ = visitor.visitInt(hasOperatorId(), operatorId_,
                            other.hasOperatorId(), other.operatorId_);
                    data_ = visitor.visitString(hasData(), data_,
                            other.hasData(), other.data_);
                    // Joining the bits after a merge keeps every field that either side had set.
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
                            // Known tags are 8 and 18. A 0 tag ends the loop, and everything else
                            // goes through parseUnknownField.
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
                                // Varint field 1. The bytes 08 AC 02 give operatorId 300.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    operatorId_ = input.readUInt32();
                                    break;
                                }
                                // Field 2 as a length-prefixed string. The bit is set only after
                                // readString returns.
                                case 18: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    data_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partial message rides along on the exception, wrapped unchecked
                        // because dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    // fall through: parsing finished, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation under the class lock. The volatile field lets
                    // readers skip the lock once it is set.
                    if (PARSER == null) {
                        synchronized (WidgetDataBroadcastNtf.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * The frozen empty instance. widgetDataBroadcastNtf returns it when a WidgetNotify lacks
         * field 103.
         */
        private static final WidgetDataBroadcastNtf DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new WidgetDataBroadcastNtf();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static WidgetDataBroadcastNtf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<WidgetDataBroadcastNtf> PARSER;

        /**
         * The parser from GET_PARSER, reached through getParserForType.
         */
        public static Parser<WidgetDataBroadcastNtf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only view of data shared by WidgetDataBroadcastReq and its Builder. Here data is field
     * 1, not field 2 as in the broadcast message with operatorId.
     */
    public interface WidgetDataBroadcastReqOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional string data = 1;</code>
         */
        boolean hasData();

        /**
         * <code>optional string data = 1;</code>
         */
        String getData();

        /**
         * <code>optional string data = 1;</code>
         */
        ByteString getDataBytes();
    }

    /**
     * widget 数据广播请求
     */
    public static final class WidgetDataBroadcastReq extends
            GeneratedMessageLite<
                    WidgetDataBroadcastReq, WidgetDataBroadcastReq.Builder> implements
            WidgetDataBroadcastReqOrBuilder {
        // Use WidgetDataBroadcastReq.newBuilder() to construct.
        private WidgetDataBroadcastReq() {
        }

        /**
         * Only bit 0x1 is used, and it marks data, which is field 1 here.
         */
        private int bitField0_;
        public static final int DATA_FIELD_NUMBER = 1;
        /**
         * Starts at the default instance's value, so getData() never returns null.
         */
        private String data_ = "";

        /**
         * <code>optional string data = 1;</code>
         */
        public boolean hasData() {
            // Bit 0x1 alone answers whether data was set, whatever its content.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional string data = 1;</code>
         */
        public String getData() {
            return data_;
        }

        /**
         * <code>optional string data = 1;</code>
         */
        public ByteString getDataBytes() {
            // Re-encodes data as UTF-8 on each call.
            return ByteString.copyFromUtf8(data_);
        }

        /**
         * Rejects null before changing anything. A valid value sets bit 0x1.
         */
        private void setData(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            data_ = value;
        }

        /**
         * Drops bit 0x1 and restores the default instance's value.
         */
        private void clearData() {
            bitField0_ = (bitField0_ & ~0x00000001);
            data_ = getDefaultInstance().getData();
        }

        /**
         * Stores the bytes decoded as UTF-8. Malformed bytes turn into replacement characters.
         */
        private void setDataBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            data_ = value.toStringUtf8();
        }

        /**
         * Only field 1 and the kept unknown fields are written. A default request encodes to zero
         * bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Because data is field 1 here, the tag byte is 0x0A: 1 << 3 | 2.
                output.writeString(1, getData());
            }
            unknownFields.writeTo(output);
        }

        /**
         * The same -1 sentinel marks a size not yet computed.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // data "abc" adds 5: tag, length and three bytes.
                size += CodedOutputStream.computeStringSize(1, getData());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Uses DEFAULT_INSTANCE as the prototype. Bytes with no field 1 give a message with
         * hasData() false.
         */
        public static WidgetDataBroadcastReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetDataBroadcastReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetDataBroadcastReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetDataBroadcastReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetDataBroadcastReq parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetDataBroadcastReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads the varint length and then that many bytes. It returns null at the end of the
         * stream.
         */
        public static WidgetDataBroadcastReq parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetDataBroadcastReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WidgetDataBroadcastReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetDataBroadcastReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder starts with data unset.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(WidgetDataBroadcastReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable counterpart of WidgetDataBroadcastReq. Writes go to a copy once build() has
         * handed the working instance out.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        WidgetDataBroadcastReq, Builder> implements
                WidgetDataBroadcastReqOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional string data = 1;</code>
             */
            public boolean hasData() {
                return instance.hasData();
            }

            /**
             * <code>optional string data = 1;</code>
             */
            public String getData() {
                return instance.getData();
            }

            /**
             * <code>optional string data = 1;</code>
             */
            public ByteString getDataBytes() {
                return instance.getDataBytes();
            }

            /**
             * <code>optional string data = 1;</code>
             */
            public Builder setData(
                    String value) {
                // Copy first, then set. A null value fails inside the instance without altering
                // data.
                copyOnWrite();
                instance.setData(value);
                return this;
            }

            /**
             * <code>optional string data = 1;</code>
             */
            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }

            /**
             * <code>optional string data = 1;</code>
             */
            public Builder setDataBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDataBytes(value);
                return this;
            }

        }

        /**
         * Dispatch for the request payload. Any MethodToInvoke value not handled reaches the
         * UnsupportedOperationException at the end.
         */
        @Override
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new WidgetDataBroadcastReq();
                }
                case IS_INITIALIZED: {
                    // There are no required fields, so this returns non-null every time.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    WidgetDataBroadcastReq other = (WidgetDataBroadcastReq) arg1;
                    // A merge takes other's data only when other has it set. The bits are then
                    // joined below.
                    data_ = visitor.visitString(hasData(), data_,
                            other.hasData(), other.data_);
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
                            // Tags are compared as whole values. Only 10, field 1 as
                            // length-delimited, is known, and 0 ends the loop.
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
                                // Tag 10 is field 1 with wire type 2. The string is read before
                                // the bit is set, so a failed read leaves presence unchanged.
                                case 10: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000001;
                                    data_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The error is wrapped as unchecked and carries this partly filled
                        // instance.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    // fall through: parsing finished, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the one parser for this class under its lock.
                    if (PARSER == null) {
                        synchronized (WidgetDataBroadcastReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only when no case above matches the requested operation.
            throw new UnsupportedOperationException();

        }

        /**
         * Frozen shared default. widgetDataBroadcastReq reports it when a WidgetRequest lacks
         * field 100.
         */
        private static final WidgetDataBroadcastReq DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new WidgetDataBroadcastReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static WidgetDataBroadcastReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<WidgetDataBroadcastReq> PARSER;

        /**
         * Returns the lazily created parser.
         */
        public static Parser<WidgetDataBroadcastReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only view of data shared by WidgetDataBroadcastRsp and its Builder. It has the same
     * single-field shape as the request payload.
     */
    public interface WidgetDataBroadcastRspOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional string data = 1;</code>
         */
        boolean hasData();

        /**
         * <code>optional string data = 1;</code>
         */
        String getData();

        /**
         * <code>optional string data = 1;</code>
         */
        ByteString getDataBytes();
    }

    /**
     * widget 数据广播响应
     */
    public static final class WidgetDataBroadcastRsp extends
            GeneratedMessageLite<
                    WidgetDataBroadcastRsp, WidgetDataBroadcastRsp.Builder> implements
            WidgetDataBroadcastRspOrBuilder {
        // Use WidgetDataBroadcastRsp.newBuilder() to construct.
        private WidgetDataBroadcastRsp() {
        }

        /**
         * Bit 0x1 marks data, field 1, as set.
         */
        private int bitField0_;
        public static final int DATA_FIELD_NUMBER = 1;
        /**
         * Non-null from the start, holding the default instance's value until it is set.
         */
        private String data_ = "";

        /**
         * <code>optional string data = 1;</code>
         */
        public boolean hasData() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional string data = 1;</code>
         */
        public String getData() {
            return data_;
        }

        /**
         * <code>optional string data = 1;</code>
         */
        public ByteString getDataBytes() {
            // A new ByteString on every call, holding the UTF-8 form of data.
            return ByteString.copyFromUtf8(data_);
        }

        /**
         * Throws on null before any change, then marks data present.
         */
        private void setData(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            data_ = value;
        }

        /**
         * Clears bit 0x1 and restores the default instance's value.
         */
        private void clearData() {
            bitField0_ = (bitField0_ & ~0x00000001);
            data_ = getDefaultInstance().getData();
        }

        /**
         * Null-checks, then stores the bytes decoded as UTF-8.
         */
        private void setDataBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            data_ = value.toStringUtf8();
        }

        /**
         * Field 1 goes out first, if set, followed by the kept unknown fields.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeString(1, getData());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Cached after the first computation, with -1 meaning the size has not been computed.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // A 127-byte string adds 129 bytes here, a 128-byte one adds 131: one tag byte
                // plus 1 or 2 length bytes.
                size += CodedOutputStream.computeStringSize(1, getData());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fills a fresh instance from DEFAULT_INSTANCE through the parse case below.
         */
        public static WidgetDataBroadcastRsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetDataBroadcastRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetDataBroadcastRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetDataBroadcastRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetDataBroadcastRsp parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetDataBroadcastRsp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed response from a shared stream. It returns null at end of
         * stream.
         */
        public static WidgetDataBroadcastRsp parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetDataBroadcastRsp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WidgetDataBroadcastRsp parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetDataBroadcastRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder whose data starts unset.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(WidgetDataBroadcastRsp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder for the response payload, with the same copy-before-write rule as the others.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        WidgetDataBroadcastRsp, Builder> implements
                WidgetDataBroadcastRspOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional string data = 1;</code>
             */
            public boolean hasData() {
                return instance.hasData();
            }

            /**
             * <code>optional string data = 1;</code>
             */
            public String getData() {
                return instance.getData();
            }

            /**
             * <code>optional string data = 1;</code>
             */
            public ByteString getDataBytes() {
                return instance.getDataBytes();
            }

            /**
             * <code>optional string data = 1;</code>
             */
            public Builder setData(
                    String value) {
                // copyOnWrite runs first, so an earlier built response keeps its data.
                copyOnWrite();
                instance.setData(value);
                return this;
            }

            /**
             * <code>optional string data = 1;</code>
             */
            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }

            /**
             * <code>optional string data = 1;</code>
             */
            public Builder setDataBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDataBytes(value);
                return this;
            }

        }

        /**
         * Dispatch for the response payload. Parsing ends by falling into the default-instance
         * case.
         */
        @Override
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new WidgetDataBroadcastRsp();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    WidgetDataBroadcastRsp other = (WidgetDataBroadcastRsp) arg1;
                    // For a merge, other's data wins only when other has it set.
                    data_ = visitor.visitString(hasData(), data_,
                            other.hasData(), other.data_);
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
                            // Only tag 10 and tag 0 are matched here. Every other tag is kept as
                            // an unknown field.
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
                                // Field 1 as a length-delimited string. Repeats overwrite earlier
                                // values, so the last one wins.
                                case 10: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000001;
                                    data_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped as unchecked with the partial message attached, as dynamicMethod
                        // cannot throw checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    // fall through: parsing finished, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates the parser once, under the class lock, and then reuses it.
                    if (PARSER == null) {
                        synchronized (WidgetDataBroadcastRsp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen default. widgetDataBroadcastRsp returns it when a WidgetResponse lacks field 100.
         */
        private static final WidgetDataBroadcastRsp DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new WidgetDataBroadcastRsp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static WidgetDataBroadcastRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<WidgetDataBroadcastRsp> PARSER;

        /**
         * Lazily built parser, shared by every caller.
         */
        public static Parser<WidgetDataBroadcastRsp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only view of userId shared by WidgetGetUserWidgetsReq and its Builder.
     */
    public interface WidgetGetUserWidgetsReqOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional uint32 userId = 1;</code>
         */
        boolean hasUserId();

        /**
         * <code>optional uint32 userId = 1;</code>
         */
        int getUserId();
    }

    /**
     * 请求指定用户的 widget 列表
     */
    public static final class WidgetGetUserWidgetsReq extends
            GeneratedMessageLite<
                    WidgetGetUserWidgetsReq, WidgetGetUserWidgetsReq.Builder> implements
            WidgetGetUserWidgetsReqOrBuilder {
        // Use WidgetGetUserWidgetsReq.newBuilder() to construct.
        private WidgetGetUserWidgetsReq() {
        }

        /**
         * Bit 0x1 marks userId as set.
         */
        private int bitField0_;
        public static final int USER_ID_FIELD_NUMBER = 1;
        /**
         * Unsigned 32-bit id held in an int. It reads 0 both when unset and when explicitly 0.
         */
        private int userId_;

        /**
         * <code>optional uint32 userId = 1;</code>
         */
        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint32 userId = 1;</code>
         */
        public int getUserId() {
            return userId_;
        }

        /**
         * Private to the message. The Builder calls it only after copyOnWrite.
         */
        private void setUserId(int value) {
            bitField0_ |= 0x00000001;
            userId_ = value;
        }

        /**
         * Clears the bit and zeroes the value together.
         */
        private void clearUserId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            userId_ = 0;
        }

        /**
         * Writes userId only when its bit is set, then the kept unknown fields.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Caches the computed size, with -1 meaning it has not been computed yet.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // userId 1 adds 2 bytes, and 16384 adds 4, because that value needs a third varint
                // byte.
                size += CodedOutputStream.computeUInt32Size(1, userId_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one request. Without field 1 in the input, hasUserId() is false.
         */
        public static WidgetGetUserWidgetsReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetGetUserWidgetsReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetGetUserWidgetsReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetGetUserWidgetsReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetGetUserWidgetsReq parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetGetUserWidgetsReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed form that consumes only its own bytes. It returns null at end of stream.
         */
        public static WidgetGetUserWidgetsReq parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetGetUserWidgetsReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WidgetGetUserWidgetsReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetGetUserWidgetsReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder starts with userId unset.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(WidgetGetUserWidgetsReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder for the list request. Mutations copy the working instance first once it has been
         * built.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        WidgetGetUserWidgetsReq, Builder> implements
                WidgetGetUserWidgetsReqOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional uint32 userId = 1;</code>
             */
            public boolean hasUserId() {
                return instance.hasUserId();
            }

            /**
             * <code>optional uint32 userId = 1;</code>
             */
            public int getUserId() {
                return instance.getUserId();
            }

            /**
             * <code>optional uint32 userId = 1;</code>
             */
            public Builder setUserId(int value) {
                // The copy comes before the write, so a request from an earlier build() keeps its
                // userId.
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }

            /**
             * <code>optional uint32 userId = 1;</code>
             */
            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }

        }

        /**
         * Dispatch for WidgetGetUserWidgetsReq. Operations not listed reach the exception at the
         * end.
         */
        @Override
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new WidgetGetUserWidgetsReq();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    WidgetGetUserWidgetsReq other = (WidgetGetUserWidgetsReq) arg1;
                    // A merge takes other's userId when other has it set. The bits are then
                    // joined.
                    userId_ = visitor.visitInt(hasUserId(), userId_,
                            other.hasUserId(), other.userId_);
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
                            // Only tags 8 and 0 are matched. Everything else is kept as an unknown
                            // field.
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
                                // Field 1 as a varint. The bytes 08 07 give userId 7.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    userId_ = input.readUInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped unchecked with the partial message attached, since dynamicMethod
                        // has no throws clause.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    // fall through: parsing finished, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // One lazily created parser per class, guarded by the class lock.
                    if (PARSER == null) {
                        synchronized (WidgetGetUserWidgetsReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Frozen default that widgetGetUserWidgetReq reports when a WidgetRequest lacks field 101.
         */
        private static final WidgetGetUserWidgetsReq DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new WidgetGetUserWidgetsReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static WidgetGetUserWidgetsReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<WidgetGetUserWidgetsReq> PARSER;

        /**
         * Returns the parser created in GET_PARSER.
         */
        public static Parser<WidgetGetUserWidgetsReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Read-only view shared by WidgetGetUserWidgetsRsp and its Builder. Indexed access throws for
     * an index outside 0 to count minus 1.
     */
    public interface WidgetGetUserWidgetsRspOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional uint32 userId = 1;</code>
         */
        boolean hasUserId();

        /**
         * <code>optional uint32 userId = 1;</code>
         */
        int getUserId();

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        List<com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo>
        getWidgetInfoList();

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo getWidgetInfo(int index);

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        int getWidgetInfoCount();
    }

    /**
     * 用户 widget 列表响应
     */
    public static final class WidgetGetUserWidgetsRsp extends
            GeneratedMessageLite<
                    WidgetGetUserWidgetsRsp, WidgetGetUserWidgetsRsp.Builder> implements
            WidgetGetUserWidgetsRspOrBuilder {
        // Use WidgetGetUserWidgetsRsp.newBuilder() to construct.
        private WidgetGetUserWidgetsRsp() {
            // Starts with the shared empty list, which is not modifiable. Every mutating path
            // swaps in a private copy first, through ensureWidgetInfoIsMutable or the same check
            // in the parse loop.
            widgetInfo_ = emptyProtobufList();
        }

        /**
         * Only bit 0x1 is used, for userId. The repeated field has no presence bit; its state is
         * the list's length.
         */
        private int bitField0_;
        public static final int USER_ID_FIELD_NUMBER = 1;
        /**
         * Unsigned 32-bit id in an int, with the same 0-when-unset rule as the other uint32
         * fields.
         */
        private int userId_;

        /**
         * <code>optional uint32 userId = 1;</code>
         */
        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint32 userId = 1;</code>
         */
        public int getUserId() {
            return userId_;
        }

        private void setUserId(int value) {
            bitField0_ |= 0x00000001;
            userId_ = value;
        }

        private void clearUserId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            userId_ = 0;
        }

        public static final int WIDGET_INFO_FIELD_NUMBER = 2;
        /**
         * Entries in wire order. The list may be the shared empty list, a private mutable copy, or
         * a frozen list after MAKE_IMMUTABLE.
         */
        private Internal.ProtobufList<com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo> widgetInfo_;

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        public List<com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo> getWidgetInfoList() {
            // Returns the internal list itself, not a copy. Once the message has been made
            // immutable, attempts to change it through this reference throw.
            return widgetInfo_;
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        public List<? extends com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfoOrBuilder>
        getWidgetInfoOrBuilderList() {
            // The same list seen through its OrBuilder type. No conversion happens.
            return widgetInfo_;
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        public int getWidgetInfoCount() {
            // 0 for a message that has no widgetInfo entries.
            return widgetInfo_.size();
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        public com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo getWidgetInfo(int index) {
            // Plain list access. An index outside the list throws IndexOutOfBoundsException.
            return widgetInfo_.get(index);
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        public com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfoOrBuilder getWidgetInfoOrBuilder(
                int index) {
            return widgetInfo_.get(index);
        }

        /**
         * Copies the list only when it cannot be modified, such as the shared empty list or a
         * frozen one. A list that is already private is reused as is.
         */
        private void ensureWidgetInfoIsMutable() {
            if (!widgetInfo_.isModifiable()) {
                widgetInfo_ =
                        GeneratedMessageLite.mutableCopy(widgetInfo_);
            }
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        private void setWidgetInfo(
                int index, com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo value) {
            // The null check comes before the copy, so a null value changes nothing.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureWidgetInfoIsMutable();
            widgetInfo_.set(index, value);
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        private void setWidgetInfo(
                int index, com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo.Builder builderForValue) {
            // Builds the entry before storing it. Later edits to that builder do not reach the
            // stored entry.
            ensureWidgetInfoIsMutable();
            widgetInfo_.set(index, builderForValue.build());
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        private void addWidgetInfo(com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo value) {
            // Appends at the end. Null is rejected before any copying.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureWidgetInfoIsMutable();
            widgetInfo_.add(value);
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        private void addWidgetInfo(
                int index, com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo value) {
            // Inserts at index and shifts later entries right. An index above the size throws.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureWidgetInfoIsMutable();
            widgetInfo_.add(index, value);
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        private void addWidgetInfo(
                com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo.Builder builderForValue) {
            // Stores the result of build(), not the builder.
            ensureWidgetInfoIsMutable();
            widgetInfo_.add(builderForValue.build());
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        private void addWidgetInfo(
                int index, com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo.Builder builderForValue) {
            // Inserts a freshly built entry at index, shifting later ones.
            ensureWidgetInfoIsMutable();
            widgetInfo_.add(index, builderForValue.build());
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        private void addAllWidgetInfo(
                Iterable<? extends com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo> values) {
            // Copies the list once, before delegating all the appends to
            // AbstractMessageLite.addAll, and keeps the iteration order of values.
            ensureWidgetInfoIsMutable();
            AbstractMessageLite.addAll(
                    values, widgetInfo_);
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        private void clearWidgetInfo() {
            // Replaces the list with the shared empty one rather than emptying it in place. A list
            // already owned by a built message is left untouched.
            widgetInfo_ = emptyProtobufList();
        }

        /**
         * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
         */
        private void removeWidgetInfo(int index) {
            // Removes the entry at index and shifts later ones left. An index outside the list
            // throws.
            ensureWidgetInfoIsMutable();
            widgetInfo_.remove(index);
        }

        /**
         * Writes userId if set, then each entry as its own field 2 record, in list order, then the
         * kept unknown fields.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            // Each entry becomes a separate length-delimited field 2. Reading them back with the
            // parse loop rebuilds the same order.
            for (int i = 0; i < widgetInfo_.size(); i++) {
                output.writeMessage(2, widgetInfo_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Walks every entry on the first call, then returns the cached total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;

            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeUInt32Size(1, userId_);
            }
            // Example: userId 1 and one entry with ownerId 2 and widgetKey "k". The entry body is
            // 5 bytes, field 2 wraps it as 7, and with userId's 2 the total is 9.
            for (int i = 0; i < widgetInfo_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, widgetInfo_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses the list response. Each field 2 record in the bytes becomes one WidgetInfo entry.
         */
        public static WidgetGetUserWidgetsRsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetGetUserWidgetsRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetGetUserWidgetsRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WidgetGetUserWidgetsRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WidgetGetUserWidgetsRsp parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetGetUserWidgetsRsp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed response. Its nested entries are bounded by the outer length.
         * It returns null at end of stream.
         */
        public static WidgetGetUserWidgetsRsp parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetGetUserWidgetsRsp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WidgetGetUserWidgetsRsp parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WidgetGetUserWidgetsRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder starts with userId unset and an empty entry list.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies userId if set and appends all of the prototype's entries.
         */
        public static Builder newBuilder(WidgetGetUserWidgetsRsp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder for the list response. Each mutator copies the working instance first once it
         * has been built, so built responses keep their lists.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        WidgetGetUserWidgetsRsp, Builder> implements
                WidgetGetUserWidgetsRspOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional uint32 userId = 1;</code>
             */
            public boolean hasUserId() {
                return instance.hasUserId();
            }

            /**
             * <code>optional uint32 userId = 1;</code>
             */
            public int getUserId() {
                return instance.getUserId();
            }

            /**
             * <code>optional uint32 userId = 1;</code>
             */
            public Builder setUserId(int value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }

            /**
             * <code>optional uint32 userId = 1;</code>
             */
            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }

            /**
             * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
             */
            public List<com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo> getWidgetInfoList() {
                // Wrapped read-only because the instance's list is the builder's live working
                // list. Changing it directly would skip copyOnWrite.
                return Collections.unmodifiableList(
                        instance.getWidgetInfoList());
            }

            /**
             * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
             */
            public int getWidgetInfoCount() {
                return instance.getWidgetInfoCount();
            }

            /**
             * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
             */
            public com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo getWidgetInfo(int index) {
                return instance.getWidgetInfo(index);
            }

            /**
             * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
             */
            public Builder setWidgetInfo(
                    int index, com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo value) {
                // The copy comes first. The instance then rejects null or an out-of-range index
                // without changing the list.
                copyOnWrite();
                instance.setWidgetInfo(index, value);
                return this;
            }

            /**
             * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
             */
            public Builder setWidgetInfo(
                    int index, com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo.Builder builderForValue) {
                // Builds the entry from builderForValue and replaces the one at index.
                copyOnWrite();
                instance.setWidgetInfo(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
             */
            public Builder addWidgetInfo(com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo value) {
                // Appends one entry after copying the working instance if needed.
                copyOnWrite();
                instance.addWidgetInfo(value);
                return this;
            }

            /**
             * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
             */
            public Builder addWidgetInfo(
                    int index, com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo value) {
                copyOnWrite();
                instance.addWidgetInfo(index, value);
                return this;
            }

            /**
             * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
             */
            public Builder addWidgetInfo(
                    com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addWidgetInfo(builderForValue);
                return this;
            }

            /**
             * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
             */
            public Builder addWidgetInfo(
                    int index, com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addWidgetInfo(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
             */
            public Builder addAllWidgetInfo(
                    Iterable<? extends com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo> values) {
                // Adds every element of values in order to the working list.
                copyOnWrite();
                instance.addAllWidgetInfo(values);
                return this;
            }

            /**
             * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
             */
            public Builder clearWidgetInfo() {
                // Resets the working list to the shared empty one.
                copyOnWrite();
                instance.clearWidgetInfo();
                return this;
            }

            /**
             * <code>repeated WidgetInfo    widgetInfo = 2;         </code>
             */
            public Builder removeWidgetInfo(int index) {
                // Removes one entry. A bad index throws from the list, after the copy.
                copyOnWrite();
                instance.removeWidgetInfo(index);
                return this;
            }

        }

        /**
         * Dispatch for the list response. Unlike the other messages, it has a list to freeze and a
         * nested message to parse.
         */
        @Override
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new WidgetGetUserWidgetsRsp();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list, so any later add, set or remove on it throws. This is why
                    // each mutator copies the list before writing.
                    widgetInfo_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    WidgetGetUserWidgetsRsp other = (WidgetGetUserWidgetsRsp) arg1;
                    // userId merges like the other optional ints: other's value wins only if it is
                    // set.
                    userId_ = visitor.visitInt(hasUserId(), userId_,
                            other.hasUserId(), other.userId_);
                    // With the merge visitor, other's entries are appended after this one's: [A]
                    // merged with [B, C] gives [A, B, C].
                    widgetInfo_= visitor.visitList(
                            widgetInfo_, other.widgetInfo_);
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
                            // Matches tag 8 for userId and tag 18 for each entry. A 0 tag ends the
                            // loop, and everything else is kept as unknown.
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
                                    userId_ = input.readUInt32();
                                    break;
                                }
                                // Tag 18 is field 2 with wire type 2, one nested WidgetInfo per
                                // occurrence.
                                case 18: {
                                    // The list may still be the shared empty or frozen one, so it
                                    // is copied before the first append.
                                    if (!widgetInfo_.isModifiable()) {
                                        widgetInfo_ =
                                                GeneratedMessageLite.mutableCopy(widgetInfo_);
                                    }
                                    // readMessage reads the length, then parses that many bytes
                                    // with WidgetInfo's parser and the caller's registry. Entries
                                    // are appended in the order they appear.
                                    widgetInfo_.add(
                                            input.readMessage(com.quavivik.pb.widget.PacketWidget.WidgetGetUserWidgetsRsp.WidgetInfo.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Entries appended before the failure stay in the partial message attached
                        // here.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    // fall through: parsing finished, return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates the list response's parser once, under the class lock.
                    if (PARSER == null) {
                        synchronized (WidgetGetUserWidgetsRsp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for an operation that no case above handles.
            throw new UnsupportedOperationException();

        }

        /**
         * Read-only view of ownerId and widgetKey shared by WidgetInfo and its Builder.
         */
        public interface WidgetInfoOrBuilder extends
                MessageLiteOrBuilder {

            /**
             * <code>optional uint32 ownerId = 1;</code>
             */
            int getOwnerId();

            /**
             * <code>optional string widgetKey = 2;</code>
             */
            String getWidgetKey();

            /**
             * <code>optional string widgetKey = 2;</code>
             */
            ByteString getWidgetKeyBytes();

            /**
             * <code>optional uint32 ownerId = 1;</code>
             */
            boolean hasOwnerId();

            /**
             * <code>optional string widgetKey = 2;</code>
             */
            boolean hasWidgetKey();
        }

        /**
         * 单个 widget 的信息
         */
        public static final class WidgetInfo extends
                GeneratedMessageLite<
                        WidgetInfo, WidgetInfo.Builder> implements
                WidgetInfoOrBuilder {
            // Use WidgetInfo.newBuilder() to construct.
            private WidgetInfo() {
            }

            /**
             * Bit 0x1 is ownerId and bit 0x2 is widgetKey.
             */
            private int bitField0_;
            public static final int OWNER_ID_FIELD_NUMBER = 1;
            /**
             * Unsigned 32-bit id held as a signed int. It reads 0 when unset.
             */
            private int ownerId_;

            /**
             * <code>optional uint32 ownerId = 1;</code>
             */
            public boolean hasOwnerId() {
                // Tests bit 0x1 only, so an ownerId of 0 that was set still reports true.
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>optional uint32 ownerId = 1;</code>
             */
            public int getOwnerId() {
                return ownerId_;
            }

            private void setOwnerId(int value) {
                bitField0_ |= 0x00000001;
                ownerId_ = value;
            }

            private void clearOwnerId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                ownerId_ = 0;
            }

            public static final int WIDGET_KEY_FIELD_NUMBER = 2;
            /**
             * Starts at the default instance's value, so getWidgetKey() never returns null.
             */
            private String widgetKey_ = "";

            /**
             * <code>optional string widgetKey = 2;</code>
             */
            public boolean hasWidgetKey() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional string widgetKey = 2;</code>
             */
            public String getWidgetKey() {
                return widgetKey_;
            }

            /**
             * <code>optional string widgetKey = 2;</code>
             */
            public ByteString getWidgetKeyBytes() {
                // Encodes widgetKey as UTF-8 each time it is called.
                return ByteString.copyFromUtf8(widgetKey_);
            }

            /**
             * Null is rejected before any state changes. Otherwise it sets bit 0x2 and stores the
             * key.
             */
            private void setWidgetKey(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                widgetKey_ = value;
            }

            /**
             * Drops bit 0x2 and restores the default instance's key.
             */
            private void clearWidgetKey() {
                bitField0_ = (bitField0_ & ~0x00000002);
                widgetKey_ = getDefaultInstance().getWidgetKey();
            }

            /**
             * Decodes the bytes as UTF-8 after the null check. Invalid sequences become
             * replacement characters.
             */
            private void setWidgetKeyBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                widgetKey_ = value.toStringUtf8();
            }

            /**
             * ownerId, then widgetKey, then the kept unknown fields, each optional field only if
             * set.
             */
            public void writeTo(CodedOutputStream output)
                    throws java.io.IOException {

                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeUInt32(1, ownerId_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    // widgetKey "k" is written as 0x12 0x01 followed by that one byte.
                    output.writeString(2, getWidgetKey());
                }
                unknownFields.writeTo(output);
            }

            /**
             * Caches the entry size. The enclosing response relies on it when it sizes and writes
             * each entry.
             */
            public int getSerializedSize() {
                int size = memoizedSerializedSize;
                if (size != -1) return size;

                size = 0;

                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    size += CodedOutputStream.computeUInt32Size(1, ownerId_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    // For "k" this adds 3. With ownerId 2 adding 2, the whole entry is 5 bytes.
                    size += CodedOutputStream.computeStringSize(2, getWidgetKey());
                }
                size += unknownFields.getSerializedSize();
                memoizedSerializedSize = size;
                return size;
            }

            /**
             * Parses a standalone WidgetInfo. Inside a response, the parse loop reads entries
             * through parser() instead.
             */
            public static WidgetInfo parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static WidgetInfo parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static WidgetInfo parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static WidgetInfo parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static WidgetInfo parseFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static WidgetInfo parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }

            /**
             * Reads one length-prefixed WidgetInfo from a stream. It returns null at end of
             * stream.
             */
            public static WidgetInfo parseDelimitedFrom(InputStream input)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static WidgetInfo parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static WidgetInfo parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static WidgetInfo parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }

            /**
             * The builder starts with ownerId and widgetKey unset.
             */
            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            public static Builder newBuilder(WidgetInfo prototype) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
            }

            /**
             * Builder for one entry. The response's add and set methods that take it store the
             * result of build().
             */
            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            WidgetInfo, Builder> implements
                    WidgetInfoOrBuilder {
                /**
                 * The working instance comes from the default's NEW_MUTABLE_INSTANCE case, so the
                 * default stays untouched.
                 */
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }


                /**
                 * <code>optional uint32 ownerId = 1;</code>
                 */
                public boolean hasOwnerId() {
                    return instance.hasOwnerId();
                }

                /**
                 * <code>optional uint32 ownerId = 1;</code>
                 */
                public int getOwnerId() {
                    return instance.getOwnerId();
                }

                /**
                 * <code>optional uint32 ownerId = 1;</code>
                 */
                public Builder setOwnerId(int value) {
                    copyOnWrite();
                    instance.setOwnerId(value);
                    return this;
                }

                /**
                 * <code>optional uint32 ownerId = 1;</code>
                 */
                public Builder clearOwnerId() {
                    copyOnWrite();
                    instance.clearOwnerId();
                    return this;
                }

                /**
                 * <code>optional string widgetKey = 2;</code>
                 */
                public boolean hasWidgetKey() {
                    return instance.hasWidgetKey();
                }

                /**
                 * <code>optional string widgetKey = 2;</code>
                 */
                public String getWidgetKey() {
                    return instance.getWidgetKey();
                }

                /**
                 * <code>optional string widgetKey = 2;</code>
                 */
                public ByteString getWidgetKeyBytes() {
                    return instance.getWidgetKeyBytes();
                }

                /**
                 * <code>optional string widgetKey = 2;</code>
                 */
                public Builder setWidgetKey(
                        String value) {
                    // Copy first, then set. A null key fails in the instance and leaves the old
                    // key.
                    copyOnWrite();
                    instance.setWidgetKey(value);
                    return this;
                }

                /**
                 * <code>optional string widgetKey = 2;</code>
                 */
                public Builder clearWidgetKey() {
                    copyOnWrite();
                    instance.clearWidgetKey();
                    return this;
                }

                /**
                 * <code>optional string widgetKey = 2;</code>
                 */
                public Builder setWidgetKeyBytes(
                        ByteString value) {
                    copyOnWrite();
                    instance.setWidgetKeyBytes(value);
                    return this;
                }

            }

            /**
             * Dispatch for WidgetInfo. Any MethodToInvoke value not listed reaches the
             * UnsupportedOperationException.
             */
            @Override
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new WidgetInfo();
                    }
                    case IS_INITIALIZED: {
                        return DEFAULT_INSTANCE;
                    }
                    // There is no list to freeze, so nothing of its own needs to be made
                    // immutable.
                    case MAKE_IMMUTABLE: {
                        return null;
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case VISIT: {
                        Visitor visitor = (Visitor) arg0;
                        WidgetInfo other = (WidgetInfo) arg1;
                        // Both fields merge independently. Other's value replaces this one's only
                        // where other has it set.
                        ownerId_ = visitor.visitInt(hasOwnerId(), ownerId_,
                                other.hasOwnerId(), other.ownerId_);
                        widgetKey_ = visitor.visitString(hasWidgetKey(), widgetKey_,
                                other.hasWidgetKey(), other.widgetKey_);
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
                                // Tags 8 and 18 are known and 0 ends the loop. The rest go to
                                // parseUnknownField.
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
                                    // Field 1 as a varint fills ownerId. Later occurrences
                                    // overwrite earlier ones.
                                    case 8: {
                                        bitField0_ |= 0x00000001;
                                        ownerId_ = input.readUInt32();
                                        break;
                                    }
                                    // Field 2 as a length-prefixed string. The bit is set only
                                    // after the read succeeds.
                                    case 18: {
                                        String s = input.readString();
                                        bitField0_ |= 0x00000002;
                                        widgetKey_ = s;
                                        break;
                                    }
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled entry is attached to the exception, which the
                            // enclosing parse passes up as its own failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                        // fall through: parsing finished, return the default instance
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        // One parser per class, created lazily. The response's parse loop uses it
                        // through parser().
                        if (PARSER == null) {
                            synchronized (WidgetInfo.class) {
                                if (PARSER == null) {
                                    PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    }
                }
                throw new UnsupportedOperationException();
            }

            /**
             * Frozen default. Its static block is separate from the enclosing response's, so the
             * two classes initialise on their own.
             */
            private static final WidgetInfo DEFAULT_INSTANCE;

            static {
                // Built before use and frozen right after, so every holder sees the same
                // unchanging empty entry.
                DEFAULT_INSTANCE = new WidgetInfo();
                DEFAULT_INSTANCE.makeImmutable();
            }

            public static WidgetInfo getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            private static volatile Parser<WidgetInfo> PARSER;

            /**
             * Returns the lazily created parser, the one the response's case 18 uses for each
             * entry.
             */
            public static Parser<WidgetInfo> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }


        /**
         * The response's own frozen default, which widgetGetUserWidgetsRsp reports when a
         * WidgetResponse lacks field 101.
         */
        private static final WidgetGetUserWidgetsRsp DEFAULT_INSTANCE;

        static {
            // Made immutable right after creation, which also freezes its empty entry list through
            // MAKE_IMMUTABLE.
            DEFAULT_INSTANCE = new WidgetGetUserWidgetsRsp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * The empty response: userId unset and zero entries.
         */
        public static WidgetGetUserWidgetsRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<WidgetGetUserWidgetsRsp> PARSER;

        /**
         * Returns the response parser created in GET_PARSER.
         */
        public static Parser<WidgetGetUserWidgetsRsp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}

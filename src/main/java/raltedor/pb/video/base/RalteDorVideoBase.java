/*
 * Defines the protobuf-lite messages of a room video protocol: an extendable envelope,
 * RoomVideoBase, that holds a room id; twelve payload messages attached to it as extensions 100 to
 * 111; and two enums of command numbers. Each payload keeps optional ints, and one keeps a String,
 * marks the present ones as bits in bitField0_, and writes only those fields, followed by any
 * unknown fields it kept. Builders change a private copy through copyOnWrite and the message's
 * private setters. Parsing runs through each type's dynamicMethod, which matches wire tags to
 * fields. Payloads inside RoomVideoBase become typed objects only when the parse is given a
 * registry filled by registerAllExtensions.
 */
package raltedor.pb.video.base;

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

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Holds every message, enum and extension descriptor of the protocol as static members, so callers
 * reach them as nested names of this holder.
 */
public final class RalteDorVideoBase {
    /**
     * Extension field numbers on RoomVideoBase, one per payload type, equal to the numbers passed
     * to the descriptors at the bottom. On the wire a payload is a length-delimited field, so
     * extension 110 uses tag (110 << 3) | 2 = 882, which encodes as the two varint bytes F2 06.
     */
    public static final int ROOMDISABLEMEDIADATAREQUEST_FIELD_NUMBER = 110;
    public static final int ROOMDISABLEMEDIADATARESPONSE_FIELD_NUMBER = 111;
    public static final int ROOMVIDEOCLOSENOTIFY_FIELD_NUMBER = 101;
    public static final int ROOMVIDEOINFOREQUEST_FIELD_NUMBER = 102;
    public static final int ROOMVIDEOINFORESPONSE_FIELD_NUMBER = 103;
    /**
     * The numbers run from 100 to 111 in the order the descriptors are declared, not in the
     * alphabetical order of these constants: open notify is 100 and close notify is 101.
     */
    public static final int ROOMVIDEOOPENNOTIFY_FIELD_NUMBER = 100;
    public static final int ROOMVIDEOSTARTNOTIFY_FIELD_NUMBER = 106;
    public static final int ROOMVIDEOSTARTREQUEST_FIELD_NUMBER = 104;
    public static final int ROOMVIDEOSTARTRESPONSE_FIELD_NUMBER = 105;
    public static final int ROOMVIDEOSTOPNOTIFY_FIELD_NUMBER = 109;
    public static final int ROOMVIDEOSTOPREQUEST_FIELD_NUMBER = 107;
    public static final int ROOMVIDEOSTOPRESPONSE_FIELD_NUMBER = 108;

    /**
     * Puts all twelve descriptors into the registry, which must not be null. Without them, a
     * RoomVideoBase parse keeps fields 100 to 111 as unknown bytes, and getExtension then returns
     * the payload's empty default instead of the sent data. Call this on a registry before passing
     * that registry to a parseFrom overload of RoomVideoBase.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(roomVideoOpenNotify);
        registry.add(roomVideoCloseNotify);
        registry.add(roomVideoInfoRequest);
        registry.add(roomVideoInfoResponse);
        registry.add(roomVideoStartRequest);
        registry.add(roomVideoStartResponse);
        registry.add(roomVideoStartNotify);
        registry.add(roomVideoStopRequest);
        registry.add(roomVideoStopResponse);
        registry.add(roomVideoStopNotify);
        registry.add(roomDisableMediaDataRequest);
        registry.add(roomDisableMediaDataResponse);
    }

    /**
     * Read view shared by the response message and its Builder, so code can inspect the ret code
     * of either; hasRetCode tells an explicit 0 apart from an absent field.
     */
    public interface RoomDisableMediaDataResponseOrBuilder extends MessageLiteOrBuilder {
        int getRetCode();

        boolean hasRetCode();
    }

    /**
     * Read view over the three optional request fields; each getter returns 0 when its matching
     * has method is false.
     */
    public interface RoomDisableMediaDataRequestOrBuilder extends MessageLiteOrBuilder {
        int getDataType();

        int getEnable();

        int getUserId();

        boolean hasDataType();

        boolean hasEnable();

        boolean hasUserId();
    }

    /**
     * Read view for the stop notification, implemented by both the message and its Builder, so
     * code that only reads can take either one.
     */
    public interface RoomVideoStopNotifyOrBuilder extends MessageLiteOrBuilder {
        int getUserId();

        int getVideoType();

        boolean hasUserId();

        boolean hasVideoType();
    }

    /**
     * Read view for the stop response: video type and ret code, each with its own presence check.
     */
    public interface RoomVideoStopResponseOrBuilder extends MessageLiteOrBuilder {
        int getRetCode();

        int getVideoType();

        boolean hasRetCode();

        boolean hasVideoType();
    }

    /**
     * Read view for the stop request, whose only field is the video type.
     */
    public interface RoomVideoStopRequestOrBuilder extends MessageLiteOrBuilder {
        int getVideoType();

        boolean hasVideoType();
    }

    /**
     * Read view for the start notification, with the same field pair as the stop notification:
     * video type as field 1 and user id as field 2.
     */
    public interface RoomVideoStartNotifyOrBuilder extends MessageLiteOrBuilder {
        int getUserId();

        int getVideoType();

        boolean hasUserId();

        boolean hasVideoType();
    }

    /**
     * Read view for the start response, which mirrors the stop response's fields and numbering.
     */
    public interface RoomVideoStartResponseOrBuilder extends MessageLiteOrBuilder {
        int getRetCode();

        int getVideoType();

        boolean hasRetCode();

        boolean hasVideoType();
    }

    /**
     * Read view for the start request's single video type.
     */
    public interface RoomVideoStartRequestOrBuilder extends MessageLiteOrBuilder {
        int getVideoType();

        boolean hasVideoType();
    }

    /**
     * Read view for the info response; getJson returns the stored text, and getJsonBytes returns
     * the same text encoded as UTF-8.
     */
    public interface RoomVideoInfoResponseOrBuilder extends MessageLiteOrBuilder {
        String getJson();

        ByteString getJsonBytes();

        int getRetCode();

        int getVideoType();

        boolean hasJson();

        boolean hasRetCode();

        boolean hasVideoType();
    }

    /**
     * Read view for the info request's single video type.
     */
    public interface RoomVideoInfoRequestOrBuilder extends MessageLiteOrBuilder {
        int getVideoType();

        boolean hasVideoType();
    }

    /**
     * Read view for the close notification's single video type.
     */
    public interface RoomVideoCloseNotifyOrBuilder extends MessageLiteOrBuilder {
        int getVideoType();

        boolean hasVideoType();
    }

    /**
     * Read view for the open notification's single video type.
     */
    public interface RoomVideoOpenNotifyOrBuilder extends MessageLiteOrBuilder {
        int getVideoType();

        boolean hasVideoType();
    }

    /**
     * Read view of the envelope. Extending ExtendableMessageOrBuilder adds hasExtension and
     * getExtension, which work with the payload descriptors declared at the bottom.
     */
    public interface RoomVideoBaseOrBuilder extends GeneratedMessageLite.ExtendableMessageOrBuilder<RoomVideoBase, RoomVideoBase.Builder> {
        int getRoomId();

        boolean hasRoomId();
    }

    /**
     * No instances: the holder serves only as a namespace for its static members.
     */
    private RalteDorVideoBase() {
    }

    /**
     * Response payload carried as extension 111, holding one optional ret code. Instances come
     * only from the builder or from a parse, because the constructor and setters are private;
     * outside code cannot change a message after it is created.
     */
    public static final class RoomDisableMediaDataResponse extends GeneratedMessageLite<RoomDisableMediaDataResponse, RoomDisableMediaDataResponse.Builder> implements RoomDisableMediaDataResponseOrBuilder {
        /**
         * Shared empty instance. Builders and parsers start from it, getDefaultInstance returns
         * it, and it is the value seen when the payload is absent from an envelope. The static
         * block below freezes it.
         */
        private static final RoomDisableMediaDataResponse DEFAULT_INSTANCE = new RoomDisableMediaDataResponse();
        /**
         * Wire field number of the ret code; combined with varint wire type 0 it gives tag 1 << 3
         * = 8, the value matched while parsing.
         */
        public static final int RET_CODE_FIELD_NUMBER = 1;
        /**
         * Created lazily in the GET_PARSER case; volatile, so the double-checked lock there makes
         * a fully built parser visible to other threads.
         */
        private static volatile Parser<RoomDisableMediaDataResponse> PARSER;
        /**
         * Presence bits: value 1 means the ret code was set or read, even when the value is 0.
         * hasRetCode reports this bit, and writeTo checks it to decide whether to emit the field.
         */
        private int bitField0_;
        private int retCode_;

        private RoomDisableMediaDataResponse() {
        }

        @Override
        public boolean hasRetCode() {
            // Tests bit 1 only. The flag, not the value, separates a 0 that was sent from a field
            // that was never sent.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getRetCode() {
            return this.retCode_;
        }

        private void setRetCode(int value) {
            // Sets the presence bit together with the value, so setting 0 still marks the field
            // and writeTo still emits it.
            this.bitField0_ |= 1;
            this.retCode_ = value;
        }

        private void clearRetCode() {
            // -2 is ~1 in two's complement, so this clears only bit 0. The value goes back to 0,
            // so a cleared field reads exactly like an unset one.
            this.bitField0_ &= -2;
            this.retCode_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Emits field 1 only when its bit is set; an empty message writes no known fields at
            // all.
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt32(1, this.retCode_);
            }
            // Unknown fields kept by parseUnknownField are written after the known ones, so bytes
            // this type does not recognise survive a parse and re-send.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet. The cached value stays correct because
            // a built message is not changed afterward: builders copy it before writing.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Counts the tag plus the varint of the value. A ret code of 300 takes 1 tag byte
                // plus 2 value bytes, 3 in total. A negative int is encoded as unsigned 32-bit and
                // takes 5 value bytes, so -1 gives 6.
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.retCode_);
            }
            // Unknown fields are added because writeTo emits them; without them the cached size
            // would not match the bytes actually written.
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        /**
         * Parses a whole buffer into a new message built from DEFAULT_INSTANCE. Malformed input
         * throws InvalidProtocolBufferException instead of returning a partial result.
         */
        public static RoomDisableMediaDataResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Same as the overload above, with the registry passed into the parse.
         */
        public static RoomDisableMediaDataResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomDisableMediaDataResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomDisableMediaDataResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as a single message. For several messages on one stream, use
         * parseDelimitedFrom, which reads a length prefix first.
         */
        public static RoomDisableMediaDataResponse parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomDisableMediaDataResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length and then exactly that many bytes, leaving the stream at the next
         * message. Returns null when the stream is already at its end before the prefix.
         */
        public static RoomDisableMediaDataResponse parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomDisableMediaDataResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parses from the stream's current position until a zero tag or end of input, so a caller
         * sharing the stream controls where this message stops.
         */
        public static RoomDisableMediaDataResponse parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomDisableMediaDataResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Returns a builder with no fields set; build() on it without any setter calls yields a
         * message with hasRetCode false.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies each present field of prototype, plus its kept unknown fields, into a new
         * builder; fields absent in prototype stay unset.
         */
        public static Builder newBuilder(RoomDisableMediaDataResponse prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Single hook the protobuf-lite base class calls for creating, merging, parsing and
         * finding the parser. The meaning of arg0 and arg1 depends on the case, and an operation
         * not listed throws UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    // A blank, unfrozen instance for a builder or parser to fill.
                    return new RoomDisableMediaDataResponse();
                case IS_INITIALIZED:
                    // Any non-null result means initialized. With no required fields, this message
                    // passes on every call, and the default instance serves as the non-null
                    // result.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing to freeze here: the only field is an int, and the base class handles
                    // the unknown-field set.
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // arg0 is the visitor and arg1 the other message. When merging, visitInt keeps
                    // this value unless other has the field, in which case other's value wins:
                    // this ret code 5 merged with other ret code 9 gives 9.
                    Visitor visitor = (Visitor) arg0;
                    RoomDisableMediaDataResponse other = (RoomDisableMediaDataResponse) arg1;
                    this.retCode_ = visitor.visitInt(hasRetCode(), this.retCode_, other.hasRetCode(), other.retCode_);
                    // Only a merge unites the presence bits; other visitors leave this message's
                    // bits alone. After a merge, a field set in either message counts as set.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    // The loop ends on a zero tag or on an end-group tag; otherwise it is left
                    // only through an exception.
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag packs the field number and the wire type as (number << 3) |
                            // type. readTag returns 0 at the end of input, and that ends the loop.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 is field 1 with varint type 0. If field 1 arrives again,
                                // the later value overwrites the earlier one; if it arrives with
                                // another wire type, it gets a different tag and goes to the
                                // unknown-field branch.
                                this.bitField0_ |= 1;
                                this.retCode_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                // parseUnknownField stores the field's raw bytes for later output.
                                // It returns false only for an end-group tag, which also ends this
                                // message.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Checked parse errors are wrapped in RuntimeException so they can
                            // leave dynamicMethod. setUnfinishedMessage attaches the fields read
                            // so far, and the library's parse entry points unwrap the
                            // InvalidProtocolBufferException again for callers.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // A plain I/O failure is turned into InvalidProtocolBufferException
                            // with the same message, so callers handle one exception type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // The parsed values are stored in this instance; the returned object only
                    // signals that the step completed.
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: once the parser exists, the read outside the lock
                    // skips synchronisation. The second check inside the lock stops two threads
                    // that both saw null from making two parsers.
                    if (PARSER == null) {
                        synchronized (RoomDisableMediaDataResponse.class) {
                            if (PARSER == null) {
                                // The parser creates each message from DEFAULT_INSTANCE and fills
                                // it through the MERGE_FROM_STREAM case above.
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Reached only for an operation this type does not implement; every case the
                    // type supports returns before this point.
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the shared default once at class load, before any caller can reach it
            // through getDefaultInstance.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomDisableMediaDataResponse getDefaultInstance() {
            // The frozen empty message: hasRetCode is false on it and getRetCode returns 0.
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoomDisableMediaDataResponse> parser() {
            // Goes through getParserForType, which ends in the GET_PARSER case, so all callers
            // share the same lazily made parser.
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front end. Getters read the instance being edited; setters first call
         * copyOnWrite and then the message's private setter; each setter returns this for
         * chaining.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoomDisableMediaDataResponse, Builder> implements RoomDisableMediaDataResponseOrBuilder {
            private Builder() {
                // The default instance tells the base builder which message type to create and
                // edit.
                super(RoomDisableMediaDataResponse.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasRetCode() {
                // Reads the instance this builder is editing, so the result reflects every setter
                // called so far.
                return this.instance.hasRetCode();
            }

            @Override
            public int getRetCode() {
                return this.instance.getRetCode();
            }

            public Builder setRetCode(int value) {
                // copyOnWrite gives the builder a fresh copy if its instance was already returned
                // by build(). A message built earlier therefore does not change when the builder
                // is reused.
                copyOnWrite();
                ((RoomDisableMediaDataResponse) this.instance).setRetCode(value);
                return this;
            }

            public Builder clearRetCode() {
                // Clearing after build() also copies first; the cleared field then reads 0 and is
                // left out of the next serialized output.
                copyOnWrite();
                ((RoomDisableMediaDataResponse) this.instance).clearRetCode();
                return this;
            }
        }
    }

    /**
     * Request payload carried as extension 110, with three optional uint32 fields: user id, data
     * type and enable. Each field owns one presence bit, with values 1, 2 and 4.
     */
    public static final class RoomDisableMediaDataRequest extends GeneratedMessageLite<RoomDisableMediaDataRequest, RoomDisableMediaDataRequest.Builder> implements RoomDisableMediaDataRequestOrBuilder {
        /**
         * Field numbers are 1 for user id, 2 for data type and 3 for enable. The order in which
         * these constants are declared has no effect on the wire.
         */
        public static final int DATA_TYPE_FIELD_NUMBER = 2;
        private static final RoomDisableMediaDataRequest DEFAULT_INSTANCE = new RoomDisableMediaDataRequest();
        public static final int ENABLE_FIELD_NUMBER = 3;
        /**
         * Built lazily by GET_PARSER and shared by every caller of parser().
         */
        private static volatile Parser<RoomDisableMediaDataRequest> PARSER;
        public static final int USER_ID_FIELD_NUMBER = 1;
        /**
         * Bit 1 is user id, bit 2 data type, bit 4 enable. A message with only user id and enable
         * set holds 1 | 4 = 5, so hasDataType is false and writeTo skips field 2.
         */
        private int bitField0_;
        private int dataType_;
        private int enable_;
        private int userId_;

        private RoomDisableMediaDataRequest() {
        }

        @Override
        public boolean hasUserId() {
            // Masks with 1 only, so the other two fields' bits do not affect the answer.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getUserId() {
            return this.userId_;
        }

        private void setUserId(int value) {
            // Setting user id turns on bit 1 and leaves bits 2 and 4 as they were.
            this.bitField0_ |= 1;
            this.userId_ = value;
        }

        private void clearUserId() {
            // -2 is ~1, so only the user-id bit clears: a value of 7 becomes 6.
            this.bitField0_ &= -2;
            this.userId_ = 0;
        }

        @Override
        public boolean hasDataType() {
            // Tests the bit of value 2 alone, independent of the other two bits.
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public int getDataType() {
            return this.dataType_;
        }

        private void setDataType(int value) {
            // Marks data type present; a later writeTo then emits field 2 even if the value is 0.
            this.bitField0_ |= 2;
            this.dataType_ = value;
        }

        private void clearDataType() {
            // -3 is ~2, so only the data-type bit clears: a value of 7 becomes 5.
            this.bitField0_ &= -3;
            this.dataType_ = 0;
        }

        @Override
        public boolean hasEnable() {
            // Tests the bit of value 4 alone; enable counts as present even when it holds 0.
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public int getEnable() {
            return this.enable_;
        }

        private void setEnable(int value) {
            // Marks enable present; any int is accepted, not only 0 or 1.
            this.bitField0_ |= 4;
            this.enable_ = value;
        }

        private void clearEnable() {
            // -5 is ~4, so only the enable bit clears: a value of 7 becomes 3.
            this.bitField0_ &= -5;
            this.enable_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fields are written in field-number order 1, 2, 3, the same order the size code below
            // counts them; each is written whenever its bit is set, whatever its value.
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt32(1, this.userId_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeUInt32(2, this.dataType_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeUInt32(3, this.enable_);
            }
            // Kept unknown fields follow the three known ones.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // A cached size is reused, so repeated serialisation of one built message computes the
            // size only once.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if ((this.bitField0_ & 1) == 1) {
                // The first present field assigns with "0 +" and later ones add to the running
                // total. Example: user id 1000, data type 2 and enable 1 take 1+2, 1+1 and 1+1
                // bytes, 7 in all with no unknown fields.
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.userId_);
            }
            if ((this.bitField0_ & 2) == 2) {
                // Counted only when bit 2 is set, matching the condition in writeTo, so the size
                // and the written bytes agree.
                fieldsSize += CodedOutputStream.computeUInt32Size(2, this.dataType_);
            }
            if ((this.bitField0_ & 4) == 4) {
                fieldsSize += CodedOutputStream.computeUInt32Size(3, this.enable_);
            }
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        /**
         * Fields missing from the input keep the value 0 with their presence bits clear.
         */
        public static RoomDisableMediaDataRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomDisableMediaDataRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomDisableMediaDataRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomDisableMediaDataRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomDisableMediaDataRequest parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomDisableMediaDataRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed form for a stream carrying several requests in a row; returns null at a
         * clean end of stream.
         */
        public static RoomDisableMediaDataRequest parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomDisableMediaDataRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RoomDisableMediaDataRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomDisableMediaDataRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder with all three fields unset; build() without setters gives bitField0_ 0 and an
         * empty encoding.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RoomDisableMediaDataRequest prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Same dispatch as the response type, extended to three fields; each case handles all
         * three in field-number order.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoomDisableMediaDataRequest();
                // No field is required, so every instance reports itself initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    RoomDisableMediaDataRequest other = (RoomDisableMediaDataRequest) arg1;
                    // Each field merges on its own. Merging an other that has only data type set
                    // into this, which has user id 5 and enable 1, keeps both of those and takes
                    // other's data type.
                    this.userId_ = visitor.visitInt(hasUserId(), this.userId_, other.hasUserId(), other.userId_);
                    this.dataType_ = visitor.visitInt(hasDataType(), this.dataType_, other.hasDataType(), other.dataType_);
                    this.enable_ = visitor.visitInt(hasEnable(), this.enable_, other.hasEnable(), other.enable_);
                    // After that merge, the OR sets 5 | 2 = 7, so all three fields count as
                    // present.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Reads one tag per pass; the value that follows is consumed in the
                            // branch matching that tag.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 is field 1, user id, as a varint.
                                this.bitField0_ |= 1;
                                this.userId_ = input.readUInt32();
                            } else if (tag == 16) {
                                // Tag 16 = (2 << 3) | 0, the data type as a varint.
                                this.bitField0_ |= 2;
                                this.dataType_ = input.readUInt32();
                            } else if (tag == 24) {
                                // Tag 24 = (3 << 3) | 0, the enable value. It is read as a full
                                // uint32, so a value such as 2 is kept exactly as sent.
                                this.bitField0_ |= 4;
                                this.enable_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                // An end-group tag stops the loop; other unrecognised tags are
                                // stored and the loop goes on.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled request travels with the exception, so a caller
                            // can see which fields were read before the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Fast path: after first creation, no lock is taken.
                    if (PARSER == null) {
                        synchronized (RoomDisableMediaDataRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the default at class load; builders never write to it, because each one
            // edits its own instance.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomDisableMediaDataRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoomDisableMediaDataRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for the request. Each setter marks its field present, so calling setEnable(0)
         * still sends field 3.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoomDisableMediaDataRequest, Builder> implements RoomDisableMediaDataRequestOrBuilder {
            private Builder() {
                super(RoomDisableMediaDataRequest.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasUserId() {
                return this.instance.hasUserId();
            }

            @Override
            public int getUserId() {
                return this.instance.getUserId();
            }

            /**
             * Any int is accepted; values are sent as unsigned 32-bit varints, so a negative user
             * id takes five value bytes.
             */
            public Builder setUserId(int value) {
                copyOnWrite();
                ((RoomDisableMediaDataRequest) this.instance).setUserId(value);
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                ((RoomDisableMediaDataRequest) this.instance).clearUserId();
                return this;
            }

            @Override
            public boolean hasDataType() {
                return this.instance.hasDataType();
            }

            @Override
            public int getDataType() {
                return this.instance.getDataType();
            }

            /**
             * Marks data type present in the instance being edited, copying it first if it was
             * already built.
             */
            public Builder setDataType(int value) {
                copyOnWrite();
                ((RoomDisableMediaDataRequest) this.instance).setDataType(value);
                return this;
            }

            public Builder clearDataType() {
                copyOnWrite();
                ((RoomDisableMediaDataRequest) this.instance).clearDataType();
                return this;
            }

            @Override
            public boolean hasEnable() {
                return this.instance.hasEnable();
            }

            @Override
            public int getEnable() {
                return this.instance.getEnable();
            }

            /**
             * Sets enable and its presence bit; the value is not limited to 0 or 1.
             */
            public Builder setEnable(int value) {
                copyOnWrite();
                ((RoomDisableMediaDataRequest) this.instance).setEnable(value);
                return this;
            }

            /**
             * Clears enable and its bit, so the next build leaves field 3 out of the bytes.
             */
            public Builder clearEnable() {
                copyOnWrite();
                ((RoomDisableMediaDataRequest) this.instance).clearEnable();
                return this;
            }
        }
    }

    /**
     * Notification payload carried as extension 109, with video type (field 1, bit 1) and user id
     * (field 2, bit 2).
     */
    public static final class RoomVideoStopNotify extends GeneratedMessageLite<RoomVideoStopNotify, RoomVideoStopNotify.Builder> implements RoomVideoStopNotifyOrBuilder {
        private static final RoomVideoStopNotify DEFAULT_INSTANCE = new RoomVideoStopNotify();
        private static volatile Parser<RoomVideoStopNotify> PARSER;
        /**
         * User id is field 2 even though this constant is declared first; the wire tag for it is
         * 16.
         */
        public static final int USER_ID_FIELD_NUMBER = 2;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 1;
        /**
         * Bit 1 is video type and bit 2 is user id. The bits follow the field numbers, not the
         * order of the private fields below.
         */
        private int bitField0_;
        private int userId_;
        private int videoType_;

        private RoomVideoStopNotify() {
        }

        @Override
        public boolean hasVideoType() {
            // Only bit 1 is checked; a set user id does not make this true.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getVideoType() {
            return this.videoType_;
        }

        private void setVideoType(int value) {
            // Setting the video type turns on bit 1 and stores the value, which writeTo then emits
            // as field 1.
            this.bitField0_ |= 1;
            this.videoType_ = value;
        }

        private void clearVideoType() {
            // -2 clears only bit 1; a user id that is set stays set.
            this.bitField0_ &= -2;
            this.videoType_ = 0;
        }

        @Override
        public boolean hasUserId() {
            // Checks bit 2, the user-id bit.
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public int getUserId() {
            return this.userId_;
        }

        private void setUserId(int value) {
            this.bitField0_ |= 2;
            this.userId_ = value;
        }

        private void clearUserId() {
            // -3 is ~2, so only bit 2 clears and the video-type bit is kept.
            this.bitField0_ &= -3;
            this.userId_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Video type first, then user id, giving ascending field numbers on the wire.
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt32(1, this.videoType_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeUInt32(2, this.userId_);
            }
            // Unknown fields from the parse go after the two known fields.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Reuses the cached size; the first call stores it at the end of the method.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            // Example: video type 1 and user id 200000 take 1+1 and 1+3 bytes, 6 in total.
            if ((this.bitField0_ & 1) == 1) {
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.videoType_);
            }
            if ((this.bitField0_ & 2) == 2) {
                fieldsSize += CodedOutputStream.computeUInt32Size(2, this.userId_);
            }
            // Known and unknown parts together equal what writeTo will write.
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        /**
         * Builds a notification from a complete buffer; an empty buffer yields a message with
         * neither field present.
         */
        public static RoomVideoStopNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoStopNotify parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoStopNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoStopNotify parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoStopNotify parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStopNotify parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Delimited form for streams carrying several messages; returns null at a clean end of
         * stream.
         */
        public static RoomVideoStopNotify parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStopNotify parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RoomVideoStopNotify parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStopNotify parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Fresh builder with both fields unset.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from a copy of prototype's present fields; later setters change only the
         * builder's copy.
         */
        public static Builder newBuilder(RoomVideoStopNotify prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Dispatch for the notification, covering the two fields in field-number order.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoomVideoStopNotify();
                // No required fields, so this always returns the non-null marker.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    RoomVideoStopNotify other = (RoomVideoStopNotify) arg1;
                    // Merging takes other's video type when other has one, and otherwise keeps
                    // this one.
                    this.videoType_ = visitor.visitInt(hasVideoType(), this.videoType_, other.hasVideoType(), other.videoType_);
                    // The user id merges the same way, independently of the video type.
                    this.userId_ = visitor.visitInt(hasUserId(), this.userId_, other.hasUserId(), other.userId_);
                    // The OR makes a field present if either side had it: bits 1 and 2 combine to
                    // 3.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A zero tag marks the end of input and sets done.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8: field 1, the video type.
                                this.bitField0_ |= 1;
                                this.videoType_ = input.readUInt32();
                            } else if (tag == 16) {
                                // Tag 16: field 2, the user id.
                                this.bitField0_ |= 2;
                                this.userId_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                // An end-group tag ends this message as well.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partial message is attached so error handling can inspect what
                            // was parsed.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Read failures become InvalidProtocolBufferException, keeping one
                            // exception type for callers.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Locks on the class, so each message type creates its parser
                        // independently of the others.
                        synchronized (RoomVideoStopNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // The shared default is frozen before any builder or parser uses it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomVideoStopNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Shares one parser instance across all callers.
         */
        public static Parser<RoomVideoStopNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for the stop notification; every setter copies first when needed, then changes
         * the instance and returns this.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoomVideoStopNotify, Builder> implements RoomVideoStopNotifyOrBuilder {
            private Builder() {
                super(RoomVideoStopNotify.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasVideoType() {
                return this.instance.hasVideoType();
            }

            @Override
            public int getVideoType() {
                return this.instance.getVideoType();
            }

            public Builder setVideoType(int value) {
                // Copies first if the builder's instance was already built, then sets video type
                // and its bit.
                copyOnWrite();
                ((RoomVideoStopNotify) this.instance).setVideoType(value);
                return this;
            }

            public Builder clearVideoType() {
                copyOnWrite();
                ((RoomVideoStopNotify) this.instance).clearVideoType();
                return this;
            }

            @Override
            public boolean hasUserId() {
                return this.instance.hasUserId();
            }

            @Override
            public int getUserId() {
                return this.instance.getUserId();
            }

            public Builder setUserId(int value) {
                // Same copy-before-write rule, for the user id and bit 2.
                copyOnWrite();
                ((RoomVideoStopNotify) this.instance).setUserId(value);
                return this;
            }

            public Builder clearUserId() {
                // Clears only the user id; the video type and its bit are kept.
                copyOnWrite();
                ((RoomVideoStopNotify) this.instance).clearUserId();
                return this;
            }
        }
    }

    /**
     * Response payload carried as extension 108: video type as field 1 and ret code as field 2,
     * both optional uint32.
     */
    public static final class RoomVideoStopResponse extends GeneratedMessageLite<RoomVideoStopResponse, RoomVideoStopResponse.Builder> implements RoomVideoStopResponseOrBuilder {
        private static final RoomVideoStopResponse DEFAULT_INSTANCE = new RoomVideoStopResponse();
        /**
         * The explicit null matches the field's default; GET_PARSER fills it on first request.
         */
        private static volatile Parser<RoomVideoStopResponse> PARSER = null;
        /**
         * Ret code is field 2, so its tag is (2 << 3) | 0 = 16.
         */
        public static final int RET_CODE_FIELD_NUMBER = 2;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 1;
        /**
         * Bit 1 is video type and bit 2 ret code; a response holding only a ret code has value 2.
         */
        private int bitField0_;
        private int retCode_;
        private int videoType_;

        private RoomVideoStopResponse() {
        }

        @Override
        public boolean hasVideoType() {
            // True only if video type was set or read; a response with only a ret code answers
            // false here.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getVideoType() {
            return this.videoType_;
        }

        private void setVideoType(int value) {
            this.bitField0_ |= 1;
            // Storing the value after setting the bit keeps the bit and value consistent for the
            // single thread editing the instance.
            this.videoType_ = value;
        }

        private void clearVideoType() {
            // -2 removes only the video-type bit.
            this.bitField0_ &= -2;
            this.videoType_ = 0;
        }

        @Override
        public boolean hasRetCode() {
            // Bit 2 is the ret code's presence flag.
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public int getRetCode() {
            return this.retCode_;
        }

        private void setRetCode(int value) {
            this.bitField0_ |= 2;
            // A ret code of 0 is still marked present and is sent.
            this.retCode_ = value;
        }

        private void clearRetCode() {
            this.bitField0_ &= -3;
            // -3 removes only the ret-code bit.
            this.retCode_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                // Field 1 is written before field 2, in ascending order.
                output.writeUInt32(1, this.videoType_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeUInt32(2, this.retCode_);
            }
            // Unknown bytes are appended after the known fields.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after the first computation; -1 means not computed.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: video type 3 and ret code 0, both set, take 2 + 2 = 4 bytes.
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.videoType_);
            }
            if ((this.bitField0_ & 2) == 2) {
                fieldsSize += CodedOutputStream.computeUInt32Size(2, this.retCode_);
            }
            // The total also counts unknown fields, which are written too.
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        /**
         * A malformed or truncated buffer throws instead of returning a half-filled response.
         */
        public static RoomVideoStopResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoStopResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoStopResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoStopResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoStopResponse parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStopResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed response; returns null when the stream is already at its end.
         */
        public static RoomVideoStopResponse parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStopResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RoomVideoStopResponse parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStopResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder with neither field set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RoomVideoStopResponse prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Dispatch for the stop response; it handles the same pair of int fields as the
         * notifications.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoomVideoStopResponse();
                // With no required fields, the check always passes.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    RoomVideoStopResponse other = (RoomVideoStopResponse) arg1;
                    // Merge rule for video type: other's value replaces this one only when other
                    // has the field.
                    this.videoType_ = visitor.visitInt(hasVideoType(), this.videoType_, other.hasVideoType(), other.videoType_);
                    // Merge rule for ret code, handled on its own.
                    this.retCode_ = visitor.visitInt(hasRetCode(), this.retCode_, other.hasRetCode(), other.retCode_);
                    // Presence becomes the union of both messages' bits.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Each pass handles one tag and its value.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 fills video type.
                                this.bitField0_ |= 1;
                                this.videoType_ = input.readUInt32();
                            } else if (tag == 16) {
                                // Tag 16 fills ret code.
                                this.bitField0_ |= 2;
                                this.retCode_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                // Stops on an end-group tag; any other unknown field is stored and
                                // skipped.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Keeps the partial response attached to the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        // The per-class lock keeps parser creation for this type apart from the
                        // other types.
                        synchronized (RoomVideoStopResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the shared default at class load.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomVideoStopResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoomVideoStopResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for the stop response; getters read the current edit, setters copy when needed.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoomVideoStopResponse, Builder> implements RoomVideoStopResponseOrBuilder {
            private Builder() {
                super(RoomVideoStopResponse.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasVideoType() {
                return this.instance.hasVideoType();
            }

            @Override
            public int getVideoType() {
                return this.instance.getVideoType();
            }

            public Builder setVideoType(int value) {
                // Copy-on-write, then set the video type and its bit.
                copyOnWrite();
                ((RoomVideoStopResponse) this.instance).setVideoType(value);
                return this;
            }

            public Builder clearVideoType() {
                copyOnWrite();
                ((RoomVideoStopResponse) this.instance).clearVideoType();
                return this;
            }

            @Override
            public boolean hasRetCode() {
                return this.instance.hasRetCode();
            }

            @Override
            public int getRetCode() {
                return this.instance.getRetCode();
            }

            public Builder setRetCode(int value) {
                // Copy-on-write, then set the ret code and bit 2.
                copyOnWrite();
                ((RoomVideoStopResponse) this.instance).setRetCode(value);
                return this;
            }

            public Builder clearRetCode() {
                // Clears only the ret code, so video type is unaffected.
                copyOnWrite();
                ((RoomVideoStopResponse) this.instance).clearRetCode();
                return this;
            }
        }
    }

    /**
     * Request payload carried as extension 107, with one optional uint32 video type as field 1.
     */
    public static final class RoomVideoStopRequest extends GeneratedMessageLite<RoomVideoStopRequest, RoomVideoStopRequest.Builder> implements RoomVideoStopRequestOrBuilder {
        private static final RoomVideoStopRequest DEFAULT_INSTANCE = new RoomVideoStopRequest();
        private static volatile Parser<RoomVideoStopRequest> PARSER = null;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 1;
        /**
         * Only bit 1 is used, for the video type.
         */
        private int bitField0_;
        private int videoType_;

        private RoomVideoStopRequest() {
        }

        @Override
        public boolean hasVideoType() {
            // Presence of the single field.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getVideoType() {
            return this.videoType_;
        }

        private void setVideoType(int value) {
            this.bitField0_ |= 1;
            // The stored value is sent as field 1 whenever this bit is set, including 0.
            this.videoType_ = value;
        }

        private void clearVideoType() {
            this.bitField0_ &= -2;
            // -2 clears bit 1 and resets the value, making the request empty again.
            this.videoType_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                // With no video type set, the request encodes as zero known bytes.
                output.writeUInt32(1, this.videoType_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size when one exists.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: video type 2 takes 1 tag byte and 1 value byte, 2 in total.
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.videoType_);
            }
            // Unknown fields are included, matching writeTo.
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        public static RoomVideoStopRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoStopRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Parses a complete byte array; an empty array gives a request with no video type.
         */
        public static RoomVideoStopRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoStopRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoStopRequest parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStopRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed variant; null at a clean end of stream.
         */
        public static RoomVideoStopRequest parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStopRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RoomVideoStopRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStopRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts with the video type unset.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RoomVideoStopRequest prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Dispatch for a single-field message.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoomVideoStopRequest();
                case IS_INITIALIZED:
                    // Always initialized, since nothing is required.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    RoomVideoStopRequest other = (RoomVideoStopRequest) arg1;
                    // In a merge, other's video type wins when other has one.
                    this.videoType_ = visitor.visitInt(hasVideoType(), this.videoType_, other.hasVideoType(), other.videoType_);
                    // Only the merge visitor combines the presence bits.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Next tag, or 0 at the end of input.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 is the video type.
                                this.bitField0_ |= 1;
                                this.videoType_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                // An end-group tag stops parsing.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partial message goes with the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // I/O errors are rewrapped as InvalidProtocolBufferException.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Second null check under the lock, as in the other types.
                        synchronized (RoomVideoStopRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the default at class load.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomVideoStopRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoomVideoStopRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for the stop request.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoomVideoStopRequest, Builder> implements RoomVideoStopRequestOrBuilder {
            private Builder() {
                super(RoomVideoStopRequest.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasVideoType() {
                return this.instance.hasVideoType();
            }

            @Override
            public int getVideoType() {
                return this.instance.getVideoType();
            }

            public Builder setVideoType(int value) {
                // Copies the instance first if build() already returned it.
                copyOnWrite();
                ((RoomVideoStopRequest) this.instance).setVideoType(value);
                return this;
            }

            public Builder clearVideoType() {
                // Clears the video type; the next build encodes no known fields.
                copyOnWrite();
                ((RoomVideoStopRequest) this.instance).clearVideoType();
                return this;
            }
        }
    }

    /**
     * Notification payload carried as extension 106, laid out like the stop notification: video
     * type as field 1 and user id as field 2.
     */
    public static final class RoomVideoStartNotify extends GeneratedMessageLite<RoomVideoStartNotify, RoomVideoStartNotify.Builder> implements RoomVideoStartNotifyOrBuilder {
        private static final RoomVideoStartNotify DEFAULT_INSTANCE = new RoomVideoStartNotify();
        private static volatile Parser<RoomVideoStartNotify> PARSER = null;
        public static final int USER_ID_FIELD_NUMBER = 2;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 1;
        /**
         * Bit 1 is video type and bit 2 user id; both set gives 3.
         */
        private int bitField0_;
        private int userId_;
        private int videoType_;

        private RoomVideoStartNotify() {
        }

        @Override
        public boolean hasVideoType() {
            // Tests bit 1 only.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getVideoType() {
            return this.videoType_;
        }

        private void setVideoType(int value) {
            this.bitField0_ |= 1;
            // Setting the video type marks field 1 for output.
            this.videoType_ = value;
        }

        private void clearVideoType() {
            this.bitField0_ &= -2;
            // -2 clears bit 1; user id and its bit are kept.
            this.videoType_ = 0;
        }

        @Override
        public boolean hasUserId() {
            // Tests bit 2 only.
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public int getUserId() {
            return this.userId_;
        }

        private void setUserId(int value) {
            this.bitField0_ |= 2;
            // Setting the user id marks field 2 for output.
            this.userId_ = value;
        }

        private void clearUserId() {
            this.bitField0_ &= -3;
            // -3 clears bit 2 and resets the user id.
            this.userId_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Ascending field order on output: 1, then 2.
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt32(1, this.videoType_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeUInt32(2, this.userId_);
            }
            // Unknown fields go last.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached size check.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: video type 5 and user id 130 take 2 + 3 = 5 bytes, since 130 needs two
                // varint bytes.
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.videoType_);
            }
            if ((this.bitField0_ & 2) == 2) {
                fieldsSize += CodedOutputStream.computeUInt32Size(2, this.userId_);
            }
            // The cached total includes unknown fields.
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        /**
         * Whole-buffer parse; malformed input throws.
         */
        public static RoomVideoStartNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoStartNotify parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoStartNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoStartNotify parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoStartNotify parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStartNotify parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Delimited stream parse; returns null at the end of the stream.
         */
        public static RoomVideoStartNotify parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStartNotify parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RoomVideoStartNotify parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStartNotify parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder with nothing set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RoomVideoStartNotify prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Dispatch for the start notification.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoomVideoStartNotify();
                // Always initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    RoomVideoStartNotify other = (RoomVideoStartNotify) arg1;
                    // Merge takes other's video type when present.
                    this.videoType_ = visitor.visitInt(hasVideoType(), this.videoType_, other.hasVideoType(), other.videoType_);
                    // Merge takes other's user id when present, separately from the video type.
                    this.userId_ = visitor.visitInt(hasUserId(), this.userId_, other.hasUserId(), other.userId_);
                    // The union of presence bits is kept only for merges.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Reads the next tag.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 fills the video type.
                                this.bitField0_ |= 1;
                                this.videoType_ = input.readUInt32();
                            } else if (tag == 16) {
                                // Tag 16 fills the user id.
                                this.bitField0_ |= 2;
                                this.userId_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                // An end-group tag ends the loop.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Error with the partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Per-type lock for lazy parser creation.
                        synchronized (RoomVideoStartNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the default at class load.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomVideoStartNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoomVideoStartNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for the start notification.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoomVideoStartNotify, Builder> implements RoomVideoStartNotifyOrBuilder {
            private Builder() {
                super(RoomVideoStartNotify.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasVideoType() {
                return this.instance.hasVideoType();
            }

            @Override
            public int getVideoType() {
                return this.instance.getVideoType();
            }

            public Builder setVideoType(int value) {
                // Copy-on-write before setting the video type.
                copyOnWrite();
                ((RoomVideoStartNotify) this.instance).setVideoType(value);
                return this;
            }

            public Builder clearVideoType() {
                copyOnWrite();
                ((RoomVideoStartNotify) this.instance).clearVideoType();
                return this;
            }

            @Override
            public boolean hasUserId() {
                return this.instance.hasUserId();
            }

            @Override
            public int getUserId() {
                return this.instance.getUserId();
            }

            public Builder setUserId(int value) {
                // Copy-on-write before setting the user id.
                copyOnWrite();
                ((RoomVideoStartNotify) this.instance).setUserId(value);
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                ((RoomVideoStartNotify) this.instance).clearUserId();
                return this;
            }
        }
    }

    /**
     * Response payload carried as extension 105: video type as field 1 and ret code as field 2,
     * matching the stop response's layout.
     */
    public static final class RoomVideoStartResponse extends GeneratedMessageLite<RoomVideoStartResponse, RoomVideoStartResponse.Builder> implements RoomVideoStartResponseOrBuilder {
        private static final RoomVideoStartResponse DEFAULT_INSTANCE = new RoomVideoStartResponse();
        private static volatile Parser<RoomVideoStartResponse> PARSER = null;
        public static final int RET_CODE_FIELD_NUMBER = 2;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 1;
        /**
         * Bit 1 is video type and bit 2 ret code.
         */
        private int bitField0_;
        private int retCode_;
        private int videoType_;

        private RoomVideoStartResponse() {
        }

        @Override
        public boolean hasVideoType() {
            // Presence of the video type.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getVideoType() {
            return this.videoType_;
        }

        private void setVideoType(int value) {
            this.bitField0_ |= 1;
            // Marks field 1 for output and stores it.
            this.videoType_ = value;
        }

        private void clearVideoType() {
            this.bitField0_ &= -2;
            // -2 clears the video-type bit only.
            this.videoType_ = 0;
        }

        @Override
        public boolean hasRetCode() {
            // Presence of the ret code.
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public int getRetCode() {
            return this.retCode_;
        }

        private void setRetCode(int value) {
            this.bitField0_ |= 2;
            // Marks field 2; a ret code of 0 is still written.
            this.retCode_ = value;
        }

        private void clearRetCode() {
            this.bitField0_ &= -3;
            // -3 clears the ret-code bit only.
            this.retCode_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                // Field 1 before field 2 on output.
                output.writeUInt32(1, this.videoType_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeUInt32(2, this.retCode_);
            }
            // Unknown bytes follow.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached size reuse.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: video type 1 and ret code 1 take 2 + 2 = 4 bytes.
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.videoType_);
            }
            if ((this.bitField0_ & 2) == 2) {
                fieldsSize += CodedOutputStream.computeUInt32Size(2, this.retCode_);
            }
            // The total includes unknown fields.
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        /**
         * Whole-buffer parse of a start response.
         */
        public static RoomVideoStartResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoStartResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoStartResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoStartResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoStartResponse parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStartResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Delimited parse; null at a clean end of stream.
         */
        public static RoomVideoStartResponse parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStartResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RoomVideoStartResponse parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStartResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder with nothing set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RoomVideoStartResponse prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Dispatch for the start response.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoomVideoStartResponse();
                // No required fields, so always initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    RoomVideoStartResponse other = (RoomVideoStartResponse) arg1;
                    // Video type merges with other's value taking priority when present.
                    this.videoType_ = visitor.visitInt(hasVideoType(), this.videoType_, other.hasVideoType(), other.videoType_);
                    // Ret code merges the same way.
                    this.retCode_ = visitor.visitInt(hasRetCode(), this.retCode_, other.hasRetCode(), other.retCode_);
                    // Union of presence bits after a merge.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Reads the next tag.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 fills the video type.
                                this.bitField0_ |= 1;
                                this.videoType_ = input.readUInt32();
                            } else if (tag == 16) {
                                // Tag 16 fills the ret code.
                                this.bitField0_ |= 2;
                                this.retCode_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                // An end-group tag stops the loop.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Error with partial contents attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Lazy parser creation under this class's lock.
                        synchronized (RoomVideoStartResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the default at class load.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomVideoStartResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoomVideoStartResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for the start response.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoomVideoStartResponse, Builder> implements RoomVideoStartResponseOrBuilder {
            private Builder() {
                super(RoomVideoStartResponse.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasVideoType() {
                return this.instance.hasVideoType();
            }

            @Override
            public int getVideoType() {
                return this.instance.getVideoType();
            }

            public Builder setVideoType(int value) {
                // Copies first if already built, then sets the video type.
                copyOnWrite();
                ((RoomVideoStartResponse) this.instance).setVideoType(value);
                return this;
            }

            public Builder clearVideoType() {
                copyOnWrite();
                ((RoomVideoStartResponse) this.instance).clearVideoType();
                return this;
            }

            @Override
            public boolean hasRetCode() {
                return this.instance.hasRetCode();
            }

            @Override
            public int getRetCode() {
                return this.instance.getRetCode();
            }

            public Builder setRetCode(int value) {
                // Copies first if already built, then sets the ret code.
                copyOnWrite();
                ((RoomVideoStartResponse) this.instance).setRetCode(value);
                return this;
            }

            public Builder clearRetCode() {
                copyOnWrite();
                ((RoomVideoStartResponse) this.instance).clearRetCode();
                return this;
            }
        }
    }

    /**
     * Request payload carried as extension 104, with one optional video type as field 1.
     */
    public static final class RoomVideoStartRequest extends GeneratedMessageLite<RoomVideoStartRequest, RoomVideoStartRequest.Builder> implements RoomVideoStartRequestOrBuilder {
        private static final RoomVideoStartRequest DEFAULT_INSTANCE = new RoomVideoStartRequest();
        private static volatile Parser<RoomVideoStartRequest> PARSER = null;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 1;
        /**
         * Bit 1 is the only presence flag used.
         */
        private int bitField0_;
        private int videoType_;

        private RoomVideoStartRequest() {
        }

        @Override
        public boolean hasVideoType() {
            // True once a video type is set, even a video type of 0.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getVideoType() {
            return this.videoType_;
        }

        private void setVideoType(int value) {
            this.bitField0_ |= 1;
            // Marks the video type present.
            this.videoType_ = value;
        }

        private void clearVideoType() {
            this.bitField0_ &= -2;
            // Unmarks it and resets the value to 0.
            this.videoType_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                // With the bit clear, nothing known is written.
                output.writeUInt32(1, this.videoType_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size if available.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: video type 200 takes 1 tag byte and 2 value bytes, 3 in total.
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.videoType_);
            }
            // Unknown fields are counted, matching writeTo.
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        public static RoomVideoStartRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoStartRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Byte-array parse; throws on malformed data.
         */
        public static RoomVideoStartRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoStartRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoStartRequest parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStartRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Delimited parse; null at a clean end of stream.
         */
        public static RoomVideoStartRequest parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStartRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RoomVideoStartRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoStartRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder with the video type unset.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RoomVideoStartRequest prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Dispatch for the start request.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoomVideoStartRequest();
                // Always initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    RoomVideoStartRequest other = (RoomVideoStartRequest) arg1;
                    // Merge keeps other's video type if it has one.
                    this.videoType_ = visitor.visitInt(hasVideoType(), this.videoType_, other.hasVideoType(), other.videoType_);
                    // Presence bits are combined only for merges.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Reads the next tag.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 fills the video type.
                                this.bitField0_ |= 1;
                                this.videoType_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                // An end-group tag ends parsing.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Partial message attached to the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Per-type lazy parser creation.
                        synchronized (RoomVideoStartRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the default at class load.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomVideoStartRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoomVideoStartRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for the start request.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoomVideoStartRequest, Builder> implements RoomVideoStartRequestOrBuilder {
            private Builder() {
                super(RoomVideoStartRequest.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasVideoType() {
                return this.instance.hasVideoType();
            }

            @Override
            public int getVideoType() {
                return this.instance.getVideoType();
            }

            public Builder setVideoType(int value) {
                // Copy-on-write, then set.
                copyOnWrite();
                ((RoomVideoStartRequest) this.instance).setVideoType(value);
                return this;
            }

            public Builder clearVideoType() {
                copyOnWrite();
                ((RoomVideoStartRequest) this.instance).clearVideoType();
                return this;
            }
        }
    }

    /**
     * Response payload carried as extension 103: video type (field 1), ret code (field 2) and a
     * JSON text (field 3). It is the only payload with a string field, stored as a Java String and
     * sent as UTF-8.
     */
    public static final class RoomVideoInfoResponse extends GeneratedMessageLite<RoomVideoInfoResponse, RoomVideoInfoResponse.Builder> implements RoomVideoInfoResponseOrBuilder {
        private static final RoomVideoInfoResponse DEFAULT_INSTANCE = new RoomVideoInfoResponse();
        /**
         * Field 3 with length-delimited wire type 2 gives tag (3 << 3) | 2 = 26.
         */
        public static final int JSON_FIELD_NUMBER = 3;
        private static volatile Parser<RoomVideoInfoResponse> PARSER = null;
        public static final int RET_CODE_FIELD_NUMBER = 2;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 1;
        /**
         * Bit 1 is video type, bit 2 ret code, bit 4 json; all three set gives 7.
         */
        private int bitField0_;
        /**
         * Starts non-null, so getJson on a message without the field returns an empty string
         * rather than null.
         */
        private String json_ = "";
        private int retCode_;
        private int videoType_;

        private RoomVideoInfoResponse() {
        }

        @Override
        public boolean hasVideoType() {
            // Presence of the video type.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getVideoType() {
            return this.videoType_;
        }

        private void setVideoType(int value) {
            this.bitField0_ |= 1;
            // Marks field 1 present.
            this.videoType_ = value;
        }

        private void clearVideoType() {
            this.bitField0_ &= -2;
            // -2 clears the video-type bit only.
            this.videoType_ = 0;
        }

        @Override
        public boolean hasRetCode() {
            // Presence of the ret code.
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public int getRetCode() {
            return this.retCode_;
        }

        private void setRetCode(int value) {
            this.bitField0_ |= 2;
            // Marks field 2 present.
            this.retCode_ = value;
        }

        private void clearRetCode() {
            this.bitField0_ &= -3;
            // -3 clears the ret-code bit only.
            this.retCode_ = 0;
        }

        @Override
        public boolean hasJson() {
            // Bit 4 tracks the json text; a set but empty text still counts as present and is
            // written with length 0.
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public String getJson() {
            // Returns the stored String; when the field was never set, this is the initial empty
            // value.
            return this.json_;
        }

        @Override
        public ByteString getJsonBytes() {
            // Encodes the String to UTF-8 on each call, so every call builds a new ByteString;
            // nothing is cached.
            return ByteString.copyFromUtf8(this.json_);
        }

        private void setJson(String value) {
            // A null argument throws NullPointerException before the bit is touched, so a failed
            // call changes nothing.
            Objects.requireNonNull(value);
            this.bitField0_ |= 4;
            this.json_ = value;
        }

        private void clearJson() {
            this.bitField0_ &= -5;
            // Resets to the default instance's value instead of a literal, so a cleared message
            // and a never-set one read the same.
            this.json_ = getDefaultInstance().getJson();
        }

        private void setJsonBytes(ByteString value) {
            // Rejects null before any state changes.
            Objects.requireNonNull(value);
            this.bitField0_ |= 4;
            // Decodes the bytes as UTF-8; malformed sequences are replaced during decoding rather
            // than rejected, so the stored text may not reproduce the input bytes exactly.
            this.json_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                // Field 1, then field 2, then field 3, in ascending order.
                output.writeUInt32(1, this.videoType_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeUInt32(2, this.retCode_);
            }
            if ((this.bitField0_ & 4) == 4) {
                // Writes tag 26, a varint byte length, then the UTF-8 bytes of getJson.
                output.writeString(3, getJson());
            }
            // Unknown fields go after all three known ones.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached size check; the string encoding length is computed only once per built
            // message.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if ((this.bitField0_ & 1) == 1) {
                // The two int fields are counted as in the other responses.
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.videoType_);
            }
            if ((this.bitField0_ & 2) == 2) {
                fieldsSize += CodedOutputStream.computeUInt32Size(2, this.retCode_);
            }
            if ((this.bitField0_ & 4) == 4) {
                // Tag byte, plus length varint, plus UTF-8 byte count: a 200-byte ASCII text costs
                // 1 + 2 + 200 = 203 bytes. Non-ASCII characters take two to four UTF-8 bytes each.
                fieldsSize += CodedOutputStream.computeStringSize(3, getJson());
            }
            // The total includes unknown fields.
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        /**
         * Whole-buffer parse; a string length that runs past the end of the buffer throws.
         */
        public static RoomVideoInfoResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoInfoResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoInfoResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoInfoResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoInfoResponse parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoInfoResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Delimited parse; null at a clean end of stream.
         */
        public static RoomVideoInfoResponse parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoInfoResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RoomVideoInfoResponse parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoInfoResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder with all three fields unset.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RoomVideoInfoResponse prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Dispatch for the info response, covering two ints and one string.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoomVideoInfoResponse();
                // Always initialized; no field is required.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    RoomVideoInfoResponse other = (RoomVideoInfoResponse) arg1;
                    // In a merge, other's video type wins when present.
                    this.videoType_ = visitor.visitInt(hasVideoType(), this.videoType_, other.hasVideoType(), other.videoType_);
                    // Same rule for the ret code.
                    this.retCode_ = visitor.visitInt(hasRetCode(), this.retCode_, other.hasRetCode(), other.retCode_);
                    // visitString applies the same rule to the text: other's json replaces this
                    // one only when other has the field.
                    this.json_ = visitor.visitString(hasJson(), this.json_, other.hasJson(), other.json_);
                    // Presence union after a merge.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Reads the next tag.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 fills the video type.
                                this.bitField0_ |= 1;
                                this.videoType_ = input.readUInt32();
                            } else if (tag == 16) {
                                // Tag 16 fills the ret code.
                                this.bitField0_ |= 2;
                                this.retCode_ = input.readUInt32();
                            } else if (tag == 26) {
                                // Tag 26 is the json text. The string is read before the bit is
                                // set, so a truncated string throws while hasJson still holds its
                                // earlier value.
                                String s = input.readString();
                                this.bitField0_ |= 4;
                                this.json_ = s;
                            } else if (!parseUnknownField(tag, input)) {
                                // An end-group tag stops parsing; other unknown tags are stored.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Partial message attached to the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // I/O failures are rewrapped as InvalidProtocolBufferException.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Lazy parser creation under this class's lock.
                        synchronized (RoomVideoInfoResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the default at class load.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomVideoInfoResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoomVideoInfoResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for the info response; its text setters take either a String or UTF-8 bytes.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoomVideoInfoResponse, Builder> implements RoomVideoInfoResponseOrBuilder {
            private Builder() {
                super(RoomVideoInfoResponse.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasVideoType() {
                return this.instance.hasVideoType();
            }

            @Override
            public int getVideoType() {
                return this.instance.getVideoType();
            }

            public Builder setVideoType(int value) {
                // Copy-on-write, then set the video type.
                copyOnWrite();
                ((RoomVideoInfoResponse) this.instance).setVideoType(value);
                return this;
            }

            public Builder clearVideoType() {
                copyOnWrite();
                ((RoomVideoInfoResponse) this.instance).clearVideoType();
                return this;
            }

            @Override
            public boolean hasRetCode() {
                return this.instance.hasRetCode();
            }

            @Override
            public int getRetCode() {
                return this.instance.getRetCode();
            }

            public Builder setRetCode(int value) {
                // Copy-on-write, then set the ret code.
                copyOnWrite();
                ((RoomVideoInfoResponse) this.instance).setRetCode(value);
                return this;
            }

            public Builder clearRetCode() {
                copyOnWrite();
                ((RoomVideoInfoResponse) this.instance).clearRetCode();
                return this;
            }

            @Override
            public boolean hasJson() {
                return this.instance.hasJson();
            }

            @Override
            public String getJson() {
                return this.instance.getJson();
            }

            @Override
            public ByteString getJsonBytes() {
                // Encodes the builder's current text each time it is called.
                return this.instance.getJsonBytes();
            }

            public Builder setJson(String value) {
                // copyOnWrite runs before the null check in the message setter, so a null argument
                // throws after the copy but leaves the text unchanged.
                copyOnWrite();
                ((RoomVideoInfoResponse) this.instance).setJson(value);
                return this;
            }

            public Builder clearJson() {
                // Clears the text and bit 4; the other two fields keep their values.
                copyOnWrite();
                ((RoomVideoInfoResponse) this.instance).clearJson();
                return this;
            }

            public Builder setJsonBytes(ByteString value) {
                // Decodes the bytes as UTF-8 into the builder's copy.
                copyOnWrite();
                ((RoomVideoInfoResponse) this.instance).setJsonBytes(value);
                return this;
            }
        }
    }

    /**
     * Request payload carried as extension 102, with one optional video type.
     */
    public static final class RoomVideoInfoRequest extends GeneratedMessageLite<RoomVideoInfoRequest, RoomVideoInfoRequest.Builder> implements RoomVideoInfoRequestOrBuilder {
        private static final RoomVideoInfoRequest DEFAULT_INSTANCE = new RoomVideoInfoRequest();
        private static volatile Parser<RoomVideoInfoRequest> PARSER = null;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 1;
        /**
         * Bit 1 is the only presence flag.
         */
        private int bitField0_;
        private int videoType_;

        private RoomVideoInfoRequest() {
        }

        @Override
        public boolean hasVideoType() {
            // True once a video type is set or parsed.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getVideoType() {
            return this.videoType_;
        }

        private void setVideoType(int value) {
            this.bitField0_ |= 1;
            // Marks field 1 present.
            this.videoType_ = value;
        }

        private void clearVideoType() {
            this.bitField0_ &= -2;
            // Clears the bit and resets the value to 0.
            this.videoType_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                // Written only when present.
                output.writeUInt32(1, this.videoType_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size if there is one.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: video type 0 that is set still takes 2 bytes, the tag and a zero byte.
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.videoType_);
            }
            // Unknown fields are counted as well.
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        /**
         * Whole-buffer parse.
         */
        public static RoomVideoInfoRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoInfoRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoInfoRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoInfoRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoInfoRequest parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoInfoRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Delimited parse; null at a clean end of stream.
         */
        public static RoomVideoInfoRequest parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoInfoRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RoomVideoInfoRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoInfoRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder with nothing set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RoomVideoInfoRequest prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Dispatch for the info request.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoomVideoInfoRequest();
                // Always initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    RoomVideoInfoRequest other = (RoomVideoInfoRequest) arg1;
                    // Merge keeps other's video type when present.
                    this.videoType_ = visitor.visitInt(hasVideoType(), this.videoType_, other.hasVideoType(), other.videoType_);
                    // Presence bits are combined only when merging.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Reads the next tag.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 fills the video type.
                                this.bitField0_ |= 1;
                                this.videoType_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                // An end-group tag stops parsing.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Lazy parser creation under this class's lock.
                        synchronized (RoomVideoInfoRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the default at class load.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomVideoInfoRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoomVideoInfoRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for the info request.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoomVideoInfoRequest, Builder> implements RoomVideoInfoRequestOrBuilder {
            private Builder() {
                super(RoomVideoInfoRequest.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasVideoType() {
                return this.instance.hasVideoType();
            }

            @Override
            public int getVideoType() {
                return this.instance.getVideoType();
            }

            public Builder setVideoType(int value) {
                // Copy-on-write, then set.
                copyOnWrite();
                ((RoomVideoInfoRequest) this.instance).setVideoType(value);
                return this;
            }

            public Builder clearVideoType() {
                copyOnWrite();
                ((RoomVideoInfoRequest) this.instance).clearVideoType();
                return this;
            }
        }
    }

    /**
     * Notification payload carried as extension 101, with one optional video type.
     */
    public static final class RoomVideoCloseNotify extends GeneratedMessageLite<RoomVideoCloseNotify, RoomVideoCloseNotify.Builder> implements RoomVideoCloseNotifyOrBuilder {
        private static final RoomVideoCloseNotify DEFAULT_INSTANCE = new RoomVideoCloseNotify();
        private static volatile Parser<RoomVideoCloseNotify> PARSER = null;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 1;
        /**
         * Bit 1 is the video type's presence flag.
         */
        private int bitField0_;
        private int videoType_;

        private RoomVideoCloseNotify() {
        }

        @Override
        public boolean hasVideoType() {
            // Presence of the single field.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getVideoType() {
            return this.videoType_;
        }

        private void setVideoType(int value) {
            this.bitField0_ |= 1;
            // Marks field 1 present.
            this.videoType_ = value;
        }

        private void clearVideoType() {
            this.bitField0_ &= -2;
            // Clears it back to absent and 0.
            this.videoType_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                // Written only when bit 1 is set.
                output.writeUInt32(1, this.videoType_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached size check.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: video type 127 takes 2 bytes; 128 needs a second varint byte and takes
                // 3.
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.videoType_);
            }
            // Unknown fields are included in the total.
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        /**
         * Whole-buffer parse.
         */
        public static RoomVideoCloseNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoCloseNotify parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoCloseNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoCloseNotify parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoCloseNotify parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoCloseNotify parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Delimited parse; null at a clean end of stream.
         */
        public static RoomVideoCloseNotify parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoCloseNotify parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RoomVideoCloseNotify parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoCloseNotify parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder with nothing set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RoomVideoCloseNotify prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Dispatch for the close notification.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoomVideoCloseNotify();
                // Always initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    RoomVideoCloseNotify other = (RoomVideoCloseNotify) arg1;
                    // Merge keeps other's video type when present.
                    this.videoType_ = visitor.visitInt(hasVideoType(), this.videoType_, other.hasVideoType(), other.videoType_);
                    // Presence bits are combined only when merging.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Reads the next tag.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 fills the video type.
                                this.bitField0_ |= 1;
                                this.videoType_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                // An end-group tag stops parsing.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Lazy parser creation under this class's lock.
                        synchronized (RoomVideoCloseNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the default at class load.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomVideoCloseNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoomVideoCloseNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for the close notification.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoomVideoCloseNotify, Builder> implements RoomVideoCloseNotifyOrBuilder {
            private Builder() {
                super(RoomVideoCloseNotify.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasVideoType() {
                return this.instance.hasVideoType();
            }

            @Override
            public int getVideoType() {
                return this.instance.getVideoType();
            }

            public Builder setVideoType(int value) {
                // Copy-on-write, then set.
                copyOnWrite();
                ((RoomVideoCloseNotify) this.instance).setVideoType(value);
                return this;
            }

            public Builder clearVideoType() {
                copyOnWrite();
                ((RoomVideoCloseNotify) this.instance).clearVideoType();
                return this;
            }
        }
    }

    /**
     * Notification payload carried as extension 100, with one optional video type.
     */
    public static final class RoomVideoOpenNotify extends GeneratedMessageLite<RoomVideoOpenNotify, RoomVideoOpenNotify.Builder> implements RoomVideoOpenNotifyOrBuilder {
        private static final RoomVideoOpenNotify DEFAULT_INSTANCE = new RoomVideoOpenNotify();
        private static volatile Parser<RoomVideoOpenNotify> PARSER = null;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 1;
        /**
         * Bit 1 is the video type's presence flag.
         */
        private int bitField0_;
        private int videoType_;

        private RoomVideoOpenNotify() {
        }

        @Override
        public boolean hasVideoType() {
            // Presence of the single field.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getVideoType() {
            return this.videoType_;
        }

        private void setVideoType(int value) {
            this.bitField0_ |= 1;
            // Marks field 1 present.
            this.videoType_ = value;
        }

        private void clearVideoType() {
            this.bitField0_ &= -2;
            // Clears it back to absent and 0.
            this.videoType_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                // Written only when present.
                output.writeUInt32(1, this.videoType_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached size check.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: video type 1 takes 2 bytes, the tag byte 08 and the value byte 01.
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.videoType_);
            }
            // Unknown fields are added to the total.
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        /**
         * Whole-buffer parse.
         */
        public static RoomVideoOpenNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoOpenNotify parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoOpenNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoOpenNotify parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoOpenNotify parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoOpenNotify parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Delimited parse; null at a clean end of stream.
         */
        public static RoomVideoOpenNotify parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoOpenNotify parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RoomVideoOpenNotify parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoOpenNotify parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder with nothing set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RoomVideoOpenNotify prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Dispatch for the open notification.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoomVideoOpenNotify();
                // Always initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    RoomVideoOpenNotify other = (RoomVideoOpenNotify) arg1;
                    // Merge keeps other's video type when present.
                    this.videoType_ = visitor.visitInt(hasVideoType(), this.videoType_, other.hasVideoType(), other.videoType_);
                    // Presence bits are combined only when merging.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Reads the next tag.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 fills the video type.
                                this.bitField0_ |= 1;
                                this.videoType_ = input.readUInt32();
                            } else if (!parseUnknownField(tag, input)) {
                                // An end-group tag stops parsing.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Lazy parser creation under this class's lock.
                        synchronized (RoomVideoOpenNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the default at class load.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomVideoOpenNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoomVideoOpenNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for the open notification.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoomVideoOpenNotify, Builder> implements RoomVideoOpenNotifyOrBuilder {
            private Builder() {
                super(RoomVideoOpenNotify.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasVideoType() {
                return this.instance.hasVideoType();
            }

            @Override
            public int getVideoType() {
                return this.instance.getVideoType();
            }

            public Builder setVideoType(int value) {
                // Copy-on-write, then set.
                copyOnWrite();
                ((RoomVideoOpenNotify) this.instance).setVideoType(value);
                return this;
            }

            public Builder clearVideoType() {
                copyOnWrite();
                ((RoomVideoOpenNotify) this.instance).clearVideoType();
                return this;
            }
        }
    }

    /**
     * Envelope message: one optional room id as field 1, plus any extensions set on it. The
     * payload descriptors at the bottom attach here as fields 100 to 111. Builders set a payload
     * with setExtension, and readers get it back with getExtension.
     */
    public static final class RoomVideoBase extends GeneratedMessageLite.ExtendableMessage<RoomVideoBase, RoomVideoBase.Builder> implements RoomVideoBaseOrBuilder {
        private static final RoomVideoBase DEFAULT_INSTANCE = new RoomVideoBase();
        private static volatile Parser<RoomVideoBase> PARSER = null;
        /**
         * Room id is field 1, tag 8, as a varint.
         */
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        /**
         * Bit 1 marks the room id present; extension presence is tracked by the base class, not
         * here.
         */
        private int bitField0_;
        /**
         * Cached initialization result: -1 not yet checked, 0 known incomplete, 1 known complete.
         * Only the IS_INITIALIZED case reads or writes it.
         */
        private byte memoizedIsInitialized = -1;
        private int roomId_;

        private RoomVideoBase() {
        }

        @Override
        public boolean hasRoomId() {
            // Presence of the room id alone; this says nothing about which payload the envelope
            // carries.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getRoomId() {
            return this.roomId_;
        }

        private void setRoomId(int value) {
            this.bitField0_ |= 1;
            // Marks field 1 present.
            this.roomId_ = value;
        }

        private void clearRoomId() {
            this.bitField0_ &= -2;
            // -2 clears the room-id bit; any extensions stay as they were.
            this.roomId_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Created before any output, so the extensions can be written in step with the known
            // fields; it visits the set extensions in ascending field number.
            GeneratedMessageLite.ExtendableMessage<RoomVideoBase, RoomVideoBase.Builder>.ExtensionWriter extensionWriter = newExtensionWriter();
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt32(1, this.roomId_);
            }
            // Writes each set extension numbered below 501, which covers 100 to 111, after field 1
            // so the output stays in field-number order. Room id 7 with a stop request of video
            // type 2 gives 08 07, then DA 06 02 08 02.
            extensionWriter.writeUntil(501, output);
            // Unknown fields, such as payloads parsed without a registry, are written after the
            // extensions.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached size check.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: room id 7 takes 2 bytes.
                fieldsSize = 0 + CodedOutputStream.computeUInt32Size(1, this.roomId_);
            }
            // Adds the extensions' encoded size, so the total matches what writeTo emits,
            // including the payload. For the example above, 2 + 5 gives 7 bytes.
            int serializedSize = fieldsSize + extensionsSerializedSize() + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        /**
         * Without a registry, extension fields are kept only as unknown bytes; use an overload
         * that takes a registry filled by registerAllExtensions to get typed payloads.
         */
        public static RoomVideoBase parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * With a filled registry, fields 100 to 111 are decoded into their payload types while
         * parsing.
         */
        public static RoomVideoBase parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoBase parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoomVideoBase parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RoomVideoBase parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoBase parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed envelope read; returns null at a clean end of stream. The registry
         * overload is needed for typed payloads.
         */
        public static RoomVideoBase parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoBase parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RoomVideoBase parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoomVideoBase parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder with no room id and no extensions.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies prototype's present room id into a new builder.
         */
        public static Builder newBuilder(RoomVideoBase prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Dispatch for the envelope. Unlike the payload types, its initialization check depends on
         * the extensions, and its parse uses the registry.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            // Set below only when the caller allows the result to be cached.
            boolean shouldMemoize = false;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoomVideoBase();
                case IS_INITIALIZED:
                    // A cached 1 answers yes and a cached 0 answers no without checking the
                    // extensions again.
                    int isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    // arg0 says whether the result may be cached; when it is false, the check runs
                    // in full and nothing is stored.
                    if (((Boolean) arg0).booleanValue()) {
                        shouldMemoize = true;
                    }
                    // The room id is optional, so only the set extensions can make the envelope
                    // incomplete; an incomplete one returns null, the not-initialized answer.
                    if (!extensionsAreInitialized()) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        // Caches success, so a later call returns at the first check.
                        this.memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing to freeze among the envelope's own fields.
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    RoomVideoBase other = (RoomVideoBase) arg1;
                    // Merging takes other's room id when other has one.
                    this.roomId_ = visitor.visitInt(hasRoomId(), this.roomId_, other.hasRoomId(), other.roomId_);
                    // Presence bits are combined only when merging.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Reads the next tag.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 fills the room id.
                                this.bitField0_ |= 1;
                                this.roomId_ = input.readUInt32();
                            } else if (!parseUnknownField(getDefaultInstanceForType(), input, extensionRegistryLite, tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Partial envelope attached to the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // I/O failures are rewrapped as InvalidProtocolBufferException.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Lazy parser creation under this class's lock.
                        synchronized (RoomVideoBase.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the default envelope at class load; the extension descriptors below use it
            // as their containing-type default.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RoomVideoBase getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RoomVideoBase> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Extendable builder, so setExtension and clearExtension are available beside the room-id
         * methods.
         */
        public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<RoomVideoBase, Builder> implements RoomVideoBaseOrBuilder {
            private Builder() {
                super(RoomVideoBase.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasRoomId() {
                return this.instance.hasRoomId();
            }

            @Override
            public int getRoomId() {
                return this.instance.getRoomId();
            }

            public Builder setRoomId(int value) {
                // Copy-on-write, then set the room id.
                copyOnWrite();
                ((RoomVideoBase) this.instance).setRoomId(value);
                return this;
            }

            public Builder clearRoomId() {
                // Clears only the room id; any extensions set on the builder stay.
                copyOnWrite();
                ((RoomVideoBase) this.instance).clearRoomId();
                return this;
            }
        }
    }

    /**
     * Sub-command numbers, each paired with a constant: 88 to 97 for open, close, info, start and
     * stop messages, and 171 and 172 for the mute request and response.
     */
    public enum RoomVideoSubCommandID implements Internal.EnumLite {
        SCMD_ROOM_VIDEO_NOTIFY_OPEN(88),
        SCMD_ROOM_VIDEO_NOTIFY_CLOSE(89),
        SCMD_ROOM_VIDEO_REQ_INFO(90),
        SCMD_ROOM_VIDEO_RES_INFO(91),
        SCMD_ROOM_VIDEO_REQ_START(92),
        SCMD_ROOM_VIDEO_RES_START(93),
        SCMD_ROOM_VIDEO_NOTIFY_START(94),
        SCMD_ROOM_VIDEO_REQ_STOP(95),
        SCMD_ROOM_VIDEO_RES_STOP(96),
        SCMD_ROOM_VIDEO_NOTIFY_STOP(97),
        SCMD_ROOM_REQ_MUTE_MEDIA_DATA(171),
        SCMD_ROOM_RES_MUTE_MEDIA_DATA(172);

        /**
         * Plain int copies of each constant's number, for places that need a compile-time
         * constant, such as switch labels on a raw int.
         */
        public static final int SCMD_ROOM_REQ_MUTE_MEDIA_DATA_VALUE = 171;
        public static final int SCMD_ROOM_RES_MUTE_MEDIA_DATA_VALUE = 172;
        public static final int SCMD_ROOM_VIDEO_NOTIFY_CLOSE_VALUE = 89;
        public static final int SCMD_ROOM_VIDEO_NOTIFY_OPEN_VALUE = 88;
        public static final int SCMD_ROOM_VIDEO_NOTIFY_START_VALUE = 94;
        public static final int SCMD_ROOM_VIDEO_NOTIFY_STOP_VALUE = 97;
        public static final int SCMD_ROOM_VIDEO_REQ_INFO_VALUE = 90;
        public static final int SCMD_ROOM_VIDEO_REQ_START_VALUE = 92;
        public static final int SCMD_ROOM_VIDEO_REQ_STOP_VALUE = 95;
        public static final int SCMD_ROOM_VIDEO_RES_INFO_VALUE = 91;
        public static final int SCMD_ROOM_VIDEO_RES_START_VALUE = 93;
        public static final int SCMD_ROOM_VIDEO_RES_STOP_VALUE = 96;
        /**
         * Lookup that turns a wire number into a constant; it delegates to forNumber, so an
         * unknown number maps to null.
         */
        private static final Internal.EnumLiteMap<RoomVideoSubCommandID> internalValueMap = new Internal.EnumLiteMap<RoomVideoSubCommandID>() {
            @Override
            public RoomVideoSubCommandID findValueByNumber(int number) {
                return RoomVideoSubCommandID.forNumber(number);
            }
        };
        /**
         * The wire number of the constant, fixed by the constructor.
         */
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Takes the wire number and returns null for an unknown one, unlike Enum.valueOf(String),
         * which takes a name and throws.
         */
        @Deprecated
        public static RoomVideoSubCommandID valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Checks the twelve numbers in turn. 95 yields SCMD_ROOM_VIDEO_REQ_STOP, while numbers
         * that fall in gaps, such as 98 or 170, yield null.
         */
        public static RoomVideoSubCommandID forNumber(int number) {
            if (number == 88) {
                return SCMD_ROOM_VIDEO_NOTIFY_OPEN;
            }
            if (number == 89) {
                return SCMD_ROOM_VIDEO_NOTIFY_CLOSE;
            }
            if (number == 90) {
                return SCMD_ROOM_VIDEO_REQ_INFO;
            }
            if (number == 91) {
                return SCMD_ROOM_VIDEO_RES_INFO;
            }
            if (number == 92) {
                return SCMD_ROOM_VIDEO_REQ_START;
            }
            if (number == 93) {
                return SCMD_ROOM_VIDEO_RES_START;
            }
            if (number == 94) {
                return SCMD_ROOM_VIDEO_NOTIFY_START;
            }
            if (number == 95) {
                return SCMD_ROOM_VIDEO_REQ_STOP;
            }
            if (number == 96) {
                return SCMD_ROOM_VIDEO_RES_STOP;
            }
            if (number == 97) {
                return SCMD_ROOM_VIDEO_NOTIFY_STOP;
            }
            if (number == 171) {
                return SCMD_ROOM_REQ_MUTE_MEDIA_DATA;
            }
            // The last test is inverted: any number not matched above and not equal to 172 returns
            // null.
            if (number != 172) {
                return null;
            }
            return SCMD_ROOM_RES_MUTE_MEDIA_DATA;
        }

        /**
         * Gives protobuf code the shared map instance.
         */
        public static Internal.EnumLiteMap<RoomVideoSubCommandID> internalGetValueMap() {
            return internalValueMap;
        }

        private RoomVideoSubCommandID(int value) {
            this.value = value;
        }
    }

    /**
     * Main command numbers; only one constant, ROOM_VIDEO_MAIN_CMD with number 2, is defined.
     */
    public enum RoomVideoMainCommandID implements Internal.EnumLite {
        ROOM_VIDEO_MAIN_CMD(2);

        public static final int ROOM_VIDEO_MAIN_CMD_VALUE = 2;
        /**
         * Number-to-constant map, delegating to forNumber.
         */
        private static final Internal.EnumLiteMap<RoomVideoMainCommandID> internalValueMap = new Internal.EnumLiteMap<RoomVideoMainCommandID>() {
            @Override
            public RoomVideoMainCommandID findValueByNumber(int number) {
                return RoomVideoMainCommandID.forNumber(number);
            }
        };
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static RoomVideoMainCommandID valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Only 2 maps to a constant; 0, 1, 3 and every other number return null.
         */
        public static RoomVideoMainCommandID forNumber(int number) {
            if (number != 2) {
                return null;
            }
            return ROOM_VIDEO_MAIN_CMD;
        }

        /**
         * Shared map instance for protobuf code.
         */
        public static Internal.EnumLiteMap<RoomVideoMainCommandID> internalGetValueMap() {
            return internalValueMap;
        }

        private RoomVideoMainCommandID(int value) {
            this.value = value;
        }
    }

    /**
     * Descriptor for extension 100, holding a RoomVideoOpenNotify. The payload default appears
     * twice, as the value returned when absent and as the prototype for parsing; the null is the
     * enum map, which is unused for message types. Tag 802 encodes as A2 06.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RoomVideoBase, RoomVideoOpenNotify> roomVideoOpenNotify = GeneratedMessageLite.newSingularGeneratedExtension(RoomVideoBase.getDefaultInstance(), RoomVideoOpenNotify.getDefaultInstance(), RoomVideoOpenNotify.getDefaultInstance(), null, 100, WireFormat.FieldType.MESSAGE, RoomVideoOpenNotify.class);
    /**
     * Extension 101 for RoomVideoCloseNotify; tag (101 << 3) | 2 = 810, encoded as AA 06.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RoomVideoBase, RoomVideoCloseNotify> roomVideoCloseNotify = GeneratedMessageLite.newSingularGeneratedExtension(RoomVideoBase.getDefaultInstance(), RoomVideoCloseNotify.getDefaultInstance(), RoomVideoCloseNotify.getDefaultInstance(), null, 101, WireFormat.FieldType.MESSAGE, RoomVideoCloseNotify.class);
    /**
     * Extension 102 for RoomVideoInfoRequest; tag 818, encoded as B2 06.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RoomVideoBase, RoomVideoInfoRequest> roomVideoInfoRequest = GeneratedMessageLite.newSingularGeneratedExtension(RoomVideoBase.getDefaultInstance(), RoomVideoInfoRequest.getDefaultInstance(), RoomVideoInfoRequest.getDefaultInstance(), null, 102, WireFormat.FieldType.MESSAGE, RoomVideoInfoRequest.class);
    /**
     * Extension 103 for RoomVideoInfoResponse; tag 826, encoded as BA 06. Its json text travels
     * inside the payload's own length-delimited bytes.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RoomVideoBase, RoomVideoInfoResponse> roomVideoInfoResponse = GeneratedMessageLite.newSingularGeneratedExtension(RoomVideoBase.getDefaultInstance(), RoomVideoInfoResponse.getDefaultInstance(), RoomVideoInfoResponse.getDefaultInstance(), null, 103, WireFormat.FieldType.MESSAGE, RoomVideoInfoResponse.class);
    /**
     * Extension 104 for RoomVideoStartRequest; tag 834, encoded as C2 06.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RoomVideoBase, RoomVideoStartRequest> roomVideoStartRequest = GeneratedMessageLite.newSingularGeneratedExtension(RoomVideoBase.getDefaultInstance(), RoomVideoStartRequest.getDefaultInstance(), RoomVideoStartRequest.getDefaultInstance(), null, 104, WireFormat.FieldType.MESSAGE, RoomVideoStartRequest.class);
    /**
     * Extension 105 for RoomVideoStartResponse; tag 842, encoded as CA 06.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RoomVideoBase, RoomVideoStartResponse> roomVideoStartResponse = GeneratedMessageLite.newSingularGeneratedExtension(RoomVideoBase.getDefaultInstance(), RoomVideoStartResponse.getDefaultInstance(), RoomVideoStartResponse.getDefaultInstance(), null, 105, WireFormat.FieldType.MESSAGE, RoomVideoStartResponse.class);
    /**
     * Extension 106 for RoomVideoStartNotify; tag 850, encoded as D2 06.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RoomVideoBase, RoomVideoStartNotify> roomVideoStartNotify = GeneratedMessageLite.newSingularGeneratedExtension(RoomVideoBase.getDefaultInstance(), RoomVideoStartNotify.getDefaultInstance(), RoomVideoStartNotify.getDefaultInstance(), null, 106, WireFormat.FieldType.MESSAGE, RoomVideoStartNotify.class);
    /**
     * Extension 107 for RoomVideoStopRequest; tag 858, encoded as DA 06, as in the envelope
     * example.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RoomVideoBase, RoomVideoStopRequest> roomVideoStopRequest = GeneratedMessageLite.newSingularGeneratedExtension(RoomVideoBase.getDefaultInstance(), RoomVideoStopRequest.getDefaultInstance(), RoomVideoStopRequest.getDefaultInstance(), null, 107, WireFormat.FieldType.MESSAGE, RoomVideoStopRequest.class);
    /**
     * Extension 108 for RoomVideoStopResponse; tag 866, encoded as E2 06.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RoomVideoBase, RoomVideoStopResponse> roomVideoStopResponse = GeneratedMessageLite.newSingularGeneratedExtension(RoomVideoBase.getDefaultInstance(), RoomVideoStopResponse.getDefaultInstance(), RoomVideoStopResponse.getDefaultInstance(), null, 108, WireFormat.FieldType.MESSAGE, RoomVideoStopResponse.class);
    /**
     * Extension 109 for RoomVideoStopNotify; tag 874, encoded as EA 06.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RoomVideoBase, RoomVideoStopNotify> roomVideoStopNotify = GeneratedMessageLite.newSingularGeneratedExtension(RoomVideoBase.getDefaultInstance(), RoomVideoStopNotify.getDefaultInstance(), RoomVideoStopNotify.getDefaultInstance(), null, 109, WireFormat.FieldType.MESSAGE, RoomVideoStopNotify.class);
    /**
     * Extension 110 for RoomDisableMediaDataRequest; tag 882, encoded as F2 06.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RoomVideoBase, RoomDisableMediaDataRequest> roomDisableMediaDataRequest = GeneratedMessageLite.newSingularGeneratedExtension(RoomVideoBase.getDefaultInstance(), RoomDisableMediaDataRequest.getDefaultInstance(), RoomDisableMediaDataRequest.getDefaultInstance(), null, 110, WireFormat.FieldType.MESSAGE, RoomDisableMediaDataRequest.class);
    /**
     * Extension 111 for RoomDisableMediaDataResponse; tag 890, encoded as FA 06. It is the last
     * descriptor that registerAllExtensions adds.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RoomVideoBase, RoomDisableMediaDataResponse> roomDisableMediaDataResponse = GeneratedMessageLite.newSingularGeneratedExtension(RoomVideoBase.getDefaultInstance(), RoomDisableMediaDataResponse.getDefaultInstance(), RoomDisableMediaDataResponse.getDefaultInstance(), null, 111, WireFormat.FieldType.MESSAGE, RoomDisableMediaDataResponse.class);
}

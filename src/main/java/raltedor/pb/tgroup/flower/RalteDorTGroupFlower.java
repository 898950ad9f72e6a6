/*
 * Carries eight small protobuf-lite messages inside a TGroupCommandBase, each attached under its
 * own extension number from 300 to 307. A parse of TGroupCommandBase returns them as typed
 * messages only if registerAllExtensions was first run on the ExtensionRegistryLite that the parse
 * receives. Callers build values through each type's Builder, whose setters call copyOnWrite and
 * then the message's private setters; these store the value and raise that field's bit in
 * bitField0_. writeTo and getSerializedSize emit only fields whose bit is set, and the size is
 * cached in memoizedSerializedSize. Parsing enters through the static parseFrom overloads, which
 * decode tags into the same fields and bits in dynamicMethod's MERGE_FROM_STREAM case, and each
 * type builds one shared parser lazily.
 */
package raltedor.pb.tgroup.flower;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Groups the eight message types carried as extensions of RalteDorTGroupBase.TGroupCommandBase,
 * together with their extension numbers and registration. Every field in them is an optional
 * uint32 or string tracked by a presence bit.
 */
public final class RalteDorTGroupFlower {

    /**
     * Extension numbers 300 through 307 go on the wire inside TGroupCommandBase as
     * length-delimited fields. For 300 the tag is (300 << 3) | 2 = 2402, written as the two varint
     * bytes E2 12. Each number must stay unique among the extensions of TGroupCommandBase, because
     * a registry looks extensions up by containing type and number.
     */
    public static final int FLOWERRECVREQUEST_FIELD_NUMBER = 300;

    public static final int FLOWERRECVRESPONSE_FIELD_NUMBER = 301;

    public static final int FLOWERRECVNOTIFY_FIELD_NUMBER = 302;

    public static final int FLOWERINCSENDREQUEST_FIELD_NUMBER = 303;

    public static final int FLOWERINCSENDRESPONSE_FIELD_NUMBER = 304;

    public static final int FLOWERPRESPONSEENTREQUEST_FIELD_NUMBER = 305;

    public static final int FLOWERPRESPONSEENTRESPONSE_FIELD_NUMBER = 306;

    /**
     * The highest number here gives tag (307 << 3) | 2 = 2458, encoded as 9A 13. Each of these
     * eight tags therefore takes two bytes on the wire, while field numbers up to 15 need one.
     */
    public static final int FLOWERPRESPONSEENTNOTIFY_FIELD_NUMBER = 307;

    /**
     * Binds TGroupFlowerRecvRequest to number 300 on TGroupCommandBase. The arguments are, in
     * order: the containing type's default; the value returned when the extension is absent; the
     * message prototype used to parse the payload; a null enum map, because the payload is a
     * message rather than an enum; the number; the MESSAGE wire type; and the Java class of the
     * stored value.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, 
        RalteDorTGroupFlower.TGroupFlowerRecvRequest> flowerRecvRequest =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerRecvRequest.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerRecvRequest.getDefaultInstance(),
                    null,
                    FLOWERRECVREQUEST_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    RalteDorTGroupFlower.TGroupFlowerRecvRequest.class);
    /**
     * Same shape as the key above, for number 301. Reading it from a command that lacks it yields
     * TGroupFlowerRecvResponse's default instance, on which every has method returns false.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase,
                                            RalteDorTGroupFlower.TGroupFlowerRecvResponse> flowerRecvResponse =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerRecvResponse.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerRecvResponse.getDefaultInstance(),
                    null,
                    FLOWERRECVRESPONSE_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    RalteDorTGroupFlower.TGroupFlowerRecvResponse.class);
    /**
     * Number 302 with TGroupFlowerRecvNotify as payload. The extension default and the parse
     * prototype are the same shared default instance, and calling getDefaultInstance here runs the
     * nested class's static block if it has not run yet.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase,
                                            RalteDorTGroupFlower.TGroupFlowerRecvNotify> flowerRecvNotify =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerRecvNotify.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerRecvNotify.getDefaultInstance(),
                    null,
                    FLOWERRECVNOTIFY_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    RalteDorTGroupFlower.TGroupFlowerRecvNotify.class);
    /**
     * Number 303 carries TGroupFlowerIncSendRequest. A parse returns it as a typed message only
     * when its registry holds this key. Otherwise the bytes under tag 2426 stay among the
     * command's unknown fields.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, 
        RalteDorTGroupFlower.TGroupFlowerIncSendRequest> flowerIncSendRequest =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerIncSendRequest.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerIncSendRequest.getDefaultInstance(),
                    null,
                    FLOWERINCSENDREQUEST_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    RalteDorTGroupFlower.TGroupFlowerIncSendRequest.class);
    /**
     * Number 304 carries TGroupFlowerIncSendResponse and follows the same argument pattern as the
     * other seven keys.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase,
                                            RalteDorTGroupFlower.TGroupFlowerIncSendResponse> flowerIncSendResponse =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerIncSendResponse.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerIncSendResponse.getDefaultInstance(),
                    null,
                    FLOWERINCSENDRESPONSE_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    RalteDorTGroupFlower.TGroupFlowerIncSendResponse.class);
    /**
     * Number 305 carries TGroupFlowerPResponseentRequest. The generic parameters fix both the
     * containing type and the payload type, so reading this key from a TGroupCommandBase gives
     * that payload type without a cast.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, 
        RalteDorTGroupFlower.TGroupFlowerPResponseentRequest> flowerPResponseentRequest =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerPResponseentRequest.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerPResponseentRequest.getDefaultInstance(),
                    null,
                    FLOWERPRESPONSEENTREQUEST_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    RalteDorTGroupFlower.TGroupFlowerPResponseentRequest.class);
    /**
     * Number 306 carries TGroupFlowerPResponseentResponse, the five-field message with a json
     * string at field 5.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase,
                                            RalteDorTGroupFlower.TGroupFlowerPResponseentResponse> flowerPResponseentResponse =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerPResponseentResponse.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerPResponseentResponse.getDefaultInstance(),
                    null,
                    FLOWERPRESPONSEENTRESPONSE_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    RalteDorTGroupFlower.TGroupFlowerPResponseentResponse.class);
    /**
     * Number 307 carries TGroupFlowerPResponseentNotify. Its payload has the same tags as the one
     * under 306, so the extension number is what tells the two apart on the wire.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase,
                                                                RalteDorTGroupFlower.TGroupFlowerPResponseentNotify> flowerPResponseentNotify =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerPResponseentNotify.getDefaultInstance(),
                    RalteDorTGroupFlower.TGroupFlowerPResponseentNotify.getDefaultInstance(),
                    null,
                    FLOWERPRESPONSEENTNOTIFY_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    RalteDorTGroupFlower.TGroupFlowerPResponseentNotify.class);

    /**
     * Blocks instantiation, since the class only holds constants, the extension keys and the
     * nested message types.
     */
    private RalteDorTGroupFlower() {}

    /**
     * Adds all eight extension keys to the given registry. Run it before the registry is handed to
     * a TGroupCommandBase parse, or these payloads come back as unknown bytes. A null registry
     * throws NullPointerException on the first add.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
        registry.add(flowerRecvRequest);
        registry.add(flowerRecvResponse);
        registry.add(flowerRecvNotify);
        registry.add(flowerIncSendRequest);
        registry.add(flowerIncSendResponse);
        registry.add(flowerPResponseentRequest);
        registry.add(flowerPResponseentResponse);
        registry.add(flowerPResponseentNotify);
    }

    /**
     * Holds a single optional uint32 at field 1 and is the payload of extension 300. Outside code
     * cannot change an instance: the only mutators are private and are reached through Builder.
     */
    public static final class TGroupFlowerRecvRequest extends
            GeneratedMessageLite<
                    TGroupFlowerRecvRequest, TGroupFlowerRecvRequest.Builder> implements TGroupFlowerRecvRequestOrBuilder {

        /**
         * Leaves userId_ at 0 and every presence bit clear, which is the state DEFAULT_INSTANCE
         * keeps.
         */
        private TGroupFlowerRecvRequest() {
        }

        /**
         * Presence bits; bit 0x1 says userId_ was set or parsed. Reads, writes and merges test
         * this bit instead of comparing the value with 0.
         */
        private int bitField0_;
        public static final int USER_ID_FIELD_NUMBER = 1;
        /**
         * Holds a uint32 in a signed int. Wire values up to 2147483647 read back unchanged, while
         * larger ones appear negative: 4294967295 reads as -1. Integer.toUnsignedLong recovers the
         * unsigned value.
         */
        private int userId_;
        
        /**
         * Tells an explicit 0 apart from an absent value. After setUserId(0) this returns true and
         * getUserId() returns 0; after clearUserId() it returns false and getUserId() still
         * returns 0.
         */
        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        
        public int getUserId() {
            return userId_;
        }

        /**
         * Private; only Builder.setUserId reaches it, after copyOnWrite. The bit and the value
         * must change together, or writeTo and getSerializedSize would disagree with the getters.
         */
        private void setUserId(int value) {
            bitField0_ |= 0x00000001;
            userId_ = value;
        }

        /**
         * Clears the bit and restores 0, so the next writeTo skips field 1 and hasUserId() returns
         * false.
         */
        private void clearUserId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            userId_ = 0;
        }

        /**
         * Writes only fields whose bit is set, then re-emits any unknown fields kept from parsing,
         * so unrecognized bytes survive a read-then-write round trip. With userId 300 set, the
         * output is 08 AC 02.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Caches the byte count in memoizedSerializedSize, where -1 means not yet computed. For
         * example, userId 300 costs a 1-byte tag plus the 2-byte varint AC 02, so 3 bytes. An
         * empty message costs 0 plus its unknown fields. Nothing here resets the cache; setters
         * are private and are reached only through Builder, which calls copyOnWrite first.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, userId_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each parseFrom overload hands DEFAULT_INSTANCE to the GeneratedMessageLite helpers as
         * the prototype, and those fill a new instance through this type's dynamicMethod.
         * Malformed input raises InvalidProtocolBufferException, and empty input yields a message
         * with no field set.
         */
        public static TGroupFlowerRecvRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        /**
         * The registry is passed through, but this type extends plain GeneratedMessageLite rather
         * than an extendable base, so it has no extensions of its own for the registry to resolve.
         */
        public static TGroupFlowerRecvRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TGroupFlowerRecvRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TGroupFlowerRecvRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TGroupFlowerRecvRequest parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static TGroupFlowerRecvRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * share one stream. For userId 300 the delimited form is 03 08 AC 02. If the stream is
         * already at its end, the result is null rather than an empty message.
         */
        public static TGroupFlowerRecvRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static TGroupFlowerRecvRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads from a CodedInputStream the caller already holds and stops at that stream's end or
         * current limit, so any framing must be set on the stream beforehand.
         */
        public static TGroupFlowerRecvRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static TGroupFlowerRecvRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts a Builder from the empty default. The call reaches dynamicMethod's NEW_BUILDER
         * case through toBuilder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Starts a builder and merges prototype into it through the VISIT case. Fields set in
         * prototype are copied, and fields unset there stay unset.
         */
        public static Builder newBuilder(TGroupFlowerRecvRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Single dispatch point that the lite runtime calls for construction, merging, parsing,
         * parser lookup and freezing; each case answers one MethodToInvoke. Any value not listed
         * reaches the UnsupportedOperationException at the end.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupFlowerRecvRequest();
                }
                // A non-null result reports the message as initialized. No field is required, so
                // returning the default instance marks every instance as valid.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // No field holds a mutable collection or a nested message, so this case has
                // nothing extra to freeze.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges other into this instance, or compares the two, field by field. With the
                // merge visitor, visitInt takes other's userId_ when other has it and keeps this
                // one otherwise: this 5 with other 9 gives 9, and this 5 with other unset gives 5.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TGroupFlowerRecvRequest other = (TGroupFlowerRecvRequest) arg1;
                    userId_ = visitor.visitInt(hasUserId(), userId_, other.hasUserId(), other.userId_);
                    // Only a merge may change presence. OR-ing the bits marks a field present if
                    // either side had it, while other visitors, such as the one used for
                    // comparison, leave the bits alone.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Decodes fields from input into this instance until the end tag. The registry
                // argument is cast but never consulted, because no case here handles an extension.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // A tag of 0 means readTag reached the end of the input or the
                                // current limit, which ends the loop normally.
                                case 0:
                                    done = true;
                                    break;
                                // Any tag not matched below goes to parseUnknownField, which keeps
                                // it among the unknown fields so writeTo can emit it again. A
                                // false return means an end-group tag and stops the loop.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 with wire type 0 (varint), since (1 << 3) | 0 =
                                // 8. A repeated occurrence overwrites, so bytes 08 05 08 07 leave
                                // userId_ at 7. Field 1 sent with another wire type has a
                                // different tag and falls to the default case.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    userId_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions, so parse errors
                            // travel wrapped in a RuntimeException. setUnfinishedMessage attaches
                            // this partly filled instance so a caller can see what was decoded
                            // before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // I/O failures from the underlying stream are first turned into an
                            // InvalidProtocolBufferException that keeps the original message text.
                            // Every failure leaving this loop therefore has the same wrapped form.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // The stream case has no return, so once its loop ends control falls into this
                // case and yields DEFAULT_INSTANCE. The decoded values stay in this instance, not
                // in the returned object.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Builds one shared parser lazily with double-checked locking. Because PARSER is
                // volatile, a thread that sees it non-null also sees it fully constructed.
                // Concurrent first callers lock on the class, and only the first one creates the
                // parser.
                case GET_PARSER: {
                    if (PARSER == null) { 
                        synchronized (TGroupFlowerRecvRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<TGroupFlowerRecvRequest>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached for any MethodToInvoke value not handled above.
            throw new UnsupportedOperationException();
        }

        /**
         * Mutable front for TGroupFlowerRecvRequest. Reads pass straight to the wrapped instance,
         * and writes call copyOnWrite first so that a message already returned by build() does not
         * change under later setter calls.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TGroupFlowerRecvRequest, Builder> implements TGroupFlowerRecvRequestOrBuilder {
            /**
             * Private; get builders from newBuilder() or toBuilder(). The base class derives its
             * working instance from DEFAULT_INSTANCE.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public boolean hasUserId() {
                return instance.hasUserId();
            }

            public int getUserId() {
                return instance.getUserId();
            }

            /**
             * copyOnWrite must run before the write, or an instance shared with a built message
             * could change under its holder. Returns this for chaining, as in
             * newBuilder().setUserId(300).build().
             */
            public Builder setUserId(int value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }

        }

        /**
         * Shared, frozen empty message whose getters return 0 and whose has methods return false.
         * It serves as the parse prototype and as the default of extension 300.
         */
        public static TGroupFlowerRecvRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created once in the static block below. The outer class's extension keys reach it
         * through getDefaultInstance, which triggers that block.
         */
        private static final TGroupFlowerRecvRequest DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new TGroupFlowerRecvRequest();
            // Freezing the shared default keeps builders and parses from writing into it; they
            // work on their own instances instead.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Set on the first GET_PARSER request. The volatile modifier is what lets the
         * double-checked locking in dynamicMethod publish it correctly.
         */
        private static volatile Parser<TGroupFlowerRecvRequest> PARSER;

        /**
         * Returns the shared parser by way of getParserForType and the GET_PARSER case, and the
         * first call creates it.
         */
        public static Parser<TGroupFlowerRecvRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view that both the message and its Builder implement, so code that only reads
     * userId can accept either.
     */
    public interface TGroupFlowerRecvRequestOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasUserId();

        int getUserId();
    }

    /**
     * Four optional fields: uint32 retCode (1), userId (2) and recvFlower (3), plus the string
     * json (4); payload of extension 301. Field numbers are per message, so userId is field 2 here
     * but field 1 in TGroupFlowerRecvRequest.
     */
    public static final class TGroupFlowerRecvResponse extends
            GeneratedMessageLite<
                    TGroupFlowerRecvResponse, TGroupFlowerRecvResponse.Builder> implements TGroupFlowerRecvResponseOrBuilder {

        /**
         * json_ must start non-null because getJson returns it directly and writeTo passes it to
         * writeString. This empty string is also what clearJson restores, reading it back from
         * DEFAULT_INSTANCE.
         */
        private TGroupFlowerRecvResponse() {
            json_ = "";
        }

        /**
         * Presence bits in field order: 0x1 retCode, 0x2 userId, 0x4 recvFlower, 0x8 json. A new
         * field would take 0x10 and need matching checks in its has, set and clear methods,
         * writeTo, getSerializedSize, VISIT and the stream case.
         */
        private int bitField0_;
        public static final int RET_CODE_FIELD_NUMBER = 1;
        /**
         * Stored like each uint32 here, as a signed int, so values past 2147483647 show as
         * negative.
         */
        private int retCode_;

        public boolean hasRetCode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        
        public int getRetCode() {
            return retCode_;
        }

        private void setRetCode(int value) {
            bitField0_ |= 0x00000001;
            retCode_ = value;
        }

        private void clearRetCode() {
            bitField0_ = (bitField0_ & ~0x00000001);
            retCode_ = 0;
        }

        /**
         * Number 2 fixes this field's wire tag at 16. Changing it means data written with the old
         * number no longer decodes into userId.
         */
        public static final int USER_ID_FIELD_NUMBER = 2;
        private int userId_;

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        
        public int getUserId() {
            return userId_;
        }
        
        private void setUserId(int value) {
            bitField0_ |= 0x00000002;
            userId_ = value;
        }

        private void clearUserId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            userId_ = 0;
        }
        
        public static final int RECV_FLOWER_FIELD_NUMBER = 3;
        /**
         * recvFlower is field 3, bit 0x4, varint tag 24. A value of 200 is written as 18 C8 01.
         */
        private int recvFlower_;

        public boolean hasRecvFlower() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        
        public int getRecvFlower() {
            return recvFlower_;
        }
        
        private void setRecvFlower(int value) {
            bitField0_ |= 0x00000004;
            recvFlower_ = value;
        }

        private void clearRecvFlower() {
            bitField0_ = (bitField0_ & ~0x00000004);
            recvFlower_ = 0;
        }
        
        public static final int JSON_FIELD_NUMBER = 4;
        /**
         * Holds decoded text and is never null: the constructor, both setters, clearJson, the
         * merge and the stream case each assign a non-null String.
         */
        private String json_;

        /**
         * Bit 0x8 tells an empty string that was sent apart from an absent one. setJson("") makes
         * this true and still writes a 2-byte field: tag 34 and length 0.
         */
        public boolean hasJson() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        
        public String getJson() {
            return json_;
        }
        
        /**
         * Encodes json_ as UTF-8 on every call and returns a new ByteString each time, so hoist it
         * out of loops.
         */
        public ByteString getJsonBytes() {
            return ByteString.copyFromUtf8(json_);
        }
        
        /**
         * Checks for null before touching state, so a call that throws leaves both the bit and the
         * old value unchanged.
         */
        private void setJson(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            json_ = value;
        }
        
        /**
         * Restores the default instance's empty string rather than null, which keeps getJson
         * non-null.
         */
        private void clearJson() {
            bitField0_ = (bitField0_ & ~0x00000008);
            json_ = getDefaultInstance().getJson();
        }
        
        /**
         * Decodes the bytes as UTF-8 when the value is set, so the field stores a String rather
         * than the bytes; getJsonBytes re-encodes on demand.
         */
        private void setJsonBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            json_ = value.toStringUtf8();
        }

        /**
         * Writes present fields in ascending field number, 1 through 4, then unknown fields.
         * Readers accept any order, but a fixed order makes the same content produce the same
         * bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, retCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, userId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, recvFlower_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeString(4, getJson());
            }
            unknownFields.writeTo(output);
        }

        /**
         * With retCode 0, userId 300, recvFlower 5 and json "abc" all set, the total is 2 + 3 + 2
         * + 5 = 12 bytes. retCode 0 still costs 2 because presence, not value, decides what is
         * written. The string size counts UTF-8 bytes, so "é" costs 1 + 1 + 2 = 4.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, retCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, userId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, recvFlower_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeStringSize(4, getJson());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parse entry points, all delegating with DEFAULT_INSTANCE as prototype. Input with a
         * field this type does not know, such as a field 5, still parses, and those bytes are kept
         * as unknown fields.
         */
        public static TGroupFlowerRecvResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TGroupFlowerRecvResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TGroupFlowerRecvResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TGroupFlowerRecvResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TGroupFlowerRecvResponse parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static TGroupFlowerRecvResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed read. A prefix of 0 yields a message with no field set, while end of
         * stream before any prefix yields null.
         */
        public static TGroupFlowerRecvResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static TGroupFlowerRecvResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TGroupFlowerRecvResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static TGroupFlowerRecvResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(TGroupFlowerRecvResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Same dispatch as TGroupFlowerRecvRequest, widened to four fields in the VISIT and stream
         * cases.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupFlowerRecvResponse();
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
                // With the merge visitor, each field takes other's value only where other has it.
                // For example, this with retCode 1 and json "a" merged with other holding only
                // userId 8 gives retCode 1, userId 8 and json "a", with bits 0x1 | 0x2 | 0x8 =
                // 0xB.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TGroupFlowerRecvResponse other = (TGroupFlowerRecvResponse) arg1;
                    retCode_ = visitor.visitInt(hasRetCode(), retCode_, other.hasRetCode(), other.retCode_);
                    userId_ = visitor.visitInt(hasUserId(), userId_, other.hasUserId(), other.userId_);
                    recvFlower_ = visitor.visitInt(hasRecvFlower(), recvFlower_, other.hasRecvFlower(), other.recvFlower_);
                    json_ = visitor.visitString(hasJson(), json_, other.hasJson(), other.json_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Decodes until tag 0. The wire type is part of each tag, so the cases below match
                // only the expected encoding of each field.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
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
                                // Tag 8 = (1 << 3) | 0: retCode as a varint.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    retCode_ = input.readUInt32();
                                    break;
                                }
                                // Tag 16 = (2 << 3) | 0: userId as a varint.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    userId_ = input.readUInt32();
                                    break;
                                }
                                // Tag 24 = (3 << 3) | 0: recvFlower as a varint.
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    recvFlower_ = input.readUInt32();
                                    break;
                                }
                                // Tag 34 = (4 << 3) | 2: json, length-delimited. The string is
                                // read into a local before the bit is set, so if readString fails,
                                // the field keeps its previous presence and value.
                                case 34: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000008;
                                    json_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached by fall-through once stream decoding ends. It returns DEFAULT_INSTANCE
                // while the decoded values stay in this instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Creates this type's single parser on first request, under the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupFlowerRecvResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<TGroupFlowerRecvResponse>(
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
         * Builder over the four fields. Each setter copies on write, and each getter reads the
         * current working instance.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TGroupFlowerRecvResponse, Builder> implements TGroupFlowerRecvResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public boolean hasRetCode() {
                return instance.hasRetCode();
            }
            
            public int getRetCode() {
                return instance.getRetCode();
            }
            
            /**
             * Accepts any int. A negative value is written as an unsigned 32-bit varint of 5
             * bytes; -1 encodes as FF FF FF FF 0F.
             */
            public Builder setRetCode(int value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }

            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }
            
            public boolean hasUserId() {
                return instance.hasUserId();
            }

            public int getUserId() {
                return instance.getUserId();
            }
            
            public Builder setUserId(int value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }
            
            public boolean hasRecvFlower() {
                return instance.hasRecvFlower();
            }
            
            public int getRecvFlower() {
                return instance.getRecvFlower();
            }
            
            public Builder setRecvFlower(int value) {
                copyOnWrite();
                instance.setRecvFlower(value);
                return this;
            }

            public Builder clearRecvFlower() {
                copyOnWrite();
                instance.clearRecvFlower();
                return this;
            }
            
            public boolean hasJson() {
                return instance.hasJson();
            }
            
            public String getJson() {
                return instance.getJson();
            }
            
            public ByteString getJsonBytes() {
                return instance.getJsonBytes();
            }
            
            /**
             * Throws NullPointerException for null after copyOnWrite has run, so the builder may
             * already hold a private copy, but its values are unchanged.
             */
            public Builder setJson(
                    String value) {
                copyOnWrite();
                instance.setJson(value);
                return this;
            }

            public Builder clearJson() {
                copyOnWrite();
                instance.clearJson();
                return this;
            }

            /**
             * Like setJson but takes UTF-8 bytes, which are decoded once here rather than kept.
             */
            public Builder setJsonBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setJsonBytes(value);
                return this;
            }


        }

        /**
         * Frozen empty instance: json is the empty string and every has method returns false.
         */
        public static TGroupFlowerRecvResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final TGroupFlowerRecvResponse DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new TGroupFlowerRecvResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * One parser per type, created on first request.
         */
        private static volatile Parser<TGroupFlowerRecvResponse> PARSER;

        public static Parser<TGroupFlowerRecvResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view over the four fields. In both implementations getJsonBytes builds a fresh UTF-8
     * encoding on every call.
     */
    public interface TGroupFlowerRecvResponseOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasRetCode();
        
        int getRetCode();
        
        boolean hasUserId();
        
        int getUserId();
        
        boolean hasRecvFlower();
        
        int getRecvFlower();
        
        boolean hasJson();
        
        String getJson();

        ByteString getJsonBytes();
        
    }
    
    /**
     * Three optional fields: uint32 userId (1) and recvFlower (2), plus the string json (3);
     * payload of extension 302. The layout is TGroupFlowerRecvResponse's without retCode, with
     * every field number one lower.
     */
    public static final class TGroupFlowerRecvNotify extends
            GeneratedMessageLite<
                    TGroupFlowerRecvNotify, TGroupFlowerRecvNotify.Builder> implements TGroupFlowerRecvNotifyOrBuilder {

        /**
         * Gives json_ a non-null start, matching what clearJson restores.
         */
        private TGroupFlowerRecvNotify() {
            json_ = "";
        }

        /**
         * Presence bits: 0x1 userId, 0x2 recvFlower, 0x4 json.
         */
        private int bitField0_;
        public static final int USER_ID_FIELD_NUMBER = 1;
        private int userId_;
        
        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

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

        public static final int RECV_FLOWER_FIELD_NUMBER = 2;
        private int recvFlower_;
        
        public boolean hasRecvFlower() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getRecvFlower() {
            return recvFlower_;
        }

        private void setRecvFlower(int value) {
            bitField0_ |= 0x00000002;
            recvFlower_ = value;
        }

        private void clearRecvFlower() {
            bitField0_ = (bitField0_ & ~0x00000002);
            recvFlower_ = 0;
        }

        /**
         * json is field 3 here, so it goes on the wire under tag 26, not the 34 used in
         * TGroupFlowerRecvResponse. The two messages do not share byte layouts.
         */
        public static final int JSON_FIELD_NUMBER = 3;
        private String json_;

        public boolean hasJson() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public String getJson() {
            return json_;
        }
        
        public ByteString getJsonBytes() {
            return ByteString.copyFromUtf8(json_);
        }

        /**
         * Checks for null first, then stores the reference and raises bit 0x4.
         */
        private void setJson(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            json_ = value;
        }

        /**
         * Returns to the default's empty string and clears bit 0x4, so writeTo omits field 3.
         */
        private void clearJson() {
            bitField0_ = (bitField0_ & ~0x00000004);
            json_ = getDefaultInstance().getJson();
        }

        private void setJsonBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            json_ = value.toStringUtf8();
        }

        /**
         * Emits fields 1, 2 and 3 in order when present, then the unknown bytes. userId 7 alone
         * writes 08 07.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, recvFlower_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeString(3, getJson());
            }
            unknownFields.writeTo(output);
        }

        /**
         * For example, userId 7 (2 bytes), recvFlower 200 (tag plus C8 01, 3 bytes) and json "hi"
         * (1 + 1 + 2 = 4) total 9 bytes, cached after the first call.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, recvFlower_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeStringSize(3, getJson());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parse overloads delegating with DEFAULT_INSTANCE as prototype; malformed input surfaces
         * as InvalidProtocolBufferException.
         */
        public static TGroupFlowerRecvNotify parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TGroupFlowerRecvNotify parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TGroupFlowerRecvNotify parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TGroupFlowerRecvNotify parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TGroupFlowerRecvNotify parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static TGroupFlowerRecvNotify parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed read that returns null when the stream is already at its end.
         */
        public static TGroupFlowerRecvNotify parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static TGroupFlowerRecvNotify parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TGroupFlowerRecvNotify parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static TGroupFlowerRecvNotify parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Returns a builder preloaded with prototype's set fields through the merge visitor.
         */
        public static Builder newBuilder(TGroupFlowerRecvNotify prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Dispatch for three fields, built the same way as the other message types in this class.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupFlowerRecvNotify();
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
                // For a merge, other's present fields win. Bits are OR-ed only for the merge
                // visitor, so comparing two messages does not change presence.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TGroupFlowerRecvNotify other = (TGroupFlowerRecvNotify) arg1;
                    userId_ = visitor.visitInt(hasUserId(), userId_, other.hasUserId(), other.userId_);
                    recvFlower_ = visitor.visitInt(hasRecvFlower(), recvFlower_, other.hasRecvFlower(), other.recvFlower_);
                    json_ = visitor.visitString(hasJson(), json_, other.hasJson(), other.json_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Stream decoding for tags 8, 16 and 26; any other tag is kept as unknown.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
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
                                // Tag 8: field 1 as a varint, stored in userId_.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    userId_ = input.readUInt32();
                                    break;
                                }
                                // Tag 16: field 2 as a varint, stored in recvFlower_.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    recvFlower_ = input.readUInt32();
                                    break;
                                }
                                // Tag 26 = (3 << 3) | 2. The string is read fully before the bit
                                // is raised.
                                case 26: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    json_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached by fall-through after stream decoding; the decoded data remains in this
                // instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates the shared parser under the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupFlowerRecvNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<TGroupFlowerRecvNotify>(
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
         * Builder over the three fields; every write goes through copyOnWrite.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TGroupFlowerRecvNotify, Builder> implements TGroupFlowerRecvNotifyOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public boolean hasUserId() {
                return instance.hasUserId();
            }

            public int getUserId() {
                return instance.getUserId();
            }

            public Builder setUserId(int value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }

            public boolean hasRecvFlower() {
                return instance.hasRecvFlower();
            }

            public int getRecvFlower() {
                return instance.getRecvFlower();
            }

            /**
             * Sets recvFlower and raises bit 0x2. Calls chain, as in
             * newBuilder().setUserId(7).setRecvFlower(200).
             */
            public Builder setRecvFlower(int value) {
                copyOnWrite();
                instance.setRecvFlower(value);
                return this;
            }

            public Builder clearRecvFlower() {
                copyOnWrite();
                instance.clearRecvFlower();
                return this;
            }

            public boolean hasJson() {
                return instance.hasJson();
            }

            public String getJson() {
                return instance.getJson();
            }
            
            public ByteString getJsonBytes() {
                return instance.getJsonBytes();
            }

            public Builder setJson(
                    String value) {
                copyOnWrite();
                instance.setJson(value);
                return this;
            }
            
            public Builder clearJson() {
                copyOnWrite();
                instance.clearJson();
                return this;
            }

            /**
             * Stores the UTF-8 decoding of value; null throws.
             */
            public Builder setJsonBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setJsonBytes(value);
                return this;
            }


        }

        public static TGroupFlowerRecvNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final TGroupFlowerRecvNotify DEFAULT_INSTANCE;

        static {
            // The default is built and frozen once, at class initialization, and serves as
            // extension 302's default value.
            DEFAULT_INSTANCE = new TGroupFlowerRecvNotify();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<TGroupFlowerRecvNotify> PARSER;

        public static Parser<TGroupFlowerRecvNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view for code that takes either the message or its Builder.
     */
    public interface TGroupFlowerRecvNotifyOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasUserId();
        
        int getUserId();
        
        boolean hasRecvFlower();
        
        int getRecvFlower();
        
        boolean hasJson();
        
        String getJson();

        ByteString getJsonBytes();
        
    }
    
    /**
     * One optional uint32 at field 1, named flower; payload of extension 303. The wire layout
     * equals TGroupFlowerRecvRequest's, since both encode field 1 as tag 8, so the same bytes
     * parse as either type.
     */
    public static final class TGroupFlowerIncSendRequest extends
            GeneratedMessageLite<
                    TGroupFlowerIncSendRequest, TGroupFlowerIncSendRequest.Builder> implements TGroupFlowerIncSendRequestOrBuilder {

        private TGroupFlowerIncSendRequest() {
        }

        /**
         * Only bit 0x1 is used.
         */
        private int bitField0_;

        public static final int FLOWER_FIELD_NUMBER = 1;

        /**
         * Unsigned on the wire, a signed int in Java.
         */
        private int flower_;

        public boolean hasFlower() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getFlower() {
            return flower_;
        }

        /**
         * Private; Builder.setFlower calls it after copyOnWrite.
         */
        private void setFlower(int value) {
            bitField0_ |= 0x00000001;
            flower_ = value;
        }

        /**
         * Sets the value to 0 and clears presence, so field 1 is not written.
         */
        private void clearFlower() {
            bitField0_ = (bitField0_ & ~0x00000001);
            flower_ = 0;
        }

        /**
         * flower 1000 writes 08 E8 07; with flower unset, only the unknown fields are written.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, flower_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * flower 1000 costs 1 tag byte plus 2 varint bytes, so 3. flower 127 costs 2 and 128 costs
         * 3, because the varint grows by a byte for every 7 bits.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, flower_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static TGroupFlowerIncSendRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupFlowerIncSendRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupFlowerIncSendRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupFlowerIncSendRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupFlowerIncSendRequest parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerIncSendRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The delimited form of flower 1000 is 03 08 E8 07: the 3-byte body preceded by its
         * length.
         */
        public static TGroupFlowerIncSendRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerIncSendRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupFlowerIncSendRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerIncSendRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies prototype's flower, if set, into a new builder.
         */
        public static Builder newBuilder(TGroupFlowerIncSendRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupFlowerIncSendRequest();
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
                // visitInt decides flower_; under the merge visitor, other's flower wins only when
                // other has it.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TGroupFlowerIncSendRequest other = (TGroupFlowerIncSendRequest) arg1;
                    flower_ = visitor.visitInt(hasFlower(), flower_, other.hasFlower(), other.flower_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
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
                                // Tag 8: field 1 as a varint. The bit is raised before readUInt32
                                // runs, so an unfinished message attached to a read failure can
                                // show the bit set with the previous value.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    flower_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates the shared parser.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupFlowerIncSendRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<TGroupFlowerIncSendRequest>(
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
         * Builder for the single flower field.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TGroupFlowerIncSendRequest, Builder> implements TGroupFlowerIncSendRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public boolean hasFlower() {
                return instance.hasFlower();
            }

            public int getFlower() {
                return instance.getFlower();
            }

            /**
             * newBuilder().setFlower(1000).build() yields a message that serializes to 08 E8 07.
             */
            public Builder setFlower(int value) {
                copyOnWrite();
                instance.setFlower(value);
                return this;
            }

            /**
             * Clears flower and its bit on the builder's copy.
             */
            public Builder clearFlower() {
                copyOnWrite();
                instance.clearFlower();
                return this;
            }

        }

        public static TGroupFlowerIncSendRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final TGroupFlowerIncSendRequest DEFAULT_INSTANCE;

        static {
            // Default created and frozen once; it is extension 303's default value.
            DEFAULT_INSTANCE = new TGroupFlowerIncSendRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<TGroupFlowerIncSendRequest> PARSER;

        public static Parser<TGroupFlowerIncSendRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view over flower for either the message or its builder.
     */
    public interface TGroupFlowerIncSendRequestOrBuilder extends 
            MessageLiteOrBuilder {

        boolean hasFlower();

        int getFlower();
    }

    /**
     * Three optional uint32 fields: retCode (1), flower (2) and sendFlower (3); payload of
     * extension 304.
     */
    public static final class TGroupFlowerIncSendResponse extends
            GeneratedMessageLite<
                    TGroupFlowerIncSendResponse, TGroupFlowerIncSendResponse.Builder> implements TGroupFlowerIncSendResponseOrBuilder {

        private TGroupFlowerIncSendResponse() {
        }

        /**
         * Presence bits: 0x1 retCode, 0x2 flower, 0x4 sendFlower.
         */
        private int bitField0_;

        public static final int RET_CODE_FIELD_NUMBER = 1;

        private int retCode_;

        public boolean hasRetCode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getRetCode() {
            return retCode_;
        }

        private void setRetCode(int value) {
            bitField0_ |= 0x00000001;
            retCode_ = value;
        }

        private void clearRetCode() {
            bitField0_ = (bitField0_ & ~0x00000001);
            retCode_ = 0;
        }

        /**
         * flower is field 2 here, so its tag is 16, whereas TGroupFlowerIncSendRequest sends
         * flower under tag 8.
         */
        public static final int FLOWER_FIELD_NUMBER = 2;

        private int flower_;

        public boolean hasFlower() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getFlower() {
            return flower_;
        }

        private void setFlower(int value) {
            bitField0_ |= 0x00000002;
            flower_ = value;
        }

        private void clearFlower() {
            bitField0_ = (bitField0_ & ~0x00000002);
            flower_ = 0;
        }

        public static final int SEND_FLOWER_FIELD_NUMBER = 3;

        /**
         * Stored signed: a wire value of 3000000000 reads back as -1294967296.
         */
        private int sendFlower_;

        public boolean hasSendFlower() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getSendFlower() {
            return sendFlower_;
        }

        /**
         * Raises bit 0x4 together with the value, so a sendFlower of 0 is still written.
         */
        private void setSendFlower(int value) {
            bitField0_ |= 0x00000004;
            sendFlower_ = value;
        }

        private void clearSendFlower() {
            bitField0_ = (bitField0_ & ~0x00000004);
            sendFlower_ = 0;
        }

        /**
         * Present fields go out as 1, 2, 3, then the unknown bytes. With only sendFlower 3 set,
         * the output is 18 03.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, retCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, flower_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, sendFlower_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * retCode 0, flower 1000 and sendFlower 3 give 2 + 3 + 2 = 7 bytes. A negative int in any
         * field counts 1 + 5 = 6 bytes, because computeUInt32Size treats it as unsigned.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, retCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, flower_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, sendFlower_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parse overloads delegating with DEFAULT_INSTANCE as prototype.
         */
        public static TGroupFlowerIncSendResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupFlowerIncSendResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupFlowerIncSendResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupFlowerIncSendResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupFlowerIncSendResponse parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerIncSendResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed read; returns null at end of stream.
         */
        public static TGroupFlowerIncSendResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerIncSendResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupFlowerIncSendResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerIncSendResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(TGroupFlowerIncSendResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupFlowerIncSendResponse();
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
                // Merges the three ints. If this has flower 4 and other has flower 6 and
                // sendFlower 1, the result has flower 6, sendFlower 1 and this retCode unchanged.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TGroupFlowerIncSendResponse other = (TGroupFlowerIncSendResponse) arg1;
                    retCode_ = visitor.visitInt(hasRetCode(), retCode_, other.hasRetCode(), other.retCode_);
                    flower_ = visitor.visitInt(hasFlower(), flower_, other.hasFlower(), other.flower_);
                    sendFlower_ = visitor.visitInt(hasSendFlower(), sendFlower_, other.hasSendFlower(), other.sendFlower_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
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
                                // Tag 8: retCode as a varint.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    retCode_ = input.readUInt32();
                                    break;
                                }
                                // Tag 16: flower as a varint.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    flower_ = input.readUInt32();
                                    break;
                                }
                                // Tag 24: sendFlower as a varint.
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    sendFlower_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached by fall-through once decoding stops.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates the shared parser under the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupFlowerIncSendResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<TGroupFlowerIncSendResponse>(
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
         * Builder over the three fields, copying on write.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TGroupFlowerIncSendResponse, Builder> implements TGroupFlowerIncSendResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public boolean hasRetCode() {
                return instance.hasRetCode();
            }

            public int getRetCode() {
                return instance.getRetCode();
            }

            /**
             * Any int is accepted; negative values take 5 bytes on the wire.
             */
            public Builder setRetCode(int value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }

            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }

            public boolean hasFlower() {
                return instance.hasFlower();
            }

            public int getFlower() {
                return instance.getFlower();
            }

            public Builder setFlower(int value) {
                copyOnWrite();
                instance.setFlower(value);
                return this;
            }

            public Builder clearFlower() {
                copyOnWrite();
                instance.clearFlower();
                return this;
            }

            public boolean hasSendFlower() {
                return instance.hasSendFlower();
            }

            public int getSendFlower() {
                return instance.getSendFlower();
            }

            /**
             * Sets sendFlower and raises bit 0x4 on the builder's copy.
             */
            public Builder setSendFlower(int value) {
                copyOnWrite();
                instance.setSendFlower(value);
                return this;
            }

            public Builder clearSendFlower() {
                copyOnWrite();
                instance.clearSendFlower();
                return this;
            }

        }

        public static TGroupFlowerIncSendResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final TGroupFlowerIncSendResponse DEFAULT_INSTANCE;

        static {
            // Default created and frozen once; it is extension 304's default value.
            DEFAULT_INSTANCE = new TGroupFlowerIncSendResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<TGroupFlowerIncSendResponse> PARSER;

        public static Parser<TGroupFlowerIncSendResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view over retCode, flower and sendFlower.
     */
    public interface TGroupFlowerIncSendResponseOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasRetCode();

        int getRetCode();

        boolean hasFlower();

        int getFlower();

        boolean hasSendFlower();

        int getSendFlower();
    }

    /**
     * Two optional uint32 fields, userId (1) and flower (2); payload of extension 305.
     */
    public static final class TGroupFlowerPResponseentRequest extends
            GeneratedMessageLite<
                    TGroupFlowerPResponseentRequest, TGroupFlowerPResponseentRequest.Builder> implements TGroupFlowerPResponseentRequestOrBuilder {

        private TGroupFlowerPResponseentRequest() {
        }

        /**
         * Presence bits: 0x1 userId, 0x2 flower.
         */
        private int bitField0_;

        public static final int USER_ID_FIELD_NUMBER = 1;

        private int userId_;

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getUserId() {
            return userId_;
        }

        /**
         * Private; raises bit 0x1 with the value so that 0 is still sent.
         */
        private void setUserId(int value) {
            bitField0_ |= 0x00000001;
            userId_ = value;
        }

        private void clearUserId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            userId_ = 0;
        }

        public static final int FLOWER_FIELD_NUMBER = 2;

        private int flower_;

        public boolean hasFlower() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getFlower() {
            return flower_;
        }

        private void setFlower(int value) {
            bitField0_ |= 0x00000002;
            flower_ = value;
        }

        private void clearFlower() {
            bitField0_ = (bitField0_ & ~0x00000002);
            flower_ = 0;
        }

        /**
         * userId 300 with flower 1000 writes 08 AC 02 10 E8 07.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, flower_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * The same example costs 3 + 3 = 6 bytes, stored in memoizedSerializedSize for later
         * calls.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, flower_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static TGroupFlowerPResponseentRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupFlowerPResponseentRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupFlowerPResponseentRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupFlowerPResponseentRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupFlowerPResponseentRequest parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerPResponseentRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed read. The prefix for the example above is 06, and the result is null at
         * end of stream.
         */
        public static TGroupFlowerPResponseentRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerPResponseentRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupFlowerPResponseentRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerPResponseentRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(TGroupFlowerPResponseentRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupFlowerPResponseentRequest();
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
                // Merge: userId and flower each take other's value only where other has it, and
                // bits are OR-ed afterwards.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TGroupFlowerPResponseentRequest other = (TGroupFlowerPResponseentRequest) arg1;
                    userId_ = visitor.visitInt(hasUserId(), userId_, other.hasUserId(), other.userId_);
                    flower_ = visitor.visitInt(hasFlower(), flower_, other.hasFlower(), other.flower_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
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
                                // Tag 8: userId as a varint.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    userId_ = input.readUInt32();
                                    break;
                                }
                                // Tag 16: flower as a varint.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    flower_ = input.readUInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached by fall-through after decoding.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates the shared parser.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupFlowerPResponseentRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<TGroupFlowerPResponseentRequest>(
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
         * Builder over userId and flower.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TGroupFlowerPResponseentRequest, Builder> implements TGroupFlowerPResponseentRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public boolean hasUserId() {
                return instance.hasUserId();
            }

            public int getUserId() {
                return instance.getUserId();
            }

            /**
             * Copies on write, then sets userId and bit 0x1.
             */
            public Builder setUserId(int value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }

            public boolean hasFlower() {
                return instance.hasFlower();
            }

            public int getFlower() {
                return instance.getFlower();
            }

            public Builder setFlower(int value) {
                copyOnWrite();
                instance.setFlower(value);
                return this;
            }

            public Builder clearFlower() {
                copyOnWrite();
                instance.clearFlower();
                return this;
            }

        }

        public static TGroupFlowerPResponseentRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final TGroupFlowerPResponseentRequest DEFAULT_INSTANCE;

        static {
            // Default created and frozen once; it is extension 305's default value.
            DEFAULT_INSTANCE = new TGroupFlowerPResponseentRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<TGroupFlowerPResponseentRequest> PARSER;

        public static Parser<TGroupFlowerPResponseentRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view over userId and flower.
     */
    public interface TGroupFlowerPResponseentRequestOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasUserId();
        
        int getUserId();

        boolean hasFlower();

        int getFlower();
    }

    /**
     * Five optional fields: uint32 retCode (1), userId (2), flower (3) and sendFlower (4), plus
     * the string json (5); payload of extension 306.
     */
    public static final class TGroupFlowerPResponseentResponse extends
            GeneratedMessageLite<
                    TGroupFlowerPResponseentResponse, TGroupFlowerPResponseentResponse.Builder> implements TGroupFlowerPResponseentResponseOrBuilder {

        /**
         * Gives json_ a non-null start; clearJson returns to this value.
         */
        private TGroupFlowerPResponseentResponse() {
            json_ = "";
        }

        /**
         * Presence bits: 0x1 retCode, 0x2 userId, 0x4 flower, 0x8 sendFlower, 0x10 json. This one
         * int has room for 32 such bits.
         */
        private int bitField0_;

        public static final int RET_CODE_FIELD_NUMBER = 1;

        private int retCode_;

        public boolean hasRetCode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getRetCode() {
            return retCode_;
        }

        private void setRetCode(int value) {
            bitField0_ |= 0x00000001;
            retCode_ = value;
        }

        private void clearRetCode() {
            bitField0_ = (bitField0_ & ~0x00000001);
            retCode_ = 0;
        }

        public static final int USER_ID_FIELD_NUMBER = 2;

        private int userId_;

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getUserId() {
            return userId_;
        }

        private void setUserId(int value) {
            bitField0_ |= 0x00000002;
            userId_ = value;
        }

        private void clearUserId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            userId_ = 0;
        }

        public static final int FLOWER_FIELD_NUMBER = 3;

        private int flower_;

        public boolean hasFlower() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getFlower() {
            return flower_;
        }

        private void setFlower(int value) {
            bitField0_ |= 0x00000004;
            flower_ = value;
        }

        private void clearFlower() {
            bitField0_ = (bitField0_ & ~0x00000004);
            flower_ = 0;
        }

        public static final int SEND_FLOWER_FIELD_NUMBER = 4;

        /**
         * sendFlower is field 4 with varint tag 32; a value of 3 is written as 20 03.
         */
        private int sendFlower_;

        public boolean hasSendFlower() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getSendFlower() {
            return sendFlower_;
        }

        private void setSendFlower(int value) {
            bitField0_ |= 0x00000008;
            sendFlower_ = value;
        }

        private void clearSendFlower() {
            bitField0_ = (bitField0_ & ~0x00000008);
            sendFlower_ = 0;
        }

        public static final int JSON_FIELD_NUMBER = 5;
        /**
         * json is field 5, length-delimited under tag 42, and never null.
         */
        private String json_;

        /**
         * Bit 0x10 marks json present, including when it is an empty string.
         */
        public boolean hasJson() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public String getJson() {
            return json_;
        }

        /**
         * Encodes json_ as UTF-8 anew on each call.
         */
        public ByteString getJsonBytes() {
            return ByteString.copyFromUtf8(json_);
        }

        /**
         * Throws on null before changing anything; otherwise raises bit 0x10.
         */
        private void setJson(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            json_ = value;
        }

        private void clearJson() {
            bitField0_ = (bitField0_ & ~0x00000010);
            json_ = getDefaultInstance().getJson();
        }

        /**
         * Decodes value as UTF-8 into json_ and raises bit 0x10.
         */
        private void setJsonBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            json_ = value.toStringUtf8();
        }

        /**
         * Writes fields 1 to 5 in order when present. retCode 0 with json "ok" alone writes 08 00
         * 2A 02 6F 6B.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, retCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, userId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, flower_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, sendFlower_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeString(5, getJson());
            }
            unknownFields.writeTo(output);
        }

        /**
         * The same example costs 2 + 4 = 6 bytes. With all five set, each uint32 below 128 costs
         * 2, and a json of n ASCII characters costs 2 + n while n stays under 128.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, retCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, userId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, flower_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt32Size(4, sendFlower_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeStringSize(5, getJson());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static TGroupFlowerPResponseentResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupFlowerPResponseentResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupFlowerPResponseentResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupFlowerPResponseentResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupFlowerPResponseentResponse parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerPResponseentResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupFlowerPResponseentResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerPResponseentResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupFlowerPResponseentResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerPResponseentResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(TGroupFlowerPResponseentResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Dispatch covering the five fields.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupFlowerPResponseentResponse();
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
                // Merge over five fields. If this has retCode 0 and other has json "x" and flower
                // 9, the result holds all three, and the bits become 0x1 | 0x4 | 0x10 = 0x15.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TGroupFlowerPResponseentResponse other = (TGroupFlowerPResponseentResponse) arg1;
                    retCode_ = visitor.visitInt(hasRetCode(), retCode_, other.hasRetCode(), other.retCode_);
                    userId_ = visitor.visitInt(hasUserId(), userId_, other.hasUserId(), other.userId_);
                    flower_ = visitor.visitInt(hasFlower(), flower_, other.hasFlower(), other.flower_);
                    sendFlower_ = visitor.visitInt(hasSendFlower(), sendFlower_, other.hasSendFlower(), other.sendFlower_);
                    json_ = visitor.visitString(hasJson(), json_, other.hasJson(), other.json_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Decodes tags 8, 16, 24, 32 and 42; other tags become unknown fields.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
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
                                    retCode_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    userId_ = input.readUInt32();
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    flower_ = input.readUInt32();
                                    break;
                                }
                                // Tag 32 = (4 << 3) | 0: sendFlower as a varint.
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    sendFlower_ = input.readUInt32();
                                    break;
                                }
                                // Tag 42 = (5 << 3) | 2: json, read fully before bit 0x10 is set.
                                case 42: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000010;
                                    json_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached by fall-through after decoding.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates the shared parser.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupFlowerPResponseentResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<TGroupFlowerPResponseentResponse>(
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
         * Builder over all five fields, copying on write.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TGroupFlowerPResponseentResponse, Builder> implements TGroupFlowerPResponseentResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public boolean hasRetCode() {
                return instance.hasRetCode();
            }

            public int getRetCode() {
                return instance.getRetCode();
            }

            /**
             * Sets retCode and bit 0x1 on the builder's copy.
             */
            public Builder setRetCode(int value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }

            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }

            public boolean hasUserId() {
                return instance.hasUserId();
            }

            public int getUserId() {
                return instance.getUserId();
            }

            public Builder setUserId(int value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }

            public boolean hasFlower() {
                return instance.hasFlower();
            }

            public int getFlower() {
                return instance.getFlower();
            }

            public Builder setFlower(int value) {
                copyOnWrite();
                instance.setFlower(value);
                return this;
            }

            public Builder clearFlower() {
                copyOnWrite();
                instance.clearFlower();
                return this;
            }

            public boolean hasSendFlower() {
                return instance.hasSendFlower();
            }

            public int getSendFlower() {
                return instance.getSendFlower();
            }

            public Builder setSendFlower(int value) {
                copyOnWrite();
                instance.setSendFlower(value);
                return this;
            }

            public Builder clearSendFlower() {
                copyOnWrite();
                instance.clearSendFlower();
                return this;
            }

            public boolean hasJson() {
                return instance.hasJson();
            }

            public String getJson() {
                return instance.getJson();
            }

            public ByteString getJsonBytes() {
                return instance.getJsonBytes();
            }

            /**
             * Null throws after copyOnWrite, with values unchanged.
             */
            public Builder setJson(
                    String value) {
                copyOnWrite();
                instance.setJson(value);
                return this;
            }

            public Builder clearJson() {
                copyOnWrite();
                instance.clearJson();
                return this;
            }

            /**
             * Stores the UTF-8 decoding of value and raises bit 0x10.
             */
            public Builder setJsonBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setJsonBytes(value);
                return this;
            }


        }

        /**
         * Frozen empty instance: json is the empty string and every has method returns false.
         */
        public static TGroupFlowerPResponseentResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final TGroupFlowerPResponseentResponse DEFAULT_INSTANCE;

        static {
            // Default created and frozen once; it is extension 306's default value.
            DEFAULT_INSTANCE = new TGroupFlowerPResponseentResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<TGroupFlowerPResponseentResponse> PARSER;

        public static Parser<TGroupFlowerPResponseentResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view over the five fields.
     */
    public interface TGroupFlowerPResponseentResponseOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasRetCode();

        int getRetCode();

        boolean hasUserId();

        int getUserId();

        boolean hasFlower();

        int getFlower();

        boolean hasSendFlower();

        int getSendFlower();

        boolean hasJson();

        String getJson();

        ByteString getJsonBytes();
    }

    /**
     * Five optional fields: uint32 operatorId (1), userId (2), flower (3) and recvFlower (4), plus
     * the string json (5); payload of extension 307. The tags match
     * TGroupFlowerPResponseentResponse's, so its decoder would accept this type's bytes, and only
     * the extension number tells the two apart.
     */
    public static final class TGroupFlowerPResponseentNotify extends
            GeneratedMessageLite<
                    TGroupFlowerPResponseentNotify, TGroupFlowerPResponseentNotify.Builder> implements TGroupFlowerPResponseentNotifyOrBuilder {

        /**
         * Gives json_ a non-null start; clearJson restores it.
         */
        private TGroupFlowerPResponseentNotify() {
            json_ = "";
        }

        /**
         * Presence bits: 0x1 operatorId, 0x2 userId, 0x4 flower, 0x8 recvFlower, 0x10 json.
         */
        private int bitField0_;

        public static final int OPERATOR_ID_FIELD_NUMBER = 1;

        /**
         * operatorId is field 1, a uint32 held as a signed int.
         */
        private int operatorId_;

        public boolean hasOperatorId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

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

        public static final int USER_ID_FIELD_NUMBER = 2;

        private int userId_;

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getUserId() {
            return userId_;
        }

        private void setUserId(int value) {
            bitField0_ |= 0x00000002;
            userId_ = value;
        }

        private void clearUserId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            userId_ = 0;
        }

        public static final int FLOWER_FIELD_NUMBER = 3;

        private int flower_;

        public boolean hasFlower() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getFlower() {
            return flower_;
        }

        private void setFlower(int value) {
            bitField0_ |= 0x00000004;
            flower_ = value;
        }

        private void clearFlower() {
            bitField0_ = (bitField0_ & ~0x00000004);
            flower_ = 0;
        }

        public static final int RECV_FLOWER_FIELD_NUMBER = 4;

        /**
         * recvFlower is field 4 with varint tag 32.
         */
        private int recvFlower_;

        public boolean hasRecvFlower() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getRecvFlower() {
            return recvFlower_;
        }

        private void setRecvFlower(int value) {
            bitField0_ |= 0x00000008;
            recvFlower_ = value;
        }

        private void clearRecvFlower() {
            bitField0_ = (bitField0_ & ~0x00000008);
            recvFlower_ = 0;
        }

        public static final int JSON_FIELD_NUMBER = 5;
        /**
         * json is field 5 under tag 42, never null.
         */
        private String json_;

        public boolean hasJson() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public String getJson() {
            return json_;
        }

        public ByteString getJsonBytes() {
            return ByteString.copyFromUtf8(json_);
        }

        /**
         * Null check first, then bit 0x10 and the value.
         */
        private void setJson(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            json_ = value;
        }

        /**
         * Clears bit 0x10 and restores the empty default.
         */
        private void clearJson() {
            bitField0_ = (bitField0_ & ~0x00000010);
            json_ = getDefaultInstance().getJson();
        }

        /**
         * Decodes UTF-8 bytes into json_ and raises bit 0x10.
         */
        private void setJsonBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            json_ = value.toStringUtf8();
        }

        /**
         * operatorId 1 with userId 2 writes 08 01 10 02; the other fields follow only when
         * present.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, operatorId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, userId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, flower_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, recvFlower_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeString(5, getJson());
            }
            unknownFields.writeTo(output);
        }

        /**
         * The example above costs 2 + 2 = 4 bytes. Adding flower 1000 brings it to 7, and json
         * "ok" to 11.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, operatorId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, userId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, flower_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt32Size(4, recvFlower_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeStringSize(5, getJson());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parse overloads delegating with DEFAULT_INSTANCE as prototype.
         */
        public static TGroupFlowerPResponseentNotify parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupFlowerPResponseentNotify parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupFlowerPResponseentNotify parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupFlowerPResponseentNotify parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupFlowerPResponseentNotify parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerPResponseentNotify parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed read; returns null at end of stream.
         */
        public static TGroupFlowerPResponseentNotify parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerPResponseentNotify parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupFlowerPResponseentNotify parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TGroupFlowerPResponseentNotify parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(TGroupFlowerPResponseentNotify prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Dispatch covering the five fields.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupFlowerPResponseentNotify();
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
                // Merge: each of the five fields takes other's value where other has it, and bits
                // are OR-ed afterwards under the merge visitor only.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TGroupFlowerPResponseentNotify other = (TGroupFlowerPResponseentNotify) arg1;
                    operatorId_ = visitor.visitInt(hasOperatorId(), operatorId_, other.hasOperatorId(), other.operatorId_);
                    userId_ = visitor.visitInt(hasUserId(), userId_, other.hasUserId(), other.userId_);
                    flower_ = visitor.visitInt(hasFlower(), flower_, other.hasFlower(), other.flower_);
                    recvFlower_ = visitor.visitInt(hasRecvFlower(), recvFlower_, other.hasRecvFlower(), other.recvFlower_);
                    json_ = visitor.visitString(hasJson(), json_, other.hasJson(), other.json_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Decodes tags 8, 16, 24, 32 and 42 until tag 0.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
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
                                // Tag 8: operatorId as a varint.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    operatorId_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    userId_ = input.readUInt32();
                                    break;
                                }
                                case 24: {
                                    bitField0_ |= 0x00000004;
                                    flower_ = input.readUInt32();
                                    break;
                                }
                                // Tag 32: recvFlower as a varint.
                                case 32: {
                                    bitField0_ |= 0x00000008;
                                    recvFlower_ = input.readUInt32();
                                    break;
                                }
                                // Tag 42: json, read before bit 0x10 is raised.
                                case 42: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000010;
                                    json_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached by fall-through after decoding.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates the shared parser.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupFlowerPResponseentNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<TGroupFlowerPResponseentNotify>(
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
         * Builder over the five fields, copying on write.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TGroupFlowerPResponseentNotify, Builder> implements TGroupFlowerPResponseentNotifyOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public boolean hasOperatorId() {
                return instance.hasOperatorId();
            }

            public int getOperatorId() {
                return instance.getOperatorId();
            }

            /**
             * Sets operatorId and bit 0x1 on the builder's copy.
             */
            public Builder setOperatorId(int value) {
                copyOnWrite();
                instance.setOperatorId(value);
                return this;
            }

            public Builder clearOperatorId() {
                copyOnWrite();
                instance.clearOperatorId();
                return this;
            }

            public boolean hasUserId() {
                return instance.hasUserId();
            }

            public int getUserId() {
                return instance.getUserId();
            }

            public Builder setUserId(int value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }

            public boolean hasFlower() {
                return instance.hasFlower();
            }

            public int getFlower() {
                return instance.getFlower();
            }

            public Builder setFlower(int value) {
                copyOnWrite();
                instance.setFlower(value);
                return this;
            }

            public Builder clearFlower() {
                copyOnWrite();
                instance.clearFlower();
                return this;
            }

            public boolean hasRecvFlower() {
                return instance.hasRecvFlower();
            }

            public int getRecvFlower() {
                return instance.getRecvFlower();
            }

            public Builder setRecvFlower(int value) {
                copyOnWrite();
                instance.setRecvFlower(value);
                return this;
            }

            public Builder clearRecvFlower() {
                copyOnWrite();
                instance.clearRecvFlower();
                return this;
            }

            public boolean hasJson() {
                return instance.hasJson();
            }

            public String getJson() {
                return instance.getJson();
            }

            public ByteString getJsonBytes() {
                return instance.getJsonBytes();
            }

            /**
             * Null throws after copyOnWrite, with values unchanged.
             */
            public Builder setJson(
                    String value) {
                copyOnWrite();
                instance.setJson(value);
                return this;
            }

            public Builder clearJson() {
                copyOnWrite();
                instance.clearJson();
                return this;
            }

            /**
             * Stores the UTF-8 decoding of value.
             */
            public Builder setJsonBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setJsonBytes(value);
                return this;
            }


        }

        /**
         * Frozen empty instance that serves as extension 307's default.
         */
        public static TGroupFlowerPResponseentNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final TGroupFlowerPResponseentNotify DEFAULT_INSTANCE;

        static {
            // Created and frozen once at class initialization.
            DEFAULT_INSTANCE = new TGroupFlowerPResponseentNotify();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Set on the first GET_PARSER request; volatile for the double-checked locking.
         */
        private static volatile Parser<TGroupFlowerPResponseentNotify> PARSER;

        /**
         * Returns the shared parser, creating it on the first call.
         */
        public static Parser<TGroupFlowerPResponseentNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view over the five fields.
     */
    public interface TGroupFlowerPResponseentNotifyOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasOperatorId();

        int getOperatorId();

        boolean hasUserId();

        int getUserId();

        boolean hasFlower();

        int getFlower();

        boolean hasRecvFlower();

        int getRecvFlower();

        boolean hasJson();

        String getJson();

        ByteString getJsonBytes();
    }

}

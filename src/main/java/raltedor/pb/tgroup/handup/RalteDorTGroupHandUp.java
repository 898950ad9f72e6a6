/*
 * Defines the protobuf-lite messages for the hand-up commands and attaches each one to
 * RalteDorTGroupBase.TGroupCommandBase as a singular message extension under field numbers 260 to
 * 270. Each message class that has fields keeps them in private members, with one presence bit per
 * field in bitField0_, and serializes only the fields whose bit is set. Parsing, merging,
 * immutability and parser creation all pass through each class's dynamicMethod, which the
 * GeneratedMessageLite base calls. Values are built through each nested Builder, which copies
 * before writing so a message already built is never changed. A registry must receive
 * registerAllExtensions before a command base is parsed, or fields 260 to 270 stay unknown bytes
 * and read back as defaults.
 */
package raltedor.pb.tgroup.handup;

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
 * 举手相关的命令字扩展及消息
 **/
public final class RalteDorTGroupHandUp {

    //命令字
    public static final int HANDUPLISTREQUEST_FIELD_NUMBER = 260;
    /**
     * The command numbers run without gaps from 260 to 270, one per extension below, and must
     * match the numbers the other side uses when it encodes a command base. Because they are above
     * 15, each extension tag needs two varint bytes on the wire: field 260 with the
     * length-delimited wire type gives tag (260 << 3) | 2 = 2082, which encodes as two bytes.
     */
    public static final int HANDUPLISTRESPONSE_FIELD_NUMBER = 261;
    public static final int HANDUPADDREQUEST_FIELD_NUMBER = 262;
    public static final int HANDUPADDRESPONSE_FIELD_NUMBER = 263;
    /**
     * The notify numbers 264, 267 and 270 sit right after their matching response numbers, so each
     * add, del and clear group uses three consecutive numbers; inserting a new command in the
     * middle would shift nothing here, but every number is part of the wire contract and must not
     * be reused.
     */
    public static final int HANDUPADDNOTIFY_FIELD_NUMBER = 264;
    public static final int HANDUPDELREQUEST_FIELD_NUMBER = 265;
    public static final int HANDUPDELRESPONSE_FIELD_NUMBER = 266;
    public static final int HANDUPDELNOTIFY_FIELD_NUMBER = 267;
    public static final int HANDUPCLEARREQUEST_FIELD_NUMBER = 268;
    public static final int HANDUPCLEARRESPONSE_FIELD_NUMBER = 269;
    public static final int HANDUPCLEARNOTIFY_FIELD_NUMBER = 270;
    //命令字扩展
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase, TGroupHandupListRequest>
            handupListRequest = GeneratedMessageLite.newSingularGeneratedExtension(
            RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
            TGroupHandupListRequest.getDefaultInstance(),
            TGroupHandupListRequest.getDefaultInstance(),
            null,
            HANDUPLISTREQUEST_FIELD_NUMBER,
            WireFormat.FieldType.MESSAGE,
            TGroupHandupListRequest.class);

    /**
     * Each descriptor passes the payload's default instance twice: first as the value getExtension
     * returns when the field is absent, then as the prototype the parser uses to build the
     * payload. The null argument is the enum value lookup, which a MESSAGE-typed extension does
     * not use; the final class argument lets the library type-check the value handed to
     * setExtension.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase, TGroupHandupListResponse>
            handupListResponse = GeneratedMessageLite.newSingularGeneratedExtension(
            RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
            TGroupHandupListResponse.getDefaultInstance(),
            TGroupHandupListResponse.getDefaultInstance(),
            null,
            HANDUPLISTRESPONSE_FIELD_NUMBER,
            WireFormat.FieldType.MESSAGE,
            TGroupHandupListResponse.class);

    /**
     * Calling getExtension(handupAddRequest) on a command base that lacks field 262 returns
     * TGroupHandupAddRequest.getDefaultInstance(), whose hasMicState() is false, so callers that
     * must tell an absent command from an empty one should test hasExtension first.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase, TGroupHandupAddRequest>
            handupAddRequest = GeneratedMessageLite.newSingularGeneratedExtension(
            RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
            TGroupHandupAddRequest.getDefaultInstance(),
            TGroupHandupAddRequest.getDefaultInstance(),
            null,
            HANDUPADDREQUEST_FIELD_NUMBER,
            WireFormat.FieldType.MESSAGE,
            TGroupHandupAddRequest.class);

    /**
     * The payload is written length-delimited inside the command base, so a
     * TGroupHandupAddResponse with ret_code 0 set still costs a two-byte tag, a one-byte length
     * and two bytes of content, five bytes in total.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase, TGroupHandupAddResponse>
            handupAddResponse = GeneratedMessageLite.newSingularGeneratedExtension(
            RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
            TGroupHandupAddResponse.getDefaultInstance(),
            TGroupHandupAddResponse.getDefaultInstance(),
            null,
            HANDUPADDRESPONSE_FIELD_NUMBER,
            WireFormat.FieldType.MESSAGE,
            TGroupHandupAddResponse.class);

    /**
     * The notify payload carries both an operator id and a json string; because the string is
     * stored inside a nested length-delimited message, its UTF-8 size directly sets the length
     * prefix the library writes before it.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase, TGroupHandupAddNotify>
            handupAddNotify = GeneratedMessageLite.newSingularGeneratedExtension(
            RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
            TGroupHandupAddNotify.getDefaultInstance(),
            TGroupHandupAddNotify.getDefaultInstance(),
            null,
            HANDUPADDNOTIFY_FIELD_NUMBER,
            WireFormat.FieldType.MESSAGE,
            TGroupHandupAddNotify.class);

    /**
     * TGroupHandupDelRequest declares no fields, so apart from any unknown fields it encodes to
     * zero content bytes; only the tag and a zero length prefix appear in the command base, and
     * hasExtension is the only signal a reader gets from it.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase, TGroupHandupDelRequest>
            handupDelRequest = GeneratedMessageLite.newSingularGeneratedExtension(
            RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
            TGroupHandupDelRequest.getDefaultInstance(),
            TGroupHandupDelRequest.getDefaultInstance(),
            null,
            HANDUPDELREQUEST_FIELD_NUMBER,
            WireFormat.FieldType.MESSAGE,
            TGroupHandupDelRequest.class);

    /**
     * As with the other response extensions, the payload type here exposes only ret_code, so a
     * reader distinguishes this command from the add and clear responses purely by field number
     * 266.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase, TGroupHandupDelResponse>
            handupDelResponse = GeneratedMessageLite.newSingularGeneratedExtension(
            RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
            TGroupHandupDelResponse.getDefaultInstance(),
            TGroupHandupDelResponse.getDefaultInstance(),
            null,
            HANDUPDELRESPONSE_FIELD_NUMBER,
            WireFormat.FieldType.MESSAGE,
            TGroupHandupDelResponse.class);

    /**
     * Field 267 reuses the operator_id plus json layout of the add notify; the two payload classes
     * are separate types, so a TGroupHandupAddNotify value cannot be stored under this descriptor
     * without failing the library's type check.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase, TGroupHandupDelNotify>
            handupDelNotify = GeneratedMessageLite.newSingularGeneratedExtension(
            RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
            TGroupHandupDelNotify.getDefaultInstance(),
            TGroupHandupDelNotify.getDefaultInstance(),
            null,
            HANDUPDELNOTIFY_FIELD_NUMBER,
            WireFormat.FieldType.MESSAGE,
            TGroupHandupDelNotify.class);

    /**
     * The clear request payload is empty like the del and list requests, so setting this extension
     * with getDefaultInstance() is enough to mark the command as present.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase, TGroupHandupClearRequest>
            handupClearRequest = GeneratedMessageLite.newSingularGeneratedExtension(
            RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
            TGroupHandupClearRequest.getDefaultInstance(),
            TGroupHandupClearRequest.getDefaultInstance(),
            null,
            HANDUPCLEARREQUEST_FIELD_NUMBER,
            WireFormat.FieldType.MESSAGE,
            TGroupHandupClearRequest.class);

    /**
     * Field 269 carries the clear response; its payload class keeps ret_code with the same
     * presence-bit rules as the other two response types.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase, TGroupHandupClearResponse>
            handupClearResponse = GeneratedMessageLite.newSingularGeneratedExtension(
            RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
            TGroupHandupClearResponse.getDefaultInstance(),
            TGroupHandupClearResponse.getDefaultInstance(),
            null,
            HANDUPCLEARRESPONSE_FIELD_NUMBER,
            WireFormat.FieldType.MESSAGE,
            TGroupHandupClearResponse.class);

    /**
     * This is the last of the eleven descriptors and the highest number, 270;
     * registerAllExtensions below adds it last, though the order of registry additions does not
     * affect lookup.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase, TGroupHandupClearNotify>
            handupClearNotify = GeneratedMessageLite.newSingularGeneratedExtension(
            RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
            TGroupHandupClearNotify.getDefaultInstance(),
            TGroupHandupClearNotify.getDefaultInstance(),
            null,
            HANDUPCLEARNOTIFY_FIELD_NUMBER,
            WireFormat.FieldType.MESSAGE,
            TGroupHandupClearNotify.class);

    /**
     * The outer class only holds static constants, descriptors and nested types, so the private
     * constructor keeps it from being instantiated.
     */
    private RalteDorTGroupHandUp() {
    }

    /**
     * Adds all eleven descriptors to the given registry. Pass that registry to a TGroupCommandBase
     * parse call; without it the parser has no descriptor for fields 260 to 270, keeps them as
     * unknown bytes, and getExtension then returns default instances. Adding the same descriptor
     * again replaces the entry with an equal one, so calling this twice on one registry does no
     * harm.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
        registry.add(handupListRequest);
        registry.add(handupListResponse);
        registry.add(handupAddRequest);
        registry.add(handupAddResponse);
        registry.add(handupAddNotify);
        registry.add(handupDelRequest);
        registry.add(handupDelResponse);
        registry.add(handupDelNotify);
        registry.add(handupClearRequest);
        registry.add(handupClearResponse);
        registry.add(handupClearNotify);
    }

    /**
     * Read-only view shared by TGroupHandupAddRequest and its Builder, so code that only reads
     * mic_state can accept either a finished message or one still being built.
     */
    public interface TGroupHandupAddRequestOrBuilder extends MessageLiteOrBuilder {
        //mic_state
        /**
         * <code>optional int32 mic_state = 1;</code>
         *
         * @return 是否设置了mic_state
         */
        boolean hasMicState();

        /**
         * <code>optional int32 mic_state = 1;</code>
         *
         * @return mic_state
         */
        int getMicState();
    }

    /**
     * 举手请求
     **/
    public static final class TGroupHandupAddRequest extends
            GeneratedMessageLite<TGroupHandupAddRequest, TGroupHandupAddRequest.Builder>
            implements TGroupHandupAddRequestOrBuilder {
        /**
         * Immutable instance with every field absent; it is the prototype for all parse calls and
         * for newBuilder, and getExtension returns it when the extension is missing.
         */
        private static final TGroupHandupAddRequest DEFAULT_INSTANCE;
        /**
         * Wire number of mic_state; the stream parser matches it through tag 8, which is (1 << 3)
         * | 0 for a varint field.
         */
        public static final int MIC_STATE_FIELD_NUMBER = 1;
        /**
         * Created lazily in the GET_PARSER branch of dynamicMethod; volatile so a thread that sees
         * a non-null value also sees a fully constructed parser.
         */
        private static volatile com.google.protobuf.Parser<TGroupHandupAddRequest> PARSER;
        /**
         * Bit 0x1 records whether mic_state was set, which is how an explicit 0 is told apart from
         * an unset field that also reads as 0.
         */
        private int bitField0_;
        private int micState_;

        static {
            // Built and frozen during class initialization, before any parse or builder call can
            // reach it; makeImmutable must come after construction so later merges into copies
            // never touch this shared object.
            DEFAULT_INSTANCE = new TGroupHandupAddRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Private so that only the static block and the NEW_MUTABLE_INSTANCE branch create
         * instances; a new instance starts with bitField0_ and micState_ both 0, meaning the field
         * is absent.
         */
        private TGroupHandupAddRequest() {
        }

        /**
         * Delegates to the base class parse with DEFAULT_INSTANCE as prototype; malformed bytes
         * raise InvalidProtocolBufferException, and without a registry any extension data is kept
         * as unknown fields.
         */
        public static TGroupHandupAddRequest parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * The registry is handed down to MERGE_FROM_STREAM; this message declares no extensions of
         * its own, so the registry only matters for code paths inside the library.
         */
        public static TGroupHandupAddRequest parseFrom(
                final ByteString data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Parses a whole byte array as one message; trailing bytes that form valid unknown fields
         * are kept rather than rejected.
         */
        public static TGroupHandupAddRequest parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupAddRequest parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream to its end and treats everything read as one message, so it cannot be
         * used to read several messages back to back from one stream.
         */
        public static TGroupHandupAddRequest parseFrom(final InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupAddRequest parseFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, then exactly that many bytes as one message, which
         * allows several messages on one stream; if the stream is already at its end it returns
         * null instead of throwing.
         */
        public static TGroupHandupAddRequest parseDelimitedFrom(final InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupAddRequest parseDelimitedFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads fields until readTag returns 0 at the end of the input; no length prefix is
         * consumed, so the caller must limit the stream if more data follows.
         */
        public static TGroupHandupAddRequest parseFrom(final CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupAddRequest parseFrom(
                final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * toBuilder on the immutable default gives a Builder whose fields are all absent; the cast
         * is needed because the base method returns the generic builder type.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges the prototype into a fresh builder, so only fields set in the prototype carry
         * over: a prototype with mic_state 2 gives a builder where hasMicState() is true and
         * getMicState() returns 2.
         */
        public static Builder newBuilder(final TGroupHandupAddRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupHandupAddRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The first call reaches GET_PARSER in dynamicMethod, which creates and caches the parser;
         * later calls return the same object.
         */
        public static com.google.protobuf.Parser<TGroupHandupAddRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public boolean hasMicState() {
            // Example: after setMicState(0) bitField0_ is 1 and this returns true, while a fresh
            // instance has bitField0_ 0 and returns false, although getMicState() returns 0 in
            // both cases.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getMicState() {
            // Returns 0 when the field is unset, so check hasMicState first if an unset state must
            // be handled apart from 0.
            return micState_;
        }

        /**
         * Private because only the Builder may mutate, and it calls copyOnWrite first; setting the
         * bit before the value keeps presence and value in step for any value, including 0.
         */
        private void setMicState(final int value) {
            bitField0_ |= 0x00000001;
            micState_ = value;
        }

        /**
         * Clears both the bit and the value, so writeTo omits field 1 and the instance compares
         * equal to one where the field was never set.
         */
        private void clearMicState() {
            bitField0_ = (bitField0_ & ~0x00000001);
            micState_ = 0;
        }

        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            // Writes field 1 only when its bit is set; int32 values are varints, so a negative
            // mic_state takes ten bytes after the one-byte tag.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeInt32(1, micState_);
            }
            // Unknown fields read during parsing are written back last, so bytes from fields this
            // class does not declare survive a parse and reserialize.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // The base class keeps memoizedSerializedSize at -1 until the size is first computed;
            // any other value is returned directly, which is only correct because instances are
            // not changed once built.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Worked size: mic_state 5 costs 1 tag byte plus 1 varint byte, 2 in total; mic_state
            // 300 costs 1 plus 2, 3 in total; mic_state -1 costs 1 plus 10, 11 in total.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream
                        .computeInt32Size(1, micState_);
            }
            size += unknownFields.getSerializedSize();
            // Caches the total so writeTo callers and length-prefix writers do not recompute it on
            // each call.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            // Single entry point the base class calls for every type-specific action; each branch
            // returns the object that action needs, and unknown actions throw.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupHandupAddRequest();
                }
                // A non-null return tells the base class the message is initialized; this type has
                // no required fields, so any instance passes.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Only scalar fields exist here, so there are no lists or maps to freeze and
                // nothing needs doing.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    // The new Builder wraps its own mutable copy, starting from DEFAULT_INSTANCE
                    // as its constructor shows.
                    return new Builder();
                }
                // Used both for merging and for comparisons, depending on the visitor. When
                // merging, visitInt takes the other value only if the other side has it set: this
                // with mic_state 3 merged with other mic_state 7 becomes 7, while merging with an
                // other that lacks the field keeps 3.
                case VISIT: {
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupHandupAddRequest other =
                            (TGroupHandupAddRequest) arg1;
                    micState_ = visitor.visitInt(
                            hasMicState(), micState_,
                            other.hasMicState(), other.micState_);
                    // Presence bits are combined only when merging, so a field set on either side
                    // stays marked present; a comparison visitor must leave this instance's bits
                    // unchanged.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tag by tag until the end of input or an end-group tag, storing known
                // fields and passing the rest to parseUnknownField.
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            // readTag returns 0 when the input is exhausted, which ends the
                            // message normally.
                            if (tag == 0) {
                                done = true;
                                break;
                            }
                            switch (tag) {
                                // Tag 8 is field 1 with the varint wire type; the bit is set
                                // first, and a later duplicate field 1 simply overwrites
                                // micState_, so the last value on the wire wins.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    micState_ = input.readInt32();
                                    break;
                                }
                                default: {
                                    // Unknown tags are stored in unknownFields for re-emission; a
                                    // false return means an end-group tag was seen, which ends
                                    // this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error is
                            // wrapped in a RuntimeException; setUnfinishedMessage attaches the
                            // fields read so far for callers that want partial data.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            // A plain IOException from the input is first turned into an
                            // InvalidProtocolBufferException with the same message so callers see
                            // one exception type for all parse failures.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // MERGE_FROM_STREAM has no return of its own and falls through here once the loop
                // ends; the parsed values live in this instance, not in the returned default.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: the unsynchronized read avoids taking the lock after
                    // the parser exists, and the second check inside the lock stops two threads
                    // from each creating one.
                    if (PARSER == null) { // NOPMD
                        synchronized (TGroupHandupAddRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    // Any action this class does not handle is rejected rather than silently
                    // returning null.
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * 举手请求
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                TGroupHandupAddRequest, Builder>
                implements TGroupHandupAddRequestOrBuilder {
            /**
             * Starts from DEFAULT_INSTANCE; the base builder works on its own instance, so setters
             * here never alter the shared default.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasMicState() {
                // Reads go straight to the wrapped instance, so they reflect every setter called
                // so far without building.
                return instance.hasMicState();
            }

            @Override
            public int getMicState() {
                return instance.getMicState();
            }

            /**
             * copyOnWrite runs before the change so a message already returned by build() keeps
             * its old value; the call then returns this for chaining, as in
             * newBuilder().setMicState(1).build().
             */
            public Builder setMicState(final int value) {
                copyOnWrite();
                instance.setMicState(value);
                return this;
            }

            /**
             * Like the setter, copies first and then clears both the presence bit and the value in
             * the wrapped instance.
             */
            public Builder clearMicState() {
                copyOnWrite();
                instance.clearMicState();
                return this;
            }
        }
    }

    /**
     * Read-only view of the add response shared by the message and its Builder.
     */
    public interface TGroupHandupAddResponseOrBuilder extends MessageLiteOrBuilder {
        //ret_code
        /**
         * <code>optional int32 ret_code = 1;</code>
         *
         * @return 是否设置了ret_code
         */
        boolean hasRetCode();

        /**
         * <code>optional int32 ret_code = 1;</code>
         *
         * @return ret_code
         */
        int getRetCode();
    }

    /**
     * Holds a single optional int32 ret_code at field 1; its layout is identical to
     * TGroupHandupAddRequest except for the field name, so the same bytes parse as either type.
     */
    public static final class TGroupHandupAddResponse extends
            GeneratedMessageLite<TGroupHandupAddResponse, TGroupHandupAddResponse.Builder>
            implements TGroupHandupAddResponseOrBuilder {
        /**
         * Frozen shared instance with ret_code absent; also the value getExtension returns for a
         * missing handupAddResponse.
         */
        private static final TGroupHandupAddResponse DEFAULT_INSTANCE;
        /**
         * Field 1 is read through tag 8, a varint; changing this number would break decoding of
         * data written with the old one.
         */
        public static final int RET_CODE_FIELD_NUMBER = 1;
        private static volatile com.google.protobuf.Parser<TGroupHandupAddResponse> PARSER;
        /**
         * Bit 0x1 marks ret_code as present; without it a result of 0 and a missing result would
         * look the same.
         */
        private int bitField0_;
        /**
         * Holds 0 both when unset and when set to 0; only bitField0_ tells the two apart.
         */
        private int retCode_;

        static {
            // Initialized and frozen once when the class loads; every parse and builder starts
            // from this object.
            DEFAULT_INSTANCE = new TGroupHandupAddResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TGroupHandupAddResponse() {
        }

        /**
         * Parses with DEFAULT_INSTANCE as prototype; a truncated varint for ret_code makes this
         * throw InvalidProtocolBufferException.
         */
        public static TGroupHandupAddResponse parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupAddResponse parseFrom(
                final ByteString data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupAddResponse parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupAddResponse parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupAddResponse parseFrom(final InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupAddResponse parseFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint length before the message; returns null if the stream ends before any
         * byte of that prefix.
         */
        public static TGroupHandupAddResponse parseDelimitedFrom(final InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupAddResponse parseDelimitedFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Consumes fields until the coded input reports end of data, so limit the input first if
         * other data follows.
         */
        public static TGroupHandupAddResponse parseFrom(final CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupAddResponse parseFrom(
                final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Returns an empty builder; until setRetCode is called, a built message has no ret_code on
         * the wire.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies only set fields: a prototype without ret_code yields a builder where hasRetCode()
         * is false.
         */
        public static Builder newBuilder(final TGroupHandupAddResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupHandupAddResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<TGroupHandupAddResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public boolean hasRetCode() {
            // True only after a set or a parse that met tag 8; clearRetCode turns it back to
            // false.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getRetCode() {
            // Returns 0 when absent, so a caller that treats 0 as a result code should first check
            // hasRetCode.
            return retCode_;
        }

        /**
         * Setting the bit means writeTo will emit the field even when the value is 0.
         */
        private void setRetCode(final int value) {
            bitField0_ |= 0x00000001;
            retCode_ = value;
        }

        /**
         * Resets value and bit together so serialization and equality both see the field as never
         * set.
         */
        private void clearRetCode() {
            bitField0_ = (bitField0_ & ~0x00000001);
            retCode_ = 0;
        }

        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // Only a set ret_code is written; a response without it serializes to
                // unknown-field bytes alone, usually nothing.
                output.writeInt32(1, retCode_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // Worked size: ret_code 0 gives 1 + 1 = 2 bytes, ret_code 127 also 2, ret_code 128
                // gives 1 + 2 = 3 bytes.
                size += CodedOutputStream
                        .computeInt32Size(1, retCode_);
            }
            size += unknownFields.getSerializedSize();
            // The cached size stays valid because mutation happens only inside builders, which
            // copy before writing.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupHandupAddResponse();
                }
                // No required fields, so any non-null return signals an initialized message.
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
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupHandupAddResponse other =
                            (TGroupHandupAddResponse) arg1;
                    // For a merge, an other with ret_code 4 replaces this ret_code 9; an other
                    // without ret_code leaves 9 in place.
                    retCode_ = visitor.visitInt(
                            hasRetCode(), retCode_,
                            other.hasRetCode(), other.retCode_);
                    // Bits are OR-ed only when merging, so presence from either side is kept.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                                break;
                            }
                            switch (tag) {
                                // Tag 8 is field 1 as a varint; repeated occurrences overwrite, so
                                // the last one read wins.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    retCode_ = input.readInt32();
                                    break;
                                }
                                default: {
                                    // Unknown fields are kept, not dropped; only an end-group tag
                                    // makes this return false and stop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod cannot throw checked exceptions; the
                            // partial message travels with the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached both directly and by fall-through after the stream loop; the return
                // value is not the parsed data.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy, once-only parser creation guarded by the class lock and the volatile
                    // field.
                    if (PARSER == null) { // NOPMD
                        synchronized (TGroupHandupAddResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Mutable counterpart of the add response; its accessors delegate to the wrapped instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                TGroupHandupAddResponse, Builder>
                implements TGroupHandupAddResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasRetCode() {
                return instance.hasRetCode();
            }

            @Override
            public int getRetCode() {
                return instance.getRetCode();
            }

            /**
             * Copies before writing, so earlier build() results keep their ret_code.
             */
            public Builder setRetCode(final int value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }

            /**
             * Copies first, then removes ret_code so it is omitted from the next built message.
             */
            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }
        }
    }

    /**
     * Read-only view of the add notify: operator_id as an int and json in both String and UTF-8
     * byte form.
     */
    public interface TGroupHandupAddNotifyOrBuilder extends MessageLiteOrBuilder {
        //operator_id
        /**
         * <code>optional int32 operator_id = 1;</code>
         *
         * @return 是否设置了operator_id
         */
        boolean hasOperatorId();

        /**
         * <code>optional int32 operator_id = 1;</code>
         *
         * @return operator_id
         */
        int getOperatorId();

        //json
        /**
         * <code>optional string json = 2;</code>
         *
         * @return 是否设置了json
         */
        boolean hasJson();

        /**
         * <code>optional string json = 2;</code>
         *
         * @return json
         */
        String getJson();

        /**
         * <code>optional string json = 2;</code>
         *
         * @return json的字节流
         */
        ByteString
        getJsonBytes();
    }

    /**
     * Carries operator_id at field 1 and a json string at field 2, each with its own presence bit;
     * json_ is kept as a Java String and converted to UTF-8 only when bytes are requested or
     * written.
     */
    public static final class TGroupHandupAddNotify extends
            GeneratedMessageLite<TGroupHandupAddNotify, TGroupHandupAddNotify.Builder>
            implements TGroupHandupAddNotifyOrBuilder {
        /**
         * Frozen shared instance with both fields absent and json_ at the value the constructor
         * assigns.
         */
        private static final TGroupHandupAddNotify DEFAULT_INSTANCE;
        /**
         * Field 2 is read through tag 18, which is (2 << 3) | 2 for a length-delimited value.
         */
        public static final int JSON_FIELD_NUMBER = 2;
        public static final int OPERATOR_ID_FIELD_NUMBER = 1;
        private static volatile com.google.protobuf.Parser<TGroupHandupAddNotify> PARSER;
        /**
         * Bit 0x1 tracks operator_id and bit 0x2 tracks json; the two bits are set and cleared
         * independently.
         */
        private int bitField0_;
        private int operatorId_;
        /**
         * Never null: the constructor assigns it, both setters reject null, and clearJson restores
         * the default instance's value.
         */
        private String json_;

        static {
            DEFAULT_INSTANCE = new TGroupHandupAddNotify();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TGroupHandupAddNotify() {
            // Assigning here keeps getJson and the size and write paths free of null checks on a
            // fresh or default instance.
            json_ = "";
        }

        /**
         * Parses using DEFAULT_INSTANCE as prototype; string bytes are taken as UTF-8 during the
         * read.
         */
        public static TGroupHandupAddNotify parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupAddNotify parseFrom(
                final ByteString data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupAddNotify parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupAddNotify parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupAddNotify parseFrom(final InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupAddNotify parseFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length, then the message; returns null if the stream is already at its
         * end.
         */
        public static TGroupHandupAddNotify parseDelimitedFrom(final InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupAddNotify parseDelimitedFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupHandupAddNotify parseFrom(final CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupAddNotify parseFrom(
                final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Returns a builder with neither field set; the json default is present but not marked as
         * set.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Only the set fields of the prototype are merged, so an unset json in the prototype does
         * not overwrite anything.
         */
        public static Builder newBuilder(final TGroupHandupAddNotify prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupHandupAddNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<TGroupHandupAddNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public boolean hasOperatorId() {
            // True only when bit 0x1 is set; operator_id 0 can be present or absent.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getOperatorId() {
            // Returns 0 if never set.
            return operatorId_;
        }

        /**
         * Only reachable from the Builder, after copyOnWrite.
         */
        private void setOperatorId(final int value) {
            bitField0_ |= 0x00000001;
            operatorId_ = value;
        }

        /**
         * Clears bit 0x1 and the value; json and its bit are untouched.
         */
        private void clearOperatorId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            operatorId_ = 0;
        }

        @Override
        public boolean hasJson() {
            // Checks bit 0x2, which is separate from the operator_id bit: a message may have json
            // without operator_id.
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public String getJson() {
            // Returns the stored String itself; when unset this is the constructor's value, so use
            // hasJson to tell unset from set.
            return json_;
        }

        @Override
        public ByteString
        getJsonBytes() {
            // Encodes to UTF-8 on every call and returns a new ByteString, so repeated calls
            // repeat the encoding cost.
            return ByteString.copyFromUtf8(json_);
        }

        private void setJson(final String value) {
            // Rejects null before touching the bit, so a failed call leaves the instance
            // unchanged.
            if (value == null) { // NOPMD
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            json_ = value;
        }

        private void clearJson() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Takes the value from the default instance so a cleared field reads exactly like one
            // never set.
            json_ = getDefaultInstance().getJson();
        }

        /**
         * Decodes the bytes as UTF-8 once and stores the resulting String; later getJsonBytes
         * calls re-encode it.
         */
        private void setJsonBytes(
                final ByteString value) {
            // Null is rejected before the bit is set, keeping presence and value consistent.
            if (value == null) { // NOPMD
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            json_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            // Fields are written in ascending number order, operator_id before json, each only if
            // its bit is set.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeInt32(1, operatorId_);
            }
            // getJson returns json_, so this writes the stored text as a length-delimited UTF-8
            // string.
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeString(2, getJson());
            }
            // Unknown fields always come after the known ones in the output.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size when present; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // An operator_id of 1000 costs 1 tag byte plus 2 varint bytes, 3 in total.
                size += CodedOutputStream
                        .computeInt32Size(1, operatorId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                // Worked size: json "{}" costs 1 tag byte, 1 length byte and 2 content bytes, 4 in
                // total; a string of 200 UTF-8 bytes needs a two-byte length, giving 1 + 2 + 200 =
                // 203.
                size += CodedOutputStream
                        .computeStringSize(2, getJson());
            }
            size += unknownFields.getSerializedSize();
            // Caching is valid because json_ and operatorId_ do not change after the message is
            // built.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupHandupAddNotify();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Both fields are scalar or String, so there is nothing to freeze.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupHandupAddNotify other =
                            (TGroupHandupAddNotify) arg1;
                    // When merging, a set operator_id on the other side replaces this one; an
                    // unset one leaves this value.
                    operatorId_ = visitor.visitInt(
                            hasOperatorId(), operatorId_,
                            other.hasOperatorId(), other.operatorId_);
                    // Same rule for json: other json "b" set replaces this json "a", while an
                    // other without json keeps "a".
                    json_ = visitor.visitString(
                            hasJson(), json_,
                            other.hasJson(), other.json_);
                    // Merging ORs in the other side's bits so both fields keep their combined
                    // presence.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                                break;
                            }
                            switch (tag) {
                                // Tag 8 carries operator_id as a varint; the last occurrence on
                                // the wire wins.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    operatorId_ = input.readInt32();
                                    break;
                                }
                                // Tag 18 carries json; the string is read before the bit is set,
                                // so if the read fails the field stays marked absent.
                                case 18: {
                                    final String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    json_ = s;
                                    break;
                                }
                                default: {
                                    // Anything else is kept as an unknown field; an end-group tag
                                    // stops the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // The error is wrapped with the partially read message so the base
                            // class can report what was parsed.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached by fall-through after parsing; the parsed values are in this instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates the shared parser once under the class lock.
                    if (PARSER == null) { // NOPMD
                        synchronized (TGroupHandupAddNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Mutable counterpart of the add notify; every setter copies first, then delegates to the
         * private setter of the wrapped instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                TGroupHandupAddNotify, Builder>
                implements TGroupHandupAddNotifyOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasOperatorId() {
                return instance.hasOperatorId();
            }

            @Override
            public int getOperatorId() {
                return instance.getOperatorId();
            }

            public Builder setOperatorId(final int value) {
                copyOnWrite();
                instance.setOperatorId(value);
                return this;
            }

            public Builder clearOperatorId() {
                copyOnWrite();
                instance.clearOperatorId();
                return this;
            }

            @Override
            public boolean hasJson() {
                return instance.hasJson();
            }

            @Override
            public String getJson() {
                return instance.getJson();
            }

            @Override
            public ByteString
            getJsonBytes() {
                // Delegates, so each call re-encodes the current json text as UTF-8.
                return instance.getJsonBytes();
            }

            /**
             * A null value throws NullPointerException from the wrapped setter after the copy is
             * made, leaving the builder's content unchanged.
             */
            public Builder setJson(
                    final String value) {
                copyOnWrite();
                instance.setJson(value);
                return this;
            }

            /**
             * Removes json so the next built message omits field 2 entirely.
             */
            public Builder clearJson() {
                copyOnWrite();
                instance.clearJson();
                return this;
            }

            /**
             * Stores the decoded text; a later getJson returns a String, not the original bytes.
             */
            public Builder setJsonBytes(
                    final ByteString value) {
                copyOnWrite();
                instance.setJsonBytes(value);
                return this;
            }
        }
    }

    /**
     * No accessors exist because the del request has no fields.
     */
    public interface TGroupHandupDelRequestOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * 取消举手请求
     */
    public static final class TGroupHandupDelRequest extends
            GeneratedMessageLite<TGroupHandupDelRequest, TGroupHandupDelRequest.Builder>
            implements TGroupHandupDelRequestOrBuilder {
        /**
         * Shared frozen instance; since the type has no fields, every parsed instance differs from
         * it only in unknown fields.
         */
        private static final TGroupHandupDelRequest DEFAULT_INSTANCE;
        /**
         * Lazily created in GET_PARSER like the other message types.
         */
        private static volatile com.google.protobuf.Parser<TGroupHandupDelRequest> PARSER;

        static {
            // Created and frozen during class initialization.
            DEFAULT_INSTANCE = new TGroupHandupDelRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TGroupHandupDelRequest() {
        }

        /**
         * Any bytes given are kept as unknown fields, since no field is declared; empty input
         * gives an instance equal to the default.
         */
        public static TGroupHandupDelRequest parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupDelRequest parseFrom(
                final ByteString data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupDelRequest parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupDelRequest parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupDelRequest parseFrom(final InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupDelRequest parseFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads the varint length prefix, which is normally 0 for this type, then returns the
         * message, or null at end of stream.
         */
        public static TGroupHandupDelRequest parseDelimitedFrom(final InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupDelRequest parseDelimitedFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupHandupDelRequest parseFrom(final CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupDelRequest parseFrom(
                final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder has nothing to set, so build() gives an instance with no known fields.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final TGroupHandupDelRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupHandupDelRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<TGroupHandupDelRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            // With no declared fields, only unknown fields are written; a message built from
            // scratch writes zero bytes.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // The size is the unknown-field size alone, 0 for a freshly built message.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupHandupDelRequest();
                }
                // No required fields, so any instance is initialized.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // No fields exist to visit, so merging only affects unknown fields, which the base
                // class handles.
                case VISIT: {
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupHandupDelRequest other =
                            (TGroupHandupDelRequest) arg1;
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                                break;
                            }
                            // Every tag goes to the default branch, so all content is stored as
                            // unknown fields.
                            switch (tag) {
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wrapped with the partial message so the base parse entry points can
                            // report it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached after the stream loop ends; the instance being filled is this one.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates the parser at most once across threads.
                    if (PARSER == null) { // NOPMD
                        synchronized (TGroupHandupDelRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * 取消举手请求
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                TGroupHandupDelRequest, Builder>
                implements TGroupHandupDelRequestOrBuilder {
            /**
             * The builder offers no setters; it exists so toBuilder and newBuilder have a type to
             * return.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Read-only view of the del response shared with its Builder.
     */
    public interface TGroupHandupDelResponseOrBuilder extends MessageLiteOrBuilder {
        //ret_code
        /**
         * <code>optional int32 ret_code = 1;</code>
         *
         * @return 是否设置了ret_code
         */
        boolean hasRetCode();

        /**
         * <code>optional int32 ret_code = 1;</code>
         *
         * @return ret_code
         */
        int getRetCode();
    }

    /**
     * Holds one optional int32 ret_code at field 1, with the same presence and encoding rules as
     * the add and clear responses.
     */
    public static final class TGroupHandupDelResponse extends
            GeneratedMessageLite<TGroupHandupDelResponse, TGroupHandupDelResponse.Builder>
            implements TGroupHandupDelResponseOrBuilder {
        /**
         * Frozen default with ret_code absent.
         */
        private static final TGroupHandupDelResponse DEFAULT_INSTANCE;
        public static final int RET_CODE_FIELD_NUMBER = 1;
        private static volatile com.google.protobuf.Parser<TGroupHandupDelResponse> PARSER;
        /**
         * Bit 0x1 marks ret_code as set.
         */
        private int bitField0_;
        /**
         * Defaults to 0 and is left at 0 by clearRetCode.
         */
        private int retCode_;

        static {
            // Built and frozen when the class loads.
            DEFAULT_INSTANCE = new TGroupHandupDelResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TGroupHandupDelResponse() {
        }

        /**
         * Parses with the frozen default as prototype; errors surface as
         * InvalidProtocolBufferException.
         */
        public static TGroupHandupDelResponse parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupDelResponse parseFrom(
                final ByteString data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupDelResponse parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupDelResponse parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupDelResponse parseFrom(final InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupDelResponse parseFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Uses a varint length prefix; returns null at end of stream.
         */
        public static TGroupHandupDelResponse parseDelimitedFrom(final InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupDelResponse parseDelimitedFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupHandupDelResponse parseFrom(final CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupDelResponse parseFrom(
                final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * An empty builder; ret_code is absent until set.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges only the set fields of the prototype into a fresh builder.
         */
        public static Builder newBuilder(final TGroupHandupDelResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupHandupDelResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<TGroupHandupDelResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public boolean hasRetCode() {
            // Returns true only while bit 0x1 is set.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getRetCode() {
            // Returns 0 if absent.
            return retCode_;
        }

        /**
         * Private, called from the Builder after copyOnWrite.
         */
        private void setRetCode(final int value) {
            bitField0_ |= 0x00000001;
            retCode_ = value;
        }

        /**
         * Resets both bit and value.
         */
        private void clearRetCode() {
            bitField0_ = (bitField0_ & ~0x00000001);
            retCode_ = 0;
        }

        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // Field 1 is written only when its bit is set; a negative ret_code costs ten
                // varint bytes.
                output.writeInt32(1, retCode_);
            }
            // Unknown fields follow the known field.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // The cache holds -1 until the first computation.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // ret_code -2 costs 1 tag byte plus 10 varint bytes, 11 in total, because int32
                // negatives are sign-extended to 64 bits.
                size += CodedOutputStream
                        .computeInt32Size(1, retCode_);
            }
            size += unknownFields.getSerializedSize();
            // Safe to cache since built messages are not mutated.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupHandupDelResponse();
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
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupHandupDelResponse other =
                            (TGroupHandupDelResponse) arg1;
                    // Merging takes the other ret_code only when the other has it set.
                    retCode_ = visitor.visitInt(
                            hasRetCode(), retCode_,
                            other.hasRetCode(), other.retCode_);
                    // OR-ing bits keeps ret_code present if either side had it.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                                break;
                            }
                            switch (tag) {
                                // Tag 8 sets ret_code; repeated tags overwrite it.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    retCode_ = input.readInt32();
                                    break;
                                }
                                default: {
                                    // Other tags are kept as unknown fields; end-group ends the
                                    // loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Converts the checked error into an unchecked one carrying the
                            // partial message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // Fall-through target after parsing.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation of the cached parser.
                    if (PARSER == null) { // NOPMD
                        synchronized (TGroupHandupDelResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Mutable counterpart of the del response.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                TGroupHandupDelResponse, Builder>
                implements TGroupHandupDelResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasRetCode() {
                return instance.hasRetCode();
            }

            @Override
            public int getRetCode() {
                return instance.getRetCode();
            }

            /**
             * Copies before writing so built messages stay as they were.
             */
            public Builder setRetCode(final int value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }

            /**
             * Copies, then removes ret_code.
             */
            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }
        }
    }

    /**
     * Read-only view of the del notify: operator_id plus json as text or UTF-8 bytes.
     */
    public interface TGroupHandupDelNotifyOrBuilder extends MessageLiteOrBuilder {
        //operator_id
        /**
         * <code>optional int32 operator_id = 1;</code>
         *
         * @return 是否设置了operator_id
         */
        boolean hasOperatorId();

        /**
         * <code>optional int32 operator_id = 1;</code>
         *
         * @return operator_id
         */
        int getOperatorId();

        //json
        /**
         * <code>optional string json = 2;</code>
         *
         * @return 是否设置了json
         */
        boolean hasJson();

        /**
         * <code>optional string json = 2;</code>
         *
         * @return json
         */
        String getJson();

        /**
         * <code>optional string json = 2;</code>
         *
         * @return json的字节流
         */
        ByteString
        getJsonBytes();
    }

    /**
     * Same two-field layout as the add notify, operator_id at 1 and json at 2, so bytes of one
     * parse cleanly as the other; only the extension number tells them apart.
     */
    public static final class TGroupHandupDelNotify extends
            GeneratedMessageLite<TGroupHandupDelNotify, TGroupHandupDelNotify.Builder>
            implements TGroupHandupDelNotifyOrBuilder {
        /**
         * Frozen default with both fields absent.
         */
        private static final TGroupHandupDelNotify DEFAULT_INSTANCE;
        public static final int JSON_FIELD_NUMBER = 2;
        public static final int OPERATOR_ID_FIELD_NUMBER = 1;
        /**
         * Created lazily under the class lock.
         */
        private static volatile com.google.protobuf.Parser<TGroupHandupDelNotify> PARSER;
        /**
         * Bit 0x1 for operator_id, bit 0x2 for json.
         */
        private int bitField0_;
        private int operatorId_;
        /**
         * Never null, for the same reasons as in the add notify: constructor default,
         * null-rejecting setters and clearJson.
         */
        private String json_;

        static {
            DEFAULT_INSTANCE = new TGroupHandupDelNotify();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TGroupHandupDelNotify() {
            // Gives json_ a non-null starting value for every instance, including the default.
            json_ = "";
        }

        /**
         * Parses from a ByteString with the frozen default as prototype.
         */
        public static TGroupHandupDelNotify parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupDelNotify parseFrom(
                final ByteString data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupDelNotify parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupDelNotify parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupDelNotify parseFrom(final InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupDelNotify parseFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first; returns null when the stream is already exhausted.
         */
        public static TGroupHandupDelNotify parseDelimitedFrom(final InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupDelNotify parseDelimitedFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupHandupDelNotify parseFrom(final CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupDelNotify parseFrom(
                final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder with both fields unset.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's set fields into a new builder.
         */
        public static Builder newBuilder(final TGroupHandupDelNotify prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupHandupDelNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<TGroupHandupDelNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public boolean hasOperatorId() {
            // True only while bit 0x1 is set.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getOperatorId() {
            return operatorId_;
        }

        private void setOperatorId(final int value) {
            bitField0_ |= 0x00000001;
            operatorId_ = value;
        }

        private void clearOperatorId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            operatorId_ = 0;
        }

        @Override
        public boolean hasJson() {
            // Bit 0x2 gives json presence independent of operator_id.
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public String getJson() {
            return json_;
        }

        @Override
        public ByteString
        getJsonBytes() {
            // Re-encodes json_ to UTF-8 on each call.
            return ByteString.copyFromUtf8(json_);
        }

        private void setJson(final String value) {
            // Null is refused before any state changes.
            if (value == null) { // NOPMD
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            json_ = value;
        }

        private void clearJson() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Restores the default value and clears bit 0x2.
            json_ = getDefaultInstance().getJson();
        }

        private void setJsonBytes(
                final ByteString value) {
            // Null check precedes setting the bit, so presence is never recorded without a value.
            if (value == null) { // NOPMD
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            // Stores the decoded text rather than the bytes.
            json_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            // operator_id is written first, as field numbers ascend.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeInt32(1, operatorId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                // json follows as a length-delimited UTF-8 string.
                output.writeString(2, getJson());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Returns the cached value unless it is still -1.
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream
                        .computeInt32Size(1, operatorId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                // A json of 10 ASCII characters costs 1 + 1 + 10 = 12 bytes.
                size += CodedOutputStream
                        .computeStringSize(2, getJson());
            }
            size += unknownFields.getSerializedSize();
            // Stores the total for later calls.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupHandupDelNotify();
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
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupHandupDelNotify other =
                            (TGroupHandupDelNotify) arg1;
                    // operator_id from the other side wins only if set there.
                    operatorId_ = visitor.visitInt(
                            hasOperatorId(), operatorId_,
                            other.hasOperatorId(), other.operatorId_);
                    // json from the other side wins only if set there.
                    json_ = visitor.visitString(
                            hasJson(), json_,
                            other.hasJson(), other.json_);
                    // Presence bits from both sides are combined when merging.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                                break;
                            }
                            switch (tag) {
                                // Tag 8 reads operator_id as a varint.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    operatorId_ = input.readInt32();
                                    break;
                                }
                                // Tag 18 reads json; the bit is set only after a successful read.
                                case 18: {
                                    final String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    json_ = s;
                                    break;
                                }
                                default: {
                                    // Unknown tags are preserved; end-group stops parsing.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wraps the parse error with the partial message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // Fall-through target once the loop finishes.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates the parser once across threads.
                    if (PARSER == null) { // NOPMD
                        synchronized (TGroupHandupDelNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Mutable counterpart of the del notify; setters copy first.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                TGroupHandupDelNotify, Builder>
                implements TGroupHandupDelNotifyOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasOperatorId() {
                return instance.hasOperatorId();
            }

            @Override
            public int getOperatorId() {
                return instance.getOperatorId();
            }

            /**
             * Copies, then sets operator_id and its bit.
             */
            public Builder setOperatorId(final int value) {
                copyOnWrite();
                instance.setOperatorId(value);
                return this;
            }

            public Builder clearOperatorId() {
                copyOnWrite();
                instance.clearOperatorId();
                return this;
            }

            @Override
            public boolean hasJson() {
                return instance.hasJson();
            }

            @Override
            public String getJson() {
                return instance.getJson();
            }

            @Override
            public ByteString
            getJsonBytes() {
                return instance.getJsonBytes();
            }

            /**
             * Copies, then stores json; null throws NullPointerException.
             */
            public Builder setJson(
                    final String value) {
                copyOnWrite();
                instance.setJson(value);
                return this;
            }

            /**
             * Copies, then restores json to its default and clears its bit.
             */
            public Builder clearJson() {
                copyOnWrite();
                instance.clearJson();
                return this;
            }

            /**
             * Copies, then decodes the bytes as UTF-8 into json.
             */
            public Builder setJsonBytes(
                    final ByteString value) {
                copyOnWrite();
                instance.setJsonBytes(value);
                return this;
            }
        }
    }

    /**
     * No accessors, since the clear request has no fields.
     */
    public interface TGroupHandupClearRequestOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * 清空所有举手请求
     */
    public static final class TGroupHandupClearRequest extends
            GeneratedMessageLite<TGroupHandupClearRequest, TGroupHandupClearRequest.Builder>
            implements TGroupHandupClearRequestOrBuilder {
        /**
         * Frozen default instance for a type with no declared fields.
         */
        private static final TGroupHandupClearRequest DEFAULT_INSTANCE;
        /**
         * Lazily created shared parser.
         */
        private static volatile com.google.protobuf.Parser<TGroupHandupClearRequest> PARSER;

        static {
            // Created and frozen during class initialization.
            DEFAULT_INSTANCE = new TGroupHandupClearRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TGroupHandupClearRequest() {
        }

        /**
         * All bytes parse as unknown fields; empty input yields an instance with nothing set.
         */
        public static TGroupHandupClearRequest parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupClearRequest parseFrom(
                final ByteString data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupClearRequest parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupClearRequest parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupClearRequest parseFrom(final InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupClearRequest parseFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed read; null at end of stream.
         */
        public static TGroupHandupClearRequest parseDelimitedFrom(final InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupClearRequest parseDelimitedFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupHandupClearRequest parseFrom(final CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupClearRequest parseFrom(
                final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder has no setters, so build() yields an empty message.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final TGroupHandupClearRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupHandupClearRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<TGroupHandupClearRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            // Writes only unknown fields; a new instance writes nothing.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Size equals the unknown-field size, 0 for an instance built from scratch.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupHandupClearRequest();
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
                // Nothing to merge at the field level for an empty type.
                case VISIT: {
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupHandupClearRequest other =
                            (TGroupHandupClearRequest) arg1;
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                                break;
                            }
                            // All tags fall to the default branch and are stored as unknown
                            // fields.
                            switch (tag) {
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wraps the parse failure with whatever was read.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // Returned after the stream loop ends; the filled instance is this one.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // One-time parser creation under the class lock.
                    if (PARSER == null) { // NOPMD
                        synchronized (TGroupHandupClearRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * 清空所有举手请求
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                TGroupHandupClearRequest, Builder>
                implements TGroupHandupClearRequestOrBuilder {
            /**
             * Builder exists only to satisfy the builder contract; it has no fields to set.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Read-only view of the clear response.
     */
    public interface TGroupHandupClearResponseOrBuilder extends MessageLiteOrBuilder {
        //ret_code
        /**
         * <code>optional int32 ret_code = 1;</code>
         *
         * @return 是否设置了ret_code
         */
        boolean hasRetCode();

        /**
         * <code>optional int32 ret_code = 1;</code>
         *
         * @return ret_code
         */
        int getRetCode();
    }

    /**
     * Third of the three response types with only ret_code at field 1; its bytes are
     * interchangeable with the add and del responses.
     */
    public static final class TGroupHandupClearResponse extends
            GeneratedMessageLite<TGroupHandupClearResponse, TGroupHandupClearResponse.Builder>
            implements TGroupHandupClearResponseOrBuilder {
        /**
         * Frozen default with ret_code absent.
         */
        private static final TGroupHandupClearResponse DEFAULT_INSTANCE;
        public static final int RET_CODE_FIELD_NUMBER = 1;
        private static volatile com.google.protobuf.Parser<TGroupHandupClearResponse> PARSER;
        /**
         * Bit 0x1 for ret_code presence.
         */
        private int bitField0_;
        private int retCode_;

        static {
            // Built and frozen on class load.
            DEFAULT_INSTANCE = new TGroupHandupClearResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TGroupHandupClearResponse() {
        }

        /**
         * Parses with the frozen default as prototype.
         */
        public static TGroupHandupClearResponse parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupClearResponse parseFrom(
                final ByteString data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupClearResponse parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupClearResponse parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupClearResponse parseFrom(final InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupClearResponse parseFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix; null at end of stream.
         */
        public static TGroupHandupClearResponse parseDelimitedFrom(final InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupClearResponse parseDelimitedFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupHandupClearResponse parseFrom(final CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupClearResponse parseFrom(
                final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Empty builder.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies set fields from the prototype.
         */
        public static Builder newBuilder(final TGroupHandupClearResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupHandupClearResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<TGroupHandupClearResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public boolean hasRetCode() {
            // True only after set or parse of field 1.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getRetCode() {
            // Returns 0 if absent.
            return retCode_;
        }

        /**
         * Private; reachable only through the Builder.
         */
        private void setRetCode(final int value) {
            bitField0_ |= 0x00000001;
            retCode_ = value;
        }

        /**
         * Clears value and bit together.
         */
        private void clearRetCode() {
            bitField0_ = (bitField0_ & ~0x00000001);
            retCode_ = 0;
        }

        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // Only a set ret_code is written.
                output.writeInt32(1, retCode_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // ret_code 1 costs 2 bytes: 1 tag byte and 1 varint byte.
                size += CodedOutputStream
                        .computeInt32Size(1, retCode_);
            }
            size += unknownFields.getSerializedSize();
            // Cached once computed.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupHandupClearResponse();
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
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupHandupClearResponse other =
                            (TGroupHandupClearResponse) arg1;
                    // Takes the other ret_code only if the other has it.
                    retCode_ = visitor.visitInt(
                            hasRetCode(), retCode_,
                            other.hasRetCode(), other.retCode_);
                    // Merges presence bits.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                                break;
                            }
                            switch (tag) {
                                // Tag 8 reads ret_code; later duplicates overwrite earlier ones.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    retCode_ = input.readInt32();
                                    break;
                                }
                                default: {
                                    // Unknown tags kept; end-group stops.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wraps the error with the partial message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // Fall-through target after parsing.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked parser creation.
                    if (PARSER == null) { // NOPMD
                        synchronized (TGroupHandupClearResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Mutable counterpart of the clear response.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                TGroupHandupClearResponse, Builder>
                implements TGroupHandupClearResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasRetCode() {
                return instance.hasRetCode();
            }

            @Override
            public int getRetCode() {
                return instance.getRetCode();
            }

            /**
             * Copies before writing ret_code.
             */
            public Builder setRetCode(final int value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }

            /**
             * Copies, then clears ret_code.
             */
            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }
        }
    }

    /**
     * Read-only view of the clear notify.
     */
    public interface TGroupHandupClearNotifyOrBuilder extends MessageLiteOrBuilder {
        //operator_id
        /**
         * <code>optional int32 operator_id = 1;</code>
         *
         * @return 是否设置了operator_id
         */
        boolean hasOperatorId();

        /**
         * <code>optional int32 operator_id = 1;</code>
         *
         * @return operator_id
         */
        int getOperatorId();

        //json
        /**
         * <code>optional string json = 2;</code>
         *
         * @return 是否设置了json
         */
        boolean hasJson();

        /**
         * <code>optional string json = 2;</code>
         *
         * @return json
         */
        String getJson();

        /**
         * <code>optional string json = 2;</code>
         *
         * @return json的字节流
         */
        ByteString
        getJsonBytes();
    }

    /**
     * Third message with operator_id at 1 and json at 2; layout matches the add and del notifies,
     * and only field 270 in the command base identifies it.
     */
    public static final class TGroupHandupClearNotify extends
            GeneratedMessageLite<TGroupHandupClearNotify, TGroupHandupClearNotify.Builder>
            implements TGroupHandupClearNotifyOrBuilder {
        /**
         * Frozen default with both fields absent.
         */
        private static final TGroupHandupClearNotify DEFAULT_INSTANCE;
        public static final int JSON_FIELD_NUMBER = 2;
        public static final int OPERATOR_ID_FIELD_NUMBER = 1;
        private static volatile com.google.protobuf.Parser<TGroupHandupClearNotify> PARSER;
        /**
         * Bits 0x1 and 0x2 track operator_id and json separately.
         */
        private int bitField0_;
        private int operatorId_;
        /**
         * Kept non-null by the constructor, the null-rejecting setters and clearJson.
         */
        private String json_;

        static {
            DEFAULT_INSTANCE = new TGroupHandupClearNotify();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TGroupHandupClearNotify() {
            // Non-null starting value for json_.
            json_ = "";
        }

        /**
         * Parses from a ByteString using the frozen default.
         */
        public static TGroupHandupClearNotify parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupClearNotify parseFrom(
                final ByteString data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupClearNotify parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupClearNotify parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupClearNotify parseFrom(final InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupClearNotify parseFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length first; null at end of stream.
         */
        public static TGroupHandupClearNotify parseDelimitedFrom(final InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupClearNotify parseDelimitedFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupHandupClearNotify parseFrom(final CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupClearNotify parseFrom(
                final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder with neither field set.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges only the prototype's set fields.
         */
        public static Builder newBuilder(final TGroupHandupClearNotify prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupHandupClearNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<TGroupHandupClearNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public boolean hasOperatorId() {
            // Presence of operator_id.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getOperatorId() {
            return operatorId_;
        }

        private void setOperatorId(final int value) {
            bitField0_ |= 0x00000001;
            operatorId_ = value;
        }

        private void clearOperatorId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            operatorId_ = 0;
        }

        @Override
        public boolean hasJson() {
            // Presence of json, independent of operator_id.
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public String getJson() {
            return json_;
        }

        @Override
        public ByteString
        getJsonBytes() {
            // Encodes json_ to UTF-8 on every call.
            return ByteString.copyFromUtf8(json_);
        }

        private void setJson(final String value) {
            // Rejects null before changing state.
            if (value == null) { // NOPMD
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            json_ = value;
        }

        private void clearJson() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Clears bit 0x2 and restores the default text.
            json_ = getDefaultInstance().getJson();
        }

        private void setJsonBytes(
                final ByteString value) {
            // Rejects null before setting the bit.
            if (value == null) { // NOPMD
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            // Decodes the bytes to a String once.
            json_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // operator_id goes first in field-number order.
                output.writeInt32(1, operatorId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                // json follows as a UTF-8 length-delimited string.
                output.writeString(2, getJson());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Returns the cached size if already computed.
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream
                        .computeInt32Size(1, operatorId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                // A json of 3 characters that each take 3 bytes in UTF-8 costs 1 + 1 + 9 = 11
                // bytes.
                size += CodedOutputStream
                        .computeStringSize(2, getJson());
            }
            size += unknownFields.getSerializedSize();
            // Caches the computed total.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupHandupClearNotify();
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
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupHandupClearNotify other =
                            (TGroupHandupClearNotify) arg1;
                    // Other operator_id wins only when set there.
                    operatorId_ = visitor.visitInt(
                            hasOperatorId(), operatorId_,
                            other.hasOperatorId(), other.operatorId_);
                    // Other json wins only when set there.
                    json_ = visitor.visitString(
                            hasJson(), json_,
                            other.hasJson(), other.json_);
                    // Presence bits are combined only when merging.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                                break;
                            }
                            switch (tag) {
                                // Tag 8 reads operator_id.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    operatorId_ = input.readInt32();
                                    break;
                                }
                                // Tag 18 reads json; the bit is set after a successful read.
                                case 18: {
                                    final String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    json_ = s;
                                    break;
                                }
                                default: {
                                    // Unknown tags preserved; end-group stops the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wraps the error with the partial message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // Fall-through target after the loop.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates the parser once.
                    if (PARSER == null) { // NOPMD
                        synchronized (TGroupHandupClearNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Mutable counterpart of the clear notify; setters copy first.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                TGroupHandupClearNotify, Builder>
                implements TGroupHandupClearNotifyOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasOperatorId() {
                return instance.hasOperatorId();
            }

            @Override
            public int getOperatorId() {
                return instance.getOperatorId();
            }

            /**
             * Copies, then sets operator_id.
             */
            public Builder setOperatorId(final int value) {
                copyOnWrite();
                instance.setOperatorId(value);
                return this;
            }

            public Builder clearOperatorId() {
                copyOnWrite();
                instance.clearOperatorId();
                return this;
            }

            @Override
            public boolean hasJson() {
                return instance.hasJson();
            }

            @Override
            public String getJson() {
                return instance.getJson();
            }

            @Override
            public ByteString
            getJsonBytes() {
                return instance.getJsonBytes();
            }

            /**
             * Copies, then sets json; null throws.
             */
            public Builder setJson(
                    final String value) {
                copyOnWrite();
                instance.setJson(value);
                return this;
            }

            /**
             * Copies, then clears json.
             */
            public Builder clearJson() {
                copyOnWrite();
                instance.clearJson();
                return this;
            }

            /**
             * Copies, then stores decoded json.
             */
            public Builder setJsonBytes(
                    final ByteString value) {
                copyOnWrite();
                instance.setJsonBytes(value);
                return this;
            }
        }
    }

    /**
     * No accessors, since the list request has no fields.
     */
    public interface TGroupHandupListRequestOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * <pre>
     *获取当前举手列表
     * </pre>
     */
    public static final class TGroupHandupListRequest extends
            GeneratedMessageLite<TGroupHandupListRequest, TGroupHandupListRequest.Builder>
            implements TGroupHandupListRequestOrBuilder {
        /**
         * Frozen default for this empty request type.
         */
        private static final TGroupHandupListRequest DEFAULT_INSTANCE;
        /**
         * Lazily created shared parser.
         */
        private static volatile com.google.protobuf.Parser<TGroupHandupListRequest> PARSER;

        static {
            // Created and frozen during class initialization.
            DEFAULT_INSTANCE = new TGroupHandupListRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TGroupHandupListRequest() {
        }

        /**
         * Parses any bytes as unknown fields; empty input gives an empty instance.
         */
        public static TGroupHandupListRequest parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupListRequest parseFrom(
                final ByteString data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupListRequest parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupListRequest parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupListRequest parseFrom(final InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupListRequest parseFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix; null at end of stream.
         */
        public static TGroupHandupListRequest parseDelimitedFrom(final InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupListRequest parseDelimitedFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupHandupListRequest parseFrom(final CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupListRequest parseFrom(
                final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder with nothing to set.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final TGroupHandupListRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupHandupListRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<TGroupHandupListRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            // Only unknown fields are written; a new instance writes zero bytes.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Size is the unknown-field size only.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupHandupListRequest();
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
                // No fields to merge for this empty type.
                case VISIT: {
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupHandupListRequest other =
                            (TGroupHandupListRequest) arg1;
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                                break;
                            }
                            // Every tag becomes an unknown field.
                            switch (tag) {
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wraps the parse error with what was read.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // Returned after the loop ends.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked parser creation.
                    if (PARSER == null) { // NOPMD
                        synchronized (TGroupHandupListRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * <pre>
         *获取当前举手列表
         * </pre>
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                TGroupHandupListRequest, Builder>
                implements TGroupHandupListRequestOrBuilder {
            /**
             * Builder with no setters, kept to satisfy the builder contract.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Read-only view of the list response: ret_code plus json as text or UTF-8 bytes.
     */
    public interface TGroupHandupListResponseOrBuilder extends MessageLiteOrBuilder {
        //ret_code
        /**
         * <code>optional int32 ret_code = 1;</code>
         *
         * @return 是否设置了ret_code
         */
        boolean hasRetCode();

        /**
         * <code>optional int32 ret_code = 1;</code>
         *
         * @return ret_code
         */
        int getRetCode();

        //json
        /**
         * <code>optional string json = 2;</code>
         *
         * @return 是否设置了json
         */
        boolean hasJson();

        /**
         * <code>optional string json = 2;</code>
         *
         * @return json
         */
        String getJson();

        /**
         * <code>optional string json = 2;</code>
         *
         * @return json的字节流
         */
        ByteString
        getJsonBytes();
    }

    /**
     * The only response type that carries json as well as ret_code; ret_code is at field 1 and
     * json at field 2, each with its own presence bit.
     */
    public static final class TGroupHandupListResponse extends
            GeneratedMessageLite<TGroupHandupListResponse, TGroupHandupListResponse.Builder>
            implements TGroupHandupListResponseOrBuilder {
        /**
         * Frozen default with both fields absent.
         */
        private static final TGroupHandupListResponse DEFAULT_INSTANCE;
        public static final int JSON_FIELD_NUMBER = 2;
        public static final int RET_CODE_FIELD_NUMBER = 1;
        /**
         * Lazily created shared parser.
         */
        private static volatile com.google.protobuf.Parser<TGroupHandupListResponse> PARSER;
        /**
         * Bit 0x1 tracks ret_code, bit 0x2 tracks json.
         */
        private int bitField0_;
        private int retCode_;
        /**
         * Never null: assigned in the constructor and replaced only through null-checked setters
         * or clearJson.
         */
        private String json_;

        static {
            // Built and frozen on class load.
            DEFAULT_INSTANCE = new TGroupHandupListResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TGroupHandupListResponse() {
            // Gives json_ a non-null starting value.
            json_ = "";
        }

        /**
         * Parses with the frozen default as prototype.
         */
        public static TGroupHandupListResponse parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupListResponse parseFrom(
                final ByteString data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupListResponse parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupHandupListResponse parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TGroupHandupListResponse parseFrom(final InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupListResponse parseFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix; null at end of stream.
         */
        public static TGroupHandupListResponse parseDelimitedFrom(final InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupListResponse parseDelimitedFrom(
                final InputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TGroupHandupListResponse parseFrom(final CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupHandupListResponse parseFrom(
                final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder with neither field set.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies set fields from the prototype.
         */
        public static Builder newBuilder(final TGroupHandupListResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupHandupListResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<TGroupHandupListResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public boolean hasRetCode() {
            // True only while bit 0x1 is set.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getRetCode() {
            // Returns 0 if absent; check hasRetCode to distinguish.
            return retCode_;
        }

        /**
         * Private; the Builder calls it after copyOnWrite.
         */
        private void setRetCode(final int value) {
            bitField0_ |= 0x00000001;
            retCode_ = value;
        }

        /**
         * Clears ret_code's bit and value only; json is untouched.
         */
        private void clearRetCode() {
            bitField0_ = (bitField0_ & ~0x00000001);
            retCode_ = 0;
        }

        @Override
        public boolean hasJson() {
            // json presence, independent of ret_code: a response may carry text with no ret_code.
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public String getJson() {
            // Returns the stored String; use hasJson to tell unset from set.
            return json_;
        }

        @Override
        public ByteString
        getJsonBytes() {
            // Produces a fresh UTF-8 ByteString on each call.
            return ByteString.copyFromUtf8(json_);
        }

        private void setJson(final String value) {
            // Null rejected before any change.
            if (value == null) { // NOPMD
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            json_ = value;
        }

        private void clearJson() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Restores the default text and clears bit 0x2.
            json_ = getDefaultInstance().getJson();
        }

        private void setJsonBytes(
                final ByteString value) {
            // Null rejected before the bit is set.
            if (value == null) { // NOPMD
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            // Stores the decoded text.
            json_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            // ret_code written first, only if set.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeInt32(1, retCode_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                // json written second, only if set.
                output.writeString(2, getJson());
            }
            // Unknown fields appended last.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached size returned unless still -1.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // ret_code 0 set explicitly still costs 2 bytes.
                size += CodedOutputStream
                        .computeInt32Size(1, retCode_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                // Worked total: ret_code 0 (2 bytes) plus json "[]" (1 + 1 + 2 = 4 bytes) gives 6
                // bytes before unknown fields.
                size += CodedOutputStream
                        .computeStringSize(2, getJson());
            }
            size += unknownFields.getSerializedSize();
            // Caches the total.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupHandupListResponse();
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
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupHandupListResponse other =
                            (TGroupHandupListResponse) arg1;
                    // Other ret_code wins only if set there.
                    retCode_ = visitor.visitInt(
                            hasRetCode(), retCode_,
                            other.hasRetCode(), other.retCode_);
                    // Other json wins only if set there.
                    json_ = visitor.visitString(
                            hasJson(), json_,
                            other.hasJson(), other.json_);
                    // Presence bits combined only when merging.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                                break;
                            }
                            switch (tag) {
                                // Tag 8 reads ret_code.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    retCode_ = input.readInt32();
                                    break;
                                }
                                // Tag 18 reads json; bit set only after a successful read.
                                case 18: {
                                    final String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    json_ = s;
                                    break;
                                }
                                default: {
                                    // Unknown tags preserved; end-group stops.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wraps the error with the partial message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // Fall-through target after parsing.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates the parser once.
                    if (PARSER == null) { // NOPMD
                        synchronized (TGroupHandupListResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Mutable counterpart of the list response; each setter copies before writing.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                TGroupHandupListResponse, Builder>
                implements TGroupHandupListResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasRetCode() {
                return instance.hasRetCode();
            }

            @Override
            public int getRetCode() {
                return instance.getRetCode();
            }

            /**
             * Copies, then sets ret_code.
             */
            public Builder setRetCode(final int value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }

            /**
             * Copies, then clears ret_code.
             */
            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }

            @Override
            public boolean hasJson() {
                return instance.hasJson();
            }

            @Override
            public String getJson() {
                return instance.getJson();
            }

            @Override
            public ByteString
            getJsonBytes() {
                return instance.getJsonBytes();
            }

            /**
             * Copies, then sets json; null throws NullPointerException.
             */
            public Builder setJson(
                    final String value) {
                copyOnWrite();
                instance.setJson(value);
                return this;
            }

            /**
             * Copies, then restores json to its default.
             */
            public Builder clearJson() {
                copyOnWrite();
                instance.clearJson();
                return this;
            }

            /**
             * Copies, then decodes the bytes into json.
             */
            public Builder setJsonBytes(
                    final ByteString value) {
                copyOnWrite();
                instance.setJsonBytes(value);
                return this;
            }
        }
    }
}

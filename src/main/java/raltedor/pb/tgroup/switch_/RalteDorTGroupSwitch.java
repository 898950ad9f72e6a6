/*
 * Defines six protocol buffer lite message types and attaches each to
 * RalteDorTGroupBase.TGroupCommandBase as a singular message extension, using extension numbers
 * 1000 through 1005. Each message keeps its optional fields in private members, with one presence
 * bit per field in bitField0_. Each message is changed only through its nested Builder, which
 * calls copyOnWrite before every mutation. Serialization runs through writeTo and
 * getSerializedSize, which emit only fields whose presence bit is set and then any unknown fields.
 * Parsing runs from the static parseFrom methods into the MERGE_FROM_STREAM branch of
 * dynamicMethod. When parsing a TGroupCommandBase, the registry should first be filled by
 * registerAllExtensions so that these extension payloads are recognised.
 */
package raltedor.pb.tgroup.switch_;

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
 * Protocol messages and extensions for TGroup switch commands.
 */
public final class RalteDorTGroupSwitch {
    /**
     * Private constructor: the outer class holds only static members and nested types, so it is
     * never instantiated.
     */
    private RalteDorTGroupSwitch() {
    }

    /**
     * Register all extensions to input extension registry.
     *
     * @param registry extension registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        // Adds every extension declared below to the given registry. A TGroupCommandBase parsed
        // with a registry lacking one of these entries does not recognise that extension's bytes
        // as the typed message, so register before parsing any command that may carry one.
        registry.add(switchMicmodeChangeRequest);
        registry.add(switchMicmodeChangeResponse);
        registry.add(switchMicmodeChangeNotify);
        registry.add(switchCtrlmaskChangeRequest);
        registry.add(switchCtrlmaskChangeResponse);
        registry.add(switchCtrlmaskChangeNotify);
    }

    /**
     * Extension number for the request payload on TGroupCommandBase. The six extensions here use
     * 1000 to 1005, one each, and two extensions of the same containing type must not share a
     * number.
     */
    public static final int SWITCHMICMODECHANGEREQUEST_FIELD_NUMBER = 1000;
    /**
     * Binds TGroupSwitchMicmodeChangeRequest as a singular MESSAGE extension of TGroupCommandBase.
     * The message's default instance is both the value read when the extension is absent and the
     * prototype used to parse it. The null argument is the enum lookup, which a message type does
     * not need. Reading this static field initialises the nested class first, so its default
     * instance already exists and is frozen.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase,
            TGroupSwitchMicmodeChangeRequest> switchMicmodeChangeRequest =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    TGroupSwitchMicmodeChangeRequest.getDefaultInstance(),
                    TGroupSwitchMicmodeChangeRequest.getDefaultInstance(),
                    null,
                    SWITCHMICMODECHANGEREQUEST_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    TGroupSwitchMicmodeChangeRequest.class);
    /**
     * struct: TGroupSwitchMicmodeChangeRequest
     */
    public static final class TGroupSwitchMicmodeChangeRequest extends
            GeneratedMessageLite<
                    TGroupSwitchMicmodeChangeRequest,
                    TGroupSwitchMicmodeChangeRequest.Builder> implements
            TGroupSwitchMicmodeChangeRequestOrBuilder {

        /**
         * Delegates to GeneratedMessageLite.parseFrom with DEFAULT_INSTANCE as prototype. The
         * library makes a fresh instance through NEW_MUTABLE_INSTANCE and fills it in the
         * MERGE_FROM_STREAM branch, so the shared default is not written. No field is required, so
         * an empty input parses to an instance whose has-methods all return false.
         */
        public static TGroupSwitchMicmodeChangeRequest parseFrom(
                final ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Same as the single-argument form, with the registry handed on to the library parse.
         */
        public static TGroupSwitchMicmodeChangeRequest parseFrom(
                final ByteString data,
                final ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                    data, extensionRegistryLite);
        }

        /**
         * Byte-array input; input that ends partway through a field cannot be completed, and the
         * call fails with InvalidProtocolBufferException instead of returning a partial message.
         */
        public static TGroupSwitchMicmodeChangeRequest parseFrom(
                final byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupSwitchMicmodeChangeRequest parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                    data, extensionRegistryLite);
        }

        /**
         * Reads until the stream ends, so the stream must hold exactly one message; several
         * messages in one stream need the parseDelimitedFrom form.
         */
        public static TGroupSwitchMicmodeChangeRequest parseFrom(
                final InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchMicmodeChangeRequest parseFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                    input, extensionRegistryLite);
        }

        /**
         * Reads tags from the caller's CodedInputStream until it yields tag 0 at end of input or
         * at a limit, so a caller can bound the message with pushLimit before calling.
         */
        public static TGroupSwitchMicmodeChangeRequest parseFrom(
                final CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchMicmodeChangeRequest parseFrom(
                final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                    input, extensionRegistryLite);
        }

        /**
         * Expects a varint length prefix ahead of the message bytes, as writeDelimitedTo writes,
         * and consumes only that many bytes, so messages can follow one another in a stream. At a
         * clean end of stream the library returns null rather than throwing.
         */
        public static TGroupSwitchMicmodeChangeRequest parseDelimitedFrom(
                final InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchMicmodeChangeRequest parseDelimitedFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE,
                    input, extensionRegistryLite);
        }

        /**
         * toBuilder on the default instance reaches the NEW_BUILDER branch and then merges the
         * default in, giving a builder with no field set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from the empty default and merges the prototype through the VISIT branch with the
         * merge visitor, so every field set in the prototype, together with its presence bit, is
         * set in the new builder.
         */
        public static Builder newBuilder(
                final TGroupSwitchMicmodeChangeRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The shared instance with no field set. It also serves as the extension default and the
         * parsing prototype, so it must not change; the message's setters are private, and
         * builders copy before writing.
         */
        public static TGroupSwitchMicmodeChangeRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Presence is tracked apart from the value. Bit 0x1 is set by setMicMode and by parsing
         * tag 8, so an explicit 0 reports true, while an unset field reads 0 and reports false.
         */
        public boolean hasMicMode() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        /**
         * The wire type is uint32 but the value sits in a Java int, so wire values from 2147483648
         * up read as negative; for example, 4294967295 comes back as -1, and
         * Integer.toUnsignedLong recovers the unsigned value.
         */
        public int getMicMode() {
            return micMode_;
        }

        /**
         * Reached only through Builder.setMicMode after copyOnWrite. It sets the presence bit as
         * well, so writeTo emits field 1 even when the value is 0.
         */
        private void setMicMode(final int value) {
            bitField0_ |= 0x00000001;
            micMode_ = value;
        }

        /**
         * The complement mask clears only bit 0x1 and leaves other bits alone. The value returns
         * to 0 so the getter matches an unset field.
         */
        private void clearMicMode() {
            bitField0_ = (bitField0_ & ~0x00000001);
            micMode_ = 0;
        }

        /**
         * Emits field 1 as a varint under tag byte 8 only when its presence bit is set, then
         * re-emits unknown fields kept from parsing, so they survive a parse-and-write round trip.
         * The bytes written must agree with getSerializedSize, which the library uses to size
         * buffers before calling this.
         */
        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt32(1, micMode_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Caches the result in memoizedSerializedSize, where -1 means not yet computed; this is
         * sound only while a built message stays unchanged. Example: micMode 300 costs one tag
         * byte plus two varint bytes, 3 in all, and micMode -1 (unsigned 4294967295) costs 1 + 5 =
         * 6.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream
                        .computeUInt32Size(1, micMode_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Single entry point through which GeneratedMessageLite reaches per-type behaviour. It
         * passes a MethodToInvoke constant, with arg0 and arg1 carrying that operation's inputs;
         * any constant not handled below raises UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method, final Object arg0,
                final Object arg1) {
            switch (method) {
                // Used by the library for parsing and for builders; the private constructor leaves
                // micMode_ at 0 and bitField0_ at 0.
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupSwitchMicmodeChangeRequest();
                }
                // A non-null result reports the message as complete; with no required fields there
                // is nothing to check.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // The fields are plain scalars with no nested lists or maps to lock, so this
                // branch does no work.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                // Builder's constructor is private to this class, so builders come only from
                // newBuilder or toBuilder, which both end here.
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Shared by merging and equality: the visitor picks each field's outcome from both
                // presence flags and both values. With MergeFromVisitor, a field set on other
                // replaces the current value and an unset one keeps it. The presence bits are
                // OR-ed in only for that visitor, so other visitors leave bitField0_ unchanged.
                case VISIT: {
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupSwitchMicmodeChangeRequest other =
                            (TGroupSwitchMicmodeChangeRequest) arg1;
                    micMode_ = visitor.visitInt(hasMicMode(), micMode_,
                            other.hasMicMode(), other.micMode_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tag after tag into this instance until done. A tag packs field number
                // times 8 plus wire type, so field 1 as a varint (type 0) arrives as 8. If tag 8
                // appears twice, the later value overwrites the earlier.
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistryLite =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at end of input or at a caller's limit, which
                                // is the normal way this loop stops.
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    micMode_ = input.readUInt32();
                                    break;
                                }
                                // Tags with other field numbers or wire types are kept in
                                // unknownFields, and reading continues. parseUnknownField returns
                                // false only for an end-group tag, which ends this message.
                                default: {
                                    if (parseUnknownField(tag, input)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error
                            // travels wrapped in a RuntimeException. setUnfinishedMessage attaches
                            // this partly filled instance so a catcher can see what was read
                            // before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            // Plain I/O failures become InvalidProtocolBufferException with the
                            // same message text, so callers see one exception type for bad bytes
                            // and for failed reads.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // MERGE_FROM_STREAM has no return and falls through to this case. Both break to
                // the final return of DEFAULT_INSTANCE, which is the answer GET_DEFAULT_INSTANCE
                // needs; the stream merge has already filled this instance.
                case GET_DEFAULT_INSTANCE: {
                    break;
                }
                // Creates one parser per class lazily with double-checked locking. The volatile
                // PARSER publishes the finished parser to other threads, and the inner null check
                // stops two threads that both saw null from each creating one.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupSwitchMicmodeChangeRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Presence bits for this message; only bit 0x1, for mic_mode, is used.
         */
        private int bitField0_;
        /**
         * Field number 1; writeTo, getSerializedSize and the tag 8 case in MERGE_FROM_STREAM each
         * hard-code the same number, so all four must change together.
         */
        public static final int MIC_MODE_FIELD_NUMBER = 1;
        private int micMode_;
        /**
         * Filled on the first GET_PARSER request; volatile for the locking scheme there.
         */
        private static volatile Parser<TGroupSwitchMicmodeChangeRequest> PARSER;
        /**
         * Created during class initialisation, just before the static block below freezes it.
         */
        private static final TGroupSwitchMicmodeChangeRequest DEFAULT_INSTANCE =
                new TGroupSwitchMicmodeChangeRequest();

        /**
         * Private, so instances come only from DEFAULT_INSTANCE, NEW_MUTABLE_INSTANCE and
         * builders.
         */
        private TGroupSwitchMicmodeChangeRequest() {
        }

        /**
         * Returns the same lazily created parser as the GET_PARSER branch, obtained through
         * getParserForType.
         */
        public static Parser<TGroupSwitchMicmodeChangeRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            // Freezes the shared default right after it is built, since every getDefaultInstance
            // caller and every extension lookup sees the same object.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Mutable front for the message. Reads forward straight to the wrapped instance, and every
         * mutator calls copyOnWrite first, so a message already returned by build() keeps its
         * values.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TGroupSwitchMicmodeChangeRequest,
                        TGroupSwitchMicmodeChangeRequest.Builder> implements
                TGroupSwitchMicmodeChangeRequestOrBuilder {

            /**
             * Hands DEFAULT_INSTANCE to the base Builder, which uses it as the type's default and
             * as the source for new instances.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Reads need no copy, so they reflect every setter applied to this builder so far.
             */
            public boolean hasMicMode() {
                return instance.hasMicMode();
            }

            public int getMicMode() {
                return instance.getMicMode();
            }

            /**
             * copyOnWrite must come before the private setter; without it the change would reach a
             * message already handed out by build().
             */
            public Builder setMicMode(
                    final int value) {
                copyOnWrite();
                instance.setMicMode(value);
                return this;
            }

            /**
             * Clears the value and the presence bit, so the next build() leaves field 1 out of the
             * output.
             */
            public Builder clearMicMode() {
                copyOnWrite();
                instance.clearMicMode();
                return this;
            }
        }
    }

    /**
     * Read-only view implemented by both the message and its Builder, so code that only reads
     * mic_mode can accept either.
     */
    public interface TGroupSwitchMicmodeChangeRequestOrBuilder extends MessageLiteOrBuilder {
        boolean hasMicMode();

        int getMicMode();
    }

    /**
     * Extension number 1001 for the response payload.
     */
    public static final int SWITCHMICMODECHANGERESPONSE_FIELD_NUMBER = 1001;
    /**
     * Binds TGroupSwitchMicmodeChangeResponse as a singular message extension of
     * TGroupCommandBase, with the same default and prototype arrangement as the request extension.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase,
            TGroupSwitchMicmodeChangeResponse> switchMicmodeChangeResponse =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    TGroupSwitchMicmodeChangeResponse.getDefaultInstance(),
                    TGroupSwitchMicmodeChangeResponse.getDefaultInstance(),
                    null,
                    SWITCHMICMODECHANGERESPONSE_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    TGroupSwitchMicmodeChangeResponse.class);
    /**
     * struct: TGroupSwitchMicmodeChangeResponse
     */
    public static final class TGroupSwitchMicmodeChangeResponse extends
            GeneratedMessageLite<
                    TGroupSwitchMicmodeChangeResponse,
                    TGroupSwitchMicmodeChangeResponse.Builder> implements
            TGroupSwitchMicmodeChangeResponseOrBuilder {

        /**
         * Same delegation to GeneratedMessageLite.parseFrom as the request type, here filling two
         * fields.
         */
        public static TGroupSwitchMicmodeChangeResponse parseFrom(
                final ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupSwitchMicmodeChangeResponse parseFrom(
                final ByteString data,
                final ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                    data, extensionRegistryLite);
        }

        public static TGroupSwitchMicmodeChangeResponse parseFrom(
                final byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupSwitchMicmodeChangeResponse parseFrom(
                final byte[] data, final ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                    data, extensionRegistryLite);
        }

        public static TGroupSwitchMicmodeChangeResponse parseFrom(
                final InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchMicmodeChangeResponse parseFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                    input, extensionRegistryLite);
        }

        public static TGroupSwitchMicmodeChangeResponse parseFrom(
                final CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchMicmodeChangeResponse parseFrom(
                final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                    input, extensionRegistryLite);
        }

        /**
         * Reads one varint length prefix and then exactly that many message bytes; returns null at
         * a clean end of stream.
         */
        public static TGroupSwitchMicmodeChangeResponse parseDelimitedFrom(
                final InputStream is) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, is);
        }

        public static TGroupSwitchMicmodeChangeResponse parseDelimitedFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE,
                    input, extensionRegistryLite);
        }

        /**
         * Builder starting with neither field set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies every field the prototype has set, with its presence bit, into a fresh builder.
         */
        public static Builder newBuilder(
                final TGroupSwitchMicmodeChangeResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupSwitchMicmodeChangeResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Bit 0x1 tracks ret_code and bit 0x2 tracks mic_mode, so each can be present or absent on
         * its own; a message with only mic_mode set has bitField0_ equal to 2.
         */
        public boolean hasRetCode() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        /**
         * Returns 0 when unset; only hasRetCode tells an unset code from an explicit 0.
         */
        public int getRetCode() {
            return retCode_;
        }

        private void setRetCode(final int value) {
            bitField0_ |= 0x00000001;
            retCode_ = value;
        }

        private void clearRetCode() {
            bitField0_ = (bitField0_ & ~0x00000001);
            retCode_ = 0;
        }

        /**
         * Tests bit 0x2, the second presence bit, independent of ret_code's bit.
         */
        public boolean hasMicMode() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        public int getMicMode() {
            return micMode_;
        }

        /**
         * Sets bit 0x2 before storing; ret_code's bit is untouched.
         */
        private void setMicMode(final int value) {
            bitField0_ |= 0x00000002;
            micMode_ = value;
        }

        /**
         * The mask ~0x2 keeps bit 0x1, so clearing mic_mode leaves ret_code present.
         */
        private void clearMicMode() {
            bitField0_ = (bitField0_ & ~0x00000002);
            micMode_ = 0;
        }

        /**
         * Writes fields in ascending number order: ret_code under tag 8, then mic_mode under tag
         * 16 (2 times 8 plus varint type 0). Absent fields are skipped, and unknown fields follow.
         */
        @Override
        public void writeTo(final CodedOutputStream output)
                throws IOException {
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt32(1, retCode_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt32(2, micMode_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: ret_code 0 and mic_mode 1, both set, give 2 + 2 = 4 bytes, because a present
         * zero still costs its tag byte plus one varint byte; with neither set the size is just
         * the unknown fields.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream
                        .computeUInt32Size(1, retCode_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream
                        .computeUInt32Size(2, micMode_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Per-type dispatch for the response, matching the request's branches but with two fields.
         */
        @Override
        protected final Object dynamicMethod(
                final MethodToInvoke method, final Object arg0,
                final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupSwitchMicmodeChangeResponse();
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
                // Visits both fields in turn, then ORs other's presence bits in once for the merge
                // visitor. For example, this with 0x1 merged with other with 0x2 ends with 0x3.
                case VISIT: {
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupSwitchMicmodeChangeResponse other =
                            (TGroupSwitchMicmodeChangeResponse) arg1;
                    retCode_ = visitor.visitInt(hasRetCode(), retCode_,
                            other.hasRetCode(), other.retCode_);
                    micMode_ = visitor.visitInt(hasMicMode(), micMode_,
                            other.hasMicMode(), other.micMode_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Tag 8 fills ret_code and tag 16 fills mic_mode. Field 2 sent with another wire
                // type, such as length-delimited tag 18, is not read as mic_mode; it goes to
                // unknown fields.
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistryLite =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    retCode_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    micMode_ = input.readUInt32();
                                    break;
                                }
                                default: {
                                    // Keeps unrecognised fields so writeTo can reproduce them; a
                                    // false result, seen only at an end-group tag, stops the loop.
                                    if (parseUnknownField(tag, input)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wraps the parse error so it can leave dynamicMethod, attaching the
                            // fields read so far.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    break;
                }
                // Same lazily created, lock-guarded parser scheme as the request type, locked on
                // this class.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupSwitchMicmodeChangeResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Two presence bits in use: 0x1 for ret_code and 0x2 for mic_mode.
         */
        private int bitField0_;
        /**
         * Field number 1; it must match the tag 8 case and the number given to writeUInt32 and
         * computeUInt32Size.
         */
        public static final int RET_CODE_FIELD_NUMBER = 1;
        private int retCode_;
        /**
         * <code>optional uint32 mic_mode = 2;</code>
         */
        public static final int MIC_MODE_FIELD_NUMBER = 2;
        private int micMode_;
        private static volatile Parser<TGroupSwitchMicmodeChangeResponse> PARSER;

        /**
         * Shared frozen instance with neither field set; the static block below makes it
         * immutable.
         */
        private static final TGroupSwitchMicmodeChangeResponse DEFAULT_INSTANCE =
                new TGroupSwitchMicmodeChangeResponse();

        private TGroupSwitchMicmodeChangeResponse() {
        }

        public static Parser<TGroupSwitchMicmodeChangeResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder for the response; every setter and clear method copies first, and reads go
         * straight to the instance.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TGroupSwitchMicmodeChangeResponse,
                        TGroupSwitchMicmodeChangeResponse.Builder> implements
                TGroupSwitchMicmodeChangeResponseOrBuilder {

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
             * Accepts any int. Negative values go out as unsigned 32-bit, so -1 is written as
             * 4294967295 in five varint bytes.
             */
            public Builder setRetCode(
                    final int value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }

            /**
             * Removes ret_code from the next build() while leaving mic_mode as it is.
             */
            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }

            public boolean hasMicMode() {
                return instance.hasMicMode();
            }

            public int getMicMode() {
                return instance.getMicMode();
            }

            /**
             * Copies first, then sets mic_mode and its bit 0x2.
             */
            public Builder setMicMode(
                    final int value) {
                copyOnWrite();
                instance.setMicMode(value);
                return this;
            }

            public Builder clearMicMode() {
                copyOnWrite();
                instance.clearMicMode();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by the response and its Builder.
     */
    public interface TGroupSwitchMicmodeChangeResponseOrBuilder extends MessageLiteOrBuilder {
        boolean hasRetCode();

        int getRetCode();

        boolean hasMicMode();

        int getMicMode();
    }

    /**
     * Extension number 1002 for the notify payload.
     */
    public static final int SWITCHMICMODECHANGENOTIFY_FIELD_NUMBER = 1002;
    /**
     * Binds TGroupSwitchMicmodeChangeNotify as a singular message extension of TGroupCommandBase,
     * with its default instance serving as both absent value and parse prototype.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase,
            TGroupSwitchMicmodeChangeNotify> switchMicmodeChangeNotify =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    TGroupSwitchMicmodeChangeNotify.getDefaultInstance(),
                    TGroupSwitchMicmodeChangeNotify.getDefaultInstance(),
                    null,
                    SWITCHMICMODECHANGENOTIFY_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    TGroupSwitchMicmodeChangeNotify.class);
    /**
     * struct: TGroupSwitchMicmodeChangeNotify
     */
    public static final class TGroupSwitchMicmodeChangeNotify extends
        GeneratedMessageLite<
            TGroupSwitchMicmodeChangeNotify,
            TGroupSwitchMicmodeChangeNotify.Builder> implements
        TGroupSwitchMicmodeChangeNotifyOrBuilder {

        /**
         * Parses a notify message through the library using DEFAULT_INSTANCE as prototype; the
         * three fields are filled in the MERGE_FROM_STREAM branch.
         */
        public static TGroupSwitchMicmodeChangeNotify parseFrom(
            final ByteString data)
            throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupSwitchMicmodeChangeNotify parseFrom(
            final ByteString data,
            final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                data, extensionRegistryLite);
        }

        public static TGroupSwitchMicmodeChangeNotify parseFrom(
            final byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupSwitchMicmodeChangeNotify parseFrom(
            final byte[] data, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                data, extensionRegistryLite);
        }

        public static TGroupSwitchMicmodeChangeNotify parseFrom(
            final InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchMicmodeChangeNotify parseFrom(
            final InputStream input,
            final ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                input, extensionRegistryLite);
        }

        public static TGroupSwitchMicmodeChangeNotify parseFrom(
            final CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchMicmodeChangeNotify parseFrom(
            final CodedInputStream input,
            final ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                input, extensionRegistryLite);
        }

        /**
         * Length-prefixed form for reading consecutive notify messages from one stream; returns
         * null at a clean end of stream.
         */
        public static TGroupSwitchMicmodeChangeNotify parseDelimitedFrom(
            final InputStream is) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, is);
        }

        public static TGroupSwitchMicmodeChangeNotify parseDelimitedFrom(
            final InputStream input,
            final ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE,
                input, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(
                final TGroupSwitchMicmodeChangeNotify prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupSwitchMicmodeChangeNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Bits 0x1, 0x2 and 0x4 track operator_id, mic_mode and json respectively.
         */
        public boolean hasOperatorId() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        /**
         * Unsigned on the wire but signed here: wire values above 2147483647 read as negative.
         */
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

        /**
         * Tests bit 0x2, set by setMicMode or by tag 16 during parsing.
         */
        public boolean hasMicMode() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        public int getMicMode() {
            return micMode_;
        }

        private void setMicMode(final int value) {
            bitField0_ |= 0x00000002;
            micMode_ = value;
        }

        private void clearMicMode() {
            bitField0_ = (bitField0_ & ~0x00000002);
            micMode_ = 0;
        }

        /**
         * Tests bit 0x4. A json of length zero that was explicitly set still reports true and is
         * written out.
         */
        public boolean hasJson() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        /**
         * Returns the stored String, which is never null: the field initialiser, both null-checked
         * setters, clearJson, readString and the merge visitor all supply non-null values.
         */
        public String getJson() {
            return json_;
        }

        /**
         * Encodes json_ as UTF-8 on each call into a new ByteString; only the String form is
         * stored. For example, a one-character "é" becomes two bytes.
         */
        public ByteString getJsonBytes() {
            return ByteString.copyFromUtf8(json_);
        }

        /**
         * Rejects null with NullPointerException before the presence bit is touched, so a failed
         * call leaves the field as it was.
         */
        private void setJson(final String value) {
            if (value == null) { throw new NullPointerException(); }
            bitField0_ |= 0x00000004;
            json_ = value;
        }

        /**
         * Takes its reset value from the default instance rather than a literal, so a cleared
         * field always reads the same as an unset one.
         */
        private void clearJson() {
            bitField0_ = (bitField0_ & ~0x00000004);
            json_ = getDefaultInstance().getJson();
        }

        /**
         * Decodes the bytes as UTF-8. Java's decoder replaces malformed sequences with U+FFFD
         * rather than failing, so getJsonBytes may later return different bytes than were passed
         * in.
         */
        private void setJsonBytes(
            final ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            bitField0_ |= 0x00000004;
            json_ = value.toStringUtf8();
        }

        /**
         * json goes out under tag 26, field 3 with wire type 2, as a varint length followed by the
         * UTF-8 bytes, after operator_id and mic_mode.
         */
        @Override
        public void writeTo(final CodedOutputStream output)
            throws IOException {
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt32(1, operatorId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt32(2, micMode_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeString(3, getJson());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: json "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in all; with
         * operator_id 7 and mic_mode 2 also set, the total is 2 + 2 + 5 = 9.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream
                    .computeUInt32Size(1, operatorId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream
                    .computeUInt32Size(2, micMode_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeStringSize(3, getJson());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Dispatch for the notify message; it differs from the other types only in handling a
         * third, string-valued field.
         */
        @Override
        protected final Object dynamicMethod(
            final MethodToInvoke method, final Object arg0,
            final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupSwitchMicmodeChangeNotify();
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
                // visitString follows the same rule as visitInt: under the merge visitor, a json
                // set on other replaces this one and an unset one keeps it.
                case VISIT: {
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupSwitchMicmodeChangeNotify other =
                        (TGroupSwitchMicmodeChangeNotify) arg1;
                    operatorId_ = visitor.visitInt(hasOperatorId(), operatorId_,
                        other.hasOperatorId(), other.operatorId_);
                    micMode_ = visitor.visitInt(hasMicMode(), micMode_,
                        other.hasMicMode(), other.micMode_);
                    json_ = visitor.visitString(hasJson(), json_,
                        other.hasJson(), other.json_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tags 8, 16 and 26 into operator_id, mic_mode and json; repeated tags
                // overwrite, so the last occurrence wins.
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistryLite =
                        (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    operatorId_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    micMode_ = input.readUInt32();
                                    break;
                                }
                                case 26: {
                                    // Reads into a local before touching bitField0_, so if the
                                    // string read throws, json's presence bit stays as it was.
                                    final String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    json_ = s;
                                    break;
                                }
                                default: {
                                    // Unknown tags are stored for re-emission; a false return at
                                    // an end-group tag stops parsing.
                                    if (parseUnknownField(tag, input)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wraps the parse error with the partly filled message so it can leave
                            // dynamicMethod.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    break;
                }
                // Lazily creates the notify parser once under the class lock; the volatile field
                // makes it visible to all threads.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupSwitchMicmodeChangeNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                    DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Three presence bits: 0x1 operator_id, 0x2 mic_mode, 0x4 json.
         */
        private int bitField0_;
        /**
         * Field number 1; it must match the tag 8 case and the number given to writeUInt32.
         */
        public static final int OPERATOR_ID_FIELD_NUMBER = 1;
        private int operatorId_;
        /**
         * <code>optional uint32 mic_mode = 2;</code>
         */
        public static final int MIC_MODE_FIELD_NUMBER = 2;
        private int micMode_;
        /**
         * <code>optional string json = 3;</code>
         */
        public static final int JSON_FIELD_NUMBER = 3;
        /**
         * Starts as the empty string so getJson never returns null on a fresh instance.
         */
        private String json_ = "";
        private static volatile Parser<TGroupSwitchMicmodeChangeNotify> PARSER;

        /**
         * Shared frozen default with no field set, frozen by the static block below.
         */
        private static final TGroupSwitchMicmodeChangeNotify DEFAULT_INSTANCE =
            new TGroupSwitchMicmodeChangeNotify();

        private TGroupSwitchMicmodeChangeNotify() {
        }

        public static Parser<TGroupSwitchMicmodeChangeNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder for the notify message; json setters reject null, and every mutator copies
         * first.
         */
        public static final class Builder extends
            GeneratedMessageLite.Builder<
                TGroupSwitchMicmodeChangeNotify,
                TGroupSwitchMicmodeChangeNotify.Builder> implements
            TGroupSwitchMicmodeChangeNotifyOrBuilder {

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
             * Copies first, then records operator_id with bit 0x1.
             */
            public Builder setOperatorId(
                final int value) {
                copyOnWrite();
                instance.setOperatorId(value);
                return this;
            }

            public Builder clearOperatorId() {
                copyOnWrite();
                instance.clearOperatorId();
                return this;
            }

            public boolean hasMicMode() {
                return instance.hasMicMode();
            }

            public int getMicMode() {
                return instance.getMicMode();
            }

            public Builder setMicMode(
                final int value) {
                copyOnWrite();
                instance.setMicMode(value);
                return this;
            }

            public Builder clearMicMode() {
                copyOnWrite();
                instance.clearMicMode();
                return this;
            }

            public boolean hasJson() {
                return instance.hasJson();
            }

            public String getJson() {
                return instance.getJson();
            }

            /**
             * Encodes the builder's current json on each call; no bytes are cached.
             */
            public ByteString getJsonBytes() {
                return instance.getJsonBytes();
            }

            /**
             * A null argument throws NullPointerException from the message setter after
             * copyOnWrite has run; the copy still holds the old values, so the builder is
             * unchanged.
             */
            public Builder setJson(
                final String value) {
                copyOnWrite();
                instance.setJson(value);
                return this;
            }

            /**
             * Resets json to the default's value and clears bit 0x4, so build() omits field 3.
             */
            public Builder clearJson() {
                copyOnWrite();
                instance.clearJson();
                return this;
            }

            /**
             * Stores the UTF-8 decoding of the bytes, with malformed sequences replaced rather
             * than rejected.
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
     * Read-only view of the notify fields, shared by the message and its Builder.
     */
    public interface TGroupSwitchMicmodeChangeNotifyOrBuilder extends MessageLiteOrBuilder {
        /**
         * <code>optional uint32 operator_id = 1;</code>
         */
        boolean hasOperatorId();

        /**
         * <code>optional uint32 operator_id = 1;</code>
         */
        int getOperatorId();

        /**
         * <code>optional uint32 mic_mode = 2;</code>
         */
        boolean hasMicMode();

        /**
         * <code>optional uint32 mic_mode = 2;</code>
         */
        int getMicMode();

        /**
         * <code>optional string json = 3;</code>
         */
        boolean hasJson();

        /**
         * <code>optional string json = 3;</code>
         */
        String getJson();

        /**
         * <code>optional string json = 3;</code>
         */
        ByteString
        getJsonBytes();
    }

    /**
     * Extension number 1003 for the ctrl_mask request payload.
     */
    public static final int SWITCHCTRLMASKCHANGEREQUEST_FIELD_NUMBER = 1003;
    /**
     * Binds TGroupSwitchCtrlmaskChangeRequest as a singular message extension of
     * TGroupCommandBase, with its frozen default as absent value and parse prototype.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase,
            TGroupSwitchCtrlmaskChangeRequest> switchCtrlmaskChangeRequest =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    TGroupSwitchCtrlmaskChangeRequest.getDefaultInstance(),
                    TGroupSwitchCtrlmaskChangeRequest.getDefaultInstance(),
                    null,
                    SWITCHCTRLMASKCHANGEREQUEST_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    TGroupSwitchCtrlmaskChangeRequest.class);
    /**
     * struct: TGroupSwitchCtrlmaskChangeRequest
     */
    public static final class TGroupSwitchCtrlmaskChangeRequest extends
        GeneratedMessageLite<
            TGroupSwitchCtrlmaskChangeRequest,
            TGroupSwitchCtrlmaskChangeRequest.Builder>
        implements TGroupSwitchCtrlmaskChangeRequestOrBuilder {

        /**
         * Delegates to the library parse with DEFAULT_INSTANCE as prototype; the single field is
         * read in MERGE_FROM_STREAM.
         */
        public static TGroupSwitchCtrlmaskChangeRequest parseFrom(
            final ByteString data)
            throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupSwitchCtrlmaskChangeRequest parseFrom(
            final ByteString data,
            final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                data, extensionRegistryLite);
        }

        public static TGroupSwitchCtrlmaskChangeRequest parseFrom(
            final byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupSwitchCtrlmaskChangeRequest parseFrom(
            final byte[] data, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                data, extensionRegistryLite);
        }

        public static TGroupSwitchCtrlmaskChangeRequest parseFrom(
            final InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchCtrlmaskChangeRequest parseFrom(
            final InputStream input,
            final ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                input, extensionRegistryLite);
        }

        public static TGroupSwitchCtrlmaskChangeRequest parseFrom(
            final CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchCtrlmaskChangeRequest parseFrom(
            final CodedInputStream input,
            final ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                input, extensionRegistryLite);
        }

        /**
         * Reads one length-prefixed request; returns null at a clean end of stream.
         */
        public static TGroupSwitchCtrlmaskChangeRequest parseDelimitedFrom(
            final InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchCtrlmaskChangeRequest parseDelimitedFrom(
            final InputStream is,
            final ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, is,
                extensionRegistryLite);
        }

        /**
         * Builder with ctrl_mask unset.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies ctrl_mask and its presence bit from the prototype when set there.
         */
        public static Builder newBuilder(
            final TGroupSwitchCtrlmaskChangeRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupSwitchCtrlmaskChangeRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Bit 0x1 is the only presence bit here; an explicit 0 still reports true.
         */
        public boolean hasCtrlMask() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }
        /**
         * uint32 held in an int: a wire value with the top bit set, such as 2147483648, reads as
         * -2147483648, though its 32 bits are unchanged.
         */
        public int getCtrlMask() {
            return ctrlMask_;
        }
        /**
         * Private; only Builder.setCtrlMask reaches it, after copyOnWrite.
         */
        private void setCtrlMask(final int value) {
            bitField0_ |= 0x00000001;
            ctrlMask_ = value;
        }
        /**
         * Clears bit 0x1 and resets the value to 0, matching an unset field.
         */
        private void clearCtrlMask() {
            bitField0_ = (bitField0_ & ~0x00000001);
            ctrlMask_ = 0;
        }

        /**
         * Emits ctrl_mask under tag 8 when its bit is set, then any unknown fields.
         */
        @Override
        public void writeTo(final CodedOutputStream output)
            throws IOException {
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt32(1, ctrlMask_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Cached after the first call, with -1 as the not-computed marker. Example: ctrl_mask 127
         * costs 1 + 1 = 2 bytes, while 128 needs a second varint byte and costs 3.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream
                    .computeUInt32Size(1, ctrlMask_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Dispatch for the ctrl_mask request, with the same branches as the mic_mode request.
         */
        @Override
        protected final Object dynamicMethod(
            final MethodToInvoke method, final Object arg0,
            final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupSwitchCtrlmaskChangeRequest();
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
                // Under the merge visitor, other's ctrl_mask replaces this one only when other has
                // it set, and other's presence bit is then OR-ed in.
                case VISIT: {
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupSwitchCtrlmaskChangeRequest other =
                        (TGroupSwitchCtrlmaskChangeRequest) arg1;
                    ctrlMask_ = visitor.visitInt(hasCtrlMask(), ctrlMask_,
                        other.hasCtrlMask(), other.ctrlMask_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Tag 8 is field 1 as a varint; any other tag goes to unknown fields, and tag 0
                // ends the loop.
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistryLite =
                        (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    ctrlMask_ = input.readUInt32();
                                    break;
                                }
                                default: {
                                    if (parseUnknownField(tag, input)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wraps the parse error so it can leave dynamicMethod, carrying the
                            // fields read so far.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    break;
                }
                // Lazily creates one parser, guarded by the class lock and the volatile field.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupSwitchCtrlmaskChangeRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                    DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * One presence bit, 0x1, for ctrl_mask.
         */
        private int bitField0_;
        /**
         * <code>optional uint32 ctrl_mask = 1;</code>
         */
        public static final int CTRL_MASK_FIELD_NUMBER = 1;
        private int ctrlMask_;

        private static volatile Parser<TGroupSwitchCtrlmaskChangeRequest> PARSER;

        /**
         * Shared frozen default with ctrl_mask unset.
         */
        private static final TGroupSwitchCtrlmaskChangeRequest DEFAULT_INSTANCE =
            new TGroupSwitchCtrlmaskChangeRequest();

        private TGroupSwitchCtrlmaskChangeRequest() {
        }

        public static Parser<TGroupSwitchCtrlmaskChangeRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder for the ctrl_mask request; mutators copy first, and reads forward to the
         * instance.
         */
        public static final class Builder extends
            GeneratedMessageLite.Builder<
                TGroupSwitchCtrlmaskChangeRequest,
                TGroupSwitchCtrlmaskChangeRequest.Builder> implements
            TGroupSwitchCtrlmaskChangeRequestOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public boolean hasCtrlMask() {
                return instance.hasCtrlMask();
            }

            public int getCtrlMask() {
                return instance.getCtrlMask();
            }

            /**
             * Any int is accepted; negative values are written as five-byte unsigned varints.
             */
            public Builder setCtrlMask(
                final int value) {
                copyOnWrite();
                instance.setCtrlMask(value);
                return this;
            }

            /**
             * Clears the value and bit 0x1 so the next build() omits field 1.
             */
            public Builder clearCtrlMask() {
                copyOnWrite();
                instance.clearCtrlMask();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by the ctrl_mask request and its Builder.
     */
    public interface TGroupSwitchCtrlmaskChangeRequestOrBuilder extends MessageLiteOrBuilder {
        /**
         * <code>optional uint32 ctrl_mask = 1;</code>
         */
        boolean hasCtrlMask();

        /**
         * <code>optional uint32 ctrl_mask = 1;</code>
         */
        int getCtrlMask();
    }

    /**
     * Extension number 1004 for the ctrl_mask response payload.
     */
    public static final int SWITCHCTRLMASKCHANGERESPONSE_FIELD_NUMBER = 1004;
    /**
     * Binds TGroupSwitchCtrlmaskChangeResponse as a singular message extension of
     * TGroupCommandBase.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase,
            TGroupSwitchCtrlmaskChangeResponse> switchCtrlmaskChangeResponse =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    TGroupSwitchCtrlmaskChangeResponse.getDefaultInstance(),
                    TGroupSwitchCtrlmaskChangeResponse.getDefaultInstance(),
                    null,
                    SWITCHCTRLMASKCHANGERESPONSE_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    TGroupSwitchCtrlmaskChangeResponse.class);
    /**
     * struct: TGroupSwitchCtrlmaskChangeResponse
     */
    public static final class TGroupSwitchCtrlmaskChangeResponse extends
        GeneratedMessageLite<
            TGroupSwitchCtrlmaskChangeResponse,
            TGroupSwitchCtrlmaskChangeResponse.Builder> implements
        TGroupSwitchCtrlmaskChangeResponseOrBuilder {

        /**
         * Library parse with DEFAULT_INSTANCE as prototype; ret_code and ctrl_mask are read in
         * MERGE_FROM_STREAM.
         */
        public static TGroupSwitchCtrlmaskChangeResponse parseFrom(
            final ByteString data)
            throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupSwitchCtrlmaskChangeResponse parseFrom(
            final ByteString data,
            final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                data, extensionRegistryLite);
        }

        public static TGroupSwitchCtrlmaskChangeResponse parseFrom(
            final byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupSwitchCtrlmaskChangeResponse parseFrom(
            final byte[] data, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                data, extensionRegistryLite);
        }

        public static TGroupSwitchCtrlmaskChangeResponse parseFrom(
            final InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchCtrlmaskChangeResponse parseFrom(
            final InputStream input,
            final ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                input, extensionRegistryLite);
        }

        public static TGroupSwitchCtrlmaskChangeResponse parseFrom(
            final CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchCtrlmaskChangeResponse parseFrom(
            final CodedInputStream input,
            final ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                input, extensionRegistryLite);
        }

        /**
         * Length-prefixed form for consecutive responses in one stream; returns null at a clean
         * end of stream.
         */
        public static TGroupSwitchCtrlmaskChangeResponse parseDelimitedFrom(
            final InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchCtrlmaskChangeResponse parseDelimitedFrom(
            final InputStream input,
            final ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input,
                extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(
            final TGroupSwitchCtrlmaskChangeResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupSwitchCtrlmaskChangeResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Bit 0x1 is ret_code and bit 0x2 is ctrl_mask; each is tracked on its own.
         */
        public boolean hasRetCode() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }
        /**
         * Returns 0 when unset; check hasRetCode to tell that apart from an explicit 0.
         */
        public int getRetCode() {
            return retCode_;
        }
        private void setRetCode(final int value) {
            bitField0_ |= 0x00000001;
            retCode_ = value;
        }
        private void clearRetCode() {
            bitField0_ = (bitField0_ & ~0x00000001);
            retCode_ = 0;
        }

        /**
         * Tests bit 0x2, set by setCtrlMask or by tag 16 during parsing.
         */
        public boolean hasCtrlMask() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }
        public int getCtrlMask() {
            return ctrlMask_;
        }
        private void setCtrlMask(final int value) {
            bitField0_ |= 0x00000002;
            ctrlMask_ = value;
        }
        /**
         * The mask ~0x2 leaves ret_code's bit untouched.
         */
        private void clearCtrlMask() {
            bitField0_ = (bitField0_ & ~0x00000002);
            ctrlMask_ = 0;
        }

        /**
         * ret_code goes out under tag 8 and ctrl_mask under tag 16, each only if present, followed
         * by unknown fields.
         */
        @Override
        public void writeTo(final CodedOutputStream output)
            throws IOException {
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt32(1, retCode_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt32(2, ctrlMask_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: ret_code 1 and ctrl_mask 255 give 2 + 3 = 5 bytes, since 255 needs two varint
         * bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream
                    .computeUInt32Size(1, retCode_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream
                    .computeUInt32Size(2, ctrlMask_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Dispatch for the ctrl_mask response; its branches mirror the mic_mode response with
         * ctrl_mask in place of mic_mode.
         */
        @Override
        protected final Object dynamicMethod(
            final MethodToInvoke method, final Object arg0,
            final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupSwitchCtrlmaskChangeResponse();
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
                // Visits ret_code, then ctrl_mask; the merge visitor then ORs in other's bits, so
                // fields set on either side stay present.
                case VISIT: {
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupSwitchCtrlmaskChangeResponse other =
                        (TGroupSwitchCtrlmaskChangeResponse) arg1;
                    retCode_ = visitor.visitInt(hasRetCode(), retCode_,
                        other.hasRetCode(), other.retCode_);
                    ctrlMask_ = visitor.visitInt(hasCtrlMask(), ctrlMask_,
                        other.hasCtrlMask(), other.ctrlMask_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Tags 8 and 16 fill the two fields; field 2 arriving with another wire type is
                // kept as unknown rather than read as ctrl_mask.
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistryLite =
                        (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    retCode_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    ctrlMask_ = input.readUInt32();
                                    break;
                                }
                                default: {
                                    if (parseUnknownField(tag, input)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wraps the parse error with the partly filled message so it can leave
                            // dynamicMethod.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    break;
                }
                // Same lazily created, lock-guarded parser scheme as the other types.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupSwitchCtrlmaskChangeResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                    DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Two presence bits: 0x1 ret_code and 0x2 ctrl_mask.
         */
        private int bitField0_;
        /**
         * <code>optional uint32 ret_code = 1;</code>
         */
        public static final int RET_CODE_FIELD_NUMBER = 1;
        private int retCode_;
        /**
         * <code>optional uint32 ctrl_mask = 2;</code>
         */
        public static final int CTRL_MASK_FIELD_NUMBER = 2;
        private int ctrlMask_;
        private static volatile Parser<TGroupSwitchCtrlmaskChangeResponse> PARSER;

        /**
         * Shared frozen default with both fields unset.
         */
        private static final TGroupSwitchCtrlmaskChangeResponse DEFAULT_INSTANCE =
            new TGroupSwitchCtrlmaskChangeResponse();

        private TGroupSwitchCtrlmaskChangeResponse() {
        }

        public static Parser<TGroupSwitchCtrlmaskChangeResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder for the ctrl_mask response; each of its four mutators copies first.
         */
        public static final class Builder extends
            GeneratedMessageLite.Builder<
                TGroupSwitchCtrlmaskChangeResponse,
                TGroupSwitchCtrlmaskChangeResponse.Builder> implements
            TGroupSwitchCtrlmaskChangeResponseOrBuilder {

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
             * Copies first, then sets ret_code and bit 0x1; ctrl_mask is untouched.
             */
            public Builder setRetCode(
                final int value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }

            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }

            public boolean hasCtrlMask() {
                return instance.hasCtrlMask();
            }

            public int getCtrlMask() {
                return instance.getCtrlMask();
            }

            /**
             * Copies first, then sets ctrl_mask and bit 0x2.
             */
            public Builder setCtrlMask(
                final int value) {
                copyOnWrite();
                instance.setCtrlMask(value);
                return this;
            }

            public Builder clearCtrlMask() {
                copyOnWrite();
                instance.clearCtrlMask();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by the ctrl_mask response and its Builder.
     */
    public interface TGroupSwitchCtrlmaskChangeResponseOrBuilder extends MessageLiteOrBuilder {
        /**
         * <code>optional uint32 ret_code = 1;</code>
         */
        boolean hasRetCode();

        /**
         * <code>optional uint32 ret_code = 1;</code>
         */
        int getRetCode();

        /**
         * <code>optional uint32 ctrl_mask = 2;</code>
         */
        boolean hasCtrlMask();

        /**
         * <code>optional uint32 ctrl_mask = 2;</code>
         */
        int getCtrlMask();
    }

    /**
     * Extension number 1005, the last of the six registered by registerAllExtensions.
     */
    public static final int SWITCHCTRLMASKCHANGENOTIFY_FIELD_NUMBER = 1005;
    /**
     * Binds TGroupSwitchCtrlmaskChangeNotify as a singular message extension of TGroupCommandBase.
     */
    public static final GeneratedMessageLite.GeneratedExtension<
            RalteDorTGroupBase.TGroupCommandBase,
            TGroupSwitchCtrlmaskChangeNotify> switchCtrlmaskChangeNotify =
            GeneratedMessageLite.newSingularGeneratedExtension(
                    RalteDorTGroupBase.TGroupCommandBase.getDefaultInstance(),
                    TGroupSwitchCtrlmaskChangeNotify.getDefaultInstance(),
                    TGroupSwitchCtrlmaskChangeNotify.getDefaultInstance(),
                    null,
                    SWITCHCTRLMASKCHANGENOTIFY_FIELD_NUMBER,
                    WireFormat.FieldType.MESSAGE,
                    TGroupSwitchCtrlmaskChangeNotify.class);
    /**
     * struct: TGroupSwitchCtrlmaskChangeNotify
     */
    public static final class TGroupSwitchCtrlmaskChangeNotify extends
        GeneratedMessageLite<
            TGroupSwitchCtrlmaskChangeNotify,
            TGroupSwitchCtrlmaskChangeNotify.Builder> implements
        TGroupSwitchCtrlmaskChangeNotifyOrBuilder {
        /**
         * Library parse with DEFAULT_INSTANCE as prototype; operator_id, ctrl_mask and json are
         * read in MERGE_FROM_STREAM.
         */
        public static TGroupSwitchCtrlmaskChangeNotify parseFrom(
            final ByteString data)
            throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupSwitchCtrlmaskChangeNotify parseFrom(
            final ByteString data,
            final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                data, extensionRegistryLite);
        }

        public static TGroupSwitchCtrlmaskChangeNotify parseFrom(
            final byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TGroupSwitchCtrlmaskChangeNotify parseFrom(
            final byte[] data, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                data, extensionRegistryLite);
        }

        public static TGroupSwitchCtrlmaskChangeNotify parseFrom(
            final InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchCtrlmaskChangeNotify parseFrom(
            final InputStream input,
            final ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                input, extensionRegistryLite);
        }

        public static TGroupSwitchCtrlmaskChangeNotify parseFrom(
            final CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchCtrlmaskChangeNotify parseFrom(
            final CodedInputStream input,
            final ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                input, extensionRegistryLite);
        }

        /**
         * Reads one length-prefixed notify message; returns null at a clean end of stream.
         */
        public static TGroupSwitchCtrlmaskChangeNotify parseDelimitedFrom(
            final InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TGroupSwitchCtrlmaskChangeNotify parseDelimitedFrom(
            final InputStream input,
            final ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(
            final TGroupSwitchCtrlmaskChangeNotify prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TGroupSwitchCtrlmaskChangeNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Bits 0x1, 0x2 and 0x4 track operator_id, ctrl_mask and json.
         */
        public boolean hasOperatorId() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        /**
         * uint32 held in an int, so large wire values read as negative.
         */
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

        /**
         * Tests bit 0x2, set by setCtrlMask or tag 16.
         */
        public boolean hasCtrlMask() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        public int getCtrlMask() {
            return ctrlMask_;
        }

        private void setCtrlMask(final int value) {
            bitField0_ |= 0x00000002;
            ctrlMask_ = value;
        }

        private void clearCtrlMask() {
            bitField0_ = (bitField0_ & ~0x00000002);
            ctrlMask_ = 0;
        }

        /**
         * Tests bit 0x4; an explicitly set empty json still counts as present and is written.
         */
        public boolean hasJson() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        /**
         * Never null, for the same reasons as the mic_mode notify: every path that assigns json_
         * supplies a non-null String.
         */
        public String getJson() {
            return json_;
        }

        /**
         * Builds a new UTF-8 ByteString from json_ on each call; nothing is cached.
         */
        public ByteString getJsonBytes() {
            return ByteString.copyFromUtf8(json_);
        }

        /**
         * The null check comes before the bit is set, so a rejected call changes nothing.
         */
        private void setJson(final String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            json_ = value;
        }

        /**
         * Resets json from the default instance's value and clears bit 0x4.
         */
        private void clearJson() {
            bitField0_ = (bitField0_ & ~0x00000004);
            json_ = getDefaultInstance().getJson();
        }

        /**
         * Stores the UTF-8 decoding of the bytes; malformed sequences become U+FFFD instead of
         * failing.
         */
        private void setJsonBytes(
            final ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            json_ = value.toStringUtf8();
        }

        /**
         * Writes operator_id (tag 8), ctrl_mask (tag 16) and json (tag 26, length-delimited) in
         * that order when present, then unknown fields.
         */
        @Override
        public void writeTo(final CodedOutputStream output)
            throws IOException {
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt32(1, operatorId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt32(2, ctrlMask_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeString(3, getJson());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: operator_id 1, ctrl_mask 3 and json "ab" give 2 + 2 + (1 + 1 + 2) = 8 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream
                    .computeUInt32Size(1, operatorId_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream
                    .computeUInt32Size(2, ctrlMask_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeStringSize(3, getJson());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Dispatch for the ctrl_mask notify; it mirrors the mic_mode notify with ctrl_mask as
         * field 2.
         */
        @Override
        protected final Object dynamicMethod(
            final MethodToInvoke method, final Object arg0,
            final Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TGroupSwitchCtrlmaskChangeNotify();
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
                // Merges or compares each of the three fields; only the merge visitor ORs in
                // other's presence bits.
                case VISIT: {
                    final Visitor visitor = (Visitor) arg0;
                    final TGroupSwitchCtrlmaskChangeNotify other = (TGroupSwitchCtrlmaskChangeNotify) arg1;
                    operatorId_ = visitor.visitInt(hasOperatorId(), operatorId_,
                        other.hasOperatorId(), other.operatorId_);
                    ctrlMask_ = visitor.visitInt(hasCtrlMask(), ctrlMask_,
                        other.hasCtrlMask(), other.ctrlMask_);
                    json_ = visitor.visitString(hasJson(), json_,
                        other.hasJson(), other.json_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tags 8, 16 and 26 until tag 0 or an end-group tag; later occurrences of a
                // tag overwrite earlier ones.
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    operatorId_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    ctrlMask_ = input.readUInt32();
                                    break;
                                }
                                case 26: {
                                    // The string is read into a local first, so a failed read
                                    // leaves json's presence bit unchanged.
                                    final String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    json_ = s;
                                    break;
                                }
                                default: {
                                    if (parseUnknownField(tag, input)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // Wraps the parse error with the partly filled message so it can leave
                            // dynamicMethod.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    break;
                }
                // Lazily creates the parser once under the class lock and publishes it through the
                // volatile field.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TGroupSwitchCtrlmaskChangeNotify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                    DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Three presence bits: 0x1 operator_id, 0x2 ctrl_mask, 0x4 json.
         */
        private int bitField0_;
        /**
         * <code>optional uint32 operator_id = 1;</code>
         */
        public static final int OPERATOR_ID_FIELD_NUMBER = 1;
        private int operatorId_;
        /**
         * <code>optional uint32 ctrl_mask = 2;</code>
         */
        public static final int CTRL_MASK_FIELD_NUMBER = 2;
        private int ctrlMask_;
        /**
         * <code>optional string json = 3;</code>
         */
        public static final int JSON_FIELD_NUMBER = 3;
        /**
         * Starts as the empty string so a fresh instance never returns null from getJson.
         */
        private String json_ = "";

        private static volatile Parser<TGroupSwitchCtrlmaskChangeNotify> PARSER;

        /**
         * Shared frozen default with no field set.
         */
        private static final TGroupSwitchCtrlmaskChangeNotify DEFAULT_INSTANCE =
            new TGroupSwitchCtrlmaskChangeNotify();

        private TGroupSwitchCtrlmaskChangeNotify() {
        }

        public static Parser<TGroupSwitchCtrlmaskChangeNotify> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder for the ctrl_mask notify; json setters reject null, and every mutator copies
         * first.
         */
        public static final class Builder extends
            GeneratedMessageLite.Builder<
                TGroupSwitchCtrlmaskChangeNotify,
                TGroupSwitchCtrlmaskChangeNotify.Builder> implements
            TGroupSwitchCtrlmaskChangeNotifyOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public boolean hasOperatorId() {
                return instance.hasOperatorId();
            }

            public int getOperatorId() {
                return instance.getOperatorId();
            }

            public Builder setOperatorId(
                final int value) {
                copyOnWrite();
                instance.setOperatorId(value);
                return this;
            }

            public Builder clearOperatorId() {
                copyOnWrite();
                instance.clearOperatorId();
                return this;
            }

            public boolean hasCtrlMask() {
                return instance.hasCtrlMask();
            }

            public int getCtrlMask() {
                return instance.getCtrlMask();
            }

            public Builder setCtrlMask(
                final int value) {
                copyOnWrite();
                instance.setCtrlMask(value);
                return this;
            }

            public Builder clearCtrlMask() {
                copyOnWrite();
                instance.clearCtrlMask();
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
             * A null argument throws from the message setter after the copy, leaving the builder's
             * values as they were.
             */
            public Builder setJson(
                final String value) {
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
             * Stores the UTF-8 decoding of the bytes through the message setter, after
             * copyOnWrite.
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
     * Read-only view of the ctrl_mask notify fields, shared by the message and its Builder.
     */
    public interface TGroupSwitchCtrlmaskChangeNotifyOrBuilder extends MessageLiteOrBuilder {
        /**
         * <code>optional uint32 operator_id = 1;</code>
         */
        boolean hasOperatorId();

        /**
         * <code>optional uint32 operator_id = 1;</code>
         */
        int getOperatorId();

        /**
         * <code>optional uint32 ctrl_mask = 2;</code>
         */
        boolean hasCtrlMask();

        /**
         * <code>optional uint32 ctrl_mask = 2;</code>
         */
        int getCtrlMask();

        /**
         * <code>optional string json = 3;</code>
         */
        boolean hasJson();

        /**
         * <code>optional string json = 3;</code>
         */
        String getJson();

        /**
         * <code>optional string json = 3;</code>
         */
        ByteString
            getJsonBytes();
    }
}

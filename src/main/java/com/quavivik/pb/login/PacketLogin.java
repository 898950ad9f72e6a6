/*
 * Defines LoginKickOutNtf, a protobuf-lite message with three optional fields (minute, blockuntil
 * and blockreason), and attaches it to PacketBase.LoginNotify as extension field 100.
 * registerAllExtensions must add kickOutNtf to the registry used to parse LoginNotify, or field
 * 100 is not decoded as this message. Each field has a presence bit in bitField0_ that governs its
 * has* method, serialization and merging. Builder changes a private copy of the message through
 * copyOnWrite, and the library drives parsing, merging and parser lookup through dynamicMethod,
 * using the immutable DEFAULT_INSTANCE. LoginCommand maps the single command number 1 to its
 * constant.
 */
package com.quavivik.pb.login;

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

public final class PacketLogin {
    /**
     * Must match the 100 passed to newSingularGeneratedExtension on the next line.
     */
    public static final int KICK_OUT_NTF_FIELD_NUMBER = 100;
    /**
     * Declares a singular message extension on LoginNotify. Its defaults come from
     * LoginKickOutNtf's default instance, and the enum map is null because the field type is
     * MESSAGE.
     */
    public static final GeneratedMessageLite.GeneratedExtension<PacketBase.LoginNotify, LoginKickOutNtf> kickOutNtf = GeneratedMessageLite.newSingularGeneratedExtension(PacketBase.LoginNotify.getDefaultInstance(), LoginKickOutNtf.getDefaultInstance(), LoginKickOutNtf.getDefaultInstance(), null, 100, WireFormat.FieldType.MESSAGE, LoginKickOutNtf.class);

    private PacketLogin() {
    }

    /**
     * Registers kickOutNtf, the only extension declared in this class.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
        extensionRegistryLite.add(kickOutNtf);
    }

    /**
     * Has no required fields, so its initialization check always succeeds.
     */
    public static final class LoginKickOutNtf extends GeneratedMessageLite<LoginKickOutNtf, LoginKickOutNtf.Builder> implements LoginKickOutNtfOrBuilder {
        public static final int BLOCKREASON_FIELD_NUMBER = 3;
        public static final int BLOCKUNTIL_FIELD_NUMBER = 2;
        /**
         * Created in this field initializer and frozen by the static block below; that block runs
         * afterwards because static initialization follows textual order.
         */
        private static final LoginKickOutNtf DEFAULT_INSTANCE = new LoginKickOutNtf();
        public static final int MINUTE_FIELD_NUMBER = 1;
        private static volatile Parser<LoginKickOutNtf> PARSER;
        /**
         * Values 1, 2 and 4 mark minute, blockuntil and blockreason as set.
         */
        private int bitField0_;
        private int blockuntil_;
        private int minute_;
        private String blockreason_ = "";

        private LoginKickOutNtf() {
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public boolean hasMinute() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getMinute() {
            return this.minute_;
        }

        private void setMinute(int value) {
            this.bitField0_ |= 1;
            this.minute_ = value;
        }

        private void clearMinute() {
            // -2 is ~1 in two's complement, so only the minute bit is cleared; -3 and -5 below
            // clear bits 2 and 4 the same way.
            this.bitField0_ &= -2;
            this.minute_ = 0;
        }

        public boolean hasBlockuntil() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getBlockuntil() {
            return this.blockuntil_;
        }

        private void setBlockuntil(int value) {
            this.bitField0_ |= 2;
            this.blockuntil_ = value;
        }

        private void clearBlockuntil() {
            this.bitField0_ &= -3;
            this.blockuntil_ = 0;
        }

        public boolean hasBlockreason() {
            return (this.bitField0_ & 4) == 4;
        }

        public String getBlockreason() {
            return this.blockreason_;
        }

        public ByteString getBlockreasonBytes() {
            // Encodes the string to UTF-8 bytes on every call; the result is not cached.
            return ByteString.copyFromUtf8(this.blockreason_);
        }

        private void setBlockreason(String value) {
            // A null value throws before any state changes.
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 4;
            this.blockreason_ = value;
        }

        private void clearBlockreason() {
            this.bitField0_ &= -5;
            // Resets to the default instance's value rather than to a literal, keeping the two in
            // step.
            this.blockreason_ = getDefaultInstance().getBlockreason();
        }

        private void setBlockreasonBytes(ByteString byteString) {
            if (byteString == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 4;
            // Decodes the bytes as UTF-8 and stores a String.
            this.blockreason_ = byteString.toStringUtf8();
        }

        /**
         * Fields go out in field-number order and only when their bit is set. minute and
         * blockuntil use unsigned varints, so a negative int such as -1 is written as 4294967295
         * and takes five bytes after the tag.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeUInt32(1, this.minute_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeUInt32(2, this.blockuntil_);
            }
            if ((this.bitField0_ & 4) == 4) {
                // Field 3 is written length-prefixed as UTF-8.
                codedOutputStream.writeString(3, getBlockreason());
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        public int getSerializedSize() {
            int fieldsSize;
            // A value of -1 means the size is not yet computed; after the first call the total is
            // cached. With only minute = 5 set, the size is 2: one tag byte and one value byte.
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeUInt32Size(1, this.minute_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeUInt32Size(2, this.blockuntil_);
            }
            if ((this.bitField0_ & 4) == 4) {
                fieldsSize = size + CodedOutputStream.computeStringSize(3, getBlockreason());
            } else {
                fieldsSize = size;
            }
            // Adds unknown fields kept from parsing, since writeTo writes them too.
            int serializedSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        /**
         * Every parse overload hands DEFAULT_INSTANCE to the library as the template for the
         * result.
         */
        public static LoginKickOutNtf parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (LoginKickOutNtf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static LoginKickOutNtf parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (LoginKickOutNtf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static LoginKickOutNtf parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (LoginKickOutNtf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LoginKickOutNtf parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (LoginKickOutNtf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static LoginKickOutNtf parseFrom(InputStream inputStream) throws IOException {
            return (LoginKickOutNtf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LoginKickOutNtf parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (LoginKickOutNtf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Reads a varint length prefix, then exactly that many bytes, so several messages can
         * follow one another in one stream.
         */
        public static LoginKickOutNtf parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (LoginKickOutNtf) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LoginKickOutNtf parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (LoginKickOutNtf) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static LoginKickOutNtf parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (LoginKickOutNtf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static LoginKickOutNtf parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (LoginKickOutNtf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            Builder builder = (Builder) DEFAULT_INSTANCE.toBuilder();
            return builder;
        }

        public static Builder newBuilder(LoginKickOutNtf loginKickOutNtf) {
            // Fields set on the given message overwrite the defaults in a fresh builder.
            Builder builder = (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(loginKickOutNtf);
            return builder;
        }

        public static LoginKickOutNtf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<LoginKickOutNtf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Serves as the library hook behind instance creation, initialization checks, merging,
         * parsing and parser lookup; each case returns what that operation expects.
         */
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new LoginKickOutNtf();
                case IS_INITIALIZED:
                    // A non-null answer means initialized; with no required fields, nothing is
                    // checked or memoized.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    LoginKickOutNtf loginKickOutNtf = (LoginKickOutNtf) arg1;
                    // When merging, a field set on the other message replaces this message's
                    // value, and an unset one leaves it alone.
                    this.minute_ = visitor.visitInt(hasMinute(), this.minute_, loginKickOutNtf.hasMinute(), loginKickOutNtf.minute_);
                    this.blockuntil_ = visitor.visitInt(hasBlockuntil(), this.blockuntil_, loginKickOutNtf.hasBlockuntil(), loginKickOutNtf.blockuntil_);
                    this.blockreason_ = visitor.visitString(hasBlockreason(), this.blockreason_, loginKickOutNtf.hasBlockreason(), loginKickOutNtf.blockreason_);
                    // Presence bits are ORed only during a merge, so after merging in a message
                    // with only blockuntil set, blockuntil's bit is on here too.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= loginKickOutNtf.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    while (!done) {
                        try {
                            // Each tag combines field number and wire type: 8 is field 1 varint,
                            // 16 is field 2 varint, 26 is field 3 length-delimited (3 << 3 | 2),
                            // and 0 marks end of input.
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 8) {
                                this.bitField0_ |= 1;
                                this.minute_ = codedInputStream.readUInt32();
                            } else if (readTag == 16) {
                                this.bitField0_ |= 2;
                                this.blockuntil_ = codedInputStream.readUInt32();
                            } else if (readTag == 26) {
                                // The string is read before its bit is set, so a failed read
                                // leaves blockreason unmarked.
                                String readString = codedInputStream.readString();
                                this.bitField0_ |= 4;
                                this.blockreason_ = readString;
                            } else if (!parseUnknownField(readTag, codedInputStream)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Checked exceptions are wrapped because dynamicMethod declares none,
                            // and the partly filled message travels with them.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // The parsed values stay on this message; the return value is only
                    // DEFAULT_INSTANCE.
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // The volatile field plus a second check under the class lock create exactly
                    // one parser, even when first calls run concurrently.
                    if (PARSER == null) {
                        synchronized (LoginKickOutNtf.class) {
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

        /**
         * Getters read the wrapped instance directly, and every setter and clear calls copyOnWrite
         * first so that a message already returned by build() stays unchanged.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<LoginKickOutNtf, Builder> implements LoginKickOutNtfOrBuilder {
            private Builder() {
                super(LoginKickOutNtf.DEFAULT_INSTANCE);
            }

            public boolean hasMinute() {
                return ((LoginKickOutNtf) this.instance).hasMinute();
            }

            public int getMinute() {
                return ((LoginKickOutNtf) this.instance).getMinute();
            }

            public Builder setMinute(int value) {
                copyOnWrite();
                ((LoginKickOutNtf) this.instance).setMinute(value);
                return this;
            }

            public Builder clearMinute() {
                copyOnWrite();
                ((LoginKickOutNtf) this.instance).clearMinute();
                return this;
            }

            public boolean hasBlockuntil() {
                return ((LoginKickOutNtf) this.instance).hasBlockuntil();
            }

            public int getBlockuntil() {
                return ((LoginKickOutNtf) this.instance).getBlockuntil();
            }

            public Builder setBlockuntil(int value) {
                copyOnWrite();
                ((LoginKickOutNtf) this.instance).setBlockuntil(value);
                return this;
            }

            public Builder clearBlockuntil() {
                copyOnWrite();
                ((LoginKickOutNtf) this.instance).clearBlockuntil();
                return this;
            }

            public boolean hasBlockreason() {
                return ((LoginKickOutNtf) this.instance).hasBlockreason();
            }

            public String getBlockreason() {
                return ((LoginKickOutNtf) this.instance).getBlockreason();
            }

            public ByteString getBlockreasonBytes() {
                return ((LoginKickOutNtf) this.instance).getBlockreasonBytes();
            }

            public Builder setBlockreason(String value) {
                // A null value throws from the message's setter after the copy has been made,
                // leaving the fields as they were.
                copyOnWrite();
                ((LoginKickOutNtf) this.instance).setBlockreason(value);
                return this;
            }

            public Builder clearBlockreason() {
                copyOnWrite();
                ((LoginKickOutNtf) this.instance).clearBlockreason();
                return this;
            }

            public Builder setBlockreasonBytes(ByteString byteString) {
                // Decodes the bytes as UTF-8 before storing them; null throws
                // NullPointerException.
                copyOnWrite();
                ((LoginKickOutNtf) this.instance).setBlockreasonBytes(byteString);
                return this;
            }
        }
    }

    /**
     * Read-only view shared by the message and its Builder, so code can accept either one.
     */
    public interface LoginKickOutNtfOrBuilder extends MessageLiteOrBuilder {
        String getBlockreason();

        ByteString getBlockreasonBytes();

        int getBlockuntil();

        int getMinute();

        boolean hasBlockreason();

        boolean hasBlockuntil();

        boolean hasMinute();
    }

    /**
     * Defines the login command numbers; 1 is the only one.
     */
    public enum LoginCommand implements Internal.EnumLite {
        SCMD_LOGIN_KICK_OUT_NTF(1);
        
        public static final int SCMD_LOGIN_KICK_OUT_NTF_VALUE = 1;
        /**
         * Lookup table used by the library; it answers through forNumber.
         */
        private static final Internal.EnumLiteMap<LoginCommand> internalValueMap = new Internal.EnumLiteMap<LoginCommand>() {
            public LoginCommand findValueByNumber(int number) {
                return LoginCommand.forNumber(number);
            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static LoginCommand valueOf(int number) {
            return forNumber(number);
        }

        public static LoginCommand forNumber(int number) {
            // Any number other than 1, including 0, gives null.
            if (number != 1) {
                return null;
            }
            return SCMD_LOGIN_KICK_OUT_NTF;
        }

        public static Internal.EnumLiteMap<LoginCommand> internalGetValueMap() {
            return internalValueMap;
        }

        private LoginCommand(int value) {
            this.value = value;
        }
    }
}

/*
 * Defines the protobuf-lite wire messages and enums for a login and logout exchange. A
 * LoginRequest carries ip, port, an acceleration flag and a domain, and holds one of three
 * credential messages (password, token or anonymous) as an extension; LoginResponse, Logout and
 * LogoutResponse are the other top-level messages. The four top-level messages attach to
 * RalteDorPBBase.Base as extensions 100 to 103, and the credential messages attach to LoginRequest
 * as extensions 100 to 102. A registry used for parsing therefore needs registerAllExtensions
 * applied, or those payloads stay as unknown bytes. Each message pairs its values with a
 * bitField0_ presence mask, and the GeneratedMessageLite runtime drives parsing, merging,
 * validation and parser creation through dynamicMethod.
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
import com.quavivik.pb.RalteDorPBBase;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static holder only. The private constructor below blocks instances, and every member is a nested
 * type, a field-number constant or a static extension descriptor.
 */
public final class RalteDorLogin {
    private RalteDorLogin() {
    }

    /**
     * Adds all seven extension descriptors declared at the bottom of this class to the given
     * registry. Calling it initializes RalteDorLogin, so the static descriptors exist before they
     * are added. Numbers repeat across extendees (100 is used on both Base and LoginRequest),
     * which a registry accepts because it looks extensions up by containing type plus number.
     * Without this call, parsing with that registry treats extension bytes as unknown fields, and
     * getExtension returns the default instance.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
        extensionRegistryLite.add(loginRequest);
        extensionRegistryLite.add(loginResponse);
        extensionRegistryLite.add(logout);
        extensionRegistryLite.add(logoutResponse);
        extensionRegistryLite.add(loginPwd);
        extensionRegistryLite.add(loginToken);
        extensionRegistryLite.add(loginAnonymous);
    }

    /**
     * Command codes. CMD_MAIN is 1, and the sub-commands pair each request with the next number as
     * its response (25/26, 27/28, 33/34). Declaration order differs from numeric order because
     * SCMD_LOGIN_LOGOUT (6) is declared last. For that reason ordinal() must never stand in for
     * getNumber(): SCMD_LOGIN_LOGOUT has ordinal 7 but number 6.
     */
    public enum LoginCmd implements Internal.EnumLite {
        CMD_MAIN(1),
        SCMD_TOKEN_REQ(25),
        SCMD_TOKEN_RES(26),
        SCMD_PWD_REQ(27),
        SCMD_PWD_RES(28),
        SCMD_ANONYMOUS_REQ(33),
        SCMD_ANONYMOUS_RES(34),
        SCMD_LOGIN_LOGOUT(6);

        public static final int CMD_MAIN_VALUE = 1;
        public static final int SCMD_LOGIN_LOGOUT_VALUE = 6;
        public static final int SCMD_TOKEN_REQ_VALUE = 25;
        public static final int SCMD_TOKEN_RES_VALUE = 26;
        public static final int SCMD_PWD_REQ_VALUE = 27;
        public static final int SCMD_PWD_RES_VALUE = 28;
        public static final int SCMD_ANONYMOUS_REQ_VALUE = 33;
        public static final int SCMD_ANONYMOUS_RES_VALUE = 34;

        /**
         * Maps a wire number to its constant, or returns null when none matches. The if chain
         * tests 1, 6, 33 and 34 first, and the switch then handles 25 to 28. Any other value, such
         * as 0, 29 or 35, returns null, which the runtime treats as an unrecognized number.
         */
        public static LoginCmd forNumber(int i) {
            if (i == 1) {
                return CMD_MAIN;
            }
            if (i == 6) {
                return SCMD_LOGIN_LOGOUT;
            }
            if (i == 33) {
                return SCMD_ANONYMOUS_REQ;
            }
            if (i == 34) {
                return SCMD_ANONYMOUS_RES;
            }
            // The case labels mix a literal with the *_VALUE constants, but these are the same
            // numbers 25, 26, 27 and 28. A changed constant must keep its value in step with the
            // constructor argument, or forNumber and getNumber stop agreeing.
            switch (i) {
                case 25:
                    return SCMD_TOKEN_REQ;
                case SCMD_TOKEN_RES_VALUE:
                    return SCMD_TOKEN_RES;
                case SCMD_PWD_REQ_VALUE:
                    return SCMD_PWD_REQ;
                case SCMD_PWD_RES_VALUE:
                    return SCMD_PWD_RES;
                default:
                    return null;
            }
        }

        /**
         * Gives the protobuf runtime a number-to-constant lookup. It only delegates to forNumber,
         * so the two always return the same answer.
         */
        public static Internal.EnumLiteMap<LoginCmd> internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<LoginCmd> internalValueMap = new Internal.EnumLiteMap<LoginCmd>() {
            public LoginCmd findValueByNumber(int i) {
                return LoginCmd.forNumber(i);
            }
        };
        /**
         * Wire number passed to the constructor. It is fixed per constant and is what getNumber
         * reports and what serialization writes.
         */
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        private LoginCmd(int i) {
            this.value = i;
        }

        /**
         * Numeric lookup under the old name. Unlike Enum.valueOf(String), it returns null for an
         * unknown number rather than throwing.
         */
        @Deprecated
        public static LoginCmd valueOf(int i) {
            return forNumber(i);
        }
    }

    /**
     * Local-side result codes. The numbers run 1, 2, 3 and then jump to 14, so 4 through 13 match
     * no constant.
     */
    public enum ResultLocal implements Internal.EnumLite {
        LocalFailed(1),
        LocalSuccess(2),
        LocalErrorLoginDns(3),
        LocalErrorSocket(14);

        public static final int LocalErrorLoginDns_VALUE = 3;
        public static final int LocalErrorSocket_VALUE = 14;
        public static final int LocalFailed_VALUE = 1;
        public static final int LocalSuccess_VALUE = 2;

        /**
         * Uses an if chain: 1, 2 and 3 map directly, any value other than 14 returns null, and 14
         * gives LocalErrorSocket. Example: forNumber(7) fails the first three tests and the != 14
         * test, so it returns null.
         */
        public static ResultLocal forNumber(int i) {
            if (i == 1) {
                return LocalFailed;
            }
            if (i == 2) {
                return LocalSuccess;
            }
            if (i == 3) {
                return LocalErrorLoginDns;
            }
            if (i != 14) {
                return null;
            }
            return LocalErrorSocket;
        }

        /**
         * Number lookup the runtime uses for this enum; it delegates to forNumber, so both treat
         * gaps such as 4 to 13 the same way.
         */
        public static Internal.EnumLiteMap<ResultLocal> internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<ResultLocal> internalValueMap = new Internal.EnumLiteMap<ResultLocal>() {
            public ResultLocal findValueByNumber(int i) {
                return ResultLocal.forNumber(i);

            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        private ResultLocal(int i) {
            this.value = i;
        }

        /**
         * Numeric lookup under the old name; it returns null rather than throwing for an unmapped
         * number.
         */
        @Deprecated
        public static ResultLocal valueOf(int i) {
            return forNumber(i);
        }
    }

    /**
     * Server-side result codes, numbered contiguously from 1 (Failed) to 15 (InvalidDeviceID).
     * Success is 2, and no constant uses 0, so a zero maps to null.
     */
    public enum ResultServer implements Internal.EnumLite {
        Failed(1),
        Success(2),
        InvalidVersion(3),
        InvalidIP(4),
        InvalidMac(5),
        InvalidAccount(6),
        InvalidToken(7),
        TimeOut(8),
        LockedAccount(9),
        InvalidPasswd(10),
        TooMuchAll(11),
        TooMuchSameIp(12),
        InvalidRefreshToken(13),
        NoUpgrade(14),
        InvalidDeviceID(15);

        public static final int Failed_VALUE = 1;
        public static final int InvalidAccount_VALUE = 6;
        public static final int InvalidDeviceID_VALUE = 15;
        public static final int InvalidIP_VALUE = 4;
        public static final int InvalidMac_VALUE = 5;
        public static final int InvalidPasswd_VALUE = 10;
        public static final int InvalidRefreshToken_VALUE = 13;
        public static final int InvalidToken_VALUE = 7;
        public static final int InvalidVersion_VALUE = 3;
        public static final int LockedAccount_VALUE = 9;
        public static final int NoUpgrade_VALUE = 14;
        public static final int Success_VALUE = 2;
        public static final int TimeOut_VALUE = 8;
        public static final int TooMuchAll_VALUE = 11;
        public static final int TooMuchSameIp_VALUE = 12;

        /**
         * A dense switch over 1 to 15. Zero, negative numbers and anything from 16 upward fall to
         * the default branch and return null.
         */
        public static ResultServer forNumber(int i) {
            switch (i) {
                case 1:
                    return Failed;
                case 2:
                    return Success;
                case 3:
                    return InvalidVersion;
                case 4:
                    return InvalidIP;
                case 5:
                    return InvalidMac;
                case 6:
                    return InvalidAccount;
                case 7:
                    return InvalidToken;
                case 8:
                    return TimeOut;
                case 9:
                    return LockedAccount;
                case 10:
                    return InvalidPasswd;
                case 11:
                    return TooMuchAll;
                case 12:
                    return TooMuchSameIp;
                case 13:
                    return InvalidRefreshToken;
                case 14:
                    return NoUpgrade;
                case 15:
                    return InvalidDeviceID;
                default:
                    return null;
            }
        }

        /**
         * Runtime lookup table; it returns exactly what forNumber returns, including null outside
         * 1 to 15.
         */
        public static Internal.EnumLiteMap<ResultServer> internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<ResultServer> internalValueMap = new Internal.EnumLiteMap<ResultServer>() {
            public ResultServer findValueByNumber(int i) {
                return ResultServer.forNumber(i);

            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        private ResultServer(int i) {
            this.value = i;
        }

        @Deprecated
        public static ResultServer valueOf(int i) {
            return forNumber(i);
        }
    }

    /**
     * Two-valued result enum used by the result field of LoginResponse and LogoutResponse. Local
     * is 1, and it is also the value those messages report when their stored number maps to
     * nothing.
     */
    public enum ResultType implements Internal.EnumLite {
        Local(1),
        Server(2);

        public static final int Local_VALUE = 1;
        public static final int Server_VALUE = 2;

        /**
         * Returns Local for 1 and Server for 2. Every other number, 0 included, reaches the != 2
         * test and returns null.
         */
        public static ResultType forNumber(int i) {
            if (i == 1) {
                return Local;
            }
            if (i != 2) {
                return null;
            }
            return Server;
        }

        public static Internal.EnumLiteMap<ResultType> internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<ResultType> internalValueMap = new Internal.EnumLiteMap<ResultType>() {
            public ResultType findValueByNumber(int i) {
                return ResultType.forNumber(i);

            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        private ResultType(int i) {
            this.value = i;
        }

        @Deprecated
        public static ResultType valueOf(int i) {
            return forNumber(i);
        }
    }

    /**
     * Token kinds for LoginRequestToken's type field. The numbers are 0, 2, 4 and 5, with 1 and 3
     * absent. UNKNOWN_TOKEN_TYPE at 0 is what getType reports both when the field is unset and
     * when the stored number does not map.
     */
    public enum TokenType implements Internal.EnumLite {
        UNKNOWN_TOKEN_TYPE(0),
        LOGIN_ACCOUNT_TYPE(2),
        LOGIN_THIRD_PARTY_TYPE(4),
        LOGIN_ANONYMOUS_TYPE(5);

        public static final int LOGIN_ACCOUNT_TYPE_VALUE = 2;
        public static final int LOGIN_ANONYMOUS_TYPE_VALUE = 5;
        public static final int LOGIN_THIRD_PARTY_TYPE_VALUE = 4;
        public static final int UNKNOWN_TOKEN_TYPE_VALUE = 0;

        /**
         * Example: forNumber(3) fails the tests for 0, 2 and 4, then hits the != 5 check and
         * returns null; forNumber(5) passes through to LOGIN_ANONYMOUS_TYPE.
         */
        public static TokenType forNumber(int i) {
            if (i == 0) {
                return UNKNOWN_TOKEN_TYPE;
            }
            if (i == 2) {
                return LOGIN_ACCOUNT_TYPE;
            }
            if (i == 4) {
                return LOGIN_THIRD_PARTY_TYPE;
            }
            if (i != 5) {
                return null;
            }
            return LOGIN_ANONYMOUS_TYPE;
        }

        /**
         * Runtime lookup for TokenType; the parser in LoginRequestToken relies on the same
         * forNumber to decide whether a parsed value is kept or moved to unknown fields.
         */
        public static Internal.EnumLiteMap<TokenType> internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<TokenType> internalValueMap = new Internal.EnumLiteMap<TokenType>() {
            public TokenType findValueByNumber(int i) {
                return TokenType.forNumber(i);

            }
        };
        private final int value;

        public final int getNumber() {
            return this.value;
        }

        private TokenType(int i) {
            this.value = i;
        }

        @Deprecated
        public static TokenType valueOf(int i) {
            return forNumber(i);
        }
    }

    /**
     * Read-only view shared by LoginRequest and its Builder, so code that only reads can accept
     * either. It extends the extendable variant, so extension reads such as getExtension(loginPwd)
     * are also available through it.
     */
    public interface LoginRequestOrBuilder extends GeneratedMessageLite.ExtendableMessageOrBuilder<LoginRequest, LoginRequest.Builder> {
        String getIp();

        ByteString getIpBytes();

        String getLoginAccelerateDomain();

        ByteString getLoginAccelerateDomainBytes();

        int getPort();

        boolean getTcpAccelerate();

        boolean hasIp();

        boolean hasLoginAccelerateDomain();

        boolean hasPort();

        boolean hasTcpAccelerate();
    }

    /**
     * Connection request with ip (field 2), port (3), tcpAccelerate (4) and loginAccelerateDomain
     * (5); field 1 is not used. It can be extended, and the credential messages ride inside it as
     * extensions 100 to 102. The initialization check requires ip, port and domain plus
     * initialized extensions, while tcpAccelerate stays optional.
     */
    public static final class LoginRequest extends GeneratedMessageLite.ExtendableMessage<LoginRequest, LoginRequest.Builder> implements LoginRequestOrBuilder {
        private static final LoginRequest DEFAULT_INSTANCE;
        public static final int IP_FIELD_NUMBER = 2;
        public static final int LOGIN_ACCELERATE_DOMAIN_FIELD_NUMBER = 5;
        private static volatile Parser<LoginRequest> PARSER = null;
        public static final int PORT_FIELD_NUMBER = 3;
        public static final int TCP_ACCELERATE_FIELD_NUMBER = 4;
        /**
         * Presence mask: bit 1 is ip, 2 is port, 4 is tcpAccelerate and 8 is
         * loginAccelerateDomain. The has* methods, writeTo, getSerializedSize and the merge
         * visitor all read it, so a field whose bit is clear is neither written nor counted,
         * whatever its value field holds.
         */
        private int bitField0_;
        /**
         * Cached result of the required-field check: -1 means not yet computed, 0 means a required
         * field is missing, and 1 means complete. It is written only when the caller of
         * IS_INITIALIZED asks for memoization.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * The string fields hold decoded text. The matching *Bytes getters re-encode it as UTF-8
         * on each call rather than keeping a byte copy.
         */
        private String ip_ = "";
        private String loginAccelerateDomain_ = "";
        private int port_;
        private boolean tcpAccelerate_;

        /**
         * Only dynamicMethod, the static initializer and the Builder create instances, so every
         * instance starts from these field initializers.
         */
        private LoginRequest() {
        }

        /**
         * Presence comes from the mask, not from the value, so an ip explicitly set to the same
         * text as the default still reports true.
         */
        public boolean hasIp() {
            return (this.bitField0_ & 1) == 1;
        }

        public String getIp() {
            return this.ip_;
        }

        /**
         * Encodes ip_ afresh on each call, so two calls return equal but separate ByteString
         * objects.
         */
        public ByteString getIpBytes() {
            return ByteString.copyFromUtf8(this.ip_);
        }

        /**
         * Sets the presence bit and the value together. A null argument reaches throw null, which
         * the JVM raises as a NullPointerException before either is changed.
         */
        private void setIp(String str) {
            if (str != null) {
                this.bitField0_ |= 1;
                this.ip_ = str;
                return;
            }
            throw null;
        }

        /**
         * Masking with -2 (every bit except 1) drops only the ip presence bit. The value is reset
         * to the default instance's ip, so getIp on a cleared field matches one that was never
         * set.
         */
        private void clearIp() {
            this.bitField0_ &= -2;
            this.ip_ = getDefaultInstance().getIp();
        }

        /**
         * Decodes the bytes as UTF-8 into ip_ and marks ip present; the same null rule applies as
         * in setIp.
         */
        private void setIpBytes(ByteString byteString) {
            if (byteString != null) {
                this.bitField0_ |= 1;
                this.ip_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Bit 2 of the mask; a port of 0 that was set explicitly still reports true here.
         */
        public boolean hasPort() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getPort() {
            return this.port_;
        }

        /**
         * Accepts any int. writeTo emits it as uint32, so a negative port such as -1 travels as
         * the unsigned value 4294967295 in five varint bytes, and readUInt32 reads it back as -1.
         */
        private void setPort(int i) {
            this.bitField0_ |= 2;
            this.port_ = i;
        }

        /**
         * Mask -3 clears bit 2 only, and the port returns to 0.
         */
        private void clearPort() {
            this.bitField0_ &= -3;
            this.port_ = 0;
        }

        /**
         * Only this check can tell an unset flag from one explicitly set to false, since both read
         * false.
         */
        public boolean hasTcpAccelerate() {
            return (this.bitField0_ & 4) == 4;
        }

        public boolean getTcpAccelerate() {
            return this.tcpAccelerate_;
        }

        private void setTcpAccelerate(boolean z) {
            this.bitField0_ |= 4;
            this.tcpAccelerate_ = z;
        }

        /**
         * Mask -5 clears bit 4, and the flag returns to false.
         */
        private void clearTcpAccelerate() {
            this.bitField0_ &= -5;
            this.tcpAccelerate_ = false;
        }

        /**
         * Bit 8 of the mask; the domain is required, so a request without it fails the
         * initialization check.
         */
        public boolean hasLoginAccelerateDomain() {
            return (this.bitField0_ & 8) == 8;
        }

        public String getLoginAccelerateDomain() {
            return this.loginAccelerateDomain_;
        }

        public ByteString getLoginAccelerateDomainBytes() {
            return ByteString.copyFromUtf8(this.loginAccelerateDomain_);
        }

        /**
         * Same rule as setIp: bit 8 and the value change together, and null raises a
         * NullPointerException.
         */
        private void setLoginAccelerateDomain(String str) {
            if (str != null) {
                this.bitField0_ |= 8;
                this.loginAccelerateDomain_ = str;
                return;
            }
            throw null;
        }

        /**
         * Mask -9 keeps every bit except 8, and the value goes back to the default instance's
         * domain.
         */
        private void clearLoginAccelerateDomain() {
            this.bitField0_ &= -9;
            this.loginAccelerateDomain_ = getDefaultInstance().getLoginAccelerateDomain();
        }

        private void setLoginAccelerateDomainBytes(ByteString byteString) {
            if (byteString != null) {
                this.bitField0_ |= 8;
                this.loginAccelerateDomain_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Writes present fields in ascending field-number order, then extensions, then unknown
         * fields kept from parsing. Its presence checks mirror getSerializedSize, and the two must
         * stay in step, because an enclosing message writes that size as the length prefix before
         * these bytes.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Created before the regular fields are written. It then walks extensions in number
            // order, so extension bytes follow the plain fields.
            GeneratedMessageLite.ExtendableMessage<LoginRequest, LoginRequest.Builder>.ExtensionWriter newExtensionWriter = newExtensionWriter();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeString(2, getIp());
            }
            if ((this.bitField0_ & 2) == 2) {
                // Tag 24 is field 3 with varint type 0. A port of 8080 needs two varint bytes, so
                // it takes three bytes with the tag.
                codedOutputStream.writeUInt32(3, this.port_);
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeBool(4, this.tcpAccelerate_);
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.writeString(5, getLoginAccelerateDomain());
            }
            // extensions with field numbers below 201 follow the regular fields
            newExtensionWriter.writeUntil(201, codedOutputStream);
            // Unknown fields go last, so bytes this class did not recognize on input are passed
            // through unchanged on output.
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Sums each present field's tag, length and payload, then adds extensions and unknown
         * fields. The total is stored in memoizedSerializedSize, where -1 means not yet computed,
         * so later calls return the stored number without recounting.
         */
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSerializedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeStringSize(2, getIp());
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeUInt32Size(3, this.port_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeBoolSize(4, this.tcpAccelerate_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeStringSize(5, getLoginAccelerateDomain());
            }
            // Extensions are counted here. A request carrying loginPwd grows by that nested
            // message, its length prefix, and a two-byte tag: field 100 gives 802, which needs two
            // varint bytes.
            int extensionsSerializedSize = size + extensionsSerializedSize() + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = extensionsSerializedSize;
            return extensionsSerializedSize;
        }

        /**
         * The overloads without a registry parse extension fields as unknown bytes. To get
         * loginPwd, loginToken or loginAnonymous back as typed messages, pass a registry filled by
         * registerAllExtensions.
         */
        public static LoginRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        /**
         * After the bytes are read, the runtime also runs the required-field check. Input missing
         * ip, port or the domain is therefore rejected with InvalidProtocolBufferException rather
         * than returned partly filled.
         */
        public static LoginRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        /**
         * Treats the whole array as one message; trailing bytes from a second message would be
         * merged into the same instance.
         */
        public static LoginRequest parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static LoginRequest parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        /**
         * Reads the stream to its end as a single message, so the stream must hold exactly one
         * undelimited request.
         */
        public static LoginRequest parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LoginRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can share one stream. It returns null when the stream is already at its end.
         */
        public static LoginRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LoginRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Reads from the stream's current position up to its end or current limit.
         */
        public static LoginRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static LoginRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        /**
         * Single entry point the GeneratedMessageLite runtime calls to create instances, check
         * initialization, merge, parse from a stream and obtain the parser. obj and obj2 change
         * meaning per case, as the casts below show.
         */
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new LoginRequest();
                case IS_INITIALIZED:
                    // A non-null return means initialized and null means not, so DEFAULT_INSTANCE
                    // serves only as a non-null marker. A stored 1 or 0 skips the field checks.
                    byte memoized = this.memoizedIsInitialized;
                    if (memoized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (memoized == 0) {
                        return null;
                    }
                    // The Boolean argument says whether to store the outcome. The checks run ip,
                    // then port, then domain, then extensions, and the first failure ends the
                    // test. Example: a request with ip and domain but no port returns null at the
                    // port check, and stores 0 only when memoizing.
                    boolean booleanValue = ((Boolean) obj).booleanValue();
                    if (!hasIp()) {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else if (!hasPort()) {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else if (!hasLoginAccelerateDomain()) {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else if (!extensionsAreInitialized()) {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 1;
                        }
                        return DEFAULT_INSTANCE;
                    }
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // obj is the visitor and obj2 the other request. Each visit call chooses a value
                // from both presence flags; with MergeFromVisitor, a field present in the other
                // request replaces this one's. Example: this has mask 1 (ip) and the other has
                // mask 2 (port), so after merging the mask is 3 and both values are set.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    LoginRequest loginRequest = (LoginRequest) obj2;
                    this.ip_ = visitor.visitString(hasIp(), this.ip_, loginRequest.hasIp(), loginRequest.ip_);
                    this.port_ = visitor.visitInt(hasPort(), this.port_, loginRequest.hasPort(), loginRequest.port_);
                    this.tcpAccelerate_ = visitor.visitBoolean(hasTcpAccelerate(), this.tcpAccelerate_, loginRequest.hasTcpAccelerate(), loginRequest.tcpAccelerate_);
                    this.loginAccelerateDomain_ = visitor.visitString(hasLoginAccelerateDomain(), this.loginAccelerateDomain_, loginRequest.hasLoginAccelerateDomain(), loginRequest.loginAccelerateDomain_);
                    // Only the merge visitor adds presence bits; any other visitor leaves
                    // bitField0_ as it was.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= loginRequest.bitField0_;
                    }
                    return this;
                // obj is the input and obj2 the registry. Tags are read until readTag returns 0 at
                // end of input. Each known tag fills its value and sets its bit, and a repeated
                // occurrence of the same field overwrites the earlier one.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                // Leaves the read loop directly, which has the same effect as
                                // setting done in the other messages' loops.
                                break;
                            } else if (readTag == 18) {
                                String readString = codedInputStream.readString();
                                this.bitField0_ |= 1;
                                this.ip_ = readString;
                            } else if (readTag == 24) {
                                this.bitField0_ |= 2;
                                this.port_ = codedInputStream.readUInt32();
                            } else if (readTag == 32) {
                                this.bitField0_ |= 4;
                                this.tcpAccelerate_ = codedInputStream.readBool();
                            } else if (readTag == 42) {
                                String readString2 = codedInputStream.readString();
                                this.bitField0_ |= 8;
                                this.loginAccelerateDomain_ = readString2;
                            } else if (!parseUnknownField(getDefaultInstanceForType(), codedInputStream, extensionRegistryLite, readTag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors leave as a RuntimeException that wraps an
                            // InvalidProtocolBufferException carrying this partly filled request.
                            // The runtime's parse methods unwrap it back into the checked
                            // exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain I/O failure is converted to InvalidProtocolBufferException
                            // first, so callers see one exception type either way.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // The return value is only a non-null marker; the parsed data lives in this
                    // instance.
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Creates one shared parser lazily, with double-checked locking. PARSER is
                // volatile, so a thread that sees it non-null also sees a fully constructed
                // parser.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (LoginRequest.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Any other method kind is not supported by this message and fails at once.
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Builds the shared empty instance once per class load and freezes it. Builders,
            // parsers and parseFrom all start from this object, so it must never be changed.
            LoginRequest loginRequest = new LoginRequest();
            DEFAULT_INSTANCE = loginRequest;
            loginRequest.makeImmutable();
        }

        /**
         * No field is set here, so every has* method returns false and each getter returns its
         * field's initial value.
         */
        public static LoginRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Extendable builder wrapping a LoginRequest. Reads go straight to the wrapped instance,
         * and each write first calls copyOnWrite, so a message already returned from build is not
         * changed by later builder calls. Extensions are set through the inherited setExtension.
         */
        public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<LoginRequest, Builder> implements LoginRequestOrBuilder {
            private Builder() {
                super(LoginRequest.DEFAULT_INSTANCE);
            }

            /**
             * Reads the current presence bit of the wrapped instance without copying it.
             */
            public boolean hasIp() {
                return this.instance.hasIp();
            }

            public String getIp() {
                return this.instance.getIp();
            }

            public ByteString getIpBytes() {
                return this.instance.getIpBytes();
            }

            /**
             * The copy is made before the private setter runs, so a null argument raises
             * NullPointerException after copying and leaves the copied value as it was.
             */
            public Builder setIp(String str) {
                copyOnWrite();
                ((LoginRequest) this.instance).setIp(str);
                return this;
            }

            /**
             * Clears both the bit and the value in the copy; a message built earlier keeps its ip.
             */
            public Builder clearIp() {
                copyOnWrite();
                ((LoginRequest) this.instance).clearIp();
                return this;
            }

            public Builder setIpBytes(ByteString byteString) {
                copyOnWrite();
                ((LoginRequest) this.instance).setIpBytes(byteString);
                return this;
            }

            public boolean hasPort() {
                return this.instance.hasPort();
            }

            public int getPort() {
                return this.instance.getPort();
            }

            /**
             * Same uint32 rule as LoginRequest.setPort: negative values are accepted and travel as
             * five-byte varints.
             */
            public Builder setPort(int i) {
                copyOnWrite();
                ((LoginRequest) this.instance).setPort(i);
                return this;
            }

            public Builder clearPort() {
                copyOnWrite();
                ((LoginRequest) this.instance).clearPort();
                return this;
            }

            public boolean hasTcpAccelerate() {
                return this.instance.hasTcpAccelerate();
            }

            public boolean getTcpAccelerate() {
                return this.instance.getTcpAccelerate();
            }

            /**
             * Marks tcpAccelerate present even when z is false, so the flag is then written to the
             * wire.
             */
            public Builder setTcpAccelerate(boolean z) {
                copyOnWrite();
                ((LoginRequest) this.instance).setTcpAccelerate(z);
                return this;
            }

            public Builder clearTcpAccelerate() {
                copyOnWrite();
                ((LoginRequest) this.instance).clearTcpAccelerate();
                return this;
            }

            public boolean hasLoginAccelerateDomain() {
                return this.instance.hasLoginAccelerateDomain();
            }

            public String getLoginAccelerateDomain() {
                return this.instance.getLoginAccelerateDomain();
            }

            public ByteString getLoginAccelerateDomainBytes() {
                return this.instance.getLoginAccelerateDomainBytes();
            }

            /**
             * Null raises NullPointerException from the private setter. Because the domain is
             * required, leaving it unset makes build fail the initialization check.
             */
            public Builder setLoginAccelerateDomain(String str) {
                copyOnWrite();
                ((LoginRequest) this.instance).setLoginAccelerateDomain(str);
                return this;
            }

            public Builder clearLoginAccelerateDomain() {
                copyOnWrite();
                ((LoginRequest) this.instance).clearLoginAccelerateDomain();
                return this;
            }

            /**
             * Decodes the bytes as UTF-8 into the domain and sets bit 8.
             */
            public Builder setLoginAccelerateDomainBytes(ByteString byteString) {
                copyOnWrite();
                ((LoginRequest) this.instance).setLoginAccelerateDomainBytes(byteString);
                return this;
            }
        }

        /**
         * Starts from the frozen default instance; copyOnWrite makes the first write land on a
         * fresh copy.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges the given request into a fresh builder through the merge visitor, so every field
         * present in the prototype is copied in.
         */
        public static Builder newBuilder(LoginRequest loginRequest) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(loginRequest);
        }

        /**
         * Goes through GET_PARSER, so every call after the first returns the same parser object.
         */
        public static Parser<LoginRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view of the name and password credential, shared by LoginRequestPWD and its Builder.
     */
    public interface LoginRequestPWDOrBuilder extends MessageLiteOrBuilder {
        String getName();

        ByteString getNameBytes();

        String getPwd();

        ByteString getPwdBytes();

        boolean hasName();

        boolean hasPwd();
    }

    /**
     * Name and password credential, carried inside LoginRequest as extension 100 (loginPwd). Both
     * fields are required, so the initialization check fails if either presence bit is clear.
     */
    public static final class LoginRequestPWD extends GeneratedMessageLite<LoginRequestPWD, LoginRequestPWD.Builder> implements LoginRequestPWDOrBuilder {
        private static final LoginRequestPWD DEFAULT_INSTANCE;
        public static final int NAME_FIELD_NUMBER = 1;
        private static volatile Parser<LoginRequestPWD> PARSER = null;
        public static final int PWD_FIELD_NUMBER = 2;
        /**
         * Bit 1 is name and bit 2 is pwd; writeTo and getSerializedSize skip any field whose bit
         * is clear.
         */
        private int bitField0_;
        /**
         * -1 means the required check has not run, 0 that name or pwd was missing, and 1 that both
         * were present.
         */
        private byte memoizedIsInitialized = -1;
        private String name_ = "";
        private String pwd_ = "";

        private LoginRequestPWD() {
        }

        /**
         * True only after setName, setNameBytes or a parsed tag 10, whatever name_ currently
         * holds.
         */
        public boolean hasName() {
            return (this.bitField0_ & 1) == 1;
        }

        public String getName() {
            return this.name_;
        }

        public ByteString getNameBytes() {
            return ByteString.copyFromUtf8(this.name_);
        }

        /**
         * The bit and the value change together; a null argument raises NullPointerException and
         * changes neither.
         */
        private void setName(String str) {
            if (str != null) {
                this.bitField0_ |= 1;
                this.name_ = str;
                return;
            }
            throw null;
        }

        /**
         * Mask -2 drops bit 1, and the value is reset to the default instance's name.
         */
        private void clearName() {
            this.bitField0_ &= -2;
            this.name_ = getDefaultInstance().getName();
        }

        /**
         * Decodes the bytes as UTF-8 into name_ and marks the name present.
         */
        private void setNameBytes(ByteString byteString) {
            if (byteString != null) {
                this.bitField0_ |= 1;
                this.name_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        public boolean hasPwd() {
            return (this.bitField0_ & 2) == 2;
        }

        public String getPwd() {
            return this.pwd_;
        }

        /**
         * Encodes pwd_ to UTF-8 on each call rather than keeping a byte copy.
         */
        public ByteString getPwdBytes() {
            return ByteString.copyFromUtf8(this.pwd_);
        }

        /**
         * Same null rule as setName, using presence bit 2.
         */
        private void setPwd(String str) {
            if (str != null) {
                this.bitField0_ |= 2;
                this.pwd_ = str;
                return;
            }
            throw null;
        }

        /**
         * Mask -3 drops bit 2, and the value is reset to the default instance's pwd.
         */
        private void clearPwd() {
            this.bitField0_ &= -3;
            this.pwd_ = getDefaultInstance().getPwd();
        }

        private void setPwdBytes(ByteString byteString) {
            if (byteString != null) {
                this.bitField0_ |= 2;
                this.pwd_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Emits name as tag 10 and pwd as tag 18, then unknown fields. Example: name "ab" and pwd
         * "xyz" produce 1+1+2 plus 1+1+3, nine bytes in all.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeString(1, getName());
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeString(2, getPwd());
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Stores the sum in memoizedSerializedSize the first time; -1 there means the size has not
         * been counted yet.
         */
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSerializedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeStringSize(1, getName());
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, getPwd());
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        public static LoginRequestPWD parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static LoginRequestPWD parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static LoginRequestPWD parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static LoginRequestPWD parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static LoginRequestPWD parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LoginRequestPWD parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static LoginRequestPWD parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LoginRequestPWD parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static LoginRequestPWD parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static LoginRequestPWD parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        /**
         * Same dispatch as in LoginRequest, without extension handling, so the registry in obj2 is
         * not consulted while parsing.
         */
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new LoginRequestPWD();
                case IS_INITIALIZED:
                    byte memoized = this.memoizedIsInitialized;
                    if (memoized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (memoized == 0) {
                        return null;
                    }
                    // Checks name and then pwd. Example: a message with only name set returns null
                    // at the pwd check and, when memoizing, stores 0.
                    boolean booleanValue = ((Boolean) obj).booleanValue();
                    if (!hasName()) {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else if (!hasPwd()) {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 1;
                        }
                        return DEFAULT_INSTANCE;
                    }
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    LoginRequestPWD loginRequestPWD = (LoginRequestPWD) obj2;
                    // With MergeFromVisitor, a name or pwd present in the other message replaces
                    // this one's, and absent ones leave this value alone.
                    this.name_ = visitor.visitString(hasName(), this.name_, loginRequestPWD.hasName(), loginRequestPWD.name_);
                    this.pwd_ = visitor.visitString(hasPwd(), this.pwd_, loginRequestPWD.hasPwd(), loginRequestPWD.pwd_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= loginRequestPWD.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    // Reads until tag 0. Tag 10 is field 1 and tag 18 is field 2, both
                    // length-delimited strings.
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 10) {
                                String readString = codedInputStream.readString();
                                this.bitField0_ |= 1;
                                this.name_ = readString;
                            } else if (readTag == 18) {
                                String readString2 = codedInputStream.readString();
                                this.bitField0_ |= 2;
                                this.pwd_ = readString2;
                            } else if (!parseUnknownField(readTag, codedInputStream)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wraps the failure along with this partly filled message so the
                            // runtime can rethrow it as a checked parse error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Double-checked creation of the one parser for this type; PARSER is volatile, so
                // the fast path needs no lock.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (LoginRequestPWD.class) {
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
            // Frozen empty instance, shared by newBuilder, parser and every parseFrom overload.
            LoginRequestPWD loginRequestPWD = new LoginRequestPWD();
            DEFAULT_INSTANCE = loginRequestPWD;
            loginRequestPWD.makeImmutable();
        }

        public static LoginRequestPWD getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Plain builder for the password credential. Writes call copyOnWrite first, so an earlier
         * build result is left untouched.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<LoginRequestPWD, Builder> implements LoginRequestPWDOrBuilder {
            private Builder() {
                super(LoginRequestPWD.DEFAULT_INSTANCE);
            }

            public boolean hasName() {
                return this.instance.hasName();
            }

            public String getName() {
                return this.instance.getName();
            }

            public ByteString getNameBytes() {
                return this.instance.getNameBytes();
            }

            /**
             * Null raises NullPointerException from the private setter after the copy has been
             * made.
             */
            public Builder setName(String str) {
                copyOnWrite();
                ((LoginRequestPWD) this.instance).setName(str);
                return this;
            }

            public Builder clearName() {
                copyOnWrite();
                ((LoginRequestPWD) this.instance).clearName();
                return this;
            }

            public Builder setNameBytes(ByteString byteString) {
                copyOnWrite();
                ((LoginRequestPWD) this.instance).setNameBytes(byteString);
                return this;
            }

            public boolean hasPwd() {
                return this.instance.hasPwd();
            }

            public String getPwd() {
                return this.instance.getPwd();
            }

            public ByteString getPwdBytes() {
                return this.instance.getPwdBytes();
            }

            /**
             * Same pattern as setName; both name and pwd must be set before build passes the
             * initialization check.
             */
            public Builder setPwd(String str) {
                copyOnWrite();
                ((LoginRequestPWD) this.instance).setPwd(str);
                return this;
            }

            public Builder clearPwd() {
                copyOnWrite();
                ((LoginRequestPWD) this.instance).clearPwd();
                return this;
            }

            /**
             * Takes UTF-8 bytes and decodes them into pwd, setting bit 2.
             */
            public Builder setPwdBytes(ByteString byteString) {
                copyOnWrite();
                ((LoginRequestPWD) this.instance).setPwdBytes(byteString);
                return this;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the given credential's present fields into a fresh builder through the merge
         * visitor.
         */
        public static Builder newBuilder(LoginRequestPWD loginRequestPWD) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(loginRequestPWD);
        }

        public static Parser<LoginRequestPWD> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view of the token credential, shared by LoginRequestToken and its Builder.
     */
    public interface LoginRequestTokenOrBuilder extends MessageLiteOrBuilder {
        String getRefreshToken();

        ByteString getRefreshTokenBytes();

        String getToken();

        ByteString getTokenBytes();

        TokenType getType();

        boolean hasRefreshToken();

        boolean hasToken();

        boolean hasType();
    }

    /**
     * Token credential, carried as extension 101 (loginToken) on LoginRequest, with token (1),
     * refreshToken (2) and type (3). All three are required, and type counts as present only when
     * it holds a recognized TokenType number.
     */
    public static final class LoginRequestToken extends GeneratedMessageLite<LoginRequestToken, LoginRequestToken.Builder> implements LoginRequestTokenOrBuilder {
        private static final LoginRequestToken DEFAULT_INSTANCE;
        private static volatile Parser<LoginRequestToken> PARSER = null;
        public static final int REFRESHTOKEN_FIELD_NUMBER = 2;
        public static final int TOKEN_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 3;
        /**
         * Bit 1 is token, 2 is refreshToken and 4 is type.
         */
        private int bitField0_;
        private byte memoizedIsInitialized = -1;
        private String refreshToken_ = "";
        private String token_ = "";
        /**
         * Raw enum number that getType maps. Only setType, clearType, the merge visitor and a
         * recognized parsed value change it, so it holds only 0, 2, 4 or 5.
         */
        private int type_;

        private LoginRequestToken() {
        }

        /**
         * Set by setToken, setTokenBytes or a parsed tag 10.
         */
        public boolean hasToken() {
            return (this.bitField0_ & 1) == 1;
        }

        public String getToken() {
            return this.token_;
        }

        public ByteString getTokenBytes() {
            return ByteString.copyFromUtf8(this.token_);
        }

        /**
         * The bit and the value change together; null raises NullPointerException and changes
         * neither.
         */
        private void setToken(String str) {
            if (str != null) {
                this.bitField0_ |= 1;
                this.token_ = str;
                return;
            }
            throw null;
        }

        /**
         * Mask -2 drops bit 1, and the token is reset to the default instance's value.
         */
        private void clearToken() {
            this.bitField0_ &= -2;
            this.token_ = getDefaultInstance().getToken();
        }

        private void setTokenBytes(ByteString byteString) {
            if (byteString != null) {
                this.bitField0_ |= 1;
                this.token_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Bit 2 of the mask; refreshToken is required for the initialization check to pass.
         */
        public boolean hasRefreshToken() {
            return (this.bitField0_ & 2) == 2;
        }

        public String getRefreshToken() {
            return this.refreshToken_;
        }

        public ByteString getRefreshTokenBytes() {
            return ByteString.copyFromUtf8(this.refreshToken_);
        }

        /**
         * Same null rule as setToken, using bit 2.
         */
        private void setRefreshToken(String str) {
            if (str != null) {
                this.bitField0_ |= 2;
                this.refreshToken_ = str;
                return;
            }
            throw null;
        }

        /**
         * Mask -3 clears bit 2 and resets the value to the default instance's refresh token.
         */
        private void clearRefreshToken() {
            this.bitField0_ &= -3;
            this.refreshToken_ = getDefaultInstance().getRefreshToken();
        }

        private void setRefreshTokenBytes(ByteString byteString) {
            if (byteString != null) {
                this.bitField0_ |= 2;
                this.refreshToken_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Bit 4 is set only by setType or by parsing a number TokenType recognizes.
         */
        public boolean hasType() {
            return (this.bitField0_ & 4) == 4;
        }

        /**
         * Maps the number through TokenType.forNumber and substitutes UNKNOWN_TOKEN_TYPE for null,
         * so it never returns null. Use hasType to tell an unset type from one explicitly set to
         * UNKNOWN_TOKEN_TYPE.
         */
        public TokenType getType() {
            TokenType forNumber = TokenType.forNumber(this.type_);
            return forNumber == null ? TokenType.UNKNOWN_TOKEN_TYPE : forNumber;
        }

        /**
         * Stores the constant's number, not its ordinal. A null argument raises
         * NullPointerException and leaves bit 4 as it was.
         */
        private void setType(TokenType tokenType) {
            if (tokenType != null) {
                this.bitField0_ |= 4;
                this.type_ = tokenType.getNumber();
                return;
            }
            throw null;
        }

        /**
         * Mask -5 clears bit 4, and the number goes back to 0, which getType reads as
         * UNKNOWN_TOKEN_TYPE.
         */
        private void clearType() {
            this.bitField0_ &= -5;
            this.type_ = 0;
        }

        /**
         * Writes token (tag 10), refreshToken (tag 18) and then type as an enum varint with tag
         * 24. Example: LOGIN_ANONYMOUS_TYPE writes tag 24 and the value 5, two bytes.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeString(1, getToken());
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeString(2, getRefreshToken());
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeEnum(3, this.type_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Sums the present fields and unknown fields and stores the total; an enum of 0, 2, 4 or 5
         * always costs two bytes with its tag.
         */
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSerializedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeStringSize(1, getToken());
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, getRefreshToken());
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeEnumSize(3, this.type_);
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        public static LoginRequestToken parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static LoginRequestToken parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static LoginRequestToken parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static LoginRequestToken parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static LoginRequestToken parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LoginRequestToken parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static LoginRequestToken parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LoginRequestToken parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static LoginRequestToken parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static LoginRequestToken parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new LoginRequestToken();
                case IS_INITIALIZED:
                    byte memoized = this.memoizedIsInitialized;
                    if (memoized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (memoized == 0) {
                        return null;
                    }
                    // Checks token, then refreshToken, then type; the first missing one returns
                    // null. Example: a message with both tokens set but a type that was dropped as
                    // unrecognized fails at the type check.
                    boolean booleanValue = ((Boolean) obj).booleanValue();
                    if (!hasToken()) {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else if (!hasRefreshToken()) {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else if (!hasType()) {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 1;
                        }
                        return DEFAULT_INSTANCE;
                    }
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    LoginRequestToken loginRequestToken = (LoginRequestToken) obj2;
                    this.token_ = visitor.visitString(hasToken(), this.token_, loginRequestToken.hasToken(), loginRequestToken.token_);
                    this.refreshToken_ = visitor.visitString(hasRefreshToken(), this.refreshToken_, loginRequestToken.hasRefreshToken(), loginRequestToken.refreshToken_);
                    // The type number is merged as an int, so it stays a value this class already
                    // accepted in the other message.
                    this.type_ = visitor.visitInt(hasType(), this.type_, loginRequestToken.hasType(), loginRequestToken.type_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= loginRequestToken.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    // Reads until tag 0. Tags 10 and 18 are the two strings and 24 is the enum
                    // varint for field 3.
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 10) {
                                String readString = codedInputStream.readString();
                                this.bitField0_ |= 1;
                                this.token_ = readString;
                            } else if (readTag == 18) {
                                String readString2 = codedInputStream.readString();
                                this.bitField0_ |= 2;
                                this.refreshToken_ = readString2;
                            } else if (readTag == 24) {
                                // Example: a type of 3 on the wire is not a TokenType, so it goes
                                // to unknown fields. hasType stays false, the message fails its
                                // required check, and writeTo still re-emits the 3 from
                                // unknownFields.
                                int readEnum = codedInputStream.readEnum();
                                if (TokenType.forNumber(readEnum) == null) {
                                    // unrecognized enum values are kept as unknown fields
                                    super.mergeVarintField(3, readEnum);
                                } else {
                                    this.bitField0_ |= 4;
                                    this.type_ = readEnum;
                                }
                            } else if (!parseUnknownField(readTag, codedInputStream)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (LoginRequestToken.class) {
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
            // Frozen empty instance. Its getType returns UNKNOWN_TOKEN_TYPE and every has* method
            // returns false.
            LoginRequestToken loginRequestToken = new LoginRequestToken();
            DEFAULT_INSTANCE = loginRequestToken;
            loginRequestToken.makeImmutable();
        }

        public static LoginRequestToken getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Plain builder for the token credential; every write calls copyOnWrite first.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<LoginRequestToken, Builder> implements LoginRequestTokenOrBuilder {
            private Builder() {
                super(LoginRequestToken.DEFAULT_INSTANCE);
            }

            public boolean hasToken() {
                return this.instance.hasToken();
            }

            public String getToken() {
                return this.instance.getToken();
            }

            public ByteString getTokenBytes() {
                return this.instance.getTokenBytes();
            }

            /**
             * Copies the wrapped instance if needed, then sets the token; a null argument raises
             * NullPointerException.
             */
            public Builder setToken(String str) {
                copyOnWrite();
                ((LoginRequestToken) this.instance).setToken(str);
                return this;
            }

            public Builder clearToken() {
                copyOnWrite();
                ((LoginRequestToken) this.instance).clearToken();
                return this;
            }

            public Builder setTokenBytes(ByteString byteString) {
                copyOnWrite();
                ((LoginRequestToken) this.instance).setTokenBytes(byteString);
                return this;
            }

            public boolean hasRefreshToken() {
                return this.instance.hasRefreshToken();
            }

            public String getRefreshToken() {
                return this.instance.getRefreshToken();
            }

            public ByteString getRefreshTokenBytes() {
                return this.instance.getRefreshTokenBytes();
            }

            /**
             * Same copy-then-set pattern for refreshToken, using presence bit 2.
             */
            public Builder setRefreshToken(String str) {
                copyOnWrite();
                ((LoginRequestToken) this.instance).setRefreshToken(str);
                return this;
            }

            public Builder clearRefreshToken() {
                copyOnWrite();
                ((LoginRequestToken) this.instance).clearRefreshToken();
                return this;
            }

            public Builder setRefreshTokenBytes(ByteString byteString) {
                copyOnWrite();
                ((LoginRequestToken) this.instance).setRefreshTokenBytes(byteString);
                return this;
            }

            public boolean hasType() {
                return this.instance.hasType();
            }

            public TokenType getType() {
                return this.instance.getType();
            }

            /**
             * Null raises NullPointerException from the private setter. A valid constant sets bit
             * 4 and its number, so build can pass the type check.
             */
            public Builder setType(TokenType tokenType) {
                copyOnWrite();
                ((LoginRequestToken) this.instance).setType(tokenType);
                return this;
            }

            /**
             * Clears bit 4; build then fails the initialization check until a type is set again.
             */
            public Builder clearType() {
                copyOnWrite();
                ((LoginRequestToken) this.instance).clearType();
                return this;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's present fields, including its type number, through the merge
         * visitor.
         */
        public static Builder newBuilder(LoginRequestToken loginRequestToken) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(loginRequestToken);
        }

        public static Parser<LoginRequestToken> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Empty read view; the anonymous credential has no fields to expose.
     */
    public interface LoginRequestAnonymousOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Carries no fields. As extension 102 (loginAnonymous) on LoginRequest, its presence is the
     * only information it adds, and its serialized form holds only unknown fields kept from
     * parsing.
     */
    public static final class LoginRequestAnonymous extends GeneratedMessageLite<LoginRequestAnonymous, LoginRequestAnonymous.Builder> implements LoginRequestAnonymousOrBuilder {
        private static final LoginRequestAnonymous DEFAULT_INSTANCE;
        private static volatile Parser<LoginRequestAnonymous> PARSER;

        private LoginRequestAnonymous() {
        }

        /**
         * Writes only unknown fields, so a freshly built instance writes zero bytes.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Example: a freshly built instance has no unknown fields, so its size is 0. Inside a
         * LoginRequest the extension then costs its two-byte tag (102 << 3 | 2 = 818) plus a zero
         * length byte, three bytes in all.
         */
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSerializedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int serializedSize = this.unknownFields.getSerializedSize() + 0;
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        public static LoginRequestAnonymous parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static LoginRequestAnonymous parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static LoginRequestAnonymous parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static LoginRequestAnonymous parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static LoginRequestAnonymous parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LoginRequestAnonymous parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static LoginRequestAnonymous parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LoginRequestAnonymous parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static LoginRequestAnonymous parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static LoginRequestAnonymous parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new LoginRequestAnonymous();
                // Nothing is required, so the check always succeeds, and no memoized flag is kept.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // There are no fields to visit, so this returns the instance unchanged.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    LoginRequestAnonymous loginRequestAnonymous = (LoginRequestAnonymous) obj2;
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            // Reads tags only to keep them as unknown fields, and stops at end of
                            // input (tag 0) or at an end-group tag.
                            if (readTag == 0 || !parseUnknownField(readTag, codedInputStream)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Lazily creates the single parser with the same double-checked locking as the
                    // other messages.
                    if (PARSER == null) {
                        synchronized (LoginRequestAnonymous.class) {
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
            // Frozen empty instance; it is also the value getExtension(loginAnonymous) returns
            // when the extension is absent.
            LoginRequestAnonymous loginRequestAnonymous = new LoginRequestAnonymous();
            DEFAULT_INSTANCE = loginRequestAnonymous;
            loginRequestAnonymous.makeImmutable();
        }

        public static LoginRequestAnonymous getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Builder with no setters; build yields a message with no content beyond any unknown
         * fields.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<LoginRequestAnonymous, Builder> implements LoginRequestAnonymousOrBuilder {
            private Builder() {
                super(LoginRequestAnonymous.DEFAULT_INSTANCE);
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from the default instance and merges the given instance into it through the
         * builder's mergeFrom.
         */
        public static Builder newBuilder(LoginRequestAnonymous loginRequestAnonymous) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(loginRequestAnonymous);
        }

        public static Parser<LoginRequestAnonymous> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view of the login reply, shared by LoginResponse and its Builder.
     */
    public interface LoginResponseOrBuilder extends MessageLiteOrBuilder {
        String getAccessToken();

        ByteString getAccessTokenBytes();

        int getCode();

        int getGateToken();

        String getNickName();

        ByteString getNickNameBytes();

        String getRefreshToken();

        ByteString getRefreshTokenBytes();

        ResultType getResult();

        int getUserId();

        String getUserName();

        ByteString getUserNameBytes();

        boolean hasAccessToken();

        boolean hasCode();

        boolean hasGateToken();

        boolean hasNickName();

        boolean hasRefreshToken();

        boolean hasResult();

        boolean hasUserId();

        boolean hasUserName();
    }

    /**
     * Login reply with eight optional fields: result (1), userId (2), nickName (3), userName (4),
     * gateToken (5), accessToken (6), refreshToken (7) and code (8). No field is required, so the
     * initialization check always succeeds and the class keeps no memoized flag.
     */
    public static final class LoginResponse extends GeneratedMessageLite<LoginResponse, LoginResponse.Builder> implements LoginResponseOrBuilder {
        public static final int ACCESSTOKEN_FIELD_NUMBER = 6;
        public static final int CODE_FIELD_NUMBER = 8;
        private static final LoginResponse DEFAULT_INSTANCE;
        public static final int GATETOKEN_FIELD_NUMBER = 5;
        public static final int NICKNAME_FIELD_NUMBER = 3;
        private static volatile Parser<LoginResponse> PARSER = null;
        public static final int REFRESHTOKEN_FIELD_NUMBER = 7;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int USERID_FIELD_NUMBER = 2;
        public static final int USERNAME_FIELD_NUMBER = 4;
        private String accessToken_ = "";
        /**
         * Bits follow field order: 1 result, 2 userId, 4 nickName, 8 userName, 16 gateToken, 32
         * accessToken, 64 refreshToken and 128 code.
         */
        private int bitField0_;
        private int code_;
        private int gateToken_;
        private String nickName_ = "";
        private String refreshToken_ = "";
        /**
         * Starts at 1 (ResultType.Local) rather than 0, because 0 is not a ResultType number;
         * clearResult restores the same 1.
         */
        private int result_ = 1;
        private int userId_;
        private String userName_ = "";

        private LoginResponse() {
        }

        public boolean hasResult() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Returns Local whenever result_ maps to no constant. A reply with no result set also
         * reads as Local, so check hasResult to tell the two apart.
         */
        public ResultType getResult() {
            ResultType forNumber = ResultType.forNumber(this.result_);
            return forNumber == null ? ResultType.Local : forNumber;
        }

        /**
         * Stores the constant's number and sets bit 1; null raises NullPointerException.
         */
        private void setResult(ResultType resultType) {
            if (resultType != null) {
                this.bitField0_ |= 1;
                this.result_ = resultType.getNumber();
                return;
            }
            throw null;
        }

        /**
         * Mask -2 clears bit 1, and the value goes back to 1 rather than 0, keeping getResult at
         * Local.
         */
        private void clearResult() {
            this.bitField0_ &= -2;
            this.result_ = 1;
        }

        public boolean hasUserId() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getUserId() {
            return this.userId_;
        }

        /**
         * Any int is accepted. It is written with writeInt32, so a negative id such as -1 costs
         * ten varint bytes after the tag, against one byte for ids below 128.
         */
        private void setUserId(int i) {
            this.bitField0_ |= 2;
            this.userId_ = i;
        }

        /**
         * Mask -3 clears bit 2, and the id returns to 0.
         */
        private void clearUserId() {
            this.bitField0_ &= -3;
            this.userId_ = 0;
        }

        public boolean hasNickName() {
            return (this.bitField0_ & 4) == 4;
        }

        public String getNickName() {
            return this.nickName_;
        }

        public ByteString getNickNameBytes() {
            return ByteString.copyFromUtf8(this.nickName_);
        }

        /**
         * Sets bit 4 and the value together; null raises NullPointerException.
         */
        private void setNickName(String str) {
            if (str != null) {
                this.bitField0_ |= 4;
                this.nickName_ = str;
                return;
            }
            throw null;
        }

        /**
         * Mask -5 clears bit 4 and resets the nick name to the default instance's value.
         */
        private void clearNickName() {
            this.bitField0_ &= -5;
            this.nickName_ = getDefaultInstance().getNickName();
        }

        private void setNickNameBytes(ByteString byteString) {
            if (byteString != null) {
                this.bitField0_ |= 4;
                this.nickName_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        public boolean hasUserName() {
            return (this.bitField0_ & 8) == 8;
        }

        public String getUserName() {
            return this.userName_;
        }

        public ByteString getUserNameBytes() {
            return ByteString.copyFromUtf8(this.userName_);
        }

        /**
         * Sets bit 8 and the value; null raises NullPointerException.
         */
        private void setUserName(String str) {
            if (str != null) {
                this.bitField0_ |= 8;
                this.userName_ = str;
                return;
            }
            throw null;
        }

        /**
         * Mask -9 clears bit 8 and resets the user name to the default instance's value.
         */
        private void clearUserName() {
            this.bitField0_ &= -9;
            this.userName_ = getDefaultInstance().getUserName();
        }

        private void setUserNameBytes(ByteString byteString) {
            if (byteString != null) {
                this.bitField0_ |= 8;
                this.userName_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Bit 16 of the mask; gateToken is an int32 field, unlike the string access and refresh
         * tokens.
         */
        public boolean hasGateToken() {
            return (this.bitField0_ & 16) == 16;
        }

        public int getGateToken() {
            return this.gateToken_;
        }

        /**
         * Like userId, it is written with writeInt32, so negative values take ten varint bytes.
         */
        private void setGateToken(int i) {
            this.bitField0_ |= 16;
            this.gateToken_ = i;
        }

        /**
         * Mask -17 clears bit 16, and the value returns to 0.
         */
        private void clearGateToken() {
            this.bitField0_ &= -17;
            this.gateToken_ = 0;
        }

        public boolean hasAccessToken() {
            return (this.bitField0_ & 32) == 32;
        }

        public String getAccessToken() {
            return this.accessToken_;
        }

        public ByteString getAccessTokenBytes() {
            return ByteString.copyFromUtf8(this.accessToken_);
        }

        /**
         * Sets bit 32 and the value; null raises NullPointerException.
         */
        private void setAccessToken(String str) {
            if (str != null) {
                this.bitField0_ |= 32;
                this.accessToken_ = str;
                return;
            }
            throw null;
        }

        /**
         * Mask -33 clears bit 32 and resets the access token to the default instance's value.
         */
        private void clearAccessToken() {
            this.bitField0_ &= -33;
            this.accessToken_ = getDefaultInstance().getAccessToken();
        }

        private void setAccessTokenBytes(ByteString byteString) {
            if (byteString != null) {
                this.bitField0_ |= 32;
                this.accessToken_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        public boolean hasRefreshToken() {
            return (this.bitField0_ & 64) == 64;
        }

        public String getRefreshToken() {
            return this.refreshToken_;
        }

        public ByteString getRefreshTokenBytes() {
            return ByteString.copyFromUtf8(this.refreshToken_);
        }

        /**
         * Sets bit 64 and the value; null raises NullPointerException.
         */
        private void setRefreshToken(String str) {
            if (str != null) {
                this.bitField0_ |= 64;
                this.refreshToken_ = str;
                return;
            }
            throw null;
        }

        /**
         * Mask -65 clears bit 64 and resets the refresh token to the default instance's value.
         */
        private void clearRefreshToken() {
            this.bitField0_ &= -65;
            this.refreshToken_ = getDefaultInstance().getRefreshToken();
        }

        private void setRefreshTokenBytes(ByteString byteString) {
            if (byteString != null) {
                this.bitField0_ |= 64;
                this.refreshToken_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Bit 128, the highest bit used in this mask.
         */
        public boolean hasCode() {
            return (this.bitField0_ & 128) == 128;
        }

        public int getCode() {
            return this.code_;
        }

        private void setCode(int i) {
            this.bitField0_ |= 128;
            this.code_ = i;
        }

        /**
         * Mask -129 clears bit 128, and the code returns to 0.
         */
        private void clearCode() {
            this.bitField0_ &= -129;
            this.code_ = 0;
        }

        /**
         * Fields go out in number order 1 to 8, each only if its bit is set. Tags are the field
         * number shifted left by 3, with type 0 for the enum and ints and type 2 for strings. That
         * gives 8, 16, 26, 34, 40, 50, 58 and 64, the same values the parser matches.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeEnum(1, this.result_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeInt32(2, this.userId_);
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeString(3, getNickName());
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.writeString(4, getUserName());
            }
            if ((this.bitField0_ & 16) == 16) {
                codedOutputStream.writeInt32(5, this.gateToken_);
            }
            if ((this.bitField0_ & 32) == 32) {
                codedOutputStream.writeString(6, getAccessToken());
            }
            if ((this.bitField0_ & 64) == 64) {
                codedOutputStream.writeString(7, getRefreshToken());
            }
            if ((this.bitField0_ & 128) == 128) {
                codedOutputStream.writeInt32(8, this.code_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Example: result Server, userId 42 and code 0 give 2 + 2 + 2 = 6 bytes. The code counts
         * even though it is zero, because presence, not value, decides.
         */
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSerializedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeEnumSize(1, this.result_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.userId_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, getNickName());
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeStringSize(4, getUserName());
            }
            if ((this.bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeInt32Size(5, this.gateToken_);
            }
            if ((this.bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeStringSize(6, getAccessToken());
            }
            if ((this.bitField0_ & 64) == 64) {
                size += CodedOutputStream.computeStringSize(7, getRefreshToken());
            }
            if ((this.bitField0_ & 128) == 128) {
                size += CodedOutputStream.computeInt32Size(8, this.code_);
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        public static LoginResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static LoginResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static LoginResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static LoginResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static LoginResponse parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LoginResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static LoginResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LoginResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static LoginResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static LoginResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new LoginResponse();
                case IS_INITIALIZED:
                    // All eight fields are optional, so the check returns the non-null marker
                    // without looking at any field.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    LoginResponse loginResponse = (LoginResponse) obj2;
                    // With MergeFromVisitor, each field present in the other reply replaces this
                    // one's; the presence masks are then ORed below.
                    this.result_ = visitor.visitInt(hasResult(), this.result_, loginResponse.hasResult(), loginResponse.result_);
                    this.userId_ = visitor.visitInt(hasUserId(), this.userId_, loginResponse.hasUserId(), loginResponse.userId_);
                    this.nickName_ = visitor.visitString(hasNickName(), this.nickName_, loginResponse.hasNickName(), loginResponse.nickName_);
                    this.userName_ = visitor.visitString(hasUserName(), this.userName_, loginResponse.hasUserName(), loginResponse.userName_);
                    this.gateToken_ = visitor.visitInt(hasGateToken(), this.gateToken_, loginResponse.hasGateToken(), loginResponse.gateToken_);
                    this.accessToken_ = visitor.visitString(hasAccessToken(), this.accessToken_, loginResponse.hasAccessToken(), loginResponse.accessToken_);
                    this.refreshToken_ = visitor.visitString(hasRefreshToken(), this.refreshToken_, loginResponse.hasRefreshToken(), loginResponse.refreshToken_);
                    this.code_ = visitor.visitInt(hasCode(), this.code_, loginResponse.hasCode(), loginResponse.code_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= loginResponse.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    // Reads until tag 0, dispatching on the eight tags listed in writeTo.
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 8) {
                                // Example: a result of 3 on the wire is not a ResultType, so it
                                // goes to unknown fields, hasResult stays false, and getResult
                                // reports Local.
                                int readEnum = codedInputStream.readEnum();
                                if (ResultType.forNumber(readEnum) == null) {
                                    // unrecognized enum values are kept as unknown fields
                                    super.mergeVarintField(1, readEnum);
                                } else {
                                    this.bitField0_ |= 1;
                                    this.result_ = readEnum;
                                }
                            } else if (readTag == 16) {
                                this.bitField0_ |= 2;
                                // readInt32 accepts the ten-byte form writeInt32 produces for
                                // negative ids and restores the negative value.
                                this.userId_ = codedInputStream.readInt32();
                            } else if (readTag == 26) {
                                String readString = codedInputStream.readString();
                                this.bitField0_ |= 4;
                                this.nickName_ = readString;
                            } else if (readTag == 34) {
                                String readString2 = codedInputStream.readString();
                                this.bitField0_ |= 8;
                                this.userName_ = readString2;
                            } else if (readTag == 40) {
                                this.bitField0_ |= 16;
                                this.gateToken_ = codedInputStream.readInt32();
                            } else if (readTag == 50) {
                                String readString3 = codedInputStream.readString();
                                this.bitField0_ |= 32;
                                this.accessToken_ = readString3;
                            } else if (readTag == 58) {
                                String readString4 = codedInputStream.readString();
                                this.bitField0_ |= 64;
                                this.refreshToken_ = readString4;
                            } else if (readTag == 64) {
                                this.bitField0_ |= 128;
                                this.code_ = codedInputStream.readInt32();
                            } else if (!parseUnknownField(readTag, codedInputStream)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Carries this partly filled reply inside the exception so the runtime
                            // can rethrow it as InvalidProtocolBufferException.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // One lazily created parser per class, published through the volatile field.
                    if (PARSER == null) {
                        synchronized (LoginResponse.class) {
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
            // Frozen empty reply. Its getResult returns Local, because result_ starts at 1.
            LoginResponse loginResponse = new LoginResponse();
            DEFAULT_INSTANCE = loginResponse;
            loginResponse.makeImmutable();
        }

        public static LoginResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Plain builder for the login reply; every write calls copyOnWrite first.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<LoginResponse, Builder> implements LoginResponseOrBuilder {
            private Builder() {
                super(LoginResponse.DEFAULT_INSTANCE);
            }

            public boolean hasResult() {
                return this.instance.hasResult();
            }

            public ResultType getResult() {
                return this.instance.getResult();
            }

            /**
             * Null raises NullPointerException from the private setter after the copy has been
             * made.
             */
            public Builder setResult(ResultType resultType) {
                copyOnWrite();
                ((LoginResponse) this.instance).setResult(resultType);
                return this;
            }

            public Builder clearResult() {
                copyOnWrite();
                ((LoginResponse) this.instance).clearResult();
                return this;
            }

            public boolean hasUserId() {
                return this.instance.hasUserId();
            }

            public int getUserId() {
                return this.instance.getUserId();
            }

            /**
             * Accepts any int; see LoginResponse.setUserId for the wire cost of negative values.
             */
            public Builder setUserId(int i) {
                copyOnWrite();
                ((LoginResponse) this.instance).setUserId(i);
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                ((LoginResponse) this.instance).clearUserId();
                return this;
            }

            public boolean hasNickName() {
                return this.instance.hasNickName();
            }

            public String getNickName() {
                return this.instance.getNickName();
            }

            public ByteString getNickNameBytes() {
                return this.instance.getNickNameBytes();
            }

            public Builder setNickName(String str) {
                copyOnWrite();
                ((LoginResponse) this.instance).setNickName(str);
                return this;
            }

            public Builder clearNickName() {
                copyOnWrite();
                ((LoginResponse) this.instance).clearNickName();
                return this;
            }

            public Builder setNickNameBytes(ByteString byteString) {
                copyOnWrite();
                ((LoginResponse) this.instance).setNickNameBytes(byteString);
                return this;
            }

            public boolean hasUserName() {
                return this.instance.hasUserName();
            }

            public String getUserName() {
                return this.instance.getUserName();
            }

            public ByteString getUserNameBytes() {
                return this.instance.getUserNameBytes();
            }

            public Builder setUserName(String str) {
                copyOnWrite();
                ((LoginResponse) this.instance).setUserName(str);
                return this;
            }

            public Builder clearUserName() {
                copyOnWrite();
                ((LoginResponse) this.instance).clearUserName();
                return this;
            }

            public Builder setUserNameBytes(ByteString byteString) {
                copyOnWrite();
                ((LoginResponse) this.instance).setUserNameBytes(byteString);
                return this;
            }

            public boolean hasGateToken() {
                return this.instance.hasGateToken();
            }

            public int getGateToken() {
                return this.instance.getGateToken();
            }

            /**
             * Copies if needed, then sets gateToken and bit 16.
             */
            public Builder setGateToken(int i) {
                copyOnWrite();
                ((LoginResponse) this.instance).setGateToken(i);
                return this;
            }

            public Builder clearGateToken() {
                copyOnWrite();
                ((LoginResponse) this.instance).clearGateToken();
                return this;
            }

            public boolean hasAccessToken() {
                return this.instance.hasAccessToken();
            }

            public String getAccessToken() {
                return this.instance.getAccessToken();
            }

            public ByteString getAccessTokenBytes() {
                return this.instance.getAccessTokenBytes();
            }

            public Builder setAccessToken(String str) {
                copyOnWrite();
                ((LoginResponse) this.instance).setAccessToken(str);
                return this;
            }

            public Builder clearAccessToken() {
                copyOnWrite();
                ((LoginResponse) this.instance).clearAccessToken();
                return this;
            }

            public Builder setAccessTokenBytes(ByteString byteString) {
                copyOnWrite();
                ((LoginResponse) this.instance).setAccessTokenBytes(byteString);
                return this;
            }

            public boolean hasRefreshToken() {
                return this.instance.hasRefreshToken();
            }

            public String getRefreshToken() {
                return this.instance.getRefreshToken();
            }

            public ByteString getRefreshTokenBytes() {
                return this.instance.getRefreshTokenBytes();
            }

            public Builder setRefreshToken(String str) {
                copyOnWrite();
                ((LoginResponse) this.instance).setRefreshToken(str);
                return this;
            }

            public Builder clearRefreshToken() {
                copyOnWrite();
                ((LoginResponse) this.instance).clearRefreshToken();
                return this;
            }

            public Builder setRefreshTokenBytes(ByteString byteString) {
                copyOnWrite();
                ((LoginResponse) this.instance).setRefreshTokenBytes(byteString);
                return this;
            }

            public boolean hasCode() {
                return this.instance.hasCode();
            }

            public int getCode() {
                return this.instance.getCode();
            }

            /**
             * Copies if needed, then sets the code and bit 128; a code of 0 set here is still
             * written.
             */
            public Builder setCode(int i) {
                copyOnWrite();
                ((LoginResponse) this.instance).setCode(i);
                return this;
            }

            public Builder clearCode() {
                copyOnWrite();
                ((LoginResponse) this.instance).clearCode();
                return this;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the given reply's present fields into a fresh builder through the merge visitor.
         */
        public static Builder newBuilder(LoginResponse loginResponse) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(loginResponse);
        }

        /**
         * Returns the shared parser obtained through GET_PARSER.
         */
        public static Parser<LoginResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Empty read view for the field-less logout message.
     */
    public interface LogoutOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Field-less logout message, attached to Base as extension 102. Like LoginRequestAnonymous,
     * its content is only unknown fields kept from parsing, and it always passes the
     * initialization check.
     */
    public static final class Logout extends GeneratedMessageLite<Logout, Logout.Builder> implements LogoutOrBuilder {
        private static final Logout DEFAULT_INSTANCE;
        private static volatile Parser<Logout> PARSER;

        private Logout() {
        }

        /**
         * Writes only unknown fields, so a newly built Logout writes nothing.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Example: with no unknown fields the size is 0, and the extension inside Base costs only
         * its two-byte tag and a zero length byte.
         */
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSerializedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int serializedSize = this.unknownFields.getSerializedSize() + 0;
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        public static Logout parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Logout parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static Logout parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static Logout parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static Logout parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Logout parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static Logout parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Logout parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static Logout parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static Logout parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Logout();
                case IS_INITIALIZED:
                    // Nothing is required, so the non-null marker is returned without any check.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // No fields to merge, so the visit returns this unchanged.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    Logout logout = (Logout) obj2;
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            // Keeps each tag read as an unknown field, and stops at end of input
                            // or at an end-group tag.
                            if (readTag == 0 || !parseUnknownField(readTag, codedInputStream)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked lazy creation of the shared parser.
                    if (PARSER == null) {
                        synchronized (Logout.class) {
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
            // Frozen empty Logout; getExtension(logout) returns it when the extension is absent.
            Logout logout = new Logout();
            DEFAULT_INSTANCE = logout;
            logout.makeImmutable();
        }

        public static Logout getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Builder with no setters; build gives an empty Logout.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Logout, Builder> implements LogoutOrBuilder {
            private Builder() {
                super(Logout.DEFAULT_INSTANCE);
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges the given Logout into a fresh builder started from the default instance.
         */
        public static Builder newBuilder(Logout logout) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(logout);
        }

        public static Parser<Logout> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view of the logout reply, shared by LogoutResponse and its Builder.
     */
    public interface LogoutResponseOrBuilder extends MessageLiteOrBuilder {
        int getCode();

        ResultType getResult();

        boolean hasCode();

        boolean hasResult();
    }

    /**
     * Logout reply with result (field 1, required) and code (field 2, optional). Because result is
     * required, it keeps a memoized initialization flag, unlike LoginResponse.
     */
    public static final class LogoutResponse extends GeneratedMessageLite<LogoutResponse, LogoutResponse.Builder> implements LogoutResponseOrBuilder {
        public static final int CODE_FIELD_NUMBER = 2;
        private static final LogoutResponse DEFAULT_INSTANCE;
        private static volatile Parser<LogoutResponse> PARSER = null;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * Bit 1 is result and bit 2 is code.
         */
        private int bitField0_;
        private int code_;
        /**
         * -1 means not yet checked, 0 means result was missing, and 1 means it was present.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Starts at 1 (Local), because 0 is not a ResultType number; clearResult restores it.
         */
        private int result_ = 1;

        private LogoutResponse() {
        }

        public boolean hasResult() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Returns Local when result_ maps to nothing, so an absent result and an explicit Local
         * read the same. hasResult separates them.
         */
        public ResultType getResult() {
            ResultType forNumber = ResultType.forNumber(this.result_);
            return forNumber == null ? ResultType.Local : forNumber;
        }

        /**
         * Stores the constant's number and sets bit 1; null raises NullPointerException.
         */
        private void setResult(ResultType resultType) {
            if (resultType != null) {
                this.bitField0_ |= 1;
                this.result_ = resultType.getNumber();
                return;
            }
            throw null;
        }

        /**
         * Mask -2 clears bit 1, and the number returns to 1.
         */
        private void clearResult() {
            this.bitField0_ &= -2;
            this.result_ = 1;
        }

        public boolean hasCode() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getCode() {
            return this.code_;
        }

        /**
         * Written with writeInt32, so a negative code takes ten varint bytes.
         */
        private void setCode(int i) {
            this.bitField0_ |= 2;
            this.code_ = i;
        }

        /**
         * Mask -3 clears bit 2, and the code returns to 0.
         */
        private void clearCode() {
            this.bitField0_ &= -3;
            this.code_ = 0;
        }

        /**
         * Writes result as tag 8 and code as tag 16 when present, then unknown fields.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeEnum(1, this.result_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeInt32(2, this.code_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Example: result Server plus code 5 gives 2 + 2 = 4 bytes, which is stored for later
         * calls.
         */
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSerializedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeEnumSize(1, this.result_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.code_);
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        public static LogoutResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static LogoutResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static LogoutResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static LogoutResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static LogoutResponse parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LogoutResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static LogoutResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static LogoutResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static LogoutResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static LogoutResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new LogoutResponse();
                case IS_INITIALIZED:
                    byte memoized = this.memoizedIsInitialized;
                    if (memoized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (memoized == 0) {
                        return null;
                    }
                    // Only result is checked. Example: a reply carrying just code returns null, so
                    // parseFrom rejects those bytes as uninitialized.
                    boolean booleanValue = ((Boolean) obj).booleanValue();
                    if (!hasResult()) {
                        if (booleanValue) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (booleanValue) {
                        this.memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    LogoutResponse logoutResponse = (LogoutResponse) obj2;
                    // With MergeFromVisitor, a result or code present in the other reply replaces
                    // this one's; the masks are ORed below.
                    this.result_ = visitor.visitInt(hasResult(), this.result_, logoutResponse.hasResult(), logoutResponse.result_);
                    this.code_ = visitor.visitInt(hasCode(), this.code_, logoutResponse.hasCode(), logoutResponse.code_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= logoutResponse.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 8) {
                                // Example: a result of 3 on the wire is not a ResultType, so it
                                // goes to unknown fields. hasResult stays false, and the reply
                                // fails its required check even though the bytes held a result
                                // field.
                                int readEnum = codedInputStream.readEnum();
                                if (ResultType.forNumber(readEnum) == null) {
                                    // unrecognized enum values are kept as unknown fields
                                    super.mergeVarintField(1, readEnum);
                                } else {
                                    this.bitField0_ |= 1;
                                    this.result_ = readEnum;
                                }
                            } else if (readTag == 16) {
                                this.bitField0_ |= 2;
                                this.code_ = codedInputStream.readInt32();
                            } else if (!parseUnknownField(readTag, codedInputStream)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Lazily creates the single parser; the volatile field makes the unlocked
                    // first check valid.
                    if (PARSER == null) {
                        synchronized (LogoutResponse.class) {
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
            // Frozen empty reply; it has no result set, so it fails the initialization check
            // itself.
            LogoutResponse logoutResponse = new LogoutResponse();
            DEFAULT_INSTANCE = logoutResponse;
            logoutResponse.makeImmutable();
        }

        public static LogoutResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Plain builder for the logout reply; build requires setResult to have been called.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<LogoutResponse, Builder> implements LogoutResponseOrBuilder {
            private Builder() {
                super(LogoutResponse.DEFAULT_INSTANCE);
            }

            public boolean hasResult() {
                return this.instance.hasResult();
            }

            public ResultType getResult() {
                return this.instance.getResult();
            }

            /**
             * Null raises NullPointerException from the private setter after the copy has been
             * made.
             */
            public Builder setResult(ResultType resultType) {
                copyOnWrite();
                ((LogoutResponse) this.instance).setResult(resultType);
                return this;
            }

            public Builder clearResult() {
                copyOnWrite();
                ((LogoutResponse) this.instance).clearResult();
                return this;
            }

            public boolean hasCode() {
                return this.instance.hasCode();
            }

            public int getCode() {
                return this.instance.getCode();
            }

            /**
             * Copies if needed, then sets the code and bit 2.
             */
            public Builder setCode(int i) {
                copyOnWrite();
                ((LogoutResponse) this.instance).setCode(i);
                return this;
            }

            public Builder clearCode() {
                copyOnWrite();
                ((LogoutResponse) this.instance).clearCode();
                return this;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the given reply's present fields into a fresh builder through the merge visitor.
         */
        public static Builder newBuilder(LogoutResponse logoutResponse) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(logoutResponse);
        }

        public static Parser<LogoutResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Ties LoginRequest to Base at field 100 as a singular message, and returns LoginRequest's
     * default instance when the extension is absent. On the wire its tag is 802 (100 << 3 | 2),
     * two varint bytes.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RalteDorPBBase.Base, LoginRequest> loginRequest = GeneratedMessageLite.newSingularGeneratedExtension(RalteDorPBBase.Base.getDefaultInstance(), LoginRequest.getDefaultInstance(), LoginRequest.getDefaultInstance(), null, 100, WireFormat.FieldType.MESSAGE, LoginRequest.class);
    /**
     * Numbers are reused across extendees. 100 is loginRequest on Base and loginPwd on
     * LoginRequest, 101 is loginResponse on Base and loginToken on LoginRequest, and 102 is logout
     * on Base and loginAnonymous on LoginRequest. Each pair has a different containing type, so
     * they do not collide.
     */
    public static final int LOGINANONYMOUS_FIELD_NUMBER = 102;
    public static final int LOGINPWD_FIELD_NUMBER = 100;
    public static final int LOGINREQUEST_FIELD_NUMBER = 100;
    public static final int LOGINRESPONSE_FIELD_NUMBER = 101;
    public static final int LOGINTOKEN_FIELD_NUMBER = 101;
    /**
     * Attaches LoginRequestAnonymous to LoginRequest at 102. Because that message is empty, having
     * the extension set is the whole signal.
     */
    public static final GeneratedMessageLite.GeneratedExtension<LoginRequest, LoginRequestAnonymous> loginAnonymous = GeneratedMessageLite.newSingularGeneratedExtension(LoginRequest.getDefaultInstance(), LoginRequestAnonymous.getDefaultInstance(), LoginRequestAnonymous.getDefaultInstance(), null, 102, WireFormat.FieldType.MESSAGE, LoginRequestAnonymous.class);
    /**
     * Attaches the password credential to LoginRequest at 100. Its required name and pwd feed into
     * LoginRequest's own initialization check through extensionsAreInitialized.
     */
    public static final GeneratedMessageLite.GeneratedExtension<LoginRequest, LoginRequestPWD> loginPwd = GeneratedMessageLite.newSingularGeneratedExtension(LoginRequest.getDefaultInstance(), LoginRequestPWD.getDefaultInstance(), LoginRequestPWD.getDefaultInstance(), null, 100, WireFormat.FieldType.MESSAGE, LoginRequestPWD.class);
    /**
     * Attaches LoginResponse to Base at 101; when absent, reads return the default reply, whose
     * getResult is Local.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RalteDorPBBase.Base, LoginResponse> loginResponse = GeneratedMessageLite.newSingularGeneratedExtension(RalteDorPBBase.Base.getDefaultInstance(), LoginResponse.getDefaultInstance(), LoginResponse.getDefaultInstance(), null, 101, WireFormat.FieldType.MESSAGE, LoginResponse.class);
    /**
     * Attaches the token credential to LoginRequest at 101. A parsed type that TokenType does not
     * know leaves the nested message, and so the request, uninitialized.
     */
    public static final GeneratedMessageLite.GeneratedExtension<LoginRequest, LoginRequestToken> loginToken = GeneratedMessageLite.newSingularGeneratedExtension(LoginRequest.getDefaultInstance(), LoginRequestToken.getDefaultInstance(), LoginRequestToken.getDefaultInstance(), null, 101, WireFormat.FieldType.MESSAGE, LoginRequestToken.class);
    /**
     * Attaches the empty Logout message to Base at 102.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RalteDorPBBase.Base, Logout> logout = GeneratedMessageLite.newSingularGeneratedExtension(RalteDorPBBase.Base.getDefaultInstance(), Logout.getDefaultInstance(), Logout.getDefaultInstance(), null, 102, WireFormat.FieldType.MESSAGE, Logout.class);
    /**
     * 103 is used only on Base, by logoutResponse; no LoginRequest extension takes this number.
     */
    public static final int LOGOUTRESPONSE_FIELD_NUMBER = 103;
    public static final int LOGOUT_FIELD_NUMBER = 102;
    /**
     * Attaches LogoutResponse to Base at 103, whose tag is 826 (103 << 3 | 2), two varint bytes.
     */
    public static final GeneratedMessageLite.GeneratedExtension<RalteDorPBBase.Base, LogoutResponse> logoutResponse = GeneratedMessageLite.newSingularGeneratedExtension(RalteDorPBBase.Base.getDefaultInstance(), LogoutResponse.getDefaultInstance(), LogoutResponse.getDefaultInstance(), null, 103, WireFormat.FieldType.MESSAGE, LogoutResponse.class);
}

/*
 * Defines two protocol-buffer-lite messages, a search request and its response, and the code to
 * write them to and read them from the protobuf wire format. Each message holds an unsigned group
 * number as field 1 and a UTF-8 text as field 2. Each keeps its values in private fields plus a
 * bit mask of which fields were explicitly set, and only fields whose bit is set are serialized.
 * Instances change only through their nested Builder, which edits a private mutable instance and
 * never the shared immutable default instance. Parsing runs through dynamicMethod, whose
 * stream-merge case decodes tags straight into the same private fields, and every static parseFrom
 * overload starts from the default instance.
 */
package raltedor.pb.search;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Holder that cannot be instantiated; it only groups the two message types and their read-only
 * interfaces under one name.
 */
public final class RalteDorSearch {
    private RalteDorSearch() {
    }

    /**
     * Read-only view that both SearchGroupMemberRequest and its Builder implement, so code that
     * only inspects fields can accept either one.
     */
    public interface SearchGroupMemberRequestOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * @return Whether the groupId field is set.
         */
        boolean hasGroupId();

        /**
         * @return The groupId.
         */
        int getGroupId();

        /**
         * @return Whether the query field is set.
         */
        boolean hasQuery();

        /**
         * @return The query.
         */
        java.lang.String getQuery();

        /**
         * @return The bytes for query.
         */
        ByteString
                getQueryBytes();
    }

    /**
     * Request message: a group number and a query text. After construction it is read-only to
     * outside code, because every mutator is private and reached only from the Builder.
     */
    public static final class SearchGroupMemberRequest extends
            GeneratedMessageLite<
                    SearchGroupMemberRequest, SearchGroupMemberRequest.Builder> implements
            SearchGroupMemberRequestOrBuilder {
        /**
         * Used only for the default instance and for fresh mutable copies. Query starts as the
         * empty string so getQuery never returns null; groupId starts at Java's default 0.
         */
        private SearchGroupMemberRequest() {
            query_ = "";
        }

        /**
         * Presence mask: bit 0x1 marks groupId as set and bit 0x2 marks query as set. writeTo and
         * getSerializedSize test these bits, not the values, so a field set to 0 or "" is still
         * written while an unset one is skipped.
         */
        private int bitField0_;
        /**
         * Field number of groupId; joined with wire type 0 (varint) it gives the tag 8 (1 << 3 |
         * 0) that the stream parser matches.
         */
        public static final int GROUP_ID__FIELD_NUMBER = 1;
        private int groupId_;

        /**
         * @return Whether the groupId field is set.
         */
        @Override
        public boolean hasGroupId() {
            // True only after setGroupId or after field 1 was read from a stream; clearGroupId
            // drops the bit again.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * @return The groupId.
         */
        @Override
        public int getGroupId() {
            return groupId_;
        }

        /**
         * @param value The groupId to set.
         */
        private void setGroupId(int value) {
            // Reached only through Builder.setGroupId, which calls copyOnWrite first, so the
            // shared default instance is never the one changed.
            bitField0_ |= 0x00000001;
            groupId_ = value;
        }

        /**
         * Resets both the bit and the value, so a cleared field reads as 0 and is left out of the
         * output just like one that was never set.
         */
        private void clearGroupId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            groupId_ = 0;
        }

        /**
         * Field number of query; joined with wire type 2 (length-delimited) it gives tag 18 (2 <<
         * 3 | 2) in the parser.
         */
        public static final int QUERY_FIELD_NUMBER = 2;
        private String query_;

        /**
         * @return Whether the query field is set.
         */
        @Override
        public boolean hasQuery() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * @return The query.
         */
        @Override
        public String getQuery() {
            // Never null: the constructor, clearQuery and both setters only ever store a non-null
            // string.
            return query_;
        }

        /**
         * @return The bytes for query.
         */
        @Override
        public ByteString
        getQueryBytes() {
            // Encodes the stored text to UTF-8 on every call and returns a new ByteString each
            // time; the bytes are not cached.
            return ByteString.copyFromUtf8(query_);
        }

        /**
         * @param value The query to set.
         */
        private void setQuery(
                String value) {
            // Throws NullPointerException before any state changes, so the mask never marks query
            // as set while holding null.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000002;
            query_ = value;
        }

        private void clearQuery() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // The default instance's query is the empty string from the constructor, so clearing
            // leaves "" and an unset bit.
            query_ = getDefaultInstance().getQuery();
        }

        /**
         * @param value The bytes for query to set.
         */
        private void setQueryBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000002;
            // Stores the decoded text rather than the bytes; getQueryBytes re-encodes it when
            // asked.
            query_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Writes field 1 before field 2, matching the order getSerializedSize counts. Unknown
            // fields kept from parsing are written last, so fields this class does not know
            // survive a read-then-write round trip.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeString(2, getQuery());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet; any other value is the cached size from
            // an earlier call and is returned at once.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Worked example: groupId 300 needs a one-byte tag plus a two-byte varint, so 3
                // bytes. A negative int is written as an unsigned 32-bit value and costs the full
                // five varint bytes plus the tag.
                size += CodedOutputStream
                        .computeUInt32Size(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Worked example: query "ab" costs one tag byte, one length byte and two text
                // bytes, so 4; with groupId 300 the total is 7 plus any unknown fields.
                size += CodedOutputStream
                        .computeStringSize(2, getQuery());
            }
            size += unknownFields.getSerializedSize();
            // Cached so later calls, including those made while serializing, skip the recount.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each parseFrom overload hands the input to the library with DEFAULT_INSTANCE as the
         * template and throws InvalidProtocolBufferException on malformed data. Overloads that
         * take an extension registry pass it on, though neither message declares extensions.
         */
        public static SearchGroupMemberRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SearchGroupMemberRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SearchGroupMemberRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SearchGroupMemberRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SearchGroupMemberRequest parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static SearchGroupMemberRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can follow one another on one stream.
         */
        public static SearchGroupMemberRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SearchGroupMemberRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SearchGroupMemberRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static SearchGroupMemberRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A fresh builder whose instance is a mutable copy with nothing set.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges the prototype into a fresh builder through the VISIT case. Only the fields the
         * prototype has set are copied, and their presence bits come along.
         */
        public static Builder newBuilder(SearchGroupMemberRequest prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Mutable front for building a request. Reads go straight to the current instance; each
         * write first calls copyOnWrite so a message already returned by build() is not changed.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SearchGroupMemberRequest, Builder> implements
                SearchGroupMemberRequestOrBuilder {
            // Construct using RalteDorSearch.SearchGroupMemberRequest.newBuilder()
            private Builder() {
                // The library uses the default instance to create this builder's own mutable
                // instance, so later edits never touch DEFAULT_INSTANCE.
                super(DEFAULT_INSTANCE);
            }


            /**
             * @return Whether the groupId field is set.
             */
            @Override
            public boolean hasGroupId() {
                // Reads need no copy; they reflect every change made through this builder so far.
                return instance.hasGroupId();
            }

            /**
             * @return The groupId.
             */
            @Override
            public int getGroupId() {
                return instance.getGroupId();
            }

            /**
             * @param value The groupId to set.
             * @return This builder for chaining.
             */
            public Builder setGroupId(int value) {
                // Must come before the write. Without it, a message already handed out by build()
                // would change under its holder.
                copyOnWrite();
                instance.setGroupId(value);
                return this;
            }

            /**
             * @return This builder for chaining.
             */
            public Builder clearGroupId() {
                copyOnWrite();
                instance.clearGroupId();
                return this;
            }

            /**
             * @return Whether the query field is set.
             */
            @Override
            public boolean hasQuery() {
                return instance.hasQuery();
            }

            /**
             * @return The query.
             */
            @Override
            public String getQuery() {
                return instance.getQuery();
            }

            /**
             * @return The bytes for query.
             */
            @Override
            public ByteString
            getQueryBytes() {
                return instance.getQueryBytes();
            }

            /**
             * @param value The query to set.
             * @return This builder for chaining.
             */
            public Builder setQuery(
                    String value) {
                copyOnWrite();
                // Passes null through to the private setter, which throws NullPointerException
                // after the copy but before any field changes.
                instance.setQuery(value);
                return this;
            }

            /**
             * @return This builder for chaining.
             */
            public Builder clearQuery() {
                copyOnWrite();
                // After this, hasQuery is false and getQuery returns "".
                instance.clearQuery();
                return this;
            }

            /**
             * @param value The bytes for query to set.
             * @return This builder for chaining.
             */
            public Builder setQueryBytes(
                    ByteString value) {
                copyOnWrite();
                // The text is decoded once here; later reads return the stored String.
                instance.setQueryBytes(value);
                return this;
            }
        }

        /**
         * Single dispatch point through which the library creates instances, builders and parsers,
         * merges messages and reads streams. Each MethodToInvoke value maps to one case below;
         * MERGE_FROM_STREAM deliberately falls into GET_DEFAULT_INSTANCE.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A new instance with no fields set, which builders and the parser then fill
                    // in.
                    return new SearchGroupMemberRequest();
                }
                case IS_INITIALIZED: {
                    // A non-null result counts as initialized. Neither field is required, so every
                    // instance passes.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze: the only fields are an int and an immutable String, with
                    // no lists or maps.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // Used for merging as well as for the library's other field-by-field walks.
                    // For each field, the visitor gets both presence flags and both values and
                    // returns the value to keep.
                    Visitor visitor = (Visitor) arg0;
                    SearchGroupMemberRequest other = (SearchGroupMemberRequest) arg1;
                    groupId_ = visitor.visitInt(hasGroupId(), groupId_,
                            other.hasGroupId(), other.groupId_);
                    query_ = visitor.visitString(hasQuery(), query_,
                            other.hasQuery(), other.query_);
                    // Only a merge changes presence: ORing the masks marks a field as set if
                    // either message had it. Example: mask 0x1 merged with 0x2 gives 0x3. Any
                    // other visitor leaves the mask as it was.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    // Reads tags one at a time until the input ends or an end-group tag is met. A
                    // field that appears twice ends up with its last value.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of the input, which ends a
                                // well-formed message.
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 as a varint; the value is read as unsigned 32
                                // bits into the int.
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    groupId_ = input.readUInt32();
                                    break;
                                }
                                // Tag 18 is field 2 with a length prefix. The string is read
                                // first, so the bit is set only after a successful read.
                                case 18: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    query_ = s;
                                    break;
                                }
                                default: {
                                    // Any other tag is kept in unknownFields so writeTo can emit
                                    // it again. parseUnknownField returns false on an end-group
                                    // tag, which also ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped unchecked because dynamicMethod declares no checked
                            // exceptions; the partly filled message rides along with the
                            // exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures are first turned into
                            // InvalidProtocolBufferException so callers see one exception type
                            // carrying the partial message.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Reached directly or by falling through after a successful merge. The merged
                    // values live in this instance; the value returned is always the default
                    // instance.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: a lock-free read of the volatile field first, then a
                    // second check under the class lock, so only one parser is created even when
                    // threads race.
                    com.google.protobuf.Parser<SearchGroupMemberRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (SearchGroupMemberRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            // Any MethodToInvoke value without a case here is rejected.
            throw new UnsupportedOperationException();
        }


        /**
         * The shared empty request: what newBuilder starts from, what clearQuery reads its default
         * from, and the template for every parse.
         */
        private static final SearchGroupMemberRequest DEFAULT_INSTANCE = new SearchGroupMemberRequest();

        static {
            // Frozen during class initialization, before getDefaultInstance can hand it out.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SearchGroupMemberRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until the first GET_PARSER request; volatile so a parser published under the lock
         * is fully visible to threads that read it without the lock.
         */
        private static volatile com.google.protobuf.Parser<SearchGroupMemberRequest> PARSER;

        public static com.google.protobuf.Parser<SearchGroupMemberRequest> parser() {
            // Goes through the library, which lands in the GET_PARSER case and so returns the same
            // lazily created parser every time.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view that both SearchGroupMemberResponse and its Builder implement.
     */
    public interface SearchGroupMemberResponseOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * @return Whether the groupId field is set.
         */
        boolean hasGroupId();

        /**
         * @return The groupId.
         */
        int getGroupId();

        /**
         * @return Whether the queryresult field is set.
         */
        boolean hasQueryresult();

        /**
         * @return The queryresult.
         */
        java.lang.String getQueryresult();

        /**
         * @return The bytes for queryresult.
         */
        ByteString
                getQueryresultBytes();
    }

    /**
     * Response message: a group number and a result text. Its layout, presence bits and tags are
     * the same as the request's: field 1 uses tag 8 and field 2 uses tag 18.
     */
    public static final class SearchGroupMemberResponse extends
            GeneratedMessageLite<
                    SearchGroupMemberResponse, SearchGroupMemberResponse.Builder> implements
            SearchGroupMemberResponseOrBuilder {
        /**
         * queryresult starts as "" so getQueryresult never returns null; groupId starts at 0.
         */
        private SearchGroupMemberResponse() {
            queryresult_ = "";
        }

        /**
         * Bit 0x1 marks groupId as set and bit 0x2 marks queryresult as set. Only fields whose bit
         * is set are written.
         */
        private int bitField0_;
        public static final int GROUP_ID__FIELD_NUMBER = 1;
        private int groupId_;

        /**
         * @return Whether the groupId field is set.
         */
        @Override
        public boolean hasGroupId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * @return The groupId.
         */
        @Override
        public int getGroupId() {
            return groupId_;
        }

        /**
         * @param value The groupId to set.
         */
        private void setGroupId(int value) {
            bitField0_ |= 0x00000001;
            groupId_ = value;
        }

        private void clearGroupId() {
            // Clears the bit and zeroes the value, so a cleared groupId is dropped from the
            // output.
            bitField0_ = (bitField0_ & ~0x00000001);
            groupId_ = 0;
        }

        public static final int QUERYRESULT_FIELD_NUMBER = 2;
        private String queryresult_;

        /**
         * @return Whether the queryresult field is set.
         */
        @Override
        public boolean hasQueryresult() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * @return The queryresult.
         */
        @Override
        public String getQueryresult() {
            return queryresult_;
        }

        /**
         * @return The bytes for queryresult.
         */
        @Override
        public ByteString
        getQueryresultBytes() {
            // Re-encodes the text to UTF-8 on every call, returning a new ByteString each time.
            return ByteString.copyFromUtf8(queryresult_);
        }

        /**
         * @param value The queryresult to set.
         */
        private void setQueryresult(
                String value) {
            // Rejects null before the mask or value change.
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000002;
            queryresult_ = value;
        }

        private void clearQueryresult() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Falls back to the default instance's "" and clears the presence bit.
            queryresult_ = getDefaultInstance().getQueryresult();
        }

        /**
         * @param value The bytes for queryresult to set.
         */
        private void setQueryresultBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            bitField0_ |= 0x00000002;
            queryresult_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Writes the set fields in field-number order, then any unknown fields kept from
            // parsing.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeString(2, getQueryresult());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // -1 means not yet computed; otherwise the cached result is returned.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Worked example: groupId 5 (tag plus one varint byte, 2) and queryresult "abc"
                // (tag, length byte and three bytes, 5) give 7 before unknown fields.
                size += CodedOutputStream
                        .computeStringSize(2, getQueryresult());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * All parse overloads start from DEFAULT_INSTANCE and throw InvalidProtocolBufferException
         * on malformed input.
         */
        public static SearchGroupMemberResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SearchGroupMemberResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SearchGroupMemberResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static SearchGroupMemberResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SearchGroupMemberResponse parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static SearchGroupMemberResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix before the message bytes.
         */
        public static SearchGroupMemberResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SearchGroupMemberResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SearchGroupMemberResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static SearchGroupMemberResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(SearchGroupMemberResponse prototype) {
            // Copies only the prototype's set fields into a fresh builder, through the merge
            // visitor.
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Builder for responses. Each write calls copyOnWrite first, so messages already built are
         * not changed.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SearchGroupMemberResponse, Builder> implements
                SearchGroupMemberResponseOrBuilder {
            // Construct using RalteDorSearch.SearchGroupMemberResponse.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * @return Whether the groupId field is set.
             */
            @Override
            public boolean hasGroupId() {
                return instance.hasGroupId();
            }

            /**
             * @return The groupId.
             */
            @Override
            public int getGroupId() {
                return instance.getGroupId();
            }

            /**
             * @param value The groupId to set.
             * @return This builder for chaining.
             */
            public Builder setGroupId(int value) {
                // Copy before writing, as in the request builder.
                copyOnWrite();
                instance.setGroupId(value);
                return this;
            }

            /**
             * @return This builder for chaining.
             */
            public Builder clearGroupId() {
                copyOnWrite();
                instance.clearGroupId();
                return this;
            }

            /**
             * @return Whether the queryresult field is set.
             */
            @Override
            public boolean hasQueryresult() {
                return instance.hasQueryresult();
            }

            /**
             * @return The queryresult.
             */
            @Override
            public String getQueryresult() {
                return instance.getQueryresult();
            }

            /**
             * @return The bytes for queryresult.
             */
            @Override
            public ByteString
            getQueryresultBytes() {
                return instance.getQueryresultBytes();
            }

            /**
             * @param value The queryresult to set.
             * @return This builder for chaining.
             */
            public Builder setQueryresult(
                    String value) {
                copyOnWrite();
                instance.setQueryresult(value);
                return this;
            }

            /**
             * @return This builder for chaining.
             */
            public Builder clearQueryresult() {
                copyOnWrite();
                instance.clearQueryresult();
                return this;
            }

            /**
             * @param value The bytes for queryresult to set.
             * @return This builder for chaining.
             */
            public Builder setQueryresultBytes(
                    ByteString value) {
                copyOnWrite();
                // Decodes the bytes to a String once and stores that.
                instance.setQueryresultBytes(value);
                return this;
            }
        }

        /**
         * Dispatch for library operations on responses, the same as the request's. A stream merge
         * falls through and returns the default instance.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SearchGroupMemberResponse();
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
                    SearchGroupMemberResponse other = (SearchGroupMemberResponse) arg1;
                    groupId_ = visitor.visitInt(hasGroupId(), groupId_,
                            other.hasGroupId(), other.groupId_);
                    queryresult_ = visitor.visitString(hasQueryresult(), queryresult_,
                            other.hasQueryresult(), other.queryresult_);
                    // Only a merge ORs the presence masks, so fields set in either message stay
                    // set.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    // Reads until tag 0 at the end of input, or until parseUnknownField reports an
                    // end-group tag.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    bitField0_ |= 0x00000001;
                                    groupId_ = input.readUInt32();
                                    break;
                                }
                                case 18: {
                                    // Reads the length-prefixed string before setting the bit.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    queryresult_ = s;
                                    break;
                                }
                                default: {
                                    // Unknown tags are kept so a read-then-write round trip
                                    // preserves them.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The checked exception is wrapped unchecked, with the partial message
                            // attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked, lazily created parser shared by all threads.
                    com.google.protobuf.Parser<SearchGroupMemberResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (SearchGroupMemberResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            // Rejects any operation this message does not handle.
            throw new UnsupportedOperationException();
        }


        private static final SearchGroupMemberResponse DEFAULT_INSTANCE = new SearchGroupMemberResponse();

        static {
            // Made immutable during class initialization, before any caller can reach it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SearchGroupMemberResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * volatile so a parser stored under the lock is fully visible to threads reading it
         * without the lock.
         */
        private static volatile com.google.protobuf.Parser<SearchGroupMemberResponse> PARSER;

        public static com.google.protobuf.Parser<SearchGroupMemberResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Adds nothing to the registry, since neither message declares extensions.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}

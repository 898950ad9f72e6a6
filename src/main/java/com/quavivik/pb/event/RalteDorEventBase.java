/*
 * Defines a protobuf-lite message, Event, holding one required enum field code, and attaches it to
 * RalteDorPBBase.Base as extension field 300. Callers pass an ExtensionRegistryLite to
 * registerAllExtensions before parsing Base data so that field 300 is decoded as an Event rather
 * than kept as unknown bytes. Event.Builder changes a private copy of the message through
 * copyOnWrite. The library routes parsing, merging, initialization checks and parser creation
 * through dynamicMethod, with the immutable DEFAULT_INSTANCE as the template. EventKey maps wire
 * numbers to constants, and parsing stores any number it does not know as an unknown field rather
 * than as a value of code.
 */
package com.quavivik.pb.event;

import com.quavivik.pb.RalteDorPBBase;

public final class RalteDorEventBase {
  private RalteDorEventBase() {}
  /**
   * Adds the event extension, the only one declared here; a parse given a registry without it
   * leaves field 300 of Base undecoded.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
    registry.add(RalteDorEventBase.event);
  }
  /**
   * Holds the same number that newSingularGeneratedExtension receives below, and the two must stay
   * equal.
   */
  public static final int EVENT_FIELD_NUMBER = 300;
  /**
   * Declares a singular message extension whose containing type is Base. Its default value and
   * message prototype are both Event's default instance, and the enum map is null because the
   * field type is MESSAGE.
   */
  public static final
  com.google.protobuf.GeneratedMessageLite.GeneratedExtension<
    RalteDorPBBase.Base,
    RalteDorEventBase.Event> event = com.google.protobuf.GeneratedMessageLite
                  .newSingularGeneratedExtension(
              RalteDorPBBase.Base.getDefaultInstance(),
              RalteDorEventBase.Event.getDefaultInstance(),
              RalteDorEventBase.Event.getDefaultInstance(),
              null,
              300,
              com.google.protobuf.WireFormat.FieldType.MESSAGE,
              RalteDorEventBase.Event.class);

  /**
   * Lists the wire values for Event.code; 21 is the only number defined.
   */
  public enum EventKey
      implements com.google.protobuf.Internal.EnumLite {
    EVENT_KICKOFF(21),
    ;

    public static final int EVENT_KICKOFF_VALUE = 21;


    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static EventKey valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Returns null for any number other than 21, e.g. forNumber(5) is null; parsing and getCode
     * use that null to detect unknown values.
     */
    public static EventKey forNumber(int value) {
      switch (value) {
        case 21: return EVENT_KICKOFF;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<EventKey>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lets the library look up constants by number; it answers through forNumber, so both lookups
     * agree.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        EventKey> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<EventKey>() {
            @Override
            public EventKey findValueByNumber(int number) {
              return EventKey.forNumber(number);
            }
          };

    private final int value;

    private EventKey(int value) {
      this.value = value;
    }
  }

  public interface EventOrBuilder extends
      com.google.protobuf.GeneratedMessageLite.
          ExtendableMessageOrBuilder<Event, Event.Builder> {

    boolean hasCode();

    EventKey getCode();
  }

  /**
   * Extendable message: besides field 1 it can carry its own extensions, which writeTo,
   * getSerializedSize and the initialization check all include.
   */
  public  static final class Event extends
      com.google.protobuf.GeneratedMessageLite.ExtendableMessage<
        Event, Event.Builder> implements
      EventOrBuilder {
    private Event() {
      // Starts at 21 so that an unset code still reads as EVENT_KICKOFF.
      code_ = 21;
    }

    /**
     * Bit 0 marks code as present; hasCode tests it, and it decides whether field 1 is written.
     */
    private int bitField0_;
    /**
     * Uses -1 for not yet checked, 0 for known uninitialized and 1 for known initialized; the
     * IS_INITIALIZED case fills it in.
     */
    private byte memoizedIsInitialized = -1;
    public static final int CODE_FIELD_NUMBER = 1;
    private int code_;

    @Override
    public boolean hasCode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    @Override
    public EventKey getCode() {
      // Falls back to EVENT_KICKOFF when code_ holds a number that forNumber does not know.
      EventKey result = EventKey.forNumber(code_);
      return result == null ? EventKey.EVENT_KICKOFF : result;
    }

    private void setCode(EventKey value) {
      // Rejects null before touching state, so a failed call leaves both the presence bit and the
      // value unchanged.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      code_ = value.getNumber();
    }

    private void clearCode() {
      // Clearing the bit stops field 1 from being written and makes the message fail the
      // initialization check until code is set again.
      bitField0_ = (bitField0_ & ~0x00000001);
      code_ = 21;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      com.google.protobuf.GeneratedMessageLite
        .ExtendableMessage<Event, Event.Builder>.ExtensionWriter
          extensionWriter = newExtensionWriter();
      // Writes field 1 only when its presence bit is set, even though code_ holds 21 by default.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, code_);
      }
      // 536870912 is one above the largest legal field number, so every extension present is
      // written here, after field 1.
      extensionWriter.writeUntil(536870912, output);
      // Writes unknown fields last, including unrecognised code values kept during parsing.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A value of -1 means the size is not yet computed; otherwise the cached total is returned
      // without summing again.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, code_);
      }
      size += extensionsSerializedSize();
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each overload hands DEFAULT_INSTANCE to the library as the template; the overloads that take
     * no registry leave extension fields undecoded.
     */
    public static Event parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Event parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Event parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Event parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Event parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Event parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, then only that many bytes.
     */
    public static Event parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Event parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Event parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Event parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Starts from the default instance, so code is unset and reads as EVENT_KICKOFF.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Event prototype) {
      // Copies the set field and extensions of the prototype onto a fresh builder.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Getters read the wrapped instance directly, and each mutator calls copyOnWrite first so that
     * a message already returned by build() is not altered.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.ExtendableBuilder<
          Event, Builder> implements
        RalteDorEventBase.EventOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public boolean hasCode() {
        return instance.hasCode();
      }

      @Override
      public EventKey getCode() {
        return instance.getCode();
      }

      public Builder setCode(EventKey value) {
        // A null value still throws NullPointerException from Event.setCode, after the copy.
        copyOnWrite();
        instance.setCode(value);
        return this;
      }

      public Builder clearCode() {
        copyOnWrite();
        instance.clearCode();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Serves as the single hook the library calls to create instances, check initialization,
      // merge, parse and look up the parser; each case returns what that operation expects.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Event();
        }
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          // A memoized answer short-circuits: DEFAULT_INSTANCE (non-null) means initialized and
          // null means not.
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 says whether the result may be cached; an uncached check still returns null on
          // failure.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // code is required, so an Event without it, e.g. the instance behind a fresh
          // newBuilder(), is reported uninitialized.
          if (!hasCode()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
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
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Event.Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Event other = (Event) arg1;
          // visitInt chooses the result from both sides' presence and values; when merging, the
          // other message's code wins if it has one.
          code_ = visitor.visitInt(hasCode(), code_,
              other.hasCode(), other.code_);
          // Presence bits are ORed only during a merge; other visitors leave bitField0_ as it is.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 means end of input. Tags not handled below go to parseUnknownField, which
                // can also decode registered extensions and returns false on an end-group tag,
                // ending the loop.
                case 0:
                  done = true;
                  break;
                default: {
                  if (!super.parseUnknownField(
                      getDefaultInstanceForType(), input, extensionRegistry, tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 with the varint wire type (1 << 3 | 0). A known number sets
                // code and its bit; an unknown one, e.g. 7, is kept as unknown varint field 1 and
                // written back out, while hasCode stays false.
                case 8: {
                  int rawValue = input.readEnum();
                    if (EventKey.forNumber(rawValue) == null) {
                      super.mergeVarintField(1, rawValue);
                    } else {
                      bitField0_ |= 0x00000001;
                      code_ = rawValue;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so failures are wrapped in
              // RuntimeException with the partly parsed message attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // MERGE_FROM_STREAM reaches this return as well, so its result is DEFAULT_INSTANCE while
          // the parsed values stay on this message.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER creates one shared parser lazily, even
          // under concurrent first calls.
          if (PARSER == null) {
            synchronized (Event.class) {
              if (PARSER == null) {
                PARSER =
                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                        Event>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }


    /**
     * Serves as the immutable template for builders, parsers and getDefaultInstance; the static
     * block freezes it before any use.
     */
    private static final Event DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Event();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Event getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Event> PARSER;

    public static com.google.protobuf.Parser<Event> parser() {
      // Goes through the GET_PARSER case, so it returns the same lazily created parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


}

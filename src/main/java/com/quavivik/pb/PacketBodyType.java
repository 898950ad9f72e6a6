/*
 * Defines three protobuf-lite enums that name the packet-body kinds used for requests, responses
 * and notifications, and map each constant to its wire number and back. Code turns a decoded int
 * into a constant with forNumber, which returns null for any number it does not list. The protobuf
 * runtime reaches the same lookup through internalGetValueMap when it parses enum fields, so both
 * paths always agree. The holder class has no state and cannot be instantiated.
 */
package com.quavivik.pb;

public final class PacketBodyType {
  /**
   * The private constructor blocks instances, so the class is reached only through its nested
   * enums and static members.
   */
  private PacketBodyType() {}
  /**
   * Leaves the registry unchanged because no extensions are declared in this holder, so calling it
   * has no effect.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Protobuf enum {@code com.quavivik.pb.REQUESTTYPE}
   */
  public enum REQUESTTYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>REQUESTTYPE_TGROUP = 10;</code>
     */
    REQUESTTYPE_TGROUP(10),
    /**
     * <code>REQUESTTYPE_USERINFO = 13;</code>
     */
    REQUESTTYPE_USERINFO(13),
    /**
     * <code>REQUESTTYPE_BUDDY = 16;</code>
     */
    REQUESTTYPE_BUDDY(16),
    /**
     * <code>REQUESTTYPE_MISC = 27;</code>
     */
    REQUESTTYPE_MISC(27),
    /**
     * <code>REQUESTTYPE_LEGALITY = 35;</code>
     */
    REQUESTTYPE_LEGALITY(35),
    /**
     * <code>REQUESTTYPE_WIDGET = 38;</code>
     */
    REQUESTTYPE_WIDGET(38),
    /**
     * <code>REQUESTTYPE_NOTICE = 45;</code>
     */
    REQUESTTYPE_NOTICE(45),
    /**
     * <code>REQUESTTYPE_PUBLICACCOUNT = 25;</code>
     */
    REQUESTTYPE_PUBLICACCOUNT(25),
    /**
     * Constants are not declared in numeric order: PUBLICACCOUNT is 25 but comes last. ordinal()
     * therefore does not follow the wire number, so use getNumber for any value that is stored or
     * sent.
     */
    ;

    /**
     * <code>REQUESTTYPE_TGROUP = 10;</code>
     */
    public static final int REQUESTTYPE_TGROUP_VALUE = 10;
    /**
     * <code>REQUESTTYPE_USERINFO = 13;</code>
     */
    public static final int REQUESTTYPE_USERINFO_VALUE = 13;
    /**
     * <code>REQUESTTYPE_BUDDY = 16;</code>
     */
    public static final int REQUESTTYPE_BUDDY_VALUE = 16;
    /**
     * <code>REQUESTTYPE_MISC = 27;</code>
     */
    public static final int REQUESTTYPE_MISC_VALUE = 27;
    /**
     * <code>REQUESTTYPE_LEGALITY = 35;</code>
     */
    public static final int REQUESTTYPE_LEGALITY_VALUE = 35;
    /**
     * <code>REQUESTTYPE_WIDGET = 38;</code>
     */
    public static final int REQUESTTYPE_WIDGET_VALUE = 38;
    /**
     * <code>REQUESTTYPE_NOTICE = 45;</code>
     */
    public static final int REQUESTTYPE_NOTICE_VALUE = 45;
    /**
     * <code>REQUESTTYPE_PUBLICACCOUNT = 25;</code>
     */
    public static final int REQUESTTYPE_PUBLICACCOUNT_VALUE = 25;


    /**
     * Returns the wire number fixed by the constructor; for example, REQUESTTYPE_BUDDY gives 16.
     */
    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static REQUESTTYPE valueOf(int value) {
      // Delegates to forNumber, so both entry points share one mapping and both return null for
      // unknown numbers.
      return forNumber(value);
    }

    /**
     * Resolves a wire number to its constant. An unlisted number gives null rather than an
     * exception, so callers must null-check. For example, forNumber(11) here is null because 11 is
     * listed only in RESPONSETYPE.
     */
    public static REQUESTTYPE forNumber(int value) {
      switch (value) {
        case 10: return REQUESTTYPE_TGROUP;
        case 13: return REQUESTTYPE_USERINFO;
        case 16: return REQUESTTYPE_BUDDY;
        case 27: return REQUESTTYPE_MISC;
        case 35: return REQUESTTYPE_LEGALITY;
        case 38: return REQUESTTYPE_WIDGET;
        case 45: return REQUESTTYPE_NOTICE;
        case 25: return REQUESTTYPE_PUBLICACCOUNT;
        // Any number not listed above ends here, including 0 and negative values.
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<REQUESTTYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * A single stateless instance is shared by every lookup; it only forwards to forNumber, so the
     * parser and callers cannot diverge.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        REQUESTTYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<REQUESTTYPE>() {
            @java.lang.Override
            public REQUESTTYPE findValueByNumber(int number) {
              return REQUESTTYPE.forNumber(number);
            }
          };

    /**
     * This is the wire number, set once per constant and never changed.
     */
    private final int value;

    private REQUESTTYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code com.quavivik.pb.RESPONSETYPE}
   */
  public enum RESPONSETYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>RESPONSETYPE_TGROUP = 11;</code>
     */
    RESPONSETYPE_TGROUP(11),
    /**
     * <code>RESPONSETYPE_USERINFO = 14;</code>
     */
    RESPONSETYPE_USERINFO(14),
    /**
     * <code>RESPONSETYPE_BUDDY = 17;</code>
     */
    RESPONSETYPE_BUDDY(17),
    /**
     * <code>RESPONSETYPE_MISC = 28;</code>
     */
    RESPONSETYPE_MISC(28),
    /**
     * <code>RESPONSETYPE_LEGALITY = 36;</code>
     */
    RESPONSETYPE_LEGALITY(36),
    /**
     * <code>RESPONSETYPE_WIDGET = 39;</code>
     */
    RESPONSETYPE_WIDGET(39),
    /**
     * <code>RESPONSETYPE_NOTICE = 46;</code>
     */
    RESPONSETYPE_NOTICE(46),
    /**
     * <code>RESPONSETYPE_PUBLICACCOUNT = 26;</code>
     */
    RESPONSETYPE_PUBLICACCOUNT(26),
    /**
     * Each response number here is the matching request number plus one: TGROUP 10 becomes 11,
     * MISC 27 becomes 28, and PUBLICACCOUNT 25 becomes 26.
     */
    ;

    /**
     * <code>RESPONSETYPE_TGROUP = 11;</code>
     */
    public static final int RESPONSETYPE_TGROUP_VALUE = 11;
    /**
     * <code>RESPONSETYPE_USERINFO = 14;</code>
     */
    public static final int RESPONSETYPE_USERINFO_VALUE = 14;
    /**
     * <code>RESPONSETYPE_BUDDY = 17;</code>
     */
    public static final int RESPONSETYPE_BUDDY_VALUE = 17;
    /**
     * <code>RESPONSETYPE_MISC = 28;</code>
     */
    public static final int RESPONSETYPE_MISC_VALUE = 28;
    /**
     * <code>RESPONSETYPE_LEGALITY = 36;</code>
     */
    public static final int RESPONSETYPE_LEGALITY_VALUE = 36;
    /**
     * <code>RESPONSETYPE_WIDGET = 39;</code>
     */
    public static final int RESPONSETYPE_WIDGET_VALUE = 39;
    /**
     * <code>RESPONSETYPE_NOTICE = 46;</code>
     */
    public static final int RESPONSETYPE_NOTICE_VALUE = 46;
    /**
     * <code>RESPONSETYPE_PUBLICACCOUNT = 26;</code>
     */
    public static final int RESPONSETYPE_PUBLICACCOUNT_VALUE = 26;


    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static RESPONSETYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * The lookup accepts only response numbers, so passing a request number such as 10 returns
     * null instead of the paired constant.
     */
    public static RESPONSETYPE forNumber(int value) {
      switch (value) {
        case 11: return RESPONSETYPE_TGROUP;
        case 14: return RESPONSETYPE_USERINFO;
        case 17: return RESPONSETYPE_BUDDY;
        case 28: return RESPONSETYPE_MISC;
        case 36: return RESPONSETYPE_LEGALITY;
        case 39: return RESPONSETYPE_WIDGET;
        case 46: return RESPONSETYPE_NOTICE;
        case 26: return RESPONSETYPE_PUBLICACCOUNT;
        // Unlisted numbers, including every REQUESTTYPE number, return null here.
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<RESPONSETYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * This map is shared and stateless, like the request map, and simply forwards to forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        RESPONSETYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<RESPONSETYPE>() {
            @java.lang.Override
            public RESPONSETYPE findValueByNumber(int number) {
              return RESPONSETYPE.forNumber(number);
            }
          };

    private final int value;

    private RESPONSETYPE(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code com.quavivik.pb.NOTIFYTYPE}
   */
  public enum NOTIFYTYPE
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>NOTIFYTYPE_TGROUP = 12;</code>
     */
    NOTIFYTYPE_TGROUP(12),
    /**
     * <code>NOTIFYTYPE_USERINFO = 15;</code>
     */
    NOTIFYTYPE_USERINFO(15),
    /**
     * <code>NOTIFYTYPE_BUDDY = 18;</code>
     */
    NOTIFYTYPE_BUDDY(18),
    /**
     * <code>NOTIFYTYPE_LEGALITY = 37;</code>
     */
    NOTIFYTYPE_LEGALITY(37),
    /**
     * <code>NOTIFYTYPE_WIDGET = 40;</code>
     */
    NOTIFYTYPE_WIDGET(40),
    /**
     * <code>NOTIFYTYPE_NOTICE = 41;</code>
     */
    NOTIFYTYPE_NOTICE(41),
    /**
     * <code>NOTIFYTYPE_LOGIN = 42;</code>
     */
    NOTIFYTYPE_LOGIN(42),
    /**
     * <code>NOTIFYTYPE_PUBLICACCOUNT = 47;</code>
     */
    NOTIFYTYPE_PUBLICACCOUNT(47),
    /**
     * This set differs from the other two enums: it has no MISC constant but adds LOGIN (42). Only
     * TGROUP, USERINFO and BUDDY continue the plus-one pattern (12, 15, 18). LEGALITY is 37 after
     * 36, but NOTICE is 41 and PUBLICACCOUNT is 47.
     */
    ;

    /**
     * <code>NOTIFYTYPE_TGROUP = 12;</code>
     */
    public static final int NOTIFYTYPE_TGROUP_VALUE = 12;
    /**
     * <code>NOTIFYTYPE_USERINFO = 15;</code>
     */
    public static final int NOTIFYTYPE_USERINFO_VALUE = 15;
    /**
     * <code>NOTIFYTYPE_BUDDY = 18;</code>
     */
    public static final int NOTIFYTYPE_BUDDY_VALUE = 18;
    /**
     * <code>NOTIFYTYPE_LEGALITY = 37;</code>
     */
    public static final int NOTIFYTYPE_LEGALITY_VALUE = 37;
    /**
     * <code>NOTIFYTYPE_WIDGET = 40;</code>
     */
    public static final int NOTIFYTYPE_WIDGET_VALUE = 40;
    /**
     * <code>NOTIFYTYPE_NOTICE = 41;</code>
     */
    public static final int NOTIFYTYPE_NOTICE_VALUE = 41;
    /**
     * <code>NOTIFYTYPE_LOGIN = 42;</code>
     */
    public static final int NOTIFYTYPE_LOGIN_VALUE = 42;
    /**
     * <code>NOTIFYTYPE_PUBLICACCOUNT = 47;</code>
     */
    public static final int NOTIFYTYPE_PUBLICACCOUNT_VALUE = 47;


    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static NOTIFYTYPE valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Accepts only the eight notify numbers, so a shared kind must be looked up in the enum that
     * matches the packet direction.
     */
    public static NOTIFYTYPE forNumber(int value) {
      switch (value) {
        case 12: return NOTIFYTYPE_TGROUP;
        case 15: return NOTIFYTYPE_USERINFO;
        case 18: return NOTIFYTYPE_BUDDY;
        case 37: return NOTIFYTYPE_LEGALITY;
        case 40: return NOTIFYTYPE_WIDGET;
        case 41: return NOTIFYTYPE_NOTICE;
        case 42: return NOTIFYTYPE_LOGIN;
        case 47: return NOTIFYTYPE_PUBLICACCOUNT;
        // Unlisted numbers, including 46, which RESPONSETYPE uses for NOTICE, return null.
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<NOTIFYTYPE>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * This map is shared and stateless, and its lookup matches forNumber exactly.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        NOTIFYTYPE> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<NOTIFYTYPE>() {
            @java.lang.Override
            public NOTIFYTYPE findValueByNumber(int number) {
              return NOTIFYTYPE.forNumber(number);
            }
          };

    private final int value;

    private NOTIFYTYPE(int value) {
      this.value = value;
    }
  }
}

package raltedor.pb.tgroup.base;

/**
 * Holds the enums of the group messages. Each enum maps to and from its protobuf wire number
 * through getNumber and forNumber.
 */
public final class RalteDorTGroupBase {

  /**
   * Numbers run 0..2. Any other value from forNumber is null, not eGrpVideoType_Null.
   */
  public static enum eGrpVideoType
      implements com.google.protobuf.Internal.EnumLite {
    eGrpVideoType_Null(0),
    eGrpVideoType_Video(1),
    eGrpVideoType_Desktop(2),
    ;

 
    /**
     * These constants must equal the constructor arguments above so switch statements on the raw
     * int agree with forNumber.
     */
    public static final int eGrpVideoType_Null_VALUE = 0;
    public static final int eGrpVideoType_Video_VALUE = 1;
    public static final int eGrpVideoType_Desktop_VALUE = 2;


    /**
     * This wire number is what gets serialized. Changing a constructor argument breaks agreement
     * with peers that still use the old number.
     */
    public final int getNumber() { return value; }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpVideoType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Returns null rather than throwing for any number not listed, such as a value from a newer
     * peer. Callers must null-check.
     */
    public static eGrpVideoType forNumber(int value) {
      switch (value) {
        case 0: return eGrpVideoType_Null;
        case 1: return eGrpVideoType_Video;
        case 2: return eGrpVideoType_Desktop;
        // A negative or unknown number lands here too.
        default: return null;
      }
    }

    /**
     * The protobuf runtime uses this map to turn parsed ints into members. It delegates to
     * forNumber, so parsing and direct calls always agree.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<eGrpVideoType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpVideoType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGrpVideoType>() {
            public eGrpVideoType findValueByNumber(int number) {
              return eGrpVideoType.forNumber(number);
            }
          };


    private final int value;

    private eGrpVideoType(int value) {
      this.value = value;
    }


  }

  /**
   * Members are single bits (1, 2, 4), so several can be ORed into one int. forNumber maps only a
   * single bit or zero. A combined mask such as 3 (WhiteBoard | Video) gives null, so test bits
   * with & on the raw int instead.
   */
  public static enum eGrpAppBitMask
      implements com.google.protobuf.Internal.EnumLite {
    eGrpAppBitMask_null(0),
    eGrpAppBitMask_WhiteBoard(1),
    eGrpAppBitMask_Video(2),
    eGrpAppBitMask_Desktop(4),
    ;

  
    public static final int eGrpAppBitMask_null_VALUE = 0;
    public static final int eGrpAppBitMask_WhiteBoard_VALUE = 1;
    public static final int eGrpAppBitMask_Video_VALUE = 2;
    public static final int eGrpAppBitMask_Desktop_VALUE = 4;


    public final int getNumber() { return value; }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpAppBitMask valueOf(int value) {
      return forNumber(value);
    }

    public static eGrpAppBitMask forNumber(int value) {
      // Zero maps to eGrpAppBitMask_null, which is a real member and not a Java null.
      switch (value) {
        case 0: return eGrpAppBitMask_null;
        case 1: return eGrpAppBitMask_WhiteBoard;
        case 2: return eGrpAppBitMask_Video;
        // Desktop is bit 4 but has ordinal 3, so ordinal() never stands in for getNumber() here.
        case 4: return eGrpAppBitMask_Desktop;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGrpAppBitMask>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpAppBitMask> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGrpAppBitMask>() {
            public eGrpAppBitMask findValueByNumber(int number) {
              return eGrpAppBitMask.forNumber(number);
            }
          };


    private final int value;

    private eGrpAppBitMask(int value) {
      this.value = value;
    }


  }


  /**
   * Only 0 and 1 are defined. Every other number, including 2, maps to null.
   */
  public static enum eGrpMode
      implements com.google.protobuf.Internal.EnumLite {
    eGrpMode_Dialog(0),
    eGrpMode_Class(1),
    ;


    public static final int eGrpMode_Dialog_VALUE = 0;
    public static final int eGrpMode_Class_VALUE = 1;


    public final int getNumber() { return value; }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpMode valueOf(int value) {
      return forNumber(value);
    }

    public static eGrpMode forNumber(int value) {
      switch (value) {
        case 0: return eGrpMode_Dialog;
        case 1: return eGrpMode_Class;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGrpMode>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpMode> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGrpMode>() {
            public eGrpMode findValueByNumber(int number) {
              return eGrpMode.forNumber(number);
            }
          };


    private final int value;

    private eGrpMode(int value) {
      this.value = value;
    }

  }

  /**
   * Numbers run without gaps from 0 to 15, so each number equals its ordinal. Inserting a member
   * anywhere but the end breaks that match.
   */
  public static enum eGrpOperationType
      implements com.google.protobuf.Internal.EnumLite {
    eGrpOperation_UserSwitch(0),
    eGrpOperation_OpenClass(1),
    eGrpOperation_CloseClass(2),
    eGrpOperation_ForceCloseClass(3),
    eGrpOperation_OpenBoard(4),
    eGrpOperation_CloseBoard(5),
    eGrpOperation_ForceCloseBoard(6),
    eGrpOperation_OpenVideo(7),
    eGrpOperation_CloseVideo(8),
    eGrpOperation_ForceCloseVideo(9),
    eGrpOperation_OpenDesktop(10),
    eGrpOperation_CloseDesktop(11),
    eGrpOperation_ForceCloseDesktop(12),
    eGrpOperation_OpenPPT(13),
    eGrpOperation_ClosePPT(14),
    eGrpOperation_ForceClosePPT(15),
    ;


    public static final int eGrpOperation_UserSwitch_VALUE = 0;
    public static final int eGrpOperation_OpenClass_VALUE = 1;
    public static final int eGrpOperation_CloseClass_VALUE = 2;
    public static final int eGrpOperation_ForceCloseClass_VALUE = 3;
    public static final int eGrpOperation_OpenBoard_VALUE = 4;
    public static final int eGrpOperation_CloseBoard_VALUE = 5;
    public static final int eGrpOperation_ForceCloseBoard_VALUE = 6;
    public static final int eGrpOperation_OpenVideo_VALUE = 7;
    public static final int eGrpOperation_CloseVideo_VALUE = 8;
    public static final int eGrpOperation_ForceCloseVideo_VALUE = 9;
    public static final int eGrpOperation_OpenDesktop_VALUE = 10;
    public static final int eGrpOperation_CloseDesktop_VALUE = 11;
    public static final int eGrpOperation_ForceCloseDesktop_VALUE = 12;
    public static final int eGrpOperation_OpenPPT_VALUE = 13;
    public static final int eGrpOperation_ClosePPT_VALUE = 14;
    public static final int eGrpOperation_ForceClosePPT_VALUE = 15;


    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpOperationType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Any value outside 0..15 returns null.
     */
    public static eGrpOperationType forNumber(int value) {
      switch (value) {
        case 0:
          return eGrpOperation_UserSwitch;
        case 1:
          return eGrpOperation_OpenClass;
        case 2:
          return eGrpOperation_CloseClass;
        case 3:
          return eGrpOperation_ForceCloseClass;
        case 4:
          return eGrpOperation_OpenBoard;
        case 5:
          return eGrpOperation_CloseBoard;
        case 6:
          return eGrpOperation_ForceCloseBoard;
        case 7:
          return eGrpOperation_OpenVideo;
        case 8:
          return eGrpOperation_CloseVideo;
        case 9:
          return eGrpOperation_ForceCloseVideo;
        case 10:
          return eGrpOperation_OpenDesktop;
        case 11:
          return eGrpOperation_CloseDesktop;
        case 12:
          return eGrpOperation_ForceCloseDesktop;
        case 13:
          return eGrpOperation_OpenPPT;
        case 14:
          return eGrpOperation_ClosePPT;
        case 15:
          return eGrpOperation_ForceClosePPT;
        default:
          return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGrpOperationType>
        internalGetValueMap() {
      return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpOperationType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<eGrpOperationType>() {
          public eGrpOperationType findValueByNumber(int number) {
            return eGrpOperationType.forNumber(number);
          }
        };


    private final int value;

    private eGrpOperationType(int value) {
      this.value = value;
    }


  }

  /**
   * Numbers skip 3: forNumber(3) returns null even though it lies between assistant (2) and max
   * (4).
   */
  public static enum eGrpTitle
      implements com.google.protobuf.Internal.EnumLite {
    eGrpTitle_null(0),
    eGrpTitle_teacher(1),
    eGrpTitle_assistant(2),
    eGrpTitle_max(4),
    ;

    public static final int eGrpTitle_null_VALUE = 0;
    public static final int eGrpTitle_teacher_VALUE = 1;
    public static final int eGrpTitle_assistant_VALUE = 2;
    public static final int eGrpTitle_max_VALUE = 4;


    public final int getNumber() { return value; }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static eGrpTitle valueOf(int value) {
      return forNumber(value);
    }

    public static eGrpTitle forNumber(int value) {
      switch (value) {
        case 0: return eGrpTitle_null;
        case 1: return eGrpTitle_teacher;
        case 2: return eGrpTitle_assistant;
        // max is 4, not the count of members, so it can't size an array indexed by number.
        case 4: return eGrpTitle_max;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<eGrpTitle>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        eGrpTitle> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<eGrpTitle>() {
            public eGrpTitle findValueByNumber(int number) {
              return eGrpTitle.forNumber(number);
            }
          };


    private final int value;

    private eGrpTitle(int value) {
      this.value = value;
    }



  }


}

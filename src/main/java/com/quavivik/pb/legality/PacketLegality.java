/*
 * Defines the wire messages for a sensitive-words check: a request, a response and a notification,
 * each a GeneratedMessageLite subclass with its own Builder. Four number-backed enums go with
 * them, for commands, content sources, filter-scope bits and notification result codes. Each
 * message keeps its fields in private members and records which ones were explicitly set in a
 * bitField0_ mask. writeTo and getSerializedSize emit only flagged fields, and the
 * MERGE_FROM_STREAM case of dynamicMethod reads wire tags back into the same members. The three
 * messages are attached as extension number 100 to PacketBase container types, and
 * registerAllExtensions must run on a registry before a container's field 100 can be parsed as one
 * of these messages.
 */
package com.quavivik.pb.legality;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.quavivik.pb.PacketBase;

/**
 * 敏感词检查相关
 */
public final class PacketLegality {

  /**
   * All three constants equal 100, the number passed to each extension declared at the end of the
   * class; they are independent ints, so changing one without the matching extension number would
   * let the two disagree.
   */
  public static final int SENSITIVE_WORDS_CHECK_NTF_FIELD_NUMBER = 100;
  public static final int SENSITIVE_WORDS_CHECK_REQ_FIELD_NUMBER = 100;
  public static final int SENSITIVE_WORDS_CHECK_RSP_FIELD_NUMBER = 100;

  /**
   * Private so the outer class is never instantiated; it only groups the nested enums, messages
   * and static extension fields.
   */
  private PacketLegality() {
  }

  /**
   * Adds the request, response and notification extensions to the given registry; order is
   * irrelevant because each is identified by its containing type plus number 100. A container
   * parsed with a registry that lacks them keeps field 100 as unknown bytes rather than a typed
   * message.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
    registry.add(PacketLegality.sensitiveWordsCheckReq);
    registry.add(PacketLegality.sensitiveWordsCheckRsp);
    registry.add(PacketLegality.sensitiveWordsCheckNtf);
  }

  /**
   * <pre>
   * 命令字
   * </pre>
   */
  public enum LegalityCommand
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_REQ = 1;</code>
     */
    SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_REQ(1),
    /**
     * <code>SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_RSP = 2;</code>
     */
    SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_RSP(2),
    /**
     * <code>SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_NTF = 3;</code>
     */
    SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_NTF(3),
    /**
     * The constant list ends here; each constant carries the wire number given in its constructor
     * call, and getNumber and forNumber below must stay consistent with those numbers.
     */
    ;

    /**
     * <code>SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_REQ = 1;</code>
     */
    public static final int SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_REQ_VALUE = 1;
    /**
     * <code>SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_RSP = 2;</code>
     */
    public static final int SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_RSP_VALUE = 2;
    /**
     * <code>SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_NTF = 3;</code>
     */
    public static final int SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_NTF_VALUE = 3;


    /**
     * Returns the number stored by the constructor, e.g. 2 for the RSP constant; this number, not
     * the ordinal, is what protobuf code treats as the enum's value.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static LegalityCommand valueOf(int value) {
      // Kept only as an alias; it delegates to forNumber, so it returns null for the same unknown
      // numbers.
      return forNumber(value);
    }

    /**
     * Maps the three exact numbers 1, 2 and 3; any other input, including 0 and negatives, falls
     * to the default branch and yields null, so callers must null-check. For example forNumber(4)
     * returns null.
     */
    public static LegalityCommand forNumber(int value) {
      switch (value) {
        case 1: return SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_REQ;
        case 2: return SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_RSP;
        case 3: return SCMD_LEGALITY_SENSITIVE_WORDS_CHECK_NTF;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<LegalityCommand>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * One shared anonymous map that library code uses to look enum values up by number; it
     * delegates to forNumber so both lookup paths return the same constant or the same null.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        LegalityCommand> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<LegalityCommand>() {
            public LegalityCommand findValueByNumber(int number) {
              return LegalityCommand.forNumber(number);
            }
          };

    /**
     * Final and assigned once in the constructor, so a constant's number cannot change at run
     * time.
     */
    private final int value;

    LegalityCommand(int value) {
      this.value = value;
    }
  }

  /**
   * <pre>
   * 待检查消息内容来源
   * </pre>
   */
  public enum BussinessType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * 群公告
     * </pre>
     *
     * <code>BUSSINESS_TYPE_GROUP_ANNOUNCEMENT = 1;</code>
     */
    BUSSINESS_TYPE_GROUP_ANNOUNCEMENT(1),
    /**
     * <pre>
     * 疑问回复
     * </pre>
     *
     * <code>BUSSINESS_TYPE_QUESTION_ACK = 2;</code>
     */
    BUSSINESS_TYPE_QUESTION_ACK(2),
    /**
     * <pre>
     * 好友聊天
     * </pre>
     *
     * <code>BUSSINESS_TYPE_BUDDY_CHAT = 3;</code>
     */
    BUSSINESS_TYPE_BUDDY_CHAT(3),
    /**
     * <pre>
     * 群聊天
     * </pre>
     *
     * <code>BUSSINESS_TYPE_GROUP_CHAT = 4;</code>
     */
    BUSSINESS_TYPE_GROUP_CHAT(4),
    /**
     * <pre>
     * 群名片
     * </pre>
     *
     * <code>BUSSINESS_TYPE_GROUP_CARD = 5;</code>
     */
    BUSSINESS_TYPE_GROUP_CARD(5),
    /**
     * <pre>
     * 个性签名
     * </pre>
     *
     * <code>BUSSINESS_TYPE_SPECIAL_SIGN = 6;</code>
     */
    BUSSINESS_TYPE_SPECIAL_SIGN(6),
    /**
     * <pre>
     * 文件名
     * </pre>
     *
     * <code>BUSSINESS_TYPE_FILE_NAME = 7;</code>
     */
    BUSSINESS_TYPE_FILE_NAME(7),
    /**
     * <pre>
     * 修改昵称
     * </pre>
     *
     * <code>BUSSINESS_TYPE_ALTER_NICKNAME = 8;</code>
     */
    BUSSINESS_TYPE_ALTER_NICKNAME(8),
    /**
     * <pre>
     * 修改直播标题
     * </pre>
     *
     * <code>BUSSINESS_TYPE_MODIFY_LIVE_INFO = 9;</code>
     */
    BUSSINESS_TYPE_MODIFY_LIVE_INFO(9),
    /**
     * <pre>
     * 白板标注
     * </pre>
     *
     * <code>BUSSINESS_TYPE_WHITE_BOARD_TEXT = 10;</code>
     */
    BUSSINESS_TYPE_WHITE_BOARD_TEXT(10),
    ;

    /**
     * <pre>
     * 群公告
     * </pre>
     *
     * <code>BUSSINESS_TYPE_GROUP_ANNOUNCEMENT = 1;</code>
     */
    public static final int BUSSINESS_TYPE_GROUP_ANNOUNCEMENT_VALUE = 1;
    /**
     * <pre>
     * 疑问回复
     * </pre>
     *
     * <code>BUSSINESS_TYPE_QUESTION_ACK = 2;</code>
     */
    public static final int BUSSINESS_TYPE_QUESTION_ACK_VALUE = 2;
    /**
     * <pre>
     * 好友聊天
     * </pre>
     *
     * <code>BUSSINESS_TYPE_BUDDY_CHAT = 3;</code>
     */
    public static final int BUSSINESS_TYPE_BUDDY_CHAT_VALUE = 3;
    /**
     * <pre>
     * 群聊天
     * </pre>
     *
     * <code>BUSSINESS_TYPE_GROUP_CHAT = 4;</code>
     */
    public static final int BUSSINESS_TYPE_GROUP_CHAT_VALUE = 4;
    /**
     * <pre>
     * 群名片
     * </pre>
     *
     * <code>BUSSINESS_TYPE_GROUP_CARD = 5;</code>
     */
    public static final int BUSSINESS_TYPE_GROUP_CARD_VALUE = 5;
    /**
     * <pre>
     * 个性签名
     * </pre>
     *
     * <code>BUSSINESS_TYPE_SPECIAL_SIGN = 6;</code>
     */
    public static final int BUSSINESS_TYPE_SPECIAL_SIGN_VALUE = 6;
    /**
     * <pre>
     * 文件名
     * </pre>
     *
     * <code>BUSSINESS_TYPE_FILE_NAME = 7;</code>
     */
    public static final int BUSSINESS_TYPE_FILE_NAME_VALUE = 7;
    /**
     * <pre>
     * 修改昵称
     * </pre>
     *
     * <code>BUSSINESS_TYPE_ALTER_NICKNAME = 8;</code>
     */
    public static final int BUSSINESS_TYPE_ALTER_NICKNAME_VALUE = 8;
    /**
     * <pre>
     * 修改直播标题
     * </pre>
     *
     * <code>BUSSINESS_TYPE_MODIFY_LIVE_INFO = 9;</code>
     */
    public static final int BUSSINESS_TYPE_MODIFY_LIVE_INFO_VALUE = 9;
    /**
     * <pre>
     * 白板标注
     * </pre>
     *
     * <code>BUSSINESS_TYPE_WHITE_BOARD_TEXT = 10;</code>
     */
    public static final int BUSSINESS_TYPE_WHITE_BOARD_TEXT_VALUE = 10;


    /**
     * Returns the source number as stored, 1 through 10, in the order the constants are declared.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static BussinessType valueOf(int value) {
      // Same result as forNumber for every input, null included.
      return forNumber(value);
    }

    /**
     * Covers the contiguous range 1 to 10 only; 0, 11 and negatives return null. The messages'
     * type fields are plain ints, so a value such as 11 stored there survives a round trip but
     * forNumber(getType()) gives null.
     */
    public static BussinessType forNumber(int value) {
      switch (value) {
        case 1: return BUSSINESS_TYPE_GROUP_ANNOUNCEMENT;
        case 2: return BUSSINESS_TYPE_QUESTION_ACK;
        case 3: return BUSSINESS_TYPE_BUDDY_CHAT;
        case 4: return BUSSINESS_TYPE_GROUP_CHAT;
        case 5: return BUSSINESS_TYPE_GROUP_CARD;
        case 6: return BUSSINESS_TYPE_SPECIAL_SIGN;
        case 7: return BUSSINESS_TYPE_FILE_NAME;
        case 8: return BUSSINESS_TYPE_ALTER_NICKNAME;
        case 9: return BUSSINESS_TYPE_MODIFY_LIVE_INFO;
        case 10: return BUSSINESS_TYPE_WHITE_BOARD_TEXT;
        default: return null;
      }
    }

    /**
     * Returns the same shared map instance on every call; it holds no state beyond the delegation
     * to forNumber.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<BussinessType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        BussinessType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<BussinessType>() {
            public BussinessType findValueByNumber(int number) {
              return BussinessType.forNumber(number);
            }
          };

    /**
     * Set by the constructor and never reassigned.
     */
    private final int value;

    BussinessType(int value) {
      this.value = value;
    }
  }

  /**
   * <pre>
   * 位操作相关
   * </pre>
   */
  public enum LegalityType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * 空
     * </pre>
     *
     * <code>eFilterWordType_null = 0x0;</code>
     */
    eFilterWordType_null(0),
    /**
     * <pre>
     * 普通群组
     * </pre>
     *
     * <code>eFilterWordType_group = 0x1;</code>
     */
    eFilterWordType_group(1),
    /**
     * <pre>
     * 单聊
     * </pre>
     *
     * <code>eFilterWordType_private = 0x2;</code>
     */
    eFilterWordType_private(2),
    /**
     * <pre>
     * 官方
     * </pre>
     *
     * <code>eFilterWordType_official = 0x4;</code>
     */
    eFilterWordType_official(4),
    /**
     * <pre>
     * 企业账号
     * </pre>
     *
     * <code>eFilterWordType_account = 0x8;</code>
     */
    eFilterWordType_account(8),
    /**
     * <code>eFilterWordType_all = 15;</code>
     */
    eFilterWordType_all(15),
    /**
     * Group, private, official and account each occupy one bit (1, 2, 4, 8); all is their union,
     * 1|2|4|8 = 15, and null is the empty set 0.
     */
    ;

    /**
     * <pre>
     * 空
     * </pre>
     *
     * <code>eFilterWordType_null = 0x0;</code>
     */
    public static final int eFilterWordType_null_VALUE = 0;
    /**
     * <pre>
     * 普通群组
     * </pre>
     *
     * <code>eFilterWordType_group = 0x1;</code>
     */
    public static final int eFilterWordType_group_VALUE = 1;
    /**
     * <pre>
     * 单聊
     * </pre>
     *
     * <code>eFilterWordType_private = 0x2;</code>
     */
    public static final int eFilterWordType_private_VALUE = 2;
    /**
     * <pre>
     * 官方
     * </pre>
     *
     * <code>eFilterWordType_official = 0x4;</code>
     */
    public static final int eFilterWordType_official_VALUE = 4;
    /**
     * <pre>
     * 企业账号
     * </pre>
     *
     * <code>eFilterWordType_account = 0x8;</code>
     */
    public static final int eFilterWordType_account_VALUE = 8;
    /**
     * <code>eFilterWordType_all = 15;</code>
     */
    public static final int eFilterWordType_all_VALUE = 15;


    /**
     * The returned value is a bit pattern usable directly in mask arithmetic, e.g.
     * group.getNumber() | private.getNumber() = 3.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static LegalityType valueOf(int value) {
      // Delegates to forNumber, so combined masks also yield null here.
      return forNumber(value);
    }

    /**
     * Recognises only the six exact values listed; a mixed mask such as 3 (group|private) or 12
     * (official|account) returns null. A combined mask must therefore be tested with bitwise AND,
     * e.g. (3 & eFilterWordType_private_VALUE) != 0 is true, rather than converted through this
     * method.
     */
    public static LegalityType forNumber(int value) {
      switch (value) {
        case 0: return eFilterWordType_null;
        case 1: return eFilterWordType_group;
        case 2: return eFilterWordType_private;
        case 4: return eFilterWordType_official;
        case 8: return eFilterWordType_account;
        case 15: return eFilterWordType_all;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<LegalityType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Returns null for any combined mask, exactly like forNumber, since it delegates to it.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        LegalityType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<LegalityType>() {
            public LegalityType findValueByNumber(int number) {
              return LegalityType.forNumber(number);
            }
          };

    /**
     * Holds the single-bit or union value given to the constructor.
     */
    private final int value;

    LegalityType(int value) {
      this.value = value;
    }
  }

  /**
   * Result codes used by the notification's ret_code field; 0 is the success constant, which
   * LegalitySensitiveWordsCheckNtf.getRetCode also returns when that field is unset or unmapped.
   */
  public enum LegalityErrNo
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>LEGALITY_ERR_NO_SUCCESS = 0;</code>
     */
    LEGALITY_ERR_NO_SUCCESS(0),
    /**
     * <code>LEGALITY_ERR_NO_EXIST_SW = 1;</code>
     */
    LEGALITY_ERR_NO_EXIST_SW(1),
    ;

    /**
     * <code>LEGALITY_ERR_NO_SUCCESS = 0;</code>
     */
    public static final int LEGALITY_ERR_NO_SUCCESS_VALUE = 0;
    /**
     * <code>LEGALITY_ERR_NO_EXIST_SW = 1;</code>
     */
    public static final int LEGALITY_ERR_NO_EXIST_SW_VALUE = 1;


    /**
     * Returns 0 or 1, the only numbers any constant of this enum carries.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static LegalityErrNo valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Only 0 and 1 map to a constant; an input such as 2 returns null, and the notification parser
     * then keeps that number in its unknown fields instead of in retCode_.
     */
    public static LegalityErrNo forNumber(int value) {
      switch (value) {
        case 0: return LEGALITY_ERR_NO_SUCCESS;
        case 1: return LEGALITY_ERR_NO_EXIST_SW;
        default: return null;
      }
    }

    /**
     * Exposes the shared lookup map; its answers follow forNumber, so unmapped numbers give null.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<LegalityErrNo>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        LegalityErrNo> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<LegalityErrNo>() {
            public LegalityErrNo findValueByNumber(int number) {
              return LegalityErrNo.forNumber(number);
            }
          };

    private final int value;

    LegalityErrNo(int value) {
      this.value = value;
    }
  }

  /**
   * Read-only view shared by LegalitySensitiveWordsCheckReq and its Builder, so code that only
   * reads fields can accept either. The has methods report whether a field was explicitly set,
   * which a get method alone cannot distinguish from a zero or empty value.
   */
  public interface LegalitySensitiveWordsCheckReqOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 1;</code>
     */
    boolean hasUserId();
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 1;</code>
     */
    int getUserId();

    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 2;</code>
     */
    boolean hasType();
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 2;</code>
     */
    int getType();

    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 3;</code>
     */
    boolean hasContent();
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 3;</code>
     */
    String getContent();
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 3;</code>
     */
    com.google.protobuf.ByteString
        getContentBytes();

    /**
     * <pre>
     * 审核范围
     * </pre>
     *
     * <code>uint32 scope = 4;</code>
     */
    boolean hasScope();
    /**
     * <pre>
     * 审核范围
     * </pre>
     *
     * <code>uint32 scope = 4;</code>
     */
    int getScope();
  }
  /**
   * Request message with four fields whose presence bits follow declaration order: user_id 0x1,
   * type 0x2, content 0x4, scope 0x8. Its setters are private, so values change only through the
   * Builder, which calls them on its own instance.
   */
  public  static final class LegalitySensitiveWordsCheckReq extends
      GeneratedMessageLite<
          LegalitySensitiveWordsCheckReq, LegalitySensitiveWordsCheckReq.Builder> implements
      LegalitySensitiveWordsCheckReqOrBuilder {
    /**
     * Starts content_ as an empty string so getContent never returns null, even when the field is
     * unset; the int fields start at 0 by Java defaults.
     */
    private LegalitySensitiveWordsCheckReq() {
      content_ = "";
    }
    /**
     * One bit per field, set by setters and by the parser and cleared by the clear methods;
     * writeTo and getSerializedSize consult it, so a field explicitly set to 0 is still serialized
     * while an unset one is not.
     */
    private int bitField0_;
    public static final int USER_ID_FIELD_NUMBER = 1;
    /**
     * Holds a uint32 in a signed int: wire values above 2147483647 read back negative, e.g.
     * 4294967295 appears as -1, and writeUInt32 writes -1 back as 4294967295.
     */
    private int userId_;
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 1;</code>
     */
    public boolean hasUserId() {
      // Tests bit 0x1 only; since getUserId returns 0 both when never set and when set to 0, this
      // is the only way to tell those cases apart.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 1;</code>
     */
    public int getUserId() {
      return userId_;
    }
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 1;</code>
     */
    private void setUserId(int value) {
      // Setting the bit is what makes writeTo emit the field; storing the value without it would
      // leave the value out of the encoded bytes.
      bitField0_ |= 0x00000001;
      userId_ = value;
    }
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 1;</code>
     */
    private void clearUserId() {
      // Clears both the bit and the value, so after this call has and get match a freshly created
      // message.
      bitField0_ = (bitField0_ & ~0x00000001);
      userId_ = 0;
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    /**
     * A plain int, not a BussinessType, so any number is accepted here and nothing checks it
     * against that enum.
     */
    private int type_;
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 2;</code>
     */
    public boolean hasType() {
      // Bit 0x2 marks type; an explicit 0 still counts as present.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 2;</code>
     */
    public int getType() {
      return type_;
    }
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 2;</code>
     */
    private void setType(int value) {
      bitField0_ |= 0x00000002;
      type_ = value;
    }
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 2;</code>
     */
    private void clearType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      type_ = 0;
    }

    public static final int CONTENT_FIELD_NUMBER = 3;
    private String content_;
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 3;</code>
     */
    public boolean hasContent() {
      // Bit 0x4; an explicitly set empty string counts as present and is serialized as two bytes,
      // the tag 26 plus a zero length.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 3;</code>
     */
    public String getContent() {
      return content_;
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 3;</code>
     */
    public com.google.protobuf.ByteString
        getContentBytes() {
      // Encodes content_ into a new ByteString on each call; the String is the stored form, so
      // repeated calls repeat the UTF-8 encoding.
      return com.google.protobuf.ByteString.copyFromUtf8(content_);
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 3;</code>
     */
    private void setContent(
        String value) {
      // A null argument is rejected before the bit is touched, so a failed call leaves both the
      // bit and content_ unchanged.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      content_ = value;
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 3;</code>
     */
    private void clearContent() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Copies the default instance's value, the empty string set by the constructor, so a cleared
      // message and a fresh one read the same.
      content_ = getDefaultInstance().getContent();
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 3;</code>
     */
    private void setContentBytes(
        com.google.protobuf.ByteString value) {
      // Also rejects null before changing anything; the bytes are decoded to a String on entry and
      // not retained, so getContentBytes later re-encodes from that String.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      content_ = value.toStringUtf8();
    }

    public static final int SCOPE_FIELD_NUMBER = 4;
    /**
     * Stored exactly as given; no enum or mask validation is applied to scope.
     */
    private int scope_;
    /**
     * <pre>
     * 审核范围
     * </pre>
     *
     * <code>uint32 scope = 4;</code>
     */
    public boolean hasScope() {
      // Bit 0x8 marks scope as present, independent of whether the value is 0.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     * 审核范围
     * </pre>
     *
     * <code>uint32 scope = 4;</code>
     */
    public int getScope() {
      return scope_;
    }
    /**
     * <pre>
     * 审核范围
     * </pre>
     *
     * <code>uint32 scope = 4;</code>
     */
    private void setScope(int value) {
      bitField0_ |= 0x00000008;
      scope_ = value;
    }
    /**
     * <pre>
     * 审核范围
     * </pre>
     *
     * <code>uint32 scope = 4;</code>
     */
    private void clearScope() {
      bitField0_ = (bitField0_ & ~0x00000008);
      scope_ = 0;
    }

    /**
     * Writes only flagged fields, in ascending field number, then the unknown fields, so data read
     * from the wire that this class does not define is passed on after the known fields. Example:
     * only user_id 300 set gives three bytes, tag 0x08 followed by the varint 0xAC 0x02.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, userId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, type_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getContent());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt32(4, scope_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * A cached value of -1 means not yet computed; once computed the size is stored, which assumes
     * the fields no longer change afterwards.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Counts the one-byte tag plus the varint length of the value: user_id 5 gives 1+1 = 2,
        // 300 gives 1+2 = 3, and a negative int (a uint32 above 2147483647) gives 1+5 = 6.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, userId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, type_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Counts tag, length prefix and UTF-8 bytes: a three-letter ASCII string gives 1+1+3 = 5,
        // while three characters of three UTF-8 bytes each give 1+1+9 = 11.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getContent());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, scope_);
      }
      // Adding the unknown fields keeps this total equal to the number of bytes writeTo produces.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload delegates to the inherited static helper with DEFAULT_INSTANCE as
     * the prototype that supplies a fresh mutable instance; malformed bytes surface as
     * InvalidProtocolBufferException.
     */
    public static LegalitySensitiveWordsCheckReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed through unchanged; this message declares no extensions of its own, so
     * the registry has nothing of this type to resolve.
     */
    public static LegalitySensitiveWordsCheckReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LegalitySensitiveWordsCheckReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LegalitySensitiveWordsCheckReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message; use parseDelimitedFrom when several messages
     * share a stream.
     */
    public static LegalitySensitiveWordsCheckReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static LegalitySensitiveWordsCheckReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message bytes and reads exactly that many; when
     * the stream is already at its end it returns null rather than an empty message.
     */
    public static LegalitySensitiveWordsCheckReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static LegalitySensitiveWordsCheckReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Parses from an already positioned CodedInputStream, continuing from wherever that stream
     * currently is.
     */
    public static LegalitySensitiveWordsCheckReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static LegalitySensitiveWordsCheckReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The new builder starts with no fields set, because it merges from the default instance.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merging the prototype into an empty builder copies exactly the prototype's set fields
     * together with their presence bits, through the VISIT case with the merge visitor.
     */
    public static Builder newBuilder(LegalitySensitiveWordsCheckReq prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Getters read through to the builder's current instance. Each mutator calls copyOnWrite
     * first, so a message already returned by build() is not altered by later builder calls, then
     * applies the message's private setter and returns this for chaining.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          LegalitySensitiveWordsCheckReq, Builder>
        implements
        LegalitySensitiveWordsCheckReqOrBuilder {
      // Construct using com.quavivik.pb.legality.PacketLegality.LegalitySensitiveWordsCheckReq.newBuilder()
      private Builder() {
        // Hands the default instance to the library builder, which obtains a fresh mutable
        // instance through NEW_MUTABLE_INSTANCE for this builder to modify.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * uid
       * </pre>
       *
       * <code>uint32 user_id = 1;</code>
       */
      public boolean hasUserId() {
        return instance.hasUserId();
      }
      /**
       * <pre>
       * uid
       * </pre>
       *
       * <code>uint32 user_id = 1;</code>
       */
      public int getUserId() {
        return instance.getUserId();
      }
      /**
       * <pre>
       * uid
       * </pre>
       *
       * <code>uint32 user_id = 1;</code>
       */
      public Builder setUserId(int value) {
        // Without this call, setting a value after build() would also change the message that
        // build() already returned.
        copyOnWrite();
        instance.setUserId(value);
        return this;
      }
      /**
       * <pre>
       * uid
       * </pre>
       *
       * <code>uint32 user_id = 1;</code>
       */
      public Builder clearUserId() {
        copyOnWrite();
        instance.clearUserId();
        return this;
      }

      /**
       * <pre>
       * 业务来源
       * </pre>
       *
       * <code>uint32 type = 2;</code>
       */
      public boolean hasType() {
        return instance.hasType();
      }
      /**
       * <pre>
       * 业务来源
       * </pre>
       *
       * <code>uint32 type = 2;</code>
       */
      public int getType() {
        return instance.getType();
      }
      /**
       * <pre>
       * 业务来源
       * </pre>
       *
       * <code>uint32 type = 2;</code>
       */
      public Builder setType(int value) {
        // Any int is accepted for type; the value is stored without being matched against
        // BussinessType.
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <pre>
       * 业务来源
       * </pre>
       *
       * <code>uint32 type = 2;</code>
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }

      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 3;</code>
       */
      public boolean hasContent() {
        return instance.hasContent();
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 3;</code>
       */
      public String getContent() {
        return instance.getContent();
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 3;</code>
       */
      public com.google.protobuf.ByteString
          getContentBytes() {
        return instance.getContentBytes();
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 3;</code>
       */
      public Builder setContent(
          String value) {
        // A null value passes copyOnWrite and then throws from the message's setter, leaving the
        // builder's field values as they were.
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 3;</code>
       */
      public Builder clearContent() {
        copyOnWrite();
        instance.clearContent();
        return this;
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 3;</code>
       */
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        // Goes through the same copy step; the bytes are decoded to a String by the message's
        // setter.
        copyOnWrite();
        instance.setContentBytes(value);
        return this;
      }

      /**
       * <pre>
       * 审核范围
       * </pre>
       *
       * <code>uint32 scope = 4;</code>
       */
      public boolean hasScope() {
        return instance.hasScope();
      }
      /**
       * <pre>
       * 审核范围
       * </pre>
       *
       * <code>uint32 scope = 4;</code>
       */
      public int getScope() {
        return instance.getScope();
      }
      /**
       * <pre>
       * 审核范围
       * </pre>
       *
       * <code>uint32 scope = 4;</code>
       */
      public Builder setScope(int value) {
        // The scope value is stored as given, with its presence bit set.
        copyOnWrite();
        instance.setScope(value);
        return this;
      }
      /**
       * <pre>
       * 审核范围
       * </pre>
       *
       * <code>uint32 scope = 4;</code>
       */
      public Builder clearScope() {
        copyOnWrite();
        instance.clearScope();
        return this;
      }
    }
    /**
     * Single dispatch point through which the library creates instances, builders and parsers,
     * merges and parses; any MethodToInvoke without a case below reaches the final throw.
     */
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new LegalitySensitiveWordsCheckReq();
        }
        // Returns a non-null value without inspecting any field, so every instance of this message
        // counts as initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze, since every field is an int or an immutable String.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Each field goes through the visitor with both presence flags, and the visitor decides
        // which value wins. With the merge visitor, fields set in other overwrite this one's and
        // fields set only here stay; e.g. this with user_id 5 merged with other holding type 2
        // ends with both, bits 0x3.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          LegalitySensitiveWordsCheckReq other = (LegalitySensitiveWordsCheckReq) arg1;
          userId_ = visitor.visitInt(hasUserId(), userId_,
              other.hasUserId(), other.userId_);
          type_ = visitor.visitInt(hasType(), type_,
              other.hasType(), other.type_);
          content_ = visitor.visitString(hasContent(), content_,
              other.hasContent(), other.content_);
          scope_ = visitor.visitInt(hasScope(), scope_,
              other.hasScope(), other.scope_);
          // Presence bits are combined only when merging; for any other visitor the bits stay as
          // they are, since only a merge changes which fields are present.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads tags until tag 0 (end of input) or until parseUnknownField returns false. Each
        // known tag sets its bit and overwrites the value, so a field repeated on the wire keeps
        // its last occurrence: two tag-8 entries 5 then 9 leave userId 9.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tags not listed below, such as a field 7, are kept in unknownFields so writeTo
                // can emit them again.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // A tag is field number << 3 | wire type: 8 = 1<<3|0 (varint user_id), 16 =
                // 2<<3|0, 26 = 3<<3|2 (length-delimited string) and 32 = 4<<3|0. A field 1 sent
                // with another wire type yields a different tag and is kept as unknown.
                case 8: {
                  bitField0_ |= 0x00000001;
                  userId_ = input.readUInt32();
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  type_ = input.readUInt32();
                  break;
                }
                case 26: {
                  // The string is read before the bit is set, so if reading throws, content_ keeps
                  // its old value and its bit stays as it was.
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  content_ = s;
                  break;
                }
                case 32: {
                  bitField0_ |= 0x00000008;
                  scope_ = input.readUInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The exception carries this partly filled message via setUnfinishedMessage and is
            // wrapped in an unchecked exception, because dynamicMethod declares no checked
            // exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Any other IOException is converted to InvalidProtocolBufferException with the same
            // message, so one exception type always carries the partial message.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM has no break or return, so a completed parse falls into this case and
        // returns DEFAULT_INSTANCE; the parsed fields are held by this object, not by that
        // returned value.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazily creates one parser with double-checked locking; PARSER is volatile so a thread
        // seeing it non-null sees a fully constructed parser, and the inner check stops two
        // threads from each creating one.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (LegalitySensitiveWordsCheckReq.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached only for a MethodToInvoke that none of the cases above handles.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared default with every field unset and content empty; the static block freezes it before
     * any other code can obtain it, and builders, parsers and clearContent all start from it.
     */
    private static final LegalitySensitiveWordsCheckReq DEFAULT_INSTANCE =
        new LegalitySensitiveWordsCheckReq();
    static {
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static LegalitySensitiveWordsCheckReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request, then reused by every parse.
     */
    private static volatile com.google.protobuf.Parser<LegalitySensitiveWordsCheckReq> PARSER;

    /**
     * Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so it returns the
     * same lazily created parser.
     */
    public static com.google.protobuf.Parser<LegalitySensitiveWordsCheckReq> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Response view shared by message and builder; compared with the request it adds ret_code at
   * field 1, which shifts user_id, type and content up by one, and places scope at field 6 rather
   * than 4.
   */
  public interface LegalitySensitiveWordsCheckRspOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <pre>
     * 返回码
     * </pre>
     *
     * <code>uint32 ret_code = 1;</code>
     */
    boolean hasRetCode();
    /**
     * <pre>
     * 返回码
     * </pre>
     *
     * <code>uint32 ret_code = 1;</code>
     */
    int getRetCode();

    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 2;</code>
     */
    boolean hasUserId();
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 2;</code>
     */
    int getUserId();

    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 3;</code>
     */
    boolean hasType();
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 3;</code>
     */
    int getType();

    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    boolean hasContent();
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    String getContent();
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    com.google.protobuf.ByteString
        getContentBytes();

    /**
     * <pre>
     * 审核范围
     * </pre>
     *
     * <code>uint32 scope = 6;</code>
     */
    boolean hasScope();
    /**
     * <pre>
     * 审核范围
     * </pre>
     *
     * <code>uint32 scope = 6;</code>
     */
    int getScope();
  }
  /**
   * Response with five fields. No field 5 is defined, and presence bits follow declaration order,
   * not field numbers: ret_code 0x1, user_id 0x2, type 0x4, content 0x8 and scope (field 6) 0x10.
   */
  public  static final class LegalitySensitiveWordsCheckRsp extends
      GeneratedMessageLite<
          LegalitySensitiveWordsCheckRsp, LegalitySensitiveWordsCheckRsp.Builder> implements
      LegalitySensitiveWordsCheckRspOrBuilder {
    /**
     * As in the request, content_ starts empty so getContent never returns null.
     */
    private LegalitySensitiveWordsCheckRsp() {
      content_ = "";
    }
    private int bitField0_;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    /**
     * Here ret_code is a plain uint32 stored in an int, not mapped to LegalityErrNo, so any number
     * is kept and returned exactly as received.
     */
    private int retCode_;
    /**
     * <pre>
     * 返回码
     * </pre>
     *
     * <code>uint32 ret_code = 1;</code>
     */
    public boolean hasRetCode() {
      // A response carrying ret_code 0 explicitly has this true, while one without the field has
      // it false; getRetCode returns 0 in both cases.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 返回码
     * </pre>
     *
     * <code>uint32 ret_code = 1;</code>
     */
    public int getRetCode() {
      return retCode_;
    }
    /**
     * <pre>
     * 返回码
     * </pre>
     *
     * <code>uint32 ret_code = 1;</code>
     */
    private void setRetCode(int value) {
      bitField0_ |= 0x00000001;
      retCode_ = value;
    }
    /**
     * <pre>
     * 返回码
     * </pre>
     *
     * <code>uint32 ret_code = 1;</code>
     */
    private void clearRetCode() {
      bitField0_ = (bitField0_ & ~0x00000001);
      retCode_ = 0;
    }

    public static final int USER_ID_FIELD_NUMBER = 2;
    /**
     * user_id is field 2 here but field 1 in the request, so values must be copied between the two
     * messages through getters and setters, never as raw tags.
     */
    private int userId_;
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 2;</code>
     */
    public boolean hasUserId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 2;</code>
     */
    public int getUserId() {
      return userId_;
    }
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 2;</code>
     */
    private void setUserId(int value) {
      bitField0_ |= 0x00000002;
      userId_ = value;
    }
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 2;</code>
     */
    private void clearUserId() {
      bitField0_ = (bitField0_ & ~0x00000002);
      userId_ = 0;
    }

    public static final int TYPE_FIELD_NUMBER = 3;
    /**
     * type is field 3 here, encoded with tag 24, and like the request it is an unchecked int.
     */
    private int type_;
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 3;</code>
     */
    public boolean hasType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 3;</code>
     */
    public int getType() {
      return type_;
    }
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 3;</code>
     */
    private void setType(int value) {
      bitField0_ |= 0x00000004;
      type_ = value;
    }
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 3;</code>
     */
    private void clearType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      type_ = 0;
    }

    public static final int CONTENT_FIELD_NUMBER = 4;
    private String content_;
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    public boolean hasContent() {
      // Bit 0x8 marks content present; an explicitly empty string still serializes.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    public String getContent() {
      return content_;
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    public com.google.protobuf.ByteString
        getContentBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(content_);
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    private void setContent(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      content_ = value;
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    private void clearContent() {
      bitField0_ = (bitField0_ & ~0x00000008);
      // Resets to the default instance's empty content and drops the presence bit.
      content_ = getDefaultInstance().getContent();
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    private void setContentBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      content_ = value.toStringUtf8();
    }

    /**
     * Field 6 is encoded with tag 48 = 6<<3|0.
     */
    public static final int SCOPE_FIELD_NUMBER = 6;
    private int scope_;
    /**
     * <pre>
     * 审核范围
     * </pre>
     *
     * <code>uint32 scope = 6;</code>
     */
    public boolean hasScope() {
      // Uses bit 0x10 although the field number is 6, because the bit follows declaration
      // position: scope is the fifth declared field.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     * 审核范围
     * </pre>
     *
     * <code>uint32 scope = 6;</code>
     */
    public int getScope() {
      return scope_;
    }
    /**
     * <pre>
     * 审核范围
     * </pre>
     *
     * <code>uint32 scope = 6;</code>
     */
    private void setScope(int value) {
      bitField0_ |= 0x00000010;
      scope_ = value;
    }
    /**
     * <pre>
     * 审核范围
     * </pre>
     *
     * <code>uint32 scope = 6;</code>
     */
    private void clearScope() {
      bitField0_ = (bitField0_ & ~0x00000010);
      scope_ = 0;
    }

    /**
     * Emits fields in the order 1, 2, 3, 4, 6, then any unknown fields such as a field 5 received
     * on the wire.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, retCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, userId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, type_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getContent());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(6, scope_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: ret_code set to 0 and scope set to 15 give 2+2 = 4 bytes, plus the size of any
     * unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, retCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, userId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, type_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getContent());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(6, scope_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static LegalitySensitiveWordsCheckRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Delegates to the inherited helper with this message's default instance as the prototype.
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LegalitySensitiveWordsCheckRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LegalitySensitiveWordsCheckRsp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LegalitySensitiveWordsCheckRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LegalitySensitiveWordsCheckRsp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static LegalitySensitiveWordsCheckRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed message; null is returned when the stream is already at its end.
     */
    public static LegalitySensitiveWordsCheckRsp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static LegalitySensitiveWordsCheckRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LegalitySensitiveWordsCheckRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static LegalitySensitiveWordsCheckRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the default instance, so no field is marked present until a setter runs.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies only the prototype's present fields and their bits into the new builder.
     */
    public static Builder newBuilder(LegalitySensitiveWordsCheckRsp prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder mutators follow the same pattern as the request builder: copy if already built,
     * apply the private setter, return this.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          LegalitySensitiveWordsCheckRsp, Builder>
        implements
        LegalitySensitiveWordsCheckRspOrBuilder {
      // Construct using com.quavivik.pb.legality.PacketLegality.LegalitySensitiveWordsCheckRsp.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 返回码
       * </pre>
       *
       * <code>uint32 ret_code = 1;</code>
       */
      public boolean hasRetCode() {
        return instance.hasRetCode();
      }
      /**
       * <pre>
       * 返回码
       * </pre>
       *
       * <code>uint32 ret_code = 1;</code>
       */
      public int getRetCode() {
        return instance.getRetCode();
      }
      /**
       * <pre>
       * 返回码
       * </pre>
       *
       * <code>uint32 ret_code = 1;</code>
       */
      public Builder setRetCode(int value) {
        // Any int is accepted as a return code here, because the response stores ret_code as a raw
        // number.
        copyOnWrite();
        instance.setRetCode(value);
        return this;
      }
      /**
       * <pre>
       * 返回码
       * </pre>
       *
       * <code>uint32 ret_code = 1;</code>
       */
      public Builder clearRetCode() {
        copyOnWrite();
        instance.clearRetCode();
        return this;
      }

      /**
       * <pre>
       * uid
       * </pre>
       *
       * <code>uint32 user_id = 2;</code>
       */
      public boolean hasUserId() {
        return instance.hasUserId();
      }
      /**
       * <pre>
       * uid
       * </pre>
       *
       * <code>uint32 user_id = 2;</code>
       */
      public int getUserId() {
        return instance.getUserId();
      }
      /**
       * <pre>
       * uid
       * </pre>
       *
       * <code>uint32 user_id = 2;</code>
       */
      public Builder setUserId(int value) {
        copyOnWrite();
        instance.setUserId(value);
        return this;
      }
      /**
       * <pre>
       * uid
       * </pre>
       *
       * <code>uint32 user_id = 2;</code>
       */
      public Builder clearUserId() {
        copyOnWrite();
        instance.clearUserId();
        return this;
      }

      /**
       * <pre>
       * 业务来源
       * </pre>
       *
       * <code>uint32 type = 3;</code>
       */
      public boolean hasType() {
        return instance.hasType();
      }
      /**
       * <pre>
       * 业务来源
       * </pre>
       *
       * <code>uint32 type = 3;</code>
       */
      public int getType() {
        return instance.getType();
      }
      /**
       * <pre>
       * 业务来源
       * </pre>
       *
       * <code>uint32 type = 3;</code>
       */
      public Builder setType(int value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <pre>
       * 业务来源
       * </pre>
       *
       * <code>uint32 type = 3;</code>
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }

      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 4;</code>
       */
      public boolean hasContent() {
        return instance.hasContent();
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 4;</code>
       */
      public String getContent() {
        return instance.getContent();
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 4;</code>
       */
      public com.google.protobuf.ByteString
          getContentBytes() {
        return instance.getContentBytes();
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 4;</code>
       */
      public Builder setContent(
          String value) {
        // A null content throws from the message's setter after the copy step, leaving the
        // builder's values unchanged.
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 4;</code>
       */
      public Builder clearContent() {
        copyOnWrite();
        instance.clearContent();
        return this;
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 4;</code>
       */
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContentBytes(value);
        return this;
      }

      /**
       * <pre>
       * 审核范围
       * </pre>
       *
       * <code>uint32 scope = 6;</code>
       */
      public boolean hasScope() {
        return instance.hasScope();
      }
      /**
       * <pre>
       * 审核范围
       * </pre>
       *
       * <code>uint32 scope = 6;</code>
       */
      public int getScope() {
        return instance.getScope();
      }
      /**
       * <pre>
       * 审核范围
       * </pre>
       *
       * <code>uint32 scope = 6;</code>
       */
      public Builder setScope(int value) {
        // The value lands in scope_ with bit 0x10 set, matching the tag 48 that writeTo emits.
        copyOnWrite();
        instance.setScope(value);
        return this;
      }
      /**
       * <pre>
       * 审核范围
       * </pre>
       *
       * <code>uint32 scope = 6;</code>
       */
      public Builder clearScope() {
        copyOnWrite();
        instance.clearScope();
        return this;
      }
    }
    /**
     * Same dispatch scheme as the request, over five fields.
     */
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new LegalitySensitiveWordsCheckRsp();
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
        // Merges all five fields through the visitor; under the merge visitor the present bits of
        // both sides are united, e.g. 0x1 here and 0x10 in other give 0x11.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          LegalitySensitiveWordsCheckRsp other = (LegalitySensitiveWordsCheckRsp) arg1;
          retCode_ = visitor.visitInt(hasRetCode(), retCode_,
              other.hasRetCode(), other.retCode_);
          userId_ = visitor.visitInt(hasUserId(), userId_,
              other.hasUserId(), other.userId_);
          type_ = visitor.visitInt(hasType(), type_,
              other.hasType(), other.type_);
          content_ = visitor.visitString(hasContent(), content_,
              other.hasContent(), other.content_);
          scope_ = visitor.visitInt(hasScope(), scope_,
              other.hasScope(), other.scope_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Known tags are 8 (ret_code), 16 (user_id), 24 (type), 34 (content, length-delimited) and
        // 48 (scope); a field 5 arrives as tag 40, goes to the default branch and is kept as
        // unknown.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                  type_ = input.readUInt32();
                  break;
                }
                case 34: {
                  // The string is fully read before the bit is set, so a read failure never leaves
                  // content flagged with a stale value.
                  String s = input.readString();
                  bitField0_ |= 0x00000008;
                  content_ = s;
                  break;
                }
                case 48: {
                  bitField0_ |= 0x00000010;
                  scope_ = input.readUInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with this partial message attached, for the same reason as in the request.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also the landing point of a completed MERGE_FROM_STREAM, which falls through to here.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same double-checked creation; the lock is the response class object, separate from the
          // request's.
          if (PARSER == null) {    synchronized (LegalitySensitiveWordsCheckRsp.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Frozen default for the response, used by the parser, by builders and by clearContent.
     */
    private static final LegalitySensitiveWordsCheckRsp DEFAULT_INSTANCE =
        new LegalitySensitiveWordsCheckRsp();
    static {
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static LegalitySensitiveWordsCheckRsp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LegalitySensitiveWordsCheckRsp> PARSER;

    /**
     * Returns the single lazily created response parser.
     */
    public static com.google.protobuf.Parser<LegalitySensitiveWordsCheckRsp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Notification view shared by message and builder: ret_code is typed as LegalityErrNo instead of
   * a raw number, and content_id and group_id take fields 5 and 6.
   */
  public interface LegalitySensitiveWordsCheckNtfOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <pre>
     * 返回码
     * </pre>
     *
     * <code>LegalityErrNo ret_code = 1;</code>
     */
    boolean hasRetCode();
    /**
     * <pre>
     * 返回码
     * </pre>
     *
     * <code>LegalityErrNo ret_code = 1;</code>
     */
    LegalityErrNo getRetCode();

    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 2;</code>
     */
    boolean hasUserId();
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 2;</code>
     */
    int getUserId();

    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 3;</code>
     */
    boolean hasType();
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 3;</code>
     */
    int getType();

    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    boolean hasContent();
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    String getContent();
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    com.google.protobuf.ByteString
        getContentBytes();

    /**
     * <pre>
     * 内容Id
     * </pre>
     *
     * <code>uint32 content_id = 5;</code>
     */
    boolean hasContentId();
    /**
     * <pre>
     * 内容Id
     * </pre>
     *
     * <code>uint32 content_id = 5;</code>
     */
    int getContentId();

    /**
     * <pre>
     * 群Id
     * </pre>
     *
     * <code>uint32 group_id = 6;</code>
     */
    boolean hasGroupId();
    /**
     * <pre>
     * 群Id
     * </pre>
     *
     * <code>uint32 group_id = 6;</code>
     */
    int getGroupId();
  }
  /**
   * Notification with six fields and presence bits in declaration order, 0x1 for ret_code through
   * 0x20 for group_id.
   */
  public  static final class LegalitySensitiveWordsCheckNtf extends
      GeneratedMessageLite<
          LegalitySensitiveWordsCheckNtf, LegalitySensitiveWordsCheckNtf.Builder> implements
      LegalitySensitiveWordsCheckNtfOrBuilder {
    /**
     * content_ starts empty here as well, so getContent is never null.
     */
    private LegalitySensitiveWordsCheckNtf() {
      content_ = "";
    }
    private int bitField0_;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    /**
     * Holds the enum's raw number; only numbers LegalityErrNo maps reach it, either through
     * setRetCode or the parser, and clearRetCode resets it to 0.
     */
    private int retCode_;
    /**
     * <pre>
     * 返回码
     * </pre>
     *
     * <code>LegalityErrNo ret_code = 1;</code>
     */
    public boolean hasRetCode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <pre>
     * 返回码
     * </pre>
     *
     * <code>LegalityErrNo ret_code = 1;</code>
     */
    public LegalityErrNo getRetCode() {
      // Converts the stored number back to a constant, with unmapped numbers falling back to the
      // success constant. An unset field also holds 0, so hasRetCode is the only way to tell no
      // code from an explicit success.
      LegalityErrNo result = LegalityErrNo.forNumber(retCode_);
      return result == null ? LegalityErrNo.LEGALITY_ERR_NO_SUCCESS : result;
    }
    /**
     * <pre>
     * 返回码
     * </pre>
     *
     * <code>LegalityErrNo ret_code = 1;</code>
     */
    private void setRetCode(LegalityErrNo value) {
      // Null is rejected before the bit changes; the constant's number, not its ordinal, is what
      // gets stored.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      retCode_ = value.getNumber();
    }
    /**
     * <pre>
     * 返回码
     * </pre>
     *
     * <code>LegalityErrNo ret_code = 1;</code>
     */
    private void clearRetCode() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Resets to 0, the success number, together with clearing bit 0x1.
      retCode_ = 0;
    }

    public static final int USER_ID_FIELD_NUMBER = 2;
    private int userId_;
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 2;</code>
     */
    public boolean hasUserId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 2;</code>
     */
    public int getUserId() {
      return userId_;
    }
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 2;</code>
     */
    private void setUserId(int value) {
      bitField0_ |= 0x00000002;
      userId_ = value;
    }
    /**
     * <pre>
     * uid
     * </pre>
     *
     * <code>uint32 user_id = 2;</code>
     */
    private void clearUserId() {
      bitField0_ = (bitField0_ & ~0x00000002);
      userId_ = 0;
    }

    public static final int TYPE_FIELD_NUMBER = 3;
    private int type_;
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 3;</code>
     */
    public boolean hasType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 3;</code>
     */
    public int getType() {
      return type_;
    }
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 3;</code>
     */
    private void setType(int value) {
      bitField0_ |= 0x00000004;
      type_ = value;
    }
    /**
     * <pre>
     * 业务来源
     * </pre>
     *
     * <code>uint32 type = 3;</code>
     */
    private void clearType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      type_ = 0;
    }

    public static final int CONTENT_FIELD_NUMBER = 4;
    private String content_;
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    public boolean hasContent() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    public String getContent() {
      return content_;
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    public com.google.protobuf.ByteString
        getContentBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(content_);
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    private void setContent(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      content_ = value;
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    private void clearContent() {
      bitField0_ = (bitField0_ & ~0x00000008);
      content_ = getDefaultInstance().getContent();
    }
    /**
     * <pre>
     * 消息内容
     * </pre>
     *
     * <code>string content = 4;</code>
     */
    private void setContentBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
      content_ = value.toStringUtf8();
    }

    public static final int CONTENT_ID_FIELD_NUMBER = 5;
    /**
     * content_id is a uint32 in an int, field 5 with tag 40; values above 2147483647 read back
     * negative.
     */
    private int contentId_;
    /**
     * <pre>
     * 内容Id
     * </pre>
     *
     * <code>uint32 content_id = 5;</code>
     */
    public boolean hasContentId() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <pre>
     * 内容Id
     * </pre>
     *
     * <code>uint32 content_id = 5;</code>
     */
    public int getContentId() {
      return contentId_;
    }
    /**
     * <pre>
     * 内容Id
     * </pre>
     *
     * <code>uint32 content_id = 5;</code>
     */
    private void setContentId(int value) {
      bitField0_ |= 0x00000010;
      contentId_ = value;
    }
    /**
     * <pre>
     * 内容Id
     * </pre>
     *
     * <code>uint32 content_id = 5;</code>
     */
    private void clearContentId() {
      bitField0_ = (bitField0_ & ~0x00000010);
      contentId_ = 0;
    }

    public static final int GROUP_ID_FIELD_NUMBER = 6;
    /**
     * group_id is field 6, tag 48, presence bit 0x20.
     */
    private int groupId_;
    /**
     * <pre>
     * 群Id
     * </pre>
     *
     * <code>uint32 group_id = 6;</code>
     */
    public boolean hasGroupId() {
      // 0x20 is 32, the sixth bit, matching group_id's sixth place in declaration order.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <pre>
     * 群Id
     * </pre>
     *
     * <code>uint32 group_id = 6;</code>
     */
    public int getGroupId() {
      return groupId_;
    }
    /**
     * <pre>
     * 群Id
     * </pre>
     *
     * <code>uint32 group_id = 6;</code>
     */
    private void setGroupId(int value) {
      bitField0_ |= 0x00000020;
      groupId_ = value;
    }
    /**
     * <pre>
     * 群Id
     * </pre>
     *
     * <code>uint32 group_id = 6;</code>
     */
    private void clearGroupId() {
      bitField0_ = (bitField0_ & ~0x00000020);
      groupId_ = 0;
    }

    /**
     * ret_code is written with writeEnum, the int32 varint encoding; for 0 and 1 this gives the
     * same single byte a uint32 would, e.g. ret_code 1 becomes 0x08 0x01.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, retCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, userId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, type_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeString(4, getContent());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, contentId_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeUInt32(6, groupId_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeEnumSize counts tag plus int32 varint, so ret_code 0 or 1 adds 2 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, retCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, userId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, type_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getContent());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, contentId_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(6, groupId_);
      }
      // Unknown fields, including any unmapped ret_code number kept by the parser, are counted so
      // the size matches writeTo.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static LegalitySensitiveWordsCheckNtf parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parsing an unmapped ret_code does not fail; the number ends up in unknown fields, as
      // handled in MERGE_FROM_STREAM.
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LegalitySensitiveWordsCheckNtf parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LegalitySensitiveWordsCheckNtf parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LegalitySensitiveWordsCheckNtf parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LegalitySensitiveWordsCheckNtf parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static LegalitySensitiveWordsCheckNtf parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LegalitySensitiveWordsCheckNtf parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static LegalitySensitiveWordsCheckNtf parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LegalitySensitiveWordsCheckNtf parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static LegalitySensitiveWordsCheckNtf parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A fresh builder reports hasRetCode false and getRetCode success until a code is set.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(LegalitySensitiveWordsCheckNtf prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Same builder pattern as the other messages, but setRetCode takes a LegalityErrNo, so a
     * builder cannot store an unmapped number.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          LegalitySensitiveWordsCheckNtf, Builder>
        implements
        LegalitySensitiveWordsCheckNtfOrBuilder {
      // Construct using com.quavivik.pb.legality.PacketLegality.LegalitySensitiveWordsCheckNtf.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 返回码
       * </pre>
       *
       * <code>LegalityErrNo ret_code = 1;</code>
       */
      public boolean hasRetCode() {
        return instance.hasRetCode();
      }
      /**
       * <pre>
       * 返回码
       * </pre>
       *
       * <code>LegalityErrNo ret_code = 1;</code>
       */
      public LegalityErrNo getRetCode() {
        return instance.getRetCode();
      }
      /**
       * <pre>
       * 返回码
       * </pre>
       *
       * <code>LegalityErrNo ret_code = 1;</code>
       */
      public Builder setRetCode(LegalityErrNo value) {
        // Null passes the copy step and then throws from the message's setter, leaving ret_code as
        // it was.
        copyOnWrite();
        instance.setRetCode(value);
        return this;
      }
      /**
       * <pre>
       * 返回码
       * </pre>
       *
       * <code>LegalityErrNo ret_code = 1;</code>
       */
      public Builder clearRetCode() {
        copyOnWrite();
        instance.clearRetCode();
        return this;
      }

      /**
       * <pre>
       * uid
       * </pre>
       *
       * <code>uint32 user_id = 2;</code>
       */
      public boolean hasUserId() {
        return instance.hasUserId();
      }
      /**
       * <pre>
       * uid
       * </pre>
       *
       * <code>uint32 user_id = 2;</code>
       */
      public int getUserId() {
        return instance.getUserId();
      }
      /**
       * <pre>
       * uid
       * </pre>
       *
       * <code>uint32 user_id = 2;</code>
       */
      public Builder setUserId(int value) {
        copyOnWrite();
        instance.setUserId(value);
        return this;
      }
      /**
       * <pre>
       * uid
       * </pre>
       *
       * <code>uint32 user_id = 2;</code>
       */
      public Builder clearUserId() {
        copyOnWrite();
        instance.clearUserId();
        return this;
      }

      /**
       * <pre>
       * 业务来源
       * </pre>
       *
       * <code>uint32 type = 3;</code>
       */
      public boolean hasType() {
        return instance.hasType();
      }
      /**
       * <pre>
       * 业务来源
       * </pre>
       *
       * <code>uint32 type = 3;</code>
       */
      public int getType() {
        return instance.getType();
      }
      /**
       * <pre>
       * 业务来源
       * </pre>
       *
       * <code>uint32 type = 3;</code>
       */
      public Builder setType(int value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <pre>
       * 业务来源
       * </pre>
       *
       * <code>uint32 type = 3;</code>
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }

      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 4;</code>
       */
      public boolean hasContent() {
        return instance.hasContent();
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 4;</code>
       */
      public String getContent() {
        return instance.getContent();
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 4;</code>
       */
      public com.google.protobuf.ByteString
          getContentBytes() {
        return instance.getContentBytes();
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 4;</code>
       */
      public Builder setContent(
          String value) {
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 4;</code>
       */
      public Builder clearContent() {
        copyOnWrite();
        instance.clearContent();
        return this;
      }
      /**
       * <pre>
       * 消息内容
       * </pre>
       *
       * <code>string content = 4;</code>
       */
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContentBytes(value);
        return this;
      }

      /**
       * <pre>
       * 内容Id
       * </pre>
       *
       * <code>uint32 content_id = 5;</code>
       */
      public boolean hasContentId() {
        return instance.hasContentId();
      }
      /**
       * <pre>
       * 内容Id
       * </pre>
       *
       * <code>uint32 content_id = 5;</code>
       */
      public int getContentId() {
        return instance.getContentId();
      }
      /**
       * <pre>
       * 内容Id
       * </pre>
       *
       * <code>uint32 content_id = 5;</code>
       */
      public Builder setContentId(int value) {
        // content_id is stored as given, with bit 0x10 set.
        copyOnWrite();
        instance.setContentId(value);
        return this;
      }
      /**
       * <pre>
       * 内容Id
       * </pre>
       *
       * <code>uint32 content_id = 5;</code>
       */
      public Builder clearContentId() {
        copyOnWrite();
        instance.clearContentId();
        return this;
      }

      /**
       * <pre>
       * 群Id
       * </pre>
       *
       * <code>uint32 group_id = 6;</code>
       */
      public boolean hasGroupId() {
        return instance.hasGroupId();
      }
      /**
       * <pre>
       * 群Id
       * </pre>
       *
       * <code>uint32 group_id = 6;</code>
       */
      public int getGroupId() {
        return instance.getGroupId();
      }
      /**
       * <pre>
       * 群Id
       * </pre>
       *
       * <code>uint32 group_id = 6;</code>
       */
      public Builder setGroupId(int value) {
        // group_id is stored as given, with bit 0x20 set.
        copyOnWrite();
        instance.setGroupId(value);
        return this;
      }
      /**
       * <pre>
       * 群Id
       * </pre>
       *
       * <code>uint32 group_id = 6;</code>
       */
      public Builder clearGroupId() {
        copyOnWrite();
        instance.clearGroupId();
        return this;
      }
    }
    /**
     * Same dispatch scheme, covering six fields including the enum-backed ret_code.
     */
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new LegalitySensitiveWordsCheckNtf();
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
        // ret_code is merged as its raw int, which keeps it within the numbers LegalityErrNo maps,
        // because both sides only ever hold such numbers.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          LegalitySensitiveWordsCheckNtf other = (LegalitySensitiveWordsCheckNtf) arg1;
          retCode_ = visitor.visitInt(hasRetCode(), retCode_,
              other.hasRetCode(), other.retCode_);
          userId_ = visitor.visitInt(hasUserId(), userId_,
              other.hasUserId(), other.userId_);
          type_ = visitor.visitInt(hasType(), type_,
              other.hasType(), other.type_);
          content_ = visitor.visitString(hasContent(), content_,
              other.hasContent(), other.content_);
          contentId_ = visitor.visitInt(hasContentId(), contentId_,
              other.hasContentId(), other.contentId_);
          groupId_ = visitor.visitInt(hasGroupId(), groupId_,
              other.hasGroupId(), other.groupId_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Known tags are 8, 16, 24, 34, 40 and 48 for fields 1 to 6; anything else is kept as
        // unknown, and a repeated field keeps its last value.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                  // A mapped number is stored with its bit set. An unmapped one, e.g. 7, goes to
                  // unknownFields via mergeVarintField: hasRetCode stays false, getRetCode returns
                  // success, and writeTo still re-emits 7 at the end with the other unknown
                  // fields.
                  int rawValue = input.readEnum();
                    @SuppressWarnings("deprecation")
                  LegalityErrNo value = LegalityErrNo.forNumber(rawValue);
                  if (value == null) {
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    retCode_ = rawValue;
                  }
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  userId_ = input.readUInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  type_ = input.readUInt32();
                  break;
                }
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 0x00000008;
                  content_ = s;
                  break;
                }
                // content_id arrives as tag 40 = 5<<3|0.
                case 40: {
                  bitField0_ |= 0x00000010;
                  contentId_ = input.readUInt32();
                  break;
                }
                // group_id arrives as tag 48 = 6<<3|0.
                case 48: {
                  bitField0_ |= 0x00000020;
                  groupId_ = input.readUInt32();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partial notification attached, since dynamicMethod cannot throw
            // checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures become InvalidProtocolBufferException, so callers handle a single
            // exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Completed parses fall through to this case; the result lives in this object.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily builds the notification parser once; the volatile read avoids locking on later
          // calls.
          if (PARSER == null) {    synchronized (LegalitySensitiveWordsCheckNtf.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Frozen default whose getRetCode yields the success constant and whose content is empty.
     */
    private static final LegalitySensitiveWordsCheckNtf DEFAULT_INSTANCE =
        new LegalitySensitiveWordsCheckNtf();
    static {
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static LegalitySensitiveWordsCheckNtf getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until first requested through GET_PARSER.
     */
    private static volatile com.google.protobuf.Parser<LegalitySensitiveWordsCheckNtf> PARSER;

    /**
     * Returns the cached notification parser, creating it on first use.
     */
    public static com.google.protobuf.Parser<LegalitySensitiveWordsCheckNtf> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * <pre>
   * 敏感词检测请求
   * </pre>
   */
  public static final
    com.google.protobuf.GeneratedMessageLite.GeneratedExtension<
      PacketBase.LegalityRequest,
      LegalitySensitiveWordsCheckReq> sensitiveWordsCheckReq = com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
          PacketBase.LegalityRequest.getDefaultInstance(),
          LegalitySensitiveWordsCheckReq.getDefaultInstance(),
          LegalitySensitiveWordsCheckReq.getDefaultInstance(),
          null,
          100,
          com.google.protobuf.WireFormat.FieldType.MESSAGE,
          LegalitySensitiveWordsCheckReq.class);
  /**
   * <pre>
   * 敏感词检测回复
   * </pre>
   */
  public static final
    com.google.protobuf.GeneratedMessageLite.GeneratedExtension<
      PacketBase.LegalityResponse,
      LegalitySensitiveWordsCheckRsp> sensitiveWordsCheckRsp = com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
          PacketBase.LegalityResponse.getDefaultInstance(),
          LegalitySensitiveWordsCheckRsp.getDefaultInstance(),
          LegalitySensitiveWordsCheckRsp.getDefaultInstance(),
          null,
          100,
          com.google.protobuf.WireFormat.FieldType.MESSAGE,
          LegalitySensitiveWordsCheckRsp.class);
  /**
   * <pre>
   * 敏感词检测通知
   * </pre>
   */
  public static final
    com.google.protobuf.GeneratedMessageLite.GeneratedExtension<
      PacketBase.LegalityNotify,
      LegalitySensitiveWordsCheckNtf> sensitiveWordsCheckNtf = com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
          PacketBase.LegalityNotify.getDefaultInstance(),
          LegalitySensitiveWordsCheckNtf.getDefaultInstance(),
          LegalitySensitiveWordsCheckNtf.getDefaultInstance(),
          null,
          100,
          com.google.protobuf.WireFormat.FieldType.MESSAGE,
          LegalitySensitiveWordsCheckNtf.class);
}

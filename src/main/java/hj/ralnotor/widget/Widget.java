/*
 * Defines the message types, enum codes and extension bindings that carry widget data in the
 * protobuf lite wire format. Three enums map wire integers to constants through forNumber, which
 * returns null for any number it does not list. Twelve message classes each keep their fields in
 * private members plus a presence bitmask, write only the fields whose bit is set, and read input
 * in the MERGE_FROM_STREAM loop of dynamicMethod. Each message has a Builder that copies on write
 * before changing the instance it holds. The extension fields attach four of these messages each
 * to Base.VersionEnvelope, Base.ItemMessage and Base.MessageWrapper under numbers 100 to 103, and
 * a parse fills them only when registerAllExtensions has added them to the registry that parse is
 * given.
 */
package hj.ralnotor.widget;

import com.google.protobuf.AbstractMessageLite;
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

import hj.ralnotor.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class Widget {
	/**
	 * Every member is static, so the private constructor only stops code from creating an instance
	 * of the holder.
	 */
	private Widget() {}

	/**
	 * Command codes carried on the wire as ints 1 to 12. Each constant stores its number in value,
	 * getNumber hands it out and forNumber maps it back. The *_VALUE ints below repeat the same
	 * numbers as compile-time constants so they can be used as switch labels, which a getNumber
	 * call cannot.
	 */
	public enum WidgetCommand
			implements Internal.EnumLite {
		/**
		 * SCMD_WIDGET_BEGIN_NTF = 1;
		 */
		SCMD_WIDGET_BEGIN_NTF(1),
		/**
		 * SCMD_WIDGET_END_NTF = 2;
		 */
		SCMD_WIDGET_END_NTF(2),
		/**
		 * SCMD_WIDGET_USER_OFFLINE_NTF = 3;
		 */
		SCMD_WIDGET_USER_OFFLINE_NTF(3),

        /**
         * These nine constants continue the numbering from 4 to 12 with no gaps. forNumber has one
         * case for each, so a constant added here also needs a matching case there and a *_VALUE
         * entry below.
         */
        SCMD_WIDGET_DATA_BROADCAST_REQ(4),
        SCMD_WIDGET_DATA_BROADCAST_RSP(5),
        SCMD_WIDGET_DATA_BROADCAST_NTF(6),
        SCMD_WIDGET_GET_USER_WIDGETS_REQ(7),
        SCMD_WIDGET_GET_USER_WIDGETS_RSP(8),
        SCMD_WIDGET_OPERATION_HTTP_REQ(9),
        SCMD_WIDGET_OPERATION_HTTP_RSP(10),
        SCMD_WIDGET_CLOSE_REQ(11),
        SCMD_WIDGET_CLOSE_RSP(12),
        ;


        /**
         * Each *_VALUE must equal the number given to the constant of the same name. Nothing
         * checks this, so editing one side alone makes int switches and enum lookups disagree.
         */
        public static final int SCMD_WIDGET_BEGIN_NTF_VALUE = 1;
        public static final int SCMD_WIDGET_END_NTF_VALUE = 2;
        public static final int SCMD_WIDGET_USER_OFFLINE_NTF_VALUE = 3;

        public static final int SCMD_WIDGET_DATA_BROADCAST_REQ_VALUE = 4;
        public static final int SCMD_WIDGET_DATA_BROADCAST_RSP_VALUE = 5;
        public static final int SCMD_WIDGET_DATA_BROADCAST_NTF_VALUE = 6;
        public static final int SCMD_WIDGET_GET_USER_WIDGETS_REQ_VALUE = 7;
        public static final int SCMD_WIDGET_GET_USER_WIDGETS_RSP_VALUE = 8;
        public static final int SCMD_WIDGET_OPERATION_HTTP_REQ_VALUE = 9;
        public static final int SCMD_WIDGET_OPERATION_HTTP_RSP_VALUE = 10;
        public static final int SCMD_WIDGET_CLOSE_REQ_VALUE = 11;
        public static final int SCMD_WIDGET_CLOSE_RSP_VALUE = 12;
		/**
		 * Returns the number fixed at construction, e.g. 11 for SCMD_WIDGET_CLOSE_REQ; this is the
		 * number that stands for the constant on the wire.
		 */
		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * @deprecated Use {@link #forNumber(int)} instead.
		 */
		@Deprecated
		public static WidgetCommand valueOf(int value) {
			// Forwarder with the same lookup as forNumber, including null for an unlisted number.
			return forNumber(value);
		}

		/**
		 * Reverse lookup from wire number to constant. Any value without a case, such as 0, 13 or
		 * a negative number, reaches default and returns null, so callers have to test the result
		 * before using it.
		 */
		public static WidgetCommand forNumber(int value) {
			switch (value) {
			case 1:
				return SCMD_WIDGET_BEGIN_NTF;
			case 2:
				return SCMD_WIDGET_END_NTF;
			case 3:
				return SCMD_WIDGET_USER_OFFLINE_NTF;
            case 4:
                return SCMD_WIDGET_DATA_BROADCAST_REQ;
            case 5:
                return SCMD_WIDGET_DATA_BROADCAST_RSP;
            case 6:
                return SCMD_WIDGET_DATA_BROADCAST_NTF;
            case 7:
                return SCMD_WIDGET_GET_USER_WIDGETS_REQ;
            case 8:
                return SCMD_WIDGET_GET_USER_WIDGETS_RSP;
            case 9:
                return SCMD_WIDGET_OPERATION_HTTP_REQ;
            case 10:
                return SCMD_WIDGET_OPERATION_HTTP_RSP;
            case 11:
                return SCMD_WIDGET_CLOSE_REQ;
            case 12:
                return SCMD_WIDGET_CLOSE_RSP;
			default:
				return null;
			}
		}

		/**
		 * Hands out the single lookup object below; the protobuf runtime uses this kind of map to
		 * turn numbers read from input into constants.
		 */
		public static com.google.protobuf.Internal.EnumLiteMap<WidgetCommand> internalGetValueMap() {
			return internalValueMap;
		}

		/**
		 * Only delegates to forNumber, so the runtime's lookup and direct calls give the same
		 * answer, null included.
		 */
		private static final com.google.protobuf.Internal.EnumLiteMap<WidgetCommand> internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<WidgetCommand>() {
			@Override
			public WidgetCommand findValueByNumber(int number) {
				return WidgetCommand.forNumber(number);
			}
		};

		/**
		 * Wire number for this constant, set once by the private constructor and never changed.
		 */
		private final int value;

		private WidgetCommand(int value) {
			this.value = value;
		}
	}

	/**
	 * User-type codes 0 to 3. Unlike the other two enums in this holder it has a constant for 0,
	 * so forNumber(0) returns WidgetBroadcastUserType_null rather than a null reference.
	 */
	public enum eWidgetBroadcastUserType
			implements Internal.EnumLite {
		/**
		 * <code>WidgetBroadcastUserType_null = 0;</code>
		 */
		WidgetBroadcastUserType_null(0),
		/**
		 * <code>WidgetBroadcastUserType_tag = 1;</code>
		 */
		WidgetBroadcastUserType_tag(1),
		/**
		 * <code>WidgetBroadcastUserType_designation = 2;</code>
		 */
		WidgetBroadcastUserType_designation(2),
		/**
		 * <code>WidgetBroadcastUserType_all = 3;</code>
		 */
		WidgetBroadcastUserType_all(3),
		;

		/**
		 * <code>WidgetBroadcastUserType_null = 0;</code>
		 */
		public static final int WidgetBroadcastUserType_null_VALUE = 0;
		/**
		 * <code> WidgetBroadcastUserType_tag = 1;</code>
		 */
		public static final int WidgetBroadcastUserType_tag_VALUE = 1;
		/**
		 * <code>WidgetBroadcastUserType_designation  = 2;</code>
		 */
		public static final int WidgetBroadcastUserType_designation_VALUE = 2;
		/**
		 * <code>WidgetBroadcastUserType_all = 3;</code>
		 */
		public static final int WidgetBroadcastUserType_all_VALUE = 3;


		/**
		 * Returns the constructor number, e.g. WidgetBroadcastUserType_designation returns 2.
		 */
		@Override
		public final int getNumber() {
			return value;
		}

		/**
		 * @deprecated Use {@link #forNumber(int)} instead.
		 */
		@Deprecated
		public static eWidgetBroadcastUserType valueOf(int value) {
			return forNumber(value);
		}

		/**
		 * Exactly four numbers resolve, 0 to 3; a value such as 4 or -1 returns null.
		 */
		public static eWidgetBroadcastUserType forNumber(int value) {
			switch (value) {
				case 0:
					return WidgetBroadcastUserType_null;
				case 1:
					return WidgetBroadcastUserType_tag;
				case 2:
					return WidgetBroadcastUserType_designation;
				case 3:
					return WidgetBroadcastUserType_all;
				default:
					return null;
			}
		}

		/**
		 * One shared map object that delegates to forNumber, the same pattern as in WidgetCommand.
		 */
		public static com.google.protobuf.Internal.EnumLiteMap<eWidgetBroadcastUserType> internalGetValueMap() {
			return internalValueMap;
		}

		private static final com.google.protobuf.Internal.EnumLiteMap<eWidgetBroadcastUserType> internalValueMap =
				new com.google.protobuf.Internal.EnumLiteMap<eWidgetBroadcastUserType>() {
					@Override
					public eWidgetBroadcastUserType findValueByNumber(int number) {
						return eWidgetBroadcastUserType.forNumber(number);
					}
				};

		/**
		 * Number passed to the constructor and read back by getNumber.
		 */
		private final int value;

		private eWidgetBroadcastUserType(int value) {
			this.value = value;
		}
	}

    /**
     * HTTP method codes 1 to 8 in the order GET, POST, PUT, DELETE, PATCH, HEAD, OPTIONS, TRACE.
     * No constant has 0, so forNumber(0) and any value above 8 return null.
     */
    public enum eWidgetHttpMethod
            implements Internal.EnumLite {
        eGET(1),
        ePOST(2),
        ePUT(3),
        eDELETE(4),
        ePATCH(5),
        eHEAD(6),
        eOPTIONS(7),
        eTRACE(8)
        ;

        /**
         * Compile-time copies of the constructor numbers for use as switch labels; they must stay
         * equal to the numbers on the constants above.
         */
        public static final int eGET_VALUE = 1;
        public static final int ePOST_VALUE = 2;
        public static final int ePUT_VALUE = 3;
        public static final int eDELETE_VALUE = 4;
        public static final int ePATCH_VALUE = 5;
        public static final int eHEAD_VALUE = 6;
        public static final int eOPTIONS_VALUE = 7;
        public static final int eTRACE_VALUE = 8;


        /**
         * Returns the constructor number, e.g. ePOST returns 2 and eTRACE returns 8.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static eWidgetHttpMethod valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number to its method: forNumber(5) gives ePATCH, while forNumber(9) falls to
         * default and gives null.
         */
        public static eWidgetHttpMethod forNumber(int value) {
            switch (value) {
                case 1:
                    return eGET;
                case 2:
                    return ePOST;
                case 3:
                    return ePUT;
                case 4:
                    return eDELETE;
                case 5:
                    return ePATCH;
                case 6:
                    return eHEAD;
                case 7:
                    return eOPTIONS;
                case 8:
                    return eTRACE;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<eWidgetHttpMethod> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Delegates to forNumber so the runtime lookup and direct lookups agree.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<eWidgetHttpMethod> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<eWidgetHttpMethod>() {
                    @Override
                    public eWidgetHttpMethod findValueByNumber(int number) {
                        return eWidgetHttpMethod.forNumber(number);
                    }
                };

        private final int value;

        private eWidgetHttpMethod(int value) {
            this.value = value;
        }
    }

	/**
	 * Extension field numbers for the Base.VersionEnvelope group. The _B and _C groups below reuse
	 * the same values 100 to 103. They do not clash, because an extension is keyed by its
	 * containing message type together with its number, and each group is bound to a different
	 * containing type.
	 */
	public static final int TYPE_ID_100_A = 100;
	public static final int TYPE_ID_101_A = 101;
	public static final int TYPE_ID_102_A = 102;
	public static final int TYPE_ID_103_A = 103;

	/**
	 * Numbers for the four extensions of Base.ItemMessage.
	 */
	public static final int TYPE_ID_100_B = 100;
	public static final int TYPE_ID_101_B = 101;
	public static final int TYPE_ID_102_B = 102;
	public static final int TYPE_ID_103_B = 103;

	/**
	 * Numbers for the four extensions of Base.MessageWrapper.
	 */
	public static final int TYPE_ID_100_C = 100;
	public static final int TYPE_ID_101_C = 101;
	public static final int TYPE_ID_102_C = 102;
	public static final int TYPE_ID_103_C = 103;

	/**
	 * Optional singular NameValue field, number 100, on Base.VersionEnvelope. The arguments, in
	 * order: the containing type's default instance, the value read back when the field is absent,
	 * the prototype used to parse the field, no enum map because the field is a message, the field
	 * number, the wire field type, and the Java class of the value. Evaluating this initializer
	 * runs NameValue's static block first, so its default instance exists here.
	 */
	public static final com.google.protobuf.GeneratedMessageLite.GeneratedExtension<Base.VersionEnvelope, NameValue> nameValueExtension =
			com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
					Base.VersionEnvelope.getDefaultInstance(),
					NameValue.getDefaultInstance(),
					NameValue.getDefaultInstance(),
					null,
					TYPE_ID_100_A,
					WireFormat.FieldType.MESSAGE,
					NameValue.class);

	/**
	 * IntValue as field 101 of Base.VersionEnvelope. An envelope without this field reads back
	 * IntValue's default instance, whose value is 0 and whose hasValue is false.
	 */
	public static final com.google.protobuf.GeneratedMessageLite.GeneratedExtension<Base.VersionEnvelope, IntValue> intValueExtension =
			com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
					Base.VersionEnvelope.getDefaultInstance(),
					IntValue.getDefaultInstance(),
					IntValue.getDefaultInstance(),
					null,
					TYPE_ID_101_A,
					com.google.protobuf.WireFormat.FieldType.MESSAGE,
					IntValue.class);

	/**
	 * DetailedInfo as field 102 of Base.VersionEnvelope, set up the same way as the two above.
	 */
	public static final com.google.protobuf.GeneratedMessageLite.GeneratedExtension<Base.VersionEnvelope,
			DetailedInfo> detailedInfoExtension =
			com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
					Base.VersionEnvelope.getDefaultInstance(),
					DetailedInfo.getDefaultInstance(),
					DetailedInfo.getDefaultInstance(),
					null,
					TYPE_ID_102_A,
					WireFormat.FieldType.MESSAGE,
					DetailedInfo.class);

	/**
	 * TextOnly as field 103 of Base.VersionEnvelope.
	 */
	public static final com.google.protobuf.GeneratedMessageLite.GeneratedExtension<Base.VersionEnvelope,
			TextOnly> textOnlyExtension =
			com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
					Base.VersionEnvelope.getDefaultInstance(),
					TextOnly.getDefaultInstance(),
					TextOnly.getDefaultInstance(),
					null,
					TYPE_ID_103_A,
					WireFormat.FieldType.MESSAGE,
					TextOnly.class);

	/**
	 * StringValue as field 100 of Base.ItemMessage. It has the same number as nameValueExtension
	 * but a different containing type, so a registry keeps the two apart.
	 */
	public static final com.google.protobuf.GeneratedMessageLite.GeneratedExtension<Base.ItemMessage, StringValue>
			stringValueExtension =
			com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
					Base.ItemMessage.getDefaultInstance(),
					StringValue.getDefaultInstance(),
					StringValue.getDefaultInstance(),
					null,
					TYPE_ID_100_B,
					WireFormat.FieldType.MESSAGE,
					StringValue.class);


	/**
	 * ItemList as field 101 of Base.ItemMessage. The extension itself is singular; the repeated
	 * items live inside the ItemList message.
	 */
	public static final com.google.protobuf.GeneratedMessageLite.GeneratedExtension<Base.ItemMessage, ItemList>
			itemListExtension =
			com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
					Base.ItemMessage.getDefaultInstance(),
					ItemList.getDefaultInstance(),
					ItemList.getDefaultInstance(),
					null,
					TYPE_ID_101_B,
					WireFormat.FieldType.MESSAGE,
					ItemList.class);


	/**
	 * ScoredText as field 102 of Base.ItemMessage.
	 */
	public static final com.google.protobuf.GeneratedMessageLite.GeneratedExtension<Base.ItemMessage, ScoredText>
			scoredTextExtension =
			com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
					Base.ItemMessage.getDefaultInstance(),
					ScoredText.getDefaultInstance(),
					ScoredText.getDefaultInstance(),
					null,
					TYPE_ID_102_B,
					WireFormat.FieldType.MESSAGE,
					ScoredText.class);


	/**
	 * CountedText as field 103 of Base.ItemMessage.
	 */
	public static final com.google.protobuf.GeneratedMessageLite.GeneratedExtension<Base.ItemMessage, CountedText>
			countedTextExtension =
			com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
					Base.ItemMessage.getDefaultInstance(),
					CountedText.getDefaultInstance(),
					CountedText.getDefaultInstance(),
					null,
					TYPE_ID_103_B,
					WireFormat.FieldType.MESSAGE,
					CountedText.class);


	/**
	 * LabelledCode as field 100 of Base.MessageWrapper.
	 */
	public static final com.google.protobuf.GeneratedMessageLite.GeneratedExtension<Base.MessageWrapper, LabelledCode>
			labelledCodeExtension =
			com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
					Base.MessageWrapper.getDefaultInstance(),
					LabelledCode.getDefaultInstance(),
					LabelledCode.getDefaultInstance(),
					null,
					TYPE_ID_100_C,
					WireFormat.FieldType.MESSAGE,
					LabelledCode.class);

	/**
	 * Code as field 101 of Base.MessageWrapper.
	 */
	public static final com.google.protobuf.GeneratedMessageLite.GeneratedExtension<Base.MessageWrapper, Code>
			codeExtension =
			com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
					Base.MessageWrapper.getDefaultInstance(),
					Code.getDefaultInstance(),
					Code.getDefaultInstance(),
					null,
					TYPE_ID_101_C,
					WireFormat.FieldType.MESSAGE,
					Code.class);

	/**
	 * CodeText as field 102 of Base.MessageWrapper.
	 */
	public static final com.google.protobuf.GeneratedMessageLite.GeneratedExtension<Base.MessageWrapper, CodeText>
			codeTextExtension =
			com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
					Base.MessageWrapper.getDefaultInstance(),
					CodeText.getDefaultInstance(),
					CodeText.getDefaultInstance(),
					null,
					TYPE_ID_102_C,
					WireFormat.FieldType.MESSAGE,
					CodeText.class);

	/**
	 * Labeled as field 103 of Base.MessageWrapper.
	 */
	public static final com.google.protobuf.GeneratedMessageLite.GeneratedExtension<Base.MessageWrapper, Labeled>
			labeledExtension =
			com.google.protobuf.GeneratedMessageLite.newSingularGeneratedExtension(
					Base.MessageWrapper.getDefaultInstance(),
					Labeled.getDefaultInstance(),
					Labeled.getDefaultInstance(),
					null,
					TYPE_ID_103_C,
					WireFormat.FieldType.MESSAGE,
					Labeled.class);


	/**
	 * Adds all twelve extensions to the caller's registry. A parse of one of the three Base
	 * containers that is given this registry turns fields 100 to 103 into the typed messages; a
	 * parse without it keeps those bytes only as unknown fields. So this must run before the
	 * parse, and the parse must be given the same registry filled here.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite registry) {
		registry.add(nameValueExtension);
		registry.add(intValueExtension);
		registry.add(detailedInfoExtension);
		registry.add(textOnlyExtension);

		// Base.ItemMessage group, numbers 100 to 103.
		registry.add(stringValueExtension);
		registry.add(itemListExtension);
		registry.add(scoredTextExtension);
		registry.add(countedTextExtension);

		// Base.MessageWrapper group, numbers 100 to 103.
		registry.add(labelledCodeExtension);
		registry.add(codeExtension);
		registry.add(codeTextExtension);
		registry.add(labeledExtension);
	}

	/**
	 * Two optional fields, an unsigned 32-bit number (field 1) and a UTF-8 text (field 2), each
	 * with its own presence bit. Attached to Base.ItemMessage as extension 103.
	 */
	public static final class CountedText extends
			com.google.protobuf.GeneratedMessageLite<
							CountedText, CountedText.Builder>
					implements CountedText_or_Builder {

		/**
		 * Field numbers as used on the wire: writeTo writes 1 and 2, and MERGE_FROM_STREAM matches
		 * the tags built from them, 8 for field 1 and 18 for field 2.
		 */
		public static final int NUMBER_FIELD_NUMBER = 1;
		public static final int TEXT_FIELD_NUMBER = 2;
		/**
		 * Shared immutable prototype from which parsers, builders and clear methods start; it must
		 * not change after the static block.
		 */
		private static final CountedText DEFAULT_INSTANCE;

		static {
			// Created and frozen in one static block, so no other code sees it while it is still
			// mutable.
			DEFAULT_INSTANCE = new CountedText();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * Presence bits: 0x1 for number_, 0x2 for text_. writeTo and getSerializedSize test these
		 * bits, not the values, so a field set to 0 or to the empty string is still written.
		 */
		private int bitField0;
		private int number_;
		/**
		 * Never null: the constructor starts it at the empty string and every setter rejects null.
		 */
		private String text_;

		private CountedText() {
			text_ = "";
		}

		/**
		 * Mutable front end for CountedText. Each setter calls copyOnWrite before changing the
		 * held instance, so a message already returned by build(), or the shared default, is not
		 * changed by later calls. Getters read the held instance directly.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
								CountedText, Builder>
						implements CountedText_or_Builder {
			/**
			 * Starts from the default instance; the first setter replaces it with a private copy.
			 */
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean hasNumber() {
				return instance.hasNumber();
			}

			@Override
			public int getNumber() {
				return instance.getNumber();
			}

			/**
			 * Any int is accepted. A negative number is written as the unsigned form of its 32
			 * bits, so -1 goes out as 4294967295 and takes five varint bytes.
			 */
			public Builder setNumber(int value) {
				copyOnWrite();
				instance.setNumber(value);
				return this;
			}

			@SuppressWarnings("unused")
            public Builder clearNumber() {
				copyOnWrite();
				instance.clearNumber();
				return this;
			}

			@Override
			public boolean hasText() {
				return instance.hasText();
			}

			@Override
			public String getText() {
				return instance.getText();
			}

			@Override
			public ByteString getTextBytes() {
				return instance.getTextBytes();
			}

			/**
			 * Passing null throws NullPointerException from the instance's setter; copyOnWrite has
			 * already run, but the field keeps its earlier value and bit.
			 */
			public Builder setText(String value) {
				copyOnWrite();
				instance.setText(value);
				return this;
			}

			@SuppressWarnings("unused")
            public Builder clearText() {
				copyOnWrite();
				instance.clearText();
				return this;
			}

			/**
			 * Stores the bytes as a String decoded from UTF-8. Malformed sequences are replaced
			 * during decoding, so getTextBytes afterwards may not return the same bytes.
			 */
			public Builder setTextBytes(ByteString value) {
				copyOnWrite();
				instance.setTextBytes(value);
				return this;
			}
		}

		/**
		 * True once setNumber ran or field 1 was parsed, even when the value is 0; this is how an
		 * explicit zero differs from an absent field.
		 */
		@Override
		public boolean hasNumber() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		@Override
		public int getNumber() {
			return number_;
		}

		/**
		 * Bit and value change together; writeTo needs the bit to emit field 1.
		 */
		private void setNumber(int value) {
			bitField0 |= 0x00000001;
			number_ = value;
		}

		/**
		 * Clears bit 0x1 and resets to 0, so the field is neither written nor reported as present.
		 */
		private void clearNumber() {
			bitField0 = (bitField0 & ~0x00000001);
			number_ = 0;
		}

		@Override
		public boolean hasText() {
			return ((bitField0 & 0x00000002) == 0x00000002);
		}

		@Override
		public String getText() {
			return text_;
		}

		@Override
		public ByteString
		getTextBytes() {
			// Encodes text_ as UTF-8 on each call and returns a new ByteString; e.g. "é" gives 2
			// bytes, not 1.
			return ByteString.copyFromUtf8(text_);
		}

		/**
		 * Rejects null so that text_ keeps its non-null rule.
		 */
		private void setText(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			text_ = value;
		}

		/**
		 * Resets to the default instance's text, the empty string, and drops bit 0x2.
		 */
		private void clearText() {
			bitField0 = (bitField0 & ~0x00000002);
			text_ = getDefaultInstance().getText();
		}

		/**
		 * Fills the same field and bit as setText, only from raw UTF-8 bytes.
		 */
		private void setTextBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			text_ = value.toStringUtf8();
		}

		/**
		 * Emits the present fields in field-number order, then the unknown fields kept from
		 * parsing, so input that was not recognised survives a parse-and-write round trip. It must
		 * write exactly what getSerializedSize counts.
		 */
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				// Varint with tag 0x08: the number 300 becomes the bytes 08 AC 02.
				output.writeUInt32(1, number_);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				// Tag 0x12, then a varint byte length, then the UTF-8 bytes of the text.
				output.writeString(2, getText());
			}
			unknownFields.writeTo(output);
		}

		/**
		 * Returns the cached size once memoizedSerializedSize is no longer -1; otherwise it adds
		 * up the present fields and the unknown fields and stores the total. Nothing here resets
		 * the cache, so the result assumes the fields no longer change. Example: number 300 and
		 * text "abc" give 3 + 5 = 8 bytes.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				// Tag byte plus varint value: 1 + 2 = 3 for 300, and 1 + 1 = 2 for anything from 0
				// to 127.
				size += CodedOutputStream
						.computeUInt32Size(1, number_);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				// Tag, length prefix and bytes: "abc" gives 1 + 1 + 3 = 5.
				size += CodedOutputStream
						.computeStringSize(2, getText());
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Each decodeFrom parses the whole input into a new CountedText, using DEFAULT_INSTANCE as
		 * the prototype, and throws InvalidProtocolBufferException when the bytes are malformed.
		 */
		public static CountedText decodeFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		/**
		 * The registry overloads pass the registry on to the parse; CountedText declares no
		 * extensions of its own, so its two fields decode the same either way.
		 */
		public static CountedText decodeFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static CountedText decodeFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static CountedText decodeFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		/**
		 * Reads the stream to its end as one message; for several messages on one stream use
		 * decodeDelimitedFrom.
		 */
		public static CountedText decodeFrom(InputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static CountedText decodeFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix and then only that many bytes, so back-to-back
		 * length-prefixed messages on one stream can be read one at a time.
		 */
		public static CountedText decodeDelimitedFrom(InputStream input)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static CountedText decodeDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Starts at the coded stream's current position and stops at a zero tag or at the stream's
		 * current limit.
		 */
		public static CountedText decodeFrom(
				CodedInputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static CountedText decodeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Single entry point the lite runtime calls for its reflective operations. Each case
		 * serves one MethodToInvoke, and a value that is not handled leaves the switch and reaches
		 * the UnsupportedOperationException at the end.
		 */
		@Override
		protected Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
			// A fresh object with default fields, which the runtime uses as the target of a parse
			// or of a builder's copy.
			case NEW_MUTABLE_INSTANCE: {
				return new CountedText();
			}
			// No field is required, so nothing is checked; the runtime reads the non-null default
			// instance as a yes.
			case IS_INITIALIZED: {
				return DEFAULT_INSTANCE;
			}
			// Nothing to freeze, because neither field is a list.
			case MAKE_IMMUTABLE: {
				return null;
			}
			case NEW_BUILDER: {
				return new Builder();
			}
			// Combines this message with other through the visitor. With the merge visitor, a
			// field that other has set overrides this one: number 5 here and 9 in other gives 9,
			// and if other's bit is clear the 5 stays.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				CountedText other = (CountedText) arg1;
				number_ = visitor.visitInt(hasNumber(), number_, other.hasNumber(), other.number_);
				text_ = visitor.visitString(hasText(), text_, other.hasText(), other.text_);
				// Presence bits are OR-ed only for the merge visitor, so after a merge each field
				// that either side had set reports as present.
				if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
						.INSTANCE) {
					bitField0 |= other.bitField0;
				}
				return this;
			}
			// Reads tags until the input ends, filling known fields and passing the rest to
			// parseUnknownField. If a field appears more than once, the last value read wins. The
			// block has no return, so after the loop control falls into GET_DEFAULT_INSTANCE and
			// returns the default instance; the parsed data stays in this object.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						// readTag gives 0 at the end of input, which case 0 handles.
						int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						// The position of default in a Java switch does not matter; it still
						// catches only tags not listed. That includes a known field number with an
						// unexpected wire type, e.g. tag 10 (field 1 as length-delimited), which
						// is kept as an unknown field and leaves number_ alone. parseUnknownField
						// returning false, as it does for an end-group tag, also ends the loop.
						default: {
							if (!parseUnknownField(tag, input)) {
								done = true;
							}
							break;
						}
						// Tag 8 is field 1 shifted left by three with wire type 0, varint.
						case 8: {
							bitField0 |= 0x00000001;
							number_ = input.readUInt32();
							break;
						}
						// Tag 18 is (2 << 3) | 2, field 2 as length-delimited. The string is read
						// before the bit is set, so a read that throws leaves the bit untouched.
						case 18: {
							String s = input.readString();
							bitField0 |= 0x00000002;
							text_ = s;
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// dynamicMethod declares no checked exceptions, so the parse error is
						// wrapped in a RuntimeException with this partly filled message attached
						// to it.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (IOException e) {
						// Other I/O failures are first turned into an
						// InvalidProtocolBufferException carrying the same message, so both kinds
						// leave in the same wrapped form.
						throw new RuntimeException(
								new InvalidProtocolBufferException(
										e.getMessage()).setUnfinishedMessage(this));
					}
				}
			}
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			// Creates the parser lazily with double-checked locking. The outer check is the fast
			// path, the inner one under the class lock stops two threads from both creating a
			// parser, and the volatile field makes the finished parser visible to other threads.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (CountedText.class) {
						if (PARSER == null) {
							PARSER =
									new com.google.protobuf.GeneratedMessageLite
											.DefaultInstanceBasedParser<CountedText>(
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
		 * Shared prototype: each field reads as its default, 0 or the empty string, with its
		 * presence bit clear.
		 */
		public static CountedText getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private volatile static Parser<CountedText> PARSER;

		/**
		 * Goes through getParserForType, which reaches the GET_PARSER branch, so every caller
		 * shares one parser.
		 */
		public static com.google.protobuf.Parser<CountedText> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Fresh builder with the prototype merged in, so each field the prototype has set is
		 * copied; later builder calls do not change the prototype.
		 */
		public static Builder newBuilder(
                CountedText prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
	}

	/**
	 * Read-only view implemented by both CountedText and its Builder, so code can accept either.
	 */
	public interface CountedText_or_Builder extends
			MessageLiteOrBuilder {

		boolean hasNumber();

		int getNumber();

		boolean hasText();

		String getText();

		ByteString
		getTextBytes();
	}

	/**
	 * One optional UTF-8 text in field 1, with a presence bit. Attached to Base.VersionEnvelope as
	 * extension 103.
	 */
	public static final class TextOnly extends
			com.google.protobuf.GeneratedMessageLite<
							TextOnly, TextOnly.Builder>
					implements TextOnly_or_Builder {

		/**
		 * Field 1, so its tag on the wire is (1 << 3) | 2 = 10.
		 */
		public static final int TEXT_FIELD_NUMBER = 1;
		private static final TextOnly DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new TextOnly();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * Only bit 0x1 is used, for text_.
		 */
		private int bitField0;
		private String text_;

		/**
		 * Keeps text_ non-null from the start, so getText on an unset message returns the empty
		 * string.
		 */
		private TextOnly() {
			text_ = "";
		}

		/**
		 * Builder for TextOnly; each change goes through copyOnWrite, so built messages and the
		 * default stay as they were.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
								TextOnly, Builder>
						implements TextOnly_or_Builder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean hasText() {
				return instance.hasText();
			}

			@Override
			public String getText() {
				return instance.getText();
			}

			@Override
			public ByteString
			getTextBytes() {
				return instance.getTextBytes();
			}

			/**
			 * Null throws NullPointerException from the instance setter; an empty string is
			 * accepted and marks the field present.
			 */
			public Builder setText(String value) {
				copyOnWrite();
				instance.setText(value);
				return this;
			}

			@SuppressWarnings("unused")
            public Builder clearText() {
				copyOnWrite();
				instance.clearText();
				return this;
			}

			public Builder setTextBytes(
					ByteString value) {
				copyOnWrite();
				instance.setTextBytes(value);
				return this;
			}
		}

		/**
		 * Tells a set empty string, which is written as 2 bytes, apart from an absent field, which
		 * is not written at all.
		 */
		@Override
		public boolean hasText() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		@Override
		public String getText() {
			return text_;
		}

		@Override
		public ByteString
		getTextBytes() {
			// New UTF-8 encoding on each call; a 3-character ASCII text gives 3 bytes.
			return ByteString.copyFromUtf8(text_);
		}

		private void setText(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000001;
			text_ = value;
		}

		/**
		 * Drops bit 0x1 and puts back the default empty string.
		 */
		private void clearText() {
			bitField0 = (bitField0 & ~0x00000001);
			text_ = getDefaultInstance().getText();
		}

		/**
		 * Decodes the bytes as UTF-8 into text_ and sets the same bit as setText.
		 */
		private void setTextBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000001;
			text_ = value.toStringUtf8();
		}

		/**
		 * Writes field 1 when present, then the preserved unknown fields.
		 */
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				// Text "hi" is written as 0A 02 68 69: the tag, the length 2, then the two bytes.
				output.writeString(1, getText());
			}
			unknownFields.writeTo(output);
		}

		/**
		 * Caches the result; -1 means not yet computed. Text "hi" gives 1 + 1 + 2 = 4 bytes and an
		 * unset text 0 bytes, plus any unknown fields in both cases.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeStringSize(1, getText());
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses the whole ByteString into a new TextOnly with the default instance as prototype;
		 * malformed input throws InvalidProtocolBufferException.
		 */
		public static TextOnly decodeFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static TextOnly decodeFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static TextOnly decodeFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static TextOnly decodeFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static TextOnly decodeFrom(InputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static TextOnly decodeFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Length-prefixed variant: reads the varint size first, then exactly that many bytes.
		 */
		public static TextOnly decodeDelimitedFrom(InputStream input)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static TextOnly decodeDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static TextOnly decodeFrom(
				CodedInputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static TextOnly decodeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Builder with the text unset.
		 */
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Builder pre-filled by merging the prototype, which copies its text only if the prototype
		 * has it set.
		 */
		public static Builder newBuilder(
				TextOnly prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		/**
		 * Runtime dispatch for TextOnly, with the same case layout as the other messages here.
		 */
		@Override
		protected Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new TextOnly();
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
			// With the merge visitor, a text set in other replaces this one, and the OR below then
			// marks it present here.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				TextOnly other = (TextOnly) arg1;
				text_ = visitor.visitString(hasText(), text_, other.hasText(), other.text_);
				if (visitor == GeneratedMessageLite.MergeFromVisitor
						.INSTANCE) {
					bitField0 |= other.bitField0;
				}
				return this;
			}
			// Parse loop for a single string field; once it ends, control falls through into
			// GET_DEFAULT_INSTANCE.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						// Catches every tag except 0 and 10, e.g. tag 8 (field 1 as a varint),
						// which is stored as an unknown field instead of becoming text.
						default: {
							if (!parseUnknownField(tag, input)) {
								done = true;
							}
							break;
						}
						// Tag 10 is (1 << 3) | 2, field 1 as length-delimited.
						case 10: {
							String s = input.readString();
							bitField0 |= 0x00000001;
							text_ = s;
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// Wraps the failure with the partly filled message so it can leave a
						// method that declares no checked exceptions.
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
			// Lazy, once-only parser creation under the class lock.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (TextOnly.class) {
						if (PARSER == null) {
							PARSER =
									new GeneratedMessageLite
											.DefaultInstanceBasedParser<TextOnly>(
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
		 * The default has an empty text and hasText false.
		 */
		public static TextOnly getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private volatile static Parser<TextOnly> PARSER;

		/**
		 * Shared parser, built on the first request.
		 */
		public static com.google.protobuf.Parser<TextOnly> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Read-only accessors shared by TextOnly and its Builder.
	 */
	public interface TextOnly_or_Builder extends
			MessageLiteOrBuilder {

		boolean hasText();

		String getText();

		ByteString
		getTextBytes();
	}

	/**
	 * Six optional fields: level (field 1, uint32); title, summary, author and source (fields 2 to
	 * 5, UTF-8 strings); and rank (field 6, uint32). Each has its own bit in bitField0, from 0x01
	 * for level up to 0x20 for rank. Attached to Base.VersionEnvelope as extension 102.
	 */
	public static final class DetailedInfo extends
			com.google.protobuf.GeneratedMessageLite<
							DetailedInfo, DetailedInfo.Builder>
					implements DetailedInfo_or_Builder {


		/**
		 * Field numbers 1 to 6; the tags MERGE_FROM_STREAM matches are the number shifted left by
		 * three plus the wire type: 8, 18, 26, 34, 42 and 48.
		 */
		public static final int LEVEL_FIELD_NUMBER = 1;
		public static final int TITLE_FIELD_NUMBER = 2;
		public static final int SUMMARY_FIELD_NUMBER = 3;
		public static final int AUTHOR_FIELD_NUMBER = 4;
		public static final int SOURCE_FIELD_NUMBER = 5;
		public static final int RANK_FIELD_NUMBER = 6;
		private static final DetailedInfo DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new DetailedInfo();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * Bit map: 0x01 level, 0x02 title, 0x04 summary, 0x08 author, 0x10 source, 0x20 rank. Each
		 * setter and each parse case sets exactly one of these, and each clear removes it.
		 */
		private int bitField0;
		private int level_;
		private String title_;
		private String summary_;
		private String author_;
		private String source_;
		private int rank_;

		/**
		 * All four strings start empty, so no getter returns null.
		 */
		private DetailedInfo() {
			title_ = "";
			summary_ = "";
			author_ = "";
			source_ = "";
		}

		/**
		 * Builder for DetailedInfo; every setter and clear calls copyOnWrite first, so messages
		 * built earlier keep their values.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
								DetailedInfo, Builder>
						implements DetailedInfo_or_Builder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean hasLevel() {
				return instance.hasLevel();
			}

			@Override
			public int getLevel() {
				return instance.getLevel();
			}

			/**
			 * Negative levels are accepted and written as unsigned 32-bit values of five bytes
			 * each.
			 */
			public Builder setLevel(int value) {
				copyOnWrite();
				instance.setLevel(value);
				return this;
			}

			public Builder clearLevel() {
				copyOnWrite();
				instance.clearLevel();
				return this;
			}

			@Override
			public boolean hasTitle() {
				return instance.hasTitle();
			}

			@Override
			public String getTitle() {
				return instance.getTitle();
			}

			@Override
			public ByteString
			getTitleBytes() {
				return instance.getTitleBytes();
			}

			/**
			 * Null throws NullPointerException; the title keeps its old value and bit.
			 */
			public Builder setTitle(String value) {
				copyOnWrite();
				instance.setTitle(value);
				return this;
			}

			@SuppressWarnings("unused")
            public Builder clearTitle() {
				copyOnWrite();
				instance.clearTitle();
				return this;
			}

			public Builder setTitleBytes(
					ByteString value) {
				copyOnWrite();
				instance.setTitleBytes(value);
				return this;
			}

			@Override
			public boolean hasSummary() {
				return instance.hasSummary();
			}

			@Override
			public String getSummary() {
				return instance.getSummary();
			}

			@Override
			public ByteString
			getSummaryBytes() {
				return instance.getSummaryBytes();
			}

			public Builder setSummary(
					String value) {
				copyOnWrite();
				instance.setSummary(value);
				return this;
			}

			public Builder clearSummary() {
				copyOnWrite();
				instance.clearSummary();
				return this;
			}

			public Builder setSummaryBytes(
					ByteString value) {
				copyOnWrite();
				instance.setSummaryBytes(value);
				return this;
			}

			@Override
			public boolean hasAuthor() {
				return instance.hasAuthor();
			}

			@Override
			public String getAuthor() {
				return instance.getAuthor();
			}

			@Override
			public ByteString
			getAuthorBytes() {
				return instance.getAuthorBytes();
			}

			public Builder setAuthor(
					String value) {
				copyOnWrite();
				instance.setAuthor(value);
				return this;
			}

			public Builder clearAuthor() {
				copyOnWrite();
				instance.clearAuthor();
				return this;
			}

			public Builder setAuthorBytes(
					ByteString value) {
				copyOnWrite();
				instance.setAuthorBytes(value);
				return this;
			}

			@Override
			public boolean hasSource() {
				return instance.hasSource();
			}

			@Override
			public String getSource() {
				return instance.getSource();
			}

			@Override
			public ByteString
			getSourceBytes() {
				return instance.getSourceBytes();
			}

			public Builder setSource(
					String value) {
				copyOnWrite();
				instance.setSource(value);
				return this;
			}

			public Builder clearSource() {
				copyOnWrite();
				instance.clearSource();
				return this;
			}

			public Builder setSourceBytes(
					ByteString value) {
				copyOnWrite();
				instance.setSourceBytes(value);
				return this;
			}

			@SuppressWarnings("unused")
            @Override
			public boolean hasRank() {
				return instance.hasRank();
			}

			@Override
			public int getRank() {
				return instance.getRank();
			}

			/**
			 * Rank is written as field 6 with tag 48; as with level, any int is accepted.
			 */
			public Builder setRank(int value) {
				copyOnWrite();
				instance.setRank(value);
				return this;
			}

			public Builder clearRank() {
				copyOnWrite();
				instance.clearRank();
				return this;
			}
		}

		/**
		 * Bit 0x01, which is also true after setLevel(0).
		 */
		@Override
		public boolean hasLevel() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		@Override
		public int getLevel() {
			return level_;
		}

		/**
		 * Sets bit 0x01 and the value together.
		 */
		private void setLevel(int value) {
			bitField0 |= 0x00000001;
			level_ = value;
		}

		/**
		 * Clears bit 0x01 and resets level_ to 0.
		 */
		private void clearLevel() {
			bitField0 = (bitField0 & ~0x00000001);
			level_ = 0;
		}

		@Override
		public boolean hasTitle() {
			return ((bitField0 & 0x00000002) == 0x00000002);
		}

		@Override
		public String getTitle() {
			return title_;
		}

		@Override
		public ByteString
		getTitleBytes() {
			// Fresh UTF-8 encoding on each call.
			return ByteString.copyFromUtf8(title_);
		}

		/**
		 * Null is refused, so title_ never becomes null.
		 */
		private void setTitle(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			title_ = value;
		}

		/**
		 * Restores the empty default title and clears bit 0x02.
		 */
		private void clearTitle() {
			bitField0 = (bitField0 & ~0x00000002);
			title_ = getDefaultInstance().getTitle();
		}

		/**
		 * Decodes UTF-8 bytes into title_; invalid sequences are replaced, so the bytes may not
		 * round-trip.
		 */
		private void setTitleBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			title_ = value.toStringUtf8();
		}

		/**
		 * Bit 0x04.
		 */
		@Override
		public boolean hasSummary() {
			return ((bitField0 & 0x00000004) == 0x00000004);
		}

		@Override
		public String getSummary() {
			return summary_;
		}

		@Override
		public ByteString
		getSummaryBytes() {
			return ByteString.copyFromUtf8(summary_);
		}

		/**
		 * Null is refused; sets bit 0x04.
		 */
		private void setSummary(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000004;
			summary_ = value;
		}

		/**
		 * Clears bit 0x04 and restores the empty summary.
		 */
		private void clearSummary() {
			bitField0 = (bitField0 & ~0x00000004);
			summary_ = getDefaultInstance().getSummary();
		}

		private void setSummaryBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000004;
			summary_ = value.toStringUtf8();
		}

		/**
		 * Bit 0x08.
		 */
		@Override
		public boolean hasAuthor() {
			return ((bitField0 & 0x00000008) == 0x00000008);
		}

		@Override
		public String getAuthor() {
			return author_;
		}

		@Override
		public ByteString
		getAuthorBytes() {
			return ByteString.copyFromUtf8(author_);
		}

		/**
		 * Null is refused; sets bit 0x08.
		 */
		private void setAuthor(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000008;
			author_ = value;
		}

		private void clearAuthor() {
			bitField0 = (bitField0 & ~0x00000008);
			author_ = getDefaultInstance().getAuthor();
		}

		private void setAuthorBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000008;
			author_ = value.toStringUtf8();
		}

		/**
		 * Bit 0x10, which is 16.
		 */
		@Override
		public boolean hasSource() {
			return ((bitField0 & 0x00000010) == 0x00000010);
		}

		@Override
		public String getSource() {
			return source_;
		}

		@Override
		public ByteString
		getSourceBytes() {
			return ByteString.copyFromUtf8(source_);
		}

		/**
		 * Null is refused; sets bit 0x10.
		 */
		private void setSource(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000010;
			source_ = value;
		}

		private void clearSource() {
			bitField0 = (bitField0 & ~0x00000010);
			source_ = getDefaultInstance().getSource();
		}

		private void setSourceBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000010;
			source_ = value.toStringUtf8();
		}

		/**
		 * Bit 0x20, which is 32.
		 */
		@Override
		public boolean hasRank() {
			return ((bitField0 & 0x00000020) == 0x00000020);
		}

		@Override
		public int getRank() {
			return rank_;
		}

		private void setRank(int value) {
			bitField0 |= 0x00000020;
			rank_ = value;
		}

		/**
		 * Clears bit 0x20 and resets rank_ to 0.
		 */
		private void clearRank() {
			bitField0 = (bitField0 & ~0x00000020);
			rank_ = 0;
		}

		/**
		 * Writes the present fields in field-number order 1 to 6, then the unknown fields. The
		 * order and the conditions match getSerializedSize, so the cached size fits the bytes
		 * written.
		 */
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			// Level uses tag 0x08; a level of 3 is written as 08 03.
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.writeUInt32(1, level_);
			}
			// Fields 2 to 5 are strings with tags 0x12, 0x1A, 0x22 and 0x2A.
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				output.writeString(2, getTitle());
			}
			if (((bitField0 & 0x00000004) == 0x00000004)) {
				output.writeString(3, getSummary());
			}
			if (((bitField0 & 0x00000008) == 0x00000008)) {
				output.writeString(4, getAuthor());
			}
			if (((bitField0 & 0x00000010) == 0x00000010)) {
				output.writeString(5, getSource());
			}
			// Rank uses tag 0x30, field 6 as a varint.
			if (((bitField0 & 0x00000020) == 0x00000020)) {
				output.writeUInt32(6, rank_);
			}
			unknownFields.writeTo(output);
		}

		/**
		 * Cached after the first call. Example: level 2 and title "ab" alone give 2 + 4 = 6 bytes;
		 * adding rank 200 adds 1 tag byte and 2 value bytes, making 9.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeUInt32Size(1, level_);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeStringSize(2, getTitle());
			}
			if (((bitField0 & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream
						.computeStringSize(3, getSummary());
			}
			if (((bitField0 & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream
						.computeStringSize(4, getAuthor());
			}
			if (((bitField0 & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream
						.computeStringSize(5, getSource());
			}
			// 200 needs two varint bytes because it is 128 or more.
			if (((bitField0 & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream
						.computeUInt32Size(6, rank_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses the whole input into a new DetailedInfo; malformed bytes raise
		 * InvalidProtocolBufferException.
		 */
		public static DetailedInfo decodeFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static DetailedInfo decodeFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static DetailedInfo decodeFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static DetailedInfo decodeFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static DetailedInfo decodeFrom(InputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static DetailedInfo decodeFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Reads one length-prefixed DetailedInfo from the stream.
		 */
		public static DetailedInfo decodeDelimitedFrom(InputStream input)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static DetailedInfo decodeDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static DetailedInfo decodeFrom(
				CodedInputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static DetailedInfo decodeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Builder seeded by merging the prototype, which copies only its present fields.
		 */
		public static Builder newBuilder(
				DetailedInfo prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		/**
		 * Runtime dispatch for DetailedInfo.
		 */
		@Override
		protected Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new DetailedInfo();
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
			// Each of the six fields goes through the visitor. With the merge visitor, any field
			// other has set replaces this one's value: this title "a" and other title "b" end as
			// "b", while this rank 4 stays if other's rank bit is clear.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				DetailedInfo other = (DetailedInfo) arg1;
				level_ = visitor.visitInt(hasLevel(), level_, other.hasLevel(), other.level_);
				title_ = visitor.visitString(hasTitle(), title_, other.hasTitle(), other.title_);
				summary_ = visitor.visitString(hasSummary(), summary_, other.hasSummary(), other.summary_);
				author_ = visitor.visitString(hasAuthor(), author_, other.hasAuthor(), other.author_);
				source_ = visitor.visitString(hasSource(), source_, other.hasSource(), other.source_);
				rank_ = visitor.visitInt(hasRank(), rank_, other.hasRank(), other.rank_);
				// Bits are OR-ed only on a merge, so the merged result reports every field present
				// on either side.
				if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
						.INSTANCE) {
					bitField0 |= other.bitField0;
				}
				return this;
			}
			// Parse loop over the six field tags. A repeated tag overwrites the earlier value, and
			// after the loop control falls into GET_DEFAULT_INSTANCE.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						// Tags not listed below, including a known field with the wrong wire type,
						// are stored as unknown fields.
						default: {
							if (!parseUnknownField(tag, input)) {
								done = true;
							}
							break;
						}
						// (1 << 3) | 0: level as a varint.
						case 8: {
							bitField0 |= 0x00000001;
							level_ = input.readUInt32();
							break;
						}
						// (2 << 3) | 2: title as a length-delimited string.
						case 18: {
							String s = input.readString();
							bitField0 |= 0x00000002;
							title_ = s;
							break;
						}
						// (3 << 3) | 2 = 26: summary.
						case 26: {
							String s = input.readString();
							bitField0 |= 0x00000004;
							summary_ = s;
							break;
						}
						// (4 << 3) | 2 = 34: author.
						case 34: {
							String s = input.readString();
							bitField0 |= 0x00000008;
							author_ = s;
							break;
						}
						// (5 << 3) | 2 = 42: source.
						case 42: {
							String s = input.readString();
							bitField0 |= 0x00000010;
							source_ = s;
							break;
						}
						// (6 << 3) | 0 = 48: rank as a varint.
						case 48: {
							bitField0 |= 0x00000020;
							rank_ = input.readUInt32();
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// Wrapped so it can pass through dynamicMethod, with the partly parsed
						// message attached.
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
			// Parser created once, lazily, with double-checked locking on the volatile PARSER.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (DetailedInfo.class) {
						if (PARSER == null) {
							PARSER =
									new com.google.protobuf.GeneratedMessageLite
											.DefaultInstanceBasedParser<DetailedInfo>(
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
		 * The default has every bit clear, level and rank 0, and all strings empty.
		 */
		public static DetailedInfo getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private volatile static Parser<DetailedInfo> PARSER;

		public static com.google.protobuf.Parser<DetailedInfo> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Read-only accessors for all six fields, shared by DetailedInfo and its Builder.
	 */
	public interface DetailedInfo_or_Builder extends
			MessageLiteOrBuilder {

		boolean hasLevel();

		int getLevel();

		boolean hasTitle();

		String getTitle();

		ByteString
		getTitleBytes();

		boolean hasSummary();

		String getSummary();

		ByteString
		getSummaryBytes();

		boolean hasAuthor();

		String getAuthor();

		ByteString
		getAuthorBytes();

		boolean hasSource();

		String getSource();

		ByteString
		getSourceBytes();

		boolean hasRank();

		int getRank();
	}

	/**
	 * One optional uint32 in field 1, with a presence bit. Attached to Base.VersionEnvelope as
	 * extension 101.
	 */
	public static final class IntValue extends
			com.google.protobuf.GeneratedMessageLite<
							IntValue, IntValue.Builder>
					implements IntValueOrBuilder {

		public static final int VALUE_FIELD_NUMBER = 1;
		private static final IntValue DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new IntValue();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * Bit 0x1 marks value_ as present.
		 */
		private int bitField0;
		private int value_;

		/**
		 * There are no string fields, so nothing needs setting up; value_ starts at 0.
		 */
		private IntValue() {
		}

		/**
		 * Builder for IntValue; changes go through copyOnWrite.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
								IntValue, Builder>
						implements IntValueOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean hasValue() {
				return instance.hasValue();
			}

			@Override
			public int getValue() {
				return instance.getValue();
			}

			/**
			 * Any int is accepted; -1 is written as the unsigned 4294967295 in five varint bytes.
			 */
			public Builder setValue(int value) {
				copyOnWrite();
				instance.setValue(value);
				return this;
			}

			/**
			 * Clears the bit and resets to 0, so the field is left out on write.
			 */
			public Builder clearValue() {
				copyOnWrite();
				instance.clearValue();
				return this;
			}
		}

		/**
		 * True for an explicit 0 as well, which is then written as the two bytes 08 00.
		 */
		@Override
		public boolean hasValue() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		@Override
		public int getValue() {
			return value_;
		}

		/**
		 * Bit and value are set together.
		 */
		private void setValue(int value) {
			bitField0 |= 0x00000001;
			value_ = value;
		}

		private void clearValue() {
			bitField0 = (bitField0 & ~0x00000001);
			value_ = 0;
		}

		/**
		 * Writes field 1 when its bit is set, then the unknown fields.
		 */
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.writeUInt32(1, value_);
			}
			unknownFields.writeTo(output);
		}

		/**
		 * Sizes: value 127 gives 1 + 1 = 2 bytes, 128 gives 1 + 2 = 3, and an unset value gives 0,
		 * each plus any unknown fields. The total is cached after the first call.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeUInt32Size(1, value_);
			}

			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Whole-input parse into a new IntValue; malformed data throws
		 * InvalidProtocolBufferException.
		 */
		public static IntValue decodeFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static IntValue decodeFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static IntValue decodeFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static IntValue decodeFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static IntValue decodeFrom(InputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static IntValue decodeFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Reads a varint length, then one IntValue of that length.
		 */
		public static IntValue decodeDelimitedFrom(InputStream input)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static IntValue decodeDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static IntValue decodeFrom(
				CodedInputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static IntValue decodeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Builder with the value unset.
		 */
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(
				IntValue prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		/**
		 * Runtime dispatch for IntValue.
		 */
		@Override
		protected Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new IntValue();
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
			// On a merge, other's value wins when other has it set; the bit OR then marks it
			// present here.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				IntValue other = (IntValue) arg1;
				value_ = visitor.visitInt(hasValue(), value_, other.hasValue(), other.value_);
				if (visitor == GeneratedMessageLite.MergeFromVisitor
						.INSTANCE) {
					bitField0 |= other.bitField0;
				}
				return this;
			}
			// Parse loop for the single varint field; it falls into GET_DEFAULT_INSTANCE once
			// done.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						// Any tag other than 0 and 8 is stored as unknown, e.g. a fixed32 form of
						// field 1, tag (1 << 3) | 5 = 13.
						default: {
							if (!parseUnknownField(tag, input)) {
								done = true;
							}
							break;
						}
						// (1 << 3) | 0: field 1 as a varint.
						case 8: {
							bitField0 |= 0x00000001;
							value_ = input.readUInt32();
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// Wrapped with the partial message attached, since dynamicMethod declares
						// no checked exceptions.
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
			// Lazy parser creation, once per class.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (IntValue.class) {
						if (PARSER == null) {
							PARSER =
									new GeneratedMessageLite
											.DefaultInstanceBasedParser<IntValue>(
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
		 * The default has value 0 and hasValue false.
		 */
		public static IntValue getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private volatile static Parser<IntValue> PARSER;

		public static com.google.protobuf.Parser<IntValue> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Accessors shared by IntValue and its Builder.
	 */
	public interface IntValueOrBuilder extends
			MessageLiteOrBuilder {

		boolean hasValue();

		int getValue();
	}

	/**
	 * An optional uint32 version (field 1) and a repeated list of Item messages (field 2).
	 * Attached to Base.ItemMessage as extension 101. Only version has a presence bit; whether the
	 * list is present is simply whether it has elements.
	 */
	public static final class ItemList extends
			com.google.protobuf.GeneratedMessageLite<
							ItemList, ItemList.Builder>
					implements ItemListOrBuilder {

		/**
		 * Field 1 uses tag 8; field 2 uses tag 18, once for each Item on the wire.
		 */
		public static final int VERSION_FIELD_NUMBER = 1;
		public static final int ITEMS_FIELD_NUMBER = 2;
		private static final ItemList DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new ItemList();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * Only bit 0x1 is used, for version_; repeated fields have no presence bit.
		 */
		private int bitField0;
		private int version_;
		/**
		 * Either the shared empty list or a private mutable copy. Every change goes through
		 * ensureItemsIsMutable, so a shared or frozen list is never written to.
		 */
		private com.google.protobuf.Internal.ProtobufList<Item> items_;

		/**
		 * Starts with the shared empty list; the first add makes a private copy.
		 */
		private ItemList() {
			items_ = emptyProtobufList();
		}

		/**
		 * Builder for ItemList. List edits call copyOnWrite first and then the instance's
		 * mutators, which copy the list before changing it.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
								ItemList, Builder>
						implements ItemListOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean hasVersion() {
				return instance.hasVersion();
			}

			@Override
			public int getVersion() {
				return instance.getVersion();
			}

			/**
			 * Sets version and its presence bit; the items are left as they are.
			 */
			public Builder setVersion(int value) {
				copyOnWrite();
				instance.setVersion(value);
				return this;
			}

			public Builder clearVersion() {
				copyOnWrite();
				instance.clearVersion();
				return this;
			}

			/**
			 * Wraps the held list as unmodifiable, so callers cannot change the builder's instance
			 * without going through copyOnWrite.
			 */
			@Override
			public List<Item> getItemsList() {
				return Collections.unmodifiableList(
						instance.getItemsList());
			}

			@Override
			public int getItemsCount() {
				return instance.getItemsCount();
			}

			/**
			 * Throws IndexOutOfBoundsException when index is outside 0 to count - 1, as List.get
			 * does.
			 */
			@Override
			public Item getItems(int index) {
				return instance.getItems(index);
			}

			/**
			 * Replaces the element at index; null throws NullPointerException, and an index
			 * outside the list throws IndexOutOfBoundsException.
			 */
			public Builder setItems(
					int index, Item value) {
				copyOnWrite();
				instance.setItems(index, value);
				return this;
			}

			/**
			 * Builds the value from the given builder at call time; later changes to that builder
			 * do not reach the list.
			 */
			public Builder setItems(
					int index, Item.Builder builderForValue) {
				copyOnWrite();
				instance.setItems(index, builderForValue);
				return this;
			}

			/**
			 * Appends at the end; null throws NullPointerException.
			 */
			public Builder addItems(Item value) {
				copyOnWrite();
				instance.addItems(value);
				return this;
			}

			/**
			 * Inserts at index and shifts later items up; index may equal the current count, which
			 * appends.
			 */
			public Builder addItems(
					int index, Item value) {
				copyOnWrite();
				instance.addItems(index, value);
				return this;
			}

			public Builder addItems(
                    Item.Builder builderForValue) {
				copyOnWrite();
				instance.addItems(builderForValue);
				return this;
			}

			public Builder addItems(
					int index, Item.Builder builderForValue) {
				copyOnWrite();
				instance.addItems(index, builderForValue);
				return this;
			}

			/**
			 * Appends every element in iteration order through AbstractMessageLite.addAll.
			 */
			public Builder addAllItems(
					Iterable<? extends Item> values) {
				copyOnWrite();
				instance.addAllItems(values);
				return this;
			}

			/**
			 * Replaces the list with the shared empty one instead of clearing in place, since the
			 * held list may be shared or frozen.
			 */
			public Builder clearItems() {
				copyOnWrite();
				instance.clearItems();
				return this;
			}

			/**
			 * Removes the element at index and shifts later ones down.
			 */
			public Builder removeItems(int index) {
				copyOnWrite();
				instance.removeItems(index);
				return this;
			}
		}

		/**
		 * Bit 0x1; an explicit version 0 still counts as present.
		 */
		@Override
		public boolean hasVersion() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		@Override
		public int getVersion() {
			return version_;
		}

		private void setVersion(int value) {
			bitField0 |= 0x00000001;
			version_ = value;
		}

		private void clearVersion() {
			bitField0 = (bitField0 & ~0x00000001);
			version_ = 0;
		}

		/**
		 * Returns the list itself. On a built message it has been frozen by MAKE_IMMUTABLE, so
		 * changing it throws UnsupportedOperationException.
		 */
		@Override
		public List<Item> getItemsList() {
			return items_;
		}

		/**
		 * The same list, typed as the read-only view.
		 */
		public List<
                ? extends ItemOrBuilder>
		getItemsOrBuilderList() {
			return items_;
		}

		/**
		 * 0 when no items were added or parsed.
		 */
		@Override
		public int getItemsCount() {
			return items_.size();
		}

		@Override
		public Item getItems(int index) {
			return items_.get(index);
		}

		/**
		 * The same element as getItems, typed as the read-only view.
		 */
		public ItemOrBuilder getItemsOrBuilder(
				int index) {
			return items_.get(index);
		}

		/**
		 * Copies the list the first time it needs to change: the shared empty list and a frozen
		 * list both report not modifiable, and mutableCopy gives a private list that later edits
		 * can change in place.
		 */
		private void ensureItemsIsMutable() {
			if (!items_.isModifiable()) {
				items_ = mutableCopy(items_);
			}
		}

		/**
		 * The null check comes before the copy, so a rejected call leaves the list as it was.
		 */
		private void setItems(
				int index, Item value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureItemsIsMutable();
			items_.set(index, value);
		}

		/**
		 * Stores builderForValue.build(), a snapshot of that builder at this moment.
		 */
		private void setItems(
				int index,
                Item.Builder builderForValue) {
			ensureItemsIsMutable();
			items_.set(index, builderForValue.build());
		}

		/**
		 * Null check, then a copy if needed, then the append.
		 */
		private void addItems(Item value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureItemsIsMutable();
			items_.add(value);
		}

		/**
		 * Inserts at index after the null check; valid indexes run from 0 to the current count.
		 */
		private void addItems(
				int index, Item value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureItemsIsMutable();
			items_.add(index, value);
		}

		/**
		 * Appends a message built from the given builder at call time.
		 */
		private void addItems(
				Item.Builder builderForValue) {
			ensureItemsIsMutable();
			items_.add(builderForValue.build());
		}

		private void addItems(
				int index,
                Item.Builder builderForValue) {
			ensureItemsIsMutable();
			items_.add(index, builderForValue.build());
		}

		/**
		 * Makes sure the list is private, then appends all values in order.
		 */
		private void addAllItems(
				Iterable<? extends Item> values) {
			ensureItemsIsMutable();
			AbstractMessageLite.addAll(
					values, items_);
		}

		/**
		 * Putting back the shared empty list also drops any private copy, so the next add copies
		 * again.
		 */
		private void clearItems() {
			items_ = emptyProtobufList();
		}

		/**
		 * index must lie inside the list, or IndexOutOfBoundsException is thrown.
		 */
		private void removeItems(int index) {
			ensureItemsIsMutable();
			items_.remove(index);
		}

		/**
		 * Writes version if present, then each Item as its own length-delimited field 2 in list
		 * order, then unknown fields. An empty list writes nothing for field 2.
		 */
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.writeUInt32(1, version_);
			}
			for (int i = 0; i < items_.size(); i++) {
				// Each item is written as tag 0x12, its byte length, then its own fields.
				output.writeMessage(2, items_.get(i));
			}
			unknownFields.writeTo(output);
		}

		/**
		 * Cached after the first call. Example: version 1 and two items, each with id 7 and name
		 * "x": each item is 2 + 3 = 5 bytes, framed as 1 + 1 + 5 = 7, so the total is 2 + 7 + 7 =
		 * 16 bytes.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeUInt32Size(1, version_);
			}
			for (int i = 0; i < items_.size(); i++) {
				// computeMessageSize counts the tag, the length varint and the item's own
				// serialized size.
				size += CodedOutputStream
						.computeMessageSize(2, items_.get(i));
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Whole-input parse into a new ItemList; the items keep the order in which they were read.
		 */
		public static ItemList decodeFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static ItemList decodeFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static ItemList decodeFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static ItemList decodeFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static ItemList decodeFrom(InputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static ItemList decodeFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Reads a varint length, then one ItemList of that length.
		 */
		public static ItemList decodeDelimitedFrom(InputStream input)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static ItemList decodeDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static ItemList decodeFrom(
				CodedInputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static ItemList decodeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Builder seeded from the prototype; with the merge visitor its items are appended after
		 * the builder's own, which start empty.
		 */
		public static Builder newBuilder(
				ItemList prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Runtime dispatch for ItemList; unlike the single-value messages here, it has a list to
		 * freeze.
		 */
		@Override
		protected Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new ItemList();
			}
			case IS_INITIALIZED: {
				return DEFAULT_INSTANCE;
			}
			// Freezes items_ so a built or default message cannot be changed through getItemsList;
			// later edits go through ensureItemsIsMutable, which copies first.
			case MAKE_IMMUTABLE: {
				items_.makeImmutable();
				return null;
			}
			case NEW_BUILDER: {
				return new Builder();
			}
			// With the merge visitor, version follows the usual rule (other's value if set) and
			// visitList appends other's items to this list.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				ItemList other = (ItemList) arg1;
				version_ = visitor.visitInt(hasVersion(), version_, other.hasVersion(), other.version_);
				items_= visitor.visitList(items_, other.items_);
				if (visitor == GeneratedMessageLite.MergeFromVisitor
						.INSTANCE) {
					bitField0 |= other.bitField0;
				}
				return this;
			}
			// Parse loop: tag 8 sets version and each tag 18 appends one Item. Afterwards control
			// falls into GET_DEFAULT_INSTANCE.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						// Tags not listed are kept as unknown fields.
						default: {
							if (!parseUnknownField(tag, input)) {
								done = true;
							}
							break;
						}
						case 8: {
							bitField0 |= 0x00000001;
							version_ = input.readUInt32();
							break;
						}
						// Each occurrence appends, so three tag-18 fields give three items in wire
						// order. The list is copied first if it is still the shared empty one.
						case 18: {
							if (!items_.isModifiable()) {
								items_ =
										mutableCopy(items_);
							}
							// readMessage reads the item's length prefix, parses only that many
							// bytes with Item's parser, and passes the same registry on.
							items_.add(
									input.readMessage(Item.parser(), extensionRegistry));
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// Wrapped with the partial message attached; the items read so far stay in
						// it.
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
			// Lazy single parser under the class lock.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (ItemList.class) {
						if (PARSER == null) {
							PARSER =
									new GeneratedMessageLite
											.DefaultInstanceBasedParser<ItemList>(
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
		 * The default has version unset and an empty list.
		 */
		public static ItemList getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private volatile static Parser<ItemList> PARSER;

		public static com.google.protobuf.Parser<ItemList> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		/**
		 * Element of ItemList: an optional uint32 id (field 1) and an optional UTF-8 name (field
		 * 2), each with its own presence bit.
		 */
		public static final class Item extends
				com.google.protobuf.GeneratedMessageLite<
								Item, Item.Builder>
						implements ItemOrBuilder {

			/**
			 * Tags: 8 for id, 18 for name.
			 */
			public static final int ID_FIELD_NUMBER = 1;
			public static final int NAME_FIELD_NUMBER = 2;
			private static final Item DEFAULT_INSTANCE;

			static {
				DEFAULT_INSTANCE = new Item();
				DEFAULT_INSTANCE.makeImmutable();
			}

			/**
			 * 0x1 for id_, 0x2 for name_.
			 */
			private int bitField0;
			private int id_;
			private String name_;

			/**
			 * The name starts empty, never null.
			 */
			private Item() {
				name_ = "";
			}

			/**
			 * Builder for Item; ItemList's builder-taking methods call build() on it.
			 */
			public static final class Builder extends
					com.google.protobuf.GeneratedMessageLite.Builder<
									Item, Builder>
							implements ItemOrBuilder {
				private Builder() {
					super(DEFAULT_INSTANCE);
				}

				@Override
				public boolean hasId() {
					return instance.hasId();
				}

				@Override
				public int getId() {
					return instance.getId();
				}

				/**
				 * Any int is accepted; negatives take five bytes on the wire.
				 */
				public Builder setId(int value) {
					copyOnWrite();
					instance.setId(value);
					return this;
				}

				public Builder clearId() {
					copyOnWrite();
					instance.clearId();
					return this;
				}

				@Override
				public boolean hasName() {
					return instance.hasName();
				}

				@Override
				public String getName() {
					return instance.getName();
				}

				@Override
				public ByteString
				getNameBytes() {
					return instance.getNameBytes();
				}

				/**
				 * Null throws NullPointerException; an empty name is allowed and marks the name
				 * present.
				 */
				public Builder setName(
						String value) {
					copyOnWrite();
					instance.setName(value);
					return this;
				}

				public Builder clearName() {
					copyOnWrite();
					instance.clearName();
					return this;
				}

				public Builder setNameBytes(
						ByteString value) {
					copyOnWrite();
					instance.setNameBytes(value);
					return this;
				}
			}

			/**
			 * True after setId(0) too.
			 */
			@Override
			public boolean hasId() {
				return ((bitField0 & 0x00000001) == 0x00000001);
			}

			@Override
			public int getId() {
				return id_;
			}

			/**
			 * Bit 0x1 and the value are set together.
			 */
			private void setId(int value) {
				bitField0 |= 0x00000001;
				id_ = value;
			}

			/**
			 * Clears bit 0x1 and resets id_ to 0.
			 */
			private void clearId() {
				bitField0 = (bitField0 & ~0x00000001);
				id_ = 0;
			}

			/**
			 * Bit 0x2.
			 */
			@Override
			public boolean hasName() {
				return ((bitField0 & 0x00000002) == 0x00000002);
			}

			@Override
			public String getName() {
				return name_;
			}

			@Override
			public ByteString
			getNameBytes() {
				// New UTF-8 bytes on each call.
				return ByteString.copyFromUtf8(name_);
			}

			/**
			 * Null is refused, so name_ stays non-null.
			 */
			private void setName(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00000002;
				name_ = value;
			}

			/**
			 * Restores the empty default and clears bit 0x2.
			 */
			private void clearName() {
				bitField0 = (bitField0 & ~0x00000002);
				name_ = getDefaultInstance().getName();
			}

			/**
			 * Decodes UTF-8 bytes into name_; malformed bytes are replaced.
			 */
			private void setNameBytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00000002;
				name_ = value.toStringUtf8();
			}

			/**
			 * Id, then name, then unknown fields; an Item with id 7 and name "x" writes 08 07 12
			 * 01 78.
			 */
			@Override
			public void writeTo(CodedOutputStream output)
					throws IOException {
				if (((bitField0 & 0x00000001) == 0x00000001)) {
					output.writeUInt32(1, id_);
				}
				if (((bitField0 & 0x00000002) == 0x00000002)) {
					output.writeString(2, getName());
				}
				unknownFields.writeTo(output);
			}

			/**
			 * Cached after the first call; id 7 plus name "x" is 2 + 3 = 5 bytes.
			 */
			@Override
			public int getSerializedSize() {
				int size = memoizedSerializedSize;
				if (size != -1) {
					return size;
				}

				size = 0;
				if (((bitField0 & 0x00000001) == 0x00000001)) {
					size += CodedOutputStream
							.computeUInt32Size(1, id_);
				}
				if (((bitField0 & 0x00000002) == 0x00000002)) {
					size += CodedOutputStream
							.computeStringSize(2, getName());
				}
				size += unknownFields.getSerializedSize();
				memoizedSerializedSize = size;
				return size;
			}

			/**
			 * Parses a standalone Item; inside ItemList, items are parsed through readMessage
			 * instead.
			 */
			public static Item decodeFrom(
					ByteString data)
					throws InvalidProtocolBufferException {
				return com.google.protobuf.GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data);
			}

			public static Item decodeFrom(
					ByteString data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return com.google.protobuf.GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data, extensionRegistry);
			}

			public static Item decodeFrom(byte[] data)
					throws InvalidProtocolBufferException {
				return com.google.protobuf.GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data);
			}

			public static Item decodeFrom(
					byte[] data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return com.google.protobuf.GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, data, extensionRegistry);
			}

			public static Item decodeFrom(InputStream input)
					throws IOException {
				return com.google.protobuf.GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, input);
			}

			public static Item decodeFrom(
					InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return com.google.protobuf.GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, input, extensionRegistry);
			}

			/**
			 * Length-prefixed read of one Item.
			 */
			public static Item decodeDelimitedFrom(InputStream input)
					throws IOException {
				return parseDelimitedFrom(DEFAULT_INSTANCE, input);
			}

			public static Item decodeDelimitedFrom(
					InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
			}

			public static Item decodeFrom(
					CodedInputStream input)
					throws IOException {
				return com.google.protobuf.GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, input);
			}

			public static Item decodeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return com.google.protobuf.GeneratedMessageLite.parseFrom(
						DEFAULT_INSTANCE, input, extensionRegistry);
			}

			public static Builder newBuilder() {
				return DEFAULT_INSTANCE.toBuilder();
			}

			/**
			 * Builder seeded by merging the prototype's present fields.
			 */
			public static Builder newBuilder(
					Item prototype) {
				return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
			}
			/**
			 * Runtime dispatch for Item.
			 */
			@Override
			protected Object dynamicMethod(
					GeneratedMessageLite.MethodToInvoke method,
					Object arg0, Object arg1) {
				switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new Item();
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
				// Merge rule: other's id and name replace this one's only where other has them
				// set.
				case VISIT: {
					Visitor visitor = (Visitor) arg0;
					Item other = (Item) arg1;
					id_ = visitor.visitInt(hasId(), id_, other.hasId(), other.id_);
					name_ = visitor.visitString(hasName(), name_, other.hasName(), other.name_);
					if (visitor == GeneratedMessageLite.MergeFromVisitor
							.INSTANCE) {
						bitField0 |= other.bitField0;
					}
					return this;
				}
				// Parse loop for id and name, falling into GET_DEFAULT_INSTANCE after the end.
				case MERGE_FROM_STREAM: {
					CodedInputStream input = (CodedInputStream) arg0;
					ExtensionRegistryLite extensionRegistry =
							(ExtensionRegistryLite) arg1;
					boolean done = false;
					while (!done) {
						try {
							int tag = input.readTag();
							switch (tag) {
							case 0: {
								done = true;
								break;
							}
							// Tags not listed go to unknown fields.
							default: {
								if (!parseUnknownField(tag, input)) {
									done = true;
								}
								break;
							}
							// (1 << 3) | 0: id as a varint.
							case 8: {
								bitField0 |= 0x00000001;
								id_ = input.readUInt32();
								break;
							}
							// (2 << 3) | 2: name as a string, read before its bit is set.
							case 18: {
								String s = input.readString();
								bitField0 |= 0x00000002;
								name_ = s;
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
				// Lazy parser, one per class.
				case GET_PARSER: {
					if (PARSER == null) {
						synchronized (Item.class) {
							if (PARSER == null) {
								PARSER =
										new GeneratedMessageLite
												.DefaultInstanceBasedParser<Item>(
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
			 * The default Item has id 0, an empty name and no bits set.
			 */
			public static Item getDefaultInstance() {
				return DEFAULT_INSTANCE;
			}

			private volatile static Parser<Item> PARSER;

			public static com.google.protobuf.Parser<Item> parser() {
				return DEFAULT_INSTANCE.getParserForType();
			}
		}

		/**
		 * Accessors shared by Item and its Builder.
		 */
		public interface ItemOrBuilder extends
				MessageLiteOrBuilder {

			boolean hasId();

			int getId();

			boolean hasName();

			String getName();

			ByteString
			getNameBytes();
		}
	}

	/**
	 * Read-only accessors shared by ItemList and its Builder; the list getter returns Item
	 * messages, not builders.
	 */
	public interface ItemListOrBuilder extends
			MessageLiteOrBuilder {

		boolean hasVersion();

		int getVersion();

		List<ItemList.Item>
		getItemsList();

		ItemList.Item getItems(int index);

		int getItemsCount();
	}

	/**
	 * Three optional fields: number (field 1, uint32), name (field 2, UTF-8) and count (field 3,
	 * uint32), with bits 0x1, 0x2 and 0x4. Attached to Base.ItemMessage as extension 102.
	 */
	public static final class ScoredText extends
			com.google.protobuf.GeneratedMessageLite<
							ScoredText, ScoredText.Builder>
					implements ScoredText_or_Builder {

		/**
		 * Tags 8, 18 and 24 respectively.
		 */
		public static final int NUMBER_FIELD_NUMBER = 1;
		public static final int NAME_FIELD_NUMBER = 2;
		public static final int COUNT_FIELD_NUMBER = 3;
		private static final ScoredText DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new ScoredText();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * 0x1 number_, 0x2 name_, 0x4 count_.
		 */
		private int bitField0;
		private int number_;
		private String name_;
		private int count_;

		/**
		 * The name starts empty; both ints start at 0.
		 */
		private ScoredText() {
			name_ = "";
		}

		/**
		 * Builder for ScoredText; setters copy on write first.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
								ScoredText, Builder>
						implements ScoredText_or_Builder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean hasNumber() {
				return instance.hasNumber();
			}

			@Override
			public int getNumber() {
				return instance.getNumber();
			}

			public Builder setNumber(int value) {
				copyOnWrite();
				instance.setNumber(value);
				return this;
			}

			public Builder clearNumber() {
				copyOnWrite();
				instance.clearNumber();
				return this;
			}

			@Override
			public boolean hasName() {
				return instance.hasName();
			}

			@Override
			public String getName() {
				return instance.getName();
			}

			@Override
			public ByteString
			getNameBytes() {
				return instance.getNameBytes();
			}

			public Builder setName(
					String value) {
				copyOnWrite();
				instance.setName(value);
				return this;
			}

			public Builder clearName() {
				copyOnWrite();
				instance.clearName();
				return this;
			}

			public Builder setNameBytes(
					ByteString value) {
				copyOnWrite();
				instance.setNameBytes(value);
				return this;
			}

			@Override
			public boolean hasCount() {
				return instance.hasCount();
			}

			@Override
			public int getCount() {
				return instance.getCount();
			}

			/**
			 * count accepts any int; negatives are written as unsigned 32-bit values.
			 */
			public Builder setCount(int value) {
				copyOnWrite();
				instance.setCount(value);
				return this;
			}

			public Builder clearCount() {
				copyOnWrite();
				instance.clearCount();
				return this;
			}
		}

		/**
		 * Bit 0x1, which is true for an explicit 0.
		 */
		@Override
		public boolean hasNumber() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		@Override
		public int getNumber() {
			return number_;
		}

		/**
		 * Sets bit 0x1 together with the value.
		 */
		private void setNumber(int value) {
			bitField0 |= 0x00000001;
			number_ = value;
		}

		/**
		 * Clears bit 0x1 and resets to 0.
		 */
		private void clearNumber() {
			bitField0 = (bitField0 & ~0x00000001);
			number_ = 0;
		}

		/**
		 * Bit 0x2.
		 */
		@Override
		public boolean hasName() {
			return ((bitField0 & 0x00000002) == 0x00000002);
		}

		@Override
		public String getName() {
			return name_;
		}

		@Override
		public ByteString
		getNameBytes() {
			return ByteString.copyFromUtf8(name_);
		}

		/**
		 * Null is refused; sets bit 0x2.
		 */
		private void setName(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			name_ = value;
		}

		/**
		 * Clears bit 0x2 and restores the empty default.
		 */
		private void clearName() {
			bitField0 = (bitField0 & ~0x00000002);
			name_ = getDefaultInstance().getName();
		}

		/**
		 * UTF-8 decode into name_; malformed bytes are replaced.
		 */
		private void setNameBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			name_ = value.toStringUtf8();
		}

		/**
		 * Bit 0x4.
		 */
		@Override
		public boolean hasCount() {
			return ((bitField0 & 0x00000004) == 0x00000004);
		}

		@Override
		public int getCount() {
			return count_;
		}

		/**
		 * Sets bit 0x4 together with the value.
		 */
		private void setCount(int value) {
			bitField0 |= 0x00000004;
			count_ = value;
		}

		/**
		 * Clears bit 0x4 and resets count_ to 0.
		 */
		private void clearCount() {
			bitField0 = (bitField0 & ~0x00000004);
			count_ = 0;
		}

		/**
		 * Fields 1, 2 and 3 in order, then unknown fields.
		 */
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.writeUInt32(1, number_);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				output.writeString(2, getName());
			}
			if (((bitField0 & 0x00000004) == 0x00000004)) {
				// Tag 0x18: a count of 3 is written as 18 03.
				output.writeUInt32(3, count_);
			}
			unknownFields.writeTo(output);
		}

		/**
		 * Cached after the first call. Number 1, name "ab" and count 3 give 2 + 4 + 2 = 8 bytes.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeUInt32Size(1, number_);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeStringSize(2, getName());
			}
			if (((bitField0 & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream
						.computeUInt32Size(3, count_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Whole-input parse into a new ScoredText.
		 */
		public static ScoredText decodeFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static ScoredText decodeFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static ScoredText decodeFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static ScoredText decodeFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static ScoredText decodeFrom(InputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static ScoredText decodeFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Length-prefixed read of one ScoredText.
		 */
		public static ScoredText decodeDelimitedFrom(InputStream input)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static ScoredText decodeDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static ScoredText decodeFrom(
				CodedInputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static ScoredText decodeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Builder seeded from the prototype's present fields.
		 */
		public static Builder newBuilder(
				ScoredText prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		/**
		 * Runtime dispatch for ScoredText.
		 */
		@Override
		protected Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new ScoredText();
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
			// On a merge, each of the three fields takes other's value only if other has it set;
			// e.g. count 2 here with count unset in other keeps 2.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				ScoredText other = (ScoredText) arg1;
				number_ = visitor.visitInt(hasNumber(), number_, other.hasNumber(), other.number_);
				name_ = visitor.visitString(hasName(), name_, other.hasName(), other.name_);
				count_ = visitor.visitInt(hasCount(), count_, other.hasCount(), other.count_);
				if (visitor == GeneratedMessageLite.MergeFromVisitor
						.INSTANCE) {
					bitField0 |= other.bitField0;
				}
				return this;
			}
			// Parse loop over tags 8, 18 and 24; afterwards control falls into
			// GET_DEFAULT_INSTANCE.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						// Tags not listed, including a wrong wire type for a known field, become
						// unknown fields.
						default: {
							if (!parseUnknownField(tag, input)) {
								done = true;
							}
							break;
						}
						// (1 << 3) | 0: number.
						case 8: {
							bitField0 |= 0x00000001;
							number_ = input.readUInt32();
							break;
						}
						// (2 << 3) | 2: name, read before its bit is set.
						case 18: {
							String s = input.readString();
							bitField0 |= 0x00000002;
							name_ = s;
							break;
						}
						// (3 << 3) | 0 = 24: count as a varint.
						case 24: {
							bitField0 |= 0x00000004;
							count_ = input.readUInt32();
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// Wrapped with the partly parsed message attached.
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
			// Lazy parser creation guarded by the class lock.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (ScoredText.class) {
						if (PARSER == null) {
							PARSER =
									new GeneratedMessageLite
											.DefaultInstanceBasedParser<ScoredText>(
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
		 * The default has all three fields unset.
		 */
		public static ScoredText getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private volatile static Parser<ScoredText> PARSER;

		public static com.google.protobuf.Parser<ScoredText> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Accessors shared by ScoredText and its Builder.
	 */
	public interface ScoredText_or_Builder extends
			MessageLiteOrBuilder {

		boolean hasNumber();

		int getNumber();

		boolean hasName();

		String getName();

		ByteString
		getNameBytes();

		boolean hasCount();

		int getCount();
	}

	/**
	 * One optional UTF-8 string in field 1, with a presence bit. Attached to Base.ItemMessage as
	 * extension 100.
	 */
	public static final class StringValue extends
			com.google.protobuf.GeneratedMessageLite<
							StringValue, StringValue.Builder>
					implements StringValueOrBuilder {

		/**
		 * Tag 10 on the wire.
		 */
		public static final int VALUE_FIELD_NUMBER = 1;
		private static final StringValue DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new StringValue();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * Bit 0x1 marks value_ as present.
		 */
		private int bitField0;
		private String value_;

		/**
		 * Starts empty, never null.
		 */
		private StringValue() {
			value_ = "";
		}

		/**
		 * Builder for StringValue; setters copy on write first.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
								StringValue, Builder>
						implements StringValueOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean hasValue() {
				return instance.hasValue();
			}

			@Override
			public String getValue() {
				return instance.getValue();
			}

			@Override
			public ByteString
			getValueBytes() {
				return instance.getValueBytes();
			}

			/**
			 * Null throws NullPointerException; an empty string is stored and marked present.
			 */
			public Builder setValue(
					String value) {
				copyOnWrite();
				instance.setValue(value);
				return this;
			}

			@SuppressWarnings("unused")
            public Builder clearValue() {
				copyOnWrite();
				instance.clearValue();
				return this;
			}

			/**
			 * Decodes the bytes as UTF-8 and marks the field present.
			 */
			public Builder setValueBytes(
					ByteString value) {
				copyOnWrite();
				instance.setValueBytes(value);
				return this;
			}
		}

		/**
		 * Tells a set empty string apart from an unset field; only the first is written.
		 */
		@Override
		public boolean hasValue() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		@Override
		public String getValue() {
			return value_;
		}

		@Override
		public ByteString
		getValueBytes() {
			// UTF-8 encoding of the current value, built anew on each call.
			return ByteString.copyFromUtf8(value_);
		}

		/**
		 * Null is refused, so value_ stays non-null.
		 */
		private void setValue(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000001;
			value_ = value;
		}

		/**
		 * Clears the bit and restores the empty default.
		 */
		private void clearValue() {
			bitField0 = (bitField0 & ~0x00000001);
			value_ = getDefaultInstance().getValue();
		}

		/**
		 * Same field and bit as setValue; malformed UTF-8 is replaced during decoding.
		 */
		private void setValueBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000001;
			value_ = value.toStringUtf8();
		}

		/**
		 * Field 1 when set, then unknown fields.
		 */
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.writeString(1, getValue());
			}
			unknownFields.writeTo(output);
		}

		/**
		 * Cached after the first call. A set empty string costs 2 bytes (the tag and a zero
		 * length); an unset field costs nothing.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeStringSize(1, getValue());
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Whole-input parse into a new StringValue.
		 */
		public static StringValue decodeFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static StringValue decodeFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static StringValue decodeFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static StringValue decodeFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static StringValue decodeFrom(InputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static StringValue decodeFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Length-prefixed read of one StringValue.
		 */
		public static StringValue decodeDelimitedFrom(InputStream input)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static StringValue decodeDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static StringValue decodeFrom(
				CodedInputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static StringValue decodeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Builder seeded with the prototype's value when that value is set.
		 */
		public static Builder newBuilder(
				StringValue prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		/**
		 * Runtime dispatch for StringValue.
		 */
		@Override
		protected Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new StringValue();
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
			// On a merge, other's value replaces this one only if other has it set.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				StringValue other = (StringValue) arg1;
				value_ = visitor.visitString(hasValue(), value_, other.hasValue(), other.value_);
				if (visitor == GeneratedMessageLite.MergeFromVisitor
						.INSTANCE) {
					bitField0 |= other.bitField0;
				}
				return this;
			}
			// Single-field parse loop; falls into GET_DEFAULT_INSTANCE when done.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						// Tags other than 0 and 10 are stored as unknown fields.
						default: {
							if (!parseUnknownField(tag, input)) {
								done = true;
							}
							break;
						}
						// (1 << 3) | 2 = 10: the string field.
						case 10: {
							String s = input.readString();
							bitField0 |= 0x00000001;
							value_ = s;
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// Wrapped with the partial message attached.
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
			// Lazy, once-only parser.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (StringValue.class) {
						if (PARSER == null) {
							PARSER =
									new GeneratedMessageLite
											.DefaultInstanceBasedParser<StringValue>(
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
		 * The default has an empty value and hasValue false.
		 */
		public static StringValue getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private volatile static Parser<StringValue> PARSER;

		public static com.google.protobuf.Parser<StringValue> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Accessors shared by StringValue and its Builder.
	 */
	public interface StringValueOrBuilder extends
			MessageLiteOrBuilder {

		boolean hasValue();

		String getValue();

		ByteString
		getValueBytes();
	}

	/**
	 * One optional UTF-8 name in field 1, with a presence bit. Attached to Base.VersionEnvelope as
	 * extension 100.
	 */
	public static final class NameValue extends
			com.google.protobuf.GeneratedMessageLite<
							NameValue, NameValue.Builder>
					implements NameValueOrBuilder {

		/**
		 * Tag 10 on the wire.
		 */
		public static final int NAME_FIELD_NUMBER = 1;
		private static final NameValue DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new NameValue();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * Bit 0x1 marks name_ as present.
		 */
		private int bitField0;
		private String name_;

		/**
		 * Starts empty, so getName never returns null.
		 */
		private NameValue() {
			name_ = "";
		}

		/**
		 * Builder for NameValue; setters copy on write first.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
								NameValue, Builder>
						implements NameValueOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean hasName() {
				return instance.hasName();
			}

			@Override
			public String getName() {
				return instance.getName();
			}

			@Override
			public ByteString
			getNameBytes() {
				return instance.getNameBytes();
			}

			/**
			 * Null throws NullPointerException from the instance setter.
			 */
			public Builder setName(
					String value) {
				copyOnWrite();
				instance.setName(value);
				return this;
			}

			public Builder clearName() {
				copyOnWrite();
				instance.clearName();
				return this;
			}

			/**
			 * Decodes UTF-8 bytes into the name.
			 */
			public Builder setNameBytes(
					ByteString value) {
				copyOnWrite();
				instance.setNameBytes(value);
				return this;
			}
		}

		/**
		 * True for a set empty name too.
		 */
		@Override
		public boolean hasName() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		@Override
		public String getName() {
			return name_;
		}

		@Override
		public ByteString
		getNameBytes() {
			// New UTF-8 bytes on each call; multibyte characters make this longer than the
			// character count.
			return ByteString.copyFromUtf8(name_);
		}

		/**
		 * Null is refused; bit 0x1 is set together with the value.
		 */
		private void setName(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000001;
			name_ = value;
		}

		/**
		 * Clears the bit and restores the empty name.
		 */
		private void clearName() {
			bitField0 = (bitField0 & ~0x00000001);
			name_ = getDefaultInstance().getName();
		}

		/**
		 * UTF-8 decode; malformed sequences are replaced, so the stored text may not encode back
		 * to the input bytes.
		 */
		private void setNameBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000001;
			name_ = value.toStringUtf8();
		}

		/**
		 * Field 1 when set, then unknown fields.
		 */
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.writeString(1, getName());
			}
			unknownFields.writeTo(output);
		}

		/**
		 * Cached after the first call. A 200-character ASCII name needs a 2-byte length varint, so
		 * the total is 1 + 2 + 200 = 203 bytes.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeStringSize(1, getName());
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Whole-input parse into a new NameValue.
		 */
		public static NameValue decodeFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static NameValue decodeFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static NameValue decodeFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static NameValue decodeFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static NameValue decodeFrom(InputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static NameValue decodeFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Length-prefixed read of one NameValue.
		 */
		public static NameValue decodeDelimitedFrom(InputStream input)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static NameValue decodeDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static NameValue decodeFrom(
				CodedInputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static NameValue decodeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Builder seeded with the prototype's name if it is set.
		 */
		public static Builder newBuilder(
				NameValue prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Runtime dispatch for NameValue.
		 */
		@Override
		protected Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new NameValue();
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
			// On a merge, other's name wins when it is set; the bits are then OR-ed.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				NameValue other = (NameValue) arg1;
				name_ = visitor.visitString(hasName(), name_, other.hasName(), other.name_);
				if (visitor == GeneratedMessageLite.MergeFromVisitor
						.INSTANCE) {
					bitField0 |= other.bitField0;
				}
				return this;
			}
			// Single-field parse loop; falls into GET_DEFAULT_INSTANCE after the end.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						// Tags not listed become unknown fields.
						default: {
							if (!parseUnknownField(tag, input)) {
								done = true;
							}
							break;
						}
						// (1 << 3) | 2 = 10: the name.
						case 10: {
							String s = input.readString();
							bitField0 |= 0x00000001;
							name_ = s;
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// Wrapped with the partial message attached.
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
			// Lazy, once-only parser under the class lock.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (NameValue.class) {
						if (PARSER == null) {
							PARSER =
									new GeneratedMessageLite
											.DefaultInstanceBasedParser<NameValue>(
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
		 * The default has an empty name and its bit clear.
		 */
		public static NameValue getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private volatile static Parser<NameValue> PARSER;

		public static com.google.protobuf.Parser<NameValue> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Accessors shared by NameValue and its Builder.
	 */
	public interface NameValueOrBuilder extends
			MessageLiteOrBuilder {

		boolean hasName();

		String getName();

		ByteString
		getNameBytes();
	}

	/**
	 * Optional uint32 number (field 1) and optional UTF-8 label (field 2), with bits 0x1 and 0x2.
	 * Attached to Base.MessageWrapper as extension 103.
	 */
	public static final class Labeled extends
			com.google.protobuf.GeneratedMessageLite<
							Labeled, Labeled.Builder>
					implements LabeledOrBuilder {

		/**
		 * Tags 8 and 18.
		 */
		public static final int NUMBER_FIELD_NUMBER = 1;
		public static final int LABEL_FIELD_NUMBER = 2;
		private static final Labeled DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new Labeled();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * 0x1 number_, 0x2 label_.
		 */
		private int bitField0;
		private int number_;
		private String label_;

		/**
		 * The label starts empty.
		 */
		private Labeled() {
			label_ = "";
		}

		/**
		 * Builder for Labeled; setters copy on write first.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
								Labeled, Builder>
						implements LabeledOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean hasNumber() {
				return instance.hasNumber();
			}

			@Override
			public int getNumber() {
				return instance.getNumber();
			}

			/**
			 * Any int is accepted; negatives take five varint bytes.
			 */
			public Builder setNumber(int value) {
				copyOnWrite();
				instance.setNumber(value);
				return this;
			}

			@SuppressWarnings("unused")
            public Builder clearNumber() {
				copyOnWrite();
				instance.clearNumber();
				return this;
			}

			@Override
			public boolean hasLabel() {
				return instance.hasLabel();
			}

			@Override
			public String getLabel() {
				return instance.getLabel();
			}

			@Override
			public ByteString
			getLabelBytes() {
				return instance.getLabelBytes();
			}

			/**
			 * Null throws NullPointerException.
			 */
			public Builder setLabel(
					String value) {
				copyOnWrite();
				instance.setLabel(value);
				return this;
			}

			@SuppressWarnings("unused")
            public Builder clearLabel() {
				copyOnWrite();
				instance.clearLabel();
				return this;
			}

			/**
			 * Decodes UTF-8 into the label and marks it present.
			 */
			public Builder setLabelBytes(
					ByteString value) {
				copyOnWrite();
				instance.setLabelBytes(value);
				return this;
			}
		}

		/**
		 * Bit 0x1; an explicit 0 counts as present.
		 */
		@Override
		public boolean hasNumber() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		@Override
		public int getNumber() {
			return number_;
		}

		/**
		 * Sets bit 0x1 together with the value.
		 */
		private void setNumber(int value) {
			bitField0 |= 0x00000001;
			number_ = value;
		}

		/**
		 * Clears bit 0x1 and resets to 0.
		 */
		private void clearNumber() {
			bitField0 = (bitField0 & ~0x00000001);
			number_ = 0;
		}

		/**
		 * Bit 0x2.
		 */
		@Override
		public boolean hasLabel() {
			return ((bitField0 & 0x00000002) == 0x00000002);
		}

		@Override
		public String getLabel() {
			return label_;
		}

		@Override
		public ByteString
		getLabelBytes() {
			// UTF-8 bytes of the label, new on each call.
			return ByteString.copyFromUtf8(label_);
		}

		/**
		 * Null is refused; sets bit 0x2.
		 */
		private void setLabel(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			label_ = value;
		}

		/**
		 * Clears bit 0x2 and restores the empty label.
		 */
		private void clearLabel() {
			bitField0 = (bitField0 & ~0x00000002);
			label_ = getDefaultInstance().getLabel();
		}

		/**
		 * UTF-8 decode, replacing malformed bytes.
		 */
		private void setLabelBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			label_ = value.toStringUtf8();
		}

		/**
		 * Number, then label, then unknown fields.
		 */
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.writeUInt32(1, number_);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				output.writeString(2, getLabel());
			}
			unknownFields.writeTo(output);
		}

		/**
		 * Cached after the first call. A number set to 0 costs 2 bytes (08 00); an unset number
		 * costs none.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeUInt32Size(1, number_);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeStringSize(2, getLabel());
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Whole-input parse into a new Labeled.
		 */
		public static Labeled decodeFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static Labeled decodeFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static Labeled decodeFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static Labeled decodeFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static Labeled decodeFrom(InputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static Labeled decodeFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Length-prefixed read.
		 */
		public static Labeled decodeDelimitedFrom(InputStream input)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static Labeled decodeDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Labeled decodeFrom(
				CodedInputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static Labeled decodeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Builder seeded with the prototype's present fields.
		 */
		public static Builder newBuilder(
				Labeled prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		/**
		 * Runtime dispatch for Labeled.
		 */
		@Override
		protected Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new Labeled();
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
			// On a merge, each field takes other's value only where other has it set.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				Labeled other = (Labeled) arg1;
				number_ = visitor.visitInt(hasNumber(), number_, other.hasNumber(), other.number_);
				label_ = visitor.visitString(hasLabel(), label_, other.hasLabel(), other.label_);
				if (visitor == GeneratedMessageLite.MergeFromVisitor
						.INSTANCE) {
					bitField0 |= other.bitField0;
				}
				return this;
			}
			// Parse loop over tags 8 and 18; falls into GET_DEFAULT_INSTANCE afterwards.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						// Tags not listed become unknown fields.
						default: {
							if (!parseUnknownField(tag, input)) {
								done = true;
							}
							break;
						}
						// (1 << 3) | 0: number.
						case 8: {
							bitField0 |= 0x00000001;
							number_ = input.readUInt32();
							break;
						}
						// (2 << 3) | 2: label, read before its bit is set.
						case 18: {
							String s = input.readString();
							bitField0 |= 0x00000002;
							label_ = s;
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// Wrapped with the partial message attached.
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
			// Lazy parser under the class lock.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (Labeled.class) {
						if (PARSER == null) {
							PARSER =
									new GeneratedMessageLite
											.DefaultInstanceBasedParser<Labeled>(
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
		 * The default has number 0, an empty label and no bits set.
		 */
		public static Labeled getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private volatile static Parser<Labeled> PARSER;

		public static com.google.protobuf.Parser<Labeled> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Accessors shared by Labeled and its Builder.
	 */
	public interface LabeledOrBuilder extends
			MessageLiteOrBuilder {

		boolean hasNumber();

		int getNumber();

		boolean hasLabel();

		String getLabel();

		ByteString
		getLabelBytes();
	}

	/**
	 * Optional uint32 code (field 1) and optional UTF-8 text (field 2), with bits 0x1 and 0x2.
	 * Attached to Base.MessageWrapper as extension 102.
	 */
	public static final class CodeText extends
			com.google.protobuf.GeneratedMessageLite<
							CodeText, CodeText.Builder>
					implements CodeText_or_Builder {

		/**
		 * Tags 8 and 18.
		 */
		public static final int CODE_FIELD_NUMBER = 1;
		public static final int TEXT_FIELD_NUMBER = 2;
		private static final CodeText DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new CodeText();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * 0x1 code_, 0x2 text_.
		 */
		private int bitField0;
		private int code_;
		private String text_;

		/**
		 * The text starts empty.
		 */
		private CodeText() {
			text_ = "";
		}

		/**
		 * Builder for CodeText; setters copy on write first.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
								CodeText, Builder>
						implements CodeText_or_Builder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean hasCode() {
				return instance.hasCode();
			}

			@Override
			public int getCode() {
				return instance.getCode();
			}

			/**
			 * Any int is accepted; -1 is written as 4294967295.
			 */
			public Builder setCode(int value) {
				copyOnWrite();
				instance.setCode(value);
				return this;
			}

			public Builder clearCode() {
				copyOnWrite();
				instance.clearCode();
				return this;
			}

			@Override
			public boolean hasText() {
				return instance.hasText();
			}

			@Override
			public String getText() {
				return instance.getText();
			}

			@Override
			public ByteString
			getTextBytes() {
				return instance.getTextBytes();
			}

			/**
			 * Null throws NullPointerException; the old text and bit remain.
			 */
			public Builder setText(
					String value) {
				copyOnWrite();
				instance.setText(value);
				return this;
			}

			@SuppressWarnings("unused")
            public Builder clearText() {
				copyOnWrite();
				instance.clearText();
				return this;
			}

			/**
			 * Decodes UTF-8 bytes into the text.
			 */
			public Builder setTextBytes(
					ByteString value) {
				copyOnWrite();
				instance.setTextBytes(value);
				return this;
			}
		}

		/**
		 * Bit 0x1, which is true after setCode(0).
		 */
		@Override
		public boolean hasCode() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		@Override
		public int getCode() {
			return code_;
		}

		/**
		 * Sets bit 0x1 together with the value.
		 */
		private void setCode(int value) {
			bitField0 |= 0x00000001;
			code_ = value;
		}

		/**
		 * Clears bit 0x1 and resets code_ to 0.
		 */
		private void clearCode() {
			bitField0 = (bitField0 & ~0x00000001);
			code_ = 0;
		}

		/**
		 * Bit 0x2.
		 */
		@Override
		public boolean hasText() {
			return ((bitField0 & 0x00000002) == 0x00000002);
		}

		@Override
		public String getText() {
			return text_;
		}

		@Override
		public ByteString
		getTextBytes() {
			// UTF-8 bytes of the text, new on each call.
			return ByteString.copyFromUtf8(text_);
		}

		/**
		 * Null is refused; sets bit 0x2.
		 */
		private void setText(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			text_ = value;
		}

		/**
		 * Clears bit 0x2 and restores the empty text.
		 */
		private void clearText() {
			bitField0 = (bitField0 & ~0x00000002);
			text_ = getDefaultInstance().getText();
		}

		/**
		 * UTF-8 decode; malformed sequences are replaced.
		 */
		private void setTextBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			text_ = value.toStringUtf8();
		}

		/**
		 * Code, then text, then unknown fields.
		 */
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.writeUInt32(1, code_);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				output.writeString(2, getText());
			}
			unknownFields.writeTo(output);
		}

		/**
		 * Cached after the first call. Code 1 and text "ok" give 2 + 4 = 6 bytes.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeUInt32Size(1, code_);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeStringSize(2, getText());
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Whole-input parse into a new CodeText.
		 */
		public static CodeText decodeFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static CodeText decodeFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static CodeText decodeFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static CodeText decodeFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static CodeText decodeFrom(InputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static CodeText decodeFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Length-prefixed read.
		 */
		public static CodeText decodeDelimitedFrom(InputStream input)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static CodeText decodeDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static CodeText decodeFrom(
				CodedInputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static CodeText decodeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Builder seeded with the prototype's present fields.
		 */
		public static Builder newBuilder(
				CodeText prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		/**
		 * Runtime dispatch for CodeText.
		 */
		@Override
		protected Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new CodeText();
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
			// On a merge, code and text each take other's value only where other has it set.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				CodeText other = (CodeText) arg1;
				code_ = visitor.visitInt(hasCode(), code_, other.hasCode(), other.code_);
				text_ = visitor.visitString(hasText(), text_, other.hasText(), other.text_);
				if (visitor == GeneratedMessageLite.MergeFromVisitor
						.INSTANCE) {
					bitField0 |= other.bitField0;
				}
				return this;
			}
			// Parse loop over tags 8 and 18; falls into GET_DEFAULT_INSTANCE when done.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						// Tags not listed become unknown fields.
						default: {
							if (!parseUnknownField(tag, input)) {
								done = true;
							}
							break;
						}
						// (1 << 3) | 0: code.
						case 8: {
							bitField0 |= 0x00000001;
							code_ = input.readUInt32();
							break;
						}
						// (2 << 3) | 2: text, read before its bit is set.
						case 18: {
							String s = input.readString();
							bitField0 |= 0x00000002;
							text_ = s;
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// Wrapped with the partial message attached.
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
			// Lazy parser under the class lock.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (CodeText.class) {
						if (PARSER == null) {
							PARSER =
									new GeneratedMessageLite
											.DefaultInstanceBasedParser<CodeText>(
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
		 * The default has code 0, an empty text and no bits set.
		 */
		public static CodeText getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private volatile static Parser<CodeText> PARSER;

		public static com.google.protobuf.Parser<CodeText> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Accessors shared by CodeText and its Builder.
	 */
	public interface CodeText_or_Builder extends
			MessageLiteOrBuilder {

		boolean hasCode();

		int getCode();

		String getText();

		boolean hasText();

		ByteString
		getTextBytes();
	}

	/**
	 * One optional uint32 code in field 1, with a presence bit. Attached to Base.MessageWrapper as
	 * extension 101.
	 */
	public static final class Code extends
			com.google.protobuf.GeneratedMessageLite<Code, Code.Builder>
					implements CodeOrBuilder {

		/**
		 * Tag 8 on the wire.
		 */
		public static final int CODE_FIELD_NUMBER = 1;
		private static final Code DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new Code();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * Bit 0x1 marks code_ as present.
		 */
		@SuppressWarnings("FieldCanBeLocal")
		private int bitField0;
		private int code_;

		/**
		 * There is only an int field, so nothing needs setting up; code_ starts at 0.
		 */
		private Code() {
		}

		/**
		 * Builder for Code; setters copy on write first.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						Code, Builder>
						implements CodeOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean hasCode() {
				return instance.hasCode();
			}

			@Override
			public int getCode() {
				return instance.getCode();
			}

			/**
			 * Any int is accepted; negatives take five varint bytes.
			 */
			public Builder setCode(int value) {
				copyOnWrite();
				instance.setCode(value);
				return this;
			}

			/**
			 * Clears the bit and resets to 0.
			 */
			public Builder clearCode() {
				copyOnWrite();
				instance.clearCode();
				return this;
			}
		}

		/**
		 * True after setCode(0) too.
		 */
		@Override
		public boolean hasCode() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		@Override
		public int getCode() {
			return code_;
		}

		/**
		 * Bit and value are set together.
		 */
		private void setCode(int value) {
			bitField0 |= 0x00000001;
			code_ = value;
		}

		private void clearCode() {
			bitField0 = (bitField0 & ~0x00000001);
			code_ = 0;
		}

		/**
		 * Field 1 when set, then unknown fields.
		 */
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.writeUInt32(1, code_);
			}
			unknownFields.writeTo(output);
		}

		/**
		 * Cached after the first call. Code 16384 is 2 to the 14th and needs three varint bytes,
		 * so the total is 1 + 3 = 4.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeUInt32Size(1, code_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Whole-input parse into a new Code.
		 */
		public static Code decodeFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static Code decodeFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static Code decodeFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static Code decodeFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static Code decodeFrom(InputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static Code decodeFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Length-prefixed read.
		 */
		public static Code decodeDelimitedFrom(InputStream input)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}
		public static Code decodeDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static Code decodeFrom(
				CodedInputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static Code decodeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Builder seeded with the prototype's code if it is set.
		 */
		public static Builder newBuilder(
				Code prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		/**
		 * Runtime dispatch for Code.
		 */
		@Override
		protected Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new Code();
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
			// On a merge, other's code wins when it is set.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				Code other = (Code) arg1;
				code_ = visitor.visitInt(hasCode(), code_, other.hasCode(), other.code_);
				if (visitor == GeneratedMessageLite.MergeFromVisitor
						.INSTANCE) {
					bitField0 |= other.bitField0;
				}
				return this;
			}
			// Parse loop for the single varint field; falls into GET_DEFAULT_INSTANCE afterwards.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						// Tags not listed become unknown fields.
						default: {
							if (!parseUnknownField(tag, input)) {
								done = true;
							}
							break;
						}
						// (1 << 3) | 0: code.
						case 8: {
							bitField0 |= 0x00000001;
							code_ = input.readUInt32();
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// Wrapped with the partial message attached.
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
			// Lazy parser under the class lock.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (Code.class) {
						if (PARSER == null) {
							PARSER =
									new GeneratedMessageLite
											.DefaultInstanceBasedParser<Code>(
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
		 * The default has code 0 and its bit clear.
		 */
		public static Code getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private volatile static Parser<Code> PARSER;

		public static com.google.protobuf.Parser<Code> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Accessors shared by Code and its Builder.
	 */
	public interface CodeOrBuilder extends
			MessageLiteOrBuilder {

		int getCode();

		boolean hasCode();
	}

	/**
	 * Optional uint32 number (field 1) and optional UTF-8 label (field 2), with bits 0x1 and 0x2.
	 * Attached to Base.MessageWrapper as extension 100. Its layout matches Labeled, but the two
	 * are separate types bound to different extension numbers.
	 */
	public static final class LabelledCode extends
			com.google.protobuf.GeneratedMessageLite<
							LabelledCode, LabelledCode.Builder>
					implements LabelledCodeOrBuilder {

		/**
		 * Tags 8 and 18.
		 */
		public static final int NUMBER_FIELD_NUMBER = 1;
		public static final int LABEL_FIELD_NUMBER = 2;
		private static final LabelledCode DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new LabelledCode();
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * 0x1 number_, 0x2 label_.
		 */
		@SuppressWarnings("FieldCanBeLocal")
		private int bitField0;
		private int number_;
		private String label_;

		/**
		 * The label starts empty.
		 */
		private LabelledCode() {
			label_ = "";
		}

		/**
		 * Builder for LabelledCode; setters copy on write first.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
								LabelledCode, Builder>
						implements LabelledCodeOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			@Override
			public boolean hasNumber() {
				return instance.hasNumber();
			}

			@Override
			public int getNumber() {
				return instance.getNumber();
			}

			/**
			 * Any int is accepted; negatives take five varint bytes.
			 */
			public Builder setNumber(int value) {
				copyOnWrite();
				instance.setNumber(value);
				return this;
			}

			public Builder clearNumber() {
				copyOnWrite();
				instance.clearNumber();
				return this;
			}

			@Override
			public boolean hasLabel() {
				return instance.hasLabel();
			}

			@Override
			public String getLabel() {
				return instance.getLabel();
			}

			@Override
			public ByteString
			getLabelBytes() {
				return instance.getLabelBytes();
			}

			/**
			 * Null throws NullPointerException.
			 */
			public Builder setLabel(
					String value) {
				copyOnWrite();
				instance.setLabel(value);
				return this;
			}

			public Builder clearLabel() {
				copyOnWrite();
				instance.clearLabel();
				return this;
			}

			/**
			 * Decodes UTF-8 into the label.
			 */
			public Builder setLabelBytes(
					ByteString value) {
				copyOnWrite();
				instance.setLabelBytes(value);
				return this;
			}
		}

		/**
		 * Bit 0x1.
		 */
		@Override
		public boolean hasNumber() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		@Override
		public int getNumber() {
			return number_;
		}

		/**
		 * Sets bit 0x1 together with the value.
		 */
		private void setNumber(int value) {
			bitField0 |= 0x00000001;
			number_ = value;
		}

		/**
		 * Clears bit 0x1 and resets to 0.
		 */
		private void clearNumber() {
			bitField0 = (bitField0 & ~0x00000001);
			number_ = 0;
		}

		/**
		 * Bit 0x2.
		 */
		@Override
		public boolean hasLabel() {
			return ((bitField0 & 0x00000002) == 0x00000002);
		}

		@Override
		public String getLabel() {
			return label_;
		}

		@Override
		public ByteString
		getLabelBytes() {
			// UTF-8 bytes, new on each call.
			return ByteString.copyFromUtf8(label_);
		}

		/**
		 * Null is refused; sets bit 0x2.
		 */
		private void setLabel(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			label_ = value;
		}

		/**
		 * Clears bit 0x2 and restores the empty label.
		 */
		private void clearLabel() {
			bitField0 = (bitField0 & ~0x00000002);
			label_ = getDefaultInstance().getLabel();
		}

		/**
		 * UTF-8 decode, replacing malformed bytes.
		 */
		private void setLabelBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0 |= 0x00000002;
			label_ = value.toStringUtf8();
		}

		/**
		 * Number, then label, then unknown fields.
		 */
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				output.writeUInt32(1, number_);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				output.writeString(2, getLabel());
			}
			unknownFields.writeTo(output);
		}

		/**
		 * Cached after the first call. Number 5 and label "abc" give 2 + 5 = 7 bytes.
		 */
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0 & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeUInt32Size(1, number_);
			}
			if (((bitField0 & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeStringSize(2, getLabel());
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Whole-input parse into a new LabelledCode.
		 */
		public static LabelledCode decodeFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static LabelledCode decodeFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static LabelledCode decodeFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static LabelledCode decodeFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static LabelledCode decodeFrom(InputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static LabelledCode decodeFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Length-prefixed read.
		 */
		public static LabelledCode decodeDelimitedFrom(InputStream input)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}
		public static LabelledCode decodeDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		public static LabelledCode decodeFrom(
				CodedInputStream input)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}
		public static LabelledCode decodeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Builder seeded with the prototype's present fields.
		 */
		public static Builder newBuilder(
				LabelledCode prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		/**
		 * Runtime dispatch for LabelledCode.
		 */
		@Override
		protected Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new LabelledCode();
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
			// On a merge, this label "a" stays "a" when other's label is unset; a label set in
			// other replaces it.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				LabelledCode other = (LabelledCode) arg1;
				number_ = visitor.visitInt(hasNumber(), number_, other.hasNumber(), other.number_);
				label_ = visitor.visitString(hasLabel(), label_, other.hasLabel(), other.label_);
				if (visitor == GeneratedMessageLite.MergeFromVisitor
						.INSTANCE) {
					bitField0 |= other.bitField0;
				}
				return this;
			}
			// Parse loop over tags 8 and 18; falls into GET_DEFAULT_INSTANCE when done.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
						case 0: {
							done = true;
							break;
						}
						// Tags not listed become unknown fields.
						default: {
							if (!parseUnknownField(tag, input)) {
								done = true;
							}
							break;
						}
						// (1 << 3) | 0: number.
						case 8: {
							bitField0 |= 0x00000001;
							number_ = input.readUInt32();
							break;
						}
						// (2 << 3) | 2: label, read before its bit is set.
						case 18: {
							String s = input.readString();
							bitField0 |= 0x00000002;
							label_ = s;
							break;
						}
						}
					} catch (InvalidProtocolBufferException e) {
						// Wrapped with the partial message attached.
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
			// Lazy parser under the class lock.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (LabelledCode.class) {
						if (PARSER == null) {
							PARSER =
									new GeneratedMessageLite
											.DefaultInstanceBasedParser<LabelledCode>(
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
		 * The default has number 0, an empty label and no bits set.
		 */
		public static LabelledCode getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private volatile static Parser<LabelledCode> PARSER;

		public static com.google.protobuf.Parser<LabelledCode> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Accessors shared by LabelledCode and its Builder.
	 */
	public interface LabelledCodeOrBuilder extends
			MessageLiteOrBuilder {

		int getNumber();

		ByteString
		getLabelBytes();

		String getLabel();

		boolean hasNumber();

		boolean hasLabel();
	}

}

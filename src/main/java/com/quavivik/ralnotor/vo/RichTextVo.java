/*
 * Models rich text as Gson-mapped sections. Each section lists contents by type and reference
 * keys, and holds a contentStruct with the text and image entries those keys point to.
 * getContentList and getTextContentList walk every section in array order and resolve each
 * content's refs against its contentStruct, producing a flat list of RichTextItemVo in reading
 * order; the text variant keeps only txt entries. The nested classes only carry data, so all
 * lookup logic sits in Section.
 */
package com.quavivik.ralnotor.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 富文本内容
 */
public class RichTextVo implements Serializable {

	@SerializedName(value = "contentId")
	private String contentId;
	@SerializedName(value = "section")
	private Section[] section;
	@SerializedName(value = "version")
	private int version;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public Section[] getSection() {
		return section;
	}

	public void setSection(Section[] section) {
		this.section = section;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Concatenates each section's resolved items, in section order, into a fresh list; a null or
	 * empty section array gives an empty list rather than null.
	 */
	public List<RichTextItemVo> getContentList() {
		List<RichTextItemVo> list = new ArrayList<RichTextItemVo>();
		if (section == null || section.length <= 0) {
			return list;
		}
		for (Section item : section) {
			list.addAll(item.getContentList());
		}
		return list;
	}

	/**
	 * Same flattening as getContentList, but built from each section's text-only list, so image
	 * items never appear.
	 */
	public List<RichTextItemVo> getTextContentList() {
		List<RichTextItemVo> list = new ArrayList<RichTextItemVo>();
		if (section == null || section.length <= 0) {
			return list;
		}
		for (Section item : section) {
			list.addAll(item.getTextContentList());
		}
		return list;
	}

	/**
	 * @Description: 富文本
	 */
	public class Section implements Serializable {

		@SerializedName(value = "contents")
		Content[] contents;
		@SerializedName(value = "contentStruct")
		ContentStruct contentStruct;

		public Content[] getContents() {
			return contents;
		}

		public void setContents(Content[] contents) {
			this.contents = contents;
		}

		public ContentStruct getContentStruct() {
			return contentStruct;
		}

		public void setContentStruct(ContentStruct contentStruct) {
			this.contentStruct = contentStruct;
		}

		/**
		 * Resolves contents in order: each ref is matched against the txt or img array for its
		 * type, and only the first entry with an equal ref is used. Later struct entries with the
		 * same ref are ignored, while a ref listed twice yields two items. Refs with no match, and
		 * types other than txt or img, add nothing. For contents [{txt,[a,b]},{img,[c]}] with txt
		 * [{a,Hi}] and img [{c,...}], the result is a text item Hi then an image item for c, with
		 * b dropped.
		 */
		public List<RichTextItemVo> getContentList() {
			List<RichTextItemVo> list = new ArrayList<RichTextItemVo>();
			if (contents == null || contents.length <= 0
					|| contentStruct == null) {
				return list;
			}
			TxtContentStruct[] txts = contentStruct.getTxt();
			ImgContentStruct[] imgs = contentStruct.getImg();

			String type, refs[];

			for (Content content : contents) {
				type = content.getType();
				refs = content.getRef();
				if (refs == null) {
					// This is break, not continue: a content without refs ends the walk, so every
					// content after it in this section is left out of the result.
					break;
				}
				if (Content.TXT_TYPE.equals(type)) {
					if (txts == null) {
						// A txt content is skipped when the struct holds no text array, but the
						// contents after it are still processed.
						continue;
					}
					// 按引用顺序取第一个匹配的文字
					for (String ref : refs) {
						for (TxtContentStruct txt : txts) {
							if (ref.equals(txt.getRef())) {
								RichTextItemVo itemVo = new RichTextItemVo();
								itemVo.setType(type);
								itemVo.setTextValue(txt.getText());
								list.add(itemVo);
								break;
							}
						}
					}
				} else if (Content.IMG_TYPE.equals(type)) {
					if (imgs == null) {
						continue;
					}
					// 按引用顺序取第一个匹配的图片
					for (String ref : refs) {
						for (ImgContentStruct img : imgs) {
							if (ref.equals(img.getRef())) {
								RichTextItemVo itemVo = new RichTextItemVo();
								itemVo.setType(type);
								// Width and height are copied as the raw strings from the JSON,
								// without parsing.
								itemVo.setHeight(img.getHeight());
								itemVo.setWidth(img.getWidth());
								itemVo.setImageSrc(img.getSrc());
								list.add(itemVo);
								break;
							}
						}
					}
				}
			}
			return list;
		}
		/**
		 * 获取富文本内容文字部分
		 */
		public List<RichTextItemVo> getTextContentList() {
			List<RichTextItemVo> list = new ArrayList<RichTextItemVo>();
			if (contents == null || contents.length <= 0
					|| contentStruct == null) {
				return list;
			}
			TxtContentStruct[] txts = contentStruct.getTxt();

			String type, refs[];

			for (Content content : contents) {
				type = content.getType();
				refs = content.getRef();
				if (refs == null) {
					break;
				}
				if (Content.TXT_TYPE.equals(type)) {
					if (txts == null) {
						continue;
					}
					// 按引用顺序取第一个匹配的文字
					for (String ref : refs) {
						for (TxtContentStruct txt : txts) {
							if (ref.equals(txt.getRef())) {
								RichTextItemVo itemVo = new RichTextItemVo();
								itemVo.setType(type);
								itemVo.setTextValue(txt.getText());
								list.add(itemVo);
								break;
							}
						}
					}
				}
			}
			return list;
		}
	}

	/**
	 * @Description: 内容
	 */

	public class Content implements Serializable {
		/**
		 * Content types are compared with equals against these exact lowercase strings, so any
		 * other spelling is ignored by both list methods.
		 */
		public static final String TXT_TYPE = "txt";
		public static final String IMG_TYPE = "img";

		@SerializedName(value = "type")
		String type;
		@SerializedName(value = "ref")
		String[] ref;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String[] getRef() {
			return ref;
		}

		public void setRef(String[] ref) {
			this.ref = ref;
		}

	}

	/**
	 * @Description: 具体区别内容
	 */
	public class ContentStruct implements Serializable {
		/**
		 * These fields have no SerializedName, so Gson binds them under their own names, txt and
		 * img.
		 */
		TxtContentStruct[] txt;
		ImgContentStruct[] img;

		public TxtContentStruct[] getTxt() {
			return txt;
		}

		public void setTxt(TxtContentStruct[] txt) {
			this.txt = txt;
		}

		public ImgContentStruct[] getImg() {
			return img;
		}

		public void setImg(ImgContentStruct[] img) {
			this.img = img;
		}

	}

	public class TxtContentStruct implements Serializable {

		@SerializedName(value = "ref")
		String ref;
		@SerializedName(value = "text")
		String text;

		public String getRef() {
			return ref;
		}

		public void setRef(String ref) {
			this.ref = ref;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

	}

	public class ImgContentStruct implements Serializable {

		@SerializedName(value = "ref")
		String ref;
		@SerializedName(value = "width")
		String width;
		@SerializedName(value = "height")
		String height;
		@SerializedName(value = "src")
		String src;

		public String getRef() {
			return ref;
		}

		public void setRef(String ref) {
			this.ref = ref;
		}

		public String getWidth() {
			return width;
		}

		public void setWidth(String width) {
			this.width = width;
		}

		public String getHeight() {
			return height;
		}

		public void setHeight(String height) {
			this.height = height;
		}

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}

	}
	/**
	 * Builds a key=value style string. Section does not override toString, so each section prints
	 * in Object's default class-name-and-hash form.
	 */
	@Override
	public String toString() {
		return "{\"contentId\"=" + contentId + ", \"section\"="
				+ Arrays.toString(section) + ", \"version\"=" + version + "}";
	}
}

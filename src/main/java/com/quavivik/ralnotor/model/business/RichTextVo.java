package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A rich text (a group's or a program's intro) as the web API stores it: sections, each with its
 * contents (a type and the refs of its pieces) and the pieces themselves (texts and images by
 * ref). {@link #getContentList()} lays it out as the items the rich text views show, in the
 * contents' order. The same layout as {@code com.quavivik.ralnotor.vo.RichTextVo}, with nested
 * classes that callers create by themselves.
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

    /** The items of all sections in order; empty, never null, when there are none. */
    public List<RichTextItemVo> getContentList() {
        return collect(false);
    }

    /** Like {@link #getContentList()}, with the text items only. */
    public List<RichTextItemVo> getTextContentList() {
        return collect(true);
    }

    private List<RichTextItemVo> collect(boolean textOnly) {
        List<RichTextItemVo> list = new ArrayList<>();
        if (section != null) {
            for (Section item : section) {
                if (item != null) {
                    item.addItems(list, textOnly);
                }
            }
        }
        return list;
    }

    public static class Section implements Serializable {

        @SerializedName(value = "contents")
        private Content[] contents;
        @SerializedName(value = "contentStruct")
        private ContentStruct contentStruct;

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
         * Each ref of each content adds the first piece of its type with that ref; a content
         * without refs ends the section.
         */
        void addItems(List<RichTextItemVo> list, boolean textOnly) {
            if (contents == null || contentStruct == null) {
                return;
            }
            for (Content content : contents) {
                if (content == null || content.getRef() == null) {
                    break;
                }
                String type = content.getType();
                for (String ref : content.getRef()) {
                    if (Content.TXT_TYPE.equals(type) && contentStruct.getTxt() != null) {
                        for (TxtContentStruct txt : contentStruct.getTxt()) {
                            if (ref != null && ref.equals(txt.getRef())) {
                                RichTextItemVo itemVo = new RichTextItemVo();
                                itemVo.setType(type);
                                itemVo.setTextValue(txt.getText());
                                list.add(itemVo);
                                break;
                            }
                        }
                    } else if (!textOnly && Content.IMG_TYPE.equals(type) && contentStruct.getImg() != null) {
                        for (ImgContentStruct img : contentStruct.getImg()) {
                            if (ref != null && ref.equals(img.getRef())) {
                                RichTextItemVo itemVo = new RichTextItemVo();
                                itemVo.setType(type);
                                itemVo.setWidth(img.getWidth());
                                itemVo.setHeight(img.getHeight());
                                itemVo.setImageSrc(img.getSrc());
                                list.add(itemVo);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public static class Content implements Serializable {

        public static final String TXT_TYPE = "txt";
        public static final String IMG_TYPE = "img";

        @SerializedName(value = "type")
        private String type;
        @SerializedName(value = "ref")
        private String[] ref;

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

    public static class ContentStruct implements Serializable {

        private TxtContentStruct[] txt;
        private ImgContentStruct[] img;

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

    public static class TxtContentStruct implements Serializable {

        @SerializedName(value = "ref")
        private String ref;
        @SerializedName(value = "text")
        private String text;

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

    /** An image piece: its ref, its width and height (as text) and its address. */
    public static class ImgContentStruct implements Serializable {

        @SerializedName(value = "ref")
        private String ref;
        @SerializedName(value = "width")
        private String width;
        @SerializedName(value = "height")
        private String height;
        @SerializedName(value = "src")
        private String src;

        public ImgContentStruct() {
        }

        public ImgContentStruct(String ref, String width, String height, String src) {
            this.ref = ref;
            this.width = width;
            this.height = height;
            this.src = src;
        }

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
}

package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class ElementInfo {

    private final String mElementId;
    private final String mElementType;
    private final String mGroupId;
    private final LayoutAttributes mStyle;
    private final TxtElementInfo mTxt;
    private final ImageElementInfo mImage;
    private final AudioElementInfo mAudio;
    private final VideoElementInfo mVideo;
    private final WidgetElementInfo mWidget;
    private final DynamicPanelElementInfo mDynamicPanel;
    private final GroupElementInfo mGroup;
    private final OralControlElementInfo mOralControl;
    private final WordpadElementInfo mWordpad;
    private final CheckBoxElementInfo mCheckBox;
    private final RadioButtonElementInfo mRadioButton;
    private final CameraElementInfo mCamera;
    private final InputTextElementInfo mInputText;

    public ElementInfo(String elementId,
            String elementType,
            String groupId,
            LayoutAttributes style,
            TxtElementInfo txt,
            ImageElementInfo image,
            AudioElementInfo audio,
            VideoElementInfo video,
            WidgetElementInfo widget,
            DynamicPanelElementInfo dynamicPanel,
            GroupElementInfo group,
            OralControlElementInfo oralControl,
            WordpadElementInfo wordpad,
            CheckBoxElementInfo checkBox,
            RadioButtonElementInfo radioButton,
            CameraElementInfo camera,
            InputTextElementInfo inputText) {
        this.mElementId = elementId;
        this.mElementType = elementType;
        this.mGroupId = groupId;
        this.mStyle = style;
        this.mTxt = txt;
        this.mImage = image;
        this.mAudio = audio;
        this.mVideo = video;
        this.mWidget = widget;
        this.mDynamicPanel = dynamicPanel;
        this.mGroup = group;
        this.mOralControl = oralControl;
        this.mWordpad = wordpad;
        this.mCheckBox = checkBox;
        this.mRadioButton = radioButton;
        this.mCamera = camera;
        this.mInputText = inputText;
    }

    public String getElementId() {
        return mElementId;
    }

    public String getElementType() {
        return mElementType;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public LayoutAttributes getStyle() {
        return mStyle;
    }

    public TxtElementInfo getTxt() {
        return mTxt;
    }

    public ImageElementInfo getImage() {
        return mImage;
    }

    public AudioElementInfo getAudio() {
        return mAudio;
    }

    public VideoElementInfo getVideo() {
        return mVideo;
    }

    public WidgetElementInfo getWidget() {
        return mWidget;
    }

    public DynamicPanelElementInfo getDynamicPanel() {
        return mDynamicPanel;
    }

    public GroupElementInfo getGroup() {
        return mGroup;
    }

    public OralControlElementInfo getOralControl() {
        return mOralControl;
    }

    public WordpadElementInfo getWordpad() {
        return mWordpad;
    }

    public CheckBoxElementInfo getCheckBox() {
        return mCheckBox;
    }

    public RadioButtonElementInfo getRadioButton() {
        return mRadioButton;
    }

    public CameraElementInfo getCamera() {
        return mCamera;
    }

    public InputTextElementInfo getInputText() {
        return mInputText;
    }
}

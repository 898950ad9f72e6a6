/*
 * Pulls the course show URL out of a config resource model. It returns null when the model is null
 * or is not a HJKitConfigAssembledResourceModel; otherwise it returns whatever getConfig gives for
 * the key.
 */
package com.quavivik.ralnotor.content.mmp;

import com.quavivik.ralnotor.mmpkit.CCMMPParse;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;

/**
 * 课程展示地址配置解析
 */
public class CourseShowUrlParse implements CCMMPParse<String> {

    /**
     * Key looked up inside the config model, separate from the asset file name used by
     * CCContentMMPConfigManager.
     */
    private final static String MMP_COURSE_SHOW_URL_CONFIG_KEY = "course_show_url";

    @Override
    public String parse(BaseAssembledResourceModel baseAssembledResourceModel) {
        HJKitConfigAssembledResourceModel hjKitConfigAssembledResourceModel = null;
        if (baseAssembledResourceModel!=null && baseAssembledResourceModel instanceof HJKitConfigAssembledResourceModel) {
            hjKitConfigAssembledResourceModel = (HJKitConfigAssembledResourceModel) baseAssembledResourceModel;
        }

        return hjKitConfigAssembledResourceModel!=null?hjKitConfigAssembledResourceModel.getConfig(MMP_COURSE_SHOW_URL_CONFIG_KEY):null;
    }
}

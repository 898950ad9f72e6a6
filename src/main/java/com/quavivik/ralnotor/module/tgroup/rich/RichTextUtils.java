/*
 * Entry points for the "rich_text_editor" bundle. register hooks the bundle's processor into the
 * app. One method opens the full-screen editor and another builds an embedded viewer model. Both
 * build their configuration through getRichTextConfigure with the same bundle name and differ only
 * in the module name, RichTextEditor or RichTextViewer, and in how the result is shown.
 */
package com.quavivik.ralnotor.module.tgroup.rich;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.lamar.CCLamarUitls;
import com.quavivik.imageselector.ImageSelector;
import com.quavivik.imageselector.ThemeOption;
import com.quavivik.lamar.core.LamarConfigure;
import com.quavivik.lamar.core.LamarSDK;
import com.quavivik.lamar.core.LamarViewModel;

public class RichTextUtils {
    private static final String BUNDLE_NAME = "rich_text_editor";
    private static final String MODULE_RICHTEXT_EDITOR = "RichTextEditor";
    private static final String MODULE_RICHTEXT_VIEWER = "RichTextViewer";
    /**
     * Passed as false to every configuration this class builds.
     */
    private static final boolean SUPPORT_DEVELOPER = false;
    
    public static void register(Application app) {
        CCLamarUitls.register(app, BUNDLE_NAME, new RichTextProcessor());
    }

    public static void startRichTextEditorOfGroup(Context context, Bundle bundle) {
        ImageSelector imageSelector = ImageSelector.getInstance();
        // The theme is set on the shared ImageSelector instance just before the editor opens, so
        // the image picker started from the editor uses the app colour and the group icons.
        // Because the instance is shared, the theme stays in place afterwards for any other use of
        // it.
        imageSelector.setThemeOption(new ThemeOption.ThemeOptionBuilder()
                .setThemeColor(context.getResources().getColor(R.color.app_color))
                .setActionBarColor(context.getResources().getColor(R.color.app_color))
                .setSpinnerOfAlbumImageResourceID(R.drawable.group_album_select)
                .setActionBarHeight(46)
                .setTitleColor(Color.WHITE)
                .setCheckImageResourceID(R.drawable.group_pic_select)
                .setBackImageResourceID(R.drawable.xml_common_btn_back)
                .build());
        LamarSDK.getInstance().startLamarActivity(context, getRichTextConfigure(MODULE_RICHTEXT_EDITOR, bundle));
    }

    public static LamarViewModel getLamarViewModelOfGroupCard(Context context,
            LamarViewModel.if_ bridge, Bundle bundle) {
        LamarViewModel viewModel = LamarSDK.getInstance()
                .createLamarViewModel(context, bridge, getRichTextConfigure(MODULE_RICHTEXT_VIEWER, bundle));
        // create is called before the model is returned, so the caller can read its view binder at
        // once, as RichTextView does.
        viewModel.create();
        return viewModel;
    }
    
    private static LamarConfigure getRichTextConfigure(String moduleName, Bundle bundle) {
        // A new RichTextProcessor is built for each configuration. Every editor or viewer
        // therefore gets its own module instances.
        return CCLamarUitls.getLamarConfigure(BUNDLE_NAME, moduleName, bundle,
                SUPPORT_DEVELOPER, new RichTextProcessor());
    }
}

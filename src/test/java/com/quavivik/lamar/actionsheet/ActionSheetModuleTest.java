package com.quavivik.lamar.actionsheet;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * LamarActionSheet.showActionSheetWithOptions: the page's title and options reach the app's
 * action sheet, and the page's callback gets the chosen index, or the cancel button's index
 * (0 unless the page gives one) when the sheet is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionSheetModuleTest {

    private final List<Object> answers = new ArrayList<>();
    private String shownTitle;
    private List<String> shownItems;
    private ActionSheetModule.ActionSheetCallback sheet;

    private void show(JavaOnlyMap options) {
        ActionSheetModule module = new ActionSheetModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        module.setActionSheetAdapter(new ActionSheetModule.ActionSheetAdapter() {
            @Override
            public void showActionSheet(Context context, String title, List<String> items, ActionSheetModule.ActionSheetCallback callback) {
                shownTitle = title;
                shownItems = items;
                sheet = callback;
            }

            @Override
            public void destroy() {
            }
        });
        module.showActionSheetWithOptions(options, args -> answers.add(args[0]));
    }

    private static ReadableArray items(final String... items) {
        return new ReadableArray() {
            @Override
            public int size() {
                return items.length;
            }

            @Override
            public String getString(int index) {
                return items[index];
            }
        };
    }

    @Test
    public void theChoiceOrTheCancelIndexAnswersThePage() {
        show(new JavaOnlyMap("title", "Share to", "options", items("WeChat", "Weibo", "Cancel"), "cancelButtonIndex", 2));
        assertEquals("Share to", shownTitle);
        assertEquals(Arrays.asList("WeChat", "Weibo", "Cancel"), shownItems);
        sheet.onSelect(1);
        sheet.onCancel();
        assertEquals(Arrays.<Object>asList(1, 2), answers);

        answers.clear();
        show(new JavaOnlyMap("options", items("Delete")));
        assertEquals("", shownTitle);
        sheet.onCancel();
        assertEquals(Arrays.<Object>asList(0), answers);
    }
}

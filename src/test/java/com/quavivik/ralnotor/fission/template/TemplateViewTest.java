package com.quavivik.ralnotor.fission.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.quavivik.ralnotor.fission.template.model.TemplateBindModel;
import com.quavivik.ralnotor.fission.template.model.TemplateElementModel;
import com.quavivik.ralnotor.fission.template.model.TemplateModel;
import com.quavivik.ralnotor.fission.template.parser.TemplateParser;
import com.quavivik.ralnotor.fission.template.view.TemplateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateViewTest {

    private static final String TEMPLATE = "{\"templateId\":5,\"width\":600,\"height\":900,\"backGroundPic\":\"bg.png\","
            + "\"elements\":["
            + "{\"elementType\":1,\"bindId\":1200,\"x\":10,\"y\":20,\"width\":300,\"height\":60,\"editable\":\"required\",\"placeholder\":\"Title\"},"
            + "{\"elementType\":1,\"x\":10,\"y\":90,\"width\":300,\"height\":60,\"text\":\"fixed words\"},"
            + "{\"elementType\":2,\"bindId\":7,\"x\":400,\"y\":700,\"width\":150,\"height\":150},"
            + "{\"elementType\":2,\"bindId\":8,\"y\":700,\"width\":150,\"height\":150}]}";

    /** A poster template is read, laid out, and the user's title is bound into its element. */
    @Test
    public void templateIsLaidOutAndBound() {
        TemplateModel model = TemplateParser.Companion.parserTemplate(5, TEMPLATE);
        assertNotNull(model);
        assertEquals(2, model.getTextModelList().size());
        // the image without x is dropped
        assertEquals(1, model.getImageModelList().size());
        assertNull(model.getTextModelList().get(1).getBindId());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TemplateView view = new TemplateView(RuntimeEnvironment.getApplication());
        parent.addView(view);
        final TemplateElementModel[] elements = new TemplateElementModel[1];
        view.setTemplateChangedListener(new TemplateView.OnTemplateChangedListener() {
            @Override
            public void onTemplateChanged(TemplateElementModel templateElementModel) {
                elements[0] = templateElementModel;
            }
        });
        view.setTemplateModel(model);
        assertEquals(600, view.getLayoutParams().width);
        assertTrue(elements[0].getRequiredTextModelMap().containsKey(1200));
        assertTrue(elements[0].getImageModelMap().containsKey(7));

        TemplateBindModel title = new TemplateBindModel(1200);
        title.setText("Spring class");
        view.bindData(title);
        assertEquals("Spring class", elements[0].getRequiredTextModelMap().get(1200).getText());
    }

    @Test
    public void templateWithoutIdOrSizeIsRefused() {
        assertNull(TemplateParser.Companion.parserTemplate(5, "{\"width\":600,\"height\":900,\"elements\":[]}"));
        assertNull(TemplateParser.Companion.parserTemplate(5, "{\"templateId\":5,\"height\":900,\"elements\":[]}"));
    }
}

package com.quavivik.hsrating.page;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavivik.hsrating.R;
import com.quavivik.hsrating.api.IRating;
import com.quavivik.hsrating.api.RatingHammer;
import com.quavivik.hsrating.model.Creator;
import com.quavivik.hsrating.model.IRatingContent;
import com.quavivik.hsrating.model.Rating;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Collections;

/**
 * A rating's row in the short ratings list, as the content's creator sees it: its "more" shows,
 * which opens reply, stick and complain.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingsPageAdapterTest {

    @Test
    public void theCreatorSeesTheMoreOfARating() {
        // the signed-in user, 77, made the rated content
        RatingHammer.INSTANCE.inject((IRating) Proxy.newProxyInstance(IRating.class.getClassLoader(),
                new Class<?>[] {IRating.class}, (proxy, method, args) -> method.getName().equals("getCurrentUserID") ? "77" : null));
        IRatingContent content = (IRatingContent) Proxy.newProxyInstance(IRatingContent.class.getClassLoader(),
                new Class<?>[] {IRatingContent.class}, (proxy, method, args) -> method.getName().equals("getCreatorID") ? "77" : null);
        Creator lin = new Creator();
        lin.setHujiangid(7);
        lin.setName("Lin");
        Rating rating = new Rating();
        rating.setStar(5);
        rating.setComment("Clear and short");
        rating.setLastUpdateDate("2024-01-02T08:00:00");
        rating.setCreator(lin);
        OnRatingItemListener listener = (OnRatingItemListener) Proxy.newProxyInstance(OnRatingItemListener.class.getClassLoader(),
                new Class<?>[] {OnRatingItemListener.class}, (proxy, method, args) -> null);

        RatingsPageAdapter adapter = new RatingsPageAdapter(RuntimeEnvironment.getApplication(),
                Collections.singletonList(rating), content, listener);
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));

        assertEquals(View.VISIBLE, ((ImageView) row.findViewById(R.id.ratingsItemMore)).getVisibility());
    }
}

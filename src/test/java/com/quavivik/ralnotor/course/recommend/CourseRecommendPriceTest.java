package com.quavivik.ralnotor.course.recommend;

import static org.junit.Assert.assertEquals;

import com.quavivik.ralnotor.course.recommend.util.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The price that a recommended course's card shows. */
@RunWith(RobolectricTestRunner.class)
public class CourseRecommendPriceTest {

    /** On a phone set to a language that writes a decimal comma, a whole price shows without ".00". */
    @Test
    public void wholePriceShowsWithoutDecimalsUnderADecimalComma() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("12", NumberUtils.formatPrice(12.0));
            assertEquals("12.50", NumberUtils.formatPrice(12.5));
        } finally {
            Locale.setDefault(before);
        }
    }
}

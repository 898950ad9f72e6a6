package com.quavivik.ralnotor.sale.ui;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavivik.ralnotor.business.sales.object.ProductInfoVo;
import com.quavivik.ralnotor.sale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live's product list (SalesCourseDialog, as the live's sale view opens it in portrait): a
 * product on an activity shows the fire-sale mark before its title, and each product's Buy shows
 * its word and buys that product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SalesProductListTest {

    @Test
    public void aProductOnAnActivityShowsTheFireMarkAndItsBuyButtonBuysIt() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // the products as the sale server gives them
        Gson gson = new Gson();
        ProductInfoVo onSale = gson.fromJson("{\"productId\":1,\"title\":\"Spoken English\",\"price\":\"99\","
                + "\"activity\":true,\"saleCount\":12}", ProductInfoVo.class);
        ProductInfoVo plain = gson.fromJson("{\"productId\":2,\"title\":\"Grammar\",\"price\":\"59\","
                + "\"activity\":false,\"saleCount\":3}", ProductInfoVo.class);
        SalesCourseDialog list = new SalesCourseDialog(room, 0, Arrays.asList(onSale, plain), true);
        List<ProductInfoVo> bought = new ArrayList<>();
        list.setCourseListDialogCallBack(new SalesCourseDialog.CourseListDialogCallBack() {
            @Override
            public void onItemClicked(ProductInfoVo product) {
            }

            @Override
            public void onBuy(ProductInfoVo product) {
                bought.add(product);
            }
        });
        list.show();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView products = list.findViewById(R.id.product_sales_list);
        View first = products.getChildAt(0);
        ImageView fire = first.findViewById(R.id.iv_sale_fire);
        assertNotNull(fire.getDrawable());
        shownWithASize(fire);
        assertFalse(products.getChildAt(1).findViewById(R.id.iv_sale_fire).isShown());
        View buy = shownText(first, room.getString(R.string.cc_content_programme_subscribe_pay));
        assertNotNull(buy);
        shownWithASize(buy);
        tap(buy);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(onSale), bought);
        list.dismiss();
    }
}

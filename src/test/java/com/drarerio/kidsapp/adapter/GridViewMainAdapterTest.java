/*
 * Checks that GridViewMainAdapter builds one cell per model, setting the caption text and a bold
 * condensed Roboto typeface straight away. The image first shows the icon_144 mipmap, and only
 * later the model's own drawable. The second loop polls for each picture, which shows that the
 * image is filled in after getView returns.
 */
package com.drarerio.kidsapp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.kidsapp.AppHost;
import com.drarerio.kidsapp.R;
import com.drarerio.kidsapp.model.GridViewMainModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridViewMainAdapterTest {

    @Test
    public void eachItemGetsACellWithItsPictureAndCaption() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridViewMainAdapter adapter = new GridViewMainAdapter(activity, new ArrayList<>(List.of(
                new GridViewMainModel("Lion", R.drawable.animal_lion),
                new GridViewMainModel("Rose", R.drawable.flower_rose))));
        // A plain FrameLayout serves as the parent that getView inflates the cells against.
        FrameLayout grid = new FrameLayout(activity);

        assertEquals(2, adapter.getCount());
        View[] cells = {adapter.getView(0, null, grid), adapter.getView(1, null, grid)};
        String[] captions = {"Lion", "Rose"};
        int[] pictures = {R.drawable.animal_lion, R.drawable.flower_rose};
        for (int i = 0; i < cells.length; i++) {
            TextView caption = cells[i].findViewById(R.id.optionText);
            assertEquals(captions[i], caption.getText().toString());
            assertTrue(shadowOf(caption.getTypeface()).getFontDescription().getFamilyName()
                    .endsWith("fonts/Roboto-BoldCondensed_1.ttf"));
            ImageView image = cells[i].findViewById(R.id.optionImage);
            // Right after getView returns, every cell still shows icon_144 rather than its model's
            // picture.
            assertEquals(R.mipmap.icon_144, shown(image));
        }
        for (int i = 0; i < cells.length; i++) {
            ImageView image = cells[i].findViewById(R.id.optionImage);
            int picture = pictures[i];
            // The model's picture arrives later, so the test polls each cell until its bitmap
            // comes from the expected drawable.
            AppHost.waitUntil(() -> shown(image) == picture);
            assertEquals(picture, shown(image));
        }
    }

    private static int shown(ImageView image) {
        // Reads which resource the shown bitmap was decoded from; the cast fails if the drawable
        // is not a BitmapDrawable.
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
    }
}

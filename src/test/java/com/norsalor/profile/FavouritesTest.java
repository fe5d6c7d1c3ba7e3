/*
 * Seeds a signed-up user's favourite and footprint id arrays on the stored user, then goes from
 * the My tab to each list and checks the row order and the detail screen a row opens. Favourites
 * saved as A, B, C must show C, B, A, and footprints saved as C, A must show A, C, so both lists
 * reverse the stored order. Each list is polled with waitFor until its products have loaded, and
 * only then asserted on.
 */
package com.norsalor.profile;

import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.norsalor.AppSupport;
import com.norsalor.R;
import com.norsalor.common.MyUser;
import com.norsalor.ui.activitys.MainActivity;
import com.norsalor.ui.activitys.MyFavorActivity;
import com.norsalor.ui.activitys.MyFootStepActivity;
import com.norsalor.ui.activitys.ProductDetailActivity;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Favourites and footprints list their products, last first, and open their detail. */
public class FavouritesTest extends AppSupport {

    /**
     * Builds each row afresh with a null convertView, so it reads every adapter position and not
     * only the rows attached to the list.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.product_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void favouritesAndFootprintsListLastFirstAndOpenTheDetail() throws Exception {
        MyUser user = signUp("secret1");
        AVObject a = product("A裙", "b", 1, 1, "10");
        AVObject b = product("B衫", "b", 1, 1, "10");
        AVObject c = product("C裤", "b", 1, 1, "10");
        // C is saved with no images, yet the favourites list must still count it as one of its
        // three rows.
        c.put("imgs", null);
        c.save();
        user.put("favorite", new JSONArray().put(a.getObjectId()).put(b.getObjectId()).put(c.getObjectId()));
        user.put("trace", new JSONArray().put(c.getObjectId()).put(a.getObjectId()));
        user.save();
        MainActivity main = MyTabTest.myTab();

        android.widget.GridView top = (android.widget.GridView) main.findViewById(R.id.top_gridview);
        // Cell 2 of the top grid opens the favourites screen.
        top.performItemClick(top.getChildAt(2), 2, 2);
        MyFavorActivity favourites = next(main, MyFavorActivity.class);
        ListView favourList = (ListView) favourites.findViewById(R.id.listview);
        waitFor(() -> favourList.getAdapter().getCount() == 3);
        assertEquals("[C裤, B衫, A裙]", names(favourList).toString());
        // Position 1 of the reversed list is B, so the detail screen must show B's name.
        favourList.performItemClick(null, 1, 1);
        ProductDetailActivity detail = next(favourites, ProductDetailActivity.class);
        assertEquals("B衫", ((TextView) detail.findViewById(R.id.tv_product_name)).getText().toString());

        main.findViewById(R.id.my_relatifootprint).performClick();
        MyFootStepActivity footprints = next(main, MyFootStepActivity.class);
        ListView traceList = (ListView) footprints.findViewById(R.id.listview);
        waitFor(() -> traceList.getAdapter().getCount() == 2);
        assertEquals("[A裙, C裤]", names(traceList).toString());
        // Position 0 of the footprint list is A, the last id put in trace.
        traceList.performItemClick(null, 0, 0);
        assertEquals("A裙", ((TextView) next(footprints, ProductDetailActivity.class).findViewById(R.id.tv_product_name)).getText().toString());
    }
}

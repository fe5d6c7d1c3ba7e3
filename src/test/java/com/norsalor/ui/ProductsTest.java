/*
 * Exercises the product screens against products written to the store: the home feed's paging and
 * refresh, the category grids, keyword search, and the detail page with its cart and buy buttons.
 * Each test clears the Product class and saves its own rows, then reads list rows back through the
 * adapters. shown, row and names read adapter contents rather than laid-out children, so rows off
 * screen count too. scrollToEnd makes the feed load its next page by scrolling.
 */
package com.norsalor.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.norsalor.AppSupport;
import com.norsalor.R;
import com.norsalor.bean.ProductListEntity;
import com.norsalor.greendao.ShoppingList;
import com.norsalor.ui.activitys.ClassifyDetailActivity;
import com.norsalor.ui.activitys.MainActivity;
import com.norsalor.ui.activitys.ProductDetailActivity;
import com.norsalor.ui.activitys.PurchaseActivity;
import com.norsalor.ui.activitys.SearchResultActivity;
import com.norsalor.ui.fragments.HomeFragment;
import com.norsalor.ui.fragments.ProductFragment;
import com.norsalor.widgets.PLALoadMoreListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feed, search, detail and categories. */
public class ProductsTest extends AppSupport {

    /**
     * Counts only data rows. The wrapping adapter includes the footer view in its count, so the
     * footer is subtracted; with no adapter yet, the count is 0.
     */
    private static int shown(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Builds a fresh view for the row at position and returns its texts, whether or not that row
     * is on screen.
     */
    private static List<String> row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /**
     * Casts each data item to ProductListEntity, so it works only on lists whose adapter holds
     * those entities.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < shown(list); i++) {
            names.add(((ProductListEntity) list.getAdapter().getItem(i)).getProductname());
        }
        return names;
    }

    /** Flings the list to its end, as a user would. */
    private static void scrollToEnd(ListView list) {
        // The last adapter position is the footer, so the loop runs until the footer comes into
        // view, scrolling one list height per step.
        int end = list.getAdapter().getCount() - 1;
        while (list.getLastVisiblePosition() < end) {
            list.scrollListBy(list.getHeight());
            waitFor(() -> true);
        }
    }

    private static ProductFragment feed(MainActivity main) {
        // Assumes the home fragment is first in the activity's manager and the feed is first among
        // HomeFragment's children; either cast fails if that order changes.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        return (ProductFragment) ((HomeFragment) home).getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void homeFeedLoadsTenAPageNewestFirstAndStopsAtTheEnd() throws Exception {
        deleteAll("Product");
        // Saves 25 products, p1 to p25, so the feed should give pages of 10, 10 and 5.
        for (int i = 1; i <= 25; i++) {
            product("p" + i, "brand" + i % 3, i % 4, i % 10, i + ".5");
        }
        MainActivity main = start(MainActivity.class);
        PLALoadMoreListView list = (PLALoadMoreListView) main.findViewById(R.id.fragment_images_list_list_view);
        waitFor(() -> shown(list) == 10);
        // Newest comes first, so p25 heads the list; signed out, the price slot shows the login
        // prompt.
        assertEquals(Arrays.asList("货号：p25", "登录查看分销价", "3"), row(list, 0));
        scrollToEnd(list);
        waitFor(() -> shown(list) == 20);
        // Page one holds p25 down to p16, so index 10, the first row of page two, is p15.
        assertEquals("p15", names(list).get(10));
        scrollToEnd(list);
        waitFor(() -> shown(list) == 25);
        // Two more scrolls past the end must load nothing: the count stays 25 and p1 is last.
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(25, shown(list));
        assertEquals("p1", names(list).get(24));

        main.findViewById(R.id.go_top).performClick();
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        // Refreshing resets the feed to its first page of 10.
        feed(main).onRefresh();
        waitFor(() -> shown(list) == 10);
        signUp("secret1");
        // After signing in, a freshly built row 0 shows p25's price 25.5 in place of the prompt.
        assertEquals("¥ 25.5", row(list, 0).get(1));
    }

    @Test
    public void categoryCellsOpenThatCategoryAndAllWomenOpensAll() throws Exception {
        deleteAll("Product");
        // Two dresses are saved with 0 in this argument, a coat with 5 and a shirt with 7. The
        // shirt shows in none of the categories opened here, only in the all-products list of
        // four.
        product("dress1", "b", 1, 0, "10");
        product("dress2", "b", 1, 0, "10");
        product("coat", "b", 1, 5, "10");
        product("shirt", "b", 1, 7, "10");
        MainActivity main = start(MainActivity.class);
        tab(main, 1);
        GridView top = (GridView) main.findViewById(R.id.classify_topgrid);
        GridView bottom = (GridView) main.findViewById(R.id.classify_bottomgrid);
        assertEquals(4, top.getAdapter().getCount());
        assertEquals(6, bottom.getAdapter().getCount());

        // Top cell 0 opens a category listing the two dresses, newest first.
        top.performItemClick(top.getChildAt(0), 0, 0);
        ClassifyDetailActivity summer = next(main, ClassifyDetailActivity.class);
        assertEquals("夏装", summer.getSupportActionBar().getTitle());
        ListView list = (ListView) summer.findViewById(R.id.fragment_images_list_list_view);
        waitFor(() -> shown(list) == 2);
        assertEquals(Arrays.asList("dress2", "dress1"), names(list));

        // Bottom cell 1 opens the category holding the coat alone, titled with classify_4.
        bottom.performItemClick(bottom.getChildAt(1), 1, 1);
        ClassifyDetailActivity tshirts = next(main, ClassifyDetailActivity.class);
        assertEquals(main.getString(R.string.classify_4), tshirts.getSupportActionBar().getTitle());
        ListView coats = (ListView) tshirts.findViewById(R.id.fragment_images_list_list_view);
        waitFor(() -> shown(coats) == 1);
        assertEquals("coat", names(coats).get(0));

        // Top cell 3 matches no product, so the empty-state view shows and the list has no rows.
        top.performItemClick(top.getChildAt(3), 3, 3);
        ClassifyDetailActivity none = next(main, ClassifyDetailActivity.class);
        waitFor(() -> none.findViewById(R.id.none_product_rl).getVisibility() == View.VISIBLE);
        assertEquals(0, shown((ListView) none.findViewById(R.id.fragment_images_list_list_view)));

        main.findViewById(R.id.all_girls).performClick();
        ClassifyDetailActivity all = next(main, ClassifyDetailActivity.class);
        assertEquals("全部女装", all.getSupportActionBar().getTitle());
        ListView everything = (ListView) all.findViewById(R.id.fragment_images_list_list_view);
        waitFor(() -> shown(everything) == 4);
    }

    /**
     * Types the keyword into the action bar's search box, fires the IME search action, and returns
     * the SearchResultActivity that this starts.
     */
    private static SearchResultActivity search(MainActivity main, String keyword) {
        EditText box = (EditText) main.getSupportActionBar().getCustomView().findViewById(R.id.searchedittext);
        box.requestFocus();
        // Makes the activity report the box as its focused view, as focusing it on a device would.
        shadowOf(main).setCurrentFocus(box);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return next(main, SearchResultActivity.class);
    }

    @Test
    public void searchFindsByBrandNameDescriptionOrNumberWhenSignedIn() throws Exception {
        deleteAll("Product");
        // This row's stored name holds lowercase kw, and the later put of a new name is never
        // saved, so it is not among the four matches.
        product("kw-brand", "b", 1, 1, "10").put("productname", "A");
        AVObject byBrand = product("x1", "KWbrand", 1, 1, "10");
        AVObject byName = product("裙KW", "b", 1, 1, "10");
        AVObject byDesc = product("x2", "b", 1, 1, "10");
        byDesc.put("productdesc", "soft KW cotton");
        byDesc.save();
        // There is one match each by brand, name, description and product number; the number match
        // also has imgs cleared to null, and the product named other matches nothing.
        AVObject byNumber = product("x3", "b", 1, 1, "10");
        byNumber.put("productnumber", "KW-003");
        byNumber.put("imgs", null);
        byNumber.save();
        product("other", "b", 1, 1, "10");
        MainActivity main = start(MainActivity.class);

        ListView signedOut = (ListView) search(main, "KW").findViewById(R.id.listview);
        waitFor(() -> true);
        // Signed out, the search lists no results.
        assertEquals(0, signedOut.getAdapter().getCount());

        signUp("secret1");
        SearchResultActivity result = search(main, "KW");
        ListView list = (ListView) result.findViewById(R.id.listview);
        // Signed in, exactly the four matching products are listed; their order is not checked.
        waitFor(() -> list.getAdapter().getCount() == 4);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            found.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        assertTrue(found.containsAll(Arrays.asList("x1", "裙KW", "x2", "x3")));

        list.performItemClick(list.getChildAt(0), 0, 0);
        ProductDetailActivity detail = next(result, ProductDetailActivity.class);
        assertTrue(found.contains(((TextView) detail.findViewById(R.id.tv_product_name)).getText().toString()));
    }

    @Test
    public void detailShowsTheProductAndAddsItToTheCartOrBuysIt() throws Exception {
        deleteAll("Product");
        product("连衣裙", "Lumi", 2, 3, "99.5");
        MainActivity main = start(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.fragment_images_list_list_view);
        waitFor(() -> shown(list) == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ProductDetailActivity detail = next(main, ProductDetailActivity.class);
        // Reads every text on the detail screen, so the check does not depend on which view shows
        // which value.
        List<String> shown = texts(detail.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("连衣裙", "货号：NO-连衣裙", "品牌：Lumi",
                "分销价：50 ¥", "建议售价：199.0 ¥", "连衣裙 描述")));
        assertEquals(2, ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getCount());

        detail.findViewById(R.id.add).performClick();
        // Adding to the cart needs a signed-in user; signed out, only the prompt toast appears.
        assertEquals("请先登陆", toast());
        signUp("secret1");
        detail.findViewById(R.id.add).performClick();
        assertEquals("已加入购物车", toast());
        tab(main, 3);
        ListView cart = (ListView) main.findViewById(R.id.shopping_listview);
        // The cart tab then lists the one product, with size M and quantity 1.
        assertEquals(1, cart.getAdapter().getCount());
        assertTrue(texts(cart.getAdapter().getView(0, null, cart)).containsAll(Arrays.asList("连衣裙", "品牌：Lumi", "M", "1")));

        // The buy button starts PurchaseActivity directly, passing one ShoppingList item with
        // quantity 1 and the product's price of 99.5.
        detail.findViewById(R.id.sub).performClick();
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), buy.getComponent().getClassName());
        ShoppingList item = (ShoppingList) buy.getSerializableExtra("shoppingList");
        assertEquals("连衣裙", item.getProductname());
        assertEquals(1, item.getBuycount().intValue());
        assertEquals(99.5f, item.getPrice(), 0.001);
    }
}

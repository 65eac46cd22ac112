package com.mitenor.shopo;

import static com.mitenor.shopo.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;

import localserver.LocalServers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing the shop: home rows, category menu, sub-category page and grid, search, product page. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {
    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    @Before
    public void fresh() throws Exception {
        reset();
    }

    @Test
    public void homeShowsNewAndFeaturedRowsTitledByTheLastItemsCategory() throws Exception {
        ShopoMainActivity a = openShop();
        assertEquals(4, adapterCount(a, R.id.listview));
        assertEquals(4, adapterCount(a, R.id.listview1));
        assertEquals("HANDBAGS", text(a, R.id.dealsTv));
        assertEquals("COOKWARE", text(a, R.id.featuredTv));
        until("4-banner grid", () -> adapterCount(a, R.id.HomeBaneerGrid) == 4);
    }

    @Test
    public void categoryWithSubCategoriesOpensItsLandingPageThenTheGrid() throws Exception {
        ShopoMainActivity a = openShop();
        final ExpandableListView menu = a.findViewById(R.id.lvExp);
        until("category menu", () -> menu.getExpandableListAdapter() != null && menu.getExpandableListAdapter().getGroupCount() == 3);
        menu.expandGroup(0);
        clickItem(menu, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        until("sub-category page", () -> screen(a, "subcategory") != null
                && adapterCount(a, R.id.horzListview) == 5);
        assertEquals("T-SHIRTS", text(a, R.id.subCategoryName));
        click(a, R.id.btnAllItems);
        // the grid pages in 4 at a time: 5 T-shirts in all
        until("grid of T-shirts", () -> adapterCount(a, R.id.gridViewSubcategory) == 5);
    }

    @Test
    public void leafCategoryOpensTheGridAndInactiveProductsStayHidden() throws Exception {
        ShopoMainActivity a = openShop();
        final ExpandableListView menu = a.findViewById(R.id.lvExp);
        until("category menu", () -> menu.getExpandableListAdapter() != null && menu.getExpandableListAdapter().getGroupCount() == 3);
        menu.expandGroup(1);
        clickItem(menu, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)));
        until("handbag grid", () -> adapterCount(a, R.id.gridViewSubcategory) == 1);
    }

    @Test
    public void searchFindsProductsAndSaysWhenNothingMatches() throws Exception {
        ShopoMainActivity a = openShop();
        a.findViewById(R.id.search_layout_ID).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        until("search screen", () -> a.getSupportFragmentManager().findFragmentByTag("search") != null
                && a.getSupportFragmentManager().findFragmentByTag("search").getView() != null);
        Fragment search = a.getSupportFragmentManager().findFragmentByTag("search");
        AutoCompleteTextView box = firstOf(search.getView(), AutoCompleteTextView.class);
        box.setText("watch");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        until("2 watches", () -> adapterCount(a, R.id.gridView) == 2);
        box.setText("submarine");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        until("no result text", () -> shown(a, R.id.noDataFound));
    }

    @Test
    public void productPageShowsPriceBlockVariantsAndStock() throws Exception {
        ShopoMainActivity a = openShop();
        clickItem((AdapterView<?>) a.findViewById(R.id.listview), 0);
        until("product page", () -> text(a, R.id.text_Title_Name).equals("Plain Cotton T-Shirt"));
        assertEquals("20% Off", text(a, R.id.TextdiscountPercentage));
        String all = texts(screen(a, "HomeDetailsDesc").getView());
        assertTrue(all, all.contains("Northwind Apparel"));
        assertTrue(all, all.contains("In Stock"));
    }

    static <T> T firstOf(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = firstOf(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }
}

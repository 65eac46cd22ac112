/*
 * Drives the shop's main activity through its browsing paths against the test store. It asserts
 * list sizes and texts that the store's data is expected to produce. Each test starts from
 * openShop and waits with until for background loads. Menu choices go through the expandable
 * category list, and banners are tapped by building their page views straight from the pager or
 * grid adapter. firstOf is a small depth-first search used to reach the search box inside a
 * fragment.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing the shop: home rows, category menu, sub-category page and grid, search, product page. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest extends ShopTestSupport {
    @Test
    public void homeShowsNewAndFeaturedRowsTitledByTheLastItemsCategory() throws Exception {
        ShopoMainActivity a = openShop();
        // Both home rows hold four products.
        assertEquals(4, adapterCount(a, R.id.listview));
        assertEquals(4, adapterCount(a, R.id.listview1));
        // According to the test name, each row title comes from the category of that row's last
        // item.
        assertEquals("HANDBAGS", text(a, R.id.dealsTv));
        assertEquals("COOKWARE", text(a, R.id.featuredTv));
        // The banner grid loads separately, so it is awaited rather than asserted at once.
        until("4-banner grid", () -> adapterCount(a, R.id.HomeBaneerGrid) == 4);
    }

    @Test
    public void categoryWithSubCategoriesOpensItsLandingPageThenTheGrid() throws Exception {
        ShopoMainActivity a = openShop();
        final ExpandableListView menu = a.findViewById(R.id.lvExp);
        // The menu's adapter arrives only after a load; three top-level categories are expected.
        until("category menu", () -> menu.getExpandableListAdapter() != null && menu.getExpandableListAdapter().getGroupCount() == 3);
        // Expanding the group first gives its children rows in the flat list, so the packed child
        // position can be turned into a flat position for the click.
        menu.expandGroup(0);
        clickItem(menu, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        // The landing page is the fragment tagged "subcategory", whose horizontal list holds five
        // items.
        until("sub-category page", () -> screen(a, "subcategory") != null
                && adapterCount(a, R.id.horzListview) == 5);
        assertEquals("T-SHIRTS", text(a, R.id.subCategoryName));
        // Leads from the landing page to the sub-category grid.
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
        // The test name calls child 1 of group 1 a leaf category, so the grid opens straight away.
        // One product shows, with inactive products left out.
        until("handbag grid", () -> adapterCount(a, R.id.gridViewSubcategory) == 1);
    }

    @Test
    public void searchFindsProductsAndSaysWhenNothingMatches() throws Exception {
        ShopoMainActivity a = openShop();
        // Only the press is dispatched, with no release.
        a.findViewById(R.id.search_layout_ID).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Waits until the fragment both exists and has its view, since the box is looked up inside
        // that view.
        until("search screen", () -> a.getSupportFragmentManager().findFragmentByTag("search") != null
                && a.getSupportFragmentManager().findFragmentByTag("search").getView() != null);
        Fragment search = a.getSupportFragmentManager().findFragmentByTag("search");
        AutoCompleteTextView box = firstOf(search.getView(), AutoCompleteTextView.class);
        box.setText("watch");
        // Acts as the keyboard's search key.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        until("2 watches", () -> adapterCount(a, R.id.gridView) == 2);
        // The same box is reused, so this second search replaces the watches.
        box.setText("submarine");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // A query with no match shows noDataFound instead of results.
        until("no result text", () -> shown(a, R.id.noDataFound));
    }

    @Test
    public void productPageShowsPriceBlockVariantsAndStock() throws Exception {
        ShopoMainActivity a = openShop();
        clickItem((AdapterView<?>) a.findViewById(R.id.listview), 0);
        until("product page", () -> text(a, R.id.text_Title_Name).equals("Plain Cotton T-Shirt"));
        assertEquals("20% Off", text(a, R.id.TextdiscountPercentage));
        // Collects every visible text of the details fragment, so brand and stock are found
        // wherever they sit.
        String all = texts(screen(a, "HomeDetailsDesc").getView());
        assertTrue(all, all.contains("Northwind Apparel"));
        assertTrue(all, all.contains("In Stock"));
    }

    /** Taps the page pos of a banner pager, with the page view its adapter builds. */
    private static void tapBanner(ShopoMainActivity a, int pagerId, int pos) {
        android.support.v4.view.ViewPager pager = a.findViewById(pagerId);
        // instantiateItem makes the adapter build the page at pos and add it to the pager. The
        // cast relies on the adapter returning the page view itself.
        android.view.View page = (android.view.View) pager.getAdapter().instantiateItem(pager, pos);
        // The click goes to the page's image, where the banner's listener sits.
        page.findViewById(R.id.slider_image).performClick();
        // Runs what the click posted, such as a fragment transaction.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void bannersOpenTheProductOrCategoryTheyName() throws Exception {
        // Each case opens a fresh shop, so one banner's navigation cannot affect the next.
        ShopoMainActivity a = openShop();
        until("slider", () -> ((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount() == 2);
        tapBanner(a, R.id.view_pager, 0); // service view_product
        until("product of slide 1", () -> text(a, R.id.text_Title_Name).equals("Plain Cotton T-Shirt"));

        ShopoMainActivity b = openShop();
        until("slider", () -> ((android.support.v4.view.ViewPager) b.findViewById(R.id.view_pager)).getAdapter().getCount() == 2);
        tapBanner(b, R.id.view_pager, 1); // service view_category_product: handbags
        until("handbag grid", () -> screen(b, "subcategoryGrid") != null && adapterCount(b, R.id.gridViewSubcategory) == 1);
        assertTrue(row(b, R.id.gridViewSubcategory, 0).contains("Leather Tote Bag"));

        ShopoMainActivity c = openShop();
        until("4-banner grid", () -> adapterCount(c, R.id.HomeBaneerGrid) == 4);
        AdapterView<?> grid = c.findViewById(R.id.HomeBaneerGrid);
        // getView builds the third banner's view, which is then clicked the same way as the pager
        // pages.
        grid.getAdapter().getView(2, null, (android.view.ViewGroup) grid).findViewById(R.id.ImageBaneerViw).performClick(); // kurtis
        until("kurti grid", () -> adapterCount(c, R.id.gridViewSubcategory) == 1
                && row(c, R.id.gridViewSubcategory, 0).contains("Cotton Printed Kurti"));

        // a banner of the T-shirt landing page opens that product
        ShopoMainActivity d = openShop();
        final ExpandableListView menu = d.findViewById(R.id.lvExp);
        until("category menu", () -> menu.getExpandableListAdapter() != null && menu.getExpandableListAdapter().getGroupCount() == 3);
        menu.expandGroup(0);
        clickItem(menu, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        // The landing page has its own pager, viewPager, holding four banners.
        until("landing banners", () -> ((android.support.v4.view.ViewPager) d.findViewById(R.id.viewPager)).getAdapter().getCount() == 4);
        tapBanner(d, R.id.viewPager, 1);
        until("banner's product", () -> text(d, R.id.text_Title_Name).equals("Striped Polo T-Shirt"));
    }

    @Test
    public void viewAllOfTheHomeRowOpensItsGridAndBackFromAProductKeepsTheList() throws Exception {
        ShopoMainActivity a = openShop();
        click(a, R.id.btn_deals_Of_day);
        until("handbag grid", () -> adapterCount(a, R.id.gridViewSubcategory) == 1);
        clickItem((AdapterView<?>) a.findViewById(R.id.gridViewSubcategory), 0);
        until("product page", () -> text(a, R.id.text_Title_Name).equals("Leather Tote Bag"));
        // Back leaves the product page for the grid.
        a.onBackPressed();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // shown at once from the kept list, with no new request
        assertEquals(1, adapterCount(a, R.id.gridViewSubcategory));
        assertTrue(row(a, R.id.gridViewSubcategory, 0).contains("Leather Tote Bag"));
    }

    @Test
    public void splashOpensTheShopHome() throws Exception {
        final ShopoSpaceScreen s = org.robolectric.Robolectric.buildActivity(ShopoSpaceScreen.class).setup().get();
        // peek leaves the intent in place, so the get below still finds it.
        until("home started", () -> org.robolectric.Shadows.shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(ShopoMainActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself after starting the home.
        assertTrue(s.isFinishing());
    }

    static <T> T firstOf(android.view.View v, Class<T> type) {
        // The view itself is checked before its children, so a matching root is returned as it is.
        if (type.isInstance(v)) return type.cast(v);
        // Searches the children depth-first and in order, returning the first match, or null when
        // nothing in the tree has the type.
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = firstOf(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }
}

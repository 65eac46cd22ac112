/*
 * Robolectric tests of the wishlist for a signed-in user: adding a product from its page, listing
 * it through drawer row 2, removing a row through its confirm dialog, opening a row's product and
 * clearing the list. The second test seeds the wishlist straight through store calls, using the
 * user id signIn returns. It then checks that the store reports resultFlag false once the list is
 * cleared.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ShopTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The wishlist: add from the product page, list it from the drawer, remove the row. */
@RunWith(RobolectricTestRunner.class)
public class ShopWishlistTest extends ShopTestSupport {
    @Test
    public void productAddedToTheWishlistIsListedAndCanBeRemoved() throws Exception {
        signIn("wish@example.org");
        ShopoMainActivity a = openShop();
        // Row 0 of listview on the home screen must open Plain Cotton T-Shirt.
        clickItem((AdapterView<?>) a.findViewById(R.id.listview), 0);
        until("product page", () -> text(a, R.id.text_Title_Name).equals("Plain Cotton T-Shirt"));
        click(a, R.id.wishlist_btn_home_view);
        // After the add, wishlist_btn_home_view11 must be shown next to the toast.
        until("added", () -> toast().contains("added to your wishlist") && shown(a, R.id.wishlist_btn_home_view11));

        clickItem((ListView) a.findViewById(R.id.lvExpRight), 2);
        until("wishlist row", () -> adapterCount(a, R.id.wishList) == 1);
        // The row text must hold the title followed at once by "|"; the row text doubles as the
        // failure message.
        assertTrue(row(a, R.id.wishList, 0), row(a, R.id.wishList, 0).contains("Plain Cotton T-Shirt|"));
        ListView list = a.findViewById(R.id.wishList);
        // The adapter builds a fresh view for row 0 and its delete button is clicked; the positive
        // button of the dialog that follows confirms the removal.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_item_listview).performClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("removed", () -> toast().contains("removed from your wishlist") && adapterCount(a, R.id.wishList) <= 0);
    }

    @Test
    public void wishlistRowOpensItsProductAndClearEmptiesTheList() throws Exception {
        String user = signIn("wish2@example.org");
        // Two products, 1021 and 2001, are put in the wishlist directly; the test expects row 1 to
        // open Cotton Printed Kurti.
        store("add_to_wishlist", "app_id", "1", "user_id", user, "product_id", "1021");
        store("add_to_wishlist", "app_id", "1", "user_id", user, "product_id", "2001");
        ShopoMainActivity a = openShop();
        clickItem((ListView) a.findViewById(R.id.lvExpRight), 2);
        until("wishlist rows", () -> adapterCount(a, R.id.wishList) == 2);
        ListView list = a.findViewById(R.id.wishList);
        list.getAdapter().getView(1, null, list).findViewById(R.id.wishlistitemLayout).performClick();
        until("product page", () -> text(a, R.id.text_Title_Name).equals("Cotton Printed Kurti"));
        // Going back must return to the wishlist with both rows and the clear button still there.
        a.onBackPressed();
        until("wishlist again", () -> adapterCount(a, R.id.wishList) == 2 && shown(a, R.id.clearwishListButton));
        click(a, R.id.clearwishListButton);
        until("empty wishlist", () -> shown(a, R.id.noItemsFoundLayout));
        // After clearing, the store's my_wishlist reply must carry resultFlag false.
        assertTrue(!store("my_wishlist", "app_id", "1", "user_id", user).getJSONObject("error").getBoolean("resultFlag"));
    }
}

package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The wallet reached from the chats header: the balance, the transfer report and the redeemed-points report. */
@RunWith(RobolectricTestRunner.class)
public class ChatWalletTest extends ChatScreenSupport {
    /** Calls the wallet API as another of the user's devices would (GET, the request's data as JSON). */
    private static JSONObject wallet(String request, String... keysAndValues) throws Exception {
        JSONObject data = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        URL url = new URL(System.getProperty("morechat.wallet") + "?rquest=" + request + "&data="
                + URLEncoder.encode(data.toString(), "UTF-8"));
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Picks today as start and end date in the report's date dialogs and submits. */
    private static void reportForToday(Activity report) {
        for (int field : new int[] {R.id.selectStartDateLayoutId, R.id.selectEndDateLayoutId}) {
            click(report.findViewById(field));
            Dialog dates = latestDialog();
            Calendar today = Calendar.getInstance();
            ((DatePicker) dates.findViewById(R.id.datePicker1)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH));
            click(dates.findViewById(R.id.okBtn1));
        }
        click(report.findViewById(R.id.submitButtonId));
    }

    @Test
    public void balanceTransferReportAndRedeemedReport() throws Exception {
        // a device zone in which the local day is not the UTC day: the reports show the local day
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(
                java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() < 12 ? "Etc/GMT+12" : "Etc/GMT-14"));
        try {
            reports();
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    private void reports() throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Vani");
        newUser(friend, "Ravi");
        signIn(myId, me);
        assertEquals("success", wallet("transfer_point_save", "sender_mobile", me, "receiver_mobile", friend, "point", "30").getString("status"));
        assertEquals("success", wallet("reedem_order_request", "mobile", me, "points_redeems", "2.5", "order_id", "77").getString("status"));

        ActivityController<MoreChatProfileActivity> home = home(myId, me, "");
        screens.add(home);
        click(home.get().findViewById(R.id.moreChatHeaderWalletParrentId));
        MyWalletMenuActivity menu = open(MyWalletMenuActivity.class, waitForStart(MyWalletMenuActivity.class));
        TextView balance = menu.findViewById(R.id.balancePointsId);
        waitUntil("the balance", () -> "Balance points: 45".equals(balance.getText().toString()));

        click(menu.findViewById(R.id.awardImageParent));
        TransferHistoryActivity transfers = open(TransferHistoryActivity.class, waitForStart(TransferHistoryActivity.class));
        reportForToday(transfers);
        ListView rows = transfers.findViewById(R.id.reedemListId);
        waitUntil("the transfer row", () -> rows.getAdapter().getCount() == 1);
        List<String> row = java.util.Arrays.asList(texts(rows).split("\\|"));
        assertTrue(row.toString(), row.contains(friend) && row.contains("30") && row.toString().contains(today + " "));

        click(menu.findViewById(R.id.giftImageParent));
        ReedmedHistoryActivity redeemed = open(ReedmedHistoryActivity.class, waitForStart(ReedmedHistoryActivity.class));
        reportForToday(redeemed);
        ListView redeemedRows = redeemed.findViewById(R.id.reedemListId);
        waitUntil("the redeemed row", () -> redeemedRows.getAdapter().getCount() == 1);
        assertTrue(texts(redeemedRows), java.util.Arrays.asList(texts(redeemedRows).split("\\|")).contains("25") && texts(redeemedRows).contains(today + " "));
    }
}

package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.app;
import static org.junit.Assert.*;

import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the chat jobs rest on: the message store's latest id, pending rows and clearing (J6, J13), paging for "load earlier"
 * (J6), last-seen age and 12-hour clock times (J6).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    private static void add(MoreChatMessageDatasource ds, String id, String room, String text, String sent, String tempId) {
        ds.createChatMessage(id, "Me", "", room, "101", text, "message", "", "", "", "10:00", "01-01-2015", "1", "0", text,
                "English", "English", "0", "", "", "", "", sent, tempId, "1", "", "");
    }

    @Test
    public void latestIdCountsOnlySentRowsAndSurvivesClearing() {
        MoreChatMessageDatasource ds = new MoreChatMessageDatasource(app());
        ds.open();
        assertNull(ds.getLatestMsgId("9"));
        add(ds, "5", "9", "one", "1", "t5");
        add(ds, "7", "9", "two", "1", "t7");
        add(ds, "-1", "9", "pending", "0", "t8");
        assertEquals("7", ds.getLatestMsgId("9"));
        assertEquals(1, ds.getAllUnsentMsg("9").size());
        assertTrue(ds.getAllUnsentMsg("9").containsKey("t8"));

        ds.deleteAllChatMessage("9", "7");
        assertEquals("7", ds.getLatestMsgId("9"));
        assertTrue(ds.getAllChatMessage("9").isEmpty());
        ds.close();
    }

    @Test
    public void loadEarlierPagesBackFromTheOldestShownMessage() {
        MoreChatMessageDatasource ds = new MoreChatMessageDatasource(app());
        ds.open();
        for (int i = 1; i <= 25; i++) add(ds, String.valueOf(100 + i), "12", "m" + i, "1", "t" + i);
        java.util.List<com.quaberel.morechat.beans.MoreChatChatingListItemBean> shown = ds.getLimitedChatMessage("12", "20");
        assertEquals(20, shown.size());
        assertEquals("m6", shown.get(0).getActualMsg());
        assertEquals("m25", shown.get(19).getActualMsg());
        // the header offers older messages while some exist before the oldest shown one
        assertEquals(5, ds.getNextChatMessageCount("12", "20", shown.get(0).getMsgId(), false));
        java.util.List<com.quaberel.morechat.beans.MoreChatChatingListItemBean> older =
                ds.getLimitedChatMessage("12", "20", shown.get(0).getMsgId(), false);
        assertEquals(5, older.size());
        assertEquals("m1", older.get(0).getActualMsg());
        assertEquals("m5", older.get(4).getActualMsg());
        // my own pending messages are found by their temporary id
        assertEquals(0, ds.getNextChatMessageCount("12", "20", "t1", true));
        ds.close();
    }

    @Test
    public void clockTimesShownInTwelveHours() {
        assertEquals("1:05 PM", MoreChatDateTimeUtil.TweentyFourTo12("13:05"));
        assertEquals("12:30 AM", MoreChatDateTimeUtil.TweentyFourTo12(" 00:30:59 "));
        assertEquals("soon", MoreChatDateTimeUtil.TweentyFourTo12("soon"));
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("17:30", MoreChatDateTimeUtil.convertUtcToLocalTime("12:00:00"));
            assertEquals("5:30 PM", MoreChatDateTimeUtil.LastSeenTweentyFourTo12("12:00:00"));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void lastSeenAgeInSeconds() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertTrue(MoreChatDateTimeUtil.convertUtcToLocalDate(utc.format(new Date())) < 60);
        assertTrue(MoreChatDateTimeUtil.convertUtcToLocalDate(utc.format(new Date(System.currentTimeMillis() - 3_600_000))) >= 3600);
        assertEquals(Long.MAX_VALUE, MoreChatDateTimeUtil.convertUtcToLocalDate("never"));
    }
}

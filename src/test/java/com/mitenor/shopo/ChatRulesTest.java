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

/** Rules the chat jobs rest on: the message store's latest id, pending rows and clearing (J6, J13), last-seen age (J6). */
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
    public void lastSeenAgeInSeconds() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertTrue(MoreChatDateTimeUtil.convertUtcToLocalDate(utc.format(new Date())) < 60);
        assertTrue(MoreChatDateTimeUtil.convertUtcToLocalDate(utc.format(new Date(System.currentTimeMillis() - 3_600_000))) >= 3600);
        assertEquals(Long.MAX_VALUE, MoreChatDateTimeUtil.convertUtcToLocalDate("never"));
    }
}

package com.norridor.doupreeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norridor.doupreeducation.EduUtils.CommonCode;
import com.norridor.doupreeducation.EduUtils.CommonPreferences;
import com.norridor.doupreeducation.EduUtils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void timeUtilsFormatParseAndCompare() throws Exception {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        long millis = TimeUtils.stringToLong("2024-02-29 14:30:15", pattern);
        assertEquals("2024-02-29 14:30:15", TimeUtils.getTime(millis));
        assertEquals("2024/02/29", TimeUtils.getTime(millis, new SimpleDateFormat("yyyy/MM/dd")));
        assertEquals("2024-02-29 14:30:15", TimeUtils.dateToString(TimeUtils.stringToDate("2024-02-29 14:30:15", pattern), pattern));
        // The round trip through a date-only pattern drops the time of day.
        assertEquals(TimeUtils.stringToDate("2024-02-29", "yyyy-MM-dd"), TimeUtils.longToDate(millis, "yyyy-MM-dd"));
        assertEquals("2024-02-29", TimeUtils.longToString(millis, "yyyy-MM-dd"));
        // A date that does not parse: null, and 0 as a number.
        assertNull(TimeUtils.stringToDate("29.02.2024", pattern));
        assertEquals(0, TimeUtils.stringToLong("not a date", pattern));

        // 1: before is later, 2: same minute (seconds ignored), 3: before is earlier; across a day and a month end.
        assertEquals(1, TimeUtils.getTimeCompareSize("2024-03-01 00:00", "2024-02-29 23:59"));
        assertEquals(2, TimeUtils.getTimeCompareSize("2024-03-01 10:05:01", "2024-03-01 10:05:59"));
        assertEquals(3, TimeUtils.getTimeCompareSize("2024-02-29 23:59", "2024-03-01 00:00"));
        // A time that does not parse (a date alone): the default 0.
        assertEquals(0, TimeUtils.getTimeCompareSize("2024-03-01", "2024-03-01 10:00"));

        // The "from now" helpers, against java.time's calendar arithmetic for today.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        LocalDate today = LocalDate.now();
        assertEquals(today.plusDays(1).toString(), TimeUtils.getStringTimeOneMoreDay(day));
        assertEquals(today.plusYears(1).toString(), TimeUtils.getStringTimeOneMoreYear(day));
        assertEquals(today.plusYears(1).plusDays(2).plusWeeks(1).toString(), day.format(TimeUtils.stringDate()));
    }

    @Test
    public void preferencesLoginLogoutLocationAndStaticPair() {
        Context context = RuntimeEnvironment.getApplication();
        CommonPreferences prefs = new CommonPreferences(context);
        assertFalse(prefs.getIsLoginTag());
        prefs.saveUserLoginInfo("u3", "3", "wangls", "333333", "王老师", "d1", "upload/a.jpg", "李主任");
        // Another instance reads the same store (every screen makes its own).
        CommonPreferences read = new CommonPreferences(context);
        assertTrue(read.getIsLoginTag());
        assertEquals(Arrays.asList("u3", "3", "wangls", "王老师", "d1", "upload/a.jpg", "李主任"),
                Arrays.asList(read.getUserId(), read.getUserType(), read.getUserLoginName(),
                        read.getUserRealName(), read.getUserSchoolId(), read.getUserHeaderImg(), read.getHigherName()));
        // The password is kept only as a salted digest that checks it.
        assertFalse(read.getUserLoginPwd().contains("333333"));
        assertTrue(read.checkUserLoginPwd("333333"));
        assertFalse(read.checkUserLoginPwd("333334"));

        // Logout clears the flag, id, type and password check, and keeps the login name for the next login.
        read.userLogoutApp();
        assertFalse(prefs.getIsLoginTag());
        assertEquals("", prefs.getUserId());
        assertEquals("", prefs.getUserType());
        assertEquals("wangls", prefs.getUserLoginName());
        assertFalse(prefs.checkUserLoginPwd("333333"));

        assertFalse(prefs.getLocationTag());
        prefs.saveMapLocation("113.264385", "23.129112");
        assertTrue(prefs.getLocationTag());
        assertEquals(113.264385, prefs.getMapLongitude(), 1e-9);
        assertEquals(23.129112, prefs.getMapLatitude(), 1e-9);
        prefs.clearMapLocation();
        assertFalse(prefs.getLocationTag());
        assertEquals(0.0, prefs.getMapLongitude(), 0);
        assertEquals(0.0, prefs.getMapLatitude(), 0);

        // The static pair uses its own file, apart from the login store.
        assertNull(CommonPreferences.getString(context, "USER_ID"));
        assertEquals("none", CommonPreferences.getString(context, "USER_ID", "none"));
        assertTrue(CommonPreferences.putString(context, "USER_ID", "x9"));
        assertEquals("x9", CommonPreferences.getString(context, "USER_ID"));
        assertEquals("", prefs.getUserId());
    }

    @Test
    public void commonCodeListsAndDoubleClickWindow() throws Exception {
        // ReleaRiskDangerActivity picks the level at (1-based key - 1); the server reads 1 低 .. 4 重大.
        assertEquals(Arrays.asList("低", "一般", "较大", "重大"), CommonCode.getRiskLeverList());
        assertEquals(Arrays.asList("待确认", "处理中", "需处理", "已完成", "未成立", "未完成"), CommonCode.getTittleStateList());
        assertEquals(Arrays.asList("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"),
                CommonCode.getWeekdayNamesList());
        assertEquals(12, CommonCode.getBankNameList().size());
        assertEquals("工商银行", CommonCode.getBankNameList().get(0));
        assertEquals("中国银行", CommonCode.getBankNameList().get(11));
        // Each call builds a new list: a caller changing its copy does not change the next one.
        CommonCode.getRiskLeverList().clear();
        assertEquals(4, CommonCode.getRiskLeverList().size());

        // The first click passes; repeats are refused until 5 s after it (they do not move the window).
        CommonCode code = new CommonCode();
        long before = System.currentTimeMillis();
        assertFalse(code.isFastDoubleClick());
        assertTrue(code.isFastDoubleClick());
        TestSupport.waitFor(() -> !code.isFastDoubleClick());
        assertTrue(System.currentTimeMillis() - before >= 5000);
        assertTrue(code.isFastDoubleClick());
    }
}

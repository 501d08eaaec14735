/*
 * Drives the settings, feedback and password-change screens as user u1 against a fresh stub server
 * per test, checking both what the screens show (toasts, dialogs, input types, eye icons, started
 * activities) and what ends up stored in the server's data and the app's preferences. Refusal
 * cases are shown to post nothing by the absence of any dialog and by unchanged data. Each success
 * case first goes offline to check that a failed post leaves everything as it was and keeps the
 * input, then goes back online and checks the stored result.
 */
package com.norridor.doupreeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norridor.doupreeducation.EduController.MineController.BasicSetController.BasicSetActivity;
import com.norridor.doupreeducation.EduController.MineController.BasicSetController.FeedBackActivity;
import com.norridor.doupreeducation.EduController.MineController.BasicSetController.FixPasswordActivity;
import com.norridor.doupreeducation.EduUtils.CommonPreferences;
import com.norridor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Basic settings, feedback and password change, through the real screens and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer server;
    /**
     * Opens the same Robolectric application's preferences that TestSupport.login writes to, so
     * assertions see what the screens stored; JUnit makes a new test instance, and so a new field,
     * for each test method.
     */
    private final CommonPreferences prefs = new CommonPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer("stubs/data.json");
        // The password cases rely on u1's stored password in the stub data being 111111.
        TestSupport.login(server, "u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads u1's password from the server's live data, so it reflects a change the server applied;
     * returns null if u1 is absent.
     */
    private String storedPassword() {
        for (com.google.gson.JsonElement u : server.data().getAsJsonArray("users")) {
            if ("u1".equals(u.getAsJsonObject().get("F_UserId").getAsString())) {
                return u.getAsJsonObject().get("Password").getAsString();
            }
        }
        return null;
    }

    @Test
    public void basicSetOpensScreensChecksVersionAndLogsOut() {
        BasicSetActivity a = Robolectric.buildActivity(BasicSetActivity.class).setup().get();
        // Each row click records one started intent, and getNextStartedActivity takes them off in
        // click order.
        a.findViewById(R.id.llSet_password).performClick();
        assertEquals(FixPasswordActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.llSet_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.llSet_version).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // Logging out is checked through preferences: user id and type become empty strings, the
        // login flag is false, the saved password check is cleared as well, and the screen
        // finishes with RESULT_OK.
        a.findViewById(R.id.tvSet_exit).performClick();
        assertEquals("", prefs.getUserId());
        assertEquals("", prefs.getUserType());
        assertFalse(prefs.getIsLoginTag());
        assertEquals("the password check goes with the login", "", prefs.getUserLoginPwd());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyAndTooLongText() {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText content = a.findViewById(R.id.feed_back_content);
        // The long case turns a fresh 301-character array of NULs into 301 copies of one
        // character, one more than the 300 that the next test shows is accepted.
        String[][] cases = {{"", "请填写反馈内容"}, {new String(new char[301]).replace('\0', '长'), "反馈内容超过300"}};
        // Both cases run on the same screen one after another, and each click must leave its own
        // toast.
        for (String[] c : cases) {
            content.setText(c[0]);
            a.findViewById(R.id.submit_feed_back).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // No dialog was ever shown, so neither case started a post; the server's feedback array
        // staying empty confirms this on the server side.
        assertNull("no loading dialog: nothing posted", ShadowDialog.getLatestDialog());
        assertEquals(0, server.data().getAsJsonArray("feedback").size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void feedbackPostsTextAndCloses() throws Exception {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The prefix has six characters, and 6 plus 294 gives the 300.
        String text = "操场围栏松动" + new String(new char[294]).replace('\0', '。'); // exactly 300: accepted
        ((EditText) a.findViewById(R.id.feed_back_content)).setText(text);
        // a failed post closes the loading dialog and keeps the text for another try
        TestSupport.offline(server, true);
        a.findViewById(R.id.submit_feed_back).performClick();
        // The failure toast arrives on the main looper, so waitFor idles it; afterwards no dialog
        // that was shown may still be on screen.
        TestSupport.waitFor(() -> "网络开小差了...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestSupport.noDialogShowing());
        // Back on the real port; the second click posts the text still left in the field, without
        // typing it again.
        TestSupport.offline(server, false);
        a.findViewById(R.id.submit_feed_back).performClick();
        // The screen finishing is taken as the sign that the post went through.
        TestSupport.waitFor(a::isFinishing);

        JsonArray feedback = server.data().getAsJsonArray("feedback");
        // Exactly one entry: the offline attempt stored nothing on the server.
        assertEquals(1, feedback.size());
        JsonObject f = feedback.get(0).getAsJsonObject();
        assertEquals("u1", f.get("F_UserId").getAsString());
        assertEquals(text, f.get("Content").getAsString());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRefusalsEachToastAndChangeNothing() {
        FixPasswordActivity a = Robolectric.buildActivity(FixPasswordActivity.class).setup().get();
        // Each case breaks one rule and keeps the rest valid: old password empty, old password
        // wrong (u1's is 111111), new and confirm both empty, and confirm one digit off.
        String[][] cases = { // old, new, confirm, toast
                {"", "654321", "654321", "请输入原密码"},
                {"222222", "654321", "654321", "原密码不正确"},
                {"111111", "", "", "请输入新密码"},
                {"111111", "654321", "654320", "新密码不一致"}};
        for (String[] c : cases) {
            ((EditText) a.findViewById(R.id.etPwd_old)).setText(c[0]);
            ((EditText) a.findViewById(R.id.etPwd_new)).setText(c[1]);
            ((EditText) a.findViewById(R.id.etPwd_confirm)).setText(c[2]);
            a.findViewById(R.id.tvPwd_submit).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the four clicks opened a dialog, and the password is unchanged both on the
        // server and in the saved check.
        assertNull("no loading dialog: nothing posted", ShadowDialog.getLatestDialog());
        assertEquals("111111", storedPassword());
        assertTrue(prefs.checkUserLoginPwd("111111"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void passwordEyesSwitchInputAndGoodChangeIsStored() throws Exception {
        FixPasswordActivity a = Robolectric.buildActivity(FixPasswordActivity.class).setup().get();
        // Input types are compared as full bit sets, so the text class bit must stay set beside
        // the password variation.
        int visible = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        int[][] eyes = {{R.id.ivPwd_new, R.id.etPwd_new}, {R.id.ivPwd_confirm, R.id.etPwd_confirm}};
        // Each eye toggles only its own field: the first click shows the text and the open icon,
        // the second hides it again and shows the closed icon.
        for (int[] e : eyes) {
            ImageView eye = a.findViewById(e[0]);
            EditText field = a.findViewById(e[1]);
            eye.performClick();
            assertEquals(visible, field.getInputType());
            assertEquals(R.mipmap.pwd_open, shadowOf(eye.getDrawable()).getCreatedFromResId());
            eye.performClick();
            assertEquals(hidden, field.getInputType());
            assertEquals(R.mipmap.pwd_close, shadowOf(eye.getDrawable()).getCreatedFromResId());
        }

        ((EditText) a.findViewById(R.id.etPwd_old)).setText("111111");
        ((EditText) a.findViewById(R.id.etPwd_new)).setText("654321");
        ((EditText) a.findViewById(R.id.etPwd_confirm)).setText("654321");
        // a failed post closes the loading dialog, says so and changes nothing
        TestSupport.offline(server, true);
        a.findViewById(R.id.tvPwd_submit).performClick();
        // The expected text is the app's own network error string, read from resources rather than
        // written out.
        TestSupport.waitFor(() -> a.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestSupport.noDialogShowing());
        // After the failed post the saved check still accepts only the old password.
        assertTrue(prefs.checkUserLoginPwd("111111"));
        TestSupport.offline(server, false);
        a.findViewById(R.id.tvPwd_submit).performClick();
        TestSupport.waitFor(a::isFinishing);

        // After success the server holds the new password and the saved check accepts it, yet the
        // saved value does not contain it as plain text.
        assertEquals("654321", storedPassword());
        assertTrue(prefs.checkUserLoginPwd("654321"));
        assertFalse("no plain text is kept", prefs.getUserLoginPwd().contains("654321"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests for the risk entry form and the assignment form, against a stub server started
 * fresh per test with u3 logged in. The ReleaseType extra selects the wording: 1, 2 and 3 give the
 * 风险录入, 危险录入 and 隐患录入 titles with matching hints. Helpers open the form, choose items from its
 * BottomDialog sheets, press release and compare the toast, and read the newest risk record the
 * server stored. The tests cover the order of the form's refusals, a transfer with a cropped
 * camera photo, assignment through AssignmentSetActivity and a failed list load.
 */
package com.norridor.doupreeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norridor.doupreeducation.EduController.ReleaseInfoController.ReleaseRiskDangerController.AssignmentSetActivity;
import com.norridor.doupreeducation.EduController.ReleaseInfoController.ReleaseRiskDangerController.ReleaRiskDangerActivity;
import com.norridor.stubserver.StubServer;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

/** ReleaRiskDangerActivity and AssignmentSetActivity through the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {
    private StubServer server;

    @Before
    public void up() throws Exception {
        server = TestSupport.startServer("stubs/data.json");
        TestSupport.login(server, "u3");
    }

    @After
    public void down() {
        server.stop();
    }

    private static ReleaRiskDangerActivity open(int type) {
        // ReleaseType decides the form's wording; these tests pass 1, 2 or 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaRiskDangerActivity.class)
                .putExtra("ReleaseType", type);
        return Robolectric.buildActivity(ReleaRiskDangerActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; null if
     * none matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the row until its BottomDialog shows the item (area and person lists come from the server), then taps it. */
    private static void pick(Activity a, int rowId, String item) throws Exception {
        // A one-element array lets the lambda hand out the found view, since captured locals must
        // be effectively final.
        View[] found = new View[1];
        TestSupport.waitFor(() -> {
            a.findViewById(rowId).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            // BottomDialog builds its rows in code without ids, so the item is found by its text
            // in the newest dialog, and only while that dialog is showing.
            found[0] = d != null && d.isShowing() ? findText(d.getWindow().getDecorView(), item) : null;
            return found[0] != null;
        });
        found[0].performClick();
        // The chosen text must appear on the form: grade, area and person rows map to their
        // TextViews, and any other id, such as tvAssign_handler, is itself the TextView.
        assertEquals(item, text(a, rowId == R.id.llRisk_grade ? R.id.tvRisk_grade
                : rowId == R.id.llRisk_area ? R.id.tvRisk_area
                : rowId == R.id.llRisk_person ? R.id.tvRisk_person : rowId));
    }

    private void release(Activity a, String toast) {
        a.findViewById(R.id.tvRisk_release).performClick();
        // Refusals appear at once, so the toast is checked right after the tap without waiting.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private JsonObject lastRisk() {
        JsonArray risks = server.data().getAsJsonArray("risks");
        // A new release is appended, so the newest record is the last element.
        return risks.get(risks.size() - 1).getAsJsonObject();
    }

    private static void assertFields(JsonObject r, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            // pairs alternate key and expected value, e.g. "ID", "r16"; the key also serves as the
            // assertion message.
            assertEquals(pairs[i], pairs[i + 1], r.get(pairs[i]).getAsString());
        }
    }

    @Test
    public void failedListLoadsCloseTheDialog() throws Exception {
        // Offline before opening, so the form's initial list requests fail.
        TestSupport.offline(server, true);
        ReleaRiskDangerActivity a = open(1);
        TestSupport.waitFor(() -> a.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestSupport.noDialogShowing());
    }

    @Test
    public void refusalsInOrderThenNoPersonNothingPosted() throws Exception {
        // Type 3 opened by u3 shows the transfer row; the release refusals below follow a fixed
        // order, one per missing field.
        ReleaRiskDangerActivity a = open(3);
        assertEquals("隐患录入", a.getTitle().toString());
        assertEquals("请选择隐患等级", text(a, R.id.tvRisk_grade));
        assertEquals("请选择隐患区域", text(a, R.id.tvRisk_area));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llRisk_transfer).getVisibility());

        release(a, "请输入标题");
        // Assign refuses with the same first message as release.
        a.findViewById(R.id.tvRisk_assigned).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etRisk_title)).setText("楼梯扶手松动");
        release(a, "请选择隐患等级");
        pick(a, R.id.llRisk_grade, "重大");
        release(a, "请选择隐患区域");
        pick(a, R.id.llRisk_area, "食堂");
        release(a, "请输入检查详情");
        ((EditText) a.findViewById(R.id.etRisk_content)).setText("二楼扶手");
        release(a, "请选择负责人");

        // After every refusal nothing was started and the server still holds its original 15
        // risks.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(15, server.data().getAsJsonArray("risks").size());

        // A user of another type than "3" has no transfer mode; type 1 words everything as 风险.
        TestSupport.login(server, "u2");
        ReleaRiskDangerActivity b = open(1);
        assertEquals("风险录入", b.getTitle().toString());
        assertEquals("请选择风险等级", text(b, R.id.tvRisk_grade));
        assertEquals("请选择风险区域", text(b, R.id.tvRisk_area));
        // GONE rather than INVISIBLE, so the row takes no space.
        assertEquals(View.GONE, b.findViewById(R.id.llRisk_transfer).getVisibility());
    }

    @Test
    public void transferWithCroppedPhotoPostsAddRiskAndCloses() throws Exception {
        // Type 2 opened by u3, so the transfer row is present and a person can be chosen.
        ReleaRiskDangerActivity a = open(2);
        assertEquals("危险录入", a.getTitle().toString());
        assertEquals("请选择危险等级", text(a, R.id.tvRisk_grade));
        ((EditText) a.findViewById(R.id.etRisk_title)).setText("实验室电线裸露");
        pick(a, R.id.llRisk_grade, "较大");
        pick(a, R.id.llRisk_area, "实验楼");
        ((EditText) a.findViewById(R.id.etRisk_content)).setText("三楼化学实验室插座");
        // Choosing a person makes this a transfer; the stored record later shows HandlerId u2 and
        // status 待确认.
        pick(a, R.id.llRisk_person, "李主任");

        // Photo: camera -> the 16:9 crop (request 69) -> Base64 in PublishImg.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.ivRisk_picture).performClick();
        View camera = ShadowDialog.getLatestDialog().findViewById(R.id.photo_camera);
        camera.performClick();
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A solid 400x300 picture so the size after cropping is easy to check.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The form asks uCrop for 16:9, passed as float extras.
        assertEquals(16f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(9f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivRisk_picture)).getDrawable()).getBitmap();
        // 16:9 at a width of 400 pixels gives 400*9/16 = 225 pixels high.
        assertEquals(400 * 9 / 16, shown.getHeight());

        a.findViewById(R.id.tvRisk_release).performClick();
        // The form finishes after the server accepts the release.
        TestSupport.waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject r = lastRisk();
        // With 15 risks stored, the new one is r16; PublishImg is where the stub saved the Base64
        // picture it received.
        assertFields(r, "ID", "r16", "RiskType", "2", "MainTitle", "实验室电线裸露", "RiskLever", "较大",
                "RiskAreaID", "area2", "CheckItems", "三楼化学实验室插座", "PublisherId", "u3",
                "HandlerId", "u2", "StatusStr", "待确认", "PublishImg", "upload/risk_r16.jpg");
        File saved = server.getUploadDir().resolve("risk_r16.jpg").toFile();
        BufferedImage img = ImageIO.read(saved);
        assertNotNull("the posted PublishImg is a picture", img);
        // The saved file keeps the 400x225 crop, showing the posted Base64 was the cropped JPEG.
        assertEquals(400, img.getWidth());
        assertEquals(225, img.getHeight());
    }

    @Test
    public void assignedOpensAssignmentWhichPostsAppointAndClosesBoth() throws Exception {
        ReleaRiskDangerActivity a = open(1);
        ((EditText) a.findViewById(R.id.etRisk_title)).setText("操场围栏破损");
        pick(a, R.id.llRisk_grade, "一般");
        pick(a, R.id.llRisk_area, "操场");
        ((EditText) a.findViewById(R.id.etRisk_content)).setText("东侧围栏");
        // Assign hides the release button and opens the assignment form instead of posting.
        a.findViewById(R.id.tvRisk_assigned).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tvRisk_release).getVisibility());

        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(AssignmentSetActivity.class.getName(), form.getComponent().getClassName());
        AssignmentSetActivity s = Robolectric.buildActivity(AssignmentSetActivity.class, form).setup().get();
        // The assignment form receives the title typed on the first screen.
        assertEquals("操场围栏破损", text(s, R.id.tvAssign_title));
        s.findViewById(R.id.btnAssign_submit).performClick();
        // Submitting without a handler is refused.
        assertEquals("请选择处理人", ShadowToast.getTextOfLatestToast());
        pick(s, R.id.tvAssign_handler, "赵安全员");
        s.findViewById(R.id.btnAssign_submit).performClick();
        TestSupport.waitFor(s::isFinishing);
        // RESULT_OK is what the first screen receives below.
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("指派成功", ShadowToast.getTextOfLatestToast());
        // Assignment stores status 待处理 with handler u4 and an empty PublishImg, as no photo was
        // taken.
        assertFields(lastRisk(), "ID", "r16", "RiskType", "1", "MainTitle", "操场围栏破损", "RiskLever", "一般",
                "RiskAreaID", "area3", "CheckItems", "东侧围栏", "PublisherId", "u3", "HandlerId", "u4",
                "StatusStr", "待处理", "PublishImg", "");

        // The first screen stays open until the assignment form's result reaches it.
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(form, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }
}

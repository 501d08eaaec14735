/*
 * Robolectric tests for changing the profile picture on two screens against a local stub server.
 * Before each test the server starts from a JSON data file, u1 logs in and external storage
 * reports mounted. The helpers then do the system's part: grant permissions and tap the photo
 * popup, write the camera's picture, run the uCrop Activity, feed its result back and check what
 * the server stored. HeadPhotoActivity previews the crop and uploads on a separate tap, while
 * PersonalActivity uploads once the crop returns; both go through an offline failure that leaves
 * the screen open before a successful retry.
 */
package com.norridor.doupreeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.norridor.doupreeducation.EduController.MainController.EduApplication;
import com.norridor.doupreeducation.EduController.MineController.BasicSetController.HeadPhotoActivity;
import com.norridor.doupreeducation.EduController.MineController.BasicSetController.PersonalActivity;
import com.norridor.doupreeducation.EduUtils.CommonPreferences;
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
import java.util.Arrays;

import javax.imageio.ImageIO;

/** HeadPhotoActivity and PersonalActivity: pick, crop through the UCrop stand-in, upload to the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    /**
     * Granting or denying all three together decides whether the avatar tap opens the photo popup.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private StubServer server;
    /**
     * Reads the preferences the app writes, so the saved avatar URL can be checked after an
     * upload.
     */
    private final CommonPreferences prefs = new CommonPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, stopped in tearDown, so uploads and data changes do not carry
        // over between tests.
        server = TestSupport.startServer("stubs/data.json");
        TestSupport.login(server, "u1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A 300x200 JPEG at the given file. */
    private static void writePicture(File file) throws Exception {
        // The camera's target file may lie in a folder that does not exist yet, so the parents are
        // created first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 300x200 source, wider than tall, so a 200x200 result proves the square crop was
            // applied.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps the avatar with permissions granted, then the popup's button; the intent started for result. */
    private static ShadowActivity.IntentForResult choose(Activity a, int avatarId, int buttonId) {
        // Granted before the tap so the screen opens its popup instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        a.findViewById(avatarId).performClick();
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Runs the UCrop intent the screen started and hands its answer back under request code 69. */
    private static void crop(Activity a) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        // Built from the Intent the screen sent; after setup it has already set a result, checked
        // on the next line.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop's result Intent is handed to the screen, which reads the cropped Uri from it.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }

    /** The upload reached the stub: a square 200x200 picture, saved as APP_SERVER_SUO_URL + path, screen closed. */
    private void assertUploaded(Activity a) throws Exception {
        // The screen finishes only after a successful upload, so this wait marks the end of the
        // request.
        TestSupport.waitFor(a::isFinishing);
        // Path expected from the stub: the preference stores it prefixed with the server base URL,
        // the user record stores it bare.
        String path = "upload/avatar_u1_1.jpg";
        BufferedImage stored = ImageIO.read(server.getUploadDir().resolve("avatar_u1_1.jpg").toFile());
        // 200x200, not the 300x200 original, shows the cropped picture is what reached the server.
        assertEquals(200, stored.getWidth());
        assertEquals(200, stored.getHeight());
        assertEquals(EduApplication.APP_SERVER_SUO_URL + path, prefs.getUserHeaderImg());
        for (JsonElement u : server.data().getAsJsonArray("users")) {
            if ("u1".equals(u.getAsJsonObject().get("F_UserId").getAsString())) {
                assertEquals(path, u.getAsJsonObject().get("Avatar").getAsString());
            }
        }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** The upload that the step starts fails: the network error, no dialog left, the screen open. */
    private void failedUpload(Activity a, Runnable step) throws Exception {
        // Offline makes the requests of the step fail; it is switched back at the end so a later
        // retry in the same test can succeed.
        TestSupport.offline(server, true);
        step.run();
        TestSupport.waitFor(() -> a.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the loading dialog is gone and the screen stays open for another try.
        assertTrue(TestSupport.noDialogShowing());
        assertFalse(a.isFinishing());
        TestSupport.offline(server, false);
    }

    @Test
    public void headPhotoCameraCropPreviewThenUploadOnFix() throws Exception {
        HeadPhotoActivity a = Robolectric.buildActivity(HeadPhotoActivity.class).setup().get();
        ShadowActivity.IntentForResult camera = choose(a, R.id.ivHead_photo, R.id.photo_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes its shot where the screen asked
        writePicture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The camera result carries no data Intent; the screen has to use the file it named and
        // then start the crop.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(a);

        Bitmap preview = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivHead_photo)).getDrawable()).getBitmap();
        assertEquals(200, preview.getWidth());
        assertEquals(200, preview.getHeight());
        // The upload folder is still empty: HeadPhotoActivity waits for the tap on tvHead_fix.
        assertEquals("nothing uploaded before the tap", 0, server.getUploadDir().toFile().list().length);
        assertFalse(a.isFinishing());
        // a failed upload closes the loading dialog and keeps the picture for another tap
        failedUpload(a, () -> a.findViewById(R.id.tvHead_fix).performClick());
        // The second tap, now online, uploads the picture kept from the crop.
        a.findViewById(R.id.tvHead_fix).performClick();
        assertUploaded(a);
    }

    @Test
    public void personalShowsSavedNamesSuperiorHiddenForType1() {
        // u3 has a superior to show; u1 below is the type-1 user whose superior row is hidden.
        TestSupport.login(server, "u3");
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("王老师", ((TextView) a.findViewById(R.id.tvPersonal_name)).getText().toString());
        assertEquals("wangls", ((TextView) a.findViewById(R.id.tvPersonal_login)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llPersonal_higher).getVisibility());
        assertEquals("李主任", ((TextView) a.findViewById(R.id.tvPersonal_higher)).getText().toString());

        TestSupport.login(server, "u1");
        // Built again after switching users so the screen shows u1's saved values.
        a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("张校长", ((TextView) a.findViewById(R.id.tvPersonal_name)).getText().toString());
        assertEquals("zhangxz", ((TextView) a.findViewById(R.id.tvPersonal_login)).getText().toString());
        // Checks only that the row is not VISIBLE, so GONE or INVISIBLE both pass.
        assertTrue(a.findViewById(R.id.llPersonal_higher).getVisibility() != View.VISIBLE);
    }

    @Test
    public void personalGalleryPickUploadsRightAfterCrop() throws Exception {
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        File picture = new File(a.getCacheDir(), "picked.jpg");
        writePicture(picture);
        ShadowActivity.IntentForResult gallery = choose(a, R.id.ivPersonal_photo, R.id.photo_gallery);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // For this screen the crop's return starts the upload, so the crop runs while the server
        // is offline.
        failedUpload(a, () -> crop(a));
        // picked again
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The new pick starts another crop, and its return uploads while online.
        crop(a);
        assertUploaded(a);
    }

    @Test
    public void deniedPermissionToastsAndOpensNoPopup() {
        HeadPhotoActivity a = Robolectric.buildActivity(HeadPhotoActivity.class).setup().get();
        // Denied before the tap so the screen must request permissions; the test then answers that
        // request itself.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        a.findViewById(R.id.ivHead_photo).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // One PERMISSION_DENIED per requested permission, matching the request's length and order.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);

        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        // The denial created no dialog at all, not even the photo popup.
        assertNull(ShadowDialog.getLatestDialog());
    }
}

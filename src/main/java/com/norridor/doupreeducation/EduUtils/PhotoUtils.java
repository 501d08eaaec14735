/*
 * Static helpers with no state for the picture flow: start the camera or gallery for a result,
 * crop with uCrop, turn the returned Uri into a path or Bitmap, and encode that Bitmap as Base64
 * text. The caller's onActivityResult drives each step, for example camera result, then
 * cropImageUri, then getBitmapFromUri, then bitmapStreamToBaseStringImg.
 */
package com.norridor.doupreeducation.EduUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 拍照 / 相册 / 裁剪 / 图片转换 的公共方法。
 */
public class PhotoUtils {

    /**
     * 目录不存在时创建, 返回目录路径
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders; its result is not checked, so the path
            // is returned either way.
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * 调用相机拍照, 照片写入 file
     */
    public static void takePicture(Activity activity, File file, int requestCode) {
        if (Build.VERSION.SDK_INT >= 24) {
            // 相机直接写入 file:// 地址, 关闭 7.0 以上对 file:// 的检查
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo into this file instead of returning it in the result
        // Intent, so the caller reads the file after RESULT_OK.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选图
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 图片 Uri 转文件路径: file:// 取路径, content:// 查媒体库;
     * 查不到可读的文件时返回 Uri 本身的字符串 (调用方 Uri.parse 后仍可读取)
     */
    public static String getPath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A Uri with no scheme counts as a plain path, e.g. "/sdcard/a.jpg" returns itself.
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path = index >= 0 ? cursor.getString(index) : null;
                    // The stored path is used only if that file can be read now; otherwise the Uri
                    // string below is returned.
                    if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                        return path;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Fallback for other schemes and failed lookups; getBitmapFromUri can open this string
        // after Uri.parse through the content resolver.
        return uri.toString();
    }

    /**
     * 裁剪图片 (uCrop), 结果写入 outUri, 以 UCrop.REQUEST_CROP 返回
     */
    public static void cropImageUri(Activity activity, Uri orgUri, Uri outUri, int aspectX, int aspectY) {
        // The two ints set only the ratio, e.g. 16 and 9; uCrop runs its own Activity and delivers
        // the result under UCrop.REQUEST_CROP.
        UCrop.of(orgUri, outUri).withAspectRatio(aspectX, aspectY).start(activity);
    }

    /**
     * 读取 Uri 对应的图片, 失败返回 null
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        InputStream in = null;
        try {
            if (uri.getScheme() == null || "file".equalsIgnoreCase(uri.getScheme())) {
                in = new FileInputStream(uri.getPath());
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
            // decodeStream returns null for data it cannot decode, so callers get null for that as
            // well as for an open failure.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 图片转 Base64 字符串 (JPEG, 不换行)
     */
    public static String bitmapStreamToBaseStringImg(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // JPEG keeps no alpha, and NO_WRAP yields a single line of text with no line breaks.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 通知媒体库刷新该文件
     */
    public static void updateFileFromDatabase(Context context, String filePath) {
        // Asynchronous with no callback, so the file may appear in the gallery a little later.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }
}

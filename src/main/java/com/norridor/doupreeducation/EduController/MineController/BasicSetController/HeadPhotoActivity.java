/*
 * Lets the user choose a new avatar from the camera or the gallery, crop it to a square, preview
 * it and upload it. Tapping the image asks for camera and storage permissions and then opens a
 * bottom dialog. The camera and gallery choices start other activities, and both results come back
 * through onActivityResult, which starts a 1:1 crop into fileCropUri. When the crop returns, the
 * bitmap is read back, kept in string form and shown. Tapping tvHead_fix starts
 * REQUEST_EDIT_HEAD_PHOTO: doInBackground posts the string to editAvatarUrl, and
 * jsonToHeaderAdvBeanData stores the returned avatar path and closes the screen.
 */
package com.norridor.doupreeducation.EduController.MineController.BasicSetController;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduController.MainController.EduApplication;
import com.norridor.doupreeducation.EduModel.CommonModel.RequestParamsModel;
import com.norridor.doupreeducation.EduModel.CommonModel.StatusMessage;
import com.norridor.doupreeducation.EduUtils.CommonCode;
import com.norridor.doupreeducation.EduUtils.CommonUrl;
import com.norridor.doupreeducation.EduUtils.DialogToast.T;
import com.norridor.doupreeducation.EduUtils.PhotoUtils;
import com.norridor.doupreeducation.EduUtils.ToastUtils;
import com.norridor.doupreeducation.R;

import java.io.File;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：修改头像
 **/
@ContentView(R.layout.activity_head_photo)
public class HeadPhotoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ivHead_photo)
    private ImageView ivHead_photo;
    @ViewInject(R.id.tvHead_fix)
    private TextView tvHead_fix;

    private Dialog photoDialog;
    /**
     * These request codes tell the gallery and camera results apart in onActivityResult. The crop
     * result arrives under UCrop.REQUEST_CROP instead.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    /**
     * Set from fileCropUri in both the gallery and camera branches before the crop starts. The
     * crop branch reads the bitmap back from it.
     */
    private Uri cropImageUri;
    private Uri imageUri;
    /**
     * String paths of the crop and photo files under the external storage image directory. After a
     * successful upload they are passed to PhotoUtils.updateFileFromDatabase.
     */
    private String fileCropUriPath = Environment.getExternalStorageDirectory().getPath() + "/image/cropphoto.jpg";
    private String fileUriPath = Environment.getExternalStorageDirectory().getPath() + "/image/photo.jpg";
    /**
     * fileUri is where the camera writes its picture and is the crop source after a camera shot.
     * fileCropUri is where every crop is written.
     */
    private File fileUri = new File(PhotoUtils.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image"), "/photo.jpg");
    private File fileCropUri = new File(PhotoUtils.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image"), "/cropphoto.jpg");

    /**
     * Holds the string form of the last cropped bitmap. It is set only after a crop returns
     * RESULT_OK, and tvHead_fix uploads it then (nothing while it is still empty).
     */
    private String headerImgStringData = "";
    /**
     * The last cropped bitmap. It is set only in the crop branch and is shown in ivHead_photo.
     */
    private Bitmap bm;

    @Override
    public void initView(String titleName) {
        // Passes this screen's title to the base class.
        super.initView("修改头像");

        // Shows the avatar URL stored in preferences, with ic_head shown while it loads.
        Picasso.with(mContext).load(commonPreferences.getUserHeaderImg())
                .placeholder(R.mipmap.ic_head)
                .into(ivHead_photo);

        initViewListener();
    }

    private void initViewListener() {
        View[] views = {ivHead_photo, tvHead_fix};
        for (View it : views) {
            it.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHead_photo: {
                // Camera and both storage permissions are asked for together. The picker dialog
                // opens only if they are granted; otherwise a toast reports missing permission.
                requestPermissions(mContext, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RequestPermissionCallBack() {

                    @Override
                    public void granted() {
                        showPhotoDialog();
                    }

                    @Override
                    public void denied() {
                        ToastUtils.showAnimToast("权限不足");
                    }
                });
                break;
            }
            case R.id.tvHead_fix: {
                // The upload sends headerImgStringData as it is at this moment; before a crop
                // there is nothing to upload.
                if (TextUtils.isEmpty(headerImgStringData)) {
                    T.showAnimToast(mContext, "请选择头像");
                    break;
                }
                // Starts the upload under REQUEST_EDIT_HEAD_PHOTO. This code is handled by
                // doInBackground and then by onSuccess or onFailure.
                request(CommonCode.REQUEST_EDIT_HEAD_PHOTO, true);
                break;
            }
        }
    }

    private void showPhotoDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_head_photo, null);
        // The dialog is created only once and reused. It spans the full screen width, sits at the
        // bottom and closes on a touch outside it.
        if (photoDialog == null) {
            photoDialog = new Dialog(mContext, R.style.BottomDialog);
            photoDialog.setContentView(contentView);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.getWindow().setGravity(Gravity.BOTTOM);
            photoDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }

        photoDialog.show();

        //拍照或者从相册选择
        contentView.findViewById(R.id.photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });

        contentView.findViewById(R.id.photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the picker before the camera activity opens over it.
                photoDialog.dismiss();
                // The camera writes into fileUri and reports back under CODE_CAMERA_REQUEST.
                PhotoUtils.takePicture(mActivity, fileUri, CODE_CAMERA_REQUEST);
            }
        });
        contentView.findViewById(R.id.photo_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
                PhotoUtils.openPic(mActivity, CODE_GALLERY_REQUEST);
            }
        });
    }

    /**
     * True only when the external storage state is MEDIA_MOUNTED.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Resolves the picked content URI to a file path, parses that path back into a Uri and
            // crops it 1:1 into cropImageUri.
            case CODE_GALLERY_REQUEST:
                if (hasSdcard()) {
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // A cancelled pick brings no data, so the method returns without starting a
                    // crop.
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    String path = PhotoUtils.getPath(mActivity, data.getData());
                    // An empty path from PhotoUtils.getPath skips the crop silently.
                    if (!TextUtils.isEmpty(path)) {
                        Uri uri = Uri.parse(path);
                        if (uri == null) {
                            break;
                        }
                        PhotoUtils.cropImageUri(mActivity, uri, cropImageUri, 1, 1);
                    }
                } else {
                    T.showAnimToast(mContext, "没有SD卡");
                }
                break;

            case CODE_CAMERA_REQUEST:
                // Only a completed shot is cropped, and the crop source is the file the camera
                // just wrote.
                if (resultCode == RESULT_OK) {
                    cropImageUri = Uri.fromFile(fileCropUri);
                    imageUri = Uri.fromFile(fileUri);

                    PhotoUtils.cropImageUri(mActivity, imageUri, cropImageUri, 1, 1);
                }
                break;

            // 裁剪结果
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // If the bitmap cannot be read, nothing changes. headerImgStringData keeps its
                    // earlier value, or stays empty and keeps blocking the upload.
                    bm = PhotoUtils.getBitmapFromUri(cropImageUri, mActivity);
                    if (bm != null) {
                        headerImgStringData = PhotoUtils.bitmapStreamToBaseStringImg(bm);
                        ivHead_photo.setImageBitmap(bm);
                    }
                }
                break;

        }
    }

    /**
     * Action
     */
    public HashMap<String, String> fixPostImageDataInfo(String userImageData) {
        // Shows the progress dialog while the request map is built. jsonToHeaderAdvBeanData
        // or onFailure dismisses it.
        dialog.show();

        // The inner map carries the user id and the avatar string. It is sent as JSON under a
        // single "data" key.
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("F_UserId", commonPreferences.getUserId());
        mapParams.put("Avatar", userImageData);

        HashMap<String, String> map = new HashMap<>();
        map.put("data", RequestParamsModel.commonRequestParamsToJson(mapParams));
        return map;
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {
        switch (requestCode) {
            case CommonCode.REQUEST_EDIT_HEAD_PHOTO:
                // The image string is read here, when the request runs, so the upload sends the
                // latest crop.
                action.requestTunaiCardPostHttpData(result, fixPostImageDataInfo(headerImgStringData), CommonUrl.editAvatarUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case CommonCode.REQUEST_EDIT_HEAD_PHOTO:
                jsonToHeaderAdvBeanData(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Closes the progress dialog opened in fixPostImageDataInfo and shows a network error
        // toast.
        dialog.dismiss();
        T.showAnimErrorToast(this, getResources().getString(R.string.network_error));
    }

    /**
     * ToData
     */
    public void jsonToHeaderAdvBeanData(String dataJson) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(dataJson)) {
                StatusMessage statusMessage = JsonMananger.jsonToBean(dataJson, StatusMessage.class);
                if (statusMessage != null) {
                    // Status 1 means success. The message then holds the avatar path on the
                    // server. For example, a message of "/a.jpg" is saved as APP_SERVER_SUO_URL +
                    // "/a.jpg", which initView loads next time. An empty message saves nothing,
                    // but the screen still closes.
                    if (statusMessage.getStatus() == 1) {

                        if (!TextUtils.isEmpty(statusMessage.getMessage())){
                            commonPreferences.saveUserHeaderImg(EduApplication.APP_SERVER_SUO_URL + statusMessage.getMessage());
                            PhotoUtils.updateFileFromDatabase(HeadPhotoActivity.this, fileCropUriPath);
                            PhotoUtils.updateFileFromDatabase(HeadPhotoActivity.this, fileUriPath);
                            T.showAnimSuccessToast(mContext, "修改成功");
                        }

                        finish();
                    } else {
                        // On any other status the server's message is shown and the screen stays
                        // open, so the user can try again.
                        T.showAnimErrorToast(this, statusMessage.getMessage());
                    }
                } else {
                    T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_failed));
                }
            } else {
                T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A JSON parse failure from jsonToBean lands here and shows the "unusual" toast
            // instead of closing the screen.
            T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_unusual));
        }
    }

}

/*
 * Shows the signed-in user's profile from stored preferences and lets them replace their avatar.
 * Tapping the photo asks for camera and storage permissions, then opens a bottom dialog that
 * starts either the camera or the gallery. Each result comes back through onActivityResult, is
 * cropped into fileCropUri, decoded and encoded into headerImgStringData, and is then uploaded.
 * The fields cropImageUri and headerImgStringData carry state between these steps, so each step
 * depends on the one before it having run. On a status of 1 the new avatar URL is saved and shown,
 * and the screen finishes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.OnMultiClickListener;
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

@ContentView(R.layout.activity_personal)
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Distinct request codes, so the switch in onActivityResult can tell a camera result from a
     * gallery result.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * These string paths name the same two files as fileCropUri and fileUri; after an upload
     * succeeds they are passed to updateFileFromDatabase.
     */
    private String fileCropUriPath = Environment.getExternalStorageDirectory().getPath() + "/image/cropphoto.jpg";
    private String fileUriPath = Environment.getExternalStorageDirectory().getPath() + "/image/photo.jpg";
    /**
     * The camera writes into fileUri and cropping writes into fileCropUri, and both sit in the
     * same image directory on external storage.
     */
    private File fileCropUri = new File(PhotoUtils.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image"), "/cropphoto.jpg");
    private File fileUri = new File(PhotoUtils.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image"), "/photo.jpg");
    private Dialog photoDialog;
    private Uri imageUri;
    private Uri cropImageUri;
    private Bitmap bm;
    /**
     * Starts empty and is set only after a cropped bitmap decodes successfully, just before the
     * upload is requested.
     */
    private String headerImgStringData = "";

    @ViewInject(R.id.ivPersonal_photo)
    private ImageView ivPersonal_photo;
    @ViewInject(R.id.tvPersonal_name)
    private TextView tvPersonal_name;
    @ViewInject(R.id.tvPersonal_login)
    private TextView tvPersonal_login;
    @ViewInject(R.id.llPersonal_higher)
    private LinearLayout llPersonal_higher;
    @ViewInject(R.id.tvPersonal_higher)
    private TextView tvPersonal_higher;

    @Override
    public void initView(String tittle) {
        // The tittle parameter is ignored, and a fixed title is passed up instead.
        super.initView("个人信息");

        Picasso.with(mContext).load(commonPreferences.getUserHeaderImg()).placeholder(R.drawable.ic_head).into(ivPersonal_photo);
        tvPersonal_name.setText(commonPreferences.getUserRealName());
        tvPersonal_login.setText(commonPreferences.getUserLoginName());
        // User type "1" hides the superior row with INVISIBLE, which still keeps its space in the
        // layout, while any other type shows the stored superior name.
        if (commonPreferences.getUserType().equals("1")) {
            llPersonal_higher.setVisibility(View.INVISIBLE);
        } else {
            llPersonal_higher.setVisibility(View.VISIBLE);
            tvPersonal_higher.setText(commonPreferences.getHigherName());
        }

        this.initViewListener();
    }

    private void initViewListener() {
        // Every view in this array sends its clicks to onClick, which currently acts only on the
        // photo.
        View[] views = new View[]{ivPersonal_photo};
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivPersonal_photo) {
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The dialog opens only from granted; on denial a toast is shown and nothing else
            // happens.
            requestPermissions(mContext, permissions, new RequestPermissionCallBack() {
                @Override
                public void granted() {//都授予了
                    showPhotoDialog();
                }

                @Override
                public void denied() {
                    ToastUtils.showAnimToast("权限不足");
                }
            });
        }
    }

    private void showPhotoDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_head_photo, null);
        // The dialog is built once and reused, and only this first build sizes it to the full
        // screen width and anchors it to the bottom.
        if (null == photoDialog) {
            photoDialog = new Dialog(mContext, R.style.BottomDialog);
            photoDialog.setContentView(view);
            // The cast relies on setContentView having given the view margin layout params, and
            // widening them makes the sheet span the screen.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            view.setLayoutParams(layoutParams);
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.getWindow().setGravity(Gravity.BOTTOM);
            photoDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }

        photoDialog.show();
        view.findViewById(R.id.photo_cancel).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
            }
        });

        view.findViewById(R.id.photo_camera).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The dialog is dismissed before the camera starts; the photo comes back as
                // CODE_CAMERA_REQUEST, written to fileUri.
                photoDialog.dismiss();
                PhotoUtils.takePicture(mActivity, fileUri, CODE_CAMERA_REQUEST);
            }
        });

        view.findViewById(R.id.photo_gallery).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
                PhotoUtils.openPic(mActivity, CODE_GALLERY_REQUEST);
            }
        });
    }

    /**
     * Returns true only for MEDIA_MOUNTED, so storage mounted read-only counts as no card.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The flow runs as gallery or camera result, then crop (returned as REQUEST_CROP), then
        // decode of the cropped file, then upload.
        switch (requestCode) {
            /**
             * 激活相册操作
             */
            case CODE_GALLERY_REQUEST:
                if (hasSdcard()) {
                    // The crop case reads its output from this field, so it must be set before
                    // cropping starts.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The gallery case does not check resultCode, but a cancelled pick normally
                    // returns no data, and these null checks then skip cropping.
                    if (intent != null && intent.getData() != null) {
                        // The picked content URI is resolved to a file path, and that path is
                        // parsed back into a Uri as the crop source; an empty path stops the flow
                        // here.
                        String path = PhotoUtils.getPath(mActivity, intent.getData());
                        if (!TextUtils.isEmpty(path)) {
                            Uri newUri = Uri.parse(path);
                            if (null != newUri) {
                                PhotoUtils.cropImageUri(mActivity, newUri, cropImageUri, 1, 1);
                            }
                        }
                    }
                } else {
                    T.showAnimToast(mContext, "没有SD卡");
                }
                break;
            /**
             * 调用相机拍照
             */
            case CODE_CAMERA_REQUEST:
                // A cancelled capture leaves both URIs unchanged and starts no crop.
                if (resultCode == RESULT_OK) {
                    cropImageUri = Uri.fromFile(fileCropUri);
                    imageUri = Uri.fromFile(fileUri);
                    PhotoUtils.cropImageUri(mActivity, imageUri, cropImageUri, 1, 1);
                }
                break;
            // This is the uCrop request code, and its output is read from the cropImageUri set in
            // the gallery or camera case.
            case UCrop.REQUEST_CROP: // 结果
                if (resultCode == RESULT_OK) {
                    bm = PhotoUtils.getBitmapFromUri(cropImageUri, mActivity);
                    // If decoding fails, no upload is requested and the user gets no message.
                    if (bm!=null){
                        // The encoded image is stored in a field because doInBackground reads it
                        // when the upload runs.
                        headerImgStringData = PhotoUtils.bitmapStreamToBaseStringImg(bm);
                        request(CommonCode.REQUEST_EDIT_HEAD_PHOTO, true);
                    }
                }
                break;
        }
    }

    /**
     * Shows the loading dialog as a side effect. jsonToHeaderAdvBeanData or onFailure dismisses it.
     */
    public HashMap<String, String> fixPostImageDataInfo(String base64Head) {
        dialog.show();
        HashMap<String, String> commonRequest = new HashMap<String, String>();
        // The user id and the avatar string are serialized to JSON together and sent under a
        // single "data" key, for example {"data": "<json with F_UserId and Avatar>"}.
        commonRequest.put("F_UserId", commonPreferences.getUserId());
        commonRequest.put("Avatar", base64Head); //头像
        HashMap<String, String> map = new HashMap<>();
        map.put("data", RequestParamsModel.commonRequestParamsToJson(commonRequest));
        return map;
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            case CommonCode.REQUEST_EDIT_HEAD_PHOTO:
                // The body is built at send time, so it carries the latest headerImgStringData.
                action.requestTunaiCardPostHttpData(asyncResult, fixPostImageDataInfo(headerImgStringData), CommonUrl.editAvatarUrl);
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
        // Every failure gets the same network-error toast, whatever the state or result is.
        dialog.dismiss();
        T.showAnimErrorToast(this, getResources().getString(R.string.network_error));
    }

    public void jsonToHeaderAdvBeanData(String response) {
        // The loading dialog is dismissed before any parsing, so every branch below leaves it
        // closed.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(response)) {
                StatusMessage statusMessage = JsonMananger.jsonToBean(response, StatusMessage.class);
                if (statusMessage != null) {
                    // On status 1 the message holds the new avatar's relative path; for example, a
                    // message of "/a.jpg" is stored and loaded as APP_SERVER_SUO_URL + "/a.jpg".
                    if (statusMessage.getStatus() == 1) {
                        if (!TextUtils.isEmpty(statusMessage.getMessage())) {
                            commonPreferences.saveUserHeaderImg(EduApplication.APP_SERVER_SUO_URL + statusMessage.getMessage());
                            Picasso.with(mContext).load(EduApplication.APP_SERVER_SUO_URL + statusMessage.getMessage()).placeholder(R.drawable.ic_head).into(ivPersonal_photo);
                            // Both local image files are passed to updateFileFromDatabase once the
                            // upload has succeeded.
                            PhotoUtils.updateFileFromDatabase(this, fileCropUriPath);
                            PhotoUtils.updateFileFromDatabase(this, fileUriPath);
                            T.showAnimSuccessToast(mContext, "修改成功");
                        }
                        // Finishes on every status of 1, even when the message is empty and no
                        // avatar or toast was updated.
                        finish();
                    } else {
                        // For any status other than 1, the server's own message is shown as the
                        // error.
                        T.showAnimErrorToast(this, statusMessage.getMessage());
                    }
                } else {
                    T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_failed));
                }
            } else {
                T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_unusual));
        }
    }
}

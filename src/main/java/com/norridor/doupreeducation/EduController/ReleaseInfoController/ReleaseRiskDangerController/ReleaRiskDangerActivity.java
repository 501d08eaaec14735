/*
 * Collects a risk, danger or hidden-hazard report, chosen by the integer "ReleaseType" extra (1, 2
 * or 3). The report is either submitted directly with a chosen person in charge or handed to
 * AssignmentSetActivity. initView labels the form, wires the click handlers and the shared bottom
 * picker, then sends two POST requests whose responses fill the area and person-in-charge lists. A
 * camera or gallery image is cropped to 16:9, decoded, kept as Base64 in headerImgStringData and
 * shown. Every request goes through the base class cycle: doInBackground picks the URL by request
 * code, and onSuccess hands the JSON to the matching parser, which dismisses the loading dialog.
 */
package com.norridor.doupreeducation.EduController.ReleaseInfoController.ReleaseRiskDangerController;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;
import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduController.ReleaseInfoController.Model.RiskAreaModel;
import com.norridor.doupreeducation.EduController.ReleaseInfoController.Model.RiskChargersModel;
import com.norridor.doupreeducation.EduModel.CommonModel.RequestParamsModel;
import com.norridor.doupreeducation.EduModel.CommonModel.StatusMessage;
import com.norridor.doupreeducation.EduUtils.CommonCode;
import com.norridor.doupreeducation.EduUtils.CommonUrl;
import com.norridor.doupreeducation.EduUtils.DialogToast.BottomDialog;
import com.norridor.doupreeducation.EduUtils.DialogToast.T;
import com.norridor.doupreeducation.EduUtils.PhotoUtils;
import com.norridor.doupreeducation.EduUtils.ToastUtils;
import com.norridor.doupreeducation.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 风险、危险、隐患页面
*/
@ContentView(R.layout.activity_release_danger_risk)
public class ReleaRiskDangerActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ivRisk_picture) private ImageView ivRisk_picture;
    @ViewInject(R.id.etRisk_title) private EditText etRisk_title;
    @ViewInject(R.id.llRisk_grade) private LinearLayout llRisk_grade;
    @ViewInject(R.id.llRisk_area) private LinearLayout llRisk_area;
    @ViewInject(R.id.llRisk_transfer) private LinearLayout llRisk_transfer;
    @ViewInject(R.id.tvRisk_transfer) private TextView tvRisk_transfer;
    @ViewInject(R.id.tvRisk_assigned) private TextView tvRisk_assigned;
    @ViewInject(R.id.llRisk_person) private LinearLayout llRisk_person;
    @ViewInject(R.id.etRisk_content) private EditText etRisk_content;
    @ViewInject(R.id.tvRisk_release) private TextView tvRisk_release;
    @ViewInject(R.id.tvRisk_grade) private TextView tvRisk_grade;
    @ViewInject(R.id.tvRisk_person) private TextView tvRisk_person;
    @ViewInject(R.id.tvRisk_area) private TextView tvRisk_area;
    /**
     * Title of the list currently shown in bottomDialog. The shared item listener reads it to
     * decide whether a pick fills the grade, the area or the person in charge, so it must be set
     * before each showBottomDialogView call.
     */
    private String bottomTitle = "";

    /**
     * Report kind sent to the server as "RiskType". initView overwrites this default from the
     * intent, and the values 1, 2 and 3 choose the wording 风险, 危险 and 隐患 for labels and toasts.
     */
    private int riskType = 1;

    private BottomDialog bottomDialog;
    private String mainTitle, riskContent;
    /**
     * Picked values that canSelectNextStep and the release check test for emptiness. leverName
     * holds the grade text itself, while areaId and chargeId hold IDs taken from the server lists.
     */
    private String leverName, areaId, chargeId;
    /**
     * True while direct-release mode is selected. It starts true so the release button works even
     * when the mode row is hidden for users whose type is not "3".
     */
    private boolean isTransfer = true;
    private List<String> listLeaveName = new ArrayList<>();
    /**
     * listArea and listAreaName are filled together in the same order, so the index of a name
     * picked in the dialog also indexes the model holding its ID. The chargers pair keeps the same
     * rule.
     */
    private List<RiskAreaModel.DataBean> listArea = new ArrayList<>();
    private List<String> listAreaName = new ArrayList<>();
    private List<RiskChargersModel.DataBean> listChargers = new ArrayList<>();
    private List<String> listChargersName = new ArrayList<>();

    private Bitmap bm;
    private File fileUri;
    private File fileCropUri;
    private Uri imageUri;
    private Uri cropImageUri;
    private String fileUriPath, fileCropUriPath;
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    /**
     * Stays empty when no photo was set, so the image is optional for both release and assignment.
     */
    private String headerImgStringData = "";//图片Base64数据

    /*清理手机多媒体*/
    public void updateFileFromDatabase(Context context, File file) {
        // Deletes the file first and then asks the media scanner to rescan, so the media store can
        // drop any entry for the removed image. Below KitKat, a media-mounted broadcast for all of
        // external storage is sent instead.
        if(file.exists()){
            file.delete();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory().toString()}, null, null);
            MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri){
                }
            });
        }else{
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    private String releaseTitle ;
    /** The area request's own params: the chargers request replaces requestMap before the area request is sent. */
    private HashMap<String, String> areaRequestMap;
    @Override
    public void initView(String titleValue) {
        riskType = getIntent().getIntExtra("ReleaseType", 0);
        if (riskType == 1) {
            releaseTitle = "风险";
            tvRisk_grade.setText("请选择风险等级");
            tvRisk_area.setText("请选择风险区域");
        } else if (riskType == 2) {
            releaseTitle = "危险";
            tvRisk_grade.setText("请选择危险等级");
            tvRisk_area.setText("请选择危险区域");
        } else if (riskType == 3) {
            releaseTitle = "隐患";
            tvRisk_grade.setText("请选择隐患等级");
            tvRisk_area.setText("请选择隐患区域");
        }
        // The base class receives the screen title, for example "风险录入" for type 1.
        super.initView(releaseTitle + "录入");

        initViewListener();
        // Both lists load at start so the area and person pickers have entries. Until a response
        // arrives, or if it fails, the matching list stays empty and tapping its row does nothing.
        requestGetRiskAreaUrl();
        requestGetChargersUrl();
    }

    private void initViewListener() {
        fileUriPath = Environment.getExternalStorageDirectory().getPath()+"/image/photo.jpg";
        fileCropUriPath = Environment.getExternalStorageDirectory().getPath()+"/image/cropphoto.jpg";

        /*文件存放的位置*/
        String url = Environment.getExternalStorageDirectory().getPath()+"/image";
        // The same two fixed files, photo.jpg and cropphoto.jpg under the image directory, are
        // used for every capture and crop.
        fileUri = new File(PhotoUtils.checkDirPath(url),"/photo.jpg");
        fileCropUri = new File(PhotoUtils.checkDirPath(url),"/cropphoto.jpg");

        View[] views= {llRisk_grade, llRisk_area, ivRisk_picture, tvRisk_transfer, tvRisk_assigned, llRisk_person, tvRisk_release};
        for (View view : views) {
            view.setOnClickListener(this);
        }

        // Only users of type "3" see the choice between direct release and assignment; everyone
        // else stays in release mode.
        if (commonPreferences.getUserType().equals("3")) {
            llRisk_transfer.setVisibility(View.VISIBLE);
        } else {
            llRisk_transfer.setVisibility(View.GONE);
        }

        bottomDialog = new BottomDialog(mContext);
        bottomDialog.setmOnItemClickListener(new BottomDialog.OnItemClickListener() {
            @Override
            public void onItemClickListener(String value, int key) {
                // The picker's key is treated as one-based and shifted to a list index, with key 0
                // left at index 0. For example, key 3 picks index 2 of the list that was shown.
                int k = key;
                if (k > 0) {
                    k--;
                }
                // The branch is chosen by the suffix in bottomTitle, which onClick builds as
                // releaseTitle plus 等级, 区域 or 负责人.
                if (bottomTitle.contains("等级")) {
                    tvRisk_grade.setText(value);
                    leverName = listLeaveName.get(k);
                } else if (bottomTitle.contains("区域")) {
                    tvRisk_area.setText(value);
                    areaId = listArea.get(k).getID();
                } else if (bottomTitle.contains("负责人")) {
                    tvRisk_person.setText(value);
                    chargeId = listChargers.get(k).getF_UserId();
                }
            }
        });

        // The grade list is a fixed local list rather than a server response, so the grade row can
        // open without any network result.
        listLeaveName = CommonCode.getRiskLeverList();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llRisk_grade :
                // Each picker opens only when its list has entries. The area and person lists stay
                // empty until their responses are parsed.
                if (listLeaveName.size() > 0) {
                    bottomTitle = releaseTitle + "等级";
                    bottomDialog.showBottomDialogView(listLeaveName, bottomTitle);
                }
                break;
            case R.id.llRisk_area :
                if (listAreaName.size() > 0) {
                    bottomTitle = releaseTitle + "区域";
                    bottomDialog.showBottomDialogView(listAreaName, bottomTitle);
                }
                break;
            case R.id.tvRisk_transfer :
                updateTransferType(true);
                break;
            case R.id.tvRisk_assigned :
                // Assignment needs the same form fields as release but no person in charge; the
                // form values go to AssignmentSetActivity as extras.
                if (canSelectNextStep()) {
                    updateTransferType(false);
                    // The cropped file is removed before leaving, since its image already sits as
                    // Base64 in headerImgStringData and travels as the PublishImg extra.
                    updateFileFromDatabase(this, fileCropUri);

                    Intent intent = new Intent(mContext, AssignmentSetActivity.class);
                    intent.putExtra("RiskType", riskType + "");
                    intent.putExtra("MainTitle", mainTitle);
                    intent.putExtra("RiskLever", leverName);
                    intent.putExtra("RiskAreaID", areaId);
                    intent.putExtra("CheckItems", riskContent);
                    intent.putExtra("PublishImg", headerImgStringData);
                    // A RESULT_OK reply under this request code makes onActivityResult close this
                    // screen as well.
                    startActivityForResult(intent, CommonCode.REQUESTCODE_Release_Risk_Danger);
                }
                break;
            case R.id.llRisk_person :
                if (listChargersName.size() > 0) {
                    bottomTitle = releaseTitle + "负责人";
                    bottomDialog.showBottomDialogView(listChargersName, bottomTitle);
                }
                break;
            case R.id.tvRisk_release :
                // Direct release also requires release mode and a chosen person in charge.
                // canSelectNextStep runs first, so its toast wins when a basic field is missing.
                if (canSelectNextStep() && isTransfer) {
                    if (TextUtils.isEmpty(chargeId)) {
                        ToastUtils.showAnimToast("请选择负责人");
                    } else {
                        requestAddRiskUrl();
                    }
                }
                break;
            case R.id.ivRisk_picture :
                // Permissions are requested here and again by the camera and gallery buttons
                // inside the photo dialog.
                requestPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RequestPermissionCallBack() {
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
            default:break;
        }
    }

    private boolean canSelectNextStep() {
        // As a side effect, reads the text fields into mainTitle and riskContent, which both the
        // release request and the assignment extras depend on.
        mainTitle = etRisk_title.getText().toString();
        riskContent = etRisk_content.getText().toString();

        // Checks run in form order and only the first missing item is reported. Only a zero-length
        // string fails, so text made only of spaces passes.
        if (TextUtils.isEmpty(mainTitle)) {
            ToastUtils.showAnimToast("请输入标题");
        } else if (TextUtils.isEmpty(leverName)) {
            ToastUtils.showAnimToast("请选择" + releaseTitle + "等级");
        } else if (TextUtils.isEmpty(areaId)) {
            ToastUtils.showAnimToast("请选择" + releaseTitle + "区域");
        } else if (TextUtils.isEmpty(riskContent)) {
            ToastUtils.showAnimToast("请输入检查详情");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Highlights the chosen mode button and greys the other. Assignment mode also hides the person
     * row and the release button, leaving the assign button as the way forward.
     */
    private void updateTransferType(boolean transfer) {
        if (transfer) {
            tvRisk_transfer.setBackgroundResource(R.drawable.round_default_10);
            tvRisk_transfer.setTextColor(getResources().getColor(R.color.default_color));
            tvRisk_assigned.setBackgroundResource(R.drawable.round_gary_10);
            tvRisk_assigned.setTextColor(getResources().getColor(R.color.text_gray));
            llRisk_person.setVisibility(View.VISIBLE);
            tvRisk_release.setVisibility(View.VISIBLE);
        } else {
            tvRisk_transfer.setBackgroundResource(R.drawable.round_gary_10);
            tvRisk_transfer.setTextColor(getResources().getColor(R.color.text_gray));
            tvRisk_assigned.setBackgroundResource(R.drawable.round_default_10);
            tvRisk_assigned.setTextColor(getResources().getColor(R.color.default_color));
            llRisk_person.setVisibility(View.GONE);
            tvRisk_release.setVisibility(View.GONE);
        }
        isTransfer = transfer;
    }

    private Dialog photoDialog;

    private void showPhotoDialog() {
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_head_photo, null);
        // The dialog is built once, sized to the full screen width, anchored to the bottom with
        // its slide animation, and reused on later calls.
        if (photoDialog == null) {
            photoDialog = new Dialog(mContext, R.style.BottomDialog);
            photoDialog.setContentView(contentView);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            photoDialog.setCanceledOnTouchOutside(true);
            //获得window窗口的属性
            Window window = photoDialog.getWindow();
            //设置窗口弹出的位置和动画
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }
        photoDialog.show();
        contentView.findViewById(R.id.photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
                requestPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RequestPermissionCallBack() {
                    @Override
                    public void granted() {
                        if (hasSdcard()) {
                            // The camera writes its picture to fileUri, and the
                            // CODE_CAMERA_REQUEST result then starts the crop from that file.
                            PhotoUtils.takePicture(mActivity, fileUri, CODE_CAMERA_REQUEST);
                        } else {
                            ToastUtils.showAnimToast("没有SD卡");
                        }
                    }
                    @Override
                    public void denied() {
                        ToastUtils.showAnimToast("权限不足");
                    }
                });
            }
        });
        contentView.findViewById(R.id.photo_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
                requestPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RequestPermissionCallBack() {
                    @Override
                    public void granted() {
                        // The gallery result comes back under CODE_GALLERY_REQUEST, where the
                        // chosen image is sent to the crop.
                        PhotoUtils.openPic(mActivity, CODE_GALLERY_REQUEST);
                    }
                    @Override
                    public void denied() {
                        ToastUtils.showAnimToast("权限不足");
                    }
                });
            }
        });
    }

    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only a read-write mount counts; a card mounted read-only gives false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public String bitmapStreamToBaseStringImg(Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 applies the least JPEG compression, so the Base64 payload sent as
            // PublishImg is at its largest for this image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量100
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // written bytes.
            baos.close();
            byte[] bs = baos.toByteArray();
            // Base64.DEFAULT wraps lines. Every 3 bytes become 4 characters, so a
            // 30,000-byte JPEG gives about 40,000 characters plus line breaks.
            return Base64.encodeToString(bs, 0, bs.length, Base64.DEFAULT);
        } catch (Exception e) {
            // Any failure while encoding yields an empty string, and the report is then sent
            // without an image.
            return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UCrop.RESULT_ERROR :
                UCrop.getError(data);
                break;
            case CODE_CAMERA_REQUEST :
                if (resultCode == RESULT_OK) {
                    // Camera and gallery images are both cropped to a 16:9 aspect ratio, and the
                    // crop output always goes to the fixed cropphoto.jpg file.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    imageUri = Uri.fromFile(fileUri);
                    PhotoUtils.cropImageUri(mActivity, imageUri, cropImageUri, 16, 9);
                }
                break;
            case UCrop.REQUEST_CROP :
                if (resultCode == RESULT_OK) {
                    // Decodes from cropImageUri, which the camera or gallery branch set before
                    // starting the crop. The image is kept and shown only if decoding returns a
                    // bitmap.
                    bm = PhotoUtils.getBitmapFromUri(cropImageUri, mActivity);
                    if (bm != null) {
                        headerImgStringData = bitmapStreamToBaseStringImg(bm);
                        ivRisk_picture.setImageBitmap(bm);
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    // A failed crop comes back under REQUEST_CROP with this result code.
                    ToastUtils.showAnimErrorToast("图片裁剪失败");
                }
                break;
            case CODE_GALLERY_REQUEST :
                // Without mounted storage the crop target cannot be written, so the pick is
                // dropped with a toast.
                if (hasSdcard()) {
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // A cancelled pick returns no data, and the branch ends without a message.
                    if (data == null || data.getData() == null) {
                        break;
                    }

                    // The picked content URI is turned into a file path. An empty path also ends
                    // the branch without a toast.
                    String uri_photo = PhotoUtils.getPath(mActivity,data.getData());//通过封装的方法获得照片的路径
                    if (TextUtils.isEmpty(uri_photo)) {
                        break;
                    }
                    Uri newUri = Uri.parse(uri_photo);
                    if (newUri != null) {
                        PhotoUtils.cropImageUri(mActivity, newUri, cropImageUri, 16, 9);
                    }
                } else {
                    T.showAnimToast(mContext,"没有SD卡");
                }
                break;
            case CommonCode.REQUESTCODE_Release_Risk_Danger :
                // When the assignment screen reports success, this entry screen closes too.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /** 请求风险、危险隐患区域 */
    public void requestGetRiskAreaUrl() {
        // The loading dialog is dismissed by the matching response parser or by onFailure.
        dialog.show();
        // The area list is scoped by the user's school ID from preferences.
        HashMap<String, String> map = new HashMap<>();
        map.put("F_DepartmentId", commonPreferences.getUserSchoolId());
        areaRequestMap = new HashMap<>();
        // The params map is turned by RequestParamsModel into a JSON string sent as the single
        // "data" field, the same shape all three requests use.
        areaRequestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(CommonCode.REQUEST_RISK_AREA, true);
    }

    /** 请求负责人 */
    public void requestGetChargersUrl() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The chargers request is keyed by the current user's ID.
        map.put("F_UserId", commonPreferences.getUserId());
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(CommonCode.REQUEST_RISK_CHARGERS, true);
    }

    /** 添加风险隐患 */
    public void requestAddRiskUrl() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("F_UserId", commonPreferences.getUserId());
        // Values come from the last canSelectNextStep call and the picker selections. PublishImg
        // may be empty when no photo was set.
        map.put("RiskType", riskType + "");
        map.put("MainTitle", mainTitle);
        map.put("RiskLever", leverName);
        map.put("RiskAreaID", areaId);
        map.put("CheckItems", riskContent);
        map.put("PublishImg", headerImgStringData);
        map.put("ChargeID", chargeId);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(CommonCode.REQUEST_ADD_RISK, true);
    }


    /*----------------------------------------------------网络请求回调----------------------------------------------------*/
    @Override
    public void doInBackground(int what, AsyncResult result) throws HttpException {
        // The request codes tie each request method to its URL here and to its parser
        // in onSuccess.
        switch (what) {
            case CommonCode.REQUEST_RISK_AREA:
                // All three requests POST through the same action method; only the params map and
                // the URL differ.
                action.requestTunaiCardPostHttpData(result, areaRequestMap, CommonUrl.getRiskAreaUrl);
                break;
            case CommonCode.REQUEST_RISK_CHARGERS:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.getChargersUrl);
                break;
            case CommonCode.REQUEST_ADD_RISK:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestAddRiskUrl);
                break;
            default:break;
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case CommonCode.REQUEST_RISK_AREA:
                // Each parser takes the response as a string and is responsible for dismissing the
                // loading dialog.
                getRiskAreaToData(result.toString());
                break;
            case CommonCode.REQUEST_RISK_CHARGERS:
                getRiskChargersToData(result.toString());
                break;
            case CommonCode.REQUEST_ADD_RISK:
                addRiskResultToData(result.toString());
                break;
            default:break;
        }
    }

    @Override
    public void onFailure(int what, int rspCode, Object result) {
        // Failures close the loading dialog and show a toast; the lists and form are left as they were.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(this.getResources().getString(R.string.network_error));
    }

    /**
     * 获取风险、危险、隐患区域
     */
    public void getRiskAreaToData(String result) {
        // Both startup requests share one loading dialog, so the first response to arrive closes
        // it. Dismissing before parsing also closes it when parsing throws.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                RiskAreaModel model = JsonMananger.jsonToBean(result, RiskAreaModel.class);
                if (model != null) {
                    // Only status 1 replaces the lists. Any other status, an empty result or a
                    // null model leaves them as they were, with no toast.
                    if (model.getStatus() == 1) {
                        listArea.clear();
                        listAreaName.clear();
                        // Clearing and refilling both lists together keeps names and models
                        // aligned index by index with what the picker shows.
                        for (RiskAreaModel.DataBean bean : model.getData()) {
                            listArea.add(bean);
                            listAreaName.add(bean.getAreaName());
                        }
                    }
                }
            }
        } catch (HttpException e) {
            // An HttpException thrown by jsonToBean becomes a generic request-error toast.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * 获取负责人
     */
    public void getRiskChargersToData(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                RiskChargersModel model = JsonMananger.jsonToBean(result, RiskChargersModel.class);
                if (model != null) {
                    // Same rule as the area parser: status 1 replaces both lists, and anything
                    // else leaves them unchanged.
                    if (model.getStatus() == 1) {
                        listChargers.clear();
                        listChargersName.clear();
                        for (RiskChargersModel.DataBean bean : model.getData()) {
                            listChargers.add(bean);
                            // The person picker shows real names, while the selection listener
                            // takes F_UserId from the model at the same index.
                            listChargersName.add(bean.getF_RealName());
                        }
                    }
                }
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * 添加风险隐患
     */
    public void addRiskResultToData(String result) {
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage statusM = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (statusM != null) {
                    // Status 1 shows the server's message as a success toast and closes the
                    // screen. Any other status shows the server's message and keeps the form open
                    // for another try.
                    if (statusM.getStatus() == 1) {
                        ToastUtils.showAnimSuccessToast(statusM.getMessage());
                        finish();
                    } else {
                        ToastUtils.showAnimToast(statusM.getMessage());
                    }
                } else {
                    // A null model and an empty response both get the generic failure toast.
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

}

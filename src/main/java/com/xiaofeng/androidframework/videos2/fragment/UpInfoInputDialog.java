/*
 * Bottom-sheet form for publishing a video with a title, an address, products and a cover image.
 * Tapping OK starts a chain driven by message codes on one handler: the cover image uploads under
 * 10086, then the video under 10010, and then publishVideo posts the form. Video upload progress
 * arrives as code 256. Files over 30 MB can first be shrunk with VideoSlimmer, whose listener
 * starts the same chain once compressedPath is written. The fields carry state between the steps,
 * and any failure calls uploadFailed to restore the form.
 */
package com.xiaofeng.androidframework.videos2.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elvozo.activity.ScrollLocalActivity;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.ProductListActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos2.SelCoverTimeActivity;
import com.xiaofeng.androidframework.videos2.bean.VideoPaths;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.DataCleanManager;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.BaseBottomSheetDialog;
import com.xiaofeng.widget.CommomDialog;

import app.call.BackgroundWorker;
import app.http.ApiClient;
import app.log.Logger2;
import app.network.ApiRequester;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpInfoInputDialog extends BaseBottomSheetDialog {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    RTextView tvOk;
    @BindView(R.id.et_biaoti)
    TextView etBiaoti;
    @BindView(R.id.tv_add_goods)
    TextView tvAddGoods;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.rb_simi)
    TextView rbSimi;
    @BindView(R.id.rb_gongkai)
    TextView rbGongkai;
    @BindView(R.id.rg_check)
    RadioGroup rgCheck;
    @BindView(R.id.iv_chose_video_cover)
    ImageView ivChoseVideoCover;
    @BindView(R.id.pop_video_loading_fl)
    FrameLayout mPopVideoLoadingFl;
    @BindView(R.id.pop_video_percent_tv)
    TextView mPopVideoPercentTv;
    @BindView(R.id.tv_hint)
    TextView mTvHint;

    /**
     * The video file to upload; it comes from the arguments or from the cover picker's result.
     */
    private String videoFilePath;
    /**
     * Written when the cover upload finishes and read when the video upload finishes.
     */
    private String coverUrl;
    private Context context;
    /**
     * Replaced wholesale by the product picker's result, so it can become null; both readers check
     * for that.
     */
    private ArrayList<String> productIds = new ArrayList<>();
    /**
     * The cover image, shown in ivChoseVideoCover and uploaded first under 10086.
     */
    String videoPath;
    /**
     * Set only when the user agrees to compress, and cleared on every OK tap.
     */
    String compressedPath;

    /**
     * 3 means nothing has been chosen yet: the product picker receives 0 in its place, and a
     * picker result overwrites it.
     */
    int priceType = 3;

    // 10086: 封面上传完成，10010: 视频上传完成，256: 上传进度
    private final WeakHandler handler = new WeakHandler(msg -> {
        switch (msg.what) {
            case 10086:
                // msg.obj is the uploaded file's name, appended to the server base URL.
                coverUrl = "http://www.upload-server.example/" + (String) msg.obj;
                Logger2.logError(coverUrl);
                Logger2.logError(videoFilePath);
                // A non-empty compressedPath wins over the original file; each OK tap clears it.
                uploadFile(TextUtils.isEmpty(compressedPath) ? new File(videoFilePath) : new File(compressedPath), 10010);
                break;
            // The title, address and products are read now, when the video upload ends, so edits
            // made during the upload are sent.
            case 10010:
                String videoURL = "http://www.upload-server.example/" + (String) msg.obj;
                String biaoti = etBiaoti.getText().toString();
                String add = tvAddAddress.getText().toString();
                StringBuilder goodPids = new StringBuilder();
                // Joins the ids with commas, e.g. [a, b, c] gives "a,b,c"; a null or empty list
                // gives "".
                if (productIds != null && productIds.size() > 0) {
                    for (int i = 0; i < productIds.size(); i++) {
                        goodPids.append(productIds.get(i));
                        if (i != productIds.size() - 1) {
                            goodPids.append(",");
                        }
                    }
                }
                // Maps priceType to the server value: 0 gives "2", and every other value,
                // including the unset 3, gives "1".
                String pr = "1";
                if (priceType == 0) {
                    pr = "2";
                }
                // pid is sent empty; the joined product ids go as ppid.
                publishVideo(videoURL, coverUrl, biaoti, add, "", goodPids.toString(), pr);
                break;
            case 256:
                // arg1 holds the percent, e.g. 42 shows "42%".
                mPopVideoPercentTv.setText(msg.arg1 + "%");
                break;
        }
        return false;
    });


    private void publishVideo(String videoURL, String coverURL, String title, String address, String pid, String ppid, String pricetype) {
        Map<String, String> params = new HashMap<>(7);
        params.put("staffID", StaticUser.userId);
        params.put("video.videoURL", videoURL);
        params.put("video.coverImgUrl", coverURL);
        params.put("video.titleName", title);
        params.put("video.pid", pid);
        params.put("video.location", address);
        params.put("pvedio.ppid", ppid);
        params.put("pricetype", pricetype);
        // Logs the encoded query only; the request itself goes through ApiClient.
        Logger2.logError(ApiRequester.getInstance(context).buildEncodedQuery(params));
        ApiClient.getInstance().postRequest("http://www.upload-server.example/ea/dsp/sajax_ea_pubVideo.jspa", params, new ApiClient.ResultCallback<String>() {

            @Override
            public void onFail(String msg) {
                uploadFailed();
            }

            @Override
            public void onSuccess(String o) {
                // Only result "0" counts as success; any other result hides the overlay and
                // enables OK again.
                if (!TextUtils.isEmpty(o)) {
                    JSONObject object = JSON.parseObject(o);
                    if ("0".equals(object.getString("result"))) {
                        ToastUtils.show("上传成功");
                        try {
                            // A failed delete is printed and ignored, so the publish still counts
                            // as done.
                            DataCleanManager.deleteDir(new File(VideoPaths.videoDir));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mPopVideoPercentTv.setText("0%");
                        mPopVideoLoadingFl.setVisibility(View.GONE);
                        // Tells subscribers to the "finishVideo" event that publishing is
                        // complete, then closes the sheet.
                        EventBus.getDefault().post("finishVideo");
                        dismiss();
                    } else {
                        uploadFailed();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_up_info_input_dialog, container);
        // Kept for Glide, the permission check and the intents in onClick.
        context = view.getContext();
        // Must come before loadCoverImage and init, which use the bound views.
        ButterKnife.bind(this, view);
        loadCoverImage();
        init();
        return view;
    }

    private boolean hasPermission(Context context, String perm) {
        // Below API 23 there are no runtime permissions, so the check passes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, perm);
    }

    private void loadCoverImage() {
        // The fallback drawable shows when videoPath is null or cannot be loaded.
        RequestOptions options = new RequestOptions().error(R.drawable.no_banner);
        Glide.with(context).setDefaultRequestOptions(options).load(videoPath).into(ivChoseVideoCover);
    }

    private void init() {
        tvCancel.setOnClickListener(this::onClick);
        tvOk.setOnClickListener(this::onClick);
        tvAddGoods.setOnClickListener(this::onClick);
        tvAddAddress.setOnClickListener(this::onClick);
        ivChoseVideoCover.setOnClickListener(this::onClick);
        // 选择变化不做处理
        rgCheck.setOnCheckedChangeListener((group, checkedId) -> {
        });
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // OK is disabled at once to block double taps; each early return below enables it
                // again.
                tvOk.setEnabled(false);
                String biaoti = etBiaoti.getText().toString();
                String add = tvAddAddress.getText().toString();

                if (TextUtils.isEmpty(biaoti)) {
                    ToastUtils.show("请填写标题");
                    tvOk.setEnabled(true);
                    return;
                }
                // videoPath holds the cover image, hence the cover prompt.
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtils.show("请选择封面");
                    tvOk.setEnabled(true);
                    return;
                }

                mPopVideoLoadingFl.setVisibility(View.VISIBLE);
                // Cleared so that the handler does not reuse the output of an earlier compression.
                compressedPath = null;

                // File.length gives 0 for a missing file, so a missing video skips the compression
                // question.
                long length = new File(videoFilePath).length();
                // 视频文件超过30M时询问是否压缩视频
                if (length > 30 * 1024 * 1024) {
                    new CommomDialog(getContext(), R.style.dialog, "视频文件过大是否压缩视频?", (dialog, confirm) -> {
                        if (confirm) {
                            // The timestamp makes each output name unique within compressDir.
                            compressedPath = VideoPaths.compressDir + System.currentTimeMillis() + ".mp4";
                            mTvHint.setText("正在压缩视频...");
                            // The player is used only to read the video's size and is released
                            // right away.
                            MediaPlayer player = new MediaPlayer();
                            try {
                                player.setDataSource(videoFilePath);
                                player.prepare();
                                int videoHeight = player.getVideoHeight();
                                int videoWidth = player.getVideoWidth();
                                player.release();
                                int width, height;
                                // 宽度不低于2160且文件大于60M时尺寸缩小3倍，其他都缩小2倍
                                if (videoWidth >= 2160 && length > (60 * 1024 * 1024)) {
                                    width = videoWidth / 3;
                                    height = videoHeight / 3;
                                } else {
                                    width = videoWidth / 2;
                                    height = videoHeight / 2;
                                }
                                // The listener shows the percent and starts the cover upload only
                                // if compression succeeds.
                                com.zolad.videoslimmer.VideoSlimmer.convertVideo(videoFilePath, compressedPath, width, height, 30, new CompressProgressListener(UpInfoInputDialog.this));
                            } catch (IOException e) {
                                player.release();
                                uploadFailed();
                                e.printStackTrace();
                            }
                        } else {
                            // Declining leaves compressedPath null, so the handler later uploads
                            // the original video.
                            mTvHint.setText("正在上传视频...");
                            uploadFile(new File(videoPath), 10086);
                        }
                    }).show();
                } else {
                    mTvHint.setText("正在上传视频...");
                    uploadFile(new File(videoPath), 10086);
                }
                break;
            case R.id.tv_add_address:
                // Without the permission the user is asked with request code 0x11, and gotoLocal
                // opens the picker once it is granted.
                if (hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Intent intent = new Intent(context, ScrollLocalActivity.class);
                    intent.putExtra("isMove", true);
                    startActivityForResult(intent, 4);
                } else {
                    EasyPermissions.requestPermissions(this, android.Manifest.permission.ACCESS_COARSE_LOCATION, 0x11, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                break;
            case R.id.tv_add_goods:
                // Passes the current ids so the picker can show them, and sends the unset value 3
                // as 0.
                startActivityForResult(new Intent(getContext(), ProductListActivity.class).putStringArrayListExtra("pIds", productIds).putExtra("pricetype", priceType == 3 ? 0 : priceType), 1007);
                break;
            case R.id.iv_chose_video_cover:
                // The cover picker returns under request code 1 with result code 1.
                Intent intent = new Intent(getContext(), SelCoverTimeActivity.class);
                intent.putExtra("VideoFilePath", videoFilePath);
                Logger2.logError(videoFilePath);
                startActivityForResult(intent, 1);
                break;
        }
    }

    public void uploadFile(File file, int what) {
        // A new worker for each file; its message code tells the handler which step has ended.
        BackgroundWorker asyncHttpUtils = new BackgroundWorker(handler);
        asyncHttpUtils.url = "http://www.upload-server.example/mobile/fileupload?mode=video";
        asyncHttpUtils.messageWhat = what;
        asyncHttpUtils.file = file;
        asyncHttpUtils.uploadFileWithCallback((percent, total, current) -> {
            // Only the video upload reports progress; it goes through the handler as 256 so the
            // text is updated there.
            if (what == 10010) {
                Message msg = new Message();
                msg.what = 256;
                msg.arg1 = percent;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected int getHeight() {
        // The sheet is the screen height less 600 pixels.
        return getResources().getDisplayMetrics().heightPixels - 600;
    }

    /**
     * 0x11 matches the request code used in onClick, so a grant opens the address picker.
     */
    @AfterPermissionGranted(0x11)
    public void gotoLocal() {
        Intent intent = new Intent(context, ScrollLocalActivity.class);
        intent.putExtra("isMove", true);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cover pick replaces both the video and the cover paths and shows the new cover.
        if (requestCode == 1 && resultCode == 1) {
            videoFilePath = data.getStringExtra("VideoFilePath");
            Logger2.logError(videoFilePath);
            videoPath = data.getStringExtra("video_path");
            Glide.with(context).load(videoPath).into(ivChoseVideoCover);
        } else if (requestCode == 4 && data != null) {
            String address = data.getStringExtra("address");
            tvAddAddress.setText(address);
        } else if (requestCode == 1007 && resultCode == 1007) {
            productIds = data.getStringArrayListExtra("pIds");
            // The price type defaults to 0 when the result does not carry it.
            priceType = data.getIntExtra("pricetype", 0);
            if (productIds != null && productIds.size() > 0) {
                tvAddGoods.setText(productIds.size() + "个");
            }
        }
    }

    /** An upload or its compression failed: the overlay goes, OK can be tapped again, and the user is told. */
    void uploadFailed() {
        mPopVideoLoadingFl.setVisibility(View.GONE);
        tvOk.setEnabled(true);
        ToastUtils.show("上传失败!!!");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both paths stay null until the cover picker fills them.
        if (getArguments() != null) {
            videoFilePath = getArguments().getString("VideoFilePath");
            Logger2.logError(videoFilePath);
            videoPath = getArguments().getString("video_path");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}

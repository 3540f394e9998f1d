/*
 * Lets the user view and replace the front ("positive") and back photos of one personal
 * credential, whose kind is the code in StaticUser.poperator. On create it asks the server for the
 * stored record. The reply fills the mainId, positive and back fields, shows both images and loads
 * bitmaps for them. Tapping either image picks or shoots a photo, which is scaled, shown and
 * written to a local file whose path goes into the static headPaths list. Saving uploads those
 * files, then sends the returned image addresses with mainId in a merge request, and a success
 * reply starts a fresh query.
 */
package com.xiaofeng.networkresources;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.ImageThumbnail;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.utils.ToastUtil;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PeBusinesswebsiteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Local files waiting to be uploaded. When both sides are present, index 0 is the front photo
     * and index 1 the back. The list is static, so it is shared across instances and cleared on
     * each query reply.
     */
    public static ArrayList<String> headPaths = new ArrayList();
    private ImageView backImage;
    private ImageView positiveImage;
    private ImageView backButton;
    private Button saveButton;
    private File headDir;
    /**
     * Server-side addresses of the front and back images, set from the query reply or the upload
     * reply and sent by submitCredential.
     */
    private String positive;
    private String back;
    /**
     * Record id taken from the query reply and sent back with each merge request.
     */
    private String mainId;
    /**
     * Which side the pending picker or camera result is for: 0 for the front image, 1 for the
     * back. It is set by onClick before the dialog opens.
     */
    private int photoIndex;
    /**
     * Holds one map of side name to image address from the last successful query, handed to the
     * worker that loads bitmaps.
     */
    public static ArrayList<Map<String, String>> pictureMaps = new ArrayList();
    /**
     * Side index of every saved photo, as a string, in the order the photos were taken. Its first
     * entry decides how headPaths is filled and, after a single-file upload, which side the one
     * returned address belongs to.
     */
    public static ArrayList<String> photoSlots = new ArrayList();
    /**
     * Receives the replies of each BackgroundWorker started here, told apart by msg.what.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Bitmaps loaded by fetchImages. Only the first map is read; the keys "positive"
                // and "back" pick the view to fill, and any other key is ignored.
                case 113: {
                    List<Map<String, Bitmap>> maps = (List) msg.obj;
                    if (maps.size() != 0) {
                        Set<Entry<String, Bitmap>> set = ((Map) maps.get(0)).entrySet();
                        Iterator iterator = set.iterator();

                        while (iterator.hasNext()) {
                            Entry<String, Bitmap> entry = (Entry) iterator.next();
                            String position = entry.getKey();
                            Bitmap bitmap = entry.getValue();
                            if (position.equals("positive")) {
                                PeBusinesswebsiteActivity.this.positiveImage.setImageBitmap(bitmap);
                            } else if (position.equals("back")) {
                                PeBusinesswebsiteActivity.this.backImage.setImageBitmap(bitmap);
                            }
                        }
                        return false;
                    }

                    return false;
                }
                // The upload reply holds one address per uploaded file, joined by a comma when two
                // files went up.
                case RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS: // 上传图片
                    String imgUrls = (String) msg.obj;
                    Log.w("上传结果:", String.valueOf(imgUrls));
                    if (imgUrls != null) {
                        // With two files, headPaths was ordered front then back, so the part
                        // before the first comma is the front address. For example, "a.jpg,b.jpg"
                        // gives positive "a.jpg" and back "b.jpg".
                        if (imgUrls.contains(",")) {
                            positive = imgUrls.substring(0, imgUrls.indexOf(","));
                            back = imgUrls.substring(imgUrls.indexOf(",") + 1);
                        } else {
                            // Only one file went up, so the side of the first saved photo tells
                            // which field it replaces; the other field keeps its value from the
                            // last query.
                            if (photoSlots.get(0).equals("0")) {
                                positive = imgUrls;
                            }else{
                                back = imgUrls;
                            }
                        }


                        // Reached only for a non-null reply; a null reply sends no merge request.
                        submitCredential();
                    }
                    break;

                // Merge reply. A ret of "0" re-queries so the screen and static lists match the
                // stored record, "1" reports failure, and any other or missing ret shows nothing.
                case RequestPortUrl.PER_PERCARD_STATUS:
                    String response = (String) msg.obj;
                    try {
                        JSONObject resultJson = new JSONObject(response);
                        if (resultJson.has("ret")) {
                            String ret = resultJson.getString("ret");
                            if ("0".equals(ret)) {
                                queryCredential();
                                ToastUtils.show("保存成功");
                            } else if ("1".equals(ret)) {
                                ToastUtils.show("保存失败");
                            }
                        }
                    } catch (JSONException e) {
                        // An unparsable reply is only logged; no toast is shown.
                        e.printStackTrace();
                    }
                    break;

                // Query reply. The static lists are emptied first, so pending local photos are
                // dropped even when the reply is null or not a success.
                case RequestPortUrl.PER_SHOWCARD_STATUS:
                    String response2 = (String) msg.obj;
                    headPaths.clear();
                    photoSlots.clear();
                    pictureMaps.clear();
                    if(response2 != null){
                        try {
                            JSONObject resultJsons = new JSONObject(response2);
                            Map<String, String> map = new HashMap();
                            // Only a ret of "0" fills the fields. If positive, back or mainId is
                            // missing, getString throws and the rest of this branch is skipped.
                            if (resultJsons.has("ret") && resultJsons.getString("ret").equals("0")) {
                                positive = resultJsons.getString("positive");
                                back = resultJsons.getString("back");
                                map.put("positive", positive);
                                map.put("back", back);
                                // Displays the images from their addresses straight away, while
                                // fetchImages also loads bitmaps that arrive as message 113.
                                showImages(positive, back);
                                pictureMaps.add(map);
                                mainId = resultJsons.getString("mainId");
                                if (pictureMaps.size() != 0) {
                                    fetchImages();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

            return false;
        }
    });

    /**
     * Builds the views through init, then asks the server for the stored record of the current
     * credential kind.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.businesswebsite);
        init(this);
        queryCredential();
    }

    /**
     * Looks up the views and sets the screen title by credential kind. Each code from "001" to
     * "007" has its own title, and any other code leaves the title as it is in the layout.
     */
    protected void initView(Context context) {
        this.backImage = (ImageView) this.findViewById(R.id.iv_head2);
        TextView titleText = (TextView) this.findViewById(R.id.biaoti);
        backButton = (ImageView) this.findViewById(R.id.fanhui);
        this.saveButton = (Button) this.findViewById(R.id.baocun);
        this.positiveImage = (ImageView) this.findViewById(R.id.iv_head);
        switch (StaticUser.poperator) {
            case "001":
                titleText.setText("身份证");
                break;
            case "002":
                titleText.setText("健康证");

                break;
            case "003":
                titleText.setText("结婚证");
                break;
            case "004":
                titleText.setText("驾驶证");

                break;
            case "005":
                titleText.setText("工作证");

                break;
            case "006":
                titleText.setText("毕业证");

                break;
            case "007":
                titleText.setText("学生证");

                break;
        }
    }

    /**
     * The activity itself handles clicks on both images, the save button and the back arrow.
     */
    protected void initData(Context context) {
        this.positiveImage.setOnClickListener(this);
        this.backImage.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Saving needs at least one photo picked since the last query reply; otherwise the user is
     * asked to upload or change a picture.
     */
    public void onClick(View viewId) {
        switch (viewId.getId()) {
            case R.id.baocun:
                if (headPaths.size() != 0) {
                    this.uploadPhotos();
                } else {
                    ToastUtil.showToast("请上传或修改图片！");
                }
                break;
            case R.id.iv_head:
                // photoIndex must be set before the dialog opens, because onActivityResult reads
                // it to choose the view and the file name.
                this.photoIndex = 0;
                this.uploadHeadPhoto();
                break;
            case R.id.iv_head2:
                this.photoIndex = 1;
                this.uploadHeadPhoto();
                break;
            case R.id.fanhui:
                finish();
            default:
                break;
        }

    }

    /**
     * Offers camera or gallery. The camera writes to a fixed file in the app's external DCIM
     * folder (request 6), and the gallery returns a content URI (request 5).
     */
    private void uploadHeadPhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BDAlertDialog);
        builder.setTitle(R.string.dl_title_upload_photo);
        builder.setItems(new String[]{this.getString(R.string.dl_msg_take_photo), this.getString(R.string.dl_msg_local_upload)}, (dialog, position) -> {
            dialog.dismiss();
            Intent intent;
            switch (position) {
                case 0:
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The camera writes to this one fixed file, so each new shot overwrites the
                    // previous one.
                    intent.putExtra("output", Uri.fromFile(new File(PeBusinesswebsiteActivity.this.getExternalFilesDir(Environment.DIRECTORY_DCIM), "workupload.jpg")));
                    PeBusinesswebsiteActivity.this.startActivityForResult(intent, 6);
                    break;
                case 1:
                    intent = new Intent("android.intent.action.PICK", (Uri) null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    PeBusinesswebsiteActivity.this.startActivityForResult(intent, 5);
            }

        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Screen size bounds the thumbnail: both dimensions are divided by the factor
     * ImageThumbnail.reckonThumbnail returns. A factor of 2, for example, turns a 4000×3000 image
     * into 2000×1500.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        switch (requestCode) {
            case 5:
                // A cancelled pick is ignored. Any read or scale error shows a toast and saves
                // nothing.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    ContentResolver cr = this.getContentResolver();

                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                        if (bitmap != null) {
                            int num = ImageThumbnail.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), screenWidth, screenHeight);
                            Bitmap smallBitmap = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth() / num, bitmap.getHeight() / num);
                            if (this.photoIndex == 0) {
                                this.positiveImage.setImageBitmap(smallBitmap);
                            } else if (this.photoIndex == 1) {
                                this.backImage.setImageBitmap(smallBitmap);
                            }

                            this.saveBitmap(smallBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("图片读取失败");
                    }
                }
                break;
            case 6:
                if (resultCode != RESULT_OK) {
                    break;
                }

                // Same file that was handed to the camera as its output
                String path = new File(this.getExternalFilesDir(Environment.DIRECTORY_DCIM), "workupload.jpg").getPath();
                // Decodes the camera output from the file named in uploadHeadPhoto. If it cannot
                // be decoded, the result is null and nothing changes.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    int num = ImageThumbnail.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), screenWidth, screenHeight);
                    Bitmap smallBitmap = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth() / num, bitmap.getHeight() / num);
                    // The full-size original is released after scaling; only the smaller copy is
                    // shown and saved.
                    bitmap.recycle();
                    if (this.photoIndex == 0) {
                        this.positiveImage.setImageBitmap(smallBitmap);
                    } else if (this.photoIndex == 1) {
                        this.backImage.setImageBitmap(smallBitmap);
                    }

                    this.saveBitmap(smallBitmap);
                }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records the side, then writes the bitmap as a JPEG to 0head.jpg or 1head.jpg under the app's
     * files folder. It keeps headPaths in front-then-back order.
     */
    private void saveBitmap(Bitmap bm) {
        // The slot is added before the storage check, so it is recorded even when nothing is
        // saved.
        photoSlots.add(photoIndex + "");
        // Returns without saving unless external storage is mounted.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return;
        } else {
            (this.headDir = new File(this.getFilesDir(), "myHead")).mkdirs();

            // Each side has a fixed file name, so picking the same side again overwrites its file.
            String bitmapName = new File(this.headDir, this.photoIndex + "head.jpg").getPath();
            if (headPaths.size() != 0) {
                // One path held, front picked. If the first saved photo was a front, the held path
                // is the front and is replaced. Otherwise the held path is the back, so the new
                // one is appended and the two are swapped to put the front at index 0.
                if (headPaths.size() == 1 & photoIndex == 0) {
                    if (photoSlots.get(0).equals("0")) {
                        headPaths.set(0, bitmapName);
                    } else {
                        headPaths.add(bitmapName);
                        String first = headPaths.get(0);
                        String second = headPaths.get(1);
                        headPaths.set(0, second);
                        headPaths.set(1, first);
                    }
                } else if (headPaths.size() == 1 & photoIndex == 1) {
                    // One path held, back picked. The held path is replaced if it came from a back
                    // photo; otherwise the new one is appended so the back sits at index 1.
                    if (photoSlots.get(0).equals("1")) {
                        headPaths.set(0, bitmapName);
                    } else {
                        headPaths.add(bitmapName);
                    }
                } else {
                    // Two paths held. A swap restores front-then-back order if index 0 is not the
                    // front file, then the slot for the picked side is overwritten. For example,
                    // slots [1,0] produced [0head, 1head], so picking the back again sets index 1.
                    if (!headPaths.get(0).equals(new File(this.headDir, "0head.jpg").getPath())) {
                        String first = headPaths.get(0);
                        String second = headPaths.get(1);
                        headPaths.set(0, second);
                        headPaths.set(1, first);
                    }
                    headPaths.set(photoIndex, bitmapName);
                }
            } else {
                // First photo since the query reply: it becomes the only entry, whichever side it
                // is.
                headPaths.add(bitmapName);
            }
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(bitmapName);
                // A FileNotFoundException is only logged, and the path stays in headPaths.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Relative addresses from the server are prefixed with the service host before loading.
     */
    private void showImages(String positiveUrl, String backUrl) {
        LoadImg.getInstance().imageLoader.displayImage("http://www.service.example/" + positiveUrl, this.positiveImage, LoadImg.getInstance().options);
        LoadImg.getInstance().imageLoader.displayImage("http://www.service.example/" + backUrl, this.backImage, LoadImg.getInstance().options);
    }

    /**
     * Asks the worker to load bitmaps for every address in pictureMaps; they are reported back as
     * message 113.
     */
    public void fetchImages() {
        BackgroundWorker worker = new BackgroundWorker(this.handler);
        worker.imageMaps = pictureMaps;
        worker.loadImageMaps();
        worker.messageWhat = 113;
    }

    /**
     * Sends the record id, credential kind, both image addresses and the staff id to the merge
     * endpoint. The reply arrives as PER_PERCARD_STATUS.
     */
    public void submitCredential() {
        List<NameValuePair> list = new ArrayList();
        list.add(new BasicNameValuePair("mainId", this.mainId));
        list.add(new BasicNameValuePair("operator", StaticUser.poperator));
        list.add(new BasicNameValuePair("positive", this.positive));
        list.add(new BasicNameValuePair("back", this.back));
        list.add(new BasicNameValuePair("staffId", StaticUser.userId));
        BackgroundWorker worker = new BackgroundWorker(this.handler);
        worker.params = list;
        worker.messageWhat = RequestPortUrl.PER_PERCARD_STATUS;
        worker.url = "http://www.service.example/ea/namecard/sajax_ea_mergePersonCredential.jspa";
        worker.postParams();
    }

    /**
     * Uploads every file in headPaths in its current order. That order is what lets the
     * comma-split reply map to front and back.
     */
    public void uploadPhotos() {
        BackgroundWorker worker = new BackgroundWorker(this.handler);
        worker.url = "http://www.service.example/mobile/fileupload?mode=perzhengjian";
        worker.messageWhat = RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS;
        worker.paths = headPaths;
        worker.postList();
    }

    /**
     * Asks for the stored record of this phone account and credential kind. The reply arrives as
     * PER_SHOWCARD_STATUS.
     */
    public void queryCredential() {
        List<NameValuePair> list = new ArrayList();
        list.add(new BasicNameValuePair("account", StaticUser.userPhone));
        list.add(new BasicNameValuePair("operator", StaticUser.poperator));
        BackgroundWorker worker = new BackgroundWorker(this.handler);
        worker.params = list;
        worker.url = "http://www.service.example/ea/namecard/sajax_ea_findPersonCredential.jspa";
        worker.messageWhat = RequestPortUrl.PER_SHOWCARD_STATUS;
        worker.file = this.headDir;
        worker.postParams();
    }
}

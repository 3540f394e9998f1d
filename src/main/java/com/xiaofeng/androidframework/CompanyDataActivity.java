/*
 * Lets the user view and edit a company card and change the user's avatar. Most server calls build
 * a BackgroundWorker on the shared handler and tag it with a message code. The handler switches on
 * that code to parse the JSON reply, then updates views or fills lists. Province, city and town
 * are chosen in cascade, each pick supplying the parent id for the next request, and industry then
 * sub-industry work the same way through showOptionDialog. The avatar goes from camera or gallery
 * into a crop step that writes to photoFile, then is shown and uploaded; saving posts the edited
 * fields with the companyId taken from the loaded card.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.hjq.toast.ToastUtils;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CircularImageView;
import com.xiaofeng.widget.ClearEditText;
import com.xiaofeng.widget.SelectcompanyPop;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.storage.StorageDirs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Target for both the camera output and the crop output. It is assigned in uploadHeadPhoto, so
     * the photo paths in onActivityResult rely on that dialog having run first in this activity
     * instance.
     */
    public File photoFile;//存放头像图片的文件

    /***
     * 上传头像
     */
    private ProgressDialog uploadDialog;
    /**
     * Round avatar view; clicking it opens the photo dialog, and it receives the loaded, fetched
     * or cropped image.
     */
    private CircularImageView avatarView;
    /**
     * 图片缓存对象 Bitmap 从相册或者相机拿到的bitmap 只当成一个缓存对象使用
     */
    Bitmap avatarBitmap;

    /**
     * Created in saveCompanyCard after the request starts and cancelled by the PERFACT_COM branch
     * of the handler.
     */
    private ProgressDialog saveDialog;

    private ImageView returnImage;//返回按钮
    private Button addDataButton;
    private Button confirmButton;
    /**
     * Ids of the chosen province, city and town. They stay null until a card loads or a pick is
     * made, and onClick will not request cities or towns while the parent id is null.
     */
    private String provinceId, cityId, townId;

    private TextView provinceText;
    private TextView cityText;
    private TextView townText;
    private ClearEditText responsibleEdit;
    private ClearEditText responsibleTelEdit;
    private ClearEditText companyNameEdit;
    private TextView industryText;
    private ClearEditText companyAddressEdit;
    private ClearEditText companyTelEdit;
    private ClearEditText companyWebEdit;
    private ClearEditText dealInEdit;

    /**
     * Each names list runs parallel to the ids list under it: a dialog row position picks the
     * entry at the same index from both, so the pair must be filled together.
     */
    private List<String> provinceNames;
    private List<String> provinceIds;
    private List<String> cityNames;
    private List<String> cityIds;
    private List<String> townNames;
    private List<String> townIds;
    private List<String> industryNames;
    private List<String> industryIds;
    private List<String> subIndustryNames;
    private List<String> subIndustryIds;
    /**
     * Id chosen in the industry dialog; loadSubIndustries sends it as the parent code.
     */
    private String industryId;
    private String subIndustryId;
    /**
     * Popup created on each click of the add-data button; popupClickListener dismisses it through
     * this field.
     */
    SelectcompanyPop companyPop;
    /**
     * Form sections that popupClickListener makes visible.
     */
    private LinearLayout provinceLayout;
    private LinearLayout cityLayout;
    private LinearLayout townLayout;
    private LinearLayout addressLayout;
    private LinearLayout mainBusinessLayout;
    private LinearLayout companyTelLayout;
    private LinearLayout companyWebLayout;
    /**
     * Set only from a loaded card; saveCompanyCard is reached from the confirm button only while
     * it is non-null.
     */
    private String companyId;
    /**
     * Kept so the sub-industry pick can show it as a prefix: industry "A" then sub-industry "B"
     * gives "A/B".
     */
    private String industryName;

    /**
     * Receives every worker reply: msg.what is the messageWhat the request set, and msg.obj is
     * read as the response text.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RequestPortUrl.SHOW_COM:
                    // A null reply leaves every field as it was.
                    String companyCard = (String) msg.obj;
                    if (companyCard != null) {
                        try {
                            JSONObject companyObj = new JSONObject(companyCard);
                            JSONObject company = companyObj.getJSONObject("ccompany");
                            responsibleEdit.setText(company.getString("cresponsible"));
                            // Puts the cursor at the end of the filled-in responsible name.
                            responsibleEdit.setSelection(company.getString("cresponsible").length());
                            responsibleTelEdit.setText(company.getString("responsibleTel"));

                            // The stored industry label is shown as is; industryId and
                            // subIndustryId stay unset until the user picks again.
                            industryText.setText(company.getString("industryType"));


                            companyNameEdit.setText(company.getString("companyName"));
                            companyAddressEdit.setText(company.getString("companyAddr"));
                            dealInEdit.setText(company.getString("dealIn"));
                            companyTelEdit.setText(company.getString("companyTel"));
                            companyWebEdit.setText(company.getString("companyWeb"));

                            provinceText.setText(company.getString("sheng"));
                            // Name and id are read as a pair, matching how the province picker
                            // sets them.
                            provinceId = company.getString("shengId");

                            cityText.setText(company.getString(""));
                            cityId = company.getString("");

                            townText.setText(company.getString("xian"));
                            townId = company.getString("xianId");
                            // companyId is read last. If any earlier getString throws because a
                            // key is missing, the catch leaves companyId null and the confirm
                            // button will not save.
                            companyId = company.getString("ccompanyID");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case RequestPortUrl.PERFACT_COM:
                    // Cancelling saveDialog here ends the progress dialog shown by
                    // saveCompanyCard.
                    String companyResult = (String) msg.obj;
                    try {
                        JSONObject resultObj = new JSONObject(companyResult);
                        if (resultObj.has("")) {
                            if (resultObj.getString("").equals("0")) {
                                saveDialog.cancel();
                                ToastUtils.show("");
                            } else {
                                saveDialog.cancel();
                                ToastUtils.show("");
                            }
                        } else {
                            ToastUtils.show("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case RequestPortUrl.SELECT_PRO_STATUS1:
                    // Province reply: its rows sit under "list", with districtName as the label
                    // and districtID as the id.
                    String provinces = (String) msg.obj;
                    try {
                        JSONObject resultObj = new JSONObject(provinces);
                        JSONArray provinceArray = resultObj.getJSONArray("list");
                        // Each entry adds a name and its id at the same index, keeping the two
                        // lists parallel.
                        for (int i = 0; i < provinceArray.length(); i++) {
                            JSONObject obj = (JSONObject) provinceArray.get(i);
                            provinceNames.add(obj.getString("districtName"));
                            provinceIds.add(obj.getString("districtID"));
                        }

                        // The dialog opens only after the reply is parsed. A click on the province
                        // field therefore shows nothing until the server answers, and a parse
                        // error shows no dialog at all.
                        showOptionDialog(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case RequestPortUrl.SELECT_PRO_STATUS2:
                    String cities = (String) msg.obj;
                    try {
                        JSONObject resultObj = new JSONObject(cities);
                        // City rows use the same districtName/districtID pair as provinces; this
                        // reply opens dialog type 2.
                        JSONArray cityArray = resultObj.getJSONArray("list");
                        for (int i = 0; i < cityArray.length(); i++) {
                            JSONObject city = (JSONObject) cityArray.get(i);
                            cityNames.add(city.getString("districtName"));
                            cityIds.add(city.getString("districtID"));
                        }

                        showOptionDialog(2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case RequestPortUrl.SELECT_PRO_STATUS3:
                    String towns = (String) msg.obj;
                    try {
                        JSONObject resultObj = new JSONObject(towns);
                        // Town rows use the same pair again; this reply opens dialog type 3.
                        JSONArray townArray = resultObj.getJSONArray("list");
                        for (int i = 0; i < townArray.length(); i++) {
                            JSONObject city = (JSONObject) townArray.get(i);
                            townNames.add(city.getString("districtName"));
                            townIds.add(city.getString("districtID"));
                        }

                        showOptionDialog(3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case RequestPortUrl.SELECT_INDUS_STATUS1:
                    String result = (String) msg.obj;
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        // Industry replies keep their rows under industryList rather than list,
                        // with codeValue as the label and codeID as the id.
                        JSONArray industryArray = resultObj.getJSONArray("industryList");
                        for (int i = 0; i < industryArray.length(); i++) {
                            JSONObject city = (JSONObject) industryArray.get(i);
                            industryNames.add(city.getString("codeValue"));
                            industryIds.add(city.getString("codeID"));
                        }

                        showOptionDialog(4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case RequestPortUrl.SELECT_INDUS_STATUS2:
                    String subInfo = (String) msg.obj;
                    try {
                        JSONObject resultObj = new JSONObject(subInfo);
                        JSONArray subIndustryArray = resultObj.getJSONArray("list");
                        for (int i = 0; i < subIndustryArray.length(); i++) {
                            JSONObject city = (JSONObject) subIndustryArray.get(i);
                            subIndustryNames.add(city.getString("codeValue"));
                            subIndustryIds.add(city.getString("codeID"));
                        }

                        // Second step of an industry pick: the type 4 click requests
                        // sub-industries, and this reply shows their dialog.
                        showOptionDialog(5);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS:
                    String upresult = (String) msg.obj;
                    Log.e("CompanyDataActivity", "上传图片返回的值" + upresult);
                    // Only the exact text "200" counts as success. On success a refresh event goes
                    // out before the progress dialog closes; any other reply just closes it with a
                    // failure toast.
                    if (upresult.equals("200")) {
                        postPhotoRefresh();
                        uploadDialog.dismiss();
                        ToastUtils.show(getString(R.string.toast_updatephoto_success));
                    } else {
                        uploadDialog.dismiss();
                        ToastUtils.show(getString(R.string.toast_updatephoto_fail));
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * Asks a camera app to write the full-size picture into photoFile; the result returns with
     * request code 3.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From Android N on, passing a file URI to another app throws. The file is therefore
        // shared through the FileProvider authority packageName + ".fileProvider", which has to
        // match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 打开指定文件夹需要的代码
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".fileProvider", photoFile);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 3 is handled in onActivityResult, which starts the crop.
        startActivityForResult(intent, 3);
    }

    /**
     * Opens a picker whose result returns under request code 1, carrying the chosen item's URI in
     * the intent data.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent,
                1);
    }

    // 生成Uri
    private Uri getUriForFile(Context context, File file) {
        // Both arguments are required; a null throws at once rather than failing inside
        // FileProvider.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        // Same URI rule as takePhoto, but the provider lookup uses the application context; below
        // N a plain file URI is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApplication.getAppContext(),
                    MyApplication.getAppContext().getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Posts a "BasicDataRefresh" event on the default EventBus so any registered subscriber can
     * react to the new photo.
     */
    private void postPhotoRefresh() {
        EventBus.getDefault().post(new MessageEvent("BasicDataRefresh"));
    }

    /**
     * Runs after the crop returns: it reads photoFile back, shows it and starts the upload. If the
     * bitmap cannot be read, loadBitmap returns null and nothing is shown or sent.
     */
    private void applyCroppedAvatar() {
        // photoFile goes through getUriForFile, so on Android N and above it is read through the
        // FileProvider URI.
        Bitmap tempBitmap = loadBitmap(getUriForFile(this, photoFile));
        if (tempBitmap != null) {
            avatarBitmap = tempBitmap;
            avatarView.setImageBitmap(avatarBitmap);
            uploadUserAvatar(Bitmap2Bytes(avatarBitmap));
        }
    }

    /**
     * Creates the avatar directories and fixes photoFile as avatarDir + userPhone + ".jpg", so
     * every capture reuses the same file. It then offers two choices: item 0 takes a photo and
     * item 1 picks from the gallery.
     */
    private void uploadHeadPhoto() {
        StorageDirs.createDirectories();
        photoFile = new File(StorageDirs.getInstance().avatarDir + StaticUser.userPhone + ".jpg");
        AlertDialog.Builder builder = new AlertDialog.Builder(CompanyDataActivity.this, R.style.BDAlertDialog);
        builder.setTitle(R.string.dl_title_upload_photo);
        builder.setItems(new String[]{getString(R.string.dl_msg_take_photo),
                getString(R.string.dl_msg_local_upload)}, (dialog, which) -> {
            dialog.dismiss();
            switch (which) {
                case 0:
                    takePhoto();
                    break;
                case 1:
                    pickImageFromGallery();
                    break;
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a progress dialog, then uploads photoFile tagged WFJ_UPLOAD_USER_IMG_STATUS; the
     * handler closes the dialog when the server replies.
     */
    private void uploadUserAvatar(byte[] data) {
        uploadDialog = ProgressDialog.show(this, getString(R.string.dl_update_photo), getString(R.string.dl_waiting));
        BackgroundWorker worker = new BackgroundWorker(handler);
        // The user's phone number is appended as a query value, the same value that names
        // photoFile.
        worker.url = "http://www.namecard-service.example/mobile/fileupload?mode=namecard&pohe=" + StaticUser.userPhone;
        worker.messageWhat = RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS;
        worker.file = photoFile;
        worker.uploadFile();
        uploadDialog.show();
    }

    /**
     * Encodes as PNG. PNG is lossless, so the quality argument 100 does not change the output.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Returns null instead of throwing when the URI cannot be read or decoded, for example when a
     * crop wrote nothing.
     */
    public Bitmap loadBitmap(Uri uri) {
        Bitmap bm = null;
        try {
            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Hands the image to a system crop activity that writes its result into the target URI; the
     * result comes back under request code 2.
     */
    public void cropImage(Uri from, Uri to) {
        // 调用系统裁剪图片的意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 设置数据源
        intent.setDataAndType(from, "image/*");
        // 设置uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, to);
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 ratio with a 300 x 300 output gives a square avatar.
        intent.putExtra("aspectY", 1);
        // 设置裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // 设置是否返回数据
        intent.putExtra("return-data", false);
        // With return-data false, the cropped image is not in the result intent, so
        // applyCroppedAvatar reads it from photoFile instead.
        startActivityForResult(intent, 2);
    }

    /**
     * 异步查询服务器昵称和头像
     *
     * @param username
     */
    public void asyncFetchUserInfo(String username) {
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().asyncGetUserInfo(username, new EMValueCallBack<User>() {
            // Runs when the profile lookup succeeds. The avatar goes to the round view with
            // default_avatar as placeholder and error image, then the user is saved locally
            // through UserUtils.
            @Override
            public void onSuccess(User user) {
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        GlideUtils.setRoundImage(CompanyDataActivity.this, user.getAvatar(), avatarView, R.mipmap.default_avatar,
                                R.mipmap.default_avatar, true);
                    } else {
                        GlideUtils.setRoundImage(CompanyDataActivity.this, user.getAvatar(), avatarView, R.mipmap.default_avatar,
                                R.mipmap.default_avatar, true);
                    }
                    UserUtils.saveUserInfo(user);
                }
            }

            // Failures are ignored, leaving whatever avatar and nick initListener set.
            @Override
            public void onError(int error, String errMsg) {
            }
        });
    }

    /**
     * Builds a list dialog for one of five pickers: 1 province, 2 city, 3 town, 4 industry, 5
     * sub-industry. Rows come from that type's names list, and a click stores the name and the id
     * at the same position. Any other type leaves the list without an adapter.
     */
    public void showOptionDialog(final int type) {
        ListView listView = new ListView(this);
        final Dialog builder = new Dialog(this);
        builder.setTitle("");
        BaseAdapter adapter;
        if (type == 1) {
            adapter = new ProvinceAdapter(provinceNames);
            listView.setAdapter(adapter);
        } else if (type == 2) {
            adapter = new CityAdapter(cityNames);
            listView.setAdapter(adapter);
        } else if (type == 3) {
            adapter = new TownAdapter(townNames);
            listView.setAdapter(adapter);
        } else if (type == 4) {
            adapter = new IndustryAdapter(industryNames);
            listView.setAdapter(adapter);
        } else if (type == 5) {
            adapter = new SubIndustryAdapter(subIndustryNames);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 1) {
                    provinceText.setText(provinceNames.get(position));
                    // A different province drops the loaded cities and towns and blanks their
                    // text, since they belong to the old parent. Re-picking the same province
                    // keeps them.
                    if (!provinceIds.get(position).equals(provinceId)) {
                        cityNames.clear();
                        cityIds.clear();
                        townNames.clear();
                        townIds.clear();
                        cityText.setText("");
                        townText.setText("");
                    }
                    provinceId = provinceIds.get(position);
                } else if (type == 2) {
                    // Same rule one level down: a new city clears the towns but keeps the
                    // province.
                    if (!cityIds.get(position).equals(cityId)) {
                        townNames.clear();
                        townIds.clear();
                        townText.setText("");
                    }
                    cityText.setText(cityNames.get(position));
                    cityId = cityIds.get(position);
                } else if (type == 3) {
                    townText.setText(townNames.get(position));
                    townId = townIds.get(position);
                } else if (type == 4) {
                    // Old sub-industries are cleared before the new request, so the next
                    // sub-industry dialog lists only this industry's children.
                    subIndustryNames.clear();
                    subIndustryIds.clear();
                    industryName = industryNames.get(position);
                    industryText.setText(industryName);
                    industryId = industryIds.get(position);
                    // Dismissed before the sub-industry request starts; the dismiss call below has
                    // no further effect on a dialog that is already dismissed.
                    builder.dismiss();
                    loadSubIndustries();
                } else if (type == 5) {
                    // Shows the pair as "industry/sub", and that text is what saveCompanyCard
                    // sends as industryType.
                    String label = industryName + "/" + subIndustryNames.get(position);
                    industryText.setText(label);
                    subIndustryId = subIndustryIds.get(position);
                }
                builder.dismiss();
            }
        });
        builder.setContentView(listView);
        builder.show();
    }

    /**
     * Row adapter over the shared names list, held by reference, so it shows whatever the list
     * holds at draw time. getView builds a new TextView with 20 px padding and 18 sp text, without
     * reusing convertView. getItem and getItemId return fixed values because the click handler
     * indexes the lists directly.
     */
    class ProvinceAdapter extends BaseAdapter {
        public List<String> items;

        public ProvinceAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(CompanyDataActivity.this);
            textView.setPadding(20, 20, 20, 20);
            textView.setTextSize(18);
            textView.setText(items.get(position));
            return textView;
        }
    }

    /**
     * Same row layout as ProvinceAdapter, over the industry names.
     */
    class IndustryAdapter extends BaseAdapter {
        public List<String> items;

        public IndustryAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(CompanyDataActivity.this);
            textView.setPadding(20, 20, 20, 20);
            textView.setTextSize(18);
            textView.setText(items.get(position));
            return textView;
        }
    }

    /**
     * Same row layout as ProvinceAdapter, over the sub-industry names.
     */
    class SubIndustryAdapter extends BaseAdapter {
        public List<String> items;

        public SubIndustryAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(CompanyDataActivity.this);
            textView.setPadding(20, 20, 20, 20);
            textView.setTextSize(18);
            textView.setText(items.get(position));
            return textView;
        }
    }

    /**
     * Same row layout as ProvinceAdapter, over the city names.
     */
    class CityAdapter extends BaseAdapter {
        public List<String> items;

        public CityAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(CompanyDataActivity.this);
            textView.setPadding(20, 20, 20, 20);
            textView.setTextSize(18);
            textView.setText(items.get(position));
            return textView;
        }
    }

    /**
     * Same row layout as ProvinceAdapter, over the town names.
     */
    class TownAdapter extends BaseAdapter {
        public List<String> items;

        public TownAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(CompanyDataActivity.this);
            textView.setPadding(20, 20, 20, 20);
            textView.setTextSize(18);
            textView.setText(items.get(position));
            return textView;
        }
    }

    /**
     * Creates all ten lists before any reply can fill them. It then loads the avatar stored under
     * the user's phone number, with morenimg as placeholder and error image.
     */
    @Override
    protected void initData(Context context) {
        provinceNames = new ArrayList<>();
        provinceIds = new ArrayList<>();
        cityNames = new ArrayList<>();
        cityIds = new ArrayList<>();
        townNames = new ArrayList<>();
        townIds = new ArrayList<>();
        industryNames = new ArrayList<>();
        industryIds = new ArrayList<>();
        subIndustryNames = new ArrayList<>();
        subIndustryIds = new ArrayList<>();

        GlideUtils.setRoundImage(this, "http://www.namecard-service.example/upload_files/android/namecard/" + StaticUser.userPhone + ".jpg",
                avatarView, R.mipmap.morenimg, R.mipmap.morenimg, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the view lookups. initListener uses avatarView and
        // responsibleEdit, so those views must be bound before it runs; the card request comes
        // last.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.company_data);
        init(this);
        initListener();
        loadCompanyCard();
    }

    /**
     * Reads the username extra. For the signed-in user it shows the local avatar and nick; for
     * anyone else it shows cached values and then refreshes them from the server. Without the
     * extra, only the avatar's visibility changes.
     */
    private void initListener() {
        Intent intent = getIntent();
        String username = intent.getStringExtra("username");
        intent.getBooleanExtra("setting", false);
        avatarView.setVisibility(View.VISIBLE);
        if (username != null) {
            // Compares the extra with the chat client's current user id.
            if (username.equals(EMClient.getInstance().getCurrentUser())) {
                UserUtils.setCurrentUserAvatar(this, avatarView);
                UserUtils.setCurrentUserNick(responsibleEdit);
            } else {
                UserUtils.setUserNick(username, responsibleEdit);
                UserUtils.setUserAvatar(this, username, avatarView);
                asyncFetchUserInfo(username);
            }
        }
    }


    /**
     * Binds every field and layout, then routes clicks on the pickers, buttons and avatar to this
     * activity's onClick.
     */
    @Override
    protected void initView(Context context) {
        provinceLayout = (LinearLayout) findViewById(R.id.ll_province);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        townLayout = (LinearLayout) findViewById(R.id.ll_town);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        mainBusinessLayout = (LinearLayout) findViewById(R.id.ll_zhuying);
        companyTelLayout = (LinearLayout) findViewById(R.id.ll_company_tell);
        companyWebLayout = (LinearLayout) findViewById(R.id.ll_company_web);
        avatarView = (CircularImageView) findViewById(R.id.user_head_avatar);

        responsibleEdit = (ClearEditText) findViewById(R.id.company_name);
        responsibleTelEdit = (ClearEditText) findViewById(R.id.company_phone);
        industryText = (TextView) findViewById(R.id.company_hangye);
        companyNameEdit = (ClearEditText) findViewById(R.id.company_factory);
        companyTelEdit = (ClearEditText) findViewById(R.id.company_data_tell);
        companyWebEdit = (ClearEditText) findViewById(R.id.company_data_web);
        dealInEdit = (ClearEditText) findViewById(R.id.company_data_zhuying);
        companyAddressEdit = (ClearEditText) findViewById(R.id.company_address);
        provinceText = (TextView) findViewById(R.id.company_province);
        cityText = (TextView) findViewById(R.id.company_city);
        townText = (TextView) findViewById(R.id.company_town);

        returnImage = (ImageView) findViewById(R.id.img_return);
        confirmButton = (Button) findViewById(R.id.bt_sure);
        addDataButton = (Button) findViewById(R.id.add_data);

        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        townText.setOnClickListener(this);
        addDataButton.setOnClickListener(this);
        returnImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        industryText.setOnClickListener(this);
    }

    /***
     * 获取企业数据
     */
    public void loadCompanyCard() {
        // Asks for the card of the current account; the reply arrives as SHOW_COM and fills the
        // form.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("account", StaticUser.userPhone));
        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        worker.messageWhat = RequestPortUrl.SHOW_COM;
        worker.url = "http://www.namecard-service.example/ea/namecard/sajax_ea_findCompanyCardBy.jspa";
        worker.postParams();
    }

    /**
     * Posts every edited field with the loaded companyId, then shows a cancelable progress dialog
     * that the handler's PERFACT_COM branch closes.
     */
    public void saveCompanyCard() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ccompanyID", companyId));
        params.add(new BasicNameValuePair("cresponsible", responsibleEdit.getText().toString()));
        params.add(new BasicNameValuePair("responsibleTel", responsibleTelEdit.getText().toString()));
        // The displayed industry text is sent. After a two-step pick that is the combined
        // "industry/sub" label, not an id.
        params.add(new BasicNameValuePair("industryType", industryText.getText().toString()));
        params.add(new BasicNameValuePair("companyName", companyNameEdit.getText().toString()));
        // The location is sent as the town id alone; the province and city ids are not included.
        params.add(new BasicNameValuePair("address", townId));
        params.add(new BasicNameValuePair("companyAddr", companyAddressEdit.getText().toString()));
        params.add(new BasicNameValuePair("companyTel", companyTelEdit.getText().toString()));
        params.add(new BasicNameValuePair("companyWeb", companyWebEdit.getText().toString()));
        params.add(new BasicNameValuePair("dealIn", dealInEdit.getText().toString()));
        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        worker.messageWhat = RequestPortUrl.PERFACT_COM;
        worker.url = "http://www.namecard-service.example/ea/namecard/sajax_ea_mergeCompanyCardBy.jspa";
        worker.postParams();

        // The dialog is shown after postParams, so the request is already started; cancelling the
        // dialog only closes it.
        saveDialog = ProgressDialog.show(this, "",
                "", true);
        saveDialog.setCancelable(true);
        saveDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                saveDialog.cancel();
            }
        });
    }

    /**
     * Request codes: 1 is a gallery pick, 3 a camera capture and 2 a crop. Gallery and camera both
     * feed cropImage with photoFile as the target, and the crop result triggers
     * applyCroppedAvatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri fromUri, toUri;
        switch (requestCode) {
            // A gallery result is used only when it carries a URI; resultCode is not checked here.
            case 1:
                if (data == null || data.getData() == null) {
                    return;
                }
                fromUri = data.getData();
                toUri = Uri.fromFile(photoFile);
                cropImage(fromUri, toUri);
                break;
            // The camera wrote into photoFile, so the crop reads from and writes back to the same
            // file.
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 打开指定文件夹需要的代码
                        fromUri = FileProvider.getUriForFile(this,
                                getApplicationContext().getPackageName() + ".fileProvider", photoFile);
                    } else {
                        fromUri = getUriForFile(this, photoFile);
                    }
                    toUri = getUriForFile(this, photoFile);
                    cropImage(fromUri, toUri);
                }
                break;
            // A non-null result intent counts as a finished crop; the image itself is read from
            // photoFile.
            case 2:
                if (data != null) {
                    applyCroppedAvatar();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches, by view id, every click registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                this.finish();
                break;
            case R.id.user_head_avatar:

                // Both storage permissions must already be granted to open the photo dialog.
                // Otherwise they are requested under code 15, and onRequestPermissionsResult opens
                // the dialog once they are granted.
                if ((PermissionCheck.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) &&
                        (PermissionCheck.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    uploadHeadPhoto();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 15);
                }
                break;
            case R.id.company_province:
                loadProvinces();
                break;
            case R.id.company_city:
                // City and town lists need a parent id, so these clicks do nothing until a
                // province or city is chosen or loaded.
                if (provinceId != null) {
                    loadCities();
                }
                break;
            case R.id.company_town:
                if (cityId != null) {
                    loadTowns();
                }
                break;
            case R.id.company_hangye:
                loadIndustries();
                break;
            case R.id.add_data:
                // A new popup is built on each click and shown at the bottom centre of the
                // company_basic view.
                companyPop = new SelectcompanyPop(this, popupClickListener);
                companyPop.showAtLocation((View) findViewById(R.id.company_basic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.bt_sure:
                // Saving requires the companyId that a loaded card supplies.
                if (companyId != null) {
                    saveCompanyCard();
                } else {
                    ToastUtils.show("");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Code 15 matches the request in onClick. The photo dialog opens only when both results are
     * granted; otherwise a toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 15:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    uploadHeadPhoto();
                } else {
                    ToastUtils.show("\u60a8\u6ca1\u6709\u6388\u6743\u8be5\u6743\u9650\uff0c\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u6388\u6743,\u4fdd\u8bc1\u6b63\u5e38\u4f7f\u7528");
                }
                break;
        }
    }

    /***
     * 获取省份数据
     */
    private void loadProvinces() {
        // The "type" value asks for the top level of districts; the reply returns under
        // SELECT_PRO_STATUS1.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", "sheng"));
        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        worker.messageWhat = RequestPortUrl.SELECT_PRO_STATUS1;
        worker.url = "http://www.namecard-service.example/ea/android/sajax_ea_getDistrict.jspa";
        worker.postParams();
    }

    /***
     * 获取城市数据
     */
    private void loadCities() {
        List<NameValuePair> params = new ArrayList<>();
        // Cities are requested from the same endpoint as provinces, with the chosen province as
        // parent id "pid".
        params.add(new BasicNameValuePair("pid", provinceId));
        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        worker.messageWhat = RequestPortUrl.SELECT_PRO_STATUS2;
        worker.url = "http://www.namecard-service.example/ea/android/sajax_ea_getDistrict.jspa";
        worker.postParams();
    }

    /**
     * Loads the towns under cityId; the reply opens dialog type 3.
     */
    private void loadTowns() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pid", cityId));
        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        worker.messageWhat = RequestPortUrl.SELECT_PRO_STATUS3;
        worker.url = "http://www.namecard-service.example/ea/android/sajax_ea_getDistrict.jspa";
        worker.postParams();
    }

    /***
     * 获取行业
     */
    private void loadIndustries() {
        // The top-level industry request sends no parameters.
        ArrayList<NameValuePair> params = new ArrayList<>();
        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        worker.messageWhat = RequestPortUrl.SELECT_INDUS_STATUS1;
        worker.url = "http://www.namecard-service.example/ea/namecard/sajax_ea_getIndustry.jspa";
        worker.postParams();
    }

    /***
     * 获取子行业
     */
    private void loadSubIndustries() {
        List<NameValuePair> params = new ArrayList<>();
        // Sub-industries are requested with the chosen industry id as codePID.
        params.add(new BasicNameValuePair("codePID", industryId));
        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        worker.messageWhat = RequestPortUrl.SELECT_INDUS_STATUS2;
        worker.url = "http://www.namecard-service.example/ea/namecard/sajax_ea_getAjaxIndustry.jspa";
        worker.postParams();
    }

    /**
     * Handles the add-data popup: each option makes its form section visible, and the address
     * option shows the province, city, town and address rows together. Nothing here hides a
     * section again.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses first, so the popup closes on any click, including ids that no case
            // matches.
            companyPop.dismiss();
            switch (v.getId()) {
                case R.id.select_zhuying:
                    mainBusinessLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.select_address:
                    provinceLayout.setVisibility(View.VISIBLE);
                    cityLayout.setVisibility(View.VISIBLE);
                    townLayout.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.select_tell:
                    companyTelLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.select_web:
                    companyWebLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}

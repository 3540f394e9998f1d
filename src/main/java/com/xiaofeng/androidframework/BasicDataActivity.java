/*
 * Lets the signed-in user view and edit a profile card. On creation it loads a bundled
 * province/city/area XML into an in-memory tree, loads the avatar from a remote image and posts a
 * fetch request; the reply fills the form from static user fields. Changing the avatar runs a
 * dialog, then the camera or gallery, then a system crop that writes back into one photo file,
 * then an upload whose success notifies other screens and updates the chat profile avatar. Save
 * and fetch replies both arrive on one shared handler keyed by message codes, and the address
 * picker keeps provinceIndex and cityIndex so each lower list follows the choice above it.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CircularImageView;
import com.xiaofeng.widget.ClearEditText;
import com.xiaofeng.widget.SelectPicPopupWindow;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;
import app.core.model.Area;
import app.core.model.City;
import app.core.model.Province;
import app.storage.StorageDirs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BasicDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as the headImage parameter by submitStaffInfo.
     */
    private String headImageUrl = null;
    /**
     * Created anew on each add-data click and dismissed by popupClickListener before it reveals
     * the chosen row.
     */
    SelectPicPopupWindow popupWindow;

    private ImageView returnImage;
    private Button sureButton,addDataButton;
    private CircularImageView avatarView;
    private ClearEditText nameEdit,phoneEdit,industryEdit,factoryEdit,postEdit;
    private TextView provinceText,cityText,townText,birthdayText;
    private ClearEditText addressEdit,personcardEdit,weixinEdit,qqEdit,emailEdit;
    private LinearLayout provinceLayout,cityLayout,townLayout,addressLayout;
    private LinearLayout weixinLayout,qqLayout,birthdayLayout,emailLayout,personcardLayout;


    /**
     * Shown while the avatar upload runs; the handler dismisses it one second after a success
     * status by posting message 65537 to itself.
     */
    private CustomProgress uploadProgress;
    /**
     * Created when the sure button is pressed and cancelled once the 1015 save reply has been
     * handled.
     */
    private CustomProgress saveProgress;

    /**
     * Root of the address tree built by parseAddressXml; each Province holds its City list and
     * each City its Area list.
     */
    private List<Province> provinces;
    private String addressXml;
    /**
     * Gate the city and town rows: onClick opens their pickers only while these are true. They go
     * false when the chosen province has no cities or the chosen city has no areas.
     */
    private boolean hasCities = true;
    private boolean hasTowns = true;
    /**
     * Position of the chosen province within provinces and of the chosen city within that
     * province's cities; pickers 2 and 3 build their lists from these.
     */
    private int provinceIndex;
    private int cityIndex;

    /**
     * 头像文件
     */
    public File photoFile;
    /**
     * Last cropped avatar image, kept after it is shown in avatarView.
     */
    Bitmap avatarBitmap;
    /**
     * From Android N on, a plain file URI may not be handed to another app, so a FileProvider URI
     * is built instead; the authority is the package name plus ".fileProvider" and must match the
     * provider declared for the app. Null arguments throw at once rather than failing deeper
     * inside.
     */
    @SuppressLint("NewApi")
    private Uri getFileUri(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    context.getPackageName() + ".fileProvider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Starts the picker with request code 1; onActivityResult then sends the picked URI to
     * cropImage with photoFile as the output.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Reads the "username" extra. When it names the current chat user, the nickname and avatar
     * come from the local user data; any other name shows that contact's cached nickname and
     * avatar and then asks the server for a fresh profile. With no extra, only the avatar view is
     * made visible.
     */
    private void initListener() {
        Intent intent = getIntent();
        String toNickName = intent.getStringExtra("username");
        intent.getBooleanExtra("setting", false);
        avatarView.setVisibility(View.VISIBLE);
        if (toNickName != null) {
            if(toNickName.equals(EMClient.getInstance().getCurrentUser())){
                //个人信息，查看的是自己信息
                UserUtils.setCurrentUserAvatar(this, avatarView);
                UserUtils.setCurrentUserNick(nameEdit);
            }else{
                //陌生人信息，查看的是单聊好友资料
                UserUtils.setUserNick(toNickName,nameEdit);
                UserUtils.setUserAvatar(this, toNickName, avatarView);
                asyncFetchUserInfo(toNickName);
            }
        }
    }

    /**
     * capture new image
     */
    private void captureImage() {
        // EXTRA_OUTPUT makes the camera write the full-size picture into photoFile, which
        // uploadHeadPhoto sets before this dialog can be reached; the result comes back under
        // request code 3.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            output = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".fileProvider",
                    photoFile);

        } else {
            output = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        startActivityForResult(intent, 3);
    }
    //通知其他页面刷新基本资料
    private void postBasicDataRefresh(){
        // Posted after a successful avatar upload and after the profile fetch, so other screens
        // listening on the event bus can reload the basic data.
        EventBus.getDefault().post(new MessageEvent("BasicDataRefresh"));
    }

    /**
     * The crop step wrote its result into photoFile, so the avatar is read back from that file's
     * URI. loadBitmapFromUri returns null on any failure, and in that case the view and the upload
     * are left untouched.
     */
    private void applyCroppedAvatar() {
        Bitmap avatar = loadBitmapFromUri(getFileUri(this, photoFile));
        if (avatar != null) {
            avatarBitmap = avatar;
            avatarView.setImageBitmap(avatarBitmap);
            uploadUserAvatar(Bitmap2Bytes(avatarBitmap));
        }
    }

    private void uploadHeadPhoto() {
        // The avatar directory must exist before the camera or crop app writes into it. The file
        // name is the user's phone number, the same name the remote avatar URL uses.
        StorageDirs.createDirectories();
        photoFile = new File(StorageDirs.getInstance().avatarDir + StaticUser.userPhone + ".jpg");

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BDAlertDialog);
        builder.setTitle(R.string.dl_title_upload_photo);
        builder.setItems(new String[] {getString(R.string.dl_msg_take_photo), getString(R.string.dl_msg_local_upload)},
                new DialogInterface.OnClickListener() {
                    // The value of which follows the item array order: 0 opens the camera and 1
                    // opens the gallery.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                captureImage();
                                break;
                            case 1:
                                pickImageFromGallery();
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    private void uploadUserAvatar(byte[] avatarByte) {
        // The background worker posts its status string back to handler under
        // WFJ_UPLOAD_USER_IMG_STATUS.
        uploadProgress = CustomProgress.show(this, "", true, null);
        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.url = "http://www.cardhost.example/mobile/fileupload?mode=namecard&pohe="+StaticUser.userPhone;
        worker.messageWhat = RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS;
        // The upload sends photoFile itself, the file the crop step wrote.
        worker.file = photoFile;
        worker.uploadFile();
        uploadProgress.show();

    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect on the bytes produced.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Any decoding or I/O error is printed and turned into null, so callers must check the result.
     */
    public Bitmap loadBitmapFromUri(Uri uri) {
        try {
            return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks for a 1:1 crop scaled to 300 by 300 pixels. With return-data false the crop app writes
     * the image to outputUri instead of returning it in the result Intent. The grant flags let
     * that app read a content URI source and write a content URI output. The result comes back
     * under request code 2.
     */
    public void cropImage(Uri uri, Uri outputUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, 2);
    }
    /**
     * 从服务器获取用户资料
     *
     */
    public void asyncFetchUserInfo(String username){
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().asyncGetUserInfo(username, new EMValueCallBack<User>() {

            // With a non-null user, this fills the nickname, loads the avatar with the default
            // image as placeholder and fallback, and caches the user through UserUtils. onError
            // leaves the fields as initListener set them.
            @Override
            public void onSuccess(final User user) {
                //不为空，保存用户信息,并刷新UI
                if(user != null){
                    nameEdit.setText(user.getNickname());
                    if(TextUtils.isEmpty(user.getAvatar())){
                        GlideUtils.setRoundImage(BasicDataActivity.this,user.getAvatar(),avatarView,R.mipmap.default_avatar,R.mipmap.default_avatar,true);
                    }else{
                        GlideUtils.setRoundImage(BasicDataActivity.this,user.getAvatar(),avatarView,R.mipmap.default_avatar,R.mipmap.default_avatar,true);
                    }
                    UserUtils.saveUserInfo(user);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }
    /**
     * 解析地址的xml文件
     *
     */
    public void parseAddressXml(String xml) throws XmlPullParserException {
        // Pull-parses the XML in one pass. A root start tag creates the provinces list. Each
        // province, city or area start tag builds an object named from its first attribute, and
        // each matching end tag attaches the finished object to its parent. For example, root >
        // province A > city B > area C gives provinces = [A{cities:[B{areas:[C]}]}]. Parse and I/O
        // errors are printed and swallowed, so provinces may be left null or partly filled.
        try {
            InputStream inputStream = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();

            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            Province province = null;// 省实体类
            List<City> cities = null;// 城市集合
            City city = null;// 市实体类
            List<Area> areas = null;// 地区集合
            Area area = null;// 县/区实体类

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, so each comparison puts the literal first to
                // avoid a NullPointerException.
                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("root".equals(nodeName)) {
                            provinces = new ArrayList<Province>();
                        } else if ("province".equals(nodeName)) {
                            // Takes the name from the attribute at index 0, so the name must be
                            // the first attribute on each element.
                            String proName_en = parser.getAttributeValue(0);
                            province = new Province();
                            province.setName(proName_en);
                            cities = new ArrayList<City>();
                        } else if ("city".equals(nodeName)) {
                            String cityName_en = parser.getAttributeValue(0);
                            city = new City();
                            city.setName(cityName_en);
                            areas = new ArrayList<Area>();
                        } else if ("area".equals(nodeName)) {
                            String areaName_en = parser.getAttributeValue(0);
                            area = new Area();
                            area.setName(areaName_en);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("root".equals(nodeName)) {

                        } else if ("province".equals(nodeName)) {
                            // Attaching children on end tags relies on the document nesting: a
                            // city closes into the cities list of the province still open, and an
                            // area into the areas list of the city still open.
                            province.setCities(cities);
                            provinces.add(province);
                        } else if ("city".equals(nodeName)) {
                            city.setAreas(areas);
                            cities.add(city);
                        } else if ("area".equals(nodeName)) {
                            areas.add(area);
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 1 lists provinces, mode 2 lists the cities of provinces[provinceIndex], and mode 3
     * lists the areas of that province's city at cityIndex. The picker is a plain Dialog wrapping
     * a ListView that closes after one tap.
     */
    public void showAddressPicker(final int i) {
        ListView provinceListView = new ListView(this);
        BaseAdapter adapter;
        final Dialog pickerDialog = new Dialog(this);
        pickerDialog.setTitle("");
        if (i == 1) {
            adapter = new ProvinceAdapter(provinces);
            provinceListView.setAdapter(adapter);
        } else if (i == 2) {
            adapter = new CityAdapter(provinces.get(provinceIndex).getCities());
            provinceListView.setAdapter(adapter);
        } else if (i == 3) {
            adapter = new AreaAdapter(provinces.get(provinceIndex).getCities().get(cityIndex).getAreas());
            provinceListView.setAdapter(adapter);
        }

        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Choosing a province resets the lower levels to their first entries and sets
                // cityIndex to 0. For example, a province whose first city has no areas shows that
                // city, blanks the town and sets hasTowns to false, so the town row stops opening
                // its picker.
                if (i == 1) {
                    provinceIndex = pos;
                    provinceText.setText(provinces.get(pos).getName());
                    if(provinces.get(pos).getCities().size()<1) {
                        cityText.setText("");
                        townText.setText("");
                        hasCities = false;
                        hasTowns = false;
                    }else{
                        hasCities = true;
                        cityText.setText(provinces.get(pos).getCities().get(0).getName());
                        cityIndex = 0;
                        if(provinces.get(pos).getCities().get(0).getAreas().size()<1){
                            townText.setText("");
                            hasTowns = false;
                        }else{
                            hasTowns = true;
                            townText.setText(provinces.get(pos).getCities().get(0).getAreas().get(0).getName());
                        }
                    }
                } else if (i == 2) {
                    // Choosing a city resets the town to the city's first area, or blanks it and
                    // turns off hasTowns when the city has none.
                    cityIndex = pos;
                    cityText.setText(provinces.get(provinceIndex).getCities().get(pos).getName());
                    if(provinces.get(provinceIndex).getCities().get(pos).getAreas().size()<1){
                        townText.setText("");
                        hasTowns = false;
                    }else{
                        hasTowns = true;
                        townText.setText(provinces.get(provinceIndex).getCities().get(cityIndex).getAreas().get(0).getName());
                    }
                } else if (i == 3) {
                    // Area is the lowest level, so only the label changes and no index is stored.
                    townText.setText(provinces.get(provinceIndex).getCities().get(cityIndex).getAreas().get(pos).getName());
                }
                pickerDialog.dismiss();
            }
        });
        pickerDialog.setContentView(provinceListView);
        pickerDialog.show();
    }

    /**
     * 读取XML地址文件
     *
     */
    public StringBuffer readAddressXml() {
        // Reads the raw address resource line by line. readLine drops the line breaks, so the
        // lines are joined with no separator. The reader uses the platform default charset, which
        // is UTF-8 on Android, and parseAddressXml encodes the text back as UTF-8.
        InputStream is;
        is = this.getResources().openRawResource(R.raw.address);
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuffer buffer = new StringBuffer();

        try {
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String next = "";
            while ((next = br.readLine()) != null) {
                buffer.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Closing runs even after a read error, so the streams are released whether or not the
        // whole file was read.
        try {
            if (br != null) {
                br.close();
            }
            if (isr != null) {
                isr.close();
            }
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 获取用户信息
     */
    public void fetchStaffInfo(){
        // Posts the user's phone number; the reply returns with message code 1016, and the handler
        // fills the form from it.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", StaticUser.userPhone));

        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        worker.messageWhat = 1016;
        worker.url = "http://www.cardhost.example/ea/android/sajax_ea_toPageForStaff.jspa";
        worker.postParams();
    }

    /**
     * 保存个人资料
     */
    public void submitStaffInfo(){
        // Joins the three address labels with slashes, e.g. "A/B/C"; the 1016 branch of the
        // handler splits the same format back into the three labels.
        String province = provinceText.getText().toString()+"/"+cityText.getText().toString()+"/"+townText.getText().toString();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user", StaticUser.userPhone));
        params.add(new BasicNameValuePair("headImage", headImageUrl));
        params.add(new BasicNameValuePair("name", nameEdit.getText().toString()));
        params.add(new BasicNameValuePair("phoneNo", phoneEdit.getText().toString()));
        params.add(new BasicNameValuePair("industryType", industryEdit.getText().toString()));
        params.add(new BasicNameValuePair("companyName", factoryEdit.getText().toString()));
        params.add(new BasicNameValuePair("post", postEdit.getText().toString()));
        params.add(new BasicNameValuePair("province", province));
        params.add(new BasicNameValuePair("detialAddr", addressEdit.getText().toString()));
        params.add(new BasicNameValuePair("", personcardEdit.getText().toString()));
        params.add(new BasicNameValuePair("weixinSn", weixinEdit.getText().toString()));
        params.add(new BasicNameValuePair("referenceCode", qqEdit.getText().toString()));
        params.add(new BasicNameValuePair("birthday", birthdayText.getText().toString()));
        params.add(new BasicNameValuePair("referenceOrganization", emailEdit.getText().toString()));

        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        // The server reply comes back to handler under code 1015.
        worker.messageWhat = 1015;
        worker.url = "http://www.cardhost.example/ea/android/sajax_ea_savestaff.jspa";
        worker.postParams();
    }
    /**
     * All worker replies and the delayed dismiss message are dispatched here by msg.what.
     * Returning false lets the Handler's own handleMessage run after this callback.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS:
                    String message = (String) msg.obj;
                    // The upload status string "200" counts as success. It shows a toast,
                    // schedules the progress dismiss for one second later, notifies other screens
                    // and points the chat profile avatar at the remote file named after the phone
                    // number.
                    if("200".equals(message)){
                        ToastUtils.show("个人头像更新成功");
                        handler.sendEmptyMessageDelayed(65537, 1000);
                        //保存头像、同时设置为最新头像地址
                        postBasicDataRefresh();
                        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().uploadUserAvatar("http://www.cardhost.example/upload_files/android/namecard/"+StaticUser.userPhone+".jpg");
                    }
                    break;
                case 65537:
                    uploadProgress.dismiss();
                    break;
                case 1015:
                    int result;
                    String jsonString = (String) msg.obj;
                    Log.w("", jsonString);
                    // Skips UI work when the activity is already finishing, and also skips a reply
                    // whose body is the literal text "null".
                    if(isFinishing()){
                        break;
                    }
                    if(jsonString.equals("null")){
                        break;
                    }
                    try {
                        // A parsed result of 0 counts as saved. A logged-in user then gets a fresh
                        // fetch so the form shows the stored values, and the chat nickname is
                        // updated on a separate thread; toasts from that thread are posted back
                        // through runOnUiThread.
                        result = JsonParser.parseSaveResult(jsonString);
                        boolean isLogin = HXSDKHelper.getInstance().isLogined();
                        // The nickname is read here on the UI thread, before the worker thread
                        // starts, because views should only be read on the UI thread.
                        final String nickname = nameEdit.getText().toString();
                        if(isLogin){
                            if(result == 0){
                                fetchStaffInfo();
                            }
                            new Thread(() -> {
                                int state = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().updateParseNickName(nickname)?0:1;
                                if(state == 0 & result == 0){
                                    saveProgress.cancel();
                                    runOnUiThread(() -> ToastUtils.show(""));
                                }else{
                                    saveProgress.cancel();
                                    runOnUiThread(() -> ToastUtils.show(""));
                                }
                            }).start();
                        }else{
                            saveProgress.cancel();
                            ToastUtils.show(result == 0?"":"");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //处理响应返回值,获取个人信息
                case 1016:
                    String do_msg = (String) msg.obj;
                    Log.w("", do_msg);
                    try {
                        // parseCardInfo fills the StaticUser fields from the reply and returns
                        // whether that worked; the form is filled from those fields only when it
                        // returns true.
                        boolean status = JsonParser.parseCardInfo(do_msg);
                        if(status){
                            // The name is not copied when it equals the phone number, which leaves
                            // the name field as it was.
                            if(!StaticUser.userName.equals(StaticUser.userPhone)){
                                nameEdit.setText(StaticUser.userName);
                            }
                            phoneEdit.setText(StaticUser.ed_Phone);
                            industryEdit.setText(StaticUser.industryType);
                            factoryEdit.setText(StaticUser.ed_Factory);
                            postEdit.setText(StaticUser.ed_Position);
                            provinceText.setText(StaticUser.et_City);
                            addressEdit.setText(StaticUser.ed_Town);
                            personcardEdit.setText(StaticUser.ed_card);
                            weixinEdit.setText(StaticUser.ed_Wechat);
                            qqEdit.setText(StaticUser.ed_QQ);
                            birthdayText.setText(StaticUser.et_Time);
                            emailEdit.setText(StaticUser.ed_Email);

                            // Writes the name shown in the form back to StaticUser.userName.
                            StaticUser.userName = nameEdit.getText().toString();
                            //省/市/区 find
                            if (StaticUser.et_City != null){
                                // Splits the stored "province/city/town" text, e.g. "A/B/C", into
                                // the three labels. With fewer parts, the remaining labels keep
                                // their earlier text.
                                String[] city = StaticUser.et_City.split("/");
                                for (int i = 0; i < city.length; i++) {
                                    if (i == 0) {
                                        provinceText.setText(city[0]);
                                    } else if (i == 1) {
                                        cityText.setText(city[1]);
                                    } else if (i == 2) {
                                        townText.setText(city[2]);
                                    }
                                }
                            }
                            //刷新一下主页面信息
                            postBasicDataRefresh();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

            return false;
        }
    });
    @Override
    protected void initData(Context cxt) {
        // The address tree must be built before the defaults below read provinces.get(0).
        addressXml = readAddressXml().toString();
        try {
            parseAddressXml(addressXml);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        //加载用户头像
        GlideUtils.setRoundImage(this,"http://www.cardhost.example/upload_files/android/namecard/"+StaticUser.userPhone+".jpg",avatarView,R.mipmap.morenimg,R.mipmap.morenimg,true);
        // Starts every label on the first province, its first city and that city's first area,
        // with both indices at 0 so pickers 2 and 3 have valid lists. This assumes the resource
        // holds at least one province with a city that has an area.
        provinceText.setText(provinces.get(0).getName());
        cityText.setText(provinces.get(0).getCities().get(0).getName());
        townText.setText(provinces.get(0).getCities().get(0).getAreas().get(0).getName());
        provinceIndex = 0;
        cityIndex = 0;
    }

    @Override
    protected void initView(Context cxt) {
        //省/市/区
        provinceLayout = findViewById(R.id.ll_province);
        cityLayout = findViewById(R.id.ll_city);
        townLayout = findViewById(R.id.ll_town);
        addressLayout = findViewById(R.id.ll_address);
        personcardLayout = findViewById(R.id.ll_personcard);
        weixinLayout = findViewById(R.id.ll_weixin);
        qqLayout = findViewById(R.id.ll_qq);
        birthdayLayout = findViewById(R.id.ll_birthday);
        emailLayout = findViewById(R.id.ll_email);
        avatarView = findViewById(R.id.user_head_avatar);
        nameEdit = findViewById(R.id.data_name);
        phoneEdit = findViewById(R.id.data_phone);
        industryEdit = findViewById(R.id.data_hangye);
        factoryEdit = findViewById(R.id.data_factory);
        postEdit = findViewById(R.id.data_post);
        provinceText = findViewById(R.id.data_province);
        cityText = findViewById(R.id.data_city);
        townText = findViewById(R.id.data_town);

        birthdayText = findViewById(R.id.data_birthday);
        addressEdit = findViewById(R.id.data_address);
        personcardEdit = findViewById(R.id.data_personcard);
        weixinEdit = findViewById(R.id.data_weixin);
        qqEdit = findViewById(R.id.data_qq);
        emailEdit = findViewById(R.id.data_email);
        returnImage = findViewById(R.id.img_return);
        sureButton = findViewById(R.id.bt_sure);
        addDataButton = findViewById(R.id.add_data);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        townText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        addDataButton.setOnClickListener(this);
        returnImage.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 is the gallery, whose picked URI is cropped into photoFile. Code 2 is the
        // crop, whose output is applied as the avatar. Code 3 is the camera, whose photoFile is
        // cropped in place.
        switch (requestCode) {
            case 1:
                if (data == null || data.getData() == null) {
                    return;
                }
                cropImage(data.getData(), Uri.fromFile(photoFile));
                break;
            case 2:
                // Only the presence of result data is checked here before the cropped file is
                // read.
                if (data != null) {
                    applyCroppedAvatar();
                }
                break;
            case 3:
                // Input and output are the same file, so the crop overwrites the captured photo in
                // place.
                if(resultCode == RESULT_OK){
                    Uri input;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        input = FileProvider.getUriForFile(this,getPackageName()+".fileProvider", photoFile);
                    }else{
                        input = getFileUri(this, photoFile);
                    }
                    Uri output = getFileUri(this, photoFile);
                    cropImage(input, output);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.img_return){
            // Hands result code 512 back to the calling screen before closing.
            setResult(512);
            finish();

        }else if(id == R.id.bt_sure){
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken() , 0);
            if(TextUtils.isEmpty(nameEdit.getText().toString())){
                ToastUtils.show("姓名不能为空");
            }else{
                // The cancel callback closes saveProgress; otherwise the 1015 reply handler closes
                // it.
                saveProgress = CustomProgress.show(this,"",true,dialog -> saveProgress.cancel());
                submitStaffInfo();
            }
        }else if(id == R.id.user_head_avatar){
            // All three permissions are needed for the camera and the photo file. If any is
            // missing, all three are requested under code 15, and onRequestPermissionsResult opens
            // the photo dialog once they are granted.
            if(!PermissionCheck.checkPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE")||!PermissionCheck.checkPermission(this,"android.permission.READ_EXTERNAL_STORAGE")||!PermissionCheck.checkPermission(this,"android.permission.CAMERA")){
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA"}, 15);
            }else{
                uploadHeadPhoto();
            }
        }else if(id == R.id.data_province){
            showAddressPicker(1);
        }else if(id == R.id.data_city){
            // hasCities and hasTowns keep the picker closed when the chosen province or city has
            // nothing below it.
            if(hasCities){
                showAddressPicker(2);
            }
        }else if(id == R.id.data_town){
            if(hasTowns){
                showAddressPicker(3);
            }
        }else if(id == R.id.data_birthday){
            Calendar cal = Calendar.getInstance();
            // The picker starts on today's date. The month it returns is zero-based, like the
            // field that Calendar.set expects.
            new DatePickerDialog(BasicDataActivity.this,(view, year, monthOfYear, dayOfMonth) -> {
                cal.set(year,monthOfYear,dayOfMonth);
                birthdayText.setText(DateFormat.format("", cal));
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        }else if(id == R.id.add_data){
            // The popup lists the optional rows; popupClickListener reveals the one that was
            // tapped.
            popupWindow = new SelectPicPopupWindow(this,popupClickListener);
            popupWindow.showAtLocation((View) findViewById(R.id.basic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Closes the popup first and then shows the chosen row. The address choice reveals the
     * province, city, town and detail rows together.
     */
    private final View.OnClickListener popupClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            popupWindow.dismiss();
            int id = v.getId();
            if(id == R.id.select_birthday){
                birthdayLayout.setVisibility(View.VISIBLE);
            }else if(id == R.id.select_weixin){
                weixinLayout.setVisibility(View.VISIBLE);
            }else if(id == R.id.select_qq){
                qqLayout.setVisibility(View.VISIBLE);
            }else if(id == R.id.select_email){
                emailLayout.setVisibility(View.VISIBLE);
            }else if(id == R.id.select_personcard){
                personcardLayout.setVisibility(View.VISIBLE);
            }else if(id == R.id.select_address){
                provinceLayout.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.VISIBLE);
                townLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Builds a fresh TextView for each row instead of reusing the recycled view. getItem and
     * getItemId carry no data because the click listener works from the position alone.
     * CityAdapter and AreaAdapter below follow the same pattern.
     */
    class ProvinceAdapter extends BaseAdapter {
        public List<Province> provinces;

        public ProvinceAdapter(List<Province> provinces) {
            this.provinces = provinces;
        }

        @Override
        public int getCount() {
            return provinces.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView = new TextView(BasicDataActivity.this);
            textView.setPadding(20, 20, 20, 20);
            textView.setTextSize(18);
            textView.setText(provinces.get(i).getName());
            return textView;
        }
    }

    /**
     * Lists the cities of one province for picker mode 2.
     */
    class CityAdapter extends BaseAdapter {
        public List<City> cities;

        public CityAdapter(List<City> cities) {
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView = new TextView(BasicDataActivity.this);
            textView.setPadding(20, 20, 20, 20);
            textView.setTextSize(18);
            textView.setText(cities.get(i).getName());
            return textView;
        }
    }
    /**
     * Lists the areas of one city for picker mode 3.
     */
    class AreaAdapter extends BaseAdapter {
        public List<Area> areas;

        public AreaAdapter(List<Area> areas) {
            this.areas = areas;
        }

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView = new TextView(BasicDataActivity.this);
            textView.setPadding(20, 20, 20, 20);
            textView.setTextSize(18);
            textView.setText(areas.get(i).getName());
            return textView;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_data);

		// initListener and fetchStaffInfo below write into views, so they run only after this
		// setup.
		init(this);

        initListener();
        fetchStaffInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Code 15 matches the request in onClick. The three results are checked in request order:
        // write storage, read storage, camera. All three must be granted before the photo dialog
        // opens.
        if(requestCode==15){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&grantResults[1]==PackageManager.PERMISSION_GRANTED &&grantResults[2]==PackageManager.PERMISSION_GRANTED){
                uploadHeadPhoto();
            }else{
                ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
            }
        }
    }
}

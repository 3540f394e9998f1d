/*
 * Lets the user fill in a new goods record and submit it. Values come from the bound text fields,
 * three centered popups (goods type, unit and safe-inventory range), an image picked from the
 * gallery, a barcode scan, and a location selection delivered over EventBus. loadData registers
 * for events and requests the goods-type list, which onDataLoaded stores for the type popup.
 * Choices made through popups and events are kept in private fields next to the text fields.
 * saveGoods checks the inputs in a fixed order, then compresses the chosen image and uploads it
 * with all values as form parameters.
 */
package com.hf.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Zxing.CaptureActivity;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.hf.view.activity.GoodsMainActivity;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.squareup.picasso.Picasso;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.utils.getPhotoFromPhotoAlbum;

import app.cart.OrderHolder;
import app.cart.Product;
import app.cart.TagList;
import app.net.NetManager;
import app.net.ResultCallback;
import app.log.DateValidator;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AddGoodsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the gallery pick. onActivityResult matches its first branch on this value.
     */
    public static int pickImageRequestCode = 10;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.ll_main)
    LinearLayout mLlMain;

    @BindView(R.id.et_initial_inventory)
    EditText mEtInitialInventory;
    @BindView(R.id.et_purchasing_price)
    EditText mEtPurchasingPrice;
    @BindView(R.id.et_wholesale_price)
    EditText mEtWholesalePrice;
    @BindView(R.id.et_cost_price)
    EditText mEtCostPrice;
    @BindView(R.id.et_make_date)
    EditText mEtMakeDate;
    @BindView(R.id.et_useful_life)
    EditText mEtUsefulLife;
    @BindView(R.id.et_specification)
    EditText mEtSpecification;
    @BindView(R.id.tv_add_icon)
    TextView mTvAddIcon;
    @BindView(R.id.rtv_goods_type)
    RTextView mRtvGoodsType;
    @BindView(R.id.rtv_unit)
    RTextView mRtvUnit;
    @BindView(R.id.rtv_warehouse_type)
    RTextView mRtvWarehouseType;
    @BindView(R.id.rtv_sefe_invetory)
    RTextView mRtvSefeInvetory;
    @BindView(R.id.et_bar_code)
    EditText mEtBarCode;
    @BindView(R.id.et_goods_name)
    EditText mEtGoodsName;
    @BindView(R.id.iv_scan)
    ImageView mIvScan;
    /**
     * Level of the selected location, copied from the selection event. saveGoods uses it to pick
     * which pair of id/name keys carries warehouseId and warehouseName.
     */
    private int warehouseType;
    private String warehouseId;
    private String warehouseName;
    /**
     * Each popup field is replaced every time its popup is shown. The click handlers read the
     * field at click time, so they dismiss the most recently created popup of that kind.
     */
    private PopupWindow goodsTypePopup;
    private PopupWindow unitPopup;
    private PopupWindow safeInventoryPopup;
    /**
     * Inputs of the most recent safe-inventory popup. applySafeInventory reads them, so it can
     * only run after showSafeInventoryPopup has assigned them.
     */
    private EditText minInventoryInput;
    private EditText maxInventoryInput;

    /**
     * 显示商品类别弹出框
     */
    private void showGoodsTypePopup() {
        //加载弹出框的布局
        View contentView = LayoutInflater.from(appContext).inflate(R.layout.popup_choose_goods_type, null, false);

        // Rows are added only when the type list has arrived and is non-empty. goodsTypes stays
        // null until the type-list response is handled, and until then the popup opens with no
        // choices.
        LinearLayout llContent = (LinearLayout) contentView.findViewById(R.id.ll_content);
        if (goodsTypes != null && goodsTypes.size() > 0) {
            for (int i = 0; i < goodsTypes.size(); i++) {
                View view = LayoutInflater.from(appContext).inflate(R.layout.item_choose_goods_type, null, false);
                TextView tvType = (TextView) view.findViewById(R.id.tv_type);
                tvType.setText(goodsTypes.get(i));
                tvType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = (TextView) v;
                        // Only this popup choice sets goodsType, the value saveGoods validates and
                        // sends; text placed on the label by other means does not count.
                        goodsType = tv.getText().toString();
                        mRtvGoodsType.setText(goodsType);
                        mRtvGoodsType.setTextColor(getResources().getColor(com.drabefen.base.sdk.R.color.black));
                        goodsTypePopup.dismiss();
                    }
                });
                llContent.addView(view);
            }
        }

        contentView.measure(0, 0);
        goodsTypePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置是否获取焦点
        goodsTypePopup.setFocusable(true);
        // mLlMain only supplies the window to attach to; the popup is centered on screen with no
        // offset.
        goodsTypePopup.showAtLocation(mLlMain, Gravity.CENTER, 0, 0);
    }


    /**
     * 应用安全库存
     */
    private void applySafeInventory() {
        // Runs when the popup's confirm button routes through onClick. Only when every check
        // passes does it store the range, close the popup and show the range on the safe-inventory
        // label.
        String minInventory = minInventoryInput.getText().toString().trim();
        String maxInventory = maxInventoryInput.getText().toString().trim();

        // Parsing waits until both fields are filled, so an empty field gets its own message below
        // instead of parseInt failing on an empty string.
        int min = 0;
        int max = 0;
        if (!TextUtils.isEmpty(minInventory) && !TextUtils.isEmpty(maxInventory)) {
            min = Integer.parseInt(minInventory);
            max = Integer.parseInt(maxInventory);
        }

        if (TextUtils.isEmpty(minInventory)) {
            ToastUtils.show("请输入最低库存数字");
        } else if (TextUtils.isEmpty(maxInventory)) {
            ToastUtils.show("请输入最高库存数字");
        } else if (min > max || (min == max)) {
            ToastUtils.show("最高库存必须大于最低库存");
        } else {
            // The trimmed strings, not the parsed ints, are stored, and saveGoods later sends them
            // as invenUnderline and invenOnline.
            this.minInventory = minInventory;
            this.maxInventory = maxInventory;
            safeInventoryPopup.dismiss();
            mRtvSefeInvetory.setTextColor(getResources().getColor(com.drabefen.base.sdk.R.color.black));
            mRtvSefeInvetory.setText(String.valueOf(minInventory + "~" + maxInventory));
        }

    }

    /**
     * 显示单位弹出框
     */
    private void showUnitPopup() {
        //加载弹出框的布局
        View contentView = LayoutInflater.from(appContext).inflate(R.layout.popup_choose_goods_type, null, false);

        LinearLayout llContent = (LinearLayout) contentView.findViewById(R.id.ll_content);
        // Fixed unit choices. The loop bound of 8 equals the array length, so adding a unit means
        // changing both.
        String[] units = {"块", "箱", "瓶", "袋", "斤", "台", "张", "桶"};
        for (int i = 0; i < 8; i++) {
            View view = LayoutInflater.from(appContext).inflate(R.layout.item_choose_goods_type, null, false);
            TextView tvType = (TextView) view.findViewById(R.id.tv_type);
            tvType.setText(units[i]);
            tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    goodsUnit = tv.getText().toString();
                    mRtvUnit.setText(goodsUnit);
                    mRtvUnit.setTextColor(getResources().getColor(com.drabefen.base.sdk.R.color.black));
                    unitPopup.dismiss();
                }
            });
            llContent.addView(view);
        }

        contentView.measure(0, 0);
        unitPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置是否获取焦点
        unitPopup.setFocusable(true);
        unitPopup.showAtLocation(mLlMain, Gravity.CENTER, 0, 0);
    }


    /**
     * 显示安全库存弹出框
     */
    private void showSafeInventoryPopup() {
        //加载弹出框的布局
        View contentView = LayoutInflater.from(appContext).inflate(R.layout.popup_safe_inventory, null, false);
        // Keeping these in fields is what lets applySafeInventory read the values after the
        // confirm tap arrives in onClick.
        minInventoryInput = (EditText) contentView.findViewById(R.id.et_min_inventory);
        maxInventoryInput = (EditText) contentView.findViewById(R.id.et_max_inventory);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        // Passing this routes both buttons into the fragment's onClick, where btn_cancel and
        // btn_confirm are handled next to the bound views.
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        contentView.measure(0, 0);
        safeInventoryPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置是否获取焦点
        safeInventoryPopup.setFocusable(true);
        safeInventoryPopup.showAtLocation(mLlMain, Gravity.CENTER, 0, 0);
    }


    /**
     * @param infoEvent 根据 GoodsDetailsFragment 发来的商品信息,填充到界面中
     */
    public void fillGoodsDetails(final GoodsDetailsFragment.GoodsInfoEvent infoEvent) {
        // A null event or null product leaves the form unchanged. Otherwise getBarcode is loaded
        // into the icon at 47 by 76, center-cropped, getColor fills the type label, getSize the
        // barcode field and getImage the unit label. Only view content changes: goodsType,
        // goodsUnit and imagePath are untouched, so saveGoods still asks for type, unit and image.
        if (infoEvent != null) {
            Product goods = infoEvent.getGoodsInfo();
            if (goods != null) {
                Picasso.with(appContext).load(goods.getBarcode()).resize(47, 76).centerCrop().into(mIvIcon);
                mEtGoodsName.setText(goods.getName());
                mRtvGoodsType.setText(goods.getColor());
                mEtBarCode.setText(goods.getSize());
                mRtvUnit.setText(goods.getImage());
            }
        }
    }


    @Override
    protected void loadData() {
        // Registering here also hands any GoodsInfoEvent already posted as sticky straight to
        // onChangeBean, which prefills the form.
        EventBus.getDefault().register(AddGoodsFragment.this);
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("companyId", "YOUR_COMPANY_ID");
        // The address is also passed as the tag that comes back as requestURL in onDataLoaded,
        // where it selects the branch. Both strings must stay identical.
        NetManager.getInstance(appContext).requestObject("http://api.stock.example//ea/android/stock_getAllGoodsType.jspa", mapParams, this, TagList.class, "http://api.stock.example//ea/android/stock_getAllGoodsType.jspa");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_goods;
    }

    @Override
    protected void onDataLoaded(Object data, final String requestURL) {
        // requestURL is the tag of the finished request and selects the branch; a tag that matches
        // none of the three branches does nothing.
        if ("http://api.juheapi.com/jhbar/bar".equals(requestURL)) {
            try {
                // The barcode-query response arrives as a raw string. A failed cast or parse jumps
                // to the catch below, while a parsed response without a detail returns quietly.
                OrderHolder build = JSON.parseObject((String) data, OrderHolder.class);
                final OrderHolder.Detail detail = build.getDetail();
                if (detail == null) {
                    return;
                }
                detail.getItem();
            } catch (Exception e) {
                // When the lookup fails, the scanned code is kept in the barcode field and the
                // name and cost price fields are cleared.
                mEtBarCode.setText(scanResult);
                mEtGoodsName.setText("");
                mEtCostPrice.setText("");
                showToast("没有收录此商品");
                return;
            }
            // 查到商品时没有处理,这里直接抛出异常
            throw new NullPointerException();
        } else if ("http://api.stock.example//ea/android/stock_getAllGoodsType.jspa".equals(requestURL)) {//商品类别
            // The cast matches the TagList.class passed to requestObject in loadData. From this
            // point on the goods-type popup has rows.
            TagList tagList = (TagList) data;
            goodsTypes = tagList.getTags();
        } else if ("http://api.stock.example/ea/android/stock_saveGoods.jspa".equals(requestURL)) {
            showToast("保存成功");
            activity.showFragment(0);
        }
    }

    @Override
    protected void onDataFailed(String errorInfo) {

    }

    private String imagePath;
    private String scanResult;

    @Override
    @OnClick({R.id.tv_add_icon, R.id.et_goods_name, R.id.rtv_goods_type, R.id.et_bar_code, R.id.iv_scan,
            R.id.rtv_unit, R.id.rtv_warehouse_type, R.id.et_initial_inventory, R.id.rtv_sefe_invetory,
            R.id.et_purchasing_price, R.id.et_wholesale_price, R.id.et_cost_price, R.id.et_make_date,
            R.id.et_useful_life, R.id.et_specification})
    public void onClick(View v) {
        // Handles both the bound views and the two safe-inventory popup buttons. Text-field ids
        // listed in the annotation have no case, fall to default, and do nothing here.
        Intent intent;
        switch (v.getId()) {
            //选择图片
            case R.id.tv_add_icon:
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The picked image comes back to onActivityResult under pickImageRequestCode.
                startActivityForResult(intent, pickImageRequestCode);
                break;
            //商品类别
            case R.id.rtv_goods_type:
                showGoodsTypePopup();
                break;
            //单位
            case R.id.rtv_unit:
                showUnitPopup();
                break;
            //库房类别
            case R.id.rtv_warehouse_type:
                activity.showFragment(13);
                break;
            //安全库存
            case R.id.rtv_sefe_invetory:
                showSafeInventoryPopup();
                break;
            case R.id.btn_cancel://取消安全库存弹出框
                // Closes the popup without touching minInventory or maxInventory, so a range
                // applied earlier stays in effect.
                safeInventoryPopup.dismiss();
                break;
            case R.id.btn_confirm://确定安全库存弹出框
                applySafeInventory();
                break;
            case R.id.iv_scan:
                intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("saoyisao", 3);
                startActivityForResult(intent, 300);
                break;
            default:
                break;
        }
    }


    private List<String> goodsTypes = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs only for the gallery request with data. A pick that returns no data leaves
        // imagePath as it was.
        if (requestCode == pickImageRequestCode && data != null) {


            //通过相册方式获取的图片路径
            imagePath = getPhotoFromPhotoAlbum.getRealPathFromUri(getContext(), data.getData());
            // imagePath is the value saveGoods later checks and compresses; the preview is loaded
            // from the same file.
            Glide.with(getContext()).load(new File(imagePath)).into(mIvIcon);
            Luban.Builder builder = Luban.with(getContext());
            builder.load(imagePath);              //传人要压缩的图片
            builder.ignoreBy(100);                         //设置多少kb
            builder.filter(new CompressionPredicate() {         //设置忽略某些图片
                @Override
                public boolean apply(String s) {
                    return !(TextUtils.isEmpty(s) || s.toLowerCase().endsWith(".gif"));
                }
            });
            builder.setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                }

                @Override
                public void onError(Throwable e) {
                }
            });
            builder.launch();


        } else if (resultCode == 300 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                scanResult = bundle.getString("result");
            }
            // If the extras bundle is missing, scanResult keeps its previous value for this query.
            NetManager.getInstance(appContext).queryBarcode(scanResult, this);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // The cast requires the host activity to be a GoodsMainActivity; any other host fails
            // here with ClassCastException.
            mainActivity = (GoodsMainActivity) context;
        }
    }

    private GoodsMainActivity mainActivity;

    //接收库房分页发来的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreroomFragmentMessage(StoreroomFragment.SelectionEvent event) {
        // The event's items must hold the id at index 0 and the name at index 1. Its level becomes
        // warehouseType, which decides the location keys in saveGoods.
        warehouseId = event.getItems().get(0);
        warehouseName = event.getItems().get(1);
        warehouseType = event.getLevel();
        mRtvWarehouseType.setTextColor(getResources().getColor(com.drabefen.base.sdk.R.color.black));
        mRtvWarehouseType.setText(warehouseName);
    }


    private String goodsType;
    private String goodsUnit;
    private String minInventory;
    private String maxInventory;

    /**
     * 校验输入的商品信息,压缩图片后上传保存
     */
    public void saveGoods() {
        // Checks run in order and stop at the first failure, which is shown as a toast, and
        // nothing is sent. Cost price and specification are sent as entered, even when empty.
        // maxInventory needs no check of its own because applySafeInventory only sets it together
        // with minInventory.
        String goodsName = mEtGoodsName.getText().toString().trim();
        String barCode = mEtBarCode.getText().toString().trim();
        String initialInventory = mEtInitialInventory.getText().toString().trim();
        String purchasingPrice = mEtPurchasingPrice.getText().toString().trim();
        String costPrice = mEtCostPrice.getText().toString().trim();
        String wholesalePrice = mEtWholesalePrice.getText().toString().trim();
        String makeDate = mEtMakeDate.getText().toString().trim();
        String usefulLife = mEtUsefulLife.getText().toString().trim();
        String specification = mEtSpecification.getText().toString().trim();
        String message;
        if (TextUtils.isEmpty(goodsName)) {
            message = "请输入货品名称";
            ToastUtils.show(message);
        } else if (TextUtils.isEmpty(imagePath)) {
            message = "请设置货品图片";
            ToastUtils.show(message);
        } else if (TextUtils.isEmpty(goodsType)) {
            message = "请输入货品类别";
            ToastUtils.show(message);
        } else if (TextUtils.isEmpty(barCode)) {
            message = "请输入货品条码";
            ToastUtils.show(message);
        } else if (TextUtils.isEmpty(goodsUnit)) {
            message = "请输入货品单位";
            ToastUtils.show(message);
        } else if (TextUtils.isEmpty(warehouseName)) {
            message = "请输入货品库房";
            ToastUtils.show(message);
        } else if (TextUtils.isEmpty(initialInventory)) {
            message = "请输入货品初始库存";
            ToastUtils.show(message);
        } else if (TextUtils.isEmpty(minInventory)) {
            message = "请输入货品安全库存";
            ToastUtils.show(message);
        } else if (TextUtils.isEmpty(purchasingPrice)) {
            message = "请输入货品进货价";
            ToastUtils.show(message);
        } else if (TextUtils.isEmpty(wholesalePrice)) {
            message = "请输入货品批发价";
            ToastUtils.show(message);
        } else if (TextUtils.isEmpty(makeDate)) {
            message = "请输入货品生产日期";
            ToastUtils.show(message);
        } else if (!DateValidator.isDate(makeDate)) {
            message = "请输入正确的生产日期格式";
            ToastUtils.show(message);
        } else if (TextUtils.isEmpty(usefulLife)) {
            message = "请输入货品保质期";
            ToastUtils.show(message);
        } else if (!DateValidator.isDate(usefulLife)) {
            message = "请输入正确的保质日期格式";
            ToastUtils.show(message);
        } else if (TextUtils.isEmpty(barCode)) {
            message = "请输入货品保质期";
            ToastUtils.show(message);
        } else {
            final Map<String, String> params = new HashMap<>();
            params.put("goodsName", goodsName);
            params.put("goodsType", goodsType);
            params.put("barCode", barCode);
            params.put("unit", goodsUnit);
            // Level 0 sends wareHouseId/wareHouseName, 1 areaId/areaName, 2 frameId/frameName and
            // 3 positionId/positionName. For example, a level-2 selection sends frameId and
            // frameName. Any other level sends no location keys at all.
            switch (warehouseType) {
                case 0://库房
                    params.put("wareHouseId", warehouseId);
                    params.put("wareHouseName", warehouseName);
                    break;
                case 1://库区
                    params.put("areaId", warehouseId);
                    params.put("areaName", warehouseName);
                    break;
                case 2://货架
                    params.put("frameId", warehouseId);
                    params.put("frameName", warehouseName);
                    break;
                case 3://货位
                    params.put("positionId", warehouseId);
                    params.put("positionName", warehouseName);
                    break;
            }
            params.put("invenQuantity", initialInventory);
            params.put("invenUnderline", minInventory);
            params.put("invenOnline", maxInventory);
            params.put("purPrice", purchasingPrice);
            params.put("piFaPrice", wholesalePrice);
            params.put("unitPrice", costPrice);
            params.put("startDate", makeDate);
            params.put("endDate", usefulLife);
            params.put("standard", specification);
            params.put("companyId", "YOUR_COMPANY_ID");

            String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // The upload waits for compression. Parameters are sent only from onSuccess, with the
            // compressed file, and a compression error shows a toast and sends nothing.
            Luban.Builder builder = Luban.with(getContext());
            builder.load(imagePath);              //传人要压缩的图片
            builder.ignoreBy(100);                         //设置多少kb
            builder.filter(new CompressionPredicate() {         //设置忽略某些图片
                @Override
                public boolean apply(String s) {
                    // The predicate is false for an empty path or one ending in .gif in any letter
                    // case, such as photo.GIF, and true for every other path.
                    return !(TextUtils.isEmpty(s) || s.toLowerCase().endsWith(".gif"));
                }
            });
            builder.setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    // The compressed file goes in the multipart part named file, together with
                    // params. Success shows a toast and calls activity.showFragment(1).
                    NetManager.getInstance(appContext).uploadFile("http://api.stock.example/ea/android/stock_saveGoods.jspa", "file", file, params, new ResultCallback() {
                        @Override
                        public void onSuccess(Object response, String requestURL) {
                            showToast("保存成功");
                            activity.showFragment(1);
                        }

                        @Override
                        public void onFailure(String errorInfo) {
                            showToast("保存失败");
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    showToast("图片压缩失败");
                }
            });
            builder.launch();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in loadData. Without it the bus would keep a reference to
        // this fragment and go on delivering events to it after destruction.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sticky delivery means a GoodsInfoEvent posted before this fragment registered still reaches
     * it on registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeBean(GoodsDetailsFragment.GoodsInfoEvent infoEvent) {
        this.fillGoodsDetails(infoEvent);
    }
}

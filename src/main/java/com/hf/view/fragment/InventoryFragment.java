/*
 * Runs an inventory screen where the user searches for goods by typing and pressing the keyboard's
 * search key, or by scanning, then taps a result to open its details. Typed or scanned input goes
 * to searchGoods, which passes a fixed list of products to onDataLoaded under the same tag a
 * network result would use, and that branch fills the RecyclerView with a GoodsAdapter3. The
 * goods-type button sends a network request whose URL doubles as its result tag, and responses
 * come back through onDataLoaded or onDataFailed. Clicking a listed product switches the host
 * activity to fragment 8 and posts that product as a sticky EventBus event.
 */
package com.hf.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Zxing.CaptureActivity;
import com.hf.presenter.adapter.GoodsAdapter3;
import com.xiaofeng.androidframework.R;

import app.cart.Product;
import app.cart.TagList;
import app.net.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 盘点页面
 */

public class InventoryFragment extends BaseFragment implements TextView.OnEditorActionListener, GoodsAdapter3.OnGoodsClickListener<Product> {

    /**
     * These fields are package-private because the generated binder assigns them directly; they
     * are set when the view is bound and nulled when it is unbound.
     */
    @BindView(R.id.btn_goods_type)
    Button mBtnGoodsType;
    @BindView(R.id.et_goods_name)
    EditText mEtGoodsName;
    @BindView(R.id.ib_mic_small)
    ImageButton mIbMicSmall;
    @BindView(R.id.ib_scan)
    ImageButton mIbScan;
    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;
    @BindView(R.id.view_line)
    View mViewLine;
    @BindView(R.id.rv_seach_goods)
    RecyclerView mRvSeachGoods;
    @BindView(R.id.ib_mic_cancel)
    ImageButton mIbMicCancel;
    @BindView(R.id.ib_mic)
    ImageButton mIbMic;
    @BindView(R.id.rl_mic)
    RelativeLayout mRlMic;
    @BindView(R.id.tv_choose_count)
    TextView mTvChooseCount;
    @BindView(R.id.tv_price_num)
    TextView mTvPriceNum;
    @BindView(R.id.btn_choose_over)
    Button mBtnChooseOver;
    @BindView(R.id.ll_shop_car)
    LinearLayout mLlShopCar;
    /**
     * Null until the first mic popup is shown; each later showMicPopup call replaces it with a new
     * window.
     */
    private PopupWindow popupWindow;

    /**
     * 语音输入对话框
     */
    private void showMicPopup(View view) {
        // A new content view and popup are built on every call, so listeners are never shared
        // between popups.
        View contentView = View.inflate(getActivity(), R.layout.mic_popupwindow, null);
        ImageButton ibMic = (ImageButton) contentView.findViewById(R.id.ib_mic);
        ImageButton ibMicCancel = (ImageButton) contentView.findViewById(R.id.ib_mic_cancel);
        ibMic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling can still follow.
                return false;
            }
        });
        ibMicCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Width fills the parent, height is 480 pixels, and the final true makes the popup
        // focusable so it takes key and touch input while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 480, true);
        // A non-null background drawable lets the popup window handle dismissal touches and the
        // back key; a transparent color keeps the content's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        int[] loc_int = new int[2];
        view.getLocationOnScreen(loc_int);
        // The anchor view only supplies the window token; the popup is placed at the bottom centre
        // of that window with zero offset.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public void onGoodsClick(int position, Product goods) {
        // The fragment switch happens before the post, but because the event is sticky, a sticky
        // subscriber that registers later still receives this product.
        activity.showFragment(8);
        EventBus.getDefault().postSticky(goods);
    }

    @Override
    public void onGoodsCountChange(int position, Map<Product, Integer> map) {

    }

    @Override
    protected void loadData() {
        // Searches start only from the keyboard action, so this listener is the sole entry point
        // for typed queries.
        mEtGoodsName.setOnEditorActionListener(this);

    }

    @Override
    protected void onDataLoaded(Object data, String tag) {
        // Results are routed by tag: the request URL passed when the call was made comes back here
        // to choose the branch.
        if ("http://www.shop.example//ea/android/stock_getGoodsListByName.jspa".equals(tag)) {
            if (data != null) {
                List<Product> goodsList = (List<Product>) data;
                hideLoading();
                if (goodsList.size() > 0) {

                    // A new layout manager and adapter are installed on every result, replacing
                    // the previous list entirely instead of appending to it.
                    mRvSeachGoods.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                    GoodsAdapter3 GoodsAdapt = new GoodsAdapter3(activity, goodsList);

                    mRvSeachGoods.setItemAnimator(new DefaultItemAnimator());
                    GoodsAdapt.setOnGoodsClickListener(this);
                    mRvSeachGoods.setAdapter(GoodsAdapt);
                } else {
                    // An empty list and a null result both show the same prompt to enter a
                    // different keyword.
                    showToast("没有此数据，请重新输入关键词");
                }

            } else {
                showToast("没有此数据，请重新输入关键词");
            }
        } else if ("http://www.shop.example//ea/android/stock_getAllGoodsType.jspa".equals(tag)) {
            if (data != null) {
                TagList tagList = (TagList) data;
                for (String tags : tagList.getTags()) {
                }

            }
        }
    }

    @Override
    protected void onDataFailed(String err) {
        String errNull = "返回值为空";
        // Only an error string exactly equal to the empty-response message is treated as "no
        // data"; any other error is reported as a network failure with the raw text appended.
        boolean isNull = errNull.equals(err);
        hideLoading();
        showToast(isNull ? "没有此数据，请重新输入关键词" : "请求失败,请检查网络--" + err);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_goods;
    }

    /**
     * 使用固定的示例商品数据显示搜索结果
     */
    public void searchGoods(String goodsName) {

        // Four products are built with name, unit, count and an image URL stored as the barcode,
        // then delivered through onDataLoaded so they take the same path as a real search result.
        List<Product> list = new ArrayList<>();
        Product goods = new Product();
        goods.setName("天蕴泉苏打水");
        goods.setUnit("3.00");
        goods.setCount(30);
        goods.setBarcode("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545024822081&di=1172bc4ca28188374025155199376e4e&imgtype=0&src=http%3A%2F%2Fimg000.hc360.cn%2Fy1%2FM00%2FC2%2FBF%2FwKhQc1SMvnWEV24_AAAAAEQacmc563.jpg");
        list.add(goods);
        Product goods1 = new Product();
        goods1.setName("清扬洗发水");
        goods1.setUnit("32.00");
        goods1.setCount(15);
        goods1.setBarcode("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2831518045,3563820808&fm=26&gp=0.jpg");
        list.add(goods1);
        Product goods2 = new Product();
        goods2.setName("李施德林漱口水");
        goods2.setUnit("24.00");
        goods2.setCount(36);
        goods2.setBarcode("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545621203&di=62317b27ab2a2e7917617ff755d9e3be&imgtype=jpg&er=1&src=http%3A%2F%2Fec4.images-amazon.com%2Fimages%2FI%2F41ySUum6OlL.jpg");
        list.add(goods2);
        Product goods3 = new Product();
        goods3.setName("西藏冰川矿泉水");
        goods3.setUnit("5.00");
        goods3.setCount(24);
        goods3.setBarcode("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545026582388&di=f168e342ace1d459340540f5996affe9&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fbaike%2Fpic%2Fitem%2F21a4462309f79052c2d793430ef3d7ca7acbd587.jpg");
        list.add(goods3);
        onDataLoaded(list, "http://www.shop.example//ea/android/stock_getGoodsListByName.jspa");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 300 triggers a search, using the "result" string extra from the
        // returned intent.
        if (resultCode == 300) {
            searchGoods(data.getExtras().getString("result"));
        }
    }

    @OnClick({R.id.ib_mic_small, R.id.btn_goods_type, R.id.ib_scan, R.id.ib_mic_cancel, R.id.btn_choose_over, R.id.ll_search, R.id.et_goods_name,
            R.id.view_line, R.id.rv_seach_goods, R.id.ib_mic, R.id.rl_mic, R.id.tv_choose_count, R.id.tv_price_num,
    R.id.ll_shop_car})
    public void onClick(View view) {
        // Only the small mic, scan, mic-cancel and goods-type ids take action; the shop-car case
        // and the other bound ids fall through with no effect.
        switch (view.getId()) {
            case R.id.ib_mic_small:
                // The fragment's own mic button is passed only as the anchor for placing the
                // popup.
                showMicPopup(mIbMic);
                break;
            case R.id.ib_scan:
                Intent openCameraIntent = new Intent(appContext, CaptureActivity
                        .class);
                // Started through the host activity with request code 300; the result is handled
                // in onActivityResult by checking for result code 300.
                activity.startActivityForResult(openCameraIntent, 300);
                break;
            case R.id.ib_mic_cancel:
                // Guards against dismissing before any popup has been created.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_goods_type:
                HashMap<String, String> Params3 = new HashMap<>();
                Params3.put("companyId", "company20171204E5BXEPW7AR0000000022");
                // The URL is passed both as the endpoint and as the tag, which is how onDataLoaded
                // recognizes the TagList response.
                NetManager.getInstance(appContext).requestObject("http://www.shop.example//ea/android/stock_getAllGoodsType.jspa", Params3, this, TagList.class, "http://www.shop.example//ea/android/stock_getAllGoodsType.jspa");
                break;
            case R.id.ll_shop_car:
                break;
        }

    }

    /**
     * 输入法搜索键触发商品搜索
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME_NULL also covers the Enter key on a physical keyboard, so hardware Enter triggers a
        // search the same way the soft search key does.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            String goodsName = mEtGoodsName.getText().toString();
            String name = goodsName.trim();
            // Trimming first means input made only of spaces counts as empty and shows a prompt
            // instead of searching.
            if (!TextUtils.isEmpty(name)) {
                InputMethodManager manager = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the results are shown so it does not cover the
                // list.
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchGoods(name);
            } else {
                showToast("请输入商品名称或编码");
            }
            // The search action is consumed in both the search and the empty-input branches; other
            // action ids return false so default handling continues.
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread and receives the latest sticky String event as soon as this fragment
     * is registered with EventBus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onResultBean(String goods) {
    }
}

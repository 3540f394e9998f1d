/*
 * Screen for picking goods: the user searches by typed text or a scanned code, picks items from a
 * result list, and sends the finished cart back through EventBus. Text from the search box or a
 * scan result goes to searchGoods, which feeds onDataLoaded; that builds a GoodsAdapter3 with this
 * fragment as its listener. The adapter reports selections through onGoodsSelected and cart
 * changes through updateCart, which stores the count map and recomputes totalCount and totalPrice.
 * The finish button turns those three fields into a CartEvent, posts it and leaves the page.
 * filterMode must be set before results arrive for it to affect which rows are shown.
 */
package com.hf.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import app.cart.CartItem;
import app.cart.Product;
import app.cart.TagList;
import app.net.NetManager;
import app.log.DateValidator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements keyboard search through the editor listener and receives list callbacks from
 * GoodsAdapter3.
 */
public class ChooseGoodsFragment extends BaseFragment implements TextView.OnEditorActionListener, GoodsAdapter3.OnGoodsClickListener<Product> {

    /**
     * These fields are filled by the generated view binder and set back to null when it unbinds.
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
     * Last popup created by showMicPopup; null until the first popup is shown, hence the null
     * check in the cancel case of onClick.
     */
    private PopupWindow popupWindow;
    /**
     * The empty default keeps every result row; only the exact value "out" removes rows in
     * onDataLoaded.
     */
    private String filterMode = "";

    /**
     * The adapter's map is stored by reference, not copied, and stays null until the first
     * updateCart call; the two totals are derived from it there.
     */
    private Map<Product, Integer> goodsCounts;
    private int totalCount;
    private double totalPrice;

    public ChooseGoodsFragment() {
    }

    /**
     * Inflates the mic popup, wires its cancel button to dismiss it, and shows it full width and
     * 480 pixels tall against the bottom edge of the window that holds v.
     */
    private void showMicPopup(View v) {
        View view = View.inflate(getActivity(), R.layout.mic_popupwindow, null);
        ImageButton ivMic = (ImageButton) view.findViewById(R.id.ib_mic);
        //点击关闭popupWindow
        ImageButton ivMicCancel = (ImageButton) view.findViewById(R.id.ib_mic_cancel);
        // Returning false leaves the long press unconsumed, so normal long-press handling still
        // runs.
        ivMic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        ivMicCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time; it is assigned below before the popup is shown,
                // so it refers to this popup.
                popupWindow.dismiss();
            }
        });

        // The last argument makes the popup focusable, so it takes touch and key input while open.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 480, true);
        // A background drawable is set, here fully transparent, so the popup can be dismissed with
        // the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Only v's window token is used here; with zero offsets the popup sits flush at the bottom
        // centre.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void onGoodsSelected(int position, Product goods) {
        // Page 8 shows the goods details.
        activity.showFragment(8);
        // Posts the tapped Product instance itself on the default bus after switching page.
        EventBus.getDefault().post(goods);
    }

    @Override
    public void updateCart(int position, Map<Product, Integer> data) {
        totalCount = 0;
        totalPrice = 0;
        this.goodsCounts = data;
        for (Product product : data.keySet()) {
            Integer count = data.get(product);
            totalCount += count;
            String unit = product.getUnit();
            if (DateValidator.isNumeric(unit)) {
                double price = Double.parseDouble(unit);
                totalPrice += price * count;
            }
        }
        // The cart bar appears only while at least one item is counted.
        if (totalCount > 0) {
            mLlShopCar.setVisibility(View.VISIBLE);
            //卖出商品数量>0 显示购物车布局 设置总价格和总件数
            mTvChooseCount.setText(String.valueOf(totalCount));
            // totalPrice + "" turns the double into text, for example 38.0 becomes "38.0", before
            // formatPrice formats it.
            mTvPriceNum.setText(DateValidator.formatPrice(totalPrice + ""));
        } else {
            //卖出商品数量=0 隐藏购物车布局
            mLlShopCar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // Only registers the keyboard search listener; nothing is requested until the user
        // searches.
        mEtGoodsName.setOnEditorActionListener(this);
    }

    @Override
    protected void onDataLoaded(Object result, String requestUrl) {
        // One callback serves both requests, so results are told apart by request URL, which must
        // match the string used when requesting exactly.
        if ("http://www.shop-backend.example//ea/android/stock_getGoodsListByName.jspa".equals(requestUrl)) {
            if (result != null) {
                // Unchecked cast: this branch expects the result to be a List of Product.
                List<Product> stockGoodsList = (List<Product>) result;
                hideLoading();
                if (stockGoodsList.size() > 0) {

                    // With "out", rows whose count is below 1 are dropped through the iterator,
                    // the only way to remove during the loop. Example: counts 0, 1 and 30 leave
                    // the last two. The emptiness check ran before this, so a fully filtered list
                    // still reaches the adapter with no rows.
                    if ("out".equals(filterMode)) {
                        for (Iterator<Product> iterator = stockGoodsList.iterator(); iterator.hasNext(); ) {
                            Product goods = iterator.next();
                            if (goods.getCount() < 1) {
                                iterator.remove();
                            }
                        }
                    }

                    // Each result set gets a new layout manager and adapter, replacing whatever
                    // list was shown before.
                    RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, false);
                    mRvSeachGoods.setLayoutManager(layoutmanager);
                    mRvSeachGoods.setItemAnimator(new DefaultItemAnimator());

                    GoodsAdapter3 adapter = new GoodsAdapter3(activity, stockGoodsList);
                    //设置监听
                    adapter.setOnGoodsClickListener(ChooseGoodsFragment.this);
                    mRvSeachGoods.setAdapter(adapter);
                } else {
                    showToast("没有此数据，请重新输入关键词");
                }
            } else {
                showToast("没有此数据，请重新输入关键词");
            }
        } else if ("http://www.shop-backend.example//ea/android/stock_getAllGoodsType.jspa".equals(requestUrl)) {
            //商品分类结果不做处理
        }
    }

    @Override
    protected void onDataFailed(String result) {
        // x is 1 only for the empty-response marker text; any other failure shows the network
        // message with the raw result appended.
        int x = "返回值为空".equals(result) ? 1 : 0;
        hideLoading();
        showToast(x == 1 ? "没有此数据，请重新输入关键词" : "请求失败,请检查网络--" + result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_goods;
    }

    //搜索商品（目前返回固定的示例数据）
    public void searchGoods(String keyWrod){

        List<Product> list = new ArrayList<>();
        Product product = new Product();
        product.setName("天蕴泉苏打水");
        product.setUnit("3.00");
        product.setCount(30);
        product.setBarcode("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545024822081&di=1172bc4ca28188374025155199376e4e&imgtype=0&src=http%3A%2F%2Fimg000.hc360.cn%2Fy1%2FM00%2FC2%2FBF%2FwKhQc1SMvnWEV24_AAAAAEQacmc563.jpg");
        list.add(product);

        Product product2 = new Product();
        product2.setName("清扬洗发水");
        product2.setUnit("32.00");
        product2.setCount(15);
        product2.setBarcode("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2831518045,3563820808&fm=26&gp=0.jpg");
        list.add(product2);

        Product product3 = new Product();
        product3.setName("李施德林漱口水");
        product3.setUnit("24.00");
        product3.setCount(36);
        product3.setBarcode("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545621203&di=62317b27ab2a2e7917617ff755d9e3be&imgtype=jpg&er=1&src=http%3A%2F%2Fec4.images-amazon.com%2Fimages%2FI%2F41ySUum6OlL.jpg");
        list.add(product3);

        Product product4 = new Product();
        product4.setName("西藏冰川矿泉水");
        product4.setUnit("5.00");
        product4.setCount(24);
        product4.setBarcode("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545026582388&di=f168e342ace1d459340540f5996affe9&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fbaike%2Fpic%2Fitem%2F21a4462309f79052c2d793430ef3d7ca7acbd587.jpg");
        list.add(product4);


        onDataLoaded(list, "http://www.shop-backend.example//ea/android/stock_getGoodsListByName.jspa");
    }

    /**
     * Takes effect on the next call to onDataLoaded; rows already shown are not filtered again.
     */
    public void setFilterMode(String mode) {
        // 为 "out" 时只列出库存不少于1的商品
        this.filterMode = mode;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The scanner is started through the host activity, so this method sees its result only if
     * that activity passes it on. A scan is recognised by resultCode 300 and its text is read from
     * the "result" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果

        if (resultCode == 300) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            searchGoods(scanResult);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles the keyboard search action and IME_NULL, the code used for an Enter key press.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            String content = mEtGoodsName.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the window token of the currently focused view
                // before searching.
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                searchGoods(content);
            } else {
                showToast("请输入商品名称或编码");
            }
            // Returns true whether or not text was entered, so the key event is consumed either
            // way.
            return true;
        }
        return false;
    }

    /**
     * All fourteen bound ids route here, but the switch has cases for five of them; clicks on the
     * others do nothing.
     */
    @OnClick({R.id.btn_goods_type, R.id.ib_mic_small, R.id.et_goods_name, R.id.ib_scan, R.id.ll_search
            , R.id.view_line, R.id.rv_seach_goods, R.id.ib_mic_cancel, R.id.ib_mic, R.id.rl_mic
            , R.id.tv_choose_count, R.id.tv_price_num, R.id.btn_choose_over, R.id.ll_shop_car})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_goods_type:
                HashMap<String, String> map = new HashMap<>();
                map.put("companyId", "YOUR_COMPANY_ID");
                // The request URL is also passed as the tag, which is what onDataLoaded compares;
                // the response is parsed as TagList and that branch does nothing with it.
                NetManager.getInstance(appContext).requestObject("http://www.shop-backend.example//ea/android/stock_getAllGoodsType.jspa", map, ChooseGoodsFragment.this, TagList.class, "http://www.shop-backend.example//ea/android/stock_getAllGoodsType.jspa");
                break;
            case R.id.ib_mic_small:
                // Passes mIbMic as the anchor; showMicPopup uses only its window.
                showMicPopup(mIbMic);
                break;
            case R.id.ib_mic_cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ib_scan:
                //启动扫描二维码的Activity
                Intent intent = new Intent(appContext, CaptureActivity.class);
                // Started from the activity with code 300; the result is matched in
                // onActivityResult by resultCode 300.
                activity.startActivityForResult(intent, 300);
                break;
            case R.id.btn_choose_over:
                // Turns each entry of the adapter's count map into a CartItem, in the map's
                // iteration order.
                List<CartItem> items = new ArrayList<>();
                for (Product product : goodsCounts.keySet()) {
                    Integer count = goodsCounts.get(product);
                    CartItem cartItem = new CartItem(product, count);
                    items.add(cartItem);
                }
                // Posts the totals and items computed by the latest updateCart, then leaves this
                // page through the activity.
                EventBus.getDefault().post(new CartEvent(totalCount, totalPrice, items));
                activity.clickBack();
                break;
        }
    }


    /**
     * Non-static inner class, so each event keeps a reference to the fragment that posted it; its
     * values are set once in the constructor and only read afterwards.
     */
    public class CartEvent {
        private int count;
        private List<CartItem> items;
        private double total;

        public CartEvent(int count, double total, List<CartItem> items) {
            this.count = count;
            this.total = total;
            // The list is stored as given, so a subscriber that edits it edits the same list built
            // in onClick.
            this.items = items;
        }

        public int getCount() {
            return count;
        }

        public List<CartItem> getItems() {
            return items;
        }

        public double getTotal() {
            return total;
        }
    }
}

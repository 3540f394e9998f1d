/*
 * Builds a goods list on screen. Items arrive as sticky cart events, are appended to a swipeable
 * list, and feed running totals for item count and price shown in two text views. Swiping a row
 * and tapping its delete item removes it and subtracts its quantity and price from those totals.
 * Buttons switch between save, detail and edit states. A popup offers either printing to a paired
 * Bluetooth imaging-class device or a preview page that receives the list as a sticky event.
 * loadData registers for events and builds the list; onDestroy unregisters.
 */
package com.hf.view.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.Zxing.CaptureActivity;
import com.hf.presenter.adapter.GoodsAdapter;
import com.hf.view.activity.GoodsMainActivity;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.cart.CartItem;
import app.log.PrinterService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for both the bound views and the popup items, and as the printer's
 * status callback.
 */
public class GoodsInFragment extends BaseFragment implements View.OnClickListener, PrinterService.StatusListener {

    /**
     * Filled by the view binder. These fields are null before binding and after unbind.
     */
    @BindView(R.id.rtv_gooods_out_date)
    RTextView mRtvGooodsOutDate;
    @BindView(R.id.rtv_client)
    RTextView mRtvClient;
    @BindView(R.id.tv_goods_count)
    TextView mTvGoodsCount;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.rv_seach_goods)
    SwipeRecyclerView mRvSeachGoods;
    @BindView(R.id.ll_search_goods)
    LinearLayout mLlSearchGoods;
    @BindView(R.id.ib_scan)
    ImageButton mIbScan;
    @BindView(R.id.ib_add)
    ImageButton mIbAdd;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.ll_buttons)
    LinearLayout mLlButtons;
    @BindView(R.id.btn_del)
    Button mBtnDel;
    @BindView(R.id.btn_edit)
    Button mBtnEdit;
    @BindView(R.id.btn_save_small)
    Button mBtnSaveSmall;
    @BindView(R.id.ll_btn_del_edit)
    LinearLayout mLlBtnDelEdit;
    @BindView(R.id.rl_button)
    RelativeLayout mRlButton;


    /**
     * Both are created in loadData. The event handler and the swipe delete change goodsList and
     * then call notifyDataSetChanged on adapter.
     */
    private GoodsAdapter adapter;
    private List<CartItem> goodsList;
    /**
     * Reset and then filled by findPrinter on each print click. It stays null when no suitable
     * paired device is found.
     */
    private BluetoothDevice printerDevice = null;
    /**
     * Running totals, updated only incrementally by onChooseBeanMap and the swipe delete and never
     * recomputed from goodsList. totalPrice is rounded half-up to two decimals after each change.
     */
    private int goodsCount;
    private double totalPrice;


    /**
     * Gives every row one right-side swipe item labelled as delete, sized by the dp_60 dimension
     * in width and as tall as the row.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_60);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            rightMenu.addMenuItem(new SwipeMenuItem(appContext)
                    .setBackground(R.drawable.rectangle_52_52)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height)
            );
        }
    };
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {

        }
    };
    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Closes the menu first so the row slides back before the list changes.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition();
            // Only right-side menu clicks are handled, since the creator adds items only to the
            // right menu.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                // Removes the row's item and keeps it, so its share can be taken out of the
                // totals.
                CartItem remove = goodsList.remove(position);
                adapter.notifyDataSetChanged();
                goodsCount -= remove.getQuantity();
                // Subtracts quantity × unit price. For example, with a total of 12.5, quantity 3
                // and price "1.25": 3 × 1.25 = 3.75, and 12.5 − 3.75 = 8.75. The product is
                // computed in double, and a price string that does not parse as a number makes
                // parseDouble throw.
                totalPrice = BigDecimal.valueOf(totalPrice).subtract(BigDecimal.valueOf(remove.getQuantity() * Double.parseDouble(remove.getProduct().getPrice()))).setScale(2, RoundingMode.HALF_UP).doubleValue();
                // Both labels are rewritten from the fields, so they show the same values the next
                // cart event adds to.
                mTvGoodsCount.setText(String.valueOf("货品（" + goodsCount + "）"));
                mTvPrice.setText(String.valueOf("合计金额：￥" + totalPrice));
            }
        }
    };
    /**
     * Created anew by each showPrintPopup call and dismissed by the preview click and by onStatus.
     */
    private PopupWindow popupWindow;

    @Override
    protected void loadData() {
        // Pairs with the unregister in onDestroy. EventBus throws if the same object registers
        // twice, so this must run once per registration.
        EventBus.getDefault().register(this);
        mRvSeachGoods.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));// 布局管理器。
        mRvSeachGoods.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画。

        // 菜单创建器。
        mRvSeachGoods.setSwipeMenuCreator(menuCreator);
        // 菜单点击监听。
        mRvSeachGoods.setOnItemMenuClickListener(menuClickListener);
        // Item点击监听。
        mRvSeachGoods.setOnItemClickListener(itemClickListener);


        // Starts empty and is filled only by onChooseBeanMap.
        goodsList = new ArrayList<>();
        adapter = new GoodsAdapter(activity, goodsList);
        mRvSeachGoods.setAdapter(adapter);

    }

    @Override
    protected void onDataLoaded(Object data, String method) {

    }

    @Override
    protected void onDataFailed(String method) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_out;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @OnClick({2131298635, 2131298617, 2131299309, 2131299424, 2131298742, 2131297876, 2131297305, 2131297301,
            2131296598, 2131297740, 2131296555, 2131296557, 2131296599, 2131297729, 2131298458})
    public void onClick(View view) {
        // One dispatcher for every bound view and both popup items. Ids without a case here are
        // ignored.
        switch (view.getId()) {
            case R.id.ib_scan:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Started through the host activity, so the scan result with request code 300 goes
                // to the activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, 300);
                break;
            case R.id.ib_add:
                activity.showFragment(10);
                break;
            case R.id.btn_save:
                // Save switches to the detail state: the large save button is hidden, the delete
                // and edit buttons appear, and the title changes.
                mBtnSave.setVisibility(View.GONE);
                mRlButton.setVisibility(View.VISIBLE);
                mBtnDel.setVisibility(View.VISIBLE);
                mBtnEdit.setVisibility(View.VISIBLE);
                ((GoodsMainActivity) getActivity()).setTitleBar("销售单详情", R.drawable.menu_white);
                break;
            case R.id.btn_edit:
                // Edit and small-save toggle each other's visibility. Edit also enables the list.
                mBtnSaveSmall.setVisibility(View.VISIBLE);
                mBtnEdit.setVisibility(View.GONE);
                enableSearch();
                break;
            case R.id.btn_save_small:
                mBtnSaveSmall.setVisibility(View.GONE);
                mBtnEdit.setVisibility(View.VISIBLE);
                ((GoodsMainActivity) getActivity()).setTitleBar("销售单详情", R.drawable.menu_white);
                break;
            case R.id.rtv_befor_print:
                //打印前
                ((GoodsMainActivity) getActivity()).showFragment(11);
                // These two ids are wired only by showPrintPopup, so popupWindow has been assigned
                // by the time either is clicked.
                popupWindow.dismiss();
                // Posted sticky so the preview page receives the current list even if it
                // subscribes after this post.
                EventBus.getDefault().postSticky(goodsList);
                break;
            case R.id.rtv_print:
                // Cleared first so that only a device found by this click's search is used.
                printerDevice = null;
                findPrinter();
                // findPrinter leaves no device when Bluetooth is missing, turned off, or has no
                // imaging-class device paired. In that case the click ends without printing.
                if (printerDevice != null) {
                    showLoadingMessage("打印中");
                    // A new service is created for each print from the current goodsList. Its
                    // progress comes back through onStatus.
                    PrinterService printerService = new PrinterService(goodsList, printerDevice);
                    //打开连接
                    printerService.connect();
                    printerService.setListener(this);
                }
                break;
        }
    }

    /**
     * Print menu under the title bar's right button: print at once, or preview first (page 11).
     */
    public void showPrintPopup(View view) {
        // Inflated without a parent so it can be measured on its own.
        View contentView = LayoutInflater.from(appContext).inflate(R.layout.popup_window, null, false);
        // measure(0, 0) passes UNSPECIFIED specs, which yields a measured height before the popup
        // is shown; the y offset below uses it.
        contentView.measure(0, 0);
        contentView.findViewById(R.id.rtv_print).setOnClickListener(this);
        contentView.findViewById(R.id.rtv_befor_print).setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with the outside-touchable and focusable settings, lets
        // a tap outside or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Anchored to the top-right of view's window, 20px in from the right edge and (content
        // height − 20) px down. For example, a 120px-tall menu sits 100px below the top.
        popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 20, contentView.getMeasuredHeight() - 20);
    }

    private void enableSearch() {
        mRvSeachGoods.setEnabled(true);
    }

    private void findPrinter() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.show("本机不支持蓝牙");
        } else {
            // When Bluetooth is off, the enable request (code 19) is started but not waited for.
            // printerDevice stays null and this print attempt ends.
            if (!bluetoothAdapter.isEnabled()) {
                //请求开启蓝牙
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 19);
            } else {
                //已打开
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                // With no paired devices at all, the activity's page 12 is shown instead.
                if (pairedDevices.size() > 0) {
                    for (BluetoothDevice device : pairedDevices) {
                        int major = device.getBluetoothClass().getMajorDeviceClass();
                        int bondState = device.getBondState();
                        // Only imaging-class devices qualify. When several do, the loop keeps the
                        // last one the set yields, and when none do, printerDevice stays null.
                        if (major == BluetoothClass.Device.Major.IMAGING && bondState == BluetoothDevice.BOND_BONDED) {
                            //该蓝牙设备是已经配对的打印设备（说明：IMAGING:成像。PRINTER：打印机。）
                            printerDevice = device;
                        }
                    }
                } else {
                    activity.showFragment(12);
                }
            }
        }
    }

    @Override
    public void onStatus(final int status) {
        // All UI work is posted to the main thread, whichever thread the service reports from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // result holds the success text only for status 1. Status 4 shows it as the
                // failure text, while statuses 2 and 3 show their own connection message.
                String result = status == 1 ? "打印成功" : "打印失败，请重试";
                // Any status outside 1–4 dismisses the popup but leaves the loading message
                // showing.
                switch (status) {
                    case 1://发送成功
                        hideLoading();
                        ToastUtils.show(result);
                        break;
                    case 2://连接失败
                        hideLoading();
                        ToastUtils.show("连接打印机失败，请重试");
                        break;
                    case 3://连接失败
                        hideLoading();
                        ToastUtils.show("连接打印机失败，请重试");
                        break;
                    case 4://发送失败
                        hideLoading();
                        ToastUtils.show(result);
                        break;
                }
            }
        });
    }


    /**
     * Sticky with MAIN thread mode: an event posted before this fragment registered is still
     * delivered on registration, and handling runs on the UI thread because it updates views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChooseBeanMap(ChooseGoodsFragment.CartEvent event) {
        mLlSearchGoods.setVisibility(View.VISIBLE);
        // Adds the event's count and total. For example, a total of 10.5 plus an event total of
        // 3.456 gives 13.956, rounded half-up to 13.96.
        goodsCount += event.getCount();
        mTvGoodsCount.setText(String.valueOf("货品（" + goodsCount + "）"));
        totalPrice = BigDecimal.valueOf(totalPrice).add(BigDecimal.valueOf(event.getTotal())).setScale(2, RoundingMode.HALF_UP).doubleValue();
        mTvPrice.setText(String.valueOf("合计金额：￥" + totalPrice));
        // Appends instead of replacing, so repeated events accumulate items as well as totals.
        goodsList.addAll(event.getItems());
        adapter.notifyDataSetChanged();
        // Removing the sticky event stops it from being delivered again, which would double the
        // totals on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
        // Save becomes visible only after at least one cart event has been handled.
        mBtnSave.setVisibility(View.VISIBLE);
    }

}

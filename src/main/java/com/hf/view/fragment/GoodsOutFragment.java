/*
 * Runs an outbound goods order screen: a swipeable list of CartItem with a running item count and
 * total price, plus printing of that list on a paired Bluetooth printer. loadData registers with
 * EventBus and creates the list, adapter and swipe menu. Goods arrive through the sticky CartEvent
 * handler, which appends items and adds to the count and total; the swipe delete menu removes one
 * item and subtracts. onClick switches button visibility between the save, edit and small-save
 * states, asks the host activity to show other fragments by index, and handles the two actions of
 * the print popup. onDestroy unregisters from EventBus.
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 出货单的Fragment
 */
public class GoodsOutFragment extends BaseFragment implements View.OnClickListener, PrinterService.StatusListener {

    @BindView(R.id.btn_del)
    Button mBtnDel;
    @BindView(R.id.btn_edit)
    Button mBtnEdit;
    @BindView(R.id.btn_save_small)
    Button mBtnSaveSmall;
    @BindView(R.id.ll_btn_del_edit)
    LinearLayout mLlBtnDelEdit;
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
    @BindView(R.id.rl_button)
    RelativeLayout mRlButton;



    /**
     * Created in loadData, and this same instance is handed to GoodsAdapter; every change to it is
     * followed by notifyDataSetChanged so the list redraws.
     */
    private List<CartItem> goodsList;
    private GoodsAdapter adapter;
    /**
     * Running sum of item quantities: increased by each CartEvent's count and decreased by a
     * removed item's quantity.
     */
    private int goodsCount;
    /**
     * Running total that is re-rounded to two decimals with HALF_UP through BigDecimal on every
     * change, which keeps repeated double arithmetic from drifting.
     */
    private double totalPrice;

    /**
     * Created only in showPrintPopup. The print and pre-print actions and onStatus all dismiss it,
     * so they rely on the popup having been shown first.
     */
    private PopupWindow popupWindow;
    /**
     * 打印机设备
     */
    private BluetoothDevice printerDevice = null;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_out;
    }

    /**
     * 搜索到的货物的侧滑菜单
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // Menu width comes from the dp_60 dimension already converted to pixels for this
            // screen density.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_60);
            SwipeMenuItem delItem = new SwipeMenuItem(appContext)
                    .setBackground(R.drawable.rectangle_52_52)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only a right-side menu is built, which is why the menu click handler acts only on
            // RIGHT_DIRECTION.
            rightMenu.addMenuItem(delItem);
        }
    };

    /**
     * recycleleview item click listener
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        // Tapping a row deliberately does nothing; only the swipe menu changes the list.
        @Override
        public void onItemClick(View view, int adapterPosition) {

        }
    };

    /**
     * recycleleview menu click listener
     */
    private OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            menuBridge.getPosition();

            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {

                // adapterPosition is used directly as the index into goodsList, the list the
                // adapter displays.
                CartItem cartItem = goodsList.remove(adapterPosition);
                adapter.notifyDataSetChanged();
                goodsCount = goodsCount - cartItem.getQuantity();
                // The removed item's value is quantity times its parsed price string; a price that
                // is not numeric throws NumberFormatException here. Example: total 25.5, quantity
                // 3, price "2.5" gives 25.5 - 7.5 = 18.00, shown as ￥18.0.
                totalPrice = BigDecimal.valueOf(totalPrice).subtract(BigDecimal.valueOf(cartItem.getQuantity() * Double.parseDouble(cartItem.getProduct().getPrice()))).setScale(2, RoundingMode.HALF_UP).doubleValue();
                mTvGoodsCount.setText(String.valueOf("货品（" + goodsCount + "）"));
                mTvPrice.setText(String.valueOf("合计金额：￥" + totalPrice));
            }
        }
    };

    @Override
    protected void onDataLoaded(Object type, String data) {

    }

    @Override
    protected void onDataFailed(String data) {

    }

    @Override
    protected void loadData() {

        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        mRvSeachGoods.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
        mRvSeachGoods.setItemAnimator(new DefaultItemAnimator());
        mRvSeachGoods.setSwipeMenuCreator(menuCreator);
        mRvSeachGoods.setOnItemMenuClickListener(itemMenuClickListener);
        mRvSeachGoods.setOnItemClickListener(itemClickListener);

        // A fresh list on each loadData; count and total fields are not reset here.
        goodsList = new ArrayList<>();
        adapter = new GoodsAdapter(activity, goodsList);
        mRvSeachGoods.setAdapter(adapter);

    }

    @OnClick({R.id.rtv_gooods_out_date, R.id.rtv_client, R.id.tv_goods_count, R.id.tv_price, R.id.rv_seach_goods,
            R.id.ll_search_goods, R.id.ib_scan, R.id.ib_add, R.id.btn_save, R.id.ll_buttons, R.id.btn_del,
            R.id.btn_edit, R.id.btn_save_small, R.id.ll_btn_del_edit, R.id.rl_button})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_add:
                ((GoodsMainActivity) getActivity()).showFragment(10);
                break;

            case R.id.ib_scan:

                // 扫码
                Intent captureIntent = new Intent(getActivity(), CaptureActivity.class);
                // Started from the activity with request code 300, so the scan result goes to the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(captureIntent, 300);

                break;

            case R.id.btn_save:


                // Saving switches to detail mode: the large save button hides and the bottom bar
                // with delete and edit appears.
                mBtnSave.setVisibility(View.GONE);
                mRlButton.setVisibility(View.VISIBLE);
                mBtnDel.setVisibility(View.VISIBLE);
                mBtnEdit.setVisibility(View.VISIBLE);
                ((GoodsMainActivity) getActivity()).setTitleBar("销售单详情", R.drawable.menu_white);

                break;

            case R.id.btn_del:

                // Delete has no action yet beyond receiving the click.
                break;

            case R.id.btn_edit:

                // Edit swaps itself for the small save button and makes the list usable again.
                mBtnSaveSmall.setVisibility(View.VISIBLE);
                mBtnEdit.setVisibility(View.GONE);
                enableSearchList();


                break;

            case R.id.btn_save_small:

                mBtnEdit.setVisibility(View.VISIBLE);
                mBtnSaveSmall.setVisibility(View.GONE);
                ((GoodsMainActivity) getActivity()).setTitleBar("销售单详情", R.drawable.menu_white);

                break;

            // 打印
            case R.id.rtv_print:

                // rtv_print lives in the popup layout; it reaches this switch because
                // showPrintPopup sets this fragment as its listener.
                popupWindow.dismiss();

                //获取已配对的远程蓝牙设备
                printerDevice = null;
                // May leave printerDevice null after a toast, a request to enable Bluetooth, or a
                // switch to another fragment when nothing is paired.
                findBondedPrinter();
                // 存在蓝牙打印机才能打印
                if (printerDevice != null) {
                    // This loading indicator stays up until onStatus hides it.
                    showLoadingMessage("打印中");
                    //初始化打印服务
                    PrinterService printerService = new PrinterService(goodsList, printerDevice);
                    //连接打印机
                    printerService.connect();
                    //打印进度回调
                    printerService.setListener(this);
                }


                break;

            //打印前编辑
            case R.id.rtv_befor_print:
                ((GoodsMainActivity) getActivity()).showFragment(11);
                popupWindow.dismiss();
                // Posted sticky, so a subscriber that registers after the fragment switch still
                // receives the current goods list.
                EventBus.getDefault().postSticky(goodsList);

                break;

        }
    }

    /**
     * 打印销售单详情
     *
     * @param view
     */
    public void showPrintPopup(View view) {

        // Inflated without a parent, so the popup's own root layout params decide its size.
        View contentView = LayoutInflater.from(appContext).inflate(R.layout.popup_window, null, false);

        // Passing 0 for both specs measures unconstrained, so the measured width and height below
        // are the content's natural size before it is shown.
        contentView.measure(0, 0);

        View rtvPrint = contentView.findViewById(R.id.rtv_print);
        View rtvBeforPrint = contentView.findViewById(R.id.rtv_befor_print);

        // Both popup entries route to onClick, which tells them apart by id.
        rtvPrint.setOnClickListener(this);
        rtvBeforPrint.setOnClickListener(this);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set so that touches outside and the back key can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        int popupWidth = popupWindow.getContentView().getMeasuredWidth();  //获取测量后的宽度
        int popupHeight = popupWindow.getContentView().getMeasuredHeight(); //获取测量后的高度

        // With RIGHT|TOP gravity, x=20 is measured from the right edge and y from the top. A
        // measured height of 200 gives y=180.
        popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP,
                20, popupHeight - 20); //定位popupWindow

    }

    // 使搜索到的货物列表变成可滑动状态
    private void enableSearchList() {

        // Enabling the list is the only change; its adapter and data stay as they were.
        mRvSeachGoods.setEnabled(true);

    }

    /**
     * Sticky, so a CartEvent posted before registration is still delivered, on the main thread
     * because the handler updates views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChooseBeanMap(ChooseGoodsFragment.CartEvent event) {

        mLlSearchGoods.setVisibility(View.VISIBLE);

        goodsList.addAll(event.getItems());
        adapter.notifyDataSetChanged();

        // Example: count 2 plus an event count of 3 shows 货品（5）.
        goodsCount += event.getCount();
        mTvGoodsCount.setText(String.valueOf("货品（" + goodsCount + "）"));
        totalPrice = BigDecimal.valueOf(totalPrice).add(BigDecimal.valueOf(event.getTotal())).setScale(2, RoundingMode.HALF_UP).doubleValue();
        mTvPrice.setText(String.valueOf("合计金额：￥" + totalPrice));

        // Removing the sticky event stops the same cart from being delivered again and added twice
        // on a later registration.
        EventBus.getDefault().removeStickyEvent(event);

        mBtnSave.setVisibility(View.VISIBLE);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 打印回来的监听事件
     *
     * @param status
     */
    @Override
    public void onStatus(final int status) {
        // The printer callback may arrive off the main thread, so all view work is posted to the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                popupWindow.dismiss();
                // Loading is hidden for every status, including codes the switch has no message
                // for.
                hideLoading();

                String message;
                // Codes 2 and 3 share the connection-failure message; any code other than 1 to 4
                // shows no toast.
                switch (status) {
                    case 1:
                        message = "打印成功";
                        ToastUtils.show(message);
                        break;
                    case 2:
                    case 3:
                        message = "连接打印机失败，请重试";
                        ToastUtils.show(message);
                        break;
                    case 4:
                        message = "打印失败，请重试";
                        ToastUtils.show(message);
                        break;

                    default:
                        break;
                }


            }
        });
    }


    /**
     * 查找已配对的打印机设备
     */
    private void findBondedPrinter() {

        //获取默认的蓝牙适配器
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        //判断是否支持蓝牙模块
        if (adapter == null) {
            ToastUtils.show("本机不支持蓝牙");
            return;
        }

        //蓝牙是否未开启
        if (!adapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 19 goes to this fragment's onActivityResult. Returning leaves
            // printerDevice null, so this print tap prints nothing.
            startActivityForResult(intent, 19);
            return;
        }

        //获取已配对的远程蓝牙设备
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        // With no bonded devices at all, the goods list is handed on through a sticky post and
        // another fragment is shown instead.
        if (bondedDevices.size() > 0) {
            Iterator<BluetoothDevice> iterator = bondedDevices.iterator();
            BluetoothDevice device;
            while (iterator.hasNext()) {
                device = iterator.next();
                int deviceClass = device.getBluetoothClass().getMajorDeviceClass();
                //存在蓝牙打印机
                if (deviceClass == BluetoothClass.Device.Major.IMAGING) {
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        // No break, so when several bonded imaging devices exist, the last one
                        // iterated is used.
                        printerDevice = device;
                    }
                }
            }
        } else {
            // 没有已配对的设备
            EventBus.getDefault().postSticky(goodsList);
            activity.showFragment(12);
        }
    }


}

/*
 * Runs a goods and stock workflow as a set of fragments swapped inside one frame layout, with each
 * page identified by a code from 0 to 13 and a fixed fragment tag. showFragment hides every tagged
 * fragment, then adds or shows the one for the requested code, sets the title bar, records the
 * code in currentPage and updates backStack. The back arrow, the hardware back key and clickBack
 * all go through onClick, which drops the current page and shows the one below it, or closes the
 * activity on the first page. The right button's action depends on currentPage and is mostly
 * handed to the visible fragment, found by its tag.
 */
package com.hf.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hf.view.fragment.AddGoodsFragment;
import com.hf.view.fragment.AddGoodsFragment2;
import com.hf.view.fragment.CheckGoodsFragment;
import com.hf.view.fragment.ChooseGoodsFragment;
import com.hf.view.fragment.ConnectPrinterFragment;
import com.hf.view.fragment.GoodsDetailsFragment;
import com.hf.view.fragment.GoodsInFragment;
import com.hf.view.fragment.GoodsOutFragment;
import com.hf.view.fragment.InventoryFragment;
import com.hf.view.fragment.LossGoodsFragment;
import com.hf.view.fragment.MainFragment;
import com.hf.view.fragment.PrintFragment;
import com.hf.view.fragment.SearchFragment;
import com.hf.view.fragment.StoreroomFragment;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsMainActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tiele_text)
    TextView mTvTieleText;
    @BindView(R.id.iv_right_btn)
    ImageView mIvRightBtn;
    @BindView(R.id.fl_main)
    FrameLayout mFlMain;

    /**
     * Assigned in initView before the first showFragment call. Every page switch and tag lookup
     * uses it.
     */
    private FragmentManager fragmentManager;
    /**
     * Code of the page last shown by showFragment, and the back and right-button branches switch
     * on it. It changes only in showFragment, so while the storeroom page handles back itself it
     * stays 13.
     */
    private int currentPage;
    /**
     * Pages in the order they were first shown. A code is added only if absent, so a revisited
     * page keeps its original position and the pages above it are dropped. Back removes the
     * current code and shows the entry before the last one.
     */
    private List<Integer> backStack = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_main);
        // Views must be bound before initView, because showFragment(0) writes to the title text
        // view and the right button.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.iv_back, R.id.iv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The stack's top is always the current page, so the entry below it is the page to
                // return to. With one entry left, which is the main page after start-up, back
                // closes the activity.
                if (backStack.size() > 1) {
                    int previousPage = backStack.get(backStack.size() - 2);
                    switch (currentPage) {
                        // These pages are removed rather than hidden, so returning to them builds
                        // a new fragment. For page 10 this also means the in or out filter mode is
                        // set again by whichever page opens it next.
                        case 2:
                        case 3:
                        case 10:
                            // 进出货、选择货品页面移除 Fragment
                            hideFragment(currentPage);
                            // 页面从栈中移除
                            removeFromStack(currentPage);
                            // 展示上一页面
                            showFragment(previousPage);
                            break;
                        case 13:
                            // 库房管理页面由 Fragment 处理返回
                            StoreroomFragment storeroomFragment = (StoreroomFragment) fragmentManager.findFragmentByTag("storeroom");
                            storeroomFragment.goBack();
                            return;
                        // Other pages stay added but hidden and keep their state. Example: on page
                        // 7 with stack [0, 1, 7], 7 is removed and page 1 is shown, leaving [0,
                        // 1].
                        default:
                            // 页面从栈中移除
                            removeFromStack(currentPage);
                            // 展示上一页面
                            showFragment(previousPage);
                            break;
                    }
                } else {
                    finish();
                }
                break;
            case R.id.iv_right_btn:
                // Pages with no case here (0, 4, 5, 7 and 9 to 12) do nothing when the right
                // button is tapped.
                switch (currentPage) {
                    case 13:
                        StoreroomFragment storeroomFragment = (StoreroomFragment) fragmentManager.findFragmentByTag("storeroom");
                        storeroomFragment.confirmSelection();
                    break;
                    case 1:
                    case 8:
                        // Page 6 reads the stack's top, which is still 1 or 8 at this point. From
                        // 1 it adds a new goods item, and from 8 it edits an existing one.
                        showFragment(6);
                        break;
                    case 2:
                        GoodsInFragment inFragment = (GoodsInFragment) fragmentManager.findFragmentByTag("goods_in");
                        // The print popup is anchored to the right button itself.
                        inFragment.showPrintPopup(mIvRightBtn);
                        break;
                    case 3:
                        GoodsOutFragment f = (GoodsOutFragment) fragmentManager.findFragmentByTag("goods_out");
                        f.showPrintPopup(mIvRightBtn);
                        break;
                    case 6:
                        AddGoodsFragment addGoodsFragment = (AddGoodsFragment) fragmentManager.findFragmentByTag("add_goods");
                        addGoodsFragment.saveGoods();
                        break;
                }
                break;
        }
    }

    @Override
    protected void initView(Context context) {

    }

    private void initView() {
        // Fetched once here and used by both showFragment and hideFragment. The first page shown
        // is the main page, code 0, which starts backStack as [0].
        fragmentManager = getSupportFragmentManager();
        showFragment(0);
    }

    /**
     * Switches to page type in one transaction: every fragment found by tag is hidden, then the
     * one for type is added on first use or shown again, so pages keep their state between visits.
     * A code with no case only hides everything, but it still changes currentPage and the stack.
     */
    public void showFragment(int type) {
        FragmentManager fragmentManager = this.fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fourteen tags, one per page code. These strings must match the ones used in hideFragment
        // and in the onClick lookups.
        Fragment mainFragment = fragmentManager.findFragmentByTag("main");
        Fragment goodsInFragment = fragmentManager.findFragmentByTag("goods_in");
        Fragment inventoryFragment = fragmentManager.findFragmentByTag("inventory");
        Fragment checkGoodsFragment = fragmentManager.findFragmentByTag("check_goods");
        Fragment goodsOutFragment = fragmentManager.findFragmentByTag("goods_out");
        Fragment lossGoodsFragment = fragmentManager.findFragmentByTag("loss_goods");
        Fragment addGoodsFragment = fragmentManager.findFragmentByTag("add_goods");
        Fragment searchFragment = fragmentManager.findFragmentByTag("search");
        Fragment goodsDetailsFragment = fragmentManager.findFragmentByTag("goods_details");
        Fragment changeGoodsFragment = fragmentManager.findFragmentByTag("change_goods");
        Fragment chooseGoodsFragment = fragmentManager.findFragmentByTag("choose_goods");
        Fragment printFragment = fragmentManager.findFragmentByTag("print");
        Fragment connectPrinterFragment = fragmentManager.findFragmentByTag("connect_printer");
        Fragment storeroomFragment = fragmentManager.findFragmentByTag("storeroom");
        // 先隐藏所有已添加的页面
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (inventoryFragment != null) {
            transaction.hide(inventoryFragment);
        }
        if (checkGoodsFragment != null) {
            transaction.hide(checkGoodsFragment);
        }
        if (goodsOutFragment != null) {
            transaction.hide(goodsOutFragment);
        }
        if (lossGoodsFragment != null) {
            transaction.hide(lossGoodsFragment);
        }
        if (goodsInFragment != null) {
            transaction.hide(goodsInFragment);
        }
        if (addGoodsFragment != null) {
            transaction.hide(addGoodsFragment);
        }
        if (searchFragment != null) {
            transaction.hide(searchFragment);
        }
        if (goodsDetailsFragment != null) {
            transaction.hide(goodsDetailsFragment);
        }
        if (changeGoodsFragment != null) {
            transaction.hide(changeGoodsFragment);
        }
        if (chooseGoodsFragment != null) {
            transaction.hide(chooseGoodsFragment);
        }
        if (printFragment != null) {
            transaction.hide(printFragment);
        }
        if (connectPrinterFragment != null) {
            transaction.hide(connectPrinterFragment);
        }
        if (storeroomFragment != null) {
            transaction.hide(storeroomFragment);
        }
        switch (type) {
            case 0:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    transaction.add(R.id.fl_main, mainFragment, "main");
                } else {
                    transaction.show(mainFragment);
                }
                mTvTieleText.setText("出入库");
                // Only pages 0 and 1 set the button back to VISIBLE. Pages 6 to 10 change its icon
                // but not its visibility, and pages 2 to 5 leave it as the previous page set it.
                mIvRightBtn.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (inventoryFragment == null) {
                    inventoryFragment = new InventoryFragment();
                    transaction.add(R.id.fl_main, inventoryFragment, "inventory");
                } else {
                    transaction.show(inventoryFragment);
                }
                mTvTieleText.setText("货品库存");
                mIvRightBtn.setVisibility(View.VISIBLE);
                mIvRightBtn.setImageResource(R.drawable.add_white);
                break;
            case 2:
                if (goodsInFragment == null) {
                    goodsInFragment = new GoodsInFragment();
                    transaction.add(R.id.fl_main, goodsInFragment, "goods_in");
                } else {
                    transaction.show(goodsInFragment);
                }
                mTvTieleText.setText("入库单");
                break;
            case 3:
                if (goodsOutFragment == null) {
                    goodsOutFragment = new GoodsOutFragment();
                    transaction.add(R.id.fl_main, goodsOutFragment, "goods_out");
                } else {
                    transaction.show(goodsOutFragment);
                }
                mTvTieleText.setText("出货单");
                break;
            case 4:
                if (lossGoodsFragment == null) {
                    lossGoodsFragment = new LossGoodsFragment();
                    transaction.add(R.id.fl_main, lossGoodsFragment, "loss_goods");
                } else {
                    transaction.show(lossGoodsFragment);
                }
                mTvTieleText.setText("编辑报损单");
                break;
            case 5:
                if (checkGoodsFragment == null) {
                    checkGoodsFragment = new CheckGoodsFragment();
                    transaction.add(R.id.fl_main, checkGoodsFragment, "check_goods");
                } else {
                    transaction.show(checkGoodsFragment);
                }
                mTvTieleText.setText("盘点单");
                break;
            case 6:
                // 从货品库存进入时新增货品，否则编辑已有货品
                if (backStack.get(backStack.size() - 1) == 1) {
                    mTvTieleText.setText("新增货品");
                    // New mode throws away any existing add_goods fragment and adds a fresh one so
                    // the form starts empty. Edit mode reuses the existing one.
                    if (addGoodsFragment != null) {
                        transaction.remove(addGoodsFragment);
                    }
                    addGoodsFragment = new AddGoodsFragment();
                    transaction.add(R.id.fl_main, addGoodsFragment, "add_goods");
                    transaction.show(addGoodsFragment);
                    mIvRightBtn.setImageResource(R.drawable.right_white);
                } else {
                    mTvTieleText.setText("编辑货品");
                    if (addGoodsFragment == null) {
                        addGoodsFragment = new AddGoodsFragment();
                        transaction.add(R.id.fl_main, addGoodsFragment, "add_goods");
                    } else {
                        transaction.show(addGoodsFragment);
                    }
                    mIvRightBtn.setImageResource(R.drawable.right_white);
                }
                break;
            case 7:
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                    transaction.add(R.id.fl_main, searchFragment, "search");
                } else {
                    transaction.show(searchFragment);
                }
                mTvTieleText.setText("明细");
                mIvRightBtn.setImageResource(R.drawable.right_white);
                break;
            case 8:
                if (goodsDetailsFragment == null) {
                    goodsDetailsFragment = new GoodsDetailsFragment();
                    transaction.add(R.id.fl_main, goodsDetailsFragment, "goods_details");
                } else {
                    transaction.show(goodsDetailsFragment);
                }
                mTvTieleText.setText("货品详情");
                mIvRightBtn.setImageResource(R.drawable.edit);
                break;
            case 9:
                if (changeGoodsFragment == null) {
                    changeGoodsFragment = new AddGoodsFragment2();
                    transaction.add(R.id.fl_main, changeGoodsFragment, "change_goods");
                } else {
                    transaction.show(changeGoodsFragment);
                }
                mTvTieleText.setText("编辑货品");
                mIvRightBtn.setImageResource(R.drawable.right_white);
                break;
            case 10:
                if (chooseGoodsFragment == null) {
                    chooseGoodsFragment = new ChooseGoodsFragment();
                    // The filter mode is set only when the chooser is created. currentPage still
                    // holds the opening page here, 2 for "in" or 3 for "out", and any other opener
                    // leaves the mode unset.
                    if (currentPage == 2) {
                        ((ChooseGoodsFragment) chooseGoodsFragment).setFilterMode("in");
                    }
                    if (currentPage == 3) {
                        ((ChooseGoodsFragment) chooseGoodsFragment).setFilterMode("out");
                    }
                    transaction.add(R.id.fl_main, chooseGoodsFragment, "choose_goods");
                } else {
                    transaction.show(chooseGoodsFragment);
                }
                mTvTieleText.setText("选择货品");
                mIvRightBtn.setImageResource(R.drawable.right_white);
                break;
            case 11:
                if (printFragment == null) {
                    printFragment = new PrintFragment();
                    transaction.add(R.id.fl_main, printFragment, "print");
                } else {
                    transaction.show(printFragment);
                }
                mTvTieleText.setText("单据预览");
                // Pages 11 to 13 set the right button to GONE, so it also gives up its space in
                // the layout.
                mIvRightBtn.setVisibility(View.GONE);
                break;
            case 12:
                if (connectPrinterFragment == null) {
                    connectPrinterFragment = new ConnectPrinterFragment();
                    transaction.add(R.id.fl_main, connectPrinterFragment, "connect_printer");
                } else {
                    transaction.show(connectPrinterFragment);
                }
                mTvTieleText.setText("连接打印机");
                mIvRightBtn.setVisibility(View.GONE);
                break;
            case 13:
                if (storeroomFragment == null) {
                    storeroomFragment = new StoreroomFragment();
                    transaction.add(R.id.fl_main, storeroomFragment, "storeroom");
                } else {
                    transaction.show(storeroomFragment);
                }
                mTvTieleText.setText("库房管理");
                mIvRightBtn.setVisibility(View.GONE);
                break;
        }
        // commit() schedules the transaction on the main thread rather than running it at once.
        // currentPage is updated only after it, so case 10 above still sees the page that opened
        // the chooser.
        transaction.commit();
        currentPage = type;
        // A repeat visit drops the pages above it. For example, [0, 1, 8] then
        // showFragment(1) leaves the stack as [0, 1].
        if (!backStack.contains(currentPage)) {
            backStack.add(currentPage);
        } else {
            backStack.subList(backStack.indexOf(currentPage) + 1, backStack.size()).clear();
        }
        for (Integer page : backStack) {
            page.intValue();
        }
    }

    /**
     * Lets a caller change the title bar. A null or empty title keeps the current text. iconId 0
     * hides the right button, 1 leaves it as it is, and any other value is used as a drawable id
     * and the button is shown. Example: setTitleBar("", 1) changes nothing.
     */
    public void setTitleBar(String title, int iconId) {
        if (!TextUtils.isEmpty(title)) {
            mTvTieleText.setText(title);
        }
        if (iconId == 0) {
            mIvRightBtn.setVisibility(View.GONE);
        } else if (iconId != 1) {
            mIvRightBtn.setImageResource(iconId);
            mIvRightBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 移除指定页面的 Fragment
     */
    public void hideFragment(int type) {
        FragmentManager fragmentManager = this.fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment mainFragment = fragmentManager.findFragmentByTag("main");
        Fragment goodsInFragment = fragmentManager.findFragmentByTag("goods_in");
        Fragment inventoryFragment = fragmentManager.findFragmentByTag("inventory");
        Fragment checkGoodsFragment = fragmentManager.findFragmentByTag("check_goods");
        Fragment goodsOutFragment = fragmentManager.findFragmentByTag("goods_out");
        Fragment lossGoodsFragment = fragmentManager.findFragmentByTag("loss_goods");
        Fragment addGoodsFragment = fragmentManager.findFragmentByTag("add_goods");
        Fragment searchFragment = fragmentManager.findFragmentByTag("search");
        Fragment goodsDetailsFragment = fragmentManager.findFragmentByTag("goods_details");
        Fragment changeGoodsFragment = fragmentManager.findFragmentByTag("change_goods");
        Fragment chooseGoodsFragment = fragmentManager.findFragmentByTag("choose_goods");
        Fragment storeroomFragment = fragmentManager.findFragmentByTag("storeroom");

        // A removed fragment is gone from the manager, so the next showFragment for that code
        // finds no tag and builds a new one. Codes 11, 12 and unknown codes have no case and
        // commit an empty transaction. backStack is not touched here, so callers pair this with
        // removeFromStack.
        switch (type) {
            case 0:
                if (mainFragment != null) transaction.remove(mainFragment);
                break;
            case 1:
                if (inventoryFragment != null) transaction.remove(inventoryFragment);
                break;
            case 2:
                if (goodsInFragment != null) transaction.remove(goodsInFragment);
                break;
            case 3:
                if (goodsOutFragment != null) transaction.remove(goodsOutFragment);
                break;
            case 4:
                if (lossGoodsFragment != null) transaction.remove(lossGoodsFragment);
                break;
            case 5:
                if (checkGoodsFragment != null) transaction.remove(checkGoodsFragment);
                break;
            case 6:
                if (addGoodsFragment != null) transaction.remove(addGoodsFragment);
                break;
            case 7:
                if (searchFragment != null) transaction.remove(searchFragment);
                break;
            case 8:
                if (goodsDetailsFragment != null) transaction.remove(goodsDetailsFragment);
                break;
            case 9:
                if (changeGoodsFragment != null) transaction.remove(changeGoodsFragment);
                break;
            case 10:
                if (chooseGoodsFragment != null) transaction.remove(chooseGoodsFragment);
                break;
            case 13:
                if (storeroomFragment != null) transaction.remove(storeroomFragment);
                break;
        }
        transaction.commit();
    }

    public void removeFromStack(int page) {
        // Integer.valueOf selects List.remove(Object), which removes the first entry equal to
        // page, and an absent page leaves the list unchanged. An int argument would pick the index
        // overload, so removeFromStack(2) on [0, 2] would throw instead of leaving [0].
        backStack.remove(Integer.valueOf(page));
    }

    /**
     * Tells the user no printer is paired. page is the code of the page where one is picked (12,
     * 连接打印机); the current page stays.
     */
    public void showToastRes(int page) {
        ToastUtils.show("没有已配对的打印机，可在连接打印机页面选择");
    }

    public void clickBack() {
        // Gives callers outside the activity the same back handling as tapping the back arrow,
        // including handing back to the storeroom fragment on page 13.
        onClick(mIvBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed (true) in both branches, so the system's default back handling does
        // not run. On page 0 the activity closes directly; on other pages back goes through
        // onClick just like the arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentPage == 0) finish();
            else onClick(mIvBack);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData(Context context) {

    }

}

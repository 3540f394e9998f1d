/*
 * Lets the user drill down through four levels of depot entries (depot types 1 to 4, called
 * warehouse, area, shelf and booth in the fields) and pick one row to send back through EventBus.
 * loadData fetches the top level. Each item click requests the children of the clicked row and
 * tags the request with the next level's name, so onDataLoaded can tell which list arrived. The
 * list and adapter for each level are kept, so goBack reattaches the parent adapter without
 * fetching again. The shared level field decides which list checks, clicks, refreshes and back
 * presses act on, and location builds a dash-joined path that is shown in the title bar.
 */
package com.hf.view.fragment;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hf.presenter.adapter.DepotAdapter;
import com.xiaofeng.androidframework.R;
import app.cart.ProductGroups;
import app.net.NetManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreroomFragment extends BaseFragment implements DepotAdapter.OnDepotItemListener{
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    private String companyName = "";  // 仓库名
    private String areaSuffix = "";   // 区域名后缀
    private String shelfSuffix = "";  // 货架后缀
    /**
     * The title path is built from companyName plus the area and shelf suffixes as deeper levels
     * load, for example "A", then "A-B", then "A-B-C".
     */
    private String location = "";

    private DepotAdapter companyAdapter;
    private DepotAdapter areaAdapter;
    private DepotAdapter shelfAdapter;
    private DepotAdapter boothAdapter;
    /**
     * Current depth, from 0 for the top list to 3 for the deepest. It is set when a response
     * arrives and lowered by goBack or confirmSelection.
     */
    private int level = 0;
    /**
     * Each row is a list of strings. onItemClick reads index 0 as the id sent as depotpid and
     * index 1 as the display name.
     */
    private List<List<String>>companyItems;
    private List<List<String>>areaItems;
    private List<List<String>>shelfItems;
    private List<List<String>>boothItems;
    /**
     * The row picked by the latest check change; confirmSelection posts it.
     */
    private List<String>selectedValues;
    @Override
    public void onItemsChecked(List<Boolean> isChecked) {
        if(isChecked.contains(true)){
            switch (level){
                case 0:
                    selectedValues = companyItems.get(isChecked.indexOf(true));
                    break;
                case 1:
                    selectedValues = areaItems.get(isChecked.indexOf(true));
                    break;
                case 2:
                    selectedValues = shelfItems.get(isChecked.indexOf(true));
                    break;
                case 3:
                    selectedValues = boothItems.get(isChecked.indexOf(true));
                    break;
            }
            activity.setTitleBar("", R.drawable.right_white);
        }else{
            activity.setTitleBar("", 0);
        }

    }


    /**
     * Payload posted by confirmSelection: the selected row and the depth it came from.
     */
    public class SelectionEvent{
        private List<String>items;
        private int level;

        public SelectionEvent(List<String>items,int level){
            this.items = items;
            this.level = level;
        }

        public List<String> getItems() {
            return items;
        }

        public int getLevel() {
            return level;
        }
    }
    @Override
    protected void loadData() {
        showLoading();
        mRvContent.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        mRvContent.setItemAnimator(new DefaultItemAnimator());
        Map<String ,String>params = new HashMap<>();
        params.put("companyId","");
        params.put("depotType","1");
        params.put("depotpid","");
        NetManager.getInstance(appContext).requestObject("http://www.depot.example//ea/android/stock_getDepots.jspa",params,this,ProductGroups.class,"storeroom");
    }

    @Override
    protected void onDataLoaded(Object obj, String flag) {
        hideLoading();
        if (obj != null) {
            ProductGroups productGroups = (ProductGroups) obj;
            switch (flag){
                case "storeroom":
                    level = 0;
                    // A non-empty list is stored, given its own adapter and shown. An empty
                    // top-level list closes the screen through clickBack, since there is nothing
                    // to choose.
                    if(productGroups.getGroups().size() > 0){
                        companyItems = productGroups.getGroups();
                        companyAdapter = new DepotAdapter(activity,productGroups.getGroups(),level);
                        mRvContent.setAdapter(companyAdapter);
                        companyAdapter.setOnDepotItemListener(this);
                    }else{
                        showToast("当前公司没有设置仓库");
                        activity.clickBack();
                    }
                    break;
                case "area":
                    level = 1;
                    if(productGroups.getGroups().size() > 0){
                        areaItems = productGroups.getGroups();
                        areaAdapter = new DepotAdapter(activity,productGroups.getGroups(),level);
                        mRvContent.setAdapter(areaAdapter);
                        areaAdapter.setOnDepotItemListener(this);
                        // The path restarts from the chosen top-level name, so loading this level
                        // again after going back does not repeat it.
                        location = companyName;
                    }else{
                        showToast("当前仓库没有设置区域");
                    }
                    break;
                case "shelf":
                    level = 2;
                    if(productGroups.getGroups().size() > 0){
                        shelfItems = productGroups.getGroups();
                        shelfAdapter = new DepotAdapter(activity,productGroups.getGroups(),level);
                        mRvContent.setAdapter(shelfAdapter);
                        shelfAdapter.setOnDepotItemListener(this);
                        // Appends "-" plus the clicked area's name, so "A" becomes "A-B".
                        location = location + areaSuffix;
                    }else{
                        showToast("当前区域没有设置货架");
                    }
                    break;
                case "booth":
                    level = 3;
                    if(productGroups.getGroups().size() > 0){
                        boothItems = productGroups.getGroups();
                        boothAdapter = new DepotAdapter(activity,productGroups.getGroups(),level);
                        mRvContent.setAdapter(boothAdapter);
                        boothAdapter.setOnDepotItemListener(this);
                        location = location + shelfSuffix;
                    }else{
                        showToast("当前货架没有设置展位");
                    }
                    break;
            }
            // The title is refreshed after every non-null response, including an empty one.
            activity.setTitleBar(location, 0);

        } else {
            // A null result is treated like an empty list: each level shows its own toast, and
            // only the top level leaves the screen. level is not changed.
            switch (flag){
                case "storeroom":
                    showToast("当前公司没有设置仓库");
                    activity.clickBack();
                    break;
                case "area":
                    showToast("当前仓库没有设置区域");
                    break;
                case "shelf":
                    showToast("当前区域没有设置货架");
                    break;
                case "booth":
                    showToast("当前货架没有设置展位");
                    break;
            }
        }
    }
    @Override
    protected void onDataFailed(String errMsg) {
        hideLoading();
        showToast("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_storeroom;
    }

    @Override
    public void onItemClick(int position,List<String>data) {
        switch (level){
            case 0:
                companyName = data.get(1);
                Map<String ,String>params = new HashMap<>();
                params.put("companyId","");
                params.put("depotType","2");
                params.put("depotpid",data.get(0));
                NetManager.getInstance(appContext).requestObject("http://www.depot.example//ea/android/stock_getDepots.jspa",params,this,ProductGroups.class,"area");
                showLoading();
                companyAdapter.resetChecked();
                break;
            case 1:
                areaSuffix = "-"+data.get(1);
                Map<String ,String>areaParams = new HashMap<>();
                areaParams.put("companyId","");
                areaParams.put("depotType","3");
                areaParams.put("depotpid",data.get(0));
                NetManager.getInstance(appContext).requestObject("http://www.depot.example//ea/android/stock_getDepots.jspa",areaParams,this,ProductGroups.class,"shelf");
                showLoading();
                areaAdapter.resetChecked();
                break;
            case 2:
                shelfSuffix = "-"+data.get(1);
                Map<String ,String>shelfParams = new HashMap<>();
                shelfParams.put("companyId","");
                shelfParams.put("depotType","4");
                shelfParams.put("depotpid",data.get(0));
                NetManager.getInstance(appContext).requestObject("http://www.depot.example//ea/android/stock_getDepots.jspa",shelfParams,this,ProductGroups.class,"booth");
                showLoading();
                shelfAdapter.resetChecked();
                break;
            // Booth is the deepest level, so a click there requests nothing.
            case 3:
                break;
        }
    }

    /**
     * At the top level it hides this fragment and shows another through the host. At deeper levels
     * it reattaches the parent adapter, lowers level by one and drops the last path segment.
     */
    public void goBack() {
        switch (level){
            case 0:
                activity.hideFragment(13);
                activity.showFragment(6);
                activity.removeFromStack(13);
                break;
            case 1:
                mRvContent.setAdapter(companyAdapter);
                level = 0;
                // The top list shows no path, which matches the empty title after the first load.
                location = "";
                break;
            case 2:
                mRvContent.setAdapter(areaAdapter);
                level = 1;
                location = trimLastSegment(location);
                break;
            case 3:
                mRvContent.setAdapter(shelfAdapter);
                level = 2;
                location = trimLastSegment(location);
                break;

        }
        activity.setTitleBar(location, 0);
    }

    // 去掉路径中最后一段（以"-"分隔）
    private String trimLastSegment(String data){
        // For "A-B-C" the split gives three parts. The loop keeps the first two and joins them
        // with a dash, giving "A-B". A string with no dash gives an empty result.
        String result = "";
        String[]split = data.split("-");
        for (int i=0;i<split.length-1;i++) {
            if(i < (split.length - 2)){
                result += split[i]+"-";
            }else{
                result += split[i];
            }
        }
        return result;
    }

    /**
     * Sends the current selection and its depth to EventBus subscribers, resets the depth to 0 and
     * switches the host back to the other fragment. The cached lists and the title path are left
     * as they are.
     */
    public void confirmSelection() {
        EventBus.getDefault().post(new SelectionEvent(selectedValues,level));
        level = 0;
        activity.hideFragment(13);
        activity.showFragment(6);
    }

    @Override
    public void refreshItem(final int position) {
        // 正在计算布局时不能刷新，稍后重试
        if(mRvContent.isComputingLayout()){
            // Retries every 200 ms until the layout pass is over.
            mRvContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshItem(position);
                }
            },200);
        }else{
            RecyclerView.Adapter adapter = null;
            // Picks the adapter for the current depth. A level outside 0 to 3 returns without
            // refreshing.
            switch (level){
                case 0:
                    adapter = companyAdapter;
                    break;
                case 1:
                    adapter = areaAdapter;
                    break;
                case 2:
                    adapter = shelfAdapter;
                    break;
                case 3:
                    adapter = boothAdapter;
                    break;
                default:
                    return;
            }
            adapter.notifyItemChanged(position);
        }

    }
}

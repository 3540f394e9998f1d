/*
 * Renders list items, each read as a KuaijieBean, as shortcut tiles of three kinds chosen by
 * company id. The sentinel "gengduo" becomes a "more" tile, "type" becomes a text-only section
 * header, and any other id is a company tile with a remote logo. The constructor's type picks the
 * layout (1 and 11 share one) and what taps open. For company tiles outside types 3 and 11, a tap
 * also sends a request to the server, and a long press offers to remove the shortcut both remotely
 * and from the list.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.androidframework.GDGZActivity;
import com.xiaofeng.androidframework.KuaijieSeacherActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.ReceiveNoteActivity;
import com.xiaofeng.entity.KuaijieBean;
import com.xiaofeng.entity.PoiBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.utils.CommonUtil;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.widget.CommomDialog;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快捷获取项目的显示
 */
public class ShortcutAdapter extends BaseAdapter {


    private Context context;
    private List<PoiBean> items;
    private int type ;
    public ShortcutAdapter(Context context, List<PoiBean> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view ;
        ViewHolder holder;
        View.OnClickListener listener =null;
        if(convertView == null){
            holder = new ViewHolder();
            if(type ==1 || type == 11){
                view = View.inflate(MyApplication.appContext, R.layout.item_kuaijielistview, null);

            }else{
                view = View.inflate(MyApplication.appContext, R.layout.item_kuaijie2listview, null);
            }
            holder.typeView = (TextView) view.findViewById(R.id.tv_type);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.imageView = (ImageView) view.findViewById(R.id.person_image);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final KuaijieBean bean = items.get(position);
        holder.nameView.setText(bean.getCompanyname());
        // Both listeners are cleared on every bind because header rows set none. Without this, a
        // recycled view would keep the tap or long-press action of its previous item.
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        if("gengduo".equals(bean.getCompanyid())){
            holder.typeView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.mipmap.icon_f2more);
            Intent intent = new Intent();
            // With exactly two items, the "more" tile is relabelled and targets
            // KuaijieSeacherActivity. Otherwise it targets GDGZActivity with yinyong "2". Types 3
            // and 1 replace this intent below with their own actions.
            if(items.size() == 2){
                holder.nameView.setText("去添加");
                intent.setClass(context, KuaijieSeacherActivity.class);
            }else{
                intent.setClass(context,GDGZActivity.class);
                intent.putExtra("yinyong","2");
            }
            if(type == 3){
                // Type 3 opens a web page built from the user id and the current coordinates in
                // StaticUser; these are read when the tap happens, not at bind time.
                listener = v -> CommonUtil.toCommonWebActivity(context, "周边经济", "2", "1"
                        , "http://www.server.example/ea/qyrz/ea_toPeriphery.jspa?sccid=" + StaticUser.userid + "&dwLnglatX=" + StaticUser.currentlatitude + "&dwLnglatY=" + StaticUser.currentlongitude, 0);

            }else if(type == 1){
                // Type 1 always opens GDGZActivity with yinyong "3", ignoring the intent prepared
                // above even when there are two items.
                final Intent finalIntent = new Intent(context, GDGZActivity.class);
                finalIntent.putExtra("yinyong","3");
                listener = v -> context.startActivity(finalIntent);
            }else{
                listener = v -> context.startActivity(intent);
            }
            view.setOnClickListener(listener);
        }else if("type".equals(bean.getCompanyid())){
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(bean.getCompanyname());
            holder.imageView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
        }else{
            holder.typeView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            // The logo path is always appended to the server base, with no check for a path that
            // is already absolute.
            GlideUtils.setFitHaveCaCheGlide(context, "http://www.server.example/" + bean.getLogopath(), holder.imageView, R.mipmap.groups_icon, R.mipmap.groups_icon);
            if (type != 3){
                // Type 11 company tiles open ReceiveNoteActivity on an application page keyed by
                // the user's phone, and get no long-press action.
                if(type == 11){
                    listener = v -> {
                        Intent intent = new Intent(context, ReceiveNoteActivity.class);
                        intent.putExtra("title", "申请加入联营经济平台会员");
                        intent.putExtra("url", "http://www.server.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user="+StaticUser.userPhone);
                        intent.putExtra("isreturn", "0");
                        context.startActivity(intent);
                    };
                    view.setOnClickListener(listener);
                }else{
                    listener = v -> {
                        Intent intent = new Intent(context, CommonWebActivity.class);
                        intent.putExtra("title", "公司主页");
                        intent.putExtra("sign", "2");
                        intent.putExtra("titleshow", "3");

                        // The company page URL is built from the item's company id, industry type
                        // and the user id each time the tile is tapped.
                        intent.putExtra("url", "http://www.server.example/ea/industry/ea_getCompanyHome.jspa?ccompanyId="+ bean.getCcompanyid()+ "&industryType="+ bean.getIndustrytype() + "&etype=&sccid="+StaticUser.userid);
                        context.startActivity(intent);
                        String url = "http://www.server.example/ea/android/sajax_ea_addPersonKuaiJie.jspa?sccid=" + StaticUser.userid + "&companyid=" + bean.getCompanyid();
                        // Inside the lambda, this is the adapter, which EmptyResponseCallback
                        // accepts and ignores. The request's result is never used.
                        VolleyRequestHelper.get(url,null,new EmptyResponseCallback(this),4);

                    };
                    view.setOnClickListener(listener);
                    view.setOnLongClickListener(v -> {
                        // On confirm, the tile is removed from the list at once, without waiting
                        // for the server. A failed delete only shows a toast, so the tile stays
                        // gone on screen.
                        new CommomDialog(context, R.style.dialog, "是否取消关注此选项？", (dialog, confirm) -> {
                            if (confirm) {
                                deleteShortcut(bean);
                                // Uses the position captured at bind time. notifyDataSetChanged
                                // rebinds every tile, so later long presses capture fresh
                                // positions.
                                items.remove(position);

                                notifyDataSetChanged();
                            }
                        }).show();
                        return true;
                    });
                }
            }else{
                // Type 3 company tiles go straight to the same application page as type 11, built
                // inline here.
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(context, ReceiveNoteActivity.class);
                    intent.putExtra("title", "申请加入联营经济平台会员");
                    intent.putExtra("url", "http://www.server.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user="+StaticUser.userPhone);
                    intent.putExtra("isreturn", "0");
                    context.startActivity(intent);
                });
            }

        }
        return view;
    }

    /**
     * Sends sccid and companyid to the delete endpoint. Success is ignored, and only a failure is
     * reported, with a toast.
     */
    private void deleteShortcut(KuaijieBean bean) {
        Map<String,String> map = new HashMap<>();
        map.put("sccid",StaticUser.userid);
        map.put("companyid",bean.getCompanyid());

        VolleyRequestHelper.get("http://www.server.example/ea/android/sajax_ea_deletePersonKuaiJie.jspa", map, new VolleyRequestHelper.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error, int what) {
                Toast.makeText(context, "取消关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T> void onResponse(T response, int what) {

            }
        }, 4);
    }

    static final class ViewHolder{
        TextView typeView;
        TextView nameView;
        ImageView imageView;
    }


}

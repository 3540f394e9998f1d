/*
 * Shows a list of business-card records in a RecyclerView. onCreateViewHolder inflates one card
 * layout per row and wraps it in a holder that looks up the card's views once. onBindViewHolder
 * then copies the address, phone, name, title, email and company of the record at that position
 * into the holder's text views. The record list and the context are not declared here; they are
 * the mList and context fields inherited from BaseListAdapter.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos2.adapter.BaseListAdapter;
import com.xiaofeng.entity.MingPianBean;

import java.util.ArrayList;

public final class BusinessCardAdapter extends BaseListAdapter<MingPianBean, BusinessCardAdapter.BusinessCardHolder> {
    public BusinessCardAdapter(Context context, ArrayList<MingPianBean> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(BusinessCardHolder holder, int position) {
        // The record is read from the shared list on every bind. Changes to mList therefore appear
        // only after the caller notifies the adapter.
        MingPianBean bean = mList.get(position);
        MingPianBean mingPianBean = bean;
        // Address and address detail are joined with no separator, so "Main St" and "No. 5" show
        // as "Main StNo. 5". A null part shows as the text "null", because string concatenation
        // turns null into that word.
        holder.getAddressText().setText(mingPianBean.getAddress() + mingPianBean.getAddressInfo());

        holder.getPhoneText().setText(mingPianBean.getPhone());

        holder.getNameText().setText(mingPianBean.getName());

        holder.getPositionText().setText(mingPianBean.getTitle());

        holder.getEmailText().setText(mingPianBean.getEmail());

        holder.getCompanyText().setText(mingPianBean.getCompany());
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no cards; mList must not be null.
        return this.mList.size();
    }


    @Override
    public BusinessCardAdapter.BusinessCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the card the RecyclerView's
        // layout params without adding it yet. The RecyclerView attaches the card itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_mingpian, parent, false);
        return new BusinessCardAdapter.BusinessCardHolder(itemView);
    }

    /**
     * Caches the card's views so that binding does not search the view tree each time. The getters
     * give read access to the six text views the adapter fills.
     */
    public static final class BusinessCardHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final TextView editButton;
        private final TextView shareButton;
        private final TextView companyText;
        private final TextView emailText;
        private final TextView positionText;
        private final TextView addressText;
        private final TextView phoneText;
        private final TextView nameText;

        public final TextView getAddressText() {
            return this.addressText;
        }

        public final TextView getPhoneText() {
            return this.phoneText;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getPositionText() {
            return this.positionText;
        }

        public final TextView getEmailText() {
            return this.emailText;
        }

        public final TextView getCompanyText() {
            return this.companyText;
        }

        /**
         * Each lookup is cast to the type its field needs. The card layout must hold these ids
         * with matching view types, or construction throws ClassCastException.
         */
        public BusinessCardHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tv_gongsi);
            this.companyText = (TextView) view;
            view = itemView.findViewById(R.id.rtv_youxiang);
            this.emailText = (TextView) view;
            view = itemView.findViewById(R.id.rtv_dizhi);
            this.addressText = (TextView) view;
            view = itemView.findViewById(R.id.rtv_phone);
            this.phoneText = (TextView) view;
            view = itemView.findViewById(R.id.tv_zhiwu);
            this.positionText = (TextView) view;
            view = itemView.findViewById(R.id.tv_name);
            this.nameText = (TextView) view;
            view = itemView.findViewById(R.id.iv_touxiang);
            this.avatar = (ImageView) view;
            view = itemView.findViewById(R.id.rtv_bianji);
            this.editButton = (TextView) view;
            view = itemView.findViewById(R.id.rtv_fenxiang);
            this.shareButton = (TextView) view;
        }
    }
}

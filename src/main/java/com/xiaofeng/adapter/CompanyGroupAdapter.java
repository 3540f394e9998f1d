/*
 * Supplies a ListView with company rows using the convertView and tag holder pattern. A new row is
 * inflated and its six views are cached in a holder stored as the view's tag. A recycled row gets
 * its holder back from that tag. Every call then rebinds all six views from the CompanyNameId at
 * that position, so no value carries over from the row the view showed before.
 */
package com.xiaofeng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.CompanyNameId;

import java.util.List;

public class CompanyGroupAdapter extends BaseAdapter {
    private Context context;
    private List<CompanyNameId> companies;

    public CompanyGroupAdapter(Context context, List<CompanyNameId> companies) {
        this.context = context;
        this.companies = companies;
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public CompanyNameId getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyGroupViewHolder holder = null;
        if (convertView == null) {
            holder = new CompanyGroupViewHolder();
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // and the list supplies its own defaults.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company_groups, null);
            holder.photoView = convertView.findViewById(R.id.iv_cg_photo);
            holder.nameView = convertView.findViewById(R.id.tv_cg_name);
            holder.addressView = convertView.findViewById(R.id.tv_cg_address);
            holder.typeView = convertView.findViewById(R.id.tv_cg_type);
            holder.peopleView = convertView.findViewById(R.id.tv_cg_people);
            holder.otherView = convertView.findViewById(R.id.tv_cg_other);

            convertView.setTag(holder);
        } else {
            holder = (CompanyGroupViewHolder) convertView.getTag();
        }

        CompanyNameId companyNameId = companies.get(position);
        if (!TextUtils.isEmpty(companyNameId.getCompanyName())) {
            // The badge shows the first char of the name, for example a name starting with 'A'
            // shows "A". The isEmpty check above guarantees the substring has a character to take.
            holder.photoView.setText(companyNameId.getCompanyName().substring(0, 1));
            holder.nameView.setText(companyNameId.getCompanyName());
        } else {
            holder.photoView.setText("空");
            holder.nameView.setText("空");
        }
        // Concatenating with an empty string turns each value into text. A null value is rendered
        // by Java string concatenation as the word null.
        holder.addressView.setText("" + companyNameId.getCompanyAddress());
        holder.typeView.setText("" + companyNameId.getCompanyType());
        holder.peopleView.setText("" + companyNameId.getCompanyPeople());
        holder.otherView.setText("" + companyNameId.getCompanyOther());

        return convertView;
    }

    class CompanyGroupViewHolder {
        RTextView photoView;
        TextView nameView;
        TextView addressView;
        RTextView typeView;
        RTextView peopleView;
        RTextView otherView;
    }
}

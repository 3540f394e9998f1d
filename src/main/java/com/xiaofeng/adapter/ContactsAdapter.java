/*
 * Lists phone contacts with a header letter on the first contact of each letter, a shortened name,
 * the number and an avatar loaded through GlideUtils from an address built from the number.
 * Sections are the char code of the first character of each contact's sortLetters.
 * getSectionForPosition returns that code, and getPositionForSection scans for the first contact
 * whose upper-cased letter matches it. getView compares that result with the current position to
 * decide whether the header shows, so headers group correctly only when the list is ordered by
 * sortLetters.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.widget.CircularImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
    // 数据源
    private List<SortContact> contacts;

    private Context context;
    /**
     * Overwritten on every getView call, so it holds only the last avatar address built.
     */
    private String imageUrl;

    /**
     * A null list becomes an empty one, so getCount never sees null.
     */
    public ContactsAdapter(Context context, List<SortContact> contacts) {
        this.context = context;

        new ArrayList<SortContact>();
        if (contacts == null)
            this.contacts = new ArrayList<SortContact>();
        else
            this.contacts = contacts;

    }

    //刷新数据
    public void updateList(List<SortContact> list) {
        // Replaces the source by reference, turning null into an empty list, and then asks the
        // list view to redraw.
        if (list == null)
            contacts = new ArrayList<SortContact>();
        else
            contacts = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared across calls; getView resets and reassigns it each time, so it refers only to the row
     * being bound.
     */
    private ContactViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;

        SortContact contact = contacts.get(position);
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contactsfrends_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.frends_name);
            holder.inviteText = (TextView) convertView.findViewById(R.id.frendyaoqing);
            holder.numberText = (TextView) convertView.findViewById(R.id.frends_num);
            holder.alphaText = (TextView) convertView.findViewById(R.id.alpha);
            holder.photo = (CircularImageView) convertView.findViewById(R.id.frends_phonto);
            holder.messageText = (TextView) convertView.findViewById(R.id.frends_message);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        // The section is the raw char code of the first character of sortLetters, so 'B' gives 66.
        int section = getSectionForPosition(position);

        // The header shows only on the first row that carries the letter: for letters A, A, B,
        // rows 0 and 2 get headers and row 1 hides it.
        if (position == getPositionForSection(section)) {
            holder.alphaText.setVisibility(View.VISIBLE);
            holder.alphaText.setText(contact.sortLetters);
        } else {
            holder.alphaText.setVisibility(View.GONE);
        }

        String contName = contact.name;
        String name;
        // Names longer than four characters are cut to four plus "...", so "Alexander" shows
        // "Alex...".
        if (contName.length() > 4) {
            name = contName.substring(0, 4) + "...";
        } else {
            name = contName;
        }

        // Cleared on each bind so a recycled row keeps no leftover message text.
        holder.messageText.setText("");
        holder.nameText.setText(name);
        holder.numberText.setText(contacts.get(position).number);

        try {
            // The avatar file name is the number with spaces removed plus ".jpg". Any exception
            // while building the address or loading the image is printed, and the row is still
            // returned.
            imageUrl = "http://www.contacts-host.example/upload_files/android/namecard/" + contacts.get(position).number.replace(" ", "") + ".jpg";
            GlideUtils.setRoundImage(context, imageUrl, holder.photo, R.mipmap.default_avatar,
                    R.mipmap.no_user, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static class ContactViewHolder {
        public CircularImageView photo;
        public TextView nameText;
        public TextView numberText;
        public TextView alphaText;
        public TextView inviteText; // 邀请按钮
        public TextView messageText;
    }


    @Override
    public int getPositionForSection(int i) {
        // A linear scan from the top, run for every bound row; returns -1 when no contact starts
        // with the section.
        for (int x = 0; x < getCount(); x++) {
            String sortStr = contacts.get(x).sortLetters.toUpperCase(Locale.CHINESE);
            char firstChar = sortStr.charAt(0);
            if (firstChar == i) {
                return x;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns the first character as an int with no case conversion; an empty sortLetters
        // would throw.
        return contacts.get(i).sortLetters.charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}

/*
 * Binds CallRecord2 call records to alphabetised rows and implements SectionIndexer on each
 * record's sortLetters. A section number is the char code of a sort letter's first character. A
 * row shows its letter header only when it is the first record of its section. Headers therefore
 * group cleanly only if the list is already sorted by sortLetters. Names longer than four
 * characters are cut for display, and the cut name also fills the round name avatar.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.phoneContracts.CallRecord2;
import com.xiaofeng.widget.NameRoundView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactRecordAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * Never null after construction, because a null input is replaced with an empty list.
     */
    private List<CallRecord2> contacts;

    public ContactRecordAdapter(Context context, List<CallRecord2> list) {
        this.context = context;
        List<CallRecord2> mAllContacts = new ArrayList<>();
        // A null list is swapped for an empty one so that getCount returns 0 instead of throwing.
        if (list == null) {
            contacts = new ArrayList<>();
        } else {
            contacts = list;
        }
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int index) {
        return contacts.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            // Requires non-empty sortLetters, since charAt(0) throws on an empty string;
            // upper-casing uses the Chinese locale.
            char firstChar = contacts.get(i).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int index) {
        // The section is the raw char code of the first sort letter, for example 65 for "A".
        return contacts.get(index).sortLetters.charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContactViewHolder holder;
        CallRecord2 contact = contacts.get(i);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_record_to_word, null);
            holder = new ContactViewHolder();
            holder.alphaView = view.findViewById(R.id.alpha);
            holder.timeView = view.findViewById(R.id.tv_record_time);
            holder.nameView = view.findViewById(R.id.frends_name);
            holder.groupImageView = view.findViewById(R.id.group_img);
            holder.avatarView = view.findViewById(R.id.frends_phonto);
            holder.durationView = view.findViewById(R.id.tv_record_to_word_duration);
            holder.numberView = view.findViewById(R.id.tv_phone_num);
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
        }
        int section = getSectionForPosition(i);
        // A row shows the header only when it is the first row of its section. For sorted letters
        // A, A, B, positions 0 and 2 show a header and position 1 hides it. Both branches set
        // visibility because rows are recycled.
        if (i == getPositionForSection(section)) {
            holder.alphaView.setVisibility(View.VISIBLE);
            holder.alphaView.setText(contact.sortLetters);
        } else {
            holder.alphaView.setVisibility(View.GONE);
        }
        String name = contact.name;
        // length > 4 means at least five characters, so substring(0, 4) cannot throw; "ABCDE"
        // becomes "ABCD...".
        if (name.length() > 4) {
            name = name.substring(0, 4) + "...";
        }
        holder.nameView.setText(name);
        String num = contact.number;
        holder.numberView.setText(num);
        holder.durationView.setText(contact.time);
        // Any exception while setting the avatar text is printed and swallowed, so the row still
        // renders.
        try {
            // The avatar receives the shortened name, including any "..." suffix.
            holder.avatarView.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Static holder kept in the row's tag; it caches the child views of one inflated row.
     */
    static class ContactViewHolder {
        TextView timeView;
        TextView nameView;
        TextView durationView;
        TextView numberView;
        NameRoundView avatarView;
        ImageView groupImageView;
        TextView alphaView;
    }
}

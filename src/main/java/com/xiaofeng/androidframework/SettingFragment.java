/*
 * Hosts the shared ContactsView in a fragment: onCreateView inflates the contactfragment layout,
 * and onActivityCreated then finds its fl_content FrameLayout and attaches ContactsView there with
 * the view's context.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 一级联系人
 */
public class SettingFragment extends Fragment {
    private Context context;
    private FrameLayout container;

    private void attachContacts() {
        ContactsView.getInstance().attach(this.context, this.container);
    }

    /**
     * Uses getView, so it only works after onCreateView has returned a view.
     */
    private void findContainer() {
        this.container = (FrameLayout)this.getView().findViewById(R.id.fl_content);
    }

    /**
     * The container must be found before attaching, since attach clears and fills it.
     */
    public void init(Context context) {
        this.context = context;
        this.findContainer();
        this.attachContacts();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init(getView().getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contactfragment, container, false);
    }
}

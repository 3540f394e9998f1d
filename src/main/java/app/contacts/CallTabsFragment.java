/*
 * Shows a two-page ViewPager, with CardScanFragment at index 0 and DialFragment at index 1, and
 * keeps two buttons from the host activity's layout styled to match the shown page. Setup runs
 * from onActivityCreated through initialize into initViews. initViews needs the view from
 * onCreateView and the context stored by onAttach. Pages change by button taps, swipes or EventBus
 * messages handled in onChange. Taps restyle the buttons directly, while swipes and
 * EventBus-driven changes are restyled by the page-change listener. The EventBus registration made
 * in initViews is undone in onDestroy.
 */
package app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.tools.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CallTabsFragment extends BaseFragment {

    private Button btnCall;
    private Button btnQuickContact;
    private ViewPager viewPager;

    /**
     * Shared by reference with TabPagerAdapter, so its order defines the page indices: index 0 is
     * contactsFragment and index 1 is dialpadFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CardScanFragment contactsFragment = new CardScanFragment();
    private DialFragment dialpadFragment = new DialFragment();

    /**
     * Set in onAttach; every ContextCompat color and drawable lookup in the click and page
     * listeners reads this field.
     */
    private Context context;

    private void initViews() {
        // The check keeps a repeated initViews call from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getView() is non-null here only because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        viewPager = (ViewPager) getView().findViewById(R.id.vp_pager);

        // Cleared first so a repeated call does not append the two pages again and grow the
        // adapter to four entries.
        fragments.clear();
        fragments.add(contactsFragment);
        fragments.add(dialpadFragment);

        // The child fragment manager ties the two pages to this fragment's lifecycle rather than
        // the activity's.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // Both buttons are looked up in the activity's view hierarchy, not this fragment's, so the
        // host layout must contain both ids; a missing one yields null and the setOnClickListener
        // calls below throw.
        btnCall = (Button) getActivity().findViewById(R.id.btn_call);
        btnQuickContact = (Button) getActivity().findViewById(R.id.btn_kuaijietongxun);
        // Selects page 0: this button turns red on the seg1 background while the call button turns
        // white on seg4.
        btnQuickContact.setOnClickListener(view -> {
            btnQuickContact.setTextColor(ContextCompat.getColor(context, R.color.red));
            btnQuickContact.setBackground(ContextCompat.getDrawable(context, R.drawable.seg1));
            btnCall.setTextColor(ContextCompat.getColor(context, com.drabefen.base.sdk.R.color.white));
            btnCall.setBackground(ContextCompat.getDrawable(context, R.drawable.seg4));
            viewPager.setCurrentItem(0);
        });

        // Mirror of the handler above for page 1: the call button turns red on seg3 and the other
        // turns white on seg2.
        btnCall.setOnClickListener(view -> {
            btnQuickContact.setTextColor(ContextCompat.getColor(context, com.drabefen.base.sdk.R.color.white));
            btnQuickContact.setBackground(ContextCompat.getDrawable(context, R.drawable.seg2));
            btnCall.setTextColor(ContextCompat.getColor(context, R.color.red));
            btnCall.setBackground(ContextCompat.getDrawable(context, R.drawable.seg3));
            viewPager.setCurrentItem(1);
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int postion) {
                // Repeats the tap styling so a swipe, or a setCurrentItem from onChange, leaves
                // the buttons matching the page; any position other than 0 is styled as the dial
                // page.
                if (postion == 0) {
                    btnQuickContact.setTextColor(ContextCompat.getColor(context, R.color.red));
                    btnQuickContact.setBackground(ContextCompat.getDrawable(context, R.drawable.seg1));
                    btnCall.setTextColor(ContextCompat.getColor(context, com.drabefen.base.sdk.R.color.white));
                    btnCall.setBackground(ContextCompat.getDrawable(context, R.drawable.seg4));
                } else {
                    btnQuickContact.setTextColor(ContextCompat.getColor(context, com.drabefen.base.sdk.R.color.white));
                    btnQuickContact.setBackground(ContextCompat.getDrawable(context, R.drawable.seg2));
                    btnCall.setTextColor(ContextCompat.getColor(context, R.color.red));
                    btnCall.setBackground(ContextCompat.getDrawable(context, R.drawable.seg3));
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    public void initialize(Context context) {

        initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the saved state carries isConflict set to true, setup is skipped entirely: no
        // adapter, no listeners and no EventBus registration.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        }
        initialize(context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * Delivered on the main thread because it touches the ViewPager; messages other than the two
     * page keys are ignored.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onChange(MessageEvent messageEvent) {
        if ("viewPageChange1".equals(messageEvent.getMessage())) {
            viewPager.setCurrentItem(1);

        } else if ("viewPageChange0".equals(messageEvent.getMessage())) {
            viewPager.setCurrentItem(0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment6, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static, so it keeps no reference to the outer fragment; it reads the list it was given, so
     * its count and items follow that list.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

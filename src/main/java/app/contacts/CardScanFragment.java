package app.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xiaofeng.androidframework.PhoneContactsView;

/**
 * First page of the phone tab (快捷通讯): hosts the shared phone book view, with its search,
 * card scan, SMS and dial buttons.
 */
public class CardScanFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PhoneContactsView.getInstance().attach(requireActivity(), (FrameLayout) view);
    }
}

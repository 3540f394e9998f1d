/*
 * Shows a search field above a result area, building its view once per fragment instance and
 * binding it with ButterKnife each time the view is created. Pressing the keyboard's search
 * action, or Enter, trims the field's text and passes it to search.
 */
package com.hf.view.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xiaofeng.androidframework.R;

public class SearchFragment extends Fragment implements TextView.OnEditorActionListener {

    @BindView(R.id.et_sarch)
    EditText mEtSearch;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.ib_add)
    ImageButton mIbAdd;
    @BindView(R.id.ll_result)
    LinearLayout mLlResult;
    @BindView(R.id.rl_detail)
    RecyclerView mRlDetail;
    /**
     * Inflated once in onCreate with no parent and returned from every onCreateView, so a fragment
     * whose view is recreated reuses the same view tree.
     */
    private View rootView;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(getActivity(), R.layout.fragment_sell_detail, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before the listener is set, because mEtSearch stays null until bind
        // assigns it.
        unbinder = ButterKnife.bind(this, rootView);
        mEtSearch.setOnEditorActionListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in the matching onCreateView; each onCreateView creates a new
        // unbinder, so every unbind call pairs with one bind.
        unbinder.unbind();
    }


    @OnClick({R.id.tv_date, R.id.tv_total_price, R.id.ib_add, R.id.ll_result, R.id.rl_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                break;
            case R.id.tv_total_price:
                break;
            case R.id.ib_add:
                break;
            case R.id.ll_result:
                break;
            case R.id.rl_detail:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is the action id reported when the Enter key triggers the action instead of an
        // IME action button.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            String searchParam = mEtSearch.getText().toString().trim();
            search(searchParam);
        }
        // Returning false leaves the event unconsumed, so the TextView's own handling of the
        // action still proceeds.
        return false;
    }

    private void search(String keyword) {

    }
}

/*
 * Placeholder fragment that inflates the shared fragmentclass1 layout and fills its main_text view
 * with a fixed pending-content message for subject two.
 */
package app.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xiaofeng.androidframework.R;

public class SubjectTwoFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView is non-null here because onActivityCreated runs after onCreateView has returned
        // the inflated view.
        TextView main_text = (TextView) getView().findViewById(R.id.main_text);
        main_text.setText("科目二待完善");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating against the container without attaching lets the fragment manager add the view
        // itself.
        View view = inflater.inflate(R.layout.fragmentclass1, container, false);
        return view;
    }
}

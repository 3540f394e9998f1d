package app.contacts;

import androidx.fragment.app.Fragment;

/**
 * Base of the phone tab fragment (CallTabsFragment); the fragment lifecycle is all it needs.
 */
public class BaseFragment extends Fragment {
}

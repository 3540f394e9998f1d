/*
 * Empty subclass of the platform android.app.Fragment that adds no view or behaviour.
 */
package com.dorvotro.fragment;

import android.app.Fragment;

public class ProductionFragment extends Fragment {

}

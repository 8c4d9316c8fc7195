/*
 * Contract for a host that accepts an interaction listener and relays a fragment's callback along
 * with a request code.
 */
package com.lorlavan.obvirix.fragments.navigation;

import android.support.v4.app.Fragment;

public interface FragmentInteractionSupport {
    void setOnFragmentInteractionListener(OnFragmentInteractionListener listener);
    void performInteractionCallback(Fragment fragment, int requestCode);
}

/*
 * Callback that receives the fragment raising an interaction and the request code it passed.
 */
package com.lorlavan.obvirix.fragments.navigation;

import android.support.v4.app.Fragment;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Fragment fragment, int requestCode);
}

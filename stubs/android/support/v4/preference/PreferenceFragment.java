package android.support.v4.preference;

/**
 * Stand-in for the unserved support-v4 PreferenceFragment: hands everything on to the served
 * com.github.machinarius.preferencefragment.PreferenceFragment.
 */
public abstract class PreferenceFragment extends com.github.machinarius.preferencefragment.PreferenceFragment {
}

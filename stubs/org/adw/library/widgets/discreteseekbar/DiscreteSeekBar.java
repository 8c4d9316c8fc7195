package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the unserved discrete-seekbar widget: only a field type in SettingFragment.
 */
public class DiscreteSeekBar extends View {

    /**
     * Unlike the library widget, this stub draws nothing and holds no progress value.
     */
    public DiscreteSeekBar(Context context) {
        super(context);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Feeds language titles with optional subtitles to a ListView and checks the radio button only on
 * the row at selectedIndex. A row click is passed to the parent ListView's item-click listener,
 * using the row position taken from the view tag. The adapter then records that position and
 * redraws the list, which moves the check mark.
 */
package com.lorlavan.obvirix.Localization.language_selection_dialog_controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorlavan.obvirix.R;

public class LanguageDialogAdapter extends BaseAdapter {
    private CharSequence[] stringList;
    private CharSequence[] subtitleList;
    /**
     * Row whose radio button is checked; getView compares it with each position.
     */
    private int selectedIndex = 0;
    private Context mContext;
    private LayoutInflater inflater;

    public LanguageDialogAdapter(Context context, CharSequence[] values, CharSequence[] subTitles, int selectedLanguageIndex) {

        mContext = context;
        stringList = values;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedIndex = selectedLanguageIndex;
        subtitleList = subTitles;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // subtitleList is indexed by the same positions, so it must be at least this long.
        return stringList.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // The listener is attached only when a row is first inflated, and recycled rows change
            // position. So it reads the position from the tag instead of capturing it.
            convertView = View.inflate(mContext, R.layout.language_selector_layout_item, null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards to the ListView's item-click listener before updating the
                    // selection, passing a null parent and id -1.
                    int position = (int) v.getTag();
                    ((ListView) parent).getOnItemClickListener().onItemClick(null, v, position, -1);
                    LanguageDialogAdapter.this.selectedIndex = (int) v.getTag();
                    LanguageDialogAdapter.this.notifyDataSetChanged();
                }
            });
        }

        TextView subTitleView = (TextView) convertView.findViewById(R.id.subtitle_txt);
        // Reset first, because a recycled row may still show the previous row's subtitle.
        subTitleView.setText("");
        subTitleView.setVisibility(View.GONE);

        if (subtitleList[position] != null && subtitleList[position].length() > 0) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subtitleList[position]);
        }


        TextView textView = (TextView) convertView.findViewById(R.id.title_txt);
        textView.setText(stringList[position]);

        RadioButton radButton = (RadioButton) convertView.findViewById(R.id.radioButton);
        // Cleared for the same recycling reason, so only the selected row stays checked.
        radButton.setChecked(false);

        if (selectedIndex == position) {
            radButton.setChecked(true);
        }

        // The tag is refreshed on every bind so the click handler sees this row's current
        // position.
        convertView.setTag(position);
        return convertView;
    }

}

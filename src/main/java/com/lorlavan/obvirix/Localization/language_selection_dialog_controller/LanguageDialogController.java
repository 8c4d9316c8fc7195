/*
 * Builds and shows a modal language picker. When the user confirms, it saves the chosen language,
 * applies its locale and restarts the host activity. Rows are English, Spanish and French, in the
 * order of the index constants. getSelectedLanguageIndex maps the stored code back to that order
 * to preselect a row. Row clicks only update selecteIndex, and nothing is applied until the
 * positive button's clickListener runs selectLanguageAtIndex. The context passed in must be an
 * Activity, since each selection action casts it for the restart.
 */
package com.lorlavan.obvirix.Localization.language_selection_dialog_controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lorlavan.obvirix.Localization.ILocaleApplication;
import com.lorlavan.obvirix.Localization.LocalizationModel;
import com.lorlavan.obvirix.Localization.LocalizationUtility;
import com.lorlavan.obvirix.R;
import com.logger.log.AppLogger;

public class LanguageDialogController {
    /**
     * Row positions in stringList: 0 English, 1 Spanish, 2 French.
     */
    private final int LOCALE_ENGLISH_KEY = 0;
    private final int LOCALE_SPANISH_KEY = 1;
    private final int LOCALE_FRENCH_KEY = 2;
    private final int LOCALE_CHINESE_KEY = 3;

    private Context mContext;
    private AlertDialog mDialog;
    private ILocaleApplication application;
    private LocalizationModel localizationModel;
    private ListView mListView;
    /**
     * Row chosen while the dialog is open; clickListener reads it when the positive button is
     * pressed.
     */
    private int selecteIndex = 0;
    /**
     * Shared singleton, so every controller uses the same utility instance.
     */
    private LocalizationUtility utility = LocalizationUtility.getSharedInstance();

    public LanguageDialogController(Context mContext, ILocaleApplication application) {
        this.mContext = mContext;
        this.application = application;
        // The model is fetched once here and reused for every read and write.
        this.localizationModel = application.getLocalizationModel();
    }

    private void setupAndShowDialog() {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.language_selector_layout, null);


        ListView listView = (ListView) view.findViewById(R.id.listView);

        // The order must stay aligned with the index constants and selectLanguageAtIndex. All
        // subtitles are null, so every row hides its subtitle view.
        CharSequence[] stringList = {"English", "Español", "Français"};
        CharSequence[] subtitleList = {null, null, null};


        // setCancelable(false) stops the back key from closing the dialog. Only the positive
        // button has a listener; the negative one just closes the dialog.
        mDialog = new AlertDialog.Builder(mContext).setTitle(R.string.choose_language_dialog_title)
                .setView(view)
                .setPositiveButton(mContext.getResources().getString(R.string.choose_language_dialog_select), clickListener)
                .setNegativeButton(mContext.getResources().getString(R.string.choose_language_dialog_cancel), null)
                .setCancelable(false)
                .create();
        // Dialog buttons are only available once the dialog is shown, so their colours are set in
        // the show listener.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button nbutton = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                //n-button
                nbutton.setTextColor(mContext.getResources().getColor(R.color.light_blue));
                //p-button
                Button pbutton = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(mContext.getResources().getColor(R.color.light_blue));
            }
        });


        LanguageDialogAdapter adapter = new LanguageDialogAdapter(mContext, stringList, subtitleList, getSelectedLanguageIndex());
        listView.setAdapter(adapter);

        // Called from the adapter's row click handler, which then moves the check mark itself.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                AppLogger.d(TAG, "item click " + position);
                selecteIndex = position;
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialog = null;
            }
        });


        // Resets the pending choice to the saved language, so a row picked in an earlier showing
        // is not reused.
        selecteIndex = getSelectedLanguageIndex();
        adapter.setSelectedIndex(selecteIndex);
        AppLogger.d(TAG, "Selected index is " + selecteIndex);

        mDialog.show();
    }

    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button registers this listener, so pressing it applies the pending
            // row.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                selectLanguageAtIndex(selecteIndex);
            }
        }
    };

    private void selectLanguageAtIndex(int index) {
        // Any index without a case, including values outside 0 to 2, falls back to English.
        switch (index) {

            case LOCALE_ENGLISH_KEY:
                languageEnglishSelectedAction();
                break;

            case LOCALE_SPANISH_KEY:
                languageSpanishSelectedAction();
                break;

            case LOCALE_FRENCH_KEY:
                languageFrenchSelectedAction();
                break;

            default:
                languageEnglishSelectedAction();
                break;
        }
    }


    private void languageEnglishSelectedAction() {
        // The locale is applied and saved before the restart, so the recreated activity inflates
        // its views in the new language.
        localizationModel.setLocaleTo(localizationModel.getLocaleOf(LocalizationModel.LOCALE_ENGLISH));
        localizationModel.setSelectedLocale(LocalizationModel.LOCALE_ENGLISH);
        utility.refreshActivity((Activity) mContext);

    }


    private void languageSpanishSelectedAction() {
        localizationModel.setLocaleTo(localizationModel.getLocaleOf(LocalizationModel.LOCALE_SPANISH));
        localizationModel.setSelectedLocale(LocalizationModel.LOCALE_SPANISH);
        utility.refreshActivity((Activity) mContext);
    }

    private void languageFrenchSelectedAction() {
        localizationModel.setLocaleTo(localizationModel.getLocaleOf(LocalizationModel.LOCALE_FRENCH));
        localizationModel.setSelectedLocale(LocalizationModel.LOCALE_FRENCH);
        utility.refreshActivity((Activity) mContext);
    }

    private void languageChineseSelectedAction() {
        localizationModel.setLocaleTo(localizationModel.getLocaleOf(LocalizationModel.LOCALE_CHINIESE));
        localizationModel.setSelectedLocale(LocalizationModel.LOCALE_CHINIESE);
        utility.refreshActivity((Activity) mContext);
    }

    /**
     * returns the index of the selected language in the array.
     */
    private int getSelectedLanguageIndex() {

        // Starts at English, so a stored code not matched below maps to row 0. For example, a
        // stored "es" gives index 1.
        int index = LOCALE_ENGLISH_KEY;


        if (localizationModel.getSelectedLocale().equals(LocalizationModel.LOCALE_CHINIESE)) {
            index = LOCALE_CHINESE_KEY;
        } else if (localizationModel.getSelectedLocale().equals(LocalizationModel.LOCALE_SPANISH)) {
            index = LOCALE_SPANISH_KEY;
        } else if (localizationModel.getSelectedLocale().equals(LocalizationModel.LOCALE_FRENCH)) {
            index = LOCALE_FRENCH_KEY;
        }


        return index;
    }


    public void showDialog() {
        setupAndShowDialog();
    }

    public void hideDialog() {
        mDialog.hide();
    }

    private static final String TAG = LanguageDialogController.class.getSimpleName();
}

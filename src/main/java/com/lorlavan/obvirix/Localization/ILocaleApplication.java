/*
 * Gives callers, such as LanguageDialogController, access to a shared LocalizationModel.
 */
package com.lorlavan.obvirix.Localization;

public interface ILocaleApplication {

    LocalizationModel getLocalizationModel();

}

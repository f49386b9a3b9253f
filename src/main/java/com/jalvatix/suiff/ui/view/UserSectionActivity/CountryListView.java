/*
 * The contract for the country picker: it refreshes the list and receives the chosen Country.
 */
package com.jalvatix.suiff.ui.view.UserSectionActivity;

import com.jalvatix.suiff.object.Country;

public interface CountryListView {

    void updateList();

    void selectCountry(Country myCountry);

}

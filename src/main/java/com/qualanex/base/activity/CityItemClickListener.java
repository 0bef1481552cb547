/*
 * Drills into a clicked entry: it keeps the entry's value as selectedName and calls loadCities
 * with the entry's key.
 */
package com.qualanex.base.activity;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseCityActivity activity;

    CityItemClickListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the activity's cities field, so this relies on the adapter showing that
        // same list.
        String cityId = this.activity.cities.get(position).getKey();
        this.activity.selectedName = this.activity.cities.get(position).getValue();
        this.activity.loadCities(cityId);
    }
}

/*
 * Opens ChooseCityActivity for the tapped province, passing its key as pid and its value as pName.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ChooseProvinceItemListener implements AdapterView.OnItemClickListener{
	final ChooseProvinceActivity activity;
	ChooseProvinceItemListener(ChooseProvinceActivity activity){
		this.activity=activity;
	}
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(activity,ChooseCityActivity.class);
        // The click position indexes provinces directly, so the list must have no header row;
        // position 2 reads provinces.get(2).
        intent.putExtra("pid", activity.provinces.get(position).getKey());
        intent.putExtra("pName", activity.provinces.get(position).getValue());
        activity.baseStartActivity(intent);
    }
}

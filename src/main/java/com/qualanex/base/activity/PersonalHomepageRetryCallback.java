/*
 * Cancel action that asks for the homepage again by calling loadHomepage. It keeps no state of its
 * own.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper.CancelAction;

class PersonalHomepageRetryCallback implements CancelAction {

    final PersonalHomepageActivity personalHomepageActivity;

    PersonalHomepageRetryCallback(PersonalHomepageActivity personalHomepageActivity) {
        this.personalHomepageActivity = personalHomepageActivity;
    }

    @Override
    public void onCancel() {
        personalHomepageActivity.loadHomepage();
    }
}

/*
 * Applies an enter and exit transition pair to an activity; call it right after startActivity or
 * finish so the pair takes effect.
 */
package com.dorsania.anim;

import android.app.Activity;

import com.dorsania.activity.R;

public class AnimacionActivities {

    public void fadeAnimation(Activity act) {
        act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void slideAnimation(Activity act) {
        act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}

package com.fensabex.railways.pnr;

import android.content.Intent;

/**
 * Train picker for the coach position: RouteSchedule's picker, opening CoachLocatorDetails with
 * the picked train's number as "coach_no" and the picked text as "coach_name".
 */
public class CoachLocator extends RouteSchedule {
    {
        entryKey = "src_coach";
        titleId = R.string.coach_position;
    }

    @Override
    Intent trainIntent(String picked, String number) {
        return new Intent(this, CoachLocatorDetails.class).putExtra("coach_no", number).putExtra("coach_name", picked);
    }
}

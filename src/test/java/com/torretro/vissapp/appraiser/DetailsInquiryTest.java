/*
 * Opens the stand-alone inquiry form straight from an empty intent, picks a date in its dialog and
 * checks the shown text. It then submits and expects the completed screen to start next.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The inquiry form's stand-alone twin (nothing in the app starts it): the date picker and the submit button. */
@RunWith(RobolectricTestRunner.class)
public class DetailsInquiryTest {
    @Test
    public void pickedDateIsShownAndSubmitOpensTheCompletedScreen() {
        DetailsInquiryActivity screen = AppRun.open(DetailsInquiryActivity.class, new Intent());
        screen.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months in a DatePicker count from zero, so month 4 is May and the screen must show
        // 2024-05-06.
        picker.updateDate(2024, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // run(0) is called after the positive button so the chosen date reaches tv_date before it
        // is read.
        AppRun.run(0);
        assertEquals("2024-05-06", ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());

        screen.findViewById(R.id.submit).performClick();
        AppRun.follow(EasyInquiryCompletedActivity.class);
    }
}

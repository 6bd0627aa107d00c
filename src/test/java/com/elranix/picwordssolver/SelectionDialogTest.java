/*
 * Shows a SelectionDialog over a plain activity and checks its layout, its dismissal and its tap
 * callback. Show returns the dialog so GetListView can be chained, and the test then reaches the
 * title and the backdrop through the list's parents.
 */
package com.elranix.picwordssolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectionDialogTest {

    @Test
    public void titledDialogShowsTheDefaultListClosesOnTheBackdropAndReportsTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] selected = {-1};
        ListView list = new SelectionDialog(activity, "Pick one", new ArrayList<>(Arrays.asList("red", "green", "blue")),
                (idx, view) -> selected[0] = idx).Show().GetListView();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The list's parent box holds the title text as its first child.
        LinearLayout box = (LinearLayout) list.getParent();
        assertEquals("Pick one", ((TextView) box.getChildAt(0)).getText().toString());
        TextView row = (TextView) list.getAdapter().getView(2, null, list);
        assertEquals("blue", row.getText().toString());
        // Rows are TextViews built by the adapter on a white ColorDrawable background.
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());

        ((View) box.getParent()).performClick();
        assertFalse(dialog.isShowing());

        // The listener still receives the row index after the dialog is closed.
        list.performItemClick(row, 2, 2);
        assertEquals(2, selected[0]);
    }
}

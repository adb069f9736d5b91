/*
 * Checks that an out-of-paper printer holds the print back until the prompt is confirmed.
 * PrinterInterface's static paperOut flag is set before the print entry is clicked and cleared
 * before Confirm, and its lines list shows what reached the paper.
 */
package com.brarovik.tptp.print;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.assertTrue;

import com.brarovik.jni.PrinterInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Out of paper: nothing prints, the app asks to put paper in, and the retry prints. */
@RunWith(RobolectricTestRunner.class)
public class OutOfPaperTest {
    @Test
    public void printRetriesAfterNewPaper() {
        MainActivity home = launchHome();
        // The merchant name is set so the retried print can be recognised by its line.
        config().putString(0, "CORNER SHOP");
        ((NavigationView) home.findViewById(R.id.home_navigation)).getMenu().performIdentifierAction(R.id.nvi_menu_print, 0);
        waitForText(home, home.getString(R.string.print_parameter), 10000);
        PrinterInterface.paperOut = true;
        click(home.getWindow().getDecorView(), home.getString(R.string.print_parameter));
        waitUntil("the paper prompt", 10000, () -> texts(dialog()).contains("Please put new paper and continue."));
        // Nothing reaches the paper while it is out.
        assertTrue(PrinterInterface.lines.isEmpty());
        PrinterInterface.paperOut = false;
        click(dialog(), "Confirm");
        // The pattern allows any run of padding spaces between the label and the name.
        waitUntil("the parameters", 10000, () -> PrinterInterface.lines.stream().anyMatch(l -> l.matches("\\[L\\] MERCHANT NAME: +CORNER SHOP")));
    }
}

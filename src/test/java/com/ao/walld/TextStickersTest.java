/*
 * Exercises the Add text screen, the sticker picker and the editor, checking what each shows and
 * which extras each passes on. AddtextActivity keeps its preview in the static previewText, which
 * the tests read directly and which EditActivity draws its font from. For that reason every path
 * into the editor first builds an AddtextActivity. Robolectric does not chain activities, so each
 * step takes the intent the previous screen started and builds the next activity from it. That
 * intent is read from the application's shadow when the start goes through the application, and
 * from the activity's shadow otherwise.
 */
package com.ao.walld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.Activities.AddtextActivity;
import com.ao.walld.Activities.EditActivity;
import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.Activities.SmileyActivity;
import com.ao.walld.Helpers.ApiConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.utils.TextResources;
import b.s.v;

/** Add text, the sticker picker and the editor they feed. */
@RunWith(RobolectricTestRunner.class)
public class TextStickersTest {

    @After
    public void settle() throws Exception {
        // Runs after every test in this class, including those that never call Backend.start.
        Backend.settle();
    }

    private static AddtextActivity addText(Intent intent) {
        return Robolectric.buildActivity(AddtextActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted UI work such as list layout or
        // dialog handling happens before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the add-text dialog, types text into it, presses its positive button and idles the
     * looper. It returns the dialog that was clicked, so callers can inspect that dialog's field
     * even after another dialog has taken its place.
     */
    private static AlertDialog addTextDialog(AddtextActivity activity, String text) {
        activity.findViewById(R.id.btn_addnewtext).performClick();
        // The latest dialog is the one the button click just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_addtext)).setText(text);
        // The dialog is white: its buttons are not.
        assertNotEquals(Color.WHITE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void templateOrTypedTextGoesToTheEditorOnDone() throws Exception {
        // The home screen is set up below, and it loads wallpapers from the backend, so the
        // backend is started first.
        Backend.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.addtextll).performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(AddtextActivity.class.getName(), start.getComponent().getClassName());
        AddtextActivity activity = addText(start);
        assertEquals(View.VISIBLE, AddtextActivity.previewText.getVisibility());

        activity.findViewById(R.id.btn_textetmplates).performClick();
        idle();
        RecyclerView quotes = activity.findViewById(R.id.recviewmessages);
        // The template list is expected to hold exactly 6 quotes.
        assertEquals(6, quotes.getAdapter().getItemCount());
        TextView first = (TextView) quotes.getChildAt(0).findViewById(R.id.textview);
        // Tapping a quote copies its text into the preview and keeps the preview visible.
        first.performClick();
        assertEquals(first.getText().toString(), AddtextActivity.previewText.getText().toString());
        assertEquals(View.VISIBLE, AddtextActivity.previewText.getVisibility());

        addTextDialog(activity, "Good morning");
        assertEquals("Good morning", AddtextActivity.previewText.getText().toString());

        // Done is handled through the options menu. It starts EditActivity with the preview's text
        // in the "text" extra and finishes Add text.
        shadowOf(activity).clickMenuItem(R.id.addtext_done);
        Intent edit = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Good morning", edit.getStringExtra("text"));
        assertTrue(activity.isFinishing());

        // Opened again, Done hands on the starting text the screen shows.
        AddtextActivity again = addText(new Intent());
        shadowOf(again).clickMenuItem(R.id.addtext_done);
        // With nothing typed, Done passes on the preview_default string.
        assertEquals(again.getString(R.string.preview_default), shadowOf(again.getApplication()).getNextStartedActivity().getStringExtra("text"));
    }

    @Test
    public void fontsColoursGradientsAndPatternsStyleThePreview() {
        AddtextActivity activity = addText(new Intent());
        Typeface firstFont = AddtextActivity.previewText.getTypeface();
        // Child 0 of each scroll view is the row of choices. The font row has one entry per
        // TextResources.fontNames. Picking index 1 must install a different Typeface object.
        ViewGroup fonts = (ViewGroup) activity.styleScrollView.getChildAt(0);
        assertEquals(TextResources.fontNames.length, fonts.getChildCount());
        fonts.getChildAt(1).performClick();
        assertNotSame(firstFont, AddtextActivity.previewText.getTypeface());

        ViewGroup colours = (ViewGroup) activity.colorScrollView.getChildAt(0);
        // The colour row must have one entry per element of v.k(). Tapping entry 2 must set the
        // preview's colour to element 2.
        assertEquals(v.k().size(), colours.getChildCount());
        colours.getChildAt(2).performClick();
        assertEquals((int) v.k().get(2), AddtextActivity.previewText.getCurrentTextColor());

        activity.findViewById(R.id.btn_redbluecolorADDTEXT).performClick();
        assertTrue(AddtextActivity.previewText.getPaint().getShader() instanceof LinearGradient);

        ViewGroup patterns = (ViewGroup) activity.patternScrollView.getChildAt(0);
        // The pattern row has 52 entries. Tapping the last one, at index 51, replaces the gradient
        // shader with a BitmapShader.
        assertEquals(52, patterns.getChildCount());
        patterns.getChildAt(51).performClick();
        assertTrue(AddtextActivity.previewText.getPaint().getShader() instanceof BitmapShader);
        shadowOf(activity).clickMenuItem(R.id.addtext_done);
        // The editor is built from Done's intent. The assertSame shows it uses the very Typeface
        // instance of the preview, and the pattern shader carries over as well.
        EditActivity patterned = Robolectric.buildActivity(EditActivity.class, shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        assertSame(AddtextActivity.previewText.getTypeface(), patterned.textView.getTypeface());
        assertTrue(patterned.textView.getPaint().getShader() instanceof BitmapShader);

        // Picking colour 3 and then this gradient button must put colour 3, gradientIndex 13 and
        // gradientEnabled true into Done's intent.
        colours.getChildAt(3).performClick();
        activity.findViewById(R.id.btn_cyanlightgreencolorADDTEXT).performClick();
        shadowOf(activity).clickMenuItem(R.id.addtext_done);
        Intent edit = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals((int) v.k().get(3), edit.getIntExtra("color", 0));
        assertEquals(13, edit.getIntExtra("gradientIndex", -1));
        assertTrue(edit.getBooleanExtra("gradientEnabled", false));
    }

    @Test
    public void emptyTextIsRefusedAndTheDialogComesBack() {
        AddtextActivity activity = addText(new Intent());
        String before = AddtextActivity.previewText.getText().toString();
        // An empty string is typed, so the positive click must not take it.
        AlertDialog refused = addTextDialog(activity, "");
        assertEquals("* Text Required", ((EditText) refused.findViewById(R.id.edt_addtext)).getError().toString());
        Dialog again = ShadowDialog.getLatestDialog();
        // A different dialog instance is showing after the click. The preview keeps its earlier
        // text.
        assertNotSame(refused, again);
        assertTrue(again.isShowing());
        assertEquals(before, AddtextActivity.previewText.getText().toString());
    }

    @Test
    public void pickedStickerIsReturned() {
        SmileyActivity activity = Robolectric.buildActivity(SmileyActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridview_smiley);
        // The grid has one cell per entry of ApiConfig.smileyImages.
        assertEquals(ApiConfig.smileyImages.length, grid.getAdapter().getCount());
        // setup() has laid out the grid, so child 4 exists to be passed as the clicked view.
        grid.performItemClick(grid.getChildAt(4), 4, 0);
        shadowOf(activity).clickMenuItem(R.id.smiley_done);
        // The picked sticker comes back as category "1" at position 4 with RESULT_OK, and the
        // picker closes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("1", result.getStringExtra("CATAGORY_NAME"));
        assertEquals(4, result.getIntExtra("SELECT_SMILEY_POSITION", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneWithNoStickerStaysAndSaysSo() {
        SmileyActivity activity = Robolectric.buildActivity(SmileyActivity.class).setup().get();
        // Pressing Done before choosing a sticker keeps the picker open and shows a toast instead.
        shadowOf(activity).clickMenuItem(R.id.smiley_done);
        assertFalse(activity.isFinishing());
        assertEquals("Select Atleast 1 Smiley", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorShowsStyledTextAddsAStickerAndEditsTheTextAgain() {
        // Two editors are built: one with a plain red colour and gradient off, and one with
        // gradient index 5 on, which must draw through a LinearGradient.
        EditActivity edit = edit("Hello", 0xFFF44336, 0, false);
        assertEquals("Hello", edit.textView.getText().toString());
        assertEquals(0xFFF44336, edit.textView.getCurrentTextColor());
        EditActivity gradient = edit("Hi", 0, 5, true);
        assertTrue(gradient.textView.getPaint().getShader() instanceof LinearGradient);

        edit.findViewById(R.id.edit_btn_addsticker).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(SmileyActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent().putExtra("CATAGORY_NAME", "1").putExtra("SELECT_SMILEY_POSITION", 2);
        // The picker's result is delivered directly, as category "1" at position 2, without
        // running SmileyActivity. The sticker view must then be visible with a drawable.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(View.VISIBLE, edit.stickerView.getVisibility());
        assertNotNull(edit.stickerView.getDrawable());

        edit.findViewById(R.id.edit_btn_edittext).performClick();
        // Editing the text again starts Add text with id 1. That screen shows the existing "Hello"
        // and returns it unchanged on Done.
        Intent again = shadowOf(edit).getNextStartedActivity();
        assertEquals(1, again.getIntExtra("id", 0));
        AddtextActivity editAgain = addText(again);
        assertEquals("Hello", AddtextActivity.previewText.getText().toString());
        shadowOf(editAgain).clickMenuItem(R.id.addtext_done);
        assertEquals("Hello", shadowOf(editAgain.getApplication()).getNextStartedActivity().getStringExtra("text"));
    }

    /**
     * Builds an editor through EditActivity's own static open method with the given text, colour
     * and gradient settings, passing 0, 0 and false for its other arguments.
     */
    private static EditActivity edit(String text, int color, int gradientIndex, boolean gradientEnabled) {
        // The editor comes from Add text and takes the font of its preview.
        addText(new Intent());
        EditActivity.open(RuntimeEnvironment.getApplication(), text, color, 0, 0, false, gradientIndex, gradientEnabled);
        // open is given the application as its context, so the started intent is read from the
        // application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(EditActivity.class, open).setup().get();
    }
}

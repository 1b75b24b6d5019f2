/*
 * Exercises three dialogs reached from the home screen: the feedback dialog, the PK popup shown on
 * entry, and a ShareAlertDialog built directly. Feedback goes through the feedback helper, which
 * opens the dialog, types into its field, presses send and returns the dialog. The case can then
 * check whether the dialog closed, and reads what arrived from host.server.feedback. The PK case
 * depends on the isPk flag in the config preferences being written as false, so that a second
 * home() shows no new dialog.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.PKActivity;
import com.galbenex.chaobaida.widget.PKPopup;
import com.galbenex.chaobaida.widget.ShareAlertDialog;
import com.galbenex.weathermeida.R;

import net.tsz.afinal.FinalBitmap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeDialogsTest extends AppCase {

    /**
     * Opens the feedback dialog from the home button, enters the text and presses send.
     */
    private Dialog feedback(HomeActivity home, String text) {
        home.findViewById(R.id.btn_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText content = dialog.findViewById(R.id.et_content);
        // The field gets focus before the text is set, as it would when a user types into it.
        content.requestFocus();
        content.setText(text);
        dialog.findViewById(R.id.btn_send).performClick();
        return dialog;
    }

    @Test
    public void feedbackIsPostedWithTheVersionUnlessEmptyOrOffline() throws Exception {
        HomeActivity home = home();
        // Blank text counts as empty: the dialog shows a toast asking for content and stays open.
        Dialog dialog = feedback(home, "  ");
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Padded text is sent trimmed, together with the app version "1.0", and the dialog closes
        // once the success toast appears.
        dialog = feedback(home, " 希望多些裙子 ");
        until(() -> "发送成功,谢谢你的建议".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("希望多些裙子", host.server.feedback.get(0).getString("content"));
        assertEquals("1.0", host.server.feedback.get(0).getString("version"));

        // With no active network the send stops before posting. The network error toast shows and
        // the server still holds one entry.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        feedback(home, "再来一条");
        assertEquals("网络连接异常，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.server.feedback.size());
    }

    @Test
    public void pkPopupOpensPKOnceAndClearsItsFlag() throws Exception {
        // Opening home alone is expected to show the PK popup as the latest dialog.
        home();
        Dialog pk = ShadowDialog.getLatestDialog();
        assertTrue(pk instanceof PKPopup && pk.isShowing());
        pk.findViewById(R.id.btn_gotoplay).performClick();
        // The go-to-play button opens PKActivity and closes the popup.
        until(() -> host.top() instanceof PKActivity);
        assertFalse(pk.isShowing());
        // The default of true makes a missing key fail this check, so the flag must actually be
        // written as false.
        assertFalse(host.app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isPk", true));
        // A second home shows no new dialog, so the latest dialog is still the first popup.
        home();
        assertSame(pk, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareAlertDialogShowsItsPartsAndRunsItsButton() throws Exception {
        HomeActivity home = home();
        // The constructor shows the dialog itself, so the latest dialog is taken right after it
        // and its window holds the views checked below.
        ShareAlertDialog dialog = new ShareAlertDialog(home);
        Dialog shown = ShadowDialog.getLatestDialog();
        Window window = shown.getWindow();
        dialog.setTextAndColor("分享成功", Color.RED);
        dialog.setBackgroundResource(R.drawable.rectangle_category);
        // The picture is loaded with FinalBitmap, which is why the case waits for the image's
        // drawable further down.
        dialog.setImageView("http://img.app.example/item/1001.jpg", FinalBitmap.create(home));
        // A one-element array lets the click lambda record that it ran.
        boolean[] clicked = { false };
        dialog.setPositiveButton("知道了", v -> clicked[0] = true);

        TextView title = window.findViewById(R.id.title);
        assertEquals("分享成功", title.getText());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertNotNull(window.findViewById(R.id.ll_main).getBackground());
        ImageView image = window.findViewById(R.id.img);
        // The image only has a drawable once the load completes.
        until(() -> image.getDrawable() != null);
        TextView button = window.findViewById(R.id.positiveButton);
        assertEquals("知道了", button.getText());
        button.performClick();
        assertTrue(clicked[0]);
        // Dismissing the wrapper closes the dialog that was shown.
        dialog.dismiss();
        assertFalse(shown.isShowing());
    }
}

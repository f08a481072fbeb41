/*
 * Fills the two-page complaint form from the PAGE1 and PAGE2 tables. Each row gives a view, the
 * value to put in it and the alert expected while that value is still missing or invalid. The
 * first test goes from the Lainnya grid to the form, sends it, and reads the server's log to see
 * what the server decoded. The second walks the tables tapping next or submit before each field is
 * set, so the alerts must come in table order. alert and awaitDialog read the newest dialog
 * through ShadowDialog.
 */
package com.lanvenor.dpr_ri.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.view.fragment.SubMenuFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The complaint form: its checks, the send to bridge.php and the reply dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PengaduanActivityTest {

    /** Longer than a Base64 line (76 characters) and not ASCII only. */
    private static final String ISI = "Jalan desa rusak sejak banjir bulan lalu — mohon perbaikan segera; warga RT 03 menunggu tanggapan.";

    /** Page 1's required fields in the form's order: view, value (text, or spinner position), the alert while unset. */
    private static final Object[][] PAGE1 = {
            {R.id.pengaduan_nama, "Siti Aminah", "Nama wajib diisi."},
            {R.id.pengaduan_alamat, "Jl. Merdeka 1", "Alamat wajib diisi."},
            {R.id.pengaduan_provinsi_spinner, 1, "Provinsi wajib diisi."},
            {R.id.pengaduan_kota, "Banda Aceh", "Kota/Kabupaten wajib diisi."},
            {R.id.pengaduan_kelurahan, "Peunayong", "Kelurahan/Desa wajib diisi."},
            {R.id.pengaduan_kecamatan, "Kuta Alam", "Kecamatan wajib diisi."},
            {R.id.pengaduan_kode_pos, "23122", "Kode Pos wajib diisi."},
            {R.id.pengaduan_email, "siti@mail", "Email wajib diisi."},
            {R.id.pengaduan_email, "siti@mail.id", "Email tidak valid."},
            {R.id.pengaduan_jenis_id_spinner, 1, "Jenis Identitas wajib diisi."},
            {R.id.pengaduan_nomor_id, "1171000000000001", "Nomor Identitas wajib diisi."},
    };
    /**
     * Page 2's fields in the same shape; the two spinners take position 2.
     */
    private static final Object[][] PAGE2 = {
            {R.id.pengaduan_tujuan_spinner, 2, "Tujuan Aduan wajib diisi."},
            {R.id.pengaduan_bidang_aduan_spinner, 2, "Bidang Aduan wajib diisi."},
            {R.id.pengaduan_isi, ISI, "Isi Aduan wajib diisi."},
    };

    /**
     * Spinner rows give a position; any other view is taken to be an EditText and gets text.
     */
    private static void set(Activity form, Object[] field) {
        View view = form.findViewById((Integer) field[0]);
        if (view instanceof Spinner)
            ((Spinner) view).setSelection((Integer) field[1]);
        else
            ((EditText) view).setText((String) field[1]);
    }

    /** The message of the dialog on screen, which is then closed. */
    private static String alert() {
        // Throws if no dialog is on screen. Dismissing it matters because awaitDialog accepts only
        // a dialog that is showing, so an old alert cannot pass for the reply.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    private static void awaitDialog() {
        // Polls until the newest dialog is on screen; the reply comes only after the server
        // answers.
        AppHarness.settle("no reply dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** From the menu, a complete form is stored by the server, its ticket shown, then back to Lainnya. */
    @Test
    public void complaintFromTheMenuGetsATicketAndReturnsToLainnya() throws Exception {
        GridView grid = SubMenuFragmentTest.openLainnya(AppHarness.start());
        SubMenuFragmentTest.tapTile(grid, "Pengaduan");
        PengaduanActivity form = AppHarness.next(PengaduanActivity.class);
        for (Object[] field : PAGE1)
            set(form, field);
        AppHarness.tap(form.findViewById(R.id.pengaduan_button_next));
        for (Object[] field : PAGE2)
            set(form, field);
        AppHarness.tap(form.findViewById(R.id.pengaduan_button_submit));
        awaitDialog();
        AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) success.findViewById(android.R.id.message)).getText().toString();
        // The success message carries a reference of the form ADU-digits-digits, and that
        // reference finds the stored line.
        Matcher ticket = Pattern.compile("ADU-\\d+-\\d+").matcher(message);
        assertTrue(message, ticket.find());

        // The server decoded each Base64 field back to what was typed or picked (bidang as its position).
        JsonObject stored = null;
        // Each log line is one JSON object; the last line holding the reference is kept.
        for (String line : Files.readAllLines(Paths.get("target/complaints.log"), StandardCharsets.UTF_8))
            if (line.contains(ticket.group()))
                stored = JsonParser.parseString(line).getAsJsonObject();
        // Spinner positions come back as labels: province 1 as Aceh, identity 1 as KTP, tujuan 2
        // as Komisi I, while bidang stays its position 2. The unset telephone comes back empty,
        // and ISI keeps its non-ASCII dash across Base64 lines.
        assertEquals("Siti Aminah|Aceh|siti@mail.id|KTP||Komisi I|2|" + ISI, String.join("|",
                stored.get("nama").getAsString(), stored.get("propinsi").getAsString(), stored.get("email").getAsString(),
                stored.get("jenis_id").getAsString(), stored.get("telepon").getAsString(), stored.get("tujuan").getAsString(),
                stored.get("bidang").getAsString(), stored.get("isi").getAsString()));

        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity main = AppHarness.next(MainActivity.class);
        // Confirming the reply returns to MainActivity with pager item 4 shown.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.main_viewPager)).getCurrentItem());
    }

    /** Each check keeps the user on its page with its message; a send the server refuses keeps the form. */
    @Test
    public void checksHoldEachPageAndARefusedSendKeepsTheForm() {
        AppHarness.start();
        PengaduanActivity form = Robolectric.buildActivity(PengaduanActivity.class,
                PengaduanActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        View page1 = form.findViewById(R.id.pengaduan_1), page2 = form.findViewById(R.id.pengaduan_2);
        // Each round taps next before the field is set, so its alert shows and page 1 stays. The
        // email is first set to "siti@mail", which counts as filled but fails the next round as
        // invalid, until its second row sets a valid address.
        for (Object[] field : PAGE1) {
            AppHarness.tap(form.findViewById(R.id.pengaduan_button_next));
            assertEquals(field[2], alert());
            assertTrue(page1.isShown());
            set(form, field);
        }
        // Spaces pass the form's checks (telepon, pekerjaan and institusi stay empty) but not the server's.
        ((EditText) form.findViewById(R.id.pengaduan_nama)).setText("   ");
        // A name of only spaces passes the form's checks, so page 2 opens.
        AppHarness.tap(form.findViewById(R.id.pengaduan_button_next));
        assertTrue(page2.isShown());
        for (Object[] field : PAGE2) {
            AppHarness.tap(form.findViewById(R.id.pengaduan_button_submit));
            assertEquals(field[2], alert());
            assertTrue(page2.isShown());
            set(form, field);
        }
        AppHarness.tap(form.findViewById(R.id.pengaduan_button_submit));
        awaitDialog();
        // The server refuses the blank name, so the failure alert shows while page 2 and its text
        // stay as they were.
        assertEquals("Aduan gagal dikirim. Silakan coba lagi.", alert());
        assertTrue(page2.isShown());
        assertEquals(ISI, ((EditText) form.findViewById(R.id.pengaduan_isi)).getText().toString());

        // Back on page 2 returns to page 1 rather than leaving the form.
        form.onBackPressed();
        assertTrue(page1.isShown());
        assertFalse(form.isFinishing());
    }
}

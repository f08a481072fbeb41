/*
 * Collects a complaint through a two-step form, sends it to a remote XML service and shows the
 * ticket that comes back. onCreate reads the first stored ModelSetting row for the header image,
 * then finds the views, fills the four spinners and wires the buttons. Step one's fields must pass
 * isValidateContent1 before step two is shown, and step two's fields must pass isValidateContent2
 * before sendAduan runs. sendAduan Base64-encodes each value and sends them on a background
 * scheduler; the reply is handled on the main thread, where onNext stores a ticket in tiket and
 * onCompleted shows it. Back and the toolbar's up arrow return from step two to step one before
 * they close the screen, and onDestroy cancels any open request and closes the Realm instance.
 */
package com.lanvenor.dpr_ri.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.SettingAPI;
import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.xml.XMLAduan;
import com.lanvenor.dpr_ri.view.widget.DprEditText;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.UnsupportedEncodingException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PengaduanActivity extends AppCompatActivity {

	DPRApplication application;

	ModelSetting resultSetting;
	Realm realm;
	RealmConfiguration realmConfiguration;

	private Subscription subscription;
	SettingAPI apiXML;

	RelativeLayout progressbar;
	LinearLayout content1, content2;

	Spinner provinsiSpinner, jenisIDSpinner, tujuanSpinner, bidangAduanSpinner;

	DprEditText namaView, alamatView, kotaView, kelurahanView, kecamatanView, kodeposView;
	DprEditText emailView, teleponView, noIdentitasView, pekerjaanView, institusiView;
	DprEditText isiView;

	Button nextButton, submitButton;

	/**
	 * Holds the ticket from the latest reply. onNext writes it and onCompleted reads it, both on
	 * the main thread, and an empty value means no success dialog appears.
	 */
	private String tiket = "";

	public static Intent newIntent(Context context) {
		return new Intent(context, PengaduanActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pengaduan);
		
		// Opened here with the default configuration and closed in onDestroy. resultSetting gets
		// the first ModelSetting row, or null if none is stored.
		realm = Realm.getInstance(realmConfiguration = new RealmConfiguration.Builder().build());
		resultSetting = realm.where(ModelSetting.class).findFirst();
		application = DPRApplication.get(this);
		apiXML = application.getSettingAPIXML();

		setToolbar();
		assignUIElement();
		assignUIEventClick();

	}

	private void assignUIElement() {
		progressbar = findViewById(R.id.progressbar);
		
		content1 = findViewById(R.id.pengaduan_1);
		content2 = findViewById(R.id.pengaduan_2);
		
		// container
		content1.setVisibility(View.VISIBLE);
		// The form always starts on step one with step two hidden. The back handlers choose what
		// to do from which of the two containers is visible.
		content2.setVisibility(View.GONE);
		
		// button
		nextButton = findViewById(R.id.pengaduan_button_next);
		submitButton = findViewById(R.id.pengaduan_button_submit);

		// spinner
		setupSpinner();

		// editText
		namaView = findViewById(R.id.pengaduan_nama);
		alamatView = findViewById(R.id.pengaduan_alamat);
		kelurahanView = findViewById(R.id.pengaduan_kelurahan);
		kecamatanView = findViewById(R.id.pengaduan_kecamatan);
		kotaView = findViewById(R.id.pengaduan_kota);
		kodeposView = findViewById(R.id.pengaduan_kode_pos);
		emailView = findViewById(R.id.pengaduan_email);
		teleponView = findViewById(R.id.pengaduan_telepon);
		noIdentitasView = findViewById(R.id.pengaduan_nomor_id);
		pekerjaanView = findViewById(R.id.pengaduan_pekerjaan);
		institusiView = findViewById(R.id.pengaduan_institusi);
		isiView = findViewById(R.id.pengaduan_isi);

		// Hides the layout's progress overlay once the views are ready; sendAduan shows it again
		// while a request runs.
		closeProgressbar();

	}

	private void assignUIEventClick() {
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isValidateContent1()) {
					content1.setVisibility(View.GONE);
					content2.setVisibility(View.VISIBLE);
				}
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isValidateContent2()) {
					// Arguments follow sendAduan's parameter order. provinsiSpinner,
					// jenisIDSpinner and tujuanSpinner pass their selected text, but
					// bidangAduanSpinner passes its selected position as text, so its third entry
					// is sent as "3".
					sendAduan(
							namaView.getText().toString(), alamatView.getText().toString(), kelurahanView.getText().toString(),
							kecamatanView.getText().toString(), kotaView.getText().toString(), provinsiSpinner.getSelectedItem().toString(),
							kodeposView.getText().toString(), emailView.getText().toString(), teleponView.getText().toString(), jenisIDSpinner.getSelectedItem().toString(), noIdentitasView.getText().toString(),
							pekerjaanView.getText().toString(), institusiView.getText().toString(), tujuanSpinner.getSelectedItem().toString(), String.valueOf(bidangAduanSpinner.getSelectedItemPosition()), isiView.getText().toString()
					);
				}
			}
		});
		
	}
	
	// content 1
	private boolean isValidateContent1() {
		// Fields are checked from top to bottom and only the first failure is reported, using the
		// field's hint as its name and moving focus to that field. The method returns true only
		// when no branch fails.
		if (namaView.getText().toString().equals("")) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_hint_nama)
				.replaceAll("\\*", "")
			);
			namaView.requestFocus();

		} else if (alamatView.getText().toString().equals("")) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_hint_alamat)
				.replaceAll("\\*", "")
			);
			alamatView.requestFocus();
			
		} else if (provinsiSpinner.getSelectedItemPosition() == 0) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_hint_provinsi)
				.replaceAll("\\*", "")
			);
			provinsiSpinner.requestFocus();
			
		} else if (kotaView.getText().toString().equals("")) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_hint_kota)
				.replaceAll("\\*", "")
			);
			kotaView.requestFocus();
			
		} else if (kelurahanView.getText().toString().equals("")) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_hint_kelurahan)
				.replaceAll("\\*", "")
			);
			kelurahanView.requestFocus();
			
		} else if (kecamatanView.getText().toString().equals("")) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_hint_kecamatan)
				.replaceAll("\\*", "")
			);
			kecamatanView.requestFocus();
			
		} else if (kodeposView.getText().toString().equals("")) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_hint_kode_pos)
				.replaceAll("\\*", "")
			);
			kodeposView.requestFocus();
			
		} else if (emailView.getText().toString().equals("")) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_hint_email)
				.replaceAll("\\*", "")
			);
			emailView.requestFocus();
			
		} else if (! emailView.getText().toString().contains("@") || ! emailView.getText().toString().contains(".")) {
			showAlertNotValid(
				getResources().getString(R.string.pengaduan_form_hint_email)
				.replaceAll("\\*", "")
			);
			emailView.requestFocus();
			
		} else if (jenisIDSpinner.getSelectedItemPosition() == 0) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_hint_jenis_id)
				.replaceAll("\\*", "")
			);
			jenisIDSpinner.requestFocus();
			
		} else if (noIdentitasView.getText().toString().equals("")) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_hint_nomor_id)
				.replaceAll("\\*", "")
			);
			noIdentitasView.requestFocus();
			
		} else {
			return true;
		}
		
		return false;
	}

	// content 2
	private boolean isValidateContent2() {
		// Uses the same position-0 rule as step one. The content check takes its field name from a
		// title string rather than a hint.
		if (tujuanSpinner.getSelectedItemPosition() == 0) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_hint_tujuan)
				.replaceAll("\\*", "")
			);
			tujuanSpinner.requestFocus();
			
		} else if (bidangAduanSpinner.getSelectedItemPosition() == 0) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_hint_bidang)
				.replaceAll("\\*", "")
			);
			bidangAduanSpinner.requestFocus();
			
		} else if (isiView.getText().toString().equals("")) {
			showAlertRequired(
				getResources().getString(R.string.pengaduan_form_title_isi_aduan)
				.replaceAll("\\*", "")
			);
			isiView.requestFocus();
			
		} else {
			return true;
		}
		
		return false;
	}

	private void sendAduan (
			String namaParam, String alamatParam, String kelurahanParam, String kecamatanParam,
			String kotaParam, String provinsiParam, String kodePosParam, String emailParam,
			String teleponParam, String jenisIDParam, String noIdentitasParam, String pekerjaanParam,
			String institusiParam, String tujuanParam, String bidangAduanParam, String isiParam
	) {
		// The overlay stays up until onCompleted or onError hides it.
		showProgressbar();

		// Cancelling an unfinished earlier request stops its callbacks from reaching the old
		// subscriber, so its reply cannot overwrite tiket for this send.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		// Each send starts without a ticket, so only this reply's status "1" shows one.
		tiket = "";
		
		// The literal "inputPengaduan" goes ahead of the sixteen encoded values, which keep the
		// parameters' order. The request runs on the application's subscribe scheduler, and
		// callbacks come back on the main thread so they can touch views.
		subscription = apiXML.sendAduan(
			"inputPengaduan", getBase64(namaParam), getBase64(alamatParam),
				getBase64(kelurahanParam), getBase64(kecamatanParam),
				getBase64(kotaParam), getBase64(provinsiParam),
				getBase64(kodePosParam), getBase64(emailParam),
				getBase64(teleponParam), getBase64(jenisIDParam),
				getBase64(noIdentitasParam), getBase64(pekerjaanParam),
				getBase64(institusiParam), getBase64(tujuanParam),
				getBase64(bidangAduanParam), getBase64(isiParam)
		).observeOn(AndroidSchedulers.mainThread())
		.subscribeOn(application.defaultSubscribeScheduler())
		.subscribe(new Subscriber<XMLAduan>() {
			@Override
			public void onCompleted() {
				// Runs after the reply's onNext, so tiket is already set if the status was "1".
				// With any other status the overlay just closes and no dialog appears.
				closeProgressbar();
				if (! tiket.equals("")) {
					showAlertSuccess(tiket);
				}
			}

			@Override
			public void onError(Throwable e) {
				// Any error the stream signals ends here with the failure dialog, and tiket is not
				// read.
				closeProgressbar();
				showAlertGagal();
				System.out.println(">> GAGAL KIRIM ADUAN");
				e.printStackTrace();
			}

			@Override
			public void onNext(XMLAduan xmlAduan) {
				// Only status "1" yields a ticket. Any other status leaves tiket empty.
				if (xmlAduan.status.equals("1")) {
					tiket = xmlAduan.tiket;
				}
			}
		});
	}

	/**
	 * Encodes the value's UTF-8 bytes as Base64 text; for example, "abc" becomes "YWJj". With
	 * Base64.DEFAULT the result also ends with a line break.
	 */
	private String getBase64 (String value) {
		try {
			return Base64.encodeToString (value.getBytes("UTF-8"), Base64.DEFAULT);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Reached only if UTF-8 were unsupported. In that case the field is sent as an empty
		// string.
		return "";
	}
	
	/**
	 * Each spinner takes its entries from a string-array resource and uses the same item layout
	 * for the closed view and the drop-down.
	 */
	private void setupSpinner () {
		provinsiSpinner = findViewById(R.id.pengaduan_provinsi_spinner);
		ArrayAdapter<CharSequence> provinsiAdapter = ArrayAdapter.createFromResource(this, R.array.pengaduan_form_provinsi_array, R.layout.simple_dpr_list_item_1);
		provinsiAdapter.setDropDownViewResource(R.layout.simple_dpr_list_item_1);
		provinsiSpinner.setAdapter(provinsiAdapter);
		
		jenisIDSpinner = findViewById(R.id.pengaduan_jenis_id_spinner);
		ArrayAdapter<CharSequence> jenisIDAdapter = ArrayAdapter.createFromResource(this, R.array.pengaduan_form_jenis_id_array, R.layout.simple_dpr_list_item_1);
		jenisIDAdapter.setDropDownViewResource(R.layout.simple_dpr_list_item_1);
		jenisIDSpinner.setAdapter(jenisIDAdapter);
		
		tujuanSpinner = findViewById(R.id.pengaduan_tujuan_spinner);
		ArrayAdapter<CharSequence> tujuanAdapter = ArrayAdapter.createFromResource(this, R.array.pengaduan_form_tujuan_array, R.layout.simple_dpr_list_item_1);
		tujuanAdapter.setDropDownViewResource(R.layout.simple_dpr_list_item_1);
		tujuanSpinner.setAdapter(tujuanAdapter);
		
		bidangAduanSpinner = findViewById(R.id.pengaduan_bidang_aduan_spinner);
		ArrayAdapter<CharSequence> bidangAduanAdapter = ArrayAdapter.createFromResource(this, R.array.pengaduan_form_bidang_pengaduan_array, R.layout.simple_dpr_list_item_1);
		bidangAduanAdapter.setDropDownViewResource(R.layout.simple_dpr_list_item_1);
		bidangAduanSpinner.setAdapter(bidangAduanAdapter);
	}
	
	
	/**
	 * Puts the ticket into the success message. Its button opens MainActivity through
	 * MainActivity.newIntent, and this screen is not finished.
	 */
	private void showAlertSuccess (String tiketParam) {
		new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.alert_pengaduan_title_aduan))
			.setMessage(String.format(getResources().getString(R.string.alert_pengaduan_message_success), tiketParam))
			.setPositiveButton(getResources().getString(R.string.alert_pengaduan_button_close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(MainActivity.newIntent(PengaduanActivity.this, 4));
				}
			})
			.show();
	}
	
	private void showAlertGagal () {
		new AlertDialog.Builder(this)
			.setMessage(getResources().getString(R.string.alert_pengaduan_message_failed))
			.setPositiveButton(getResources().getString(R.string.alert_pengaduan_button_close), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				
				}
			})
			.show();
	}
	
	/**
	 * Shared by the required-field checks, which strip every "*" from the hint first, so "Name *"
	 * arrives as "Name ". The name is placed into the required message, and the button only
	 * dismisses the dialog.
	 */
	private void showAlertRequired (String fieldName) {
		new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.alert_pengaduan_title_alert))
			.setMessage(String.format(getResources().getString(R.string.alert_pengaduan_message_required), fieldName))
			.setPositiveButton(getResources().getString(R.string.alert_pengaduan_button_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				
				}
			})
			.show();
	}
	
	private void showAlertNotValid (String fieldName) {
		new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.alert_pengaduan_title_alert))
			.setMessage(String.format(getResources().getString(R.string.alert_pengaduan_message_not_valid), fieldName))
			.setPositiveButton(getResources().getString(R.string.alert_pengaduan_button_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				
				}
			})
			.show();
	}
	
	private void setToolbar () {
		// Adds the translucent status bar above KitKat, that is, from API 20 on.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// header image
		ImageView headerView = findViewById(R.id.header);
		// resultSetting must be non-null here. An empty path keeps the layout's default header;
		// otherwise the local file is loaded, and the bundled header drawable is shown if loading
		// fails.
		if (! resultSetting.headerImageLocal.equals("")) {
			Picasso.get().load(new File(resultSetting.headerImageLocal)).error(R.drawable.background_home_header).into(headerView);
		}

		// setup padding for toolbar
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Below Lollipop the app bar's padding is set to zero on all sides.
			findViewById(R.id.appbar).setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Mirrors onBackPressed. On step one it cancels the request and lets the back handling
			// close the screen; on step two it returns the form to step one.
			if (content1.getVisibility() == View.VISIBLE) {
				destroySubscription();
				onBackPressed();
			} else if (content2.getVisibility() == View.VISIBLE) {
				content1.setVisibility(View.VISIBLE);
				content2.setVisibility(View.GONE);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back leaves the screen only from step one. From step two it only swaps the containers
		// back, and what was typed stays in place.
		if (content1.getVisibility() == View.VISIBLE) {
			destroySubscription();
			super.onBackPressed();
		} else if (content2.getVisibility() == View.VISIBLE) {
			content1.setVisibility(View.VISIBLE);
			content2.setVisibility(View.GONE);
		}
	}

	/**
	 * Can be called more than once, because a null or already cancelled subscription is skipped.
	 * The field is cleared afterwards.
	 */
	private void destroySubscription () {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any outstanding request so its callbacks no longer run for this screen, then
		// closes the Realm opened in onCreate.
		destroySubscription();
		realm.close();
	}

	private void showProgressbar () {
		progressbar.setVisibility(View.VISIBLE);
	}

	private void closeProgressbar () {
		progressbar.setVisibility(View.GONE);
	}

}

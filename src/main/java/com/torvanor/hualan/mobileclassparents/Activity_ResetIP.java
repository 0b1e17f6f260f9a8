/*
 * Lets the user edit the server address, port and FTP mode kept in the Setup section of
 * config.ini. onCreate loads the three values, with fallbacks, into the edit fields and radio
 * buttons. Save writes them back, saves the file, shows a toast and tells Activity_Main to
 * reconnect. A change of FTP radio is passed to Activity_Main straight away, separately from
 * saving. Back and the fault button both call the manager's finishActivityExcepMaingg, start
 * Activity_Main and finish this screen.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.IniFile;

import java.io.File;

public class Activity_ResetIP extends Activity {

	private final static String KEY_RET_CODE = "Activity_ResetIP";
	/**
	 * Fallback values used when config.ini has no ServerAddr or ServerPort entry.
	 */
	public static final String SERVERADDR = "203.0.113.10";
	public static final String SERVERPORT = "15888";

	private final static String TAG = "Activity_ResetIP";

	private EditText mServerAddress;
	private EditText mServerPort;
	private IniFile file;
	/**
	 * Replaced in onCreate by the intent's "type" extra, which is null when the caller set none.
	 */
	private String type = "0";
	private Button fault;
	private TextView title;

	private RadioGroup radio_group_ftp;
	private RadioButton mRadioStandard;
	private RadioButton mRadioPasstive;

	/**
	 * Set in onCreate and cleared in finish, so it is null once this screen begins closing.
	 */
	public static Activity_ResetIP mainWnd;
	Toast toastShow;

	/** OnCreate */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_resetip);

		mainWnd = this;

		AppActivityManager.getInstance().addActivity(this);

		Intent intent = getIntent();
		type = intent.getStringExtra("type");

		// Settings live in config.ini under the app's private files directory.
		String Conf_Filename = getFilesDir().getAbsolutePath() + "/config.ini";
		file = new IniFile(new File(Conf_Filename));

		String Value = "";

		Value = (String) file.get("Setup", "ServerAddr", SERVERADDR);
		String addr = Value;
		Value = (String) file.get("Setup", "ServerPort", SERVERPORT);
		String port = Value;

		Value = (String) file.get("Setup", "FTPMode", "1");
		// parseInt throws NumberFormatException if the stored FTPMode is not an integer, which
		// would abort onCreate.
		int ftpmode = Integer.parseInt(Value);

		mServerAddress = (EditText) findViewById(R.id.ServerAddressEdit);
		mServerAddress.setText(addr);
		mServerPort = (EditText) findViewById(R.id.ServerPortEdit);
		mServerPort.setText(port);
		fault = (Button) findViewById(R.id.fault);
		title = (TextView) findViewById(R.id.title);
		Activity_Main.mainWnd.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight, Activity_Main
				.mScreenHeight,(float)29.09);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Activity_Main.iphone_64 - 28));
		fault.setOnClickListener(clickListener);

		Button save = (Button) findViewById(R.id.ServerInfo_Save_button);
		save.setOnClickListener(clickListener);

		// FTP模式的选择
		radio_group_ftp = (RadioGroup) findViewById(R.id.radio_group_ftp);
		mRadioStandard = (RadioButton) findViewById(R.id.radio_button_standard);
		mRadioPasstive = (RadioButton) findViewById(R.id.radio_button_passtive);
		// Mode 1 selects standard. Every other value, such as 2, selects passive.
		if (ftpmode == 1) {
			radio_group_ftp.check(0);
			mRadioStandard.setChecked(true);
			mRadioPasstive.setChecked(false);
		} else {
			radio_group_ftp.check(1);
			mRadioStandard.setChecked(false);
			mRadioPasstive.setChecked(true);
		}

		// Registered after the initial selection, so setting the buttons above does not call
		// setFtpMode. Later picks reach Activity_Main at once, while config.ini only changes when
		// Save is pressed.
		radio_group_ftp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_button_standard) {
					Activity_Main.mainWnd.setFtpMode(1);
				} else if (checkedId == R.id.radio_button_passtive) {
					Activity_Main.mainWnd.setFtpMode(2);
				}
			}

		});

	}

	// 监听退出键
	@Override
	public void onBackPressed() {
		// The fault button follows the same path: call the manager, reopen Activity_Main, then
		// finish.
		AppActivityManager.getInstance().finishActivityExcepMaingg(Activity_ResetIP.class);

		Intent mIntent = new Intent(this, Activity_Main.class);
		startActivity(mIntent);

		finish();
	}

	@Override
	public void finish() {
		mainWnd = null;

		super.finish();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View br) {
			switch (br.getId()) {

			case R.id.ServerInfo_Save_button: {
				// Text is stored as typed, with no validation. An empty field is saved as an empty
				// value.
				String addr = mServerAddress.getText().toString();
				String port = mServerPort.getText().toString();

				file.set("Setup", "ServerAddr", addr);
				file.set("Setup", "ServerPort", port);
				// If neither button is checked, FTPMode keeps its earlier value in the file.
				if (mRadioStandard.isChecked()) {
					file.set("Setup", "FTPMode", "1");
				} else if (mRadioPasstive.isChecked()) {
					file.set("Setup", "FTPMode", "2");
				}
				file.save();
				toastShow = Toast.makeText(Activity_ResetIP.this, R.string.save_server, Toast.LENGTH_LONG);
				toastShow.setGravity(Gravity.CENTER, 0, 0);
				toastShow.show();
				// 修改IP后重连
				Activity_Main.mainWnd.mutex = true;
				Activity_Main.mainWnd.ConnectServer(5);
				break;
			}
			case R.id.fault: {
				// Same steps, in the same order, as onBackPressed.
				AppActivityManager.getInstance().finishActivityExcepMaingg(Activity_ResetIP.class);

				Intent mIntent = new Intent(Activity_ResetIP.this, Activity_Main.class);
				startActivity(mIntent);

				finish();

				break;
			}

			}
		}

	};
}

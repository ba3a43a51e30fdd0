/*
 * Shows the about screen from its layout and turns off its location text field, so that text can
 * be read but not edited.
 */
package com.talverex.teechart.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.gw.gwmobil9.R;

public class About extends Activity {

	private EditText textEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teechart_about);
		textEdit = (EditText) findViewById(R.id.txtLocationInfo2);
		textEdit.setEnabled(false);
	}
}

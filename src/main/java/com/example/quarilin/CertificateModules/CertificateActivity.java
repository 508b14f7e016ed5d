/*
 * Screen that only inflates the certificate layout on creation, with all other behaviour coming
 * from BaseActivity.
 */
package com.example.quarilin.CertificateModules;

import android.os.Bundle;

import com.example.quarilin.Whither.BaseActivity;
import com.quarilin.R;

public class CertificateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate);
	}

}

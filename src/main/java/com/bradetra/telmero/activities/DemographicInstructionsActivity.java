/*
 * Shows the instructions screen and, on next, opens DemographicProfileActivity, forwarding the
 * audit id, the edit-mode flag when present and the member total, which defaults to 0.
 */
package com.bradetra.telmero.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telmero.auditcenterapplication.R;

public class DemographicInstructionsActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions_activity);
		setupTemplate("Instructions");
	}
	
	public void nextPage(View view){
		Intent intent = new Intent(this,DemographicProfileActivity.class);
		intent.putExtra("audit_id",getIntent().getStringExtra("audit_id"));
		if (getIntent().hasExtra("edit_mode"))
			intent.putExtra("edit_mode",true);
		intent.putExtra("total_members",getIntent().getIntExtra("total_members",0));
		startActivity(intent);
	}

}

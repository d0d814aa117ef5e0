/*
 * Collects one entry per family member for an audit. In edit mode it loads the saved
 * DemographicProfile by audit id; otherwise it starts empty. Each member arrives as a result from
 * AddMemberProfileActivity, is appended, and the list is redrawn. When the count equals the
 * expected total, adding is disabled and next is enabled. nextPage then writes the profile into
 * the stored audit record and opens LoomProfileActivity.
 */
package com.bradetra.telmero.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.OfflineAuditData;
import com.bradetra.telmero.models.DemographicProfile;
import com.bradetra.telmero.models.FamilyMemberInformation;

import java.util.ArrayList;

public class DemographicProfileActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult matches before reading the member stored under
	 * MEMBER_INFO.
	 */
	public static final int ADD_MEMBER_REQUEST = 144;
	public static final String MEMBER_INFO = "MemberInfo";
	/**
	 * Expected member count, read from the "total_members" extra in initializeViews; 0 when
	 * absent.
	 */
	int total;
	DemographicProfile profile = new DemographicProfile();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demographic_profile_activity);
		setupTemplate(getResources().getString(R.string.demographic_profile));

		// Both extras are needed to load saved data; the stored record must have handloom details.
		if (getIntent().hasExtra("edit_mode") && getIntent().hasExtra("audit_id")) {
			AuditDataAccessObject dao = new AuditDataAccessObject(this);
			profile = dao.getAuditData(getIntent().getStringExtra("audit_id"))
					.getHandloomDetails().getDemographicProfile();
			if (profile == null)
				profile = new DemographicProfile();
		}
		
		initializeViews();

	}
	
	private void initializeViews(){
		// set family members list
		total = getIntent().getIntExtra("total_members", 0);
		// Guarantees a non-null list, so addMember, onActivityResult and showAddedMembers can call
		// size and add directly.
		if (profile.getFamilyMembersInformation() == null)
			profile.setFamilyMembersInformation(new ArrayList<FamilyMemberInformation>());
		int added = 0;
		if (profile.getFamilyMembersInformation() != null)
			added = profile.getFamilyMembersInformation().size();
		((TextView) findViewById(R.id.added_members)).setText(added + " of " + total + " members info collected");

		showAddedMembers();
	}
	
	public void addMember(View view) {
		Intent intent = new Intent(this, AddMemberProfileActivity.class);
		// The audit id is forwarded only for the first member, while the list is still empty.
		if (profile.getFamilyMembersInformation().size() == 0)
			intent.putExtra("audit_id",getIntent().getStringExtra("audit_id"));
		startActivityForResult(intent, ADD_MEMBER_REQUEST);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ADD_MEMBER_REQUEST && resultCode == RESULT_OK) {
			// Appends the returned member; nothing checks for duplicates or for going past total.
			profile.getFamilyMembersInformation().add((FamilyMemberInformation) data.getSerializableExtra(MEMBER_INFO));
			showAddedMembers();
		}
	}
	
	private void showAddedMembers() {
		// Exact equality: with total 3, the third result disables add and enables next. With total
		// 0 and an empty list this happens on the first call, before any member is added.
		if (total == profile.getFamilyMembersInformation().size()) {
			findViewById(R.id.add_button).setEnabled(false);
			findViewById(R.id.next_button).setEnabled(true);
		}
		if (profile.getFamilyMembersInformation().size() != 0) {
			LinearLayout addedMembers = (LinearLayout) findViewById(R.id.added_members_container);
			// The container is rebuilt on every call, so rows are not duplicated. It gets a header
			// row, then rows numbered from 1 in list order.
			addedMembers.removeAllViews();

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout firstRow = (LinearLayout) inflater.inflate(R.layout.added_members_info_container, null);
			((TextView) firstRow.findViewById(R.id.serial_number)).setText("S.No.");
			((TextView) firstRow.findViewById(R.id.member_name)).setText(getString(R.string.Name));
			addedMembers.addView(firstRow);
			int i = 1;
			for (FamilyMemberInformation info : profile.getFamilyMembersInformation()) {
				LinearLayout newItem = (LinearLayout) inflater.inflate(R.layout.added_members_info_container, null);
				((TextView) newItem.findViewById(R.id.serial_number)).setText(String.valueOf(i));
				((TextView) newItem.findViewById(R.id.member_name)).setText(info.getName());
				addedMembers.addView(newItem);
				i++;
			}
			addedMembers.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.added_members)).setText(profile.getFamilyMembersInformation().size() + " of "
					+ total + " members info collected");
		}
	}
	
	public void nextPage(View v) {

		// Nothing is saved and no navigation happens unless prepareAndValidateData returns true.
		if (prepareAndValidateData()) {
			AuditDataAccessObject dao = new AuditDataAccessObject(this);
			// Reloads the stored record, replaces only its demographic profile and saves it. It
			// then forwards the record's id and the edit-mode flag.
			OfflineAuditData auditData = dao.getAuditData(getIntent().getStringExtra("audit_id"));
			auditData.getHandloomDetails().setDemographicProfile(profile);
			dao.createOrUpdateRecord(auditData);

			Intent intent = new Intent(this, LoomProfileActivity.class);
			intent.putExtra("audit_id", auditData.getHhdId());
			if (getIntent().hasExtra("edit_mode"))
				intent.putExtra("edit_mode", true);
			startActivity(intent);
		}
	}

	private boolean prepareAndValidateData() {
		boolean missingRequiredData = false;

		return !missingRequiredData;
	}

}

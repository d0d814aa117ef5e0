/*
 * Collects one loom's details in two fragment steps and returns them to the caller. On first start
 * it shows LoomSpecificsFragment, passing the audit id and any scanned barcodes, added members and
 * address details from the launching intent. That fragment's callback keeps the specifics and
 * swaps in ProductionProfileFragment with the loom's barcode and unique number. The second
 * callback returns both objects as RESULT_OK extras and finishes. Only loomSpecifics survives
 * recreation in the saved state.
 */
package com.bradetra.telmero.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.fragments.LoomSpecificsFragment;
import com.bradetra.telmero.fragments.ProductionProfileFragment;
import com.bradetra.telmero.models.LoomSpecifics;
import com.bradetra.telmero.models.ProductionProfile;

import java.util.ArrayList;

public class LoomInfoCollectionActivity extends BaseActivity implements LoomSpecificsFragment.OnValidLoomSpecificsListener, ProductionProfileFragment.OnValidProductionProfileListener {

    public static final String LOOM_SPECIFICS = "specifics";
    public static final String PRODUCTION_PROFILE = "prod_profile";
    LoomSpecifics loomSpecifics;
    ProductionProfile productionProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loom_info_collection);

        // On recreation the fragment manager restores the fragments itself, so a fragment is added
        // only on first start to avoid a second copy.
        if (savedInstanceState == null) {
            LoomSpecificsFragment loomSpecificsFragment = new LoomSpecificsFragment();
            Bundle args = new Bundle();
            args.putString("audit_id", getIntent().getStringExtra("audit_id"));
            if(getIntent().hasExtra("scanned_barcodes")){
                // Each optional list is read as a Serializable and cast to ArrayList<String>, and
                // is passed on only when the intent carries it.
                args.putStringArrayList("scanned_barcodes", (ArrayList<String>) getIntent().getSerializableExtra("scanned_barcodes"));
            }
            if(getIntent().hasExtra("added_members")){
                args.putStringArrayList("added_members", (ArrayList<String>) getIntent().getSerializableExtra("added_members"));
            }
            if(getIntent().hasExtra("address_details")){
                args.putStringArrayList("address_details", (ArrayList<String>) getIntent().getSerializableExtra("address_details"));
            }

            loomSpecificsFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, loomSpecificsFragment)
                    .commit();
        } else {
            loomSpecifics = (LoomSpecifics) savedInstanceState.getSerializable(LOOM_SPECIFICS);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // productionProfile is not saved, since it is set only just before the activity finishes.
        outState.putSerializable(LOOM_SPECIFICS, loomSpecifics);
    }

    @Override
    public void onValidData(LoomSpecifics loomSpecifics) {
        this.loomSpecifics = loomSpecifics;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ProductionProfileFragment fragment = new ProductionProfileFragment();
        Bundle bundle = new Bundle();
        // The profile fragment receives the barcode as LOOM_ID and the unique loom number as
        // UNIQUE_ID.
        bundle.putString("LOOM_ID", this.loomSpecifics.getBarcodeNumber());
        bundle.putInt("UNIQUE_ID", this.loomSpecifics.getUniqueLoomNumber());
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // Putting the swap on the back stack lets Back return to the specifics form.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onValidData(ProductionProfile productionProfile) {
        this.productionProfile = productionProfile;
        hideSoftKeyboard(this);
        Intent returnIntent = new Intent();
        // The caller reads both results under the LOOM_SPECIFICS and PRODUCTION_PROFILE keys.
        returnIntent.putExtra(LOOM_SPECIFICS,loomSpecifics);
        returnIntent.putExtra(PRODUCTION_PROFILE,this.productionProfile);
        setResult(RESULT_OK,returnIntent);
        finish();
    }
}

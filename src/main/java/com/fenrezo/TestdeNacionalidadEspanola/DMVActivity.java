package com.fenrezo.TestdeNacionalidadEspanola;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts DMVFragment and keeps the "TESTMODE" extra it was started with: "TEST", "CRAMMING" or
 * any other value for every card.
 */
public class DMVActivity extends AppCompatActivity {

    private String testMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        testMode = getIntent().getStringExtra("TESTMODE");
        // On recreation the fragment manager restores the fragment with its saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DMVFragment())
                    .commit();
        }
    }

    public String getTestMode() {
        return testMode;
    }
}

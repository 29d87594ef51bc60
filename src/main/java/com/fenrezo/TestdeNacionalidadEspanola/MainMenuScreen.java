package com.fenrezo.TestdeNacionalidadEspanola;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start: one button a mode. TEST is the 25-card test, PRACTICE every card, CRAMMING every
 * card with its answer shown, and STARRED the starred cards.
 */
public class MainMenuScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        startOnClick(R.id.testButton, DMVActivity.class, "TEST");
        startOnClick(R.id.practiceButton, DMVActivity.class, "PRACTICE");
        startOnClick(R.id.crammingButton, DMVActivity.class, "CRAMMING");
        startOnClick(R.id.starredButton, StarredCards.class, "STARRED");
    }

    private void startOnClick(int buttonId, final Class<?> screen, final String testMode) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainMenuScreen.this, screen);
                intent.putExtra("TESTMODE", testMode);
                startActivity(intent);
            }
        });
    }
}

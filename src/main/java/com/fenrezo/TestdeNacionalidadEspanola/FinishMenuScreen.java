package com.fenrezo.TestdeNacionalidadEspanola;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the score out of the total for the mode played, with the extras "score", "questionTotal"
 * and "TESTMODE" (all strings), and leads back to the menu.
 */
public class FinishMenuScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_menu);

        Intent intent = getIntent();
        TextView scoreTextView = findViewById(R.id.scoreTV);
        scoreTextView.setText(getString(R.string.score_text, intent.getStringExtra("TESTMODE"),
                intent.getStringExtra("score"), intent.getStringExtra("questionTotal")));

        findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent menuIntent = new Intent(FinishMenuScreen.this, MainMenuScreen.class);
                menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(menuIntent);
                finish();
            }
        });
    }
}

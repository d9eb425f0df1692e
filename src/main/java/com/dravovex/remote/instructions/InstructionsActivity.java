/*
 * Builds the instructions screen entirely from its launching intent. The speaker name goes into
 * the title, and one row per source is inflated from a string array into a list layout. Nothing is
 * kept beyond onCreate; the screen only reads extras and closes.
 */
package com.dravovex.remote.instructions;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravovex.remote.R;

/**
 * First-connection instructions: names the connected speaker and explains its source buttons, as
 * many of them as the speaker has ("sources count"); the button closes the screen.
 */
public class InstructionsActivity extends AppCompatActivity {

    /**
     * Key for the number of source rows to show; a missing extra reads as 0, so no rows appear.
     */
    public static final String EXTRA_SOURCES_COUNT = "sources count";
    public static final String EXTRA_SPEAKER_NAME = "speaker name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);

        int sourcesCount = getIntent().getIntExtra(EXTRA_SOURCES_COUNT, 0);
        // Null when the extra is absent; it is still passed to the title format as is.
        String speakerName = getIntent().getStringExtra(EXTRA_SPEAKER_NAME);

        TextView title = findViewById(R.id.text_instructions_title);
        title.setText(getString(R.string.instructions_title, speakerName));

        // The source descriptions are in source bar order (Wi-Fi, Bluetooth, AUX, optical, PC);
        // a speaker with four sources has no PC input.
        String[] sources = getResources().getStringArray(R.array.instructions_sources);
        LinearLayout sourcesList = findViewById(R.id.layout_instructions_sources);
        // Clamping to the array length keeps a large count from indexing past the array; for
        // example, a count of 7 with 5 descriptions shows 5 rows.
        for (int i = 0; i < Math.min(sourcesCount, sources.length); i++) {
            // Inflated with attachToRoot false so the call returns the row itself, which can be
            // cast to TextView and then added explicitly.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_instructions_source, sourcesList, false);
            item.setText(sources[i]);
            sourcesList.addView(item);
        }

        findViewById(R.id.button_instructions_done).setOnClickListener(view -> finish());
    }
}

/*
 * Inflates the lastpage layout and wires two buttons. exit_yes calls finishAffinity, which
 * finishes this activity and every activity below it in the task with the same affinity. exit_no
 * finishes only this one and returns to the previous screen.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import welsalia.sxvidall.brendonlen.R;

/**
 * The last page before leaving: one button closes the app, the other goes back.
 */
public class LastpageActivitu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lastpage);
        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

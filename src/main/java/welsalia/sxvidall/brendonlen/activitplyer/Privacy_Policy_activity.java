/*
 * Inflates the privacy_policy layout, then fills its one TextView with the parsed HTML.
 * setContentView must run first, because findViewById searches only the inflated layout.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import welsalia.sxvidall.brendonlen.R;

/**
 * Shows AppLinks.privacyPolicyHtml as HTML whose links can be followed.
 */
public class Privacy_Policy_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        TextView policyText = (TextView) findViewById(R.id.txt_privacy_policy);
        policyText.setText(Html.fromHtml(AppLinks.privacyPolicyHtml));
        // Without LinkMovementMethod, the spans from Html.fromHtml still look like links, but
        // tapping them does nothing.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

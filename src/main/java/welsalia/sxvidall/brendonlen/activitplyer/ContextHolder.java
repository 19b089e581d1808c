/*
 * Stores the Context it is constructed with in a private field.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.content.Context;

public class ContextHolder {
    private Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}

/*
 * Wraps a plain Dialog whose only content is an ImageView showing the drawable id given at
 * construction. Showing and dismissing it are left to callers.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

/**
 * Shows the given drawable while something loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int drawableId) {
        super(context);
        ImageView image = new ImageView(context);
        image.setImageResource(drawableId);
        setContentView(image);
    }
}

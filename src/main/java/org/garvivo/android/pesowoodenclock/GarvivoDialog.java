/*
 * A dialog without a title whose whole content is the view given to setView.
 */
package org.garvivo.android.pesowoodenclock;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class GarvivoDialog extends Dialog {
	public GarvivoDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setView(View view) {
		setContentView(view);
	}
}

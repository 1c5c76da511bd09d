/*
 * A full-screen progress dialog with a transparent background that shows only an indeterminate
 * spinner tinted with the app's dark primary color and cannot be cancelled by the user.
 */
package com.bribelor.postmake.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.ProgressBar;

import com.bribelor.postmake.R;

public class CustomDialog extends Dialog {

    public CustomDialog(@NonNull Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, or the window refuses
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.layout_dialog);
        ProgressBar progressBar = findViewById(R.id.progressCustom);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context,R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        // Back presses and outside touches are ignored, so the dialog closes only when code calls
        // dismiss or cancel.
        setCancelable(false);
    }
}

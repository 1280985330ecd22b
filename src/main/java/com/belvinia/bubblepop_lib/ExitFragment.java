/*
 * Shows a title-less exit dialog whose yes button asks the shared BaseActivity to exit and whose
 * no button only dismisses it. The window is set up while the view is built. It opens not
 * focusable and with the activity's system UI visibility, and an on-show listener restores focus
 * afterwards.
 */
package com.belvinia.bubblepop_lib;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Fragment with buttons to get out of the app.
 */
public class ExitFragment extends DialogFragment {

   Button yes;
   Button no;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      // Passing false leaves the inflated layout unattached, because the dialog fragment adds the
      // returned view itself.
      View v = inflater.inflate(R.layout.exit_app, container, false);

      // requestFeature must come before the dialog gets its content, which happens after this
      // method returns.
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                       WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      // Copies the activity's current bar state, so the dialog appears with the same system UI
      // visibility as the screen behind it.
      getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());

      getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
         @Override
         public void onShow(DialogInterface dialog) {
            // Focus is given back only once the window is shown, and updateViewLayout pushes the
            // changed attributes to its already-attached decor view.
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(getDialog().getWindow().getDecorView(), getDialog().getWindow().getAttributes());
         }
      });

      yes = (Button) v.findViewById(R.id.exit_yes_button);
      yes.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            BaseActivity.getSharedInstance().exit();
         }
      });

      no = (Button) v.findViewById(R.id.exit_no_btn);
      no.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
         }
      });

      return v;
   }
}

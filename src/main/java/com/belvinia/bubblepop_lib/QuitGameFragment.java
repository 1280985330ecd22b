/*
 * Shows a title-less dialog that asks whether to leave the current game. Yes dismisses the dialog,
 * then queues teardown on the engine's update thread. That teardown destroys every body in the
 * shared physics world, clears the physics connectors and shows the main menu. No only dismisses
 * the dialog. The window opens not focusable and with the activity's system UI visibility, and
 * focus is restored once the dialog is shown.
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

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.util.debug.Debug;

/**
 * Quit game fragment. Removes all bodies from physics world and returns to main menu.
 */
public class QuitGameFragment extends DialogFragment {

   Button yes;
   Button no;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      View v = inflater.inflate(R.layout.quit_game, container, false);

      // requestFeature has to precede the dialog's content, which is set only after onCreateView
      // returns.
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                       WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());

      getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
         @Override
         public void onShow(DialogInterface dialog) {
            // Clearing the flag restores input focus only now that the window is up, and
            // updateViewLayout applies the changed attributes to the attached decor view.
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(getDialog().getWindow().getDecorView(), getDialog().getWindow().getAttributes());
         }
      });

      yes = (Button) v.findViewById(R.id.quit_yes_button);
      yes.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The dialog closes at once, while the world teardown is queued to run later.
            dismiss();
            // Queued onto the engine's update thread, so bodies are removed between engine updates
            // rather than from the UI thread while a physics step may be running.
            BaseActivity.getSharedInstance().runOnUpdateThread(new Runnable() {
               @Override
               public void run() {
                  // A copy, so the world's own collection does not change while it is walked.
                  ArrayList<Body> bodies = new ArrayList<Body>();
                  for (Iterator<Body> world = BaseActivity.getSharedInstance().mPhysicsWorld.getBodies(); world.hasNext();) {
                     bodies.add(world.next());
                  }
                  Iterator<Body> iterator = bodies.iterator();
                  while (iterator.hasNext()) {
                     // Each destroyBody call is wrapped on its own. A failure is logged and the
                     // loop moves on, so one bad body cannot stop the remaining removals.
                     try {
                        Body body = iterator.next();
                        BaseActivity.getSharedInstance().mPhysicsWorld.destroyBody(body);
                     } catch (final Exception exception) {
                        Debug.e(exception);
                     }
                  }
                  // Their bodies are gone, so no connector may read them any more.
                  BaseActivity.getSharedInstance().mPhysicsWorld.getPhysicsConnectorManager().clear();
                  // Reached whether or not any removal failed, because every exception is caught
                  // inside the loop.
                  BaseActivity.getSharedInstance().showMainMenu();
               }
            });
         }
      });

      no = (Button) v.findViewById(R.id.quit_no_btn);
      no.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
         }
      });

      return v;
   }
}

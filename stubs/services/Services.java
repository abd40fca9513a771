/*
 * Stand-in for the outside analytics and ad services that the app reports to, which can't be
 * had here: events go to the Android log, and a tap on the attached button is such an event.
 */
package services;

import android.util.Log;
import android.view.View;

public class Services {

    private static final String TAG = "Services";

    public void logEvent(String category, String action, String label) {
        Log.i(TAG, category + "/" + action + "/" + label);
    }

    public void attachButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("button", "click", "services");
            }
        });
    }
}

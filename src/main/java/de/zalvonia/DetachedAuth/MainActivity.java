/*
 * Shows the main_activity layout and only logs its lifecycle steps, tagged with a random
 * per-instance id so separate instances can be told apart in the log; it holds no other state or
 * behaviour.
 */
package de.zalvonia.DetachedAuth;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    private final String instanceId = UUID.randomUUID().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        Log.d(TAG,"onCreate " + instanceId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG,"onStart " + instanceId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG,"onStop " + instanceId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"onResume " + instanceId);
    }
}

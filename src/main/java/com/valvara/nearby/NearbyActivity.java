/*
 * Shows a list of place categories and, when one is tapped, opens the map screen for that category
 * after checking connectivity and location permission. A tap calls performAction, which only warns
 * by toast when offline, and otherwise stores the tapped index in position and, on Android M or
 * later, asks for the location permissions. When they are already held, or on older versions,
 * navigate starts NearbyMapActivity with the chosen label as the "item" extra. If a permission
 * dialog is shown instead, onRequestPermissionsResult resumes the flow using the stored position.
 */
package com.valvara.nearby;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvara.commons.FourgConstants;
import com.valvara.commons.utils.DialogUtil;
import com.valvara.commons.utils.NetworkUtil;
import com.valvara.commons.utils.PermissionUtils;
import com.valvara.commons.utils.ToastUtils;
import com.valvara.venue.R;

public class NearbyActivity extends AppCompatActivity {

    /**
     * Set to this only at the end of onCreate; the permission callback uses it for its toasts.
     */
    Context context;
    /**
     * Kept in a field because the permission callback receives no position, so navigate reads the
     * tapped index from here.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadListView();
        this.context = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including return from settings, so the settings dialog reappears
        // whenever the activity becomes visible while offline.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            DialogUtil.showNetworkSettingsDialog(this);
        }
    }

    private void loadListView() {
        // These labels are also sent as the "item" extra and matched by
        // NearbyMapActivity.initPlacesType, so both must stay in step.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.places_list_item, FourgConstants.listViewOptions);
        ListView nearbyListView = findViewById(R.id.nearbyListView);
        nearbyListView.setAdapter(adapter);
        nearbyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index equals the index into listViewOptions because the adapter is built
                // directly from that array.
                performAction(position);
            }
        });
        ToastUtils.showToast(this , "Scroll down for more options");
    }

    private void performAction(int position) {
        // Checked again at tap time, since connectivity can drop while the list is on screen.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this , "This feature shall not work without internet enabled");
        } else {
            seekPermissionIfRequired(position);
        }
    }

    private void seekPermissionIfRequired(int pos) {
        // Stored before any request, so a later permission result navigates to the most recently
        // tapped item.
        this.position = pos;
        // Before M, permissions are granted at install time, so no runtime request is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When this returns false nothing navigates here; onRequestPermissionsResult handles
            // the user's answer.
            if (PermissionUtils.checkAndRequestPermissions(getApplicationContext(),
                    this, FourgConstants.locPermissions, FourgConstants.MY_PERMISSIONS_REQUEST_ACCESS_LOCATION,
                    "Permission has not been granted to get location details",
                    "Permission has not been given to get location details earlier. Do you want to give now ?")) {
                navigate();
            }
        } else {
            navigate();
        }
    }

    private void navigate() {
        Intent navigationActivity = new Intent(this, NearbyMapActivity.class);
        // For example, tapping the third row sets position 2 and sends listViewOptions[2].
        navigationActivity.putExtra("item" , FourgConstants.listViewOptions[this.position]);
        startActivity(navigationActivity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case FourgConstants.MY_PERMISSIONS_REQUEST_ACCESS_LOCATION:
                // An empty results array means the request was interrupted, and it is treated as a
                // refusal.
                if (grantResults.length > 0) {
                    boolean allowed = false;
                    // One granted permission is enough: results {DENIED, GRANTED} count as
                    // allowed.
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            allowed = true;
                            break;
                        }
                    }
                    if (allowed) {
                        navigate();
                    } else {
                        ToastUtils.showToast(this.context, "Cannot invoke Location Services as you did not give permission");
                    }
                } else {
                    ToastUtils.showToast(this.context, "Cannot invoke Location Services as you did not give permission");
                }
        }
    }
}

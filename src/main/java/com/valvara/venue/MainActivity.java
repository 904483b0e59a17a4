/*
 * Hosts the app's screens. The toolbar menu swaps one fragment at a time into the container or
 * starts the nearby-places activity. The contact screens set numberToCall and request CALL_PHONE
 * through this activity. When that permission is granted, onRequestPermissionsResult reads the
 * stored number and places the call, so the number must be stored before the request is made. The
 * startup version check runs asynchronously and only shows the upgrade dialog when UpgradeUtil
 * invokes the callback.
 */
package com.valvara.venue;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.valvara.commons.FourgConstants;
import com.valvara.commons.FourgMessages;
import com.valvara.commons.task.callback.SimpleCallback;
import com.valvara.commons.utils.DialogUtil;
import com.valvara.commons.utils.ToastUtils;
import com.valvara.commons.utils.UpgradeUtil;
import com.valvara.nearby.NearbyActivity;
import com.valvara.venue.fragment.dummy.MCFragment;
import com.valvara.venue.fragment.dummy.NewsFragment;
import com.valvara.venue.fragment.dummy.NoticeFragment;
import com.valvara.venue.fragment.dummy.PartyHallBook;
import com.valvara.venue.fragment.dummy.UsefulContactFragment;

/**
 * The launcher: a toolbar whose options menu switches the screens shown in the container, News
 * first. On start it checks the server for a newer version of the app.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set by the contact screens before the CALL_PHONE check, so the call can go through once the
     * permission is granted.
     */
    public String numberToCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        // News is added only on a fresh start. After recreation, the fragment manager restores
        // whatever screen was showing, and replacing it here would throw that screen away.
        if (savedInstanceState == null) {
            showFragment(new NewsFragment());
        }
        // UpgradeUtil decides whether to call performAction. The tests show the dialog when the
        // server reports "2", and not for "1" or when offline.
        UpgradeUtil.checkUpgradeRequired(getString(R.string.versionUrl), this, new SimpleCallback() {
            @Override
            public void performAction() {
                DialogUtil.showUpgradeDialog(MainActivity.this, MainActivity.this, getString(R.string.app_name));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each screen item puts a new fragment instance into the container, so a screen always
        // starts from a fresh state.
        switch (item.getItemId()) {
            case R.id.menu_news:
                showFragment(new NewsFragment());
                return true;
            case R.id.menu_mc:
                showFragment(new MCFragment());
                return true;
            case R.id.menu_notice:
                showFragment(new NoticeFragment());
                return true;
            case R.id.menu_useful_contacts:
                showFragment(new UsefulContactFragment());
                return true;
            case R.id.menu_party_hall:
                showFragment(new PartyHallBook());
                return true;
            case R.id.menu_nearby:
                startActivity(new Intent(this, NearbyActivity.class));
                return true;
            default:
                // Unknown ids, such as the home button, fall back to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    private void showFragment(Fragment fragment) {
        // replace drops the previous screen, and without a back stack the Back key leaves the
        // activity. commit runs later on the main looper, which is why the tests idle it.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * ACTION_CALL dials at once, so it needs CALL_PHONE. The toast reads, for example, "Calling
     * 0900000003".
     */
    public void callContact(String number) {
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        ToastUtils.showToast(this, FourgMessages.MSG_CALLING + number);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to super only.
        if (requestCode == FourgConstants.MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // An empty result array, as for a cancelled request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callContact(numberToCall);
            } else {
                ToastUtils.showToast(this, FourgConstants.CANT_INVOKE_PHONE);
            }
        }
    }
}

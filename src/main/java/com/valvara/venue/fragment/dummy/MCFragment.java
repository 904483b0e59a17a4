/*
 * Shows a fixed list of committee contacts and starts a phone call when one is tapped. A static
 * initializer parses the embedded JSON once, when the class is initialized, into an array shared
 * by every instance. Each onStart builds a ListView adapter over that array. A tap reads the same
 * array by list position, stores the number on MainActivity, and then calls directly or goes
 * through a runtime permission check. onCreateView must run before onStart, because the list is
 * looked up inside the view it inflates.
 */
package com.valvara.venue.fragment.dummy;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valvara.commons.FourgConstants;
import com.valvara.commons.model.ContactDesc;
import com.valvara.commons.utils.PermissionUtils;
import com.valvara.commons.utils.ToastUtils;
import com.valvara.venue.MainActivity;
import com.valvara.venue.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MCFragment extends Fragment {

    /**
     * Set by onCreateView and read by populateContacts; it is null until the layout is inflated.
     */
    View contactView = null;

    /**
     * Filled once by the static block and not reassigned afterwards, so a list row's position is
     * also its index here.
     */
    private static ContactDesc[] contactArray = null;
    /**
     * Each object has name, desc and phone keys, which Jackson maps onto ContactDesc properties.
     */
    private static String mcContacts = "[{\"name\" : \"Alex Morgan\", \"desc\" : \"President\", \"phone\": \"0900000001\"},"+
            "{\"name\" : \"Blake Turner\", \"desc\" : \"Vice-President\", \"phone\": \"0900000002\"},"+
            "{\"name\" : \"Casey Brooks\", \"desc\" : \"Secretary\", \"phone\": \"0900000003\"},"+
            "{\"name\" : \"Drew Palmer\", \"desc\" : \"Joint Secretary\", \"phone\": \"0900000004\"},"+
            "{\"name\" : \"Ellis Grant\", \"desc\" : \"Treasurer\", \"phone\": \"0900000005\"},"+
            "{\"name\" : \"Finley Hart\", \"desc\" : \"Committee Member\", \"phone\": \"0900000006\"},"+
            "{\"name\" : \"Gray Lawson\", \"desc\" : \"Committee Member\", \"phone\": \"0900000007\"},"+
            "{\"name\" : \"Harper Quinn\", \"desc\" : \"Committee Member\", \"phone\": \"0900000008\"},"+
            "{\"name\" : \"Indy Shaw\", \"desc\" : \"Committee Member\", \"phone\": \"0900000009\"},"+
            "{\"name\" : \"Jordan Vale\", \"desc\" : \"Committee Member\", \"phone\": \"0900000010\"},"+
            "{\"name\" : \"Kai Mercer\", \"desc\" : \"Committee Member\", \"phone\": \"0900000011\"},"+
            "{\"name\" : \"Logan Reed\", \"desc\" : \"Committee Member\", \"phone\": \"0900000012\"},"+
            "{\"name\" : \"Quinn Foster\", \"desc\" : \"Committee Member\", \"phone\": \"0900000013\"},"+
            "{\"name\" : \"Noel Carter\", \"desc\" : \"Committee Member\", \"phone\": \"0900000014\"}"+
            "]";

    static {
        // If parsing fails, the list falls back to empty, so contactArray is never left null and
        // the screen simply shows no rows.
        ObjectMapper objectMapper = new ObjectMapper();
        List<ContactDesc> contactList;
        try {
            contactList = objectMapper.readValue(mcContacts, new TypeReference<List<ContactDesc>>(){});
        } catch (IOException e) {
            contactList = new ArrayList<>();
        }
        // The result is sized from the parsed list, so the array length equals the number of
        // parsed entries.
        contactArray = contactList.toArray(new ContactDesc[contactList.size()]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contactView = inflater.inflate(R.layout.fragment_mc, container, false);
        return contactView;
    }

    @Override
    public void onStart() {
        super.onStart();
        populateContacts();
    }

    private void populateContacts() {
        // Without a text view id, ArrayAdapter fills each row with the item's toString() inside
        // contact_list_item.
        ArrayAdapter<ContactDesc> adapter = new ArrayAdapter<ContactDesc>(getActivity(), R.layout.contact_list_item, contactArray);

        ListView listView = contactView.findViewById(R.id.mc_contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
                performCall(parent, v, position, id);
            }
        });
        // The hint appears on every start, whatever the number of contacts.
        ToastUtils.showToast(this.getActivity(), "Scroll down for more contacts");
    }

    private void performCall(final AdapterView<?> parent, final View v, final int position, final long id) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        // The adapter is backed directly by contactArray, so the tapped position indexes the same
        // entry.
        String contactNumber = contactArray[position].getPhone();
        ((MainActivity) getActivity()).numberToCall = contactNumber;
        // Below API 23 (M), CALL_PHONE is granted at install, so the call goes straight through.
        // From M on, the call is placed here only when checkAndRequestPermission returns true.
        // numberToCall is stored before this check, so the activity holds the number whichever
        // branch is taken.
        if (currentApiVersion < Build.VERSION_CODES.M || (PermissionUtils.checkAndRequestPermission(getActivity(), getActivity(), Manifest.permission.CALL_PHONE, FourgConstants.MY_PERMISSIONS_REQUEST_CALL_PHONE, "Cannot make a call as you did not give permission"
                , "You chose not to give permissions to access phone earlier. Do you want to give permission now ?"))) {
            ((MainActivity) getActivity()).callContact(contactNumber);
        }
    }

    /**
     * Only delegates to the framework; no state is set up or cleared on attach or detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}

/*
 * Shows a fixed list of useful phone contacts and starts a call when one is tapped. A static
 * initializer parses the embedded JSON once, when the class is initialized, into an array of
 * Contact shared by every instance. Each onStart builds a ListView adapter over that array. A tap
 * reads the same array by position, stores the number on MainActivity, and then calls directly or
 * goes through a runtime permission check. onCreateView must run first, because the list is found
 * inside the view it inflates.
 */
package com.valvara.venue.fragment.dummy;

import android.Manifest;
import android.app.Fragment;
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
import com.valvara.commons.model.Contact;
import com.valvara.commons.utils.PermissionUtils;
import com.valvara.commons.utils.ToastUtils;
import com.valvara.venue.MainActivity;
import com.valvara.venue.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UsefulContactFragment extends Fragment {

    /**
     * Set by onCreateView and read by populateContacts; it is null until the layout is inflated.
     */
    View contactView = null;

    /**
     * Filled once by the static block and not reassigned afterwards, so a list row's position is
     * also its index here.
     */
    private static Contact[] contactArray = null;
    /**
     * Each object has only name and phone keys, which Jackson maps onto Contact properties. Phone
     * values are kept as strings exactly as written, including any prefix or dashes.
     */
    private static String usefulContacts = "[{\"name\" : \"Sam (Supervisor)\", \"phone\": \"0900000101\"},"+
            "{\"name\" : \"Plumber Kim\", \"phone\": \"0900000102\"},"+
            "{\"name\" : \"Beat Police\", \"phone\": \"0900000103\"},"+
            "{\"name\" : \"Nandini Milk(Lee)\", \"phone\": \"0900000104\"},"+
            "{\"name\" : \"PK Home Needs\", \"phone\": \"08025731391\"},"+
            "{\"name\" : \"News Paper (Pat)\", \"phone\": \"0900000106\"},"+
            "{\"name\" : \"Hathway Internet\", \"phone\": \"0900000107\"},"+
            "{\"name\" : \"Kids Tutions (Robin)\", \"phone\": \"+91-9000000108\"},"+
            "{\"name\" : \"Music Teacher\", \"phone\": \"0900000109\"},"+
            "{\"name\" : \"Skating (Jamie)\", \"phone\": \"+91-9000000110\"},"+
            "{\"name\" : \"Fortis Hospital\", \"phone\": \"08066214444\"},"+
            "{\"name\" : \"Vijaya Clinic(Paediatrician)\", \"phone\": \"08026489458\"},"+
            "{\"name\" : \"Apollo Hospital\", \"phone\": \"08039557016\"},"+
            "{\"name\" : \"Grandhim Hospital\", \"phone\": \"08065683694\"},"+
            "{\"name\" : \"Mico Police Station\", \"phone\": \"08022942569\"},"+
            "{\"name\" : \"BBMP Office Bommanahalli\", \"phone\": \"08025735642\"},"+
            "{\"name\" : \"Magnolia Public School\", \"phone\": \"08026485622\"},"+
            "{\"name\" : \"BGS Apollo Hospital\", \"phone\": \"09945783568\"}"+
            "]";

    static {
        // If parsing fails, the list falls back to empty, so contactArray is never left null and
        // the list shows no rows.
        ObjectMapper objectMapper = new ObjectMapper();
        List<Contact> contactList;
        try {
            contactList = objectMapper.readValue(usefulContacts, new TypeReference<List<Contact>>(){});
        } catch (IOException e) {
            contactList = new ArrayList<>();
        }
        contactArray = contactList.toArray(new Contact[contactList.size()]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contactView = inflater.inflate(R.layout.fragment_useful_contact, container, false);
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
        ArrayAdapter<Contact> adapter = new ArrayAdapter<Contact>(getActivity(), R.layout.contact_list_item, contactArray);

        ListView listView = contactView.findViewById(R.id.useful_contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                performCall(parent, view, position, id);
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
}

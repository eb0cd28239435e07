/*
 * Bottom-anchored dialog with three linked string pickers for choosing a place from nested entries
 * in the bundled city.json asset. onCreate parses the asset with Gson into a list of top-level
 * entries plus a map from each entry's code to its direct children, filled recursively. Changing
 * the first picker reloads the second from that map, changing the second reloads the third, and
 * the confirm button hands the three selected names to the registered listener.
 */
package gnnt.MEBS.Sale.m6.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.activity.AddAddressActivity.Address;
import gnnt.MEBS.Widget.StringPicker;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressPickerDialogFragment extends DialogFragment {
    public static final String TAG = "AddressPickerDialogFragment";

    private OnStringCheckedListener onStringCheckedListener;
    /**
     * Top-level entries in asset order; picker1 position i maps to index i here.
     */
    private List<Address> provinceArray = new ArrayList<>();
    /**
     * Parent code to its direct children, for every entry at any depth that has children; an entry
     * without children has no key, so a lookup returns null.
     */
    private final HashMap<String, List<Address>> addressMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
        // Parses the asset only while the list is still empty.
        if(provinceArray.isEmpty()){
            try{
                Gson gson = new Gson();
                InputStreamReader reader = new InputStreamReader(getContext().getAssets()
                        .open("city.json"));
                List<Address> addresses;
                try {
                    addresses = gson.fromJson(reader,
                            new TypeToken<List<Address>>(){}.getType());
                } finally {
                    // Closed in finally so the asset stream is released even when Gson throws.
                    reader.close();
                }
                provinceArray = new ArrayList<>();
                for (int i = 0; i < addresses.size(); i++) {
                    Address address = addresses.get(i);
                    provinceArray.add(address);
                    parseAddressMap(address);
                }
            }catch (Exception e){
                // Any failure, such as a missing asset or malformed JSON, is only logged and can
                // leave the pickers empty.
                e.printStackTrace();
            }
        }
    }

    /**
     * Depth-first: for a top entry P with children C1 and C2 where C1 has child D1, the map gets
     * C1 to [D1] first and then P to [C1, C2]. Entries with null or empty children add no key; a
     * repeated code overwrites the earlier list.
     */
    private void parseAddressMap(Address address) {
        if (null != address.children && !address.children.isEmpty()) {
            List<Address> addresses = new ArrayList<>();
            for (int i = 0; i < address.children.size(); i++) {
                Address address1 = address.children.get(i);
                addresses.add(address1);
                parseAddressMap(address1);
            }
            addressMap.put(address.code, addresses);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Window layout is adjusted before the content is inflated; this relies on getDialog()
        // returning the fragment's dialog.
        initWindowParams();
        View rootView =
                inflater.inflate(R.layout.fragment_address_picker_dialog, container, false);
        final StringPicker picker1 = (StringPicker) rootView.findViewById(R.id.picker_1);
        final StringPicker picker2 = (StringPicker) rootView.findViewById(R.id.picker_2);
        final StringPicker picker3 = (StringPicker) rootView.findViewById(R.id.picker_3);
        Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        Button btnEnsure = (Button) rootView.findViewById(R.id.btn_ensure);
        picker1.setOnSelectChangedListener(new StringPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(int newPos) {
                // Uses picker1's current selection rather than newPos, then refills picker2 with
                // that entry's children starting at index 0.
                Address address = provinceArray.get(picker1.getSelectionPosition());
                List<Address> addresses = addressMap.get(address.code);
                picker2.setDisplayString(mapAddress(addresses), 0);
            }
        });
        picker2.setOnSelectChangedListener(new StringPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(int newPos) {
                Address address = provinceArray.get(picker1.getSelectionPosition());
                List<Address> addresses = addressMap.get(address.code);
                // Children of the chosen second-level entry; when it has none the third picker is
                // filled with an empty list.
                List<Address> addressesCountry = addressMap.get(addresses.get(newPos).code);
                if (addressesCountry == null) {
                    addressesCountry = new ArrayList<>();
                }
                picker3.setDisplayString(mapAddress(addressesCountry), 0);
            }
        });
        // Fills the first picker with all top-level names, selecting index 0.
        picker1.setDisplayString(mapAddress(provinceArray), 0);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, confirming does nothing and the dialog stays open.
                if (null != onStringCheckedListener) {
                    String[] address = new String[] {
                            picker1.getSelectionString(),
                            picker2.getSelectionString(),
                            picker3.getSelectionString()};
                    // Names are ordered first, second, third picker.
                    onStringCheckedListener.onAddressSelected(address);
                    dismiss();
                }
            }
        });
        return rootView;
    }

    private void initWindowParams() {
        Window window = getDialog().getWindow();
        // Removing the decor padding lets the content span the full width at the bottom of the
        // screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void setOnStringCheckedListener(OnStringCheckedListener listener) {
        onStringCheckedListener = listener;
    }

    /**
     * Keeps the list order, so a picker index equals the index into the list it came from, which
     * the selection listeners rely on.
     */
    private String[] mapAddress(List<Address> addresses) {
        String[] tmpAddressArray = new String[addresses.size()];
        for (int i = 0; i < addresses.size(); i++) {
            tmpAddressArray[i] = addresses.get(i).name;
        }
        return tmpAddressArray;
    }

    public interface OnStringCheckedListener {
        void onAddressSelected(String[] address);
    }
}

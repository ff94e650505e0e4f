/*
 * Builds a dialog of three check boxes from the stored order-type flags and, on apply, writes the
 * new flags back. The flags go through ClientLocalDatabaseMng, which saves them and filters its
 * restaurant list again; the calling activity is then recreated so its screens read the filtered
 * list. The context passed in must be an Activity.
 */
package com.brivolio.clientapp.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.brivolio.clientapp.ClientLocalDatabaseMng;
import com.brivolio.clientapp.R;
import com.brivolio.clientapp.ResourceMng;

/**
 * Chooses the order types (delivery, pickup, table reservation) whose restaurants the list screen
 * shows; applying the choice rebuilds the list screen with them.
 */
public class FilterDialog extends Dialog {
    /**
     * Index i of this array, of the labels and of the flag array all mean the same order type: 0
     * delivery, 1 pickup, 2 table reservation.
     */
    private static final int[] CHECK_BOX_IDS = {R.id.check_box_delivery, R.id.check_box_pickup, R.id.check_box_table_reservation};

    public FilterDialog(final Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter);

        ResourceMng resMng = ResourceMng.getInstance(context);
        final ClientLocalDatabaseMng localDatabaseMng = ClientLocalDatabaseMng.getInstance(context, false);
        String[] labels = {resMng.GetString(R.string.order_type_delivery, "order_type_delivery"),
                resMng.GetString(R.string.order_type_pickup, "order_type_pickup"),
                resMng.GetString(R.string.order_type_table_reservation, "order_type_table_reservation")};
        // GetOrderTypes returns a copy of the flags, so ticking boxes changes nothing stored until
        // apply.
        boolean[] orderTypes = localDatabaseMng.GetOrderTypes();
        for (int i = 0; i < CHECK_BOX_IDS.length; i++) {
            CheckBox orderTypeCheckBox = findViewById(CHECK_BOX_IDS[i]);
            orderTypeCheckBox.setText(labels[i]);
            orderTypeCheckBox.setChecked(orderTypes[i]);
        }

        Button applyButton = findViewById(R.id.button_apply_filter);
        applyButton.setText(resMng.GetString(R.string.dialog_filter_apply, "dialog_filter_apply"));
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean[] chosenOrderTypes = new boolean[CHECK_BOX_IDS.length];
                for (int i = 0; i < CHECK_BOX_IDS.length; i++) {
                    chosenOrderTypes[i] = ((CheckBox) findViewById(CHECK_BOX_IDS[i])).isChecked();
                }
                // With every box unchecked no restaurant passes the filter, so the list comes back
                // empty.
                localDatabaseMng.SetOrderTypes(chosenOrderTypes);
                dismiss();
                ((Activity) context).recreate();
            }
        });
    }
}

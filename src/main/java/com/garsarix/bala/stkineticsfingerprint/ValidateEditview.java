package com.garsarix.bala.stkineticsfingerprint;

import android.widget.EditText;

public class ValidateEditview {

    /**
     * Whitespace-only input counts as empty. Any earlier error is cleared first.
     */
    public static boolean EditHasValue(EditText editview, String msg) {
        String value = editview.getText().toString().trim();
        editview.setError(null);
        if (value.length() == 0) {
            editview.setError(msg);
            return false;
        } else
            return true;
    }
    /**
     * Every comma part must match after trimming. Trailing commas are dropped by split, an empty
     * list returns false, and domain letters must be lowercase. The domain is dot-separated labels
     * of letters, digits and hyphens, ending in letters.
     */
    public static boolean IsValidEmail(String Emaillst){
        boolean validation=false;
        String[] emails = Emaillst.split(",");
        for (String email : emails) {
            if(email.trim().matches("[a-zA-Z0-9._-]+@([a-z0-9-]+\\.)+[a-z]+")){
                validation=true;
            }
            else
                return false;
        }
        return validation;
    }
}

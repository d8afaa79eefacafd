// Stands for io.realm.internal.android.ISO8601Utils of the Realm Java library: a small replacement
// written from the app's calls (TubListAdapter.addWebTubs), handing on to Gson's class of the same
// name.
package io.realm.internal.android;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

public class ISO8601Utils {

    public static Date parse(String date, ParsePosition pos) throws ParseException {
        return com.google.gson.internal.bind.util.ISO8601Utils.parse(date, pos);
    }
}

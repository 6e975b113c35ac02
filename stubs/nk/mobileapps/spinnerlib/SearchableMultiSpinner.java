// Stand-in for SearchableMultiSpinner of the nk.mobileapps spinner library, which no registry
// serves: only the listener type that FaTaActivity implements.
package nk.mobileapps.spinnerlib;

import android.view.View;

import java.util.List;

public class SearchableMultiSpinner {

    public interface SpinnerListener {
        void onItemsSelected(View view, List<SpinnerData> oldItems, List<SpinnerData> newItems);
    }
}

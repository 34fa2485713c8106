/*
 * Opens the communication tab and checks the address book list: the department headers, six
 * colleague names, and the list narrowed to one name after "李" is typed in the search field.
 */
package org.melsatia.com.main;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.melsatia.com.main.fragment.CommunicationFragment;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The address book lists colleagues by department, without the user; typing a name narrows it. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends ShellTest {

    @Test
    public void addressBookListsAndSearchesColleagues() throws Exception {
        MainActivity main = openTab(R.id.main_tab_communication);
        RecyclerView list = main.findViewById(R.id.rv_address_list);
        // The wait ends once the adapter exists and at least one name is shown.
        waitFor("the address book", () -> list.getAdapter() != null && !texts(list, R.id.tv_name).isEmpty());
        // Two department headers, in this order.
        assertEquals("[销售部, 技术部]", texts(list, R.id.groupName).toString());
        // Six names are expected, which leaves the logged-in user out.
        assertEquals(6, texts(list, R.id.tv_name).size());

        ((EditText) page(main, CommunicationFragment.class).findViewById(org.melsatia.com.huazhansale.R.id.et_search)).setText("李");
        // The search box comes from the page's own view, not from the activity.
        waitFor("the search", () -> texts(list, R.id.tv_name).size() == 1);
        assertEquals("[李娜]", texts(list, R.id.tv_name).toString());
    }
}

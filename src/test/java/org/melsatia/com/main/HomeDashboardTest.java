/*
 * Opens the home tab and checks its menu list: four group titles, a set of function names, a
 * loaded icon and a single to-do badge showing a positive number.
 */
package org.melsatia.com.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melsatia.com.R;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab lists the menu groups and functions from the stand-in, with their icons and the to-do badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest extends ShellTest {

    @Test
    public void homeShowsMenuGroupsAndToDoBadge() throws Exception {
        MainActivity main = openTab(R.id.main_tab_home);
        RecyclerView list = main.findViewById(R.id.home_list);
        // The adapter must hold four items, one per menu group.
        waitFor("the menu", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("[客户, 汇报, 合同, 协同]", texts(list, R.id.menu_title).toString());
        List<String> functions = texts(list, R.id.icon_name);
        assertTrue(functions.toString(), functions.containsAll(java.util.Arrays.asList("新增客户", "写日报", "待办事项", "通讯录")));
        // findViewById returns the first icon_image it finds, so only the first icon must have a
        // drawable.
        waitFor("the menu icons from the stand-in", () -> ((ImageView) list.findViewById(R.id.icon_image)).getDrawable() != null);
        waitFor("the to-do badge", () -> texts(list, R.id._show_icon).size() == 1);
        // The badge text must be a positive whole number with no leading zero, such as "3".
        assertTrue(texts(list, R.id._show_icon).get(0).matches("[1-9][0-9]*"));
    }
}

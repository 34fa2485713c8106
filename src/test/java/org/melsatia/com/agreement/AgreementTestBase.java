/*
 * Helpers the contract tests share to read and drive screens without real rendering. Views are
 * laid out at a fixed size and walked depth first, and any view that is not VISIBLE is skipped
 * together with its children. Dialog confirmation and the bean a person chooser would hand back
 * are built here too.
 */
package org.melsatia.com.agreement;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.melsatia.com.ServerTest;
import org.melsatia.com.customer.bean.CustomerChooseExecutorBean;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Reads what a contract screen shows. */
abstract class AgreementTestBase extends ServerTest {
    /** Lays the screen out and returns the texts of its visible TextViews, in order. */
    static List<String> shown(Activity activity) {
        // Measuring and laying out the whole window at 1080 by 8000 pixels makes list views create
        // their rows; the tall height lets long lists show many rows at once.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The visible view that shows exactly this text. */
    static View withText(Activity activity, String text) {
        // Lays the screen out first so the rows exist, then returns the first match in depth-first
        // order, or null.
        shown(activity);
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The list row (RecyclerView item) that shows this text. */
    static View row(Activity activity, String text) {
        // Climbs from the matching text to the view whose parent is the RecyclerView, which is the
        // row item that is clicked.
        View view = withText(activity, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Confirms the picker dialog that is showing (the date picker's 确认). */
    static void confirmDialog(String button) {
        // Idling first lets the dialog that the click asked for appear before its button is looked
        // up by text.
        ShadowLooper.idleMainLooper();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    /** What a person chooser hands back: the picked colleague. */
    static CustomerChooseExecutorBean picked(int id, String name) {
        CustomerChooseExecutorBean.MsgBean.ObjBean person = new CustomerChooseExecutorBean.MsgBean.ObjBean();
        person.id = id;
        person.name = name;
        person.isChoosed = true;
        CustomerChooseExecutorBean bean = new CustomerChooseExecutorBean();
        // Holds one chosen person with the id the forms store; for example, 3 ends up stored as
        // checker "3".
        bean.msg.chooseList.add(person);
        return bean;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}

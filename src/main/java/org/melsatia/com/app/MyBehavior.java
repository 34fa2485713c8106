/*
 * CoordinatorLayout behavior whose two overrides only delegate to the base Behavior, so attaching
 * it keeps the default dependency and layout handling.
 */
package org.melsatia.com.app;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

public class MyBehavior extends CoordinatorLayout.Behavior {
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
